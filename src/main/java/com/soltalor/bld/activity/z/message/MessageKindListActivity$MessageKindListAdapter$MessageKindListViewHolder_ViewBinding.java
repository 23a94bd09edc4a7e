/*
 * Fills the five view fields of a message-kind row holder from the view the caller passes, and
 * nulls them on unbind. There is only the two-argument form because a view holder has no window to
 * take a decor view from. Each lookup is required, so a row layout missing one of these ids fails
 * at bind time.
 */
package com.soltalor.bld.activity.z.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.soltalor.bld.widget.MsgView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageKindListActivity$MessageKindListAdapter$MessageKindListViewHolder_ViewBinding implements Unbinder {
  private MessageKindListActivity.MessageKindListAdapter.MessageKindListViewHolder target;

  @UiThread
  public MessageKindListActivity$MessageKindListAdapter$MessageKindListViewHolder_ViewBinding(MessageKindListActivity.MessageKindListAdapter.MessageKindListViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in its message.
    target.itemMessageAvatar = Utils.findRequiredViewAsType(source, R.id.item_message_avatar, "field 'itemMessageAvatar'", CircleImageView.class);
    target.itemMessageTime = Utils.findRequiredViewAsType(source, R.id.item_message_time, "field 'itemMessageTime'", TextView.class);
    target.textMessageUnreadCount = Utils.findRequiredViewAsType(source, R.id.text_message_unread_count, "field 'textMessageUnreadCount'", MsgView.class);
    target.itemMessageName = Utils.findRequiredViewAsType(source, R.id.item_message_name, "field 'itemMessageName'", TextView.class);
    target.itemMessageSummary = Utils.findRequiredViewAsType(source, R.id.item_message_summary, "field 'itemMessageSummary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageKindListActivity.MessageKindListAdapter.MessageKindListViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null here before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMessageAvatar = null;
    target.itemMessageTime = null;
    target.textMessageUnreadCount = null;
    target.itemMessageName = null;
    target.itemMessageSummary = null;
  }
}
