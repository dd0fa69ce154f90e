/*
 * Connects the btn_left view to TransparentWebView.onClick through a debouncing listener and
 * removes that link in unbind. The one-argument constructor searches from the window's decor view,
 * and findRequiredView fails when btn_left is missing there.
 */
package com.brinoza.xiaoxiniu.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class TransparentWebView_ViewBinding implements Unbinder {

    private TransparentWebView target;

    private View view7f0900ea;

    public TransparentWebView_ViewBinding(TransparentWebView target) {
        this(target, target.getWindow().getDecorView());
    }

    public TransparentWebView_ViewBinding(final TransparentWebView target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        view7f0900ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;
        view7f0900ea.setOnClickListener(null);
        view7f0900ea = null;
    }
}
