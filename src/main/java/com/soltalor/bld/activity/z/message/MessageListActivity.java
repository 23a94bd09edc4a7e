/*
 * Shows a pull-to-refresh list of the messages of one kind, where the kind comes from the launch
 * intent, and tells the server to mark that kind as read when the screen opens. onCreate reads the
 * kind and avatar extras and finishes at once without a kind; otherwise it sends the read-state
 * request, wires the RecyclerView to the adapter and loads the first page. refresh reloads page 0
 * and replaces the rows, while loadMore fetches the next page and appends it. The page counter and
 * the shared call field link the two loads, and onDestroy cancels whichever list request was
 * issued last.
 */
package com.soltalor.bld.activity.z.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.squareup.picasso.Picasso;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.z.message.MessageListBean;
import com.soltalor.bld.bean.z.message.SetMessageReadStateResultBean;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.pushinfor.MessageService;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* 消息列表
* */
public class MessageListActivity extends BaseActivity {

    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView refreshView;
    /**
     * Extra key for the message kind; goThis stores the avatar under the literal "AVATAR", which
     * equals MESSAGE_AVATAR, so onCreate reads it back.
     */
    private static final String MESSAGE_KIND = "KIND";
    private static final String MESSAGE_AVATAR = "AVATAR";
    private RecyclerView recyclerView;
    private MessageListAdapter adapter;
    /**
     * Index of the last page that loaded; refresh resets it to 0 and loadMore increments it before
     * each request.
     */
    private int page = 0;
    /**
     * Holds the latest list request from either refresh or loadMore; each load overwrites it, so
     * only the most recent one can be cancelled.
     */
    private Call<MessageListBean> call;
    private Call<SetMessageReadStateResultBean> readSetCall;
    private String messageKind;
    private String avatar;

    /**
     * The avatar may be null or empty, in which case rows keep their layout's default avatar
     * image.
     */
    public static void goThis(Context context, String kind, String avatar) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(MESSAGE_KIND, kind);
        intent.putExtra("AVATAR", avatar);
        context.startActivity(intent);
    }

    /**
     * Same as the other goThis, but with extra intent flags added, such as FLAG_ACTIVITY_NEW_TASK
     * when the context is not an Activity.
     */
    public static void goThis(Context context, String kind, String avatar, int flags) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(MESSAGE_KIND, kind);
        intent.addFlags(flags);
        intent.putExtra("AVATAR", avatar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageKind = getIntent().getStringExtra(MESSAGE_KIND);
        avatar = getIntent().getStringExtra(MESSAGE_AVATAR);
        // No list can be requested without a kind, so the activity closes before inflating the
        // layout, and the return keeps the later steps from using unbound views.
        if (messageKind == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_message_list);
        // Binding must happen before toolBar and refreshView are used below.
        ButterKnife.bind(this);

        // Marks every message of this kind as read; both callbacks are empty, so neither success
        // nor failure changes the screen.
        readSetCall = Network.create(MessageService.class).readMessageSetByMessageKind(messageKind);
        readSetCall.enqueue(new Callback<SetMessageReadStateResultBean>() {
            @Override
            public void onFailure(Call<SetMessageReadStateResultBean> call, Throwable t) {


            }

            @Override
            public void onResponse(Call<SetMessageReadStateResultBean> call, Response<SetMessageReadStateResultBean> response) {

            }
        });

        initToolbar(toolBar);
        recyclerView = refreshView.getRefreshableView();
        adapter = new MessageListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Enables pull-up loading; the listener sends a pull-down to refresh and a pull-up to
        // loadMore.
        refreshView.setPullLoadEnabled(true);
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
        // Initial load of page 0, without any pull gesture.
        refresh();
    }

    private void loadMore() {
        // Example: after pages 0 and 1 have loaded, page is 1 and this asks for page 2; if page 2
        // comes back empty, page returns to 1, so the next pull asks for page 2 again.
        page++;
        call = Network.create(MessageService.class).getMessageListPaging(page, messageKind);
        call.enqueue(new Network.MyCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean data) {
                // A null response, null list or empty list means there is no further data: the
                // increment is undone and further pull-up loading is marked as finished.
                if (data == null || data.getList() == null || data.getList().size() <= 0) {
                    page--;
                    refreshView.setHasMoreData(false);
                    // The pull-up stays in its loading state for 2000 ms before it is completed.
                    refreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onPullUpRefreshComplete();
                        }
                    }, 2000);
                    return;
                }
                refreshView.onPullUpRefreshComplete();
                adapter.loadMore(data.getList());
            }

            @Override
            public void onFailed(String msg) {
                // The increment is also undone on failure, so a retry asks for the same page.
                page--;
                refreshView.onPullUpRefreshComplete();
                MessageListActivity.this.showToast(msg);
            }
        });
    }

    private void refresh() {
        // The page resets to 0 and more data is allowed again, because an earlier empty page may
        // have switched it off.
        page = 0;
        refreshView.setHasMoreData(true);
        call = Network.create(MessageService.class).getMessageListPaging(page, messageKind);
        call.enqueue(new Network.MyCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean data) {
                refreshView.onPullDownRefreshComplete();
                // Replaces the adapter's rows with page 0.
                adapter.refresh(data.getList());
            }

            @Override
            public void onFailed(String msg) {
                refreshView.onPullDownRefreshComplete();
                MessageListActivity.this.showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // call is still null when onCreate finished early, or before any load has started.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Uses a single row type: every row, whatever its viewType, gets a text-only holder.
     */
    class MessageListAdapter extends BaseRVAdapter<MessageListBean.ListBean> {

        @Override
        public BaseViewHolder<MessageListBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes the adapter's click listener to each row.
            return new MessageListTextOnlyViewHolder(parent, getListener());
        }

        class MessageListTextOnlyViewHolder extends BaseViewHolder<MessageListBean.ListBean> {

            public MessageListTextOnlyViewHolder(ViewGroup parent, BaseRVAdapter.OnRecyclerViewClickListener<MessageListBean.ListBean> listener) {
                super(parent, R.layout.item_message_receive_text_only, listener);
                // The avatar is loaded once, when the holder is created, because every row of this
                // kind shows the same avatar; TextUtils.isEmpty also treats null as empty, so no
                // request is made then.
                if (!TextUtils.isEmpty(avatar)) {
                    // The avatar field is used right after super, so it must already be bound at
                    // this point; noPlaceholder leaves the view unchanged until the image arrives.
                    Picasso.with(itemMessageReceiveAvatar.getContext()).load("http://files.example/image/getImage?imageId=" + avatar).noPlaceholder().into(itemMessageReceiveAvatar);
                }
            }

            @BindView(R.id.text_message_receive_time)
            TextView textMessageReceiveTime;
            @BindView(R.id.item_message_receive_avatar)
            CircleImageView itemMessageReceiveAvatar;
            @BindView(R.id.text_message_receive_summary)
            TextView textMessageReceiveSummary;
            @BindView(R.id.text_message_receive_link)
            TextView textMessageReceiveLink;
            @BindView(R.id.layout_message_receive_content_card)
            LinearLayout layoutMessageReceiveContentCard;
            @BindView(R.id.layout_message_receive_root_view)
            RelativeLayout layoutMessageReceiveRootView;
            @BindView(R.id.line_message_receive_bottom)
            View lineMessageReceiveBottom;

            @BindView(R.id.text_date)
            TextView textDate;

            @Override
            public void bindData(MessageListBean.ListBean listBean, boolean isSelected, int position) {
                textMessageReceiveTime.setText(listBean.getCREATE_DATE_STR());
                textMessageReceiveSummary.setText(listBean.getCONTENT());
                textDate.setText(listBean.getCREATE_DATE_STR());

            }
        }
    }
}
