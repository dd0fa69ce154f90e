/*
 * Wires a NoticePictureFragment to its views and sends clicks from three views to the fragment's
 * onClick, then undoes all of it in unbind. The constructor finds each required view in the source
 * view and stores it on the fragment where a field exists. It also keeps its own reference to each
 * clickable view and attaches a debouncing listener to it. unbind clears the fragment fields and
 * detaches those listeners, and it can succeed only once.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class NoticePictureFragment_ViewBinding implements Unbinder {
  private NoticePictureFragment target;

  /**
   * Held here so unbind can still detach the listener after the fragment's field has been set to
   * null.
   */
  private View noticeImgSelectBtnView;

  private View noticePicDeleteBtnView;

  private View sendBtnView;

  public NoticePictureFragment_ViewBinding(final NoticePictureFragment target, View source) {
    this.target = target;

    View view;
    // The fragment field is a plain View, so no cast is made here, unlike the delete button below.
    view = Utils.findRequiredView(source, R.id.notice_img_select_btn, "field 'noticeImgSelectBtn' and method 'onClick'");
    target.noticeImgSelectBtn = view;
    noticeImgSelectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noticeImg = Utils.findRequiredViewAsType(source, R.id.notice_img, "field 'noticeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notice_pic_delete_btn, "field 'noticePicDeleteBtn' and method 'onClick'");
    // castView fails if the view with this id is not a LinearLayout, so the layout must use that
    // type.
    target.noticePicDeleteBtn = Utils.castView(view, R.id.notice_pic_delete_btn, "field 'noticePicDeleteBtn'", LinearLayout.class);
    noticePicDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The send button has no field on the fragment, so only this binding keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onClick'");
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticePictureFragment target = this.target;
    // target is nulled on the first call, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeImgSelectBtn = null;
    target.noticeImg = null;
    target.noticePicDeleteBtn = null;

    noticeImgSelectBtnView.setOnClickListener(null);
    noticeImgSelectBtnView = null;
    noticePicDeleteBtnView.setOnClickListener(null);
    noticePicDeleteBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
