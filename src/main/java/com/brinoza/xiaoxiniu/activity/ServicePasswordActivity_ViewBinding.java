/*
 * Binds ServicePasswordActivity's views and click handlers by id. The constructor assigns eight
 * view fields and attaches debouncing listeners to the save and back buttons, both forwarding to
 * target.onClick. It keeps the clickable views so that unbind can detach the listeners, null every
 * field and drop the target.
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

public class ServicePasswordActivity_ViewBinding implements Unbinder {
    private ServicePasswordActivity target;

    private View saveBtnClick;
    private View btnLeftClick;

    /**
     * Uses the window's decor view as the search root, so the activity's layout must already be
     * set.
     */
    public ServicePasswordActivity_ViewBinding(ServicePasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws when the id is absent or the view has the wrong type, and
     * names the field or method in the message.
     */
    public ServicePasswordActivity_ViewBinding(final ServicePasswordActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.idcardTitle = Utils.findRequiredViewAsType(source, R.id.idcard_title_tv, "field 'idcardTitle'", TextView.class);
        target.idcardLayout = Utils.findRequiredViewAsType(source, R.id.idcard_layout, "field 'idcardLayout'", LinearLayout.class);
        target.idcardEt = Utils.findRequiredViewAsType(source, R.id.idcard_et, "field 'idcardEt'", EditText.class);
        target.passwordTitle = Utils.findRequiredViewAsType(source, R.id.password_title, "field 'passwordTitle'", TextView.class);
        target.passwrodEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwrodEt'", EditText.class);
        target.passwrodRepeatEt = Utils.findRequiredViewAsType(source, R.id.password_repeat_et, "field 'passwrodRepeatEt'", EditText.class);
        // save_btn serves as both the saveBtn field and a click target, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
        target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
        // Kept so unbind can remove this listener.
        saveBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // btn_left only gets a click handler; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ServicePasswordActivity target = this.target;
        // A second unbind throws, because target is cleared to null on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.idcardTitle = null;
        target.idcardLayout = null;
        target.idcardEt = null;
        target.passwordTitle = null;
        target.passwrodEt = null;
        target.passwrodRepeatEt = null;
        target.saveBtn = null;

        // Detaching the listeners stops them from calling back into a cleared activity.
        saveBtnClick.setOnClickListener(null);
        saveBtnClick = null;
        btnLeftClick.setOnClickListener(null);
        btnLeftClick = null;
    }
}
