/*
 * Connects the activity's annotated fields and its onClick method to views in the layout. The
 * constructor looks up each required view by id, assigns it into the target and wraps onClick in a
 * DebouncingOnClickListener on the right, fast-input, add and left buttons. unbind undoes this: it
 * drops the target, nulls its view fields and detaches those listeners.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class AddDoctorAssistantActivity_ViewBinding implements Unbinder {
  private AddDoctorAssistantActivity target;

  /**
   * Kept only so unbind can remove the listeners they carry.
   */
  private View btnRightView;
  private View fastInputBtnView;
  private View addBtnView;
  private View btnLeftView;

  public AddDoctorAssistantActivity_ViewBinding(AddDoctorAssistantActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddDoctorAssistantActivity_ViewBinding(final AddDoctorAssistantActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // Fails with this description if the id is missing from the layout; castView then checks the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.assistantNameEt = Utils.findRequiredViewAsType(source, R.id.assistant_name_et, "field 'assistantNameEt'", EditText.class);
    target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fast_input_btn, "field 'fastInputBtn' and method 'onClick'");
    target.fastInputBtn = Utils.castView(view, R.id.fast_input_btn, "field 'fastInputBtn'", RelativeLayout.class);
    fastInputBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fastInputText = Utils.findRequiredViewAsType(source, R.id.fast_input_text, "field 'fastInputText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", TextView.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left button gets only a listener and no field, since the activity declares no field for
    // it.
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
    AddDoctorAssistantActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.assistantNameEt = null;
    target.phoneNumEt = null;
    target.fastInputBtn = null;
    target.fastInputText = null;
    target.addBtn = null;

    // Detaching the listeners stops these views from reaching the activity through target.onClick
    // after unbinding.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    fastInputBtnView.setOnClickListener(null);
    fastInputBtnView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
