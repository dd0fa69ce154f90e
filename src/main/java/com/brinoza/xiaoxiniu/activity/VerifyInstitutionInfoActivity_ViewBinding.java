/*
 * Connects VerifyInstitutionInfoActivity's annotated view fields and its onClick handler to views
 * under a given root. The constructor fills nine view fields. It then installs a debouncing
 * listener that forwards to onClick on five clickable views, keeping each of those views in a
 * field so unbind can detach it. unbind may run only once; it nulls the activity's view fields,
 * then removes and forgets every listener.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class VerifyInstitutionInfoActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a non-null value means the bindings are live.
   */
  private VerifyInstitutionInfoActivity target;

  private View view2131296564;

  private View view2131298197;

  private View view2131297804;

  private View view2131296490;

  private View view2131297074;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set for the
   * required lookups to succeed.
   */
  public VerifyInstitutionInfoActivity_ViewBinding(VerifyInstitutionInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifyInstitutionInfoActivity_ViewBinding(final VerifyInstitutionInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    target.jobTitleTv = Utils.findRequiredViewAsType(source, R.id.job_title_tv, "field 'jobTitleTv'", TextView.class);
    // Bound as a plain View, so no type check applies to it.
    target.jobTitleArrow = Utils.findRequiredView(source, R.id.job_title_arrow, "field 'jobTitleArrow'");
    target.departmentEt = Utils.findRequiredViewAsType(source, R.id.department_et, "field 'departmentEt'", EditText.class);
    target.companyNameEt = Utils.findRequiredViewAsType(source, R.id.company_name_et, "field 'companyNameEt'", EditText.class);
    target.idcardNumEt = Utils.findRequiredViewAsType(source, R.id.idcard_num_et, "field 'idcardNumEt'", EditText.class);
    // The two category buttons are bound both as fields and for clicks. A missing id, or a view
    // that is not a TextView, fails here.
    view = Utils.findRequiredView(source, R.id.chinese_medicine_btn, "field 'chineseMedicineBtn' and method 'onClick'");
    target.chineseMedicineBtn = Utils.castView(view, R.id.chinese_medicine_btn, "field 'chineseMedicineBtn'", TextView.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.western_medicine_btn, "field 'westernMedicineBtn' and method 'onClick'");
    target.westernMedicineBtn = Utils.castView(view, R.id.western_medicine_btn, "field 'westernMedicineBtn'", TextView.class);
    view2131298197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // submit_btn, btn_left and job_title_btn are click targets only. The activity reads the job
    // title through jobTitleTv rather than through a field for its button.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    view2131297804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.job_title_btn, "method 'onClick'");
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyInstitutionInfoActivity target = this.target;
    // Throws on a second call, because target is nulled before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.realNameEt = null;
    target.jobTitleTv = null;
    target.jobTitleArrow = null;
    target.departmentEt = null;
    target.companyNameEt = null;
    target.idcardNumEt = null;
    target.chineseMedicineBtn = null;
    target.westernMedicineBtn = null;

    // Each stored view loses its listener, so the forwarding listeners no longer reach the
    // activity.
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131298197.setOnClickListener(null);
    view2131298197 = null;
    view2131297804.setOnClickListener(null);
    view2131297804 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
  }
}
