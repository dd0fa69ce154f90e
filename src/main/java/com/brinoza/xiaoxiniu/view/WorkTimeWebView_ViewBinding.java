/*
 * Wires this activity's clicks. The constructor finds the back button, title and action button in
 * the given root view (the window's decor view by default) and routes each through a debouncing
 * listener to onClick. unbind removes the listeners and may be called only once.
 */
package com.brinoza.xiaoxiniu.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class WorkTimeWebView_ViewBinding implements Unbinder {
  private WorkTimeWebView target;

  private View view2131296490;

  private View view2131298061;

  private View view2131296327;

  public WorkTimeWebView_ViewBinding(WorkTimeWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkTimeWebView_ViewBinding(final WorkTimeWebView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so binding fails at once instead of
    // leaving a null view.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_text, "method 'onClick'");
    view2131298061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_btn, "method 'onClick'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from calling back into the activity after unbind.
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131298061.setOnClickListener(null);
    view2131298061 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
  }
}
