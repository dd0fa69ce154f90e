/*
 * Connects UserInfoActivity's fields to views through ButterKnife. The constructor looks up each
 * required view in the source view and assigns it to the matching activity field. Thirteen of
 * those views also get a debouncing click listener, and btn_left and btn_upload get a listener
 * with no field. All fifteen listeners call the activity's single onClick(View), which has to tell
 * them apart by id. unbind runs once: it nulls all forty-one fields, removes each listener and
 * keeps no reference to the activity.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind uses it as a guard against being called twice.
   */
  private UserInfoActivity target;

  /**
   * This field and the fourteen like it below hold the views that received click listeners, so
   * unbind can detach exactly those listeners.
   */
  private View btnRightClickView;

  private View serviceNumberClickView;

  private View btnExpertEditClickView;

  private View btnExpertAddClickView;

  private View btnIntroductionEditClickView;

  private View btnIntroductionAddClickView;

  private View btnIntroductionShowClickView;

  private View btnOutpatientEditClickView;

  private View btnOutpatientAddClickView;

  private View btnConsiliaEditClickView;

  private View btnConsiliaAddClickView;

  private View btnConsiliaMoreClickView;

  private View btnAppraiseMoreClickView;

  private View btnLeftClickView;

  private View btnUploadClickView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // beforehand.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws at once. The quoted text names the field in
    // that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // Views that are both a field and a click source are found once as a plain View. castView then
    // checks the type for the field, and the same view object gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightClickView = view;
    // The debouncing listener guards against rapid repeat taps. Every listener in this class
    // forwards to the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'headRl'", RelativeLayout.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.ptitleTv = Utils.findRequiredViewAsType(source, R.id.ptitle_tv, "field 'ptitleTv'", TextView.class);
    target.hospitalTv = Utils.findRequiredViewAsType(source, R.id.hospital_tv, "field 'hospitalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_number_tv, "field 'serviceNumberTv' and method 'onClick'");
    target.serviceNumberTv = Utils.castView(view, R.id.service_number_tv, "field 'serviceNumberTv'", TextView.class);
    serviceNumberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Label-only views, with no listener, use the single-step typed lookup.
    target.expertTips = Utils.findRequiredViewAsType(source, R.id.expert_tips, "field 'expertTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_expert_edit, "field 'btnExpertEdit' and method 'onClick'");
    target.btnExpertEdit = Utils.castView(view, R.id.btn_expert_edit, "field 'btnExpertEdit'", TextView.class);
    btnExpertEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_expert_add, "field 'btnExpertAdd' and method 'onClick'");
    // This add button is a LinearLayout while the matching edit button is a TextView, so the cast
    // type differs per id. A layout change must keep each id's class in step with these casts.
    target.btnExpertAdd = Utils.castView(view, R.id.btn_expert_add, "field 'btnExpertAdd'", LinearLayout.class);
    btnExpertAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each section, from expert through introduction, outpatient, consilia and appraise, binds its
    // own tips text, buttons and list or container in the same pattern.
    target.expertRv = Utils.findRequiredViewAsType(source, R.id.expert_rv, "field 'expertRv'", RecyclerView.class);
    target.introductionTips = Utils.findRequiredViewAsType(source, R.id.introduction_tips, "field 'introductionTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_introduction_edit, "field 'btnIntroductionEdit' and method 'onClick'");
    target.btnIntroductionEdit = Utils.castView(view, R.id.btn_introduction_edit, "field 'btnIntroductionEdit'", TextView.class);
    btnIntroductionEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_introduction_add, "field 'btnIntroductionAdd' and method 'onClick'");
    target.btnIntroductionAdd = Utils.castView(view, R.id.btn_introduction_add, "field 'btnIntroductionAdd'", LinearLayout.class);
    btnIntroductionAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.introductionParentLayout = Utils.findRequiredViewAsType(source, R.id.introduction_parent_layout, "field 'introductionParentLayout'", LinearLayout.class);
    target.introductionText = Utils.findRequiredViewAsType(source, R.id.introduction_text, "field 'introductionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_introduction_show, "field 'btnIntroductionShow' and method 'onClick'");
    // The show toggle is a LinearLayout click target. The text and arrow bound next to it are
    // separate, non-clickable views.
    target.btnIntroductionShow = Utils.castView(view, R.id.btn_introduction_show, "field 'btnIntroductionShow'", LinearLayout.class);
    btnIntroductionShowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.introductionShow = Utils.findRequiredViewAsType(source, R.id.introduction_show, "field 'introductionShow'", TextView.class);
    // Bound as a plain View with no cast, so the arrow may be any view class in the layout.
    target.btnIntroductionShowArrow = Utils.findRequiredView(source, R.id.btn_introduction_show_arrow, "field 'btnIntroductionShowArrow'");
    target.outpatientTips = Utils.findRequiredViewAsType(source, R.id.outpatient_tips, "field 'outpatientTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_outpatient_edit, "field 'btnOutpatientEdit' and method 'onClick'");
    target.btnOutpatientEdit = Utils.castView(view, R.id.btn_outpatient_edit, "field 'btnOutpatientEdit'", TextView.class);
    btnOutpatientEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_outpatient_add, "field 'btnOutpatientAdd' and method 'onClick'");
    target.btnOutpatientAdd = Utils.castView(view, R.id.btn_outpatient_add, "field 'btnOutpatientAdd'", LinearLayout.class);
    btnOutpatientAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.outpatientParentLayout = Utils.findRequiredViewAsType(source, R.id.outpatient_parent_layout, "field 'outpatientParentLayout'", LinearLayout.class);
    // Outpatient has two lists, outpatient_rv and examples_rv, and both are required.
    target.outpatientRv = Utils.findRequiredViewAsType(source, R.id.outpatient_rv, "field 'outpatientRv'", RecyclerView.class);
    target.examplesRv = Utils.findRequiredViewAsType(source, R.id.examples_rv, "field 'examplesRv'", RecyclerView.class);
    target.consiliaTips = Utils.findRequiredViewAsType(source, R.id.consilia_tips, "field 'consiliaTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_consilia_edit, "field 'btnConsiliaEdit' and method 'onClick'");
    target.btnConsiliaEdit = Utils.castView(view, R.id.btn_consilia_edit, "field 'btnConsiliaEdit'", TextView.class);
    btnConsiliaEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_consilia_add, "field 'btnConsiliaAdd' and method 'onClick'");
    target.btnConsiliaAdd = Utils.castView(view, R.id.btn_consilia_add, "field 'btnConsiliaAdd'", LinearLayout.class);
    btnConsiliaAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.consiliaParentLayout = Utils.findRequiredViewAsType(source, R.id.consilia_parent_layout, "field 'consiliaParentLayout'", LinearLayout.class);
    target.consiliaTagsRv = Utils.findRequiredViewAsType(source, R.id.consilia_tags_rv, "field 'consiliaTagsRv'", RecyclerView.class);
    target.consiliaRv = Utils.findRequiredViewAsType(source, R.id.consilia_rv, "field 'consiliaRv'", RecyclerView.class);
    // Dividing lines are bound as plain Views, with no type check beyond existence.
    target.consiliaMoreDividingLine = Utils.findRequiredView(source, R.id.consilia_more_dividing_line, "field 'consiliaMoreDividingLine'");
    // The consilia and appraise "more" rows are clickable containers. Their text labels,
    // consilia_more and appraise_more, are bound separately without listeners.
    view = Utils.findRequiredView(source, R.id.btn_consilia_more, "field 'btnConsiliaMore' and method 'onClick'");
    target.btnConsiliaMore = Utils.castView(view, R.id.btn_consilia_more, "field 'btnConsiliaMore'", LinearLayout.class);
    btnConsiliaMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.consiliaMore = Utils.findRequiredViewAsType(source, R.id.consilia_more, "field 'consiliaMore'", TextView.class);
    target.appraiseTips = Utils.findRequiredViewAsType(source, R.id.appraise_tips, "field 'appraiseTips'", TextView.class);
    target.appraiseParentLayout = Utils.findRequiredViewAsType(source, R.id.appraise_parent_layout, "field 'appraiseParentLayout'", LinearLayout.class);
    target.appraiseRv = Utils.findRequiredViewAsType(source, R.id.appraise_rv, "field 'appraiseRv'", RecyclerView.class);
    target.appraiseMoreDividingLine = Utils.findRequiredView(source, R.id.appraise_more_dividing_line, "field 'appraiseMoreDividingLine'");
    view = Utils.findRequiredView(source, R.id.btn_appraise_more, "field 'btnAppraiseMore' and method 'onClick'");
    target.btnAppraiseMore = Utils.castView(view, R.id.btn_appraise_more, "field 'btnAppraiseMore'", LinearLayout.class);
    btnAppraiseMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appraiseMore = Utils.findRequiredViewAsType(source, R.id.appraise_more, "field 'appraiseMore'", TextView.class);
    // btn_left and btn_upload have no field on the activity; only their clicks reach onClick.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last of the fifteen listeners set up here; unbind detaches each of them.
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
    btnUploadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // The target is captured and cleared before any field is touched, so a repeated unbind throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the activity holds no views
    // after unbind.
    target.title = null;
    target.btnRight = null;
    target.headRl = null;
    target.avatarIv = null;
    target.nameTv = null;
    target.ptitleTv = null;
    target.hospitalTv = null;
    target.serviceNumberTv = null;
    target.expertTips = null;
    target.btnExpertEdit = null;
    target.btnExpertAdd = null;
    target.expertRv = null;
    target.introductionTips = null;
    target.btnIntroductionEdit = null;
    target.btnIntroductionAdd = null;
    target.introductionParentLayout = null;
    target.introductionText = null;
    target.btnIntroductionShow = null;
    target.introductionShow = null;
    target.btnIntroductionShowArrow = null;
    target.outpatientTips = null;
    target.btnOutpatientEdit = null;
    target.btnOutpatientAdd = null;
    target.outpatientParentLayout = null;
    target.outpatientRv = null;
    target.examplesRv = null;
    target.consiliaTips = null;
    target.btnConsiliaEdit = null;
    target.btnConsiliaAdd = null;
    target.consiliaParentLayout = null;
    target.consiliaTagsRv = null;
    target.consiliaRv = null;
    target.consiliaMoreDividingLine = null;
    target.btnConsiliaMore = null;
    target.consiliaMore = null;
    target.appraiseTips = null;
    target.appraiseParentLayout = null;
    target.appraiseRv = null;
    target.appraiseMoreDividingLine = null;
    target.btnAppraiseMore = null;
    target.appraiseMore = null;

    // Each click view has its listener removed and its reference dropped. This releases the
    // anonymous listeners, which capture the activity.
    btnRightClickView.setOnClickListener(null);
    btnRightClickView = null;
    serviceNumberClickView.setOnClickListener(null);
    serviceNumberClickView = null;
    btnExpertEditClickView.setOnClickListener(null);
    btnExpertEditClickView = null;
    btnExpertAddClickView.setOnClickListener(null);
    btnExpertAddClickView = null;
    btnIntroductionEditClickView.setOnClickListener(null);
    btnIntroductionEditClickView = null;
    btnIntroductionAddClickView.setOnClickListener(null);
    btnIntroductionAddClickView = null;
    btnIntroductionShowClickView.setOnClickListener(null);
    btnIntroductionShowClickView = null;
    btnOutpatientEditClickView.setOnClickListener(null);
    btnOutpatientEditClickView = null;
    btnOutpatientAddClickView.setOnClickListener(null);
    btnOutpatientAddClickView = null;
    btnConsiliaEditClickView.setOnClickListener(null);
    btnConsiliaEditClickView = null;
    btnConsiliaAddClickView.setOnClickListener(null);
    btnConsiliaAddClickView = null;
    btnConsiliaMoreClickView.setOnClickListener(null);
    btnConsiliaMoreClickView = null;
    btnAppraiseMoreClickView.setOnClickListener(null);
    btnAppraiseMoreClickView = null;
    // Views bound only for clicks are released here too, even though the activity never held them
    // in fields.
    btnLeftClickView.setOnClickListener(null);
    btnLeftClickView = null;
    btnUploadClickView.setOnClickListener(null);
    btnUploadClickView = null;
  }
}
