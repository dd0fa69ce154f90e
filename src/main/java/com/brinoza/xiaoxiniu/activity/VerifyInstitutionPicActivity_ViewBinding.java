/*
 * Looks up the views of a VerifyInstitutionPicActivity layout, stores them in the activity's
 * fields and routes clicks on fourteen of them to the activity's single onClick method. The
 * constructor does all the lookups and listener wiring. unbind reverses it by nulling the
 * activity's fields and detaching every listener it installed. The two must be called in that
 * order, and unbind only once per binding, because the target reference doubles as the "still
 * bound" flag.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

/**
 * Construct one instance per activity instance; it keeps the references it needs to undo its own
 * wiring later.
 */
public class VerifyInstitutionPicActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; a null value means the bindings are
   * gone, and a later unbind call fails on it.
   */
  private VerifyInstitutionPicActivity target;

  /**
   * Each viewXXXX field keeps a view that received a click listener, so unbind can remove exactly
   * those listeners; only the submit button's view is kept here without a matching field on the
   * activity.
   */
  private View view7f0900ea;

  private View view7f0902b3;

  private View view7f0902b4;

  private View view7f0902b5;

  private View view7f0902b6;

  private View view7f0902b7;

  private View view7f0902b8;

  private View view7f0902b9;

  private View view7f0902ba;

  private View view7f0902bb;

  private View view7f0902bc;

  private View view7f0902bd;

  private View view7f0902be;

  private View view7f09060c;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, otherwise the required lookups below throw.
   */
  public VerifyInstitutionPicActivity_ViewBinding(VerifyInstitutionPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * For each id, finds the view under source, casts it to the declared widget type, assigns it to
   * the activity's field and, where clicks are handled, installs a listener; a missing id or wrong
   * type throws IllegalStateException and stops binding partway.
   */
  public VerifyInstitutionPicActivity_ViewBinding(final VerifyInstitutionPicActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception message when the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", LinearLayout.class);
    view7f0900ea = view;
    // Every listener here forwards to the same target.onClick, so the activity must tell clicks
    // apart by the view passed in; the debouncing listener filters out rapid repeated clicks
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling use the one-step lookup-and-cast, and nothing is retained for
    // them in this binding.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.licenseBtn = Utils.findRequiredViewAsType(source, R.id.license_btn, "field 'licenseBtn'", TextView.class);
    target.certificateBtn = Utils.findRequiredViewAsType(source, R.id.certificate_btn, "field 'certificateBtn'", TextView.class);
    target.licenseParent = Utils.findRequiredViewAsType(source, R.id.license_parent, "field 'licenseParent'", LinearLayout.class);
    // group2 has two image slots, each paired with its own delete button, plus two sample images,
    // all clickable.
    view = Utils.findRequiredView(source, R.id.group2_img1, "field 'group2Img1' and method 'onClick'");
    target.group2Img1 = Utils.castView(view, R.id.group2_img1, "field 'group2Img1'", ImageView.class);
    view7f0902b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group2_img1_delete_btn, "field 'group2Img1DeleteBtn' and method 'onClick'");
    target.group2Img1DeleteBtn = Utils.castView(view, R.id.group2_img1_delete_btn, "field 'group2Img1DeleteBtn'", LinearLayout.class);
    view7f0902b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group2_img2, "field 'group2Img2' and method 'onClick'");
    target.group2Img2 = Utils.castView(view, R.id.group2_img2, "field 'group2Img2'", ImageView.class);
    view7f0902b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group2_img2_delete_btn, "field 'group2Img2DeleteBtn' and method 'onClick'");
    target.group2Img2DeleteBtn = Utils.castView(view, R.id.group2_img2_delete_btn, "field 'group2Img2DeleteBtn'", LinearLayout.class);
    view7f0902b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group2_sample1, "field 'group2Sample1' and method 'onClick'");
    target.group2Sample1 = Utils.castView(view, R.id.group2_sample1, "field 'group2Sample1'", ImageView.class);
    view7f0902b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group2_sample2, "field 'group2Sample2' and method 'onClick'");
    target.group2Sample2 = Utils.castView(view, R.id.group2_sample2, "field 'group2Sample2'", ImageView.class);
    view7f0902b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // certificateParent is bound between the group2 and group3 views, matching the lookup order of
    // the other fields; order matters only in that an early failure leaves later fields unset.
    target.certificateParent = Utils.findRequiredViewAsType(source, R.id.certificate_parent, "field 'certificateParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.group3_img1, "field 'group3Img1' and method 'onClick'");
    target.group3Img1 = Utils.castView(view, R.id.group3_img1, "field 'group3Img1'", ImageView.class);
    view7f0902b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group3_img1_delete_btn, "field 'group3Img1DeleteBtn' and method 'onClick'");
    target.group3Img1DeleteBtn = Utils.castView(view, R.id.group3_img1_delete_btn, "field 'group3Img1DeleteBtn'", LinearLayout.class);
    view7f0902ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group3_img2, "field 'group3Img2' and method 'onClick'");
    target.group3Img2 = Utils.castView(view, R.id.group3_img2, "field 'group3Img2'", ImageView.class);
    view7f0902bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group3_img2_delete_btn, "field 'group3Img2DeleteBtn' and method 'onClick'");
    target.group3Img2DeleteBtn = Utils.castView(view, R.id.group3_img2_delete_btn, "field 'group3Img2DeleteBtn'", LinearLayout.class);
    view7f0902bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group3_sample1, "field 'group3Sample1' and method 'onClick'");
    target.group3Sample1 = Utils.castView(view, R.id.group3_sample1, "field 'group3Sample1'", ImageView.class);
    view7f0902bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group3_sample2, "field 'group3Sample2' and method 'onClick'");
    target.group3Sample2 = Utils.castView(view, R.id.group3_sample2, "field 'group3Sample2'", ImageView.class);
    view7f0902be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit button is looked up without a cast because it has no field on the activity; it
    // exists here only to receive clicks.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    view7f09060c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field before anything else means a second unbind
    // call throws at once instead of touching already-nulled views.
    VerifyInstitutionPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after unbinding; any of its code
    // that runs later must expect null here.
    target.btnLeft = null;
    target.title = null;
    target.licenseBtn = null;
    target.certificateBtn = null;
    target.licenseParent = null;
    target.group2Img1 = null;
    target.group2Img1DeleteBtn = null;
    target.group2Img2 = null;
    target.group2Img2DeleteBtn = null;
    target.group2Sample1 = null;
    target.group2Sample2 = null;
    target.certificateParent = null;
    target.group3Img1 = null;
    target.group3Img1DeleteBtn = null;
    target.group3Img2 = null;
    target.group3Img2DeleteBtn = null;
    target.group3Sample1 = null;
    target.group3Sample2 = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer keep it reachable; this relies on the constructor having completed, since
    // these fields are only set there.
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
    view7f0902b3.setOnClickListener(null);
    view7f0902b3 = null;
    view7f0902b4.setOnClickListener(null);
    view7f0902b4 = null;
    view7f0902b5.setOnClickListener(null);
    view7f0902b5 = null;
    view7f0902b6.setOnClickListener(null);
    view7f0902b6 = null;
    view7f0902b7.setOnClickListener(null);
    view7f0902b7 = null;
    view7f0902b8.setOnClickListener(null);
    view7f0902b8 = null;
    view7f0902b9.setOnClickListener(null);
    view7f0902b9 = null;
    view7f0902ba.setOnClickListener(null);
    view7f0902ba = null;
    view7f0902bb.setOnClickListener(null);
    view7f0902bb = null;
    view7f0902bc.setOnClickListener(null);
    view7f0902bc = null;
    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
    view7f09060c.setOnClickListener(null);
    view7f09060c = null;
  }
}
