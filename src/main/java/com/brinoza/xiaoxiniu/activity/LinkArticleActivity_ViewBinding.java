/*
 * Connects LinkArticleActivity's annotated fields to the views with matching ids under a source
 * view, by default the window's decor view. Clicks on five buttons are routed to the activity's
 * onClick through debouncing listeners. The clicked views are kept so unbind can detach their
 * listeners and clear the activity's view fields; unbind works only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class LinkArticleActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone, and a second
   * unbind throws.
   */
  private LinkArticleActivity target;

  /**
   * Each click view is retained only so unbind can remove its listener.
   */
  private View btnRightClick;

  private View btnPreviewClick;

  private View btnLeftClick;

  private View btnLinkPasteHelpClick;

  private View clearLinkBtnClick;

  public LinkArticleActivity_ViewBinding(LinkArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a missing id fails at bind time with a message naming the field
   * or method. btn_right and btn_preview are both assigned to fields and given listeners; the
   * other three views only get listeners.
   */
  public LinkArticleActivity_ViewBinding(final LinkArticleActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightClick = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, on top of
    // the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.linkTitleParent = Utils.findRequiredViewAsType(source, R.id.link_title_parent, "field 'linkTitleParent'", LinearLayout.class);
    target.linkTv = Utils.findRequiredViewAsType(source, R.id.link_tv, "field 'linkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_preview, "field 'btnPreview' and method 'onClick'");
    target.btnPreview = Utils.castView(view, R.id.btn_preview, "field 'btnPreview'", RelativeLayout.class);
    btnPreviewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hideWebview = Utils.findRequiredViewAsType(source, R.id.hide_webview, "field 'hideWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_link_paste_help, "method 'onClick'");
    btnLinkPasteHelpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_link_btn, "method 'onClick'");
    clearLinkBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clears the target first so a repeated call fails fast, then nulls the seven view fields and
    // removes all five click listeners.
    LinkArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.titleEt = null;
    target.linkTitleParent = null;
    target.linkTv = null;
    target.btnPreview = null;
    target.hideWebview = null;

    btnRightClick.setOnClickListener(null);
    btnRightClick = null;
    btnPreviewClick.setOnClickListener(null);
    btnPreviewClick = null;
    btnLeftClick.setOnClickListener(null);
    btnLeftClick = null;
    btnLinkPasteHelpClick.setOnClickListener(null);
    btnLinkPasteHelpClick = null;
    clearLinkBtnClick.setOnClickListener(null);
    clearLinkBtnClick = null;
  }
}
