/*
 * Binds RecordInfoFragment's views and click handlers. The constructor looks up each required view
 * in source, assigns it to the matching fragment field, and gives the three action buttons
 * debouncing listeners that all forward to target.onClick, which tells them apart by view id.
 * unbind reverses this, clearing the fields and detaching the listeners, and may run only once.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class RecordInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the already-cleared marker.
   */
  private RecordInfoFragment target;

  /**
   * Kept so unbind can detach the listeners it attached.
   */
  private View viewBtnSiteAlias;
  private View viewBtnPrescribing;
  private View viewBtnChat;

  public RecordInfoFragment_ViewBinding(final RecordInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    target.btnParentLayout = Utils.findRequiredViewAsType(source, R.id.btn_parent_layout, "field 'btnParentLayout'", LinearLayout.class);
    viewBtnSiteAlias = Utils.findRequiredView(source, R.id.btn_site_alias, "method 'onClick'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one's posted
    // re-enable, so a double tap reaches onClick once.
    viewBtnSiteAlias.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    viewBtnPrescribing = Utils.findRequiredView(source, R.id.btn_prescribing, "method 'onClick'");
    viewBtnPrescribing.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    viewBtnChat = Utils.findRequiredView(source, R.id.btn_chat, "method 'onClick'");
    viewBtnChat.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecordInfoFragment target = this.target;
    // A second unbind call throws instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated call hits the check above.
    this.target = null;

    target.userName = null;
    target.tvAlias = null;
    target.tvMobile = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.btnParentLayout = null;

    // Removing the listeners drops the views' references back to the fragment.
    viewBtnSiteAlias.setOnClickListener(null);
    viewBtnSiteAlias = null;
    viewBtnPrescribing.setOnClickListener(null);
    viewBtnPrescribing = null;
    viewBtnChat.setOnClickListener(null);
    viewBtnChat = null;
  }
}
