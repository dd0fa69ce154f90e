/*
 * Connects ClinicActivity's view fields and its onClick handler to the views of its layout through
 * Butter Knife helpers. The constructor looks up each required view by id, casts it to the field's
 * type and stores it on the activity, and hooks a debouncing click listener on both title buttons
 * that forwards to target.onClick. unbind reverses this once, nulling the fields and detaching the
 * listeners from the views kept for that purpose.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class ClinicActivity_ViewBinding implements Unbinder {
  private ClinicActivity target;

  private View btnRightClickView;
  private View btnLeftClickView;

  public ClinicActivity_ViewBinding(ClinicActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ClinicActivity_ViewBinding(final ClinicActivity target, View source) {
    this.target = target;

    View view;
    // btn_right is both the btnRight field and a click source, so a single lookup feeds both, and
    // the view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", LinearLayout.class);
    btnRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClinicActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRight = null;
    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.mIndicator = null;
    target.mViewPager = null;

    // Detaching listeners means the kept views no longer call back into the activity after
    // unbinding.
    btnRightClickView.setOnClickListener(null);
    btnRightClickView = null;
    btnLeftClickView.setOnClickListener(null);
    btnLeftClickView = null;
  }
}
