/*
 * Binds the fragment's annotated fields and click handler to its views. The constructor looks up
 * each view in source, assigns it to the fragment, and gives four views debounced listeners that
 * forward to onClick. unbind reverses all of this and can run only once.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class PrescribeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PrescribeFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners. The search row and the
   * filter button are held only here, not as fields on the fragment.
   */
  private View currentPatientBtnView;
  private View allPatientBtnView;
  private View searchLayoutView;
  private View drugTypeFilterBtnView;

  public PrescribeFragment_ViewBinding(final PrescribeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
    // description string names the field in that error.
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.checkPatientLayout = Utils.findRequiredViewAsType(source, R.id.check_patient_layout, "field 'checkPatientLayout'", LinearLayout.class);
    target.drugTypeNameTv = Utils.findRequiredViewAsType(source, R.id.drug_type_name_tv, "field 'drugTypeNameTv'", TextView.class);
    // The view is found first and cast separately because it serves as both a field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.current_patient_btn, "field 'currentPatientBtn' and method 'onClick'");
    target.currentPatientBtn = Utils.castView(view, R.id.current_patient_btn, "field 'currentPatientBtn'", TextView.class);
    currentPatientBtnView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, and otherwise
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_patient_btn, "field 'allPatientBtn' and method 'onClick'");
    target.allPatientBtn = Utils.castView(view, R.id.all_patient_btn, "field 'allPatientBtn'", TextView.class);
    allPatientBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_type_filter_btn, "method 'onClick'");
    drugTypeFilterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrescribeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHint = null;
    target.checkPatientLayout = null;
    target.drugTypeNameTv = null;
    target.currentPatientBtn = null;
    target.allPatientBtn = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after it has
    // been released.
    currentPatientBtnView.setOnClickListener(null);
    currentPatientBtnView = null;
    allPatientBtnView.setOnClickListener(null);
    allPatientBtnView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    drugTypeFilterBtnView.setOnClickListener(null);
    drugTypeFilterBtnView = null;
  }
}
