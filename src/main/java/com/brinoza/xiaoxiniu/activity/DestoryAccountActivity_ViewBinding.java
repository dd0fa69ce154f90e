/*
 * Connects DestoryAccountActivity to its views through ButterKnife: the constructor fills the
 * three view fields from the given root and attaches click listeners to four views, each
 * forwarding to the activity's onClick, which tells them apart by id. unbind clears the fields,
 * detaches all four listeners and may be called only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class DestoryAccountActivity_ViewBinding implements Unbinder {
    private DestoryAccountActivity target;

    /**
     * Each clickable view is kept so unbind can remove its listener; of these, only next_btn is
     * also a field.
     */
    private View view7f0903fe;
    private View view7f0900ea;
    private View view7f0901a7;
    private View view7f0904e0;

    @UiThread
    public DestoryAccountActivity_ViewBinding(DestoryAccountActivity target) {
        // Defaults the root to the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DestoryAccountActivity_ViewBinding(final DestoryAccountActivity target, View source) {
        this.target = target;

        View view;
        // These lookups throw when an id is missing, so the layout must define every id bound
        // here.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.protocolSelectIcon = Utils.findRequiredView(source, R.id.protocol_select_icon, "field 'protocolSelectIcon'");
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onClick'");
        target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", TextView.class);
        view7f0903fe = view;
        // The debouncing wrapper drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        view7f0900ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.destory_account_protocol_btn, "method 'onClick'");
        view7f0901a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.protocol_btn, "method 'onClick'");
        view7f0904e0 = view;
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
        DestoryAccountActivity target = this.target;
        // Throws on a second call, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.protocolSelectIcon = null;
        target.nextBtn = null;

        // Detaching the listeners releases their references to the activity.
        view7f0903fe.setOnClickListener(null);
        view7f0903fe = null;
        view7f0900ea.setOnClickListener(null);
        view7f0900ea = null;
        view7f0901a7.setOnClickListener(null);
        view7f0901a7 = null;
        view7f0904e0.setOnClickListener(null);
        view7f0904e0 = null;
    }
}
