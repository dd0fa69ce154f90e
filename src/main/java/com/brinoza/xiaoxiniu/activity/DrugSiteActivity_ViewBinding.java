/*
 * Connects DrugSiteActivity's view fields and its click handler to views found in the layout, and
 * later undoes that. The constructor looks up each view by id and assigns four fields. It gives
 * the password row, back button, fee button and follow-up button listeners that all forward to
 * target.onClick, and the row serves both as a field and as a click source. unbind drops all of
 * these references so the views no longer point at the activity.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class DrugSiteActivity_ViewBinding implements Unbinder {
    private DrugSiteActivity target;

    private View view7f090203;
    private View view7f0900ea;
    private View view7f090587;
    private View view7f090291;

    @UiThread
    public DrugSiteActivity_ViewBinding(DrugSiteActivity target) {
        // With no explicit root, views are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DrugSiteActivity_ViewBinding(final DrugSiteActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        // The view is looked up once and used both for the drugPwdParent field and for the click
        // listener.
        view = Utils.findRequiredView(source, R.id.drug_pwd_parent, "field 'drugPwdParent' and method 'onClick'");
        target.drugPwdParent = Utils.castView(view, R.id.drug_pwd_parent, "field 'drugPwdParent'", ConstraintLayout.class);
        // The view references are kept so unbind can remove their listeners.
        view7f090203 = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks before onClick runs, in
        // addition to the activity's own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.serviceFeeScaleTv = Utils.findRequiredViewAsType(source, R.id.service_fee_scale_tv, "field 'serviceFeeScaleTv'", TextView.class);
        target.followupTv = Utils.findRequiredViewAsType(source, R.id.followup_tv, "field 'followupTv'", TextView.class);
        // This is a click-only binding, so no field is assigned for this id.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        view7f0900ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.service_btn_6, "method 'onClick'");
        view7f090587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_site_btn, "method 'onClick'");
        view7f090291 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DrugSiteActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.drugPwdParent = null;
        target.serviceFeeScaleTv = null;
        target.followupTv = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        view7f090203.setOnClickListener(null);
        view7f090203 = null;
        view7f0900ea.setOnClickListener(null);
        view7f0900ea = null;
        view7f090587.setOnClickListener(null);
        view7f090587 = null;
        view7f090291.setOnClickListener(null);
        view7f090291 = null;
    }
}
