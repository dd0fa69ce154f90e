/*
 * Wires MyNoticeRecordActivity's seven view fields to views under a root view, and sends taps on
 * the back button btn_left to onClick. The back button is kept in view7f0900ea so that unbind can
 * detach its listener. unbind clears everything and throws if called a second time.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class MyNoticeRecordActivity_ViewBinding implements Unbinder {
  private MyNoticeRecordActivity target;

  /**
   * The only click-bound view, kept solely so unbind can remove its listener.
   */
  private View view7f0900ea;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   */
  public MyNoticeRecordActivity_ViewBinding(MyNoticeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or wrong view type throws IllegalStateException while binding, with the field
   * name in the message.
   */
  public MyNoticeRecordActivity_ViewBinding(final MyNoticeRecordActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.titleDividing = Utils.findRequiredView(source, R.id.title_dividing, "field 'titleDividing'");
    target.noticeTextParent = Utils.findRequiredViewAsType(source, R.id.notice_text_parent, "field 'noticeTextParent'", ScrollView.class);
    target.noticeTextContent = Utils.findRequiredViewAsType(source, R.id.notice_text_content, "field 'noticeTextContent'", TextView.class);
    target.noticeTextTime = Utils.findRequiredViewAsType(source, R.id.notice_text_time, "field 'noticeTextTime'", TextView.class);
    target.noticeImageParent = Utils.findRequiredViewAsType(source, R.id.notice_image_parent, "field 'noticeImageParent'", ScrollView.class);
    target.noticeImage = Utils.findRequiredViewAsType(source, R.id.notice_image, "field 'noticeImage'", ImageView.class);
    // btn_left has only a click binding and no field, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900ea = view;
    // The debouncing listener drops a repeat tap that arrives before it re-enables itself, ahead
    // of the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyNoticeRecordActivity target = this.target;
    // Because target is nulled on the first call, a second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleDividing = null;
    target.noticeTextParent = null;
    target.noticeTextContent = null;
    target.noticeTextTime = null;
    target.noticeImageParent = null;
    target.noticeImage = null;

    // Detaching the listener stops the button from holding the anonymous listener and, through it,
    // the activity.
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
  }
}
