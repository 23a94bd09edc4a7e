/*
 * Shows a vertical list of product-price series fetched from the server, with an "all" entry added
 * at the top, and reports the user's choice to the hosting activity. The adapter is created once
 * in onCreate, wired to the RecyclerView and the click listener in onViewCreated, and filled in
 * onActivityCreated when the request returns. The host learns of clicks through onItemChecked and
 * of the end of loading, on success or failure, through onSystemLoadFinish. scrollToSys and
 * getSystemCode let the host set or read the selection from outside.
 */
package com.soltalor.bld.fragment.z.productprice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.SysListBean;
import com.soltalor.bld.bean.SysListBean.SysBean;
import com.soltalor.bld.bl.CommonBl;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.List;

/**
 * 系列列表页面
 */
public class SystemFragment extends BaseFragment {

    private RecyclerView mSystems;
    private SystemsAdapter systemsAdapter;
    /**
     * Code of the last clicked series; it is null until the first click and "" once the leading
     * "all" row is clicked.
     */
    private String systemCode;
    private SystemCallback systemCallback;

    public String getSystemCode() {
        return systemCode;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails when the host activity does not implement SystemCallback; the
            // exception is swallowed and every callback is then skipped.
            systemCallback = (SystemCallback) context;
        } catch (Exception e) {
            systemCallback = null;
        }
    }

    /**
     * 根据SYSCODE定位系列
     *
     * @param sysCode
     */
    public void scrollToSys(String sysCode) {
        // An empty code returns early, so the leading "all" row, whose code is "", can never be
        // selected through this method.
        if (TextUtils.isEmpty(sysCode) || systemsAdapter == null) {
            return;
        }
        List<SysBean> lists = systemsAdapter.getLists();
        if (lists == null) {
            return;
        }
        int size = lists.size();
        // Linear scan where the first row whose CODE_KEY matches is selected, and no match leaves
        // the selection unchanged. Only the highlight moves; systemCode and the host callback are
        // not touched.
        for (int i = 0; i < size; i++) {
            SysBean sysBean = lists.get(i);
            if (sysCode.equals(sysBean.getCODE_KEY())) {
                systemsAdapter.setSelectPosition(i);
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here rather than with the view, so scrollToSys finds it even
        // before the view exists, and it outlives view recreation.
        systemsAdapter = new SystemsAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mSystems = rootView.findViewById(R.id.systems);
        mSystems.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener must be set before setAdapter, because each view holder copies the
        // adapter's listener when it is created.
        systemsAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<SysListBean.SysBean>() {
            @Override
            public void onRecyclerViewCLick(SysBean data, int position) {
                if (data != null) {
                    systemCode = data.getCODE_KEY();
                    if (systemCallback != null) {
                        systemCallback.onItemChecked(systemCode);
                    }
                }
                // The highlight moves even when data is null; only systemCode and the callback
                // depend on it.
                systemsAdapter.setSelectPosition(position);
            }
        });
        mSystems.setAdapter(systemsAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The request runs on every onActivityCreated, and both outcomes end in
        // onSystemLoadFinish, so the host can rely on that signal.
        CommonBl.getProductPriceSYSList(new JnRequest.BaseCallBack<SysListBean>() {
            @Override
            public void onSuccess(SysListBean data) {
                if (systemsAdapter != null) {
                    List<SysBean> list = data.getList();
                    if (list != null)
                        list.add(0, new SysBean("", "全部"));
                    systemsAdapter.refresh(data.getList());
                    if (data.getList() != null && data.getList().size() > 0) {
                        // Highlights the "all" row by default; systemCode is not set by this, so
                        // getSystemCode keeps its earlier value.
                        systemsAdapter.setSelectPosition(0);
                    }
                }

                if (systemCallback != null)
                    systemCallback.onSystemLoadFinish();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                if (systemCallback != null)
                    systemCallback.onSystemLoadFinish();
            }
        });

    }

    public static class SystemsViewHolder extends BaseViewHolder<SysBean> {

        private TextView systemName;

        public SystemsViewHolder(ViewGroup parent, BaseRVAdapter.OnRecyclerViewClickListener<SysBean> listener) {
            super(parent.getContext(), parent, R.layout.item_type);
            this.listener = listener;
            systemName = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bindData(final SysBean data, boolean isChecked, final int pos) {
            if (systemName != null) {
                systemName.setText(data.getCODE_VALUE());
            }

            // The checked row gets a white background and the others a light grey, so the
            // selection shows as the lighter row.
            if (isChecked) {
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                itemView.setBackgroundColor(Color.parseColor("#fafafa"));
            }

            // A new listener is set on each bind, so a click reports the item and position this
            // holder is currently showing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onRecyclerViewCLick(data, pos);
                }
            });
        }
    }

    /**
     * 系列适配器
     */
    public static class SystemsAdapter extends BaseRVAdapter<SysBean> {

        @Override
        public BaseViewHolder<SysBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SystemsViewHolder(parent, getListener());
        }
    }

    public interface SystemCallback {
        /**
         * 选择了系列
         *
         * @param sysCode 返回SYSCODE
         */
        void onItemChecked(String sysCode);

        /**
         * 系列列表加载完毕。
         * <p>
         * 调用{@link SystemFragment#scrollToSys(String)}需在{@link #onSystemLoadFinish()}之后，反之无效。
         * </p>
         */
        void onSystemLoadFinish();
    }
}
