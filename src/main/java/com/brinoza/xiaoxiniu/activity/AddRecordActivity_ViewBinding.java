/*
 * Binds the AddRecordActivity layout to the activity's fields through ButterKnife. The constructor
 * finds each required view by id under the source view, casts it to the field's type and stores it
 * on the target. It also gives the right and left title buttons debounced click listeners that
 * forward to target.onClick. unbind undoes this once: it nulls every field and detaches both
 * listeners. The two clickable views are kept in their own fields so their listeners can still be
 * reached after the target's fields are cleared.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class AddRecordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value is what makes a second unbind call fail.
   */
  private AddRecordActivity target;

  /**
   * Held apart from target.btnRight so unbind can still remove the listener after that field has
   * been nulled.
   */
  private View btnRightView;

  /**
   * The left button has no matching field on the activity, so this reference is the only handle to
   * its listener.
   */
  private View btnLeftView;

  public AddRecordActivity_ViewBinding(AddRecordActivity target) {
    // Searches from the window's decor view, so each id must exist somewhere in the activity's
    // content. A missing one makes the required lookup throw an exception that names the field
    // from the description string.
    this(target, target.getWindow().getDecorView());
  }

  public AddRecordActivity_ViewBinding(final AddRecordActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // This view backs both a field and a click handler, so it is found once untyped and then cast
    // separately for the field.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread has moved on, which damps double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.usageRecordRv = Utils.findRequiredViewAsType(source, R.id.usage_record_rv, "field 'usageRecordRv'", RecyclerView.class);
    target.recordsDrugParent = Utils.findRequiredViewAsType(source, R.id.records_drug_parent, "field 'recordsDrugParent'", LinearLayout.class);
    target.drugTypePic = Utils.findRequiredView(source, R.id.drug_type_pic, "field 'drugTypePic'");
    target.drugTitle = Utils.findRequiredViewAsType(source, R.id.drug_title, "field 'drugTitle'", TextView.class);
    target.medicationCount = Utils.findRequiredViewAsType(source, R.id.medication_count, "field 'medicationCount'", TextView.class);
    target.templateRv = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'templateRv'", RecyclerView.class);
    target.patentTemplateRv = Utils.findRequiredViewAsType(source, R.id.patent_template_rv, "field 'patentTemplateRv'", RecyclerView.class);
    target.medicationReduceParent = Utils.findRequiredViewAsType(source, R.id.medication_reduce_parent, "field 'medicationReduceParent'", LinearLayout.class);
    target.medicationReduce = Utils.findRequiredViewAsType(source, R.id.medication_reduce, "field 'medicationReduce'", TextView.class);
    target.medicationAddParent = Utils.findRequiredViewAsType(source, R.id.medication_add_parent, "field 'medicationAddParent'", LinearLayout.class);
    target.medicationAdd = Utils.findRequiredViewAsType(source, R.id.medication_add, "field 'medicationAdd'", TextView.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.descriptionEt = Utils.findRequiredViewAsType(source, R.id.description_et, "field 'descriptionEt'", EditText.class);
    target.tagsRv = Utils.findRequiredViewAsType(source, R.id.tags_rv, "field 'tagsRv'", RecyclerView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    // Looked up only for its listener; no activity field receives it.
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
    AddRecordActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.usageRecordRv = null;
    target.recordsDrugParent = null;
    target.drugTypePic = null;
    target.drugTitle = null;
    target.medicationCount = null;
    target.templateRv = null;
    target.patentTemplateRv = null;
    target.medicationReduceParent = null;
    target.medicationReduce = null;
    target.medicationAddParent = null;
    target.medicationAdd = null;
    target.titleEt = null;
    target.descriptionEt = null;
    target.tagsRv = null;
    target.imageRv = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
