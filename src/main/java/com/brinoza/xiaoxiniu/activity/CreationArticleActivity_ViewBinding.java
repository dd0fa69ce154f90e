/*
 * Connects CreationArticleActivity to its views through ButterKnife: the constructor looks up each
 * bound view in the given root, stores it in the activity's field, and installs click listeners
 * that forward to the activity's onClick. unbind reverses this by clearing the fields and
 * listeners, and may run only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class CreationArticleActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so the fields can be cleared; null means the bindings are already gone.
     */
    private CreationArticleActivity target;

    /**
     * Both clickable views are kept so unbind can detach their listeners.
     */
    private View view7f0900f5;
    private View view7f0900ea;

    @UiThread
    public CreationArticleActivity_ViewBinding(CreationArticleActivity target) {
        // Uses the window's decor view as root, so lookups reach every view in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreationArticleActivity_ViewBinding(final CreationArticleActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw when an id is absent, so the layout must contain every id
        // bound here.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        // btnRight is both a field and a click target, so it is found once, cast, stored and given
        // a listener.
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
        view7f0900f5 = view;
        // The debouncing listener drops rapid repeat taps before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleDividing = Utils.findRequiredView(source, R.id.title_dividing, "field 'titleDividing'");
        target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
        target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
        target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
        // btn_left has no field; it is looked up only to attach the listener.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        view7f0900ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreationArticleActivity target = this.target;
        // A second unbind throws rather than touching views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.btnRight = null;
        target.titleDividing = null;
        target.mMenuGroup = null;
        target.tab_radio_0 = null;
        target.tab_radio_1 = null;
        target.mIndicator = null;
        target.mViewPager = null;

        // Removing the listeners drops their references to the activity.
        view7f0900f5.setOnClickListener(null);
        view7f0900f5 = null;
        view7f0900ea.setOnClickListener(null);
        view7f0900ea = null;
    }
}
