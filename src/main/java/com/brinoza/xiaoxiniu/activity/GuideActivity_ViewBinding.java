/*
 * Finds GuideActivity's pager, dot layout, three dots and enter button by id and assigns them to
 * its fields. Clicks on the enter button go through a debouncing listener to onClick. unbind nulls
 * those fields and detaches the listener. A second unbind call throws.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * The binder keeps its own reference to the enter button so unbind can still remove its listener
   * after target.enterBtn is nulled.
   */
  private View enterBtnView;

  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    // If the id is missing or the view has another class, findRequiredViewAsType throws an
    // exception whose message names the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.dotLayout = Utils.findRequiredViewAsType(source, R.id.dot_layout, "field 'dotLayout'", LinearLayout.class);
    target.dot1 = Utils.findRequiredView(source, R.id.v_dot1, "field 'dot1'");
    target.dot2 = Utils.findRequiredView(source, R.id.v_dot2, "field 'dot2'");
    target.dot3 = Utils.findRequiredView(source, R.id.v_dot3, "field 'dot3'");
    View view;
    view = Utils.findRequiredView(source, R.id.enter_btn, "field 'enterBtn' and method 'onClick'");
    target.enterBtn = view;
    enterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so repeating unbind reaches the guard instead of the nulled fields.
    this.target = null;

    target.viewPager = null;
    target.dotLayout = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
    target.enterBtn = null;

    enterBtnView.setOnClickListener(null);
    enterBtnView = null;
  }
}
