/*
 * Connects an EditCommonWordsActivity to its layout. The constructor looks up two RecyclerViews
 * into the activity's fields and hooks two buttons to the activity's single onClick. unbind()
 * reverses both steps. The binding keeps the target and the two clicked views so it can detach
 * their listeners later, and unbind() may run only once, after construction.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class EditCommonWordsActivity_ViewBinding implements Unbinder {
    private EditCommonWordsActivity target;

    private View view7f0900ea;

    private View view7f09005c;

    /**
     * Searches the window's decor view, so the activity's content view has to be set before this
     * runs or the required lookups fail.
     */
    public EditCommonWordsActivity_ViewBinding(EditCommonWordsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditCommonWordsActivity_ViewBinding(final EditCommonWordsActivity target, View source) {
        this.target = target;

        View view;
        target.groupNameRv = Utils.findRequiredViewAsType(source, R.id.group_name_rv, "field 'groupNameRv'", RecyclerView.class);
        target.wordsRv = Utils.findRequiredViewAsType(source, R.id.words_rv, "field 'wordsRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        view7f0900ea = view;
        // Both buttons share target.onClick, which must tell them apart by the clicked view's id.
        // The debouncing listener drops a click that arrives before the main thread resets it
        // after an earlier click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
        view7f09005c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        EditCommonWordsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind() throw instead of running on
        // cleared views.
        this.target = null;

        target.groupNameRv = null;
        target.wordsRv = null;

        // Removing the listeners releases the anonymous classes that capture the activity.
        view7f0900ea.setOnClickListener(null);
        view7f0900ea = null;
        view7f09005c.setOnClickListener(null);
        view7f09005c = null;
    }
}
