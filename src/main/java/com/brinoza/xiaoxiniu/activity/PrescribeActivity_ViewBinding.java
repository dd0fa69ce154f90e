/*
 * Wires PrescribeActivity's view fields and click handlers to views found under a root view, and
 * undoes that in unbind. The constructor looks up each required view by id and stores it in the
 * activity's field. The five clickable views get a listener that forwards to target.onClick, and
 * they are also kept in this object's own fields so unbind can detach the listeners. unbind clears
 * the activity's fields and drops the target, so a second call throws.
 */
package com.brinoza.xiaoxiniu.activity;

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

public class PrescribeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the binding as already cleared.
   */
  private PrescribeActivity target;

  /**
   * This and the following view fields exist only so unbind can remove their click listeners.
   */
  private View current_patient_btn;

  private View all_patient_btn;

  private View btn_left;

  private View search_layout;

  private View drug_type_filter_btn;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be inflated
   * when this runs.
   */
  public PrescribeActivity_ViewBinding(PrescribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrescribeActivity_ViewBinding(final PrescribeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the view is missing or has another type; the quoted text names the
    // field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.checkPatientLayout = Utils.findRequiredViewAsType(source, R.id.check_patient_layout, "field 'checkPatientLayout'", LinearLayout.class);
    target.drugTypeNameTv = Utils.findRequiredViewAsType(source, R.id.drug_type_name_tv, "field 'drugTypeNameTv'", TextView.class);
    // Both toggle buttons are found once, cast into the activity's field, and also given a click
    // listener on the same view.
    view = Utils.findRequiredView(source, R.id.current_patient_btn, "field 'currentPatientBtn' and method 'onClick'");
    target.currentPatientBtn = Utils.castView(view, R.id.current_patient_btn, "field 'currentPatientBtn'", TextView.class);
    current_patient_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick switches on the clicked view's id to choose the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_patient_btn, "field 'allPatientBtn' and method 'onClick'");
    target.allPatientBtn = Utils.castView(view, R.id.all_patient_btn, "field 'allPatientBtn'", TextView.class);
    all_patient_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // The back button, search area and filter button have no field in the activity, only a click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btn_left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    search_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_type_filter_btn, "method 'onClick'");
    drug_type_filter_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrescribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so its network callbacks that run later
    // depend on their null checks for refreshLayout and noneLayout.
    target.title = null;
    target.searchHint = null;
    target.checkPatientLayout = null;
    target.drugTypeNameTv = null;
    target.currentPatientBtn = null;
    target.allPatientBtn = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // Detaches each listener so it no longer calls into the activity, then drops the view
    // reference.
    current_patient_btn.setOnClickListener(null);
    current_patient_btn = null;
    all_patient_btn.setOnClickListener(null);
    all_patient_btn = null;
    btn_left.setOnClickListener(null);
    btn_left = null;
    search_layout.setOnClickListener(null);
    search_layout = null;
    drug_type_filter_btn.setOnClickListener(null);
    drug_type_filter_btn = null;
  }
}
