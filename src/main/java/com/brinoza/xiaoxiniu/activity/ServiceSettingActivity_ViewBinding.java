/*
 * Binds ServiceSettingActivity's title and tip views by id. It attaches debouncing click listeners
 * to the back button and the four settings buttons, each forwarding to target.onClick, which tells
 * them apart by view id. It keeps each clickable view so that unbind can detach the listeners,
 * null the bound fields and drop the target.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class ServiceSettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to detect a second call.
     */
    private ServiceSettingActivity target;

    private View btnLeftClick;
    private View drugSiteBtnClick;
    private View picServiceBtnClick;
    private View phoneServiceBtnClick;
    private View welcomeMessageBtnClick;

    /**
     * Looks views up from the window's decor view, so setContentView must already have run.
     */
    public ServiceSettingActivity_ViewBinding(ServiceSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType and findRequiredView throw when an id is missing or has the wrong
     * view type, with the given description in the message.
     */
    public ServiceSettingActivity_ViewBinding(final ServiceSettingActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.drugSiteTips = Utils.findRequiredViewAsType(source, R.id.drug_site_tips, "field 'drugSiteTips'", TextView.class);
        // The five buttons are wired the same way: look up, remember, set a listener. Only the
        // title and tip are stored on the activity.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftClick = view;
        // DebouncingOnClickListener drops a click that follows another too closely, on top of the
        // activity's own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same wiring for the drug site button, which onClick gates on user status.
        view = Utils.findRequiredView(source, R.id.drug_site_btn, "method 'onClick'");
        drugSiteBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_service_btn, "method 'onClick'");
        picServiceBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_service_btn, "method 'onClick'");
        phoneServiceBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The welcome message button is the last of the five handlers; each needs a matching
        // release in unbind.
        view = Utils.findRequiredView(source, R.id.welcome_message_btn, "method 'onClick'");
        welcomeMessageBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ServiceSettingActivity target = this.target;
        // Calling unbind twice throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.drugSiteTips = null;

        // Each stored view has its listener removed and is released, so no click can reach the
        // activity after unbinding.
        btnLeftClick.setOnClickListener(null);
        btnLeftClick = null;
        drugSiteBtnClick.setOnClickListener(null);
        drugSiteBtnClick = null;
        picServiceBtnClick.setOnClickListener(null);
        picServiceBtnClick = null;
        phoneServiceBtnClick.setOnClickListener(null);
        phoneServiceBtnClick = null;
        welcomeMessageBtnClick.setOnClickListener(null);
        welcomeMessageBtnClick = null;
    }
}
