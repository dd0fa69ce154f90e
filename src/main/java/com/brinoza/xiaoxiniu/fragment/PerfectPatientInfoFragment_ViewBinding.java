/*
 * Connects PerfectPatientInfoFragment's twenty view fields to views found under a root view and
 * routes clicks from four buttons to its onClick. The constructor looks up each required view by
 * id and, except for the two sex check icons, casts it to the field's type. It also stores each
 * clickable view in a field of its own so that unbind can remove the listeners. All four listeners
 * call the same target.onClick with the clicked view. unbind nulls every field and stored view,
 * and it can run only once.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class PerfectPatientInfoFragment_ViewBinding implements Unbinder {
  private PerfectPatientInfoFragment target;

  /**
   * The four stored views belong to the sex_man_btn, sex_woman_btn, add_image and btn_ok clicks,
   * in the order they are bound below.
   */
  private View view7f090597;

  private View view7f090599;

  private View view7f09005f;

  private View view7f0900ec;

  public PerfectPatientInfoFragment_ViewBinding(final PerfectPatientInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.parentScrollView = Utils.findRequiredViewAsType(source, R.id.parent_scroll_view, "field 'parentScrollView'", ScrollView.class);
    target.dialectialBaseInfoLayout = Utils.findRequiredViewAsType(source, R.id.dialectial_base_info_layout, "field 'dialectialBaseInfoLayout'", LinearLayout.class);
    target.faceBaseInfoLayout = Utils.findRequiredViewAsType(source, R.id.face_base_info_layout, "field 'faceBaseInfoLayout'", LinearLayout.class);
    target.dialectialPatientInfoTv = Utils.findRequiredViewAsType(source, R.id.dialectial_patient_info_tv, "field 'dialectialPatientInfoTv'", TextView.class);
    // Field names need not match ids: here 'name' binds patient_name_et, and 'age' below binds
    // patient_age_et.
    target.name = Utils.findRequiredViewAsType(source, R.id.patient_name_et, "field 'name'", EditText.class);
    target.dialectialAliasEt = Utils.findRequiredViewAsType(source, R.id.dialectial_alaias_et, "field 'dialectialAliasEt'", EditText.class);
    target.faceAlaiasEt = Utils.findRequiredViewAsType(source, R.id.face_alaias_et, "field 'faceAlaiasEt'", EditText.class);
    // The two check icons are bound as plain View with no cast, so any view type with that id is
    // accepted.
    target.sexManCheckIcon = Utils.findRequiredView(source, R.id.sex_man_check_icon, "field 'sexManCheckIcon'");
    target.sexWomanCheckIcon = Utils.findRequiredView(source, R.id.sex_woman_check_icon, "field 'sexWomanCheckIcon'");
    target.age = Utils.findRequiredViewAsType(source, R.id.patient_age_et, "field 'age'", EditText.class);
    target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose, "field 'diagnose'", EditText.class);
    target.dialecticsParentLayout = Utils.findRequiredViewAsType(source, R.id.dialectics_parent_layout, "field 'dialecticsParentLayout'", LinearLayout.class);
    target.dialectial = Utils.findRequiredViewAsType(source, R.id.dialectial, "field 'dialectial'", EditText.class);
    target.specialLayout = Utils.findRequiredViewAsType(source, R.id.special_layout, "field 'specialLayout'", LinearLayout.class);
    target.special_rv = Utils.findRequiredViewAsType(source, R.id.special_rv, "field 'special_rv'", RecyclerView.class);
    target.symptom = Utils.findRequiredViewAsType(source, R.id.symptom, "field 'symptom'", EditText.class);
    target.allergic = Utils.findRequiredViewAsType(source, R.id.allergic, "field 'allergic'", EditText.class);
    target.using_medicle = Utils.findRequiredViewAsType(source, R.id.using_medicle, "field 'using_medicle'", EditText.class);
    target.simple_image_layout = Utils.findRequiredViewAsType(source, R.id.simple_image_layout, "field 'simple_image_layout'", RelativeLayout.class);
    target.image_rv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'image_rv'", RecyclerView.class);
    // These four buttons bind only a method and no field, so the stored views are the only handle
    // unbind has on them.
    view = Utils.findRequiredView(source, R.id.sex_man_btn, "method 'onClick'");
    view7f090597 = view;
    // Each listener is debounced and passes the clicked view on, so onClick receives the same view
    // that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_woman_btn, "method 'onClick'");
    view7f090599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_image, "method 'onClick'");
    view7f09005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view7f0900ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PerfectPatientInfoFragment target = this.target;
    // A second unbind throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on the view tree after unbind.
    target.parentScrollView = null;
    target.dialectialBaseInfoLayout = null;
    target.faceBaseInfoLayout = null;
    target.dialectialPatientInfoTv = null;
    target.name = null;
    target.dialectialAliasEt = null;
    target.faceAlaiasEt = null;
    target.sexManCheckIcon = null;
    target.sexWomanCheckIcon = null;
    target.age = null;
    target.diagnose = null;
    target.dialecticsParentLayout = null;
    target.dialectial = null;
    target.specialLayout = null;
    target.special_rv = null;
    target.symptom = null;
    target.allergic = null;
    target.using_medicle = null;
    target.simple_image_layout = null;
    target.image_rv = null;

    // Each listener is removed before its reference is dropped, so the buttons no longer call the
    // fragment.
    view7f090597.setOnClickListener(null);
    view7f090597 = null;
    view7f090599.setOnClickListener(null);
    view7f090599 = null;
    view7f09005f.setOnClickListener(null);
    view7f09005f = null;
    view7f0900ec.setOnClickListener(null);
    view7f0900ec = null;
  }
}
