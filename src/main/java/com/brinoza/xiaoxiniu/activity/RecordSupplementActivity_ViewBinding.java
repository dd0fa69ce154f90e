/*
 * Wires RecordSupplementActivity's fields to views in its layout and forwards back-button taps to
 * the activity's onClick. The constructor looks up every view and fails if any one is missing.
 * unbind must run exactly once; afterwards the fields are null and the back button holds no
 * listener.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

/**
 * Binds RecordSupplementActivity's tab bar, indicator and pager, and routes the back button to
 * its onClick.
 */
public class RecordSupplementActivity_ViewBinding implements Unbinder {
  private RecordSupplementActivity target;

  private View btnLeftView;

  public RecordSupplementActivity_ViewBinding(RecordSupplementActivity target) {
    // When no root is given, views are looked up from the activity window's decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RecordSupplementActivity_ViewBinding(final RecordSupplementActivity target, View source) {
    this.target = target;

    View view;
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // ButterKnife's DebouncingOnClickListener filters out repeated taps before the activity's
    // onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordSupplementActivity target = this.target;
    // A second unbind throws instead of running again, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mMenuGroup = null;
    target.mViewPager = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
