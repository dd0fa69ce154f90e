/*
 * Connects PicArticleActivity's view fields to views in a layout, and routes clicks on six views
 * to the activity's single onClick(View) handler. The constructor looks up each view by id and
 * stores it in the activity field. It also keeps a private reference to every clickable view,
 * which unbind later uses to detach the listeners before it clears the activity fields. Construct
 * it once the layout holds all the required ids, and call unbind at most once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gyy.common.richedittext.view.RichEditText;
import com.brinoza.xiaoxiniu.R;

public class PicArticleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the binding as already
   * cleared.
   */
  private PicArticleActivity target;

  /**
   * These six view references are kept only so unbind can remove their click listeners; the ones
   * for btn_left, tip_parent and the two add buttons have no matching activity field.
   */
  private View btnRightClick;

  private View videoParentClick;

  private View btnLeftClick;

  private View tipParentClick;

  private View addVideoBtnClick;

  private View addPicBtnClick;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups throw.
   */
  public PicArticleActivity_ViewBinding(PicArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicArticleActivity_ViewBinding(final PicArticleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from source or, for the typed variants,
    // when the view has another class; the quoted text only names the binding in that error
    // message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // A view that is both a field and a click target is found once, cast into the field, then kept
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightClick = view;
    // Every listener forwards to the same target.onClick, which must tell sources apart by
    // v.getId(); the debouncing base suppresses clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.articleProgressParent = Utils.findRequiredViewAsType(source, R.id.article_progress_parent, "field 'articleProgressParent'", LinearLayout.class);
    target.articleProgressText = Utils.findRequiredViewAsType(source, R.id.article_progress_text, "field 'articleProgressText'", TextView.class);
    target.articleProgress = Utils.findRequiredViewAsType(source, R.id.article_progress, "field 'articleProgress'", ProgressBar.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.video_parent, "field 'videoParent' and method 'onClick'");
    target.videoParent = Utils.castView(view, R.id.video_parent, "field 'videoParent'", LinearLayout.class);
    videoParentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", RichEditText.class);
    target.inputTips = Utils.findRequiredViewAsType(source, R.id.input_tips, "field 'inputTips'", LinearLayout.class);
    target.insertActionParent = Utils.findRequiredViewAsType(source, R.id.insert_action_parent, "field 'insertActionParent'", LinearLayout.class);
    // btn_left, tip_parent and both add buttons are click-only: no activity field receives them.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_parent, "method 'onClick'");
    tipParentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_video_btn, "method 'onClick'");
    addVideoBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pic_btn, "method 'onClick'");
    addPicBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PicArticleActivity target = this.target;
    // A second unbind fails here instead of dereferencing click views that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.articleProgressParent = null;
    target.articleProgressText = null;
    target.articleProgress = null;
    target.titleEt = null;
    target.videoParent = null;
    target.contentEt = null;
    target.inputTips = null;
    target.insertActionParent = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity after unbinding.
    btnRightClick.setOnClickListener(null);
    btnRightClick = null;
    videoParentClick.setOnClickListener(null);
    videoParentClick = null;
    btnLeftClick.setOnClickListener(null);
    btnLeftClick = null;
    tipParentClick.setOnClickListener(null);
    tipParentClick = null;
    addVideoBtnClick.setOnClickListener(null);
    addVideoBtnClick = null;
    addPicBtnClick.setOnClickListener(null);
    addPicBtnClick = null;
  }
}
