/*
 * Connects SkillActivity's annotated fields to views in its layout. Taps on the back, right-hand
 * title and custom-skill buttons all go to the activity's single onClick, which must tell them
 * apart by view id. The constructor fails if any view is missing. unbind clears the fields,
 * detaches all three listeners, and may run only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

/**
 * Binds SkillActivity's title bar and the two disease lists, and routes the back, save and
 * custom-skill buttons to its onClick.
 */
public class SkillActivity_ViewBinding implements Unbinder {
  private SkillActivity target;

  /**
   * Click-bound views are kept here so unbind can detach their listeners. btn_left has no field on
   * the activity, so this is its only reference.
   */
  private View btnRightView;

  private View customSkillBtnView;

  private View btnLeftView;

  public SkillActivity_ViewBinding(SkillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SkillActivity_ViewBinding(final SkillActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // btn_right is both a field and a click target. It is found once as a View and then cast, and
    // that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // titleDividing stays a plain View, so no cast is done.
    target.titleDividing = Utils.findRequiredView(source, R.id.title_dividing, "field 'titleDividing'");
    view = Utils.findRequiredView(source, R.id.custom_skill_btn, "field 'customSkillBtn' and method 'onClick'");
    target.customSkillBtn = Utils.castView(view, R.id.custom_skill_btn, "field 'customSkillBtn'", TextView.class);
    customSkillBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.diseaseRv = Utils.findRequiredViewAsType(source, R.id.disease_rv, "field 'diseaseRv'", RecyclerView.class);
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
    SkillActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.titleDividing = null;
    target.customSkillBtn = null;
    target.recyclerView = null;
    target.diseaseRv = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    customSkillBtnView.setOnClickListener(null);
    customSkillBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
