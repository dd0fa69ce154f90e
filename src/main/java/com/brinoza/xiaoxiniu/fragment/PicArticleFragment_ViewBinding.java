/*
 * Binds the views of PicArticleFragment's layout into the fragment's fields and sends clicks on
 * four of them to the fragment's onClick. unbind undoes both steps. The constructor looks up each
 * id under the given root view and casts it to the field's type. For each clickable id it also
 * keeps the view in a private field, so unbind can later remove that view's listener. unbind may
 * run only once, and afterwards the fragment holds no view references.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gyy.common.richedittext.view.RichEditText;
import com.brinoza.xiaoxiniu.R;

public class PicArticleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already released.
   */
  private PicArticleFragment target;

  /**
   * Kept only so unbind can remove the listener, since video_parent is also stored in the
   * fragment's own field.
   */
  private View videoParentClickView;

  private View sendBtnClickView;

  /**
   * add_video_btn and add_pic_btn have no field on the fragment, so these references are the only
   * handles kept to them.
   */
  private View addVideoBtnClickView;

  private View addPicBtnClickView;

  @UiThread
  public PicArticleFragment_ViewBinding(final PicArticleFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description when the id is not found under source or the
    // view is not of the given class.
    target.articleProgressParent = Utils.findRequiredViewAsType(source, R.id.article_progress_parent, "field 'articleProgressParent'", LinearLayout.class);
    target.articleProgressText = Utils.findRequiredViewAsType(source, R.id.article_progress_text, "field 'articleProgressText'", TextView.class);
    target.articleProgress = Utils.findRequiredViewAsType(source, R.id.article_progress, "field 'articleProgress'", ProgressBar.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    // video_parent fills a field and also gets a listener, so it is looked up once and then cast,
    // not looked up twice.
    view = Utils.findRequiredView(source, R.id.video_parent, "field 'videoParent' and method 'onClick'");
    target.videoParent = Utils.castView(view, R.id.video_parent, "field 'videoParent'", LinearLayout.class);
    videoParentClickView = view;
    // Clicks go through a debouncing listener, so a second quick tap is dropped before it reaches
    // target.onClick. The fragment tells the four views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", RichEditText.class);
    target.inputTips = Utils.findRequiredViewAsType(source, R.id.input_tips, "field 'inputTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    sendBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.insertActionParent = Utils.findRequiredViewAsType(source, R.id.insert_action_parent, "field 'insertActionParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_video_btn, "method 'onClick'");
    addVideoBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pic_btn, "method 'onClick'");
    addPicBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicArticleFragment target = this.target;
    // A second unbind call throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleProgressParent = null;
    target.articleProgressText = null;
    target.articleProgress = null;
    target.titleEt = null;
    target.videoParent = null;
    target.contentEt = null;
    target.inputTips = null;
    target.sendBtn = null;
    target.insertActionParent = null;

    // Removing the listeners stops the views from referring back to the fragment once it is
    // released.
    videoParentClickView.setOnClickListener(null);
    videoParentClickView = null;
    sendBtnClickView.setOnClickListener(null);
    sendBtnClickView = null;
    addVideoBtnClickView.setOnClickListener(null);
    addVideoBtnClickView = null;
    addPicBtnClickView.setOnClickListener(null);
    addPicBtnClickView = null;
  }
}
