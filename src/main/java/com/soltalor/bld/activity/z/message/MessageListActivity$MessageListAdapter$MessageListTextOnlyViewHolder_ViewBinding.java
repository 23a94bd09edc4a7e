/*
 * Looks up every view of a text-only message row by its id in the row's root view and stores it in
 * the matching field of the row's holder. unbind later sets those same fields back to null so the
 * holder no longer refers to the views.
 */
package com.soltalor.bld.activity.z.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageListActivity$MessageListAdapter$MessageListTextOnlyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind runs; null here means the bindings were already released, which
   * unbind uses to reject a second call.
   */
  private MessageListActivity.MessageListAdapter.MessageListTextOnlyViewHolder target;

  @UiThread
  public MessageListActivity$MessageListAdapter$MessageListTextOnlyViewHolder_ViewBinding(MessageListActivity.MessageListAdapter.MessageListTextOnlyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view has
    // another type, naming the quoted field in the message, so the layout must contain all eight
    // ids with these types.
    target.textMessageReceiveTime = Utils.findRequiredViewAsType(source, R.id.text_message_receive_time, "field 'textMessageReceiveTime'", TextView.class);
    target.itemMessageReceiveAvatar = Utils.findRequiredViewAsType(source, R.id.item_message_receive_avatar, "field 'itemMessageReceiveAvatar'", CircleImageView.class);
    target.textMessageReceiveSummary = Utils.findRequiredViewAsType(source, R.id.text_message_receive_summary, "field 'textMessageReceiveSummary'", TextView.class);
    target.textMessageReceiveLink = Utils.findRequiredViewAsType(source, R.id.text_message_receive_link, "field 'textMessageReceiveLink'", TextView.class);
    target.layoutMessageReceiveContentCard = Utils.findRequiredViewAsType(source, R.id.layout_message_receive_content_card, "field 'layoutMessageReceiveContentCard'", LinearLayout.class);
    target.layoutMessageReceiveRootView = Utils.findRequiredViewAsType(source, R.id.layout_message_receive_root_view, "field 'layoutMessageReceiveRootView'", RelativeLayout.class);
    // The bottom line is kept as a plain View, so no type check or cast is applied to it.
    target.lineMessageReceiveBottom = Utils.findRequiredView(source, R.id.line_message_receive_bottom, "field 'lineMessageReceiveBottom'");
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity.MessageListAdapter.MessageListTextOnlyViewHolder target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding itself no longer
    // holds the holder either.
    this.target = null;

    target.textMessageReceiveTime = null;
    target.itemMessageReceiveAvatar = null;
    target.textMessageReceiveSummary = null;
    target.textMessageReceiveLink = null;
    target.layoutMessageReceiveContentCard = null;
    target.layoutMessageReceiveRootView = null;
    target.lineMessageReceiveBottom = null;
    target.textDate = null;
  }
}
