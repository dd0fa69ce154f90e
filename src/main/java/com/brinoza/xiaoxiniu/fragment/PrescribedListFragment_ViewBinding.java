/*
 * Connects PrescribedListFragment's annotated view fields and its onClick handler to views in an
 * inflated layout, and disconnects them again. The constructor looks up each required view by id
 * and type, failing if one is absent or has the wrong type, then attaches debouncing listeners to
 * the search area and the drug-type button, which both forward to the fragment's onClick. unbind
 * works once; a second call throws.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class PrescribedListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a repeated unbind be detected.
   */
  private PrescribedListFragment target;

  /**
   * Kept so unbind can detach its listener: this field holds the search layout and the next holds
   * the drug-type button.
   */
  private View view2131297643;

  private View view2131296787;

  public PrescribedListFragment_ViewBinding(final PrescribedListFragment target, View source) {
    this.target = target;

    View view;
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.tab_radio_2 = Utils.findRequiredViewAsType(source, R.id.tab_radio_2, "field 'tab_radio_2'", RadioButton.class);
    target.tab_radio_3 = Utils.findRequiredViewAsType(source, R.id.tab_radio_3, "field 'tab_radio_3'", RadioButton.class);
    target.filterDrugTypeName = Utils.findRequiredViewAsType(source, R.id.filter_drug_type_name, "field 'filterDrugTypeName'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view2131297643 = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_type_btn, "method 'onClick'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulls every bound field, which the fragment's null checks on refreshLayout and noneLayout
    // depend on, and then removes both click listeners.
    PrescribedListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.tab_radio_2 = null;
    target.tab_radio_3 = null;
    target.filterDrugTypeName = null;
    target.mIndicator = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.searchHint = null;
    target.noneLayout = null;

    // Removing the listeners means the views no longer reach the fragment through them.
    view2131297643.setOnClickListener(null);
    view2131297643 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
  }
}
