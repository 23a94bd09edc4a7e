/*
 * Lists SIM cards in stock page by page in a pull-to-refresh list, filtered by an operator spinner
 * and a card-type spinner, and lets the user toggle a card between normal and lost. Pulling down,
 * a spinner change, onActivityCreated and a successful status update all call refresh, which
 * resets to page 1 and replaces the list. Pulling up calls loadMore, which appends the next page.
 * Both requests share the page counter and the resType and systerm filters, so a filter change
 * starts again from the first page. Tapping a card opens a confirmation dialog whose positive
 * button posts the new status and then refreshes.
 */
package com.soltalor.bld.fragment.z.store;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.z.store.CardListAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.z.store.CardListBean;
import com.soltalor.bld.bean.z.store.ResTypeBean;
import com.soltalor.bld.bl.StoreBl;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.StoreUpdataService;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * SIM卡管理
 */

public class CardManagerFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private CardListAdapter cardListAdapter;
    private RecyclerView recyclerView;
    /**
     * Operator filter value from spinnerSys; it is null until the spinner reports a selection and
     * "" for the "all" entry.
     */
    private String systerm;
    /**
     * Page last requested; refresh sets it to 1 and loadMore moves it forward, undoing the step
     * when the next page is not used.
     */
    private int page;
    /**
     * Card-type filter value from spinnerCard, set the same way as systerm.
     */
    private String resType;
    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView refreshView;
    @BindView(R.id.spinner_sys)
    AppCompatSpinner spinnerSys;
    @BindView(R.id.spinner_card)
    AppCompatSpinner spinnerCard;

    public CardManagerFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the two strings into the fragment's arguments, which onCreate reads back, so they
     * survive recreation by the framework.
     */
    public static CardManagerFragment newInstance(String param1, String param2) {
        CardManagerFragment fragment = new CardManagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_card_manager, container, false);
        // Must run before the listener and spinner setup below, since it fills refreshView and
        // both spinners.
        ButterKnife.bind(this, rootView);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadMore();
            }
        });

        // Pull-up loading is enabled so that onPullUpToRefresh, and with it loadMore, can fire.
        refreshView.setPullLoadEnabled(true);

        // Taken before initCardList, which sets the layout manager and adapter on this view.
        recyclerView = refreshView.getRefreshableView();

        initSysSpinner();
        // Order matters here: initSysSpinner also gives spinnerCard the operator list, and this
        // call replaces it, so spinnerCard ends up showing card types.
        initResType();
        initCardList();

        return rootView;
    }

    private void initSysSpinner() {
        List<ResTypeBean> resTypeBeanList = new ArrayList<>();
        resTypeBeanList.add(new ResTypeBean("运营商：全部", ""));
        resTypeBeanList.add(new ResTypeBean("移动", "MOBILE"));
        resTypeBeanList.add(new ResTypeBean("联通", "UNICOM"));
        resTypeBeanList.add(new ResTypeBean("电信", "TELECOM"));
        resTypeBeanList.add(new ResTypeBean("虚商", "VIRTUAL"));


        // Each ResTypeBean carries a display label and the value sent to the server, where ""
        // means no filter.
        ArrayAdapter<ResTypeBean> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, resTypeBeanList);
        spinnerCard.setAdapter(arrayAdapter);
        spinnerSys.setAdapter(arrayAdapter);
        spinnerSys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up by position in the same list the adapter was built from, so position 2
                // gives "UNICOM".
                systerm = resTypeBeanList.get(position).getResValue();
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refresh();
    }

    private void initResType() {
        List<ResTypeBean> resTypeBeanList = new ArrayList<>();
        resTypeBeanList.add(new ResTypeBean("卡类型：全部", ""));
        resTypeBeanList.add(new ResTypeBean("SIM卡京粉卡", "SIM_CARD_JFK_USER"));

        ArrayAdapter<ResTypeBean> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, resTypeBeanList);
        spinnerCard.setAdapter(arrayAdapter);
        spinnerCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                resType = resTypeBeanList.get(position).getResValue();
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initCardList() {

        cardListAdapter = new CardListAdapter();
        cardListAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<CardListBean.ListBean>() {
            @Override
            public void onRecyclerViewCLick(final CardListBean.ListBean data, int position) {

                String status = data.getSTATUS();
                String message = "";
                // "0" becomes "7" with a mark-lost prompt, and "7" becomes "0" with a found
                // prompt. Any other status keeps its value, and the dialog then shows an empty
                // message.
                if (status.equals("0")) {
                    status = "7";
                    message = "确认卡丢失，将卡置为丢失状态";
                } else if (status.equals("7")) {
                    status = "0";
                    message = "确认卡已找回，将卡撤销丢失状态";
                }

                // Copied into a final local because status is reassigned above and the dialog's
                // anonymous listener can only capture a final variable.
                final String finalStatus = status;
                new AlertDialog.Builder(getContext())
                        .setTitle("操作提醒")
                        .setMessage(message)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showLoading();
                                Network.create(StoreUpdataService.class)
                                        .updateSimCardState(data.getSIM_CARD_NO(), finalStatus)
                                        .enqueue(new Network.MyCallback<BaseBean>() {
                                            @Override
                                            public void onSuccess(BaseBean data) {
                                                hideLoading();
                                                // Reloads from page 1 so the row shows the new
                                                // status.
                                                refresh();
                                            }

                                            @Override
                                            public void onFailed(String message) {
                                                showToast(message);
                                            }
                                        });
                            }
                        }).create().show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(cardListAdapter);
    }

    private void loadMore() {
        // Incremented before the request so that the call asks for the next page; for example,
        // after a refresh page is 1, so this asks for page 2.
        page++;
        StoreBl.getSimCardStoreList(resType, systerm, getKeyWord(), page, new JnRequest.BaseCallBack<CardListBean>() {
            @Override
            public void onSuccess(CardListBean data) {

                refreshView.onPullUpRefreshComplete();
                if (data.getList() == null) {
                    // With no list returned the counter steps back, so the next pull-up asks for
                    // page 2 again rather than page 3.
                    page--;
                } else
                    cardListAdapter.loadMore(data.getList());
            }

            @Override
            public void onFailure(String message) {
                refreshView.onPullUpRefreshComplete();
                // Same rollback on failure, so a failed page is requested again on the next
                // pull-up.
                page--;
                showToast(message);
            }
        });
    }

    private void refresh() {
        page = 1;
        StoreBl.getSimCardStoreList(resType, systerm, getKeyWord(), page, new JnRequest.BaseCallBack<CardListBean>() {
            @Override
            public void onSuccess(CardListBean data) {
                refreshView.onPullDownRefreshComplete();
                // Replaces the adapter contents instead of appending to them, matching a restart
                // at page 1.
                cardListAdapter.refresh(data.getList());
            }

            @Override
            public void onFailure(String message) {
                refreshView.onPullDownRefreshComplete();
                showToast(message);
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer calls into the old host; onButtonPressed then
        // does nothing.
        mListener = null;
    }


    private String getKeyWord() {
        // Returns "" every time, so every list request goes out with an empty keyword.
        return "";
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
