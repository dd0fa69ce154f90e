/*
 * Connects OutpatientEditActivity's layout views to its fields and sends clicks on the add, back
 * and save buttons to its single onClick, each through a DebouncingOnClickListener. The
 * constructor does every lookup. It keeps the target and the three clicked views so unbind can
 * later null the fields and detach the listeners, and unbind may run only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class OutpatientEditActivity_ViewBinding implements Unbinder {
  private OutpatientEditActivity target;

  private View hospitalAddBtnView;

  private View btnLeftView;

  private View saveBtnView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * before this object is built.
   */
  public OutpatientEditActivity_ViewBinding(OutpatientEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutpatientEditActivity_ViewBinding(final OutpatientEditActivity target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when an id is missing from the layout or
    // has the wrong view type, so a layout change fails here instead of leaving a null field.
    target.hospitalNameEt = Utils.findRequiredViewAsType(source, R.id.hospital_name_et, "field 'hospitalNameEt'", EditText.class);
    View view;
    // The add button is both a field and a click target, so it is looked up once, cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.hospital_add_btn, "field 'hospitalAddBtn' and method 'onClick'");
    target.hospitalAddBtn = Utils.castView(view, R.id.hospital_add_btn, "field 'hospitalAddBtn'", TextView.class);
    hospitalAddBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.hospitalRv = Utils.findRequiredViewAsType(source, R.id.hospital_rv, "field 'hospitalRv'", RecyclerView.class);
    target.addRv = Utils.findRequiredViewAsType(source, R.id.add_rv, "field 'addRv'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OutpatientEditActivity target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hospitalNameEt = null;
    target.hospitalAddBtn = null;
    target.hospitalRv = null;
    target.addRv = null;
    target.title = null;

    // Removing the listeners stops these views from holding references back to the activity
    // through their click callbacks.
    hospitalAddBtnView.setOnClickListener(null);
    hospitalAddBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
