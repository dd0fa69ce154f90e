/*
 * Wires an AppreciateActivity's title, container, image and content fields to views found by id
 * under a root view, and sends taps on the back and save buttons to the activity's onClick. Each
 * lookup fails if its view is missing. The constructor must run before the activity uses these
 * fields. unbind reverses it by nulling the fields and detaching both listeners, and it can
 * succeed only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class AppreciateActivity_ViewBinding implements Unbinder {
  private AppreciateActivity target;

  private View view7f0900ea;

  private View view7f09054d;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public AppreciateActivity_ViewBinding(AppreciateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppreciateActivity_ViewBinding(final AppreciateActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.appreciatePatent = Utils.findRequiredViewAsType(source, R.id.appreciate_patent, "field 'appreciatePatent'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    // The button is kept in a field only so that unbind can remove its listener later.
    view7f0900ea = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so one burst of taps reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked
        );
      }
    });
    // The save button shares the same onClick as the back button, which must tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    view7f09054d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked
        );
      }
    });
  }

  @Override
  public void unbind() {
    AppreciateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call finds null and throws instead of
    // touching released views.
    this.target = null;

    target.title = null;
    target.appreciatePatent = null;
    target.image = null;
    target.content = null;

    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
    view7f09054d.setOnClickListener(null);
    view7f09054d = null;
  }
}
