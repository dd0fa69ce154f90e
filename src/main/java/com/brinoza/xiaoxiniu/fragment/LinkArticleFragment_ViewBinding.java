/*
 * Binds the title and link inputs and the send button of a LinkArticleFragment layout into its
 * fields. It also routes send-button clicks to the fragment's onClick through a debouncing
 * listener. unbind clears the fields and detaches that listener, and may run only once.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class LinkArticleFragment_ViewBinding implements Unbinder {
  private LinkArticleFragment target;

  private View sendBtnView;

  public LinkArticleFragment_ViewBinding(final LinkArticleFragment target, View source) {
    this.target = target;

    View view;
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.linkEt = Utils.findRequiredViewAsType(source, R.id.link_tv, "field 'linkEt'", EditText.class);
    // A single lookup feeds both the sendBtn field and the click listener. If the id is missing,
    // the error names both uses.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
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
    LinkArticleFragment target = this.target;
    // A repeated unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEt = null;
    target.linkEt = null;
    target.sendBtn = null;

    // Detaching the listener stops a view that lives on after unbind from calling onClick on the
    // fragment.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
