/*
 * Butterknife binding for NoticeLinkFragment: the constructor finds the two text fields and the
 * send button, and it attaches debouncing click listeners to the send and preview buttons that
 * forward to the fragment's onClick. Both clicked views are kept so that unbind can detach their
 * listeners after clearing the fragment's fields.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class NoticeLinkFragment_ViewBinding implements Unbinder {
  private NoticeLinkFragment target;

  private View sendBtnView;

  private View noticePreviewBtnView;

  public NoticeLinkFragment_ViewBinding(final NoticeLinkFragment target, View source) {
    this.target = target;

    View view;
    target.noticeLinkTitle = Utils.findRequiredViewAsType(source, R.id.notice_link_title, "field 'noticeLinkTitle'", EditText.class);
    target.noticeLink = Utils.findRequiredViewAsType(source, R.id.notice_link, "field 'noticeLink'", EditText.class);
    // send_btn is both a field and a click target, so it is looked up once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The preview button only gets a click handler and is not stored in any fragment field.
    view = Utils.findRequiredView(source, R.id.notice_preview_btn, "method 'onClick'");
    noticePreviewBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeLinkFragment target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeLinkTitle = null;
    target.noticeLink = null;
    target.sendBtn = null;

    // The listeners are removed so the views no longer point back to the fragment through them.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    noticePreviewBtnView.setOnClickListener(null);
    noticePreviewBtnView = null;
  }
}
