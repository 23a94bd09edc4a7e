/*
 * Collects the inputs for a mobile renewal: a phone number checked through a remote lookup, a
 * product group and a product picked from two spinners filled through AdslPayBl, and a customer
 * name and number. onCreate builds the two adapters and the RequestUtil whose callbacks this class
 * implements. Once the activity exists the group list is fetched; picking a group fetches that
 * group's products, and picking a product stores its code. The lookup result is shown in an
 * InformationDialogFragment, and a caller reads the finished form through checkEditFinish, which
 * yields a MobileRenewData or null.
 */
package com.soltalor.bld.fragment.z.fusion.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.info.InformationDetailsBean;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneListBean;
import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;
import com.soltalor.bld.bean.phone.contract_product.ContractProductListBean;
import com.soltalor.bld.bl.AdslPayBl;
import com.soltalor.bld.dialogfragment.z.InformationDialogFragment;
import com.soltalor.bld.util.RequestUtil;
import com.raldazo.jnlibs.single.JnRequest;

public class MobileRenewFragment extends BaseFragment implements RequestUtil.RequestCallBack {
    private EditText serialNum;
    private Button btnCheckNum;
    private Spinner productGroups;
    private Spinner products;
    /**
     * Code of the selected group; a null spinner item leaves the previous value in place.
     */
    private String groupCode;
    private ArrayAdapter<ContractPhoneBean> groupsAdapter;
    private ArrayAdapter<ContractProductBean> productAdapter;
    private RequestUtil requestUtil;
    /**
     * Code that checkEditFinish puts in MobileRenewData. It is set from the product spinner or
     * from the first item of a freshly loaded list, and it is emptied each time a product list
     * arrives.
     */
    private String productCode;
    private EditText customName;
    private EditText customNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are made before the view exists, so the spinners and the list callbacks
        // share the same instances; both start empty.
        groupsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        productAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        // RequestUtil reports back through this fragment's onFailed, onSuccess, onStartLoading,
        // onLoading and onCancel.
        requestUtil = new RequestUtil(this);

    }

    @Override
    public void onFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void onSuccess(InformationDetailsBean informationDetailsBean) {
        // The lookup result opens in a dialog on the child fragment manager under the tag "i".
        InformationDialogFragment.newInstance(informationDetailsBean).show(getChildFragmentManager(),"i");
    }

    @Override
    public void onLoading(String str) {

    }

    @Override
    public void onStartLoading() {
        // Posting through runOnUiThread lets the loading dialog be shown whichever thread calls
        // this method; cancelling the dialog cancels the pending request.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestUtil.cancel();
                    }
                });
            }
        });
    }

    @Override
    public void onCancel() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_renewals,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        serialNum = view.findViewById(R.id.serial_num);
        btnCheckNum = view.findViewById(R.id.btn_check_num);
        productGroups = view.findViewById(R.id.product_groups);
        products = view.findViewById(com.soltalor.jdtx.R.id.products);
        customName= view.findViewById(R.id.custom_name);
        customNumber = view.findViewById(R.id.custom_number);
        btnCheckNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number stops here with a toast; otherwise the lookup runs with the
                // entered number and the "adslpay" type.
                if(TextUtils.isEmpty(serialNum.getText())){
                    showToast("\u8bf7\u586b\u5199\u624b\u673a\u53f7\u7801");
                    return;
                }
                requestUtil.doWorkSe(serialNum.getText().toString(),"adslpay");
            }
        });
        products.setAdapter(productAdapter);
        products.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null item is skipped, so productCode keeps its last value.
                ContractProductBean item = productAdapter.getItem(position);
                if(item!=null){
                    productCode = item.getPRODUCT_CODE();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        productGroups.setAdapter(groupsAdapter);
        productGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ContractPhoneBean item = groupsAdapter.getItem(position);
                if(item!=null)
                    groupCode = item.getGROUP_CODE();
                // Products are requested only when a group code is known; with an empty code the
                // product list and productCode stay as they were.
                if(!TextUtils.isEmpty(groupCode)){
                    AdslPayBl.contractGetProductList(groupCode, new JnRequest.BaseCallBack<ContractProductListBean>() {
                        @Override
                        public void onSuccess(ContractProductListBean contractProductListBean) {
                            // The old product code is cleared before the list is refilled. This
                            // stops a product from another group being submitted. The first product
                            // of the new list is then taken as the selection.
                            productCode = "";
                            productAdapter.clear();
                            // A null list hides the product spinner and leaves productCode empty,
                            // so checkEditFinish will refuse the form until another group loads
                            // products.
                            if(contractProductListBean.getList()!=null){
                                productAdapter.addAll(contractProductListBean.getList());
                                if(!productAdapter.isEmpty()){
                                    products.setSelection(0);
                                    ContractProductBean first = productAdapter.getItem(0);
                                    if(first!=null){
                                        productCode = first.getPRODUCT_CODE();
                                    }
                                }
                                products.setVisibility(View.VISIBLE);
                            }else{
                                products.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onFailure(String msg) {

                            showToast(msg);
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Checks the number, the product, the customer name and the customer number in that order, and
     * returns null at the first empty one. An empty number returns null without a toast; the other
     * three each show their own toast. Example: number filled, product chosen and name empty gives
     * a toast and null; all four filled gives a MobileRenewData carrying them.
     */
    public MobileRenewData checkEditFinish(){
        String serialNumberStr = serialNum.getText().toString();
        if(TextUtils.isEmpty(serialNumberStr))return null;
        if(TextUtils.isEmpty(productCode)){
            showToast("\u8bf7\u9009\u62e9\u5957\u9910");
            return null;
        }
        String customNameStr = customName.getText().toString();
        if(TextUtils.isEmpty(customNameStr)){
            showToast("\u8bf7\u8f93\u5165\u5ba2\u6237\u540d\u79f0");
            return null;
        }
        String customNumberStr = customNumber.getText().toString();
        if(TextUtils.isEmpty(customNumberStr)){
            showToast("\u8bf7\u8f93\u5165\u5ba2\u6237\u53f7\u7801");
            return null;
        }
        return new MobileRenewData(customNameStr,customNumberStr,serialNumberStr,productCode);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The group list is requested once the host activity exists. Clearing first keeps a
        // repeated load from duplicating entries; a null list hides both spinners, while a failure
        // leaves them as they are.
        AdslPayBl.getProductGroupList(new JnRequest.BaseCallBack<ContractPhoneListBean>() {
            @Override
            public void onSuccess(ContractPhoneListBean contractPhoneListBean) {
                groupsAdapter.clear();
                if(contractPhoneListBean.getList()!=null){
                    groupsAdapter.addAll(contractPhoneListBean.getList());
                    products.setVisibility(View.VISIBLE);
                }else{
                    productGroups.setVisibility(View.GONE);
                    products.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The request helper is released before the view is torn down.
        requestUtil.onDestory();
        super.onDestroyView();
    }

    /**
     * Holder for the four form values; checkEditFinish builds it only after each of them is
     * non-empty.
     */
    public static class MobileRenewData {
        public final String customName;
        public final String customNumber;
        public final String serialNumber;
        public final String productCode;

        public MobileRenewData(String customName, String customNumber, String serialNumber,String productCode) {
            this.customName = customName;
            this.customNumber = customNumber;
            this.serialNumber = serialNumber;
            this.productCode = productCode;
        }
    }
}
