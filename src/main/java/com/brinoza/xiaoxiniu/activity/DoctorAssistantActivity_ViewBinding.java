/*
 * Wires DoctorAssistantActivity's annotated fields and its onClick handler to views under a given
 * root, and later undoes that wiring. Each required view is looked up by id and cast to its
 * field's type. The info row, the add button and the back button each get a listener that forwards
 * to target.onClick. Their view references are kept here so unbind can detach those listeners.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class DoctorAssistantActivity_ViewBinding implements Unbinder {
  private DoctorAssistantActivity target;

  private View assistantInfoParentView;

  private View addBtnView;

  private View btnLeftView;

  public DoctorAssistantActivity_ViewBinding(DoctorAssistantActivity target) {
    // Uses the activity window's decor view as the root, so every id is searched across the whole
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  public DoctorAssistantActivity_ViewBinding(final DoctorAssistantActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.assistantBgParent = Utils.findRequiredViewAsType(source, R.id.assistant_bg_parent, "field 'assistantBgParent'", LinearLayout.class);
    target.noAssistentParent = Utils.findRequiredViewAsType(source, R.id.no_assistent_parent, "field 'noAssistentParent'", LinearLayout.class);
    // This view serves both as a field and as a click source, so it is found once and then cast,
    // instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.assistant_info_parent, "field 'assistantInfoParent' and method 'onClick'");
    target.assistantInfoParent = Utils.castView(view, R.id.assistant_info_parent, "field 'assistantInfoParent'", RelativeLayout.class);
    assistantInfoParentView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onClick, on top of the
    // activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.assistantInfo = Utils.findRequiredViewAsType(source, R.id.assistant_info, "field 'assistantInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", TextView.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no field; only its listener is bound, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DoctorAssistantActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.assistantBgParent = null;
    target.noAssistentParent = null;
    target.assistantInfoParent = null;
    target.assistantInfo = null;
    target.addBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    assistantInfoParentView.setOnClickListener(null);
    assistantInfoParentView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
