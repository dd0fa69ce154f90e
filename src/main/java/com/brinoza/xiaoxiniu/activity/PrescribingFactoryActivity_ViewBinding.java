/*
 * Wires a PrescribingFactoryActivity to its layout. The constructor looks up nine views under a
 * root view and stores each in a field of the activity. It attaches debounced click listeners to
 * the save-draft and back views, and both forward to the activity's onClick. unbind reverses this
 * by clearing the fields and listeners, and it may run only once per binding.
 */
package com.brinoza.xiaoxiniu.activity;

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

public class PrescribingFactoryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private PrescribingFactoryActivity target;
    /**
     * Stored only so unbind can remove the click listener from this view.
     */
    private View view7f0900f7;
    private View view7f0900ea;

    public PrescribingFactoryActivity_ViewBinding(PrescribingFactoryActivity target) {
        // Uses the window's decor view as the search root, so every id looked up below must exist
        // somewhere in the activity's current content.
        this(target, target.getWindow().getDecorView());
    }

    public PrescribingFactoryActivity_ViewBinding(final PrescribingFactoryActivity target, View source) {
        this.target = target;
        target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
        target.onlinePicParent = Utils.findRequiredViewAsType(source, R.id.online_pic_parent, "field 'onlinePicParent'", LinearLayout.class);
        target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
        target.dividingLine = Utils.findRequiredView(source, R.id.dividing_line, "field 'dividingLine'");
        target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
        target.onlineTitle = Utils.findRequiredViewAsType(source, R.id.online_title, "field 'onlineTitle'", TextView.class);
        // One lookup serves both the field and the click binding. The description names both uses,
        // so the error for a missing view points at each.
        View view = Utils.findRequiredView(source, R.id.btn_save_draft, "field 'btnSaveDraft' and method 'onClick'");
        target.btnSaveDraft = Utils.castView(view, R.id.btn_save_draft, "field 'btnSaveDraft'", TextView.class);
        this.view7f0900f7 = view;
        // DebouncingOnClickListener drops a click that arrives while another debounced click is
        // still being handled, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
        View view2 = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        this.view7f0900ea = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PrescribingFactoryActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mMenuGroup = null;
        target.onlinePicParent = null;
        target.tab_radio_0 = null;
        target.dividingLine = null;
        target.tab_radio_1 = null;
        target.onlineTitle = null;
        target.btnSaveDraft = null;
        target.mIndicator = null;
        target.mViewPager = null;
        // Removing each listener drops the anonymous class's reference to the target along with
        // it.
        this.view7f0900f7.setOnClickListener(null);
        this.view7f0900f7 = null;
        this.view7f0900ea.setOnClickListener(null);
        this.view7f0900ea = null;
    }
}
