/*
 * Binds the AddTemplateActivity layout to the activity's fields through ButterKnife. The
 * constructor finds each required view by id, casts it to its field type, and gives the save, back
 * and edit-drug buttons debounced listeners that all forward to target.onClick. unbind clears the
 * fields and listeners once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class AddTemplateActivity_ViewBinding implements Unbinder {
  private AddTemplateActivity target;

  /**
   * Held apart from target.saveBtn so unbind can detach the listener after that field is nulled.
   */
  private View saveBtnView;

  private View btnLeftView;

  /**
   * The edit-drug button has no activity field, so this reference is the only handle to its
   * listener.
   */
  private View btnEditDrugView;

  public AddTemplateActivity_ViewBinding(AddTemplateActivity target) {
    // Uses the decor view as the search root; a missing required id makes the lookup throw an
    // exception naming the field.
    this(target, target.getWindow().getDecorView());
  }

  public AddTemplateActivity_ViewBinding(final AddTemplateActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.drugTypeRv = Utils.findRequiredViewAsType(source, R.id.drug_type_rv, "field 'drugTypeRv'", RecyclerView.class);
    target.templateRv = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'templateRv'", RecyclerView.class);
    // Found once untyped because it backs both the saveBtn field and the click handler.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    // The debounce drops further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_drug, "method 'onClick'");
    btnEditDrugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddTemplateActivity target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.templateName = null;
    target.drugTypeRv = null;
    target.templateRv = null;
    target.saveBtn = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnEditDrugView.setOnClickListener(null);
    btnEditDrugView = null;
  }
}
