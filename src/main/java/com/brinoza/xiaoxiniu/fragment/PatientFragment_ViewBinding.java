/*
 * Connects PatientFragment's view fields to the inflated layout. The constructor finds the radio
 * group, both tab buttons, the indicator image and the pager by id and assigns them, failing if
 * one is missing or of the wrong type. unbind clears every one of them so the fragment keeps no
 * references to the views.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class PatientFragment_ViewBinding implements Unbinder {
  private PatientFragment target;

  public PatientFragment_ViewBinding(PatientFragment target, View source) {
    this.target = target;

    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PatientFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
