/*
 * Connects MyPrescribedActivity's annotated fields and click handler to the views of its layout.
 * The constructor looks up every id in the source view, failing if one is missing or of the wrong
 * type, and writes the results into the activity's fields. The action button and the left button
 * each get a debouncing listener that forwards to the activity's onClick, which then switches on
 * the clicked view's id. unbind reverses all of this and may run only once per binding.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class MyPrescribedActivity_ViewBinding implements Unbinder {
  private MyPrescribedActivity target;

  private View actionBtnView;

  private View btnLeftView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public MyPrescribedActivity_ViewBinding(MyPrescribedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPrescribedActivity_ViewBinding(final MyPrescribedActivity target, View source) {
    this.target = target;

    // The quoted description is used only in the exception message when the id is missing or has
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.patientTv = Utils.findRequiredViewAsType(source, R.id.patient_info_tv, "field 'patientTv'", TextView.class);
    target.diagnoseTv = Utils.findRequiredViewAsType(source, R.id.diagnose_tv, "field 'diagnoseTv'", TextView.class);
    target.dialectialTv = Utils.findRequiredViewAsType(source, R.id.dialectial_tv, "field 'dialectialTv'", TextView.class);
    target.drugTypeTv = Utils.findRequiredViewAsType(source, R.id.drug_type_tv, "field 'drugTypeTv'", TextView.class);
    target.drugRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.drug_recycler_layout, "field 'drugRecyclerLayout'", RelativeLayout.class);
    target.drugRv = Utils.findRequiredViewAsType(source, R.id.drug_rv, "field 'drugRv'", RecyclerView.class);
    target.patentDrugRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.patent_drug_recycler_layout, "field 'patentDrugRecyclerLayout'", RelativeLayout.class);
    target.patentDrugRv = Utils.findRequiredViewAsType(source, R.id.patent_drug_rv, "field 'patentDrugRv'", RecyclerView.class);
    target.drugShowLayout = Utils.findRequiredViewAsType(source, R.id.drug_show_layout, "field 'drugShowLayout'", LinearLayout.class);
    target.usageNameTv = Utils.findRequiredViewAsType(source, R.id.usage_name_tv, "field 'usageNameTv'", TextView.class);
    target.usageTv = Utils.findRequiredViewAsType(source, R.id.usage_tv, "field 'usageTv'", TextView.class);
    target.packvolumeLayout = Utils.findRequiredViewAsType(source, R.id.packvolume_layout, "field 'packvolumeLayout'", LinearLayout.class);
    target.packvolumeNameTv = Utils.findRequiredViewAsType(source, R.id.packvolume_name_tv, "field 'packvolumeNameTv'", TextView.class);
    target.packvolumeTv = Utils.findRequiredViewAsType(source, R.id.packvolume_tv, "field 'packvolumeTv'", TextView.class);
    target.presUsageLayout = Utils.findRequiredViewAsType(source, R.id.pres_usage_layout, "field 'presUsageLayout'", LinearLayout.class);
    target.presUsageTv = Utils.findRequiredViewAsType(source, R.id.pres_usage_tv, "field 'presUsageTv'", TextView.class);
    target.abstainTv = Utils.findRequiredViewAsType(source, R.id.abstain_tv, "field 'abstainTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.physicianTv = Utils.findRequiredViewAsType(source, R.id.physician_tv, "field 'physicianTv'", TextView.class);
    target.physicianIv = Utils.findRequiredViewAsType(source, R.id.physician_iv, "field 'physicianIv'", ImageView.class);
    target.pharmacistTv = Utils.findRequiredViewAsType(source, R.id.pharmacist_tv, "field 'pharmacistTv'", TextView.class);
    target.pharmacistIv = Utils.findRequiredViewAsType(source, R.id.pharmacist_iv, "field 'pharmacistIv'", ImageView.class);
    View view;
    // The action button is looked up once as a plain View. That same view is cast for the field
    // and also stored for removing its listener, so the description names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'actionBtn' and method 'onClick'");
    target.actionBtn = Utils.castView(view, R.id.action_btn, "field 'actionBtn'", TextView.class);
    actionBtnView = view;
    // ButterKnife's debouncing listener drops a second click that comes before the first has been
    // handled. onClick then applies its own isFastClick check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // btn_left has no field in the activity, so only its listener is set and the view is kept in
    // btnLeftView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyPrescribedActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.patientTv = null;
    target.diagnoseTv = null;
    target.dialectialTv = null;
    target.drugTypeTv = null;
    target.drugRecyclerLayout = null;
    target.drugRv = null;
    target.patentDrugRecyclerLayout = null;
    target.patentDrugRv = null;
    target.drugShowLayout = null;
    target.usageNameTv = null;
    target.usageTv = null;
    target.packvolumeLayout = null;
    target.packvolumeNameTv = null;
    target.packvolumeTv = null;
    target.presUsageLayout = null;
    target.presUsageTv = null;
    target.abstainTv = null;
    target.remarkTv = null;
    target.physicianTv = null;
    target.physicianIv = null;
    target.pharmacistTv = null;
    target.pharmacistIv = null;
    target.actionBtn = null;

    // Removing the listeners drops the anonymous listeners, which capture target, so these views
    // no longer refer back to the activity.
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
