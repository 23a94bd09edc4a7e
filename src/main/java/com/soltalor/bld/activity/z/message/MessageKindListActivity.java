/*
 * Lists message kinds loaded from the message service and opens a kind's messages when its row is
 * tapped. onCreate wires up the adapter, the click listener and pull-to-refresh, then loads once.
 * Each load stores its call so that onDestroy can cancel the latest one. The nested adapter and
 * holder draw each kind with a logo loaded by Picasso, an unread badge, a name and a description,
 * and pass row taps to the activity's listener.
 */
package com.soltalor.bld.activity.z.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.z.message.MessageKindListBean;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.pushinfor.MessageService;
import com.soltalor.bld.widget.MsgView;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;

public class MessageKindListActivity extends BaseActivity {
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private MessageKindListActivity.MessageKindListAdapter adapter;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout refreshView;

    /**
     * Holds only the most recent request. Each refresh overwrites it, so onDestroy can cancel only
     * that last one.
     */
    private Call<MessageKindListBean> messageKindListCall;

    public MessageKindListActivity() {
    }

    public static void goThis(Context context) {
        context.startActivity(new Intent(context, MessageKindListActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_message_kind_list);
        ButterKnife.bind(this);
        this.initToolbar(this.toolBar);
        this.adapter = new MessageKindListAdapter();
        this.adapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<MessageKindListBean.ListBean>() {
            public void onRecyclerViewCLick(MessageKindListBean.ListBean listBean, int position) {
                // Passes the tapped kind's id and logo on; nothing else from the row is sent.
                MessageListActivity.goThis(MessageKindListActivity.this, listBean.getMessageKind(), listBean.getLogo());
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                MessageKindListActivity.this.refresh();
            }
        });
        this.refresh();
    }

    @Override
    protected void onDestroy() {
        // Stays null until the first refresh. Cancelling stops the pending request from running on
        // for a destroyed screen.
        if (messageKindListCall != null) {
            messageKindListCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Both outcomes stop the spinner; on success the response's list is handed to adapter.refresh.
     */
    private void refresh() {
        messageKindListCall = Network.create(MessageService.class).getMessageKindList();
        messageKindListCall.enqueue(new Network.MyCallback<MessageKindListBean>() {
            @Override
            public void onSuccess(MessageKindListBean response) {
                refreshView.setRefreshing(false);
                adapter.refresh(response.getList());
            }

            @Override
            public void onFailed(String error) {
                showToast(error);
                refreshView.setRefreshing(false);
            }
        });
    }

    class MessageKindListAdapter extends BaseRVAdapter<MessageKindListBean.ListBean> {
        @Override
        public BaseViewHolder<MessageKindListBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets the adapter's listener at creation time, so setListener must be
            // called before rows are created, as it is in onCreate.
            return new MessageKindListViewHolder(parent, getListener());
        }

        class MessageKindListViewHolder extends BaseViewHolder<MessageKindListBean.ListBean> {
            @BindView(R.id.item_message_avatar)
            CircleImageView itemMessageAvatar;
            @BindView(R.id.item_message_time)
            TextView itemMessageTime;
            @BindView(R.id.text_message_unread_count)
            MsgView textMessageUnreadCount;
            @BindView(R.id.item_message_name)
            TextView itemMessageName;
            @BindView(R.id.item_message_summary)
            TextView itemMessageSummary;

            public MessageKindListViewHolder(ViewGroup parent, OnRecyclerViewClickListener<MessageKindListBean.ListBean> listener) {
                // Passes the row layout and the listener to BaseViewHolder.
                super(parent, R.layout.item_notification_message, listener);
            }

            @Override
            public void bindData(final MessageKindListBean.ListBean listBean, boolean isSelect, final int position) {
                // The kind's logo id is appended to the image address, and noPlaceholder means no
                // image is shown while the load is pending.
                Picasso.with(itemMessageAvatar.getContext())
                        .load("http://file.example/image/getImage?imageId=" + listBean.getLogo())
                        .noPlaceholder()
                        .into(itemMessageAvatar);

                // The badge is hidden with INVISIBLE rather than GONE, so it keeps its space and
                // the row does not shift. Its text is set either way, for example "0".
                if (listBean.getMsgCount() > 0) {
                    textMessageUnreadCount.setVisibility(View.VISIBLE);
                } else {
                    textMessageUnreadCount.setVisibility(View.INVISIBLE);
                }

                textMessageUnreadCount.setText("" + listBean.getMsgCount());

                itemMessageName.setText(listBean.getMessageKindName());
                itemMessageSummary.setText(listBean.getMessageKindDesc());

                // The listener is set again on every bind so that it captures this row's current
                // item and position; if there is no listener, taps do nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onRecyclerViewCLick(listBean, position);
                    }
                });
            }
        }

    }


}
