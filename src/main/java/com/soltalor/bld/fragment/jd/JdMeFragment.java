package com.soltalor.bld.fragment.jd;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.XdSession;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.me.UserBean;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.user.UserService;

/**
 * The "Me" tab: the logged-in account, the number of goods waiting to be received (set by the main
 * screen) and logout. A successful logout broadcasts user_need_login, which the main screen
 * answers by clearing the session and opening the login screen.
 */
public class JdMeFragment extends BaseFragment {
    private TextView tvAccount;
    private TextView tvName;
    private TextView tvGoodsCount;
    private int goodsReceiveCount;

    public static JdMeFragment newInstance() {
        return new JdMeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jd_me, container, false);
        tvAccount = view.findViewById(R.id.tv_account);
        tvName = view.findViewById(R.id.tv_name);
        tvGoodsCount = view.findViewById(R.id.tv_goods_count);
        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserBean user = XdSession.getInstance().getUser();
        if (user != null) {
            tvAccount.setText("账号：" + user.getUserLoginName());
            tvName.setText("姓名：" + user.getUserRealName());
        }
        showGoodsReceiveCount();
    }

    /**
     * The number of allocations and orders waiting to be received.
     */
    public void getGoodsReceiveCount(int count) {
        goodsReceiveCount = count;
        showGoodsReceiveCount();
    }

    private void showGoodsReceiveCount() {
        if (tvGoodsCount != null) {
            tvGoodsCount.setText("待收货：" + goodsReceiveCount);
        }
    }

    private void logout() {
        showLoading("正在退出登录");
        Network.create(UserService.class).logout().enqueue(new Network.MyCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                hideLoading();
                getActivity().sendBroadcast(new Intent("com.soltalor.jdtx.user_need_login"));
            }

            @Override
            public void onFailed(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }
}
