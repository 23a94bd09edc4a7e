/*
 * Shows a product price list in a RecyclerView, grouped by the SYS_CODE of adjacent rows, with a
 * floating header above the list that follows the group of the first visible row. loadData sends
 * the current sysCode, tradeType and productName to CommonBl.getProductPriceList. On success it
 * refreshes the shared ProductPriceAdapter and sets the floating header from the first row. Each
 * row shows its own inline header only where its SYS_CODE differs from the row above. The scroll
 * listener recolors the floating header and reports group changes to the host through
 * ProductsCallback.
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
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bl.CommonBl;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.HashMap;
import java.util.List;

public class ProductsFragment extends BaseFragment {

    /**
     * Binds one product row: an inline group header plus the product name, sale fee and prepay
     * fee. The header text comes from SYS_CODE_NAME and its colors from SYS_CODE.
     */
    public static class ProductViewHolder extends BaseViewHolder<ProductPriceListBean.ListBean> {
        private TextView name;
        private ViewGroup stickHeader;
        private TextView tvHead;
        private TextView prePay;
        private TextView sale;

        public ProductViewHolder(ViewGroup parent, BaseRVAdapter.OnRecyclerViewClickListener<ProductPriceListBean.ListBean> l) {
            super(parent, R.layout.item_product_price, l);
            name = itemView.findViewById(com.soltalor.jdtx.R.id.name);
            prePay = itemView.findViewById(R.id.pre_pay);
            sale = itemView.findViewById(R.id.sale);
            stickHeader = itemView.findViewById(R.id.stick_header);
            tvHead = itemView.findViewById(R.id.tv_header);
        }

        /**
         * Generic binding entry from the base holder. It passes false for the grouping flag, so a
         * row bound this way always shows its inline header; ProductPriceAdapter instead calls the
         * boolean overload with the result of inSameGroupWithTop.
         */
        @Override
        public void bindData(ProductPriceListBean.ListBean data, boolean selected, int position) {
            bindData(data, selected, false);
        }

        /**
         * Hides the inline header when the row continues the group of the row above; otherwise it
         * shows the header, sets its text and picks colors from SYS_CODE. MOBILE, TELECOM and
         * UNICOM each get their own background with white text, and any other or empty code gets a
         * white background with black text. The same mapping is repeated in the scroll listener
         * and in loadData, so a color change must be made in all three places.
         */
        public void bindData(ProductPriceListBean.ListBean data, boolean selected, boolean inSameGroupWithTop) {
            if (inSameGroupWithTop) {
                stickHeader.setVisibility(View.GONE);
            } else {
                String sysCode = data.getSYS_CODE();
                tvHead.setText(data.getSYS_CODE_NAME());
                stickHeader.setVisibility(View.VISIBLE);
                // A switch on a null String throws, and this check guards against that;
                // getSYS_CODE already maps null to an empty string, so in practice this branch
                // catches that empty value.
                if (!TextUtils.isEmpty(sysCode)) {
                    switch (sysCode) {
                        case "MOBILE":
                            stickHeader.setBackgroundColor(Color.parseColor("#0BA4E6"));
                            tvHead.setTextColor(0xFFFFFFFF);
                            break;
                        case "TELECOM":
                            stickHeader.setBackgroundColor(Color.parseColor("#10CA47"));
                            tvHead.setTextColor(0xFFFFFFFF);
                            break;
                        case "UNICOM":
                            stickHeader.setBackgroundColor(Color.parseColor("#ff9800"));
                            tvHead.setTextColor(0xFFFFFFFF);
                            break;
                        default:
                            stickHeader.setBackgroundColor(0xFFFFFFFF);
                            tvHead.setTextColor(0xFF000000);
                            break;
                    }
                } else {
                    stickHeader.setBackgroundColor(0xFFFFFFFF);
                    tvHead.setTextColor(0xFF000000);
                }
            }
            // The fee strings are shown as delivered, each after a fixed Chinese label.
            name.setText(data.getPRODUCT_NAME());
            sale.setText("成本 ：" + data.getSALE_FEE_STR());
            prePay.setText("含话费 ：" + data.getPREPAY_FEE_STR());
        }
    }


    /**
     * Creates ProductViewHolder instances and tells each one whether it starts a new SYS_CODE
     * group.
     */
    public static class ProductPriceAdapter extends BaseRVAdapter<ProductPriceListBean.ListBean> {
        public final HashMap<String, Pair<Integer, Integer>> sameSysFirstPositionMap = new HashMap<>();

        @Override
        public BaseViewHolder<ProductPriceListBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductViewHolder(parent, getListener());
        }

        /**
         * The third argument is a boolean, so this resolves to the grouping overload of bindData,
         * not the position-based one.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder<ProductPriceListBean.ListBean> holder, int position) {
            ((ProductViewHolder) holder).bindData(lists.get(position), isItemSelected(position), inSameGroupWithTop(position));
        }


        /**
         * True when the row at position has the same SYS_CODE as the row just above it, in which
         * case its inline header is hidden. Position 0, negative positions and positions past the
         * end return false, so the first row always shows a header. Example: codes MOBILE, MOBILE,
         * UNICOM give false, true, false. getSYS_CODE turns missing codes into an empty string, so
         * equals has a non-null receiver, and two adjacent rows without a code count as one group.
         */
        public boolean inSameGroupWithTop(int position) {
            if (position <= 0) {
                return false;
            }
            if (lists == null || lists.size() <= position) {
                return false;
            }
            ProductPriceListBean.ListBean currentBean = lists.get(position);
            ProductPriceListBean.ListBean topBean = lists.get(position - 1);
            return currentBean.getSYS_CODE().equals(topBean.getSYS_CODE());
        }


        @Override
        public void refresh(List<ProductPriceListBean.ListBean> lists) {
            super.refresh(lists);
        }
    }

    //数据
    private ProductPriceAdapter productPriceAdapter;
    //view
    private RecyclerView products;
    /**
     * Overlay shown while a request is in flight. It is assigned only in onViewCreated and
     * loadData reads it directly, so a load must not start before the view exists.
     */
    private FrameLayout progressLayout;
    /**
     * Floating header, separate from each row's inline header; its text and colors track the group
     * of the first visible row.
     */
    private FrameLayout stickHeader;
    private TextView tvStickHeader;
    //params
    private String sysCode;
    /**
     * These query values are read at each loadData call, so a change takes effect only on the next
     * load.
     */
    private String tradeType;
    private String productName;
    //callback
    private ProductsCallback callback;

    /**
     * Takes the host context as the callback when it implements ProductsCallback. Otherwise the
     * cast throws, the exception is caught and callback stays null, which is why every callback
     * use below checks for null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = ((ProductsCallback) context);
        } catch (Exception e) {
            callback = null;
        }
    }

    /**
     * Switches the query to one SYS_CODE and reloads; productName keeps whatever searchProduct
     * last set. Call this only after the view has been created, since loadData touches
     * progressLayout.
     */
    public void seekToSystem(String sysCode) {
        this.sysCode = sysCode;
        loadData();
    }

    /**
     * Replaces both the SYS_CODE filter and the product name, then reloads; the same view
     * precondition as seekToSystem applies.
     */
    public void searchProduct(String sysCodes, String productName) {
        this.sysCode = sysCodes;
        this.productName = productName;
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before any view exists, so the adapter and its rows
        // outlive a recreated view and are reattached in onViewCreated.
        productPriceAdapter = new ProductPriceAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout = view.findViewById(R.id.progress_layout);
        products = view.findViewById(com.soltalor.jdtx.R.id.products);
        stickHeader = view.findViewById(R.id.stick_header);
        tvStickHeader = view.findViewById(R.id.tv_header);
        products.setLayoutManager(new LinearLayoutManager(getContext()));
        products.setAdapter(productPriceAdapter);
        // Keeps the floating header in step with the group of the first visible row and tells the
        // host when that group changes.
        products.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (llm != null) {
                    //获取第一个可见view的位置
                    int firstItemPosition = llm.findFirstVisibleItemPosition();

                    if (productPriceAdapter == null || productPriceAdapter.getLists() == null) {
                        return;
                    }
                    // no visible item (e.g. empty list) or stale position
                    if (firstItemPosition < 0 || firstItemPosition >= productPriceAdapter.getLists().size()) {
                        return;
                    }
                    String sysCodeName = productPriceAdapter.getLists().get(firstItemPosition).getSYS_CODE_NAME();
                    // Returns early when the group name is empty or equals the header's current
                    // text. Recoloring and scrollToGroup therefore run only when scrolling reaches
                    // a group with a different name; groups are told apart by name here, not by
                    // SYS_CODE.
                    if (TextUtils.isEmpty(sysCodeName) || sysCodeName.equals(tvStickHeader.getText())) {
                        return;
                    }
                    tvStickHeader.setText(sysCodeName);
                    // Uses the same color mapping as ProductViewHolder, so the floating header
                    // matches the inline header of the row it covers.
                    String sysCode = productPriceAdapter.getLists().get(firstItemPosition).getSYS_CODE();
                    if (!TextUtils.isEmpty(sysCode)) {
                        switch (sysCode) {
                            case "MOBILE":
                                stickHeader.setBackgroundColor(Color.parseColor("#0BA4E6"));
                                tvStickHeader.setTextColor(0xFFFFFFFF);
                                break;
                            case "TELECOM":
                                stickHeader.setBackgroundColor(Color.parseColor("#10CA47"));
                                tvStickHeader.setTextColor(0xFFFFFFFF);
                                break;
                            case "UNICOM":
                                stickHeader.setBackgroundColor(Color.parseColor("#ff9800"));
                                tvStickHeader.setTextColor(0xFFFFFFFF);
                                break;
                            default:
                                stickHeader.setBackgroundColor(0xFFFFFFFF);
                                tvStickHeader.setTextColor(0xFF000000);
                                break;
                        }
                    } else {
                        stickHeader.setBackgroundColor(0xFFFFFFFF);
                        tvStickHeader.setTextColor(0xFF000000);
                    }

                    // Reached only after the header text changed, so the host is not called on
                    // every scroll event.
                    if (callback != null) {
                        callback.scrollToGroup(productPriceAdapter.getLists().get(firstItemPosition).getSYS_CODE());
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onViewCreated has bound progressLayout and attached the
        // adapter.
        loadData();
    }

    /**
     * Shows the progress overlay and requests the price list with the current parameters. Success
     * and failure both hide the overlay and end with onProductsLoadFinish, so the host hears back
     * once per request whatever the outcome.
     */
    private void loadData() {
        progressLayout.setVisibility(View.VISIBLE);
        CommonBl.getProductPriceList(sysCode, tradeType, productName, new JnRequest.BaseCallBack<ProductPriceListBean>() {
            @Override
            public void onSuccess(ProductPriceListBean data) {
                progressLayout.setVisibility(View.GONE);
                if (data != null) {
                    // The list may be null; it is still passed to refresh, and the floating header
                    // is updated only for a non-empty list.
                    List<ProductPriceListBean.ListBean> lists = data.getList();
                    if (productPriceAdapter != null) {
                        productPriceAdapter.refresh(lists);
                    }
                    // Sets the floating header directly from row 0 instead of waiting for the
                    // scroll listener. On an empty list the header keeps its previous text and
                    // colors. Example: if the first row's code is TELECOM, the header takes that
                    // row's name and the TELECOM colors.
                    if (stickHeader != null && tvStickHeader != null && lists != null && lists.size() > 0) {
                        // Reads the raw fields rather than getSYS_CODE, so the code can be null
                        // here; TextUtils.isEmpty catches that before the switch.
                        String sysCode = lists.get(0).SYS_CODE;
                        String sysCodeName = lists.get(0).SYS_CODE_NAME;
                        tvStickHeader.setText(sysCodeName);
                        if (!TextUtils.isEmpty(sysCode)) {
                            switch (sysCode) {
                                case "MOBILE":
                                    stickHeader.setBackgroundColor(Color.parseColor("#0BA4E6"));
                                    tvStickHeader.setTextColor(0xFFFFFFFF);
                                    break;
                                case "TELECOM":
                                    stickHeader.setBackgroundColor(Color.parseColor("#10CA47"));
                                    tvStickHeader.setTextColor(0xFFFFFFFF);
                                    break;
                                case "UNICOM":
                                    stickHeader.setBackgroundColor(Color.parseColor("#ff9800"));
                                    tvStickHeader.setTextColor(0xFFFFFFFF);
                                    break;
                                default:
                                    stickHeader.setBackgroundColor(0xFFFFFFFF);
                                    tvStickHeader.setTextColor(0xFF000000);
                                    break;
                            }
                        } else {
                            stickHeader.setBackgroundColor(0xFFFFFFFF);
                            tvStickHeader.setTextColor(0xFF000000);
                        }
                    }
                }
                if (callback != null) {
                    callback.onProductsLoadFinish();
                }
            }

            @Override
            public void onFailure(String msg) {
                progressLayout.setVisibility(View.GONE);
                // The failure message is shown as a toast, and the adapter keeps the rows from the
                // previous successful load.
                showToast(msg);
                if (callback != null) {
                    callback.onProductsLoadFinish();
                }
            }
        });
    }


    /**
     * Implemented by the host context to follow this list. scrollToGroup receives the SYS_CODE of
     * the first visible row when the floating header changes, and onProductsLoadFinish fires after
     * every load attempt.
     */
    public interface ProductsCallback {
        void scrollToGroup(String sysCode);

        void onProductsLoadFinish();
    }

//------------------------------bean-----------------------------------

    public static class ProductPriceListBean extends BaseBean {

        /**
         * Rows in display order. Grouping relies on rows of the same SYS_CODE being adjacent,
         * since each header is decided by comparing a row with the one above it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }


        /**
         * One product price row. This fragment reads SYS_CODE, SYS_CODE_NAME, PRODUCT_NAME,
         * SALE_FEE_STR and PREPAY_FEE_STR; the other fields are carried through their getters and
         * setters.
         */
        public static class ListBean {

            private String SYS_CODE;
            /**
             * Group label shown in both the inline and floating headers; the scroll listener
             * compares it with the floating header's current text.
             */
            private String SYS_CODE_NAME;
            private String STATUS;
            private long CREATE_DATE;
            private long UPDATE_DATE;
            private String CREATE_DEPART;
            private String CREATE_PERSON;
            private String UPDATE_PERSON;
            private String PRODUCT_NAME;
            private String PRODUCT_DESC;
            private String PRODUCT_APP_DESC;
            private String PRODUCT_TYPE;
            private String PRODUCT_CODE;
            private String PRODUCT_GROUP;
            private String TRADE_TYPE;
            private String TRADE_TYPE_NAME;
            private String EPARCHY_CODE;
            private String PROVINCE_CODE;
            private String CITY_CODE;
            private String FEE_STR;
            private String SVR_FEE_STR;
            private int PRODUCT_ORDER;
            private int FEE;
            private int SCORE;
            private String GROUP_NAME;
            private String ITEM_CODE;
            private int SALE_FEE;
            private String SALE_FEE_STR;
            private String REMARK;
            private String REWARD_FEE_STR;
            private int REWARD_FEE;
            private String PREPAY_FEE;
            private String PREPAY_FEE_STR;
            private int ID;

            /**
             * Returns an empty string for a null or empty code, so callers can compare and switch
             * on the result without a null check. setSYS_CODE still stores the raw value, which
             * loadData reads directly.
             */
            public String getSYS_CODE() {
                return TextUtils.isEmpty(SYS_CODE) ? "" : SYS_CODE;
            }

            public String getPREPAY_FEE_STR() {
                return PREPAY_FEE_STR;
            }

            public void setPREPAY_FEE_STR(String PREPAY_FEE_STR) {
                this.PREPAY_FEE_STR = PREPAY_FEE_STR;
            }

            public void setSYS_CODE(String SYS_CODE) {
                this.SYS_CODE = SYS_CODE;
            }

            public String getSYS_CODE_NAME() {
                return SYS_CODE_NAME;
            }

            public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
                this.SYS_CODE_NAME = SYS_CODE_NAME;
            }

            public String getSTATUS() {
                return STATUS;
            }

            public void setSTATUS(String STATUS) {
                this.STATUS = STATUS;
            }

            public long getCREATE_DATE() {
                return CREATE_DATE;
            }

            public void setCREATE_DATE(long CREATE_DATE) {
                this.CREATE_DATE = CREATE_DATE;
            }

            public long getUPDATE_DATE() {
                return UPDATE_DATE;
            }

            public void setUPDATE_DATE(long UPDATE_DATE) {
                this.UPDATE_DATE = UPDATE_DATE;
            }

            public String getCREATE_DEPART() {
                return CREATE_DEPART;
            }

            public void setCREATE_DEPART(String CREATE_DEPART) {
                this.CREATE_DEPART = CREATE_DEPART;
            }

            public String getCREATE_PERSON() {
                return CREATE_PERSON;
            }

            public void setCREATE_PERSON(String CREATE_PERSON) {
                this.CREATE_PERSON = CREATE_PERSON;
            }

            public String getUPDATE_PERSON() {
                return UPDATE_PERSON;
            }

            public void setUPDATE_PERSON(String UPDATE_PERSON) {
                this.UPDATE_PERSON = UPDATE_PERSON;
            }

            public String getPRODUCT_NAME() {
                return PRODUCT_NAME;
            }

            public void setPRODUCT_NAME(String PRODUCT_NAME) {
                this.PRODUCT_NAME = PRODUCT_NAME;
            }

            public String getPRODUCT_DESC() {
                return PRODUCT_DESC;
            }

            public void setPRODUCT_DESC(String PRODUCT_DESC) {
                this.PRODUCT_DESC = PRODUCT_DESC;
            }

            public String getPRODUCT_APP_DESC() {
                return PRODUCT_APP_DESC;
            }

            public void setPRODUCT_APP_DESC(String PRODUCT_APP_DESC) {
                this.PRODUCT_APP_DESC = PRODUCT_APP_DESC;
            }

            public String getPRODUCT_TYPE() {
                return PRODUCT_TYPE;
            }

            public void setPRODUCT_TYPE(String PRODUCT_TYPE) {
                this.PRODUCT_TYPE = PRODUCT_TYPE;
            }

            public String getPRODUCT_CODE() {
                return PRODUCT_CODE;
            }

            public void setPRODUCT_CODE(String PRODUCT_CODE) {
                this.PRODUCT_CODE = PRODUCT_CODE;
            }

            public String getPRODUCT_GROUP() {
                return PRODUCT_GROUP;
            }

            public void setPRODUCT_GROUP(String PRODUCT_GROUP) {
                this.PRODUCT_GROUP = PRODUCT_GROUP;
            }

            public String getTRADE_TYPE() {
                return TRADE_TYPE;
            }

            public void setTRADE_TYPE(String TRADE_TYPE) {
                this.TRADE_TYPE = TRADE_TYPE;
            }

            public String getTRADE_TYPE_NAME() {
                return TRADE_TYPE_NAME;
            }

            public void setTRADE_TYPE_NAME(String TRADE_TYPE_NAME) {
                this.TRADE_TYPE_NAME = TRADE_TYPE_NAME;
            }

            public String getEPARCHY_CODE() {
                return EPARCHY_CODE;
            }

            public void setEPARCHY_CODE(String EPARCHY_CODE) {
                this.EPARCHY_CODE = EPARCHY_CODE;
            }

            public String getPROVINCE_CODE() {
                return PROVINCE_CODE;
            }

            public void setPROVINCE_CODE(String PROVINCE_CODE) {
                this.PROVINCE_CODE = PROVINCE_CODE;
            }

            public String getCITY_CODE() {
                return CITY_CODE;
            }

            public void setCITY_CODE(String CITY_CODE) {
                this.CITY_CODE = CITY_CODE;
            }

            public String getFEE_STR() {
                return FEE_STR;
            }

            public void setFEE_STR(String FEE_STR) {
                this.FEE_STR = FEE_STR;
            }

            public String getSVR_FEE_STR() {
                return SVR_FEE_STR;
            }

            public void setSVR_FEE_STR(String SVR_FEE_STR) {
                this.SVR_FEE_STR = SVR_FEE_STR;
            }

            public int getPRODUCT_ORDER() {
                return PRODUCT_ORDER;
            }

            public void setPRODUCT_ORDER(int PRODUCT_ORDER) {
                this.PRODUCT_ORDER = PRODUCT_ORDER;
            }

            public int getFEE() {
                return FEE;
            }

            public void setFEE(int FEE) {
                this.FEE = FEE;
            }

            public int getSCORE() {
                return SCORE;
            }

            public void setSCORE(int SCORE) {
                this.SCORE = SCORE;
            }

            public String getGROUP_NAME() {
                return GROUP_NAME;
            }

            public void setGROUP_NAME(String GROUP_NAME) {
                this.GROUP_NAME = GROUP_NAME;
            }

            public String getITEM_CODE() {
                return ITEM_CODE;
            }

            public void setITEM_CODE(String ITEM_CODE) {
                this.ITEM_CODE = ITEM_CODE;
            }

            public int getSALE_FEE() {
                return SALE_FEE;
            }

            public void setSALE_FEE(int SALE_FEE) {
                this.SALE_FEE = SALE_FEE;
            }

            public String getSALE_FEE_STR() {
                return SALE_FEE_STR;
            }

            public void setSALE_FEE_STR(String SALE_FEE_STR) {
                this.SALE_FEE_STR = SALE_FEE_STR;
            }

            public String getREMARK() {
                return REMARK;
            }

            public void setREMARK(String REMARK) {
                this.REMARK = REMARK;
            }

            public String getREWARD_FEE_STR() {
                return REWARD_FEE_STR;
            }

            public void setREWARD_FEE_STR(String REWARD_FEE_STR) {
                this.REWARD_FEE_STR = REWARD_FEE_STR;
            }

            public int getREWARD_FEE() {
                return REWARD_FEE;
            }

            public void setREWARD_FEE(int REWARD_FEE) {
                this.REWARD_FEE = REWARD_FEE;
            }

            public String getPREPAY_FEE() {
                return PREPAY_FEE;
            }

            public void setPREPAY_FEE(String PREPAY_FEE) {
                this.PREPAY_FEE = PREPAY_FEE;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }
        }
    }
}
