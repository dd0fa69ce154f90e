/*
 * Butter Knife binding for CustomWebView: it finds the back, title and share views and routes
 * their clicks to CustomWebView.onClick through debouncing listeners. The views are kept so that
 * unbind can detach them later.
 */
package com.brinoza.xiaoxiniu.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class CustomWebView_ViewBinding implements Unbinder {
  private CustomWebView target;

  private View btnLeftView;
  private View titleTextView;
  private View shareBtnView;

  @UiThread
  public CustomWebView_ViewBinding(CustomWebView target) {
    // With no root given, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomWebView_ViewBinding(final CustomWebView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_text, "method 'onClick'");
    titleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onClick'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null; clearing the listeners frees the
    // views from the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    titleTextView.setOnClickListener(null);
    titleTextView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
