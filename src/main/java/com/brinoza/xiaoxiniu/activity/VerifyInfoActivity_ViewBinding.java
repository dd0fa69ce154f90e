/*
 * Connects VerifyInfoActivity's annotated view fields and its onClick handler to views under a
 * given root. The constructor looks up each view and stores it in the activity. For the three
 * clickable ids it installs a debouncing listener that forwards to onClick, and it keeps those
 * three views so unbind can detach them. unbind may be called only once; it clears both the
 * activity's fields and the listeners.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class VerifyInfoActivity_ViewBinding implements Unbinder {
  private VerifyInfoActivity target;

  private View view2131297074;

  private View view2131297278;

  private View view2131296490;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set, or the required lookups below fail.
   */
  public VerifyInfoActivity_ViewBinding(VerifyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifyInfoActivity_ViewBinding(final VerifyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    // One lookup serves both the field and the click binding. The description string appears in
    // the exception if the id is absent, and castView fails if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.job_title_btn, "field 'jobTitleBtn' and method 'onClick'");
    target.jobTitleBtn = Utils.castView(view, R.id.job_title_btn, "field 'jobTitleBtn'", LinearLayout.class);
    // Kept only so unbind can remove this listener.
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.jobTitleTv = Utils.findRequiredViewAsType(source, R.id.job_title_tv, "field 'jobTitleTv'", TextView.class);
    target.jobTitleArrow = Utils.findRequiredView(source, R.id.job_title_arrow, "field 'jobTitleArrow'");
    target.departmentEt = Utils.findRequiredViewAsType(source, R.id.department_et, "field 'departmentEt'", EditText.class);
    target.companyNameEt = Utils.findRequiredViewAsType(source, R.id.company_name_et, "field 'companyNameEt'", EditText.class);
    target.inputTipsTv = Utils.findRequiredViewAsType(source, R.id.input_tips_tv, "field 'inputTipsTv'", TextView.class);
    // btn_left and next_btn are bound for clicks only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onClick'");
    view2131297278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyInfoActivity target = this.target;
    // target is nulled right below, before any field is cleared, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.realNameEt = null;
    target.jobTitleBtn = null;
    target.jobTitleTv = null;
    target.jobTitleArrow = null;
    target.departmentEt = null;
    target.companyNameEt = null;
    target.inputTipsTv = null;

    // Detaching the listeners drops the references that the anonymous listeners hold to the
    // activity.
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297278.setOnClickListener(null);
    view2131297278 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
  }
}
