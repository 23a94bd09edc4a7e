/*
 * Lists phone numbers for a product fetched through JdBl, filters them by substring as the user
 * types, and returns the chosen usable number to the caller as an activity result. numListBean
 * keeps the full list from the last successful fetch. The adapter shows either that list or a
 * filtered copy, and a tap reads whichever one the adapter currently holds. The phone_change
 * button fetches the list again and replaces the adapter.
 */
package com.soltalor.bld.activity.jd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseAdapter;
import com.soltalor.bld.adapter.base.ListViewHolder;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.jd.JdPhoneNumListBean;
import com.soltalor.bld.bl.JdBl;
import com.soltalor.bld.widget.JdSearchView;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.List;

public class JDSelectNumberActivity extends BaseActivity {

    @BindView(R.id.phone_list)
    GridView phoneList;
    @BindView(R.id.search_view)
    JdSearchView searchView;
    private String productCode;
    SelectNumberAdapter selectNumberAdapter;
    private JdPhoneNumListBean numListBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_num);
        ButterKnife.bind(this);

        // A missing extra leaves productCode null, and that null is sent to JdBl as is.
        productCode = getIntent().getStringExtra("product_id");
        getPhoneList();

        phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading from the adapter rather than numListBean keeps the position aligned with
                // the filtered rows on screen. Example: the full list A,B,C filtered to C shows C
                // at position 0, and a tap there returns C.
                List<JdPhoneNumListBean.ListBean> list = selectNumberAdapter.getData();
                if(list!=null&&list.get(position)!=null){
                    // Unusable numbers are drawn struck through by the adapter and refused here
                    // with a toast, so the caller only receives entries with isCAN_USE true.
                    if(list.get(position).isCAN_USE()){
                        Intent intent = new Intent();
                        // The whole ListBean goes back under "number"; putExtra accepts it only
                        // because ListBean is Parcelable or Serializable.
                        intent.putExtra("number",list.get(position));
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }else {
                        showToast("无法选择此号码");
                    }
                }
            }
        });
        searchView.setBackFinish(this);

        searchView.setSearchListneter(new JdSearchView.SearchListenter() {
            @Override
            public void back(String s) {
                // Searches made before the first successful fetch do nothing, because numListBean
                // is still null.
                if(numListBean!=null&&numListBean.getList()!=null){
                    if(!TextUtils.isEmpty(s)){
                        List<JdPhoneNumListBean.ListBean> listBeanList = new ArrayList<>();
                        if(selectNumberAdapter!=null){
                            // The filter always runs over the full fetched list, not the subset
                            // currently shown, so both narrowing and widening the query work.
                            // Example: the query "13" and then "138" each scan all entries.
                            for (JdPhoneNumListBean.ListBean listBean : numListBean.getList()) {
                                if(listBean.getSERIAL_NUMBER().contains(s)){
                                    listBeanList.add(listBean);
                                }
                            }
                            selectNumberAdapter.setData(listBeanList);
                            selectNumberAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // An empty query restores the full list. The adapter is not null here
                        // because it is created in the same callback that sets numListBean.
                        selectNumberAdapter.setData(numListBean.getList());
                        selectNumberAdapter.notifyDataSetChanged();
                    }
                }


            }
        });
    }

    /**
     * 获取号码列表
     */
    private void getPhoneList() {

       // Shown before the request and hidden in both callbacks.
       showLoading();

        JdBl.getPhoneNumList(this, productCode, new JnRequest.BaseCallBack<JdPhoneNumListBean>() {
            @Override
            public void onSuccess(JdPhoneNumListBean object) {
                hideLoading();
                // A null response or list leaves the previous numListBean and adapter in place, so
                // the old numbers stay on screen.
                if(object!=null&&object.getList()!=null){
                    numListBean = object;
                    // A new adapter is built on every successful fetch, so any filter that was
                    // showing is dropped and the full new list appears, even if the search box
                    // still has text.
                    selectNumberAdapter = new SelectNumberAdapter(JDSelectNumberActivity.this,numListBean.getList());
                    phoneList.setAdapter(selectNumberAdapter);
                }

            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Bound to phone_change by the view binding class; fetches the list again for the same
     * productCode.
     */
    @OnClick(R.id.phone_change)
    public void onViewClicked() {
        getPhoneList();
    }


    class SelectNumberAdapter extends BaseAdapter<JdPhoneNumListBean.ListBean>{

        public SelectNumberAdapter(Context context, List list) {
            super(context, list, R.layout.view_jd_item_number);
        }

        @Override
        public void convertData(ListViewHolder viewHolder, JdPhoneNumListBean.ListBean data) {
            TextView message = viewHolder.getView(R.id.jd_phone_num);
            TextView bureau = viewHolder.getView(R.id.bureau);

            String bureauname = data.getBUREAU_NAME();
            String bureauCode = data.getBUREAU_CODE();
            if (!TextUtils.isEmpty(bureauname)) {
                bureau.setText(bureauname);
                bureau.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same whether or not a bureau
                // name exists.
                bureau.setVisibility(View.INVISIBLE);
            }

            message.setText(data.getSERIAL_NUMBER());

            // The flag is cleared as well as set, so a TextView that was struck through for one
            // entry is not left struck when bound to a usable one.
            if (data.isCAN_USE()) {
                message.setPaintFlags(message.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                message.setPaintFlags(message.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }
}
