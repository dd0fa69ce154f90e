/*
 * Finds HistoryDrugActivity's tab group, three radio buttons, indicator and pager by id and
 * assigns them to its fields. Clicks on btn_left go through a debouncing listener to onClick.
 * unbind nulls those fields and removes that listener. It can run only once, because a second call
 * throws.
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

public class HistoryDrugActivity_ViewBinding implements Unbinder {
  private HistoryDrugActivity target;

  /**
   * btn_left has no field on the activity, so this reference is the only way unbind can reach it
   * to detach the listener.
   */
  private View btnLeftView;

  public HistoryDrugActivity_ViewBinding(HistoryDrugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryDrugActivity_ViewBinding(final HistoryDrugActivity target, View source) {
    this.target = target;

    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.tab_radio_2 = Utils.findRequiredViewAsType(source, R.id.tab_radio_2, "field 'tab_radio_2'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    // findRequiredViewAsType throws if the layout lacks the id or holds another view class, and
    // the message names the field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryDrugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws at the guard instead of touching fields
    // that are already nulled.
    this.target = null;

    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.tab_radio_2 = null;
    target.mIndicator = null;
    target.mViewPager = null;

    // The listener holds the activity, so it is removed before the view reference is dropped.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
