/*
 * Binds NoticeTextFragment's text field, counter and send button from a source view. It routes
 * send button clicks through a debouncing listener to the fragment's onClick. unbind clears the
 * three fields and detaches the listener, and it can run only once.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class NoticeTextFragment_ViewBinding implements Unbinder {
  private NoticeTextFragment target;

  /**
   * Kept apart from target.sendBtn so the listener can still be removed after that field is
   * cleared.
   */
  private View sendBtnView;

  public NoticeTextFragment_ViewBinding(final NoticeTextFragment target, View source) {
    this.target = target;

    target.noticeTextEt = Utils.findRequiredViewAsType(source, R.id.notice_text_et, "field 'noticeTextEt'", EditText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    // castView fails unless the send_btn view is a TextView.
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeTextFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeTextEt = null;
    target.countTv = null;
    target.sendBtn = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
