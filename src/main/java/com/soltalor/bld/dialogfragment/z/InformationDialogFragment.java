/*
 * Shows a bottom sheet listing a subscriber's details from an InformationDetailsBean as label and
 * value rows. newInstance stores the bean as a Serializable and, optionally, a flag that adds a
 * description row. onCreate reads the flag. onCreateDialog reads the bean, turns each non-empty
 * DataBean field into an InforShowBean row in a fixed order, and hands the rows to
 * InformationRVAdapter. Empty fields produce no row, so the list length follows the data.
 */
package com.soltalor.bld.dialogfragment.z;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.InformationRVAdapter;
import com.soltalor.bld.bean.info.DataBean;
import com.soltalor.bld.bean.info.InforShowBean;
import com.soltalor.bld.bean.info.InformationDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class InformationDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.rv_information)
    RecyclerView rvInformation;
    private InformationDetailsBean data;
    private InformationRVAdapter rvAdapter;
    /**
     * Stays false after the one-argument newInstance, because getBoolean returns its default when
     * the key is absent.
     */
    private boolean showDesc;
    private static final String IF_SHOW_DESC = "if_show_desc";

    public InformationDialogFragment() {
    }

    public static InformationDialogFragment newInstance(InformationDetailsBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("information", bean);
        InformationDialogFragment fragment = new InformationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static InformationDialogFragment newInstance(InformationDetailsBean bean, boolean ifShowDesc) {
        Bundle args = new Bundle();
        args.putSerializable("information", bean);
        args.putBoolean(IF_SHOW_DESC, ifShowDesc);
        InformationDialogFragment fragment = new InformationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showDesc = getArguments().getBoolean(IF_SHOW_DESC, false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_information_dialog, null);
        ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);
        // The bean only comes from arguments set by newInstance. Without arguments getArguments()
        // is null, and a bean with no data leaves dataBean null; either case throws
        // NullPointerException below.
        data = (InformationDetailsBean) getArguments().get("information");
        DataBean dataBean = data.getData();
        List<InforShowBean> beanList = new ArrayList<>();
        // The description row leads the list only when showDesc is true and desc is non-empty.
        // With showDesc false, a non-empty desc still adds no row.
        if (showDesc && !TextUtils.isEmpty(data.getDesc())) {
            beanList.add(new InforShowBean("查询结果描述", data.getDesc()));
        }
        if (!TextUtils.isEmpty(dataBean.getResultmsg())) {
            beanList.add(new InforShowBean("信息", dataBean.getResultmsg()));
        }

        if (!TextUtils.isEmpty(dataBean.getCustname())) {
            beanList.add(new InforShowBean("姓名", dataBean.getCustname()));
        }
        if (!TextUtils.isEmpty(dataBean.getBillid())) {
            beanList.add(new InforShowBean("手机号码", dataBean.getBillid()));
        }
        if (!TextUtils.isEmpty(dataBean.getUserstatename())) {
            beanList.add(new InforShowBean("用户状态", dataBean.getUserstatename()));
        }
        // "Y" maps to "是" (yes), and any other non-empty value maps to "否" (no). For example, "N"
        // and even lowercase "y" both give "否", since equals is case-sensitive. An empty value
        // adds no row.
        if (!TextUtils.isEmpty(dataBean.getIs4g())) {
            if ("Y".equals(dataBean.getIs4g())) {
                beanList.add(new InforShowBean("4G用户", "是"));
            } else {
                beanList.add(new InforShowBean("4G用户", "否"));
            }
        }
        // The type row always holds the fixed value "身份证" (ID card) and appears exactly when the
        // cert code is non-empty. The next check, on the same condition, adds the code itself
        // right after it.
        if (!TextUtils.isEmpty(dataBean.getCustcertcode())) {
            beanList.add(new InforShowBean("证件类型", "身份证"));
        }
        if (!TextUtils.isEmpty(dataBean.getCustcertcode())) {
            beanList.add(new InforShowBean("证件号码", dataBean.getCustcertcode()));
        }
        if (!TextUtils.isEmpty(dataBean.getBalancefee())) {
            beanList.add(new InforShowBean("话费余额", dataBean.getBalancefee()));
        }
        if (!TextUtils.isEmpty(dataBean.getRealtimefee())) {
            beanList.add(new InforShowBean("实时话费", dataBean.getRealtimefee()));
        }
        if (!TextUtils.isEmpty(dataBean.getOffername())) {
            beanList.add(new InforShowBean("套餐", dataBean.getOffername()));
        }
        if (!TextUtils.isEmpty(dataBean.getStarleveldesc())) {
            beanList.add(new InforShowBean("用户星级", dataBean.getStarleveldesc()));
        }
        if (!TextUtils.isEmpty(dataBean.getOpendate())) {
            beanList.add(new InforShowBean("入网时间", dataBean.getOpendate()));
        }
        if (!TextUtils.isEmpty(dataBean.getSimtype())) {
            beanList.add(new InforShowBean("SIM卡类型", dataBean.getSimtype()));
        }
        if (!TextUtils.isEmpty(dataBean.getImei())) {
            beanList.add(new InforShowBean("终端串码", dataBean.getImei()));
        }
        // Logs only the row count, for example "5".
        Logger.d(beanList.size() + "");
        rvAdapter = new InformationRVAdapter();
        // The rows are loaded into the adapter before it is attached, so the first layout pass
        // already has every row.
        rvAdapter.refresh(beanList);
        rvInformation.setLayoutManager(new LinearLayoutManager(getContext()));
        rvInformation.setAdapter(rvAdapter);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
