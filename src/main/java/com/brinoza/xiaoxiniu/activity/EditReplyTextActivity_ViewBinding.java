/*
 * Connects EditReplyTextActivity's fields to views found under a root view and routes clicks on
 * the right and left buttons to the activity's onClick. The constructor must run before the
 * activity reads those fields, and unbind reverses every assignment and may run only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class EditReplyTextActivity_ViewBinding implements Unbinder {
  private EditReplyTextActivity target;

  private View view7f0900f5;

  private View view7f0900ea;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public EditReplyTextActivity_ViewBinding(EditReplyTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditReplyTextActivity_ViewBinding(final EditReplyTextActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // Looked up untyped first because the same view both fills btnRight and gets the click
    // listener; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    view7f0900f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.replyContentEdit = Utils.findRequiredViewAsType(source, R.id.reply_content_edit, "field 'replyContentEdit'", EditText.class);
    target.textCountTv = Utils.findRequiredViewAsType(source, R.id.text_count_tv, "field 'textCountTv'", TextView.class);
    // The left button has no field in the activity, so the view is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditReplyTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.replyContentEdit = null;
    target.textCountTv = null;

    view7f0900f5.setOnClickListener(null);
    view7f0900f5 = null;
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
  }
}
