/*
 * Binds ExportPatientActivity's title, email field and tips text, and routes taps on btn_left and
 * btn_export through debounced listeners to its onClick. unbind clears those fields and listeners
 * and throws if it is called a second time.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class ExportPatientActivity_ViewBinding implements Unbinder {
  private ExportPatientActivity target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View btnLeftView;
  private View btnExportView;

  public ExportPatientActivity_ViewBinding(ExportPatientActivity target) {
    // Binds against the window's decor view, the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public ExportPatientActivity_ViewBinding(final ExportPatientActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_export, "method 'onClick'");
    btnExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExportPatientActivity target = this.target;
    // The target becomes null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.email = null;
    target.tipsTv = null;

    // Each removed listener had captured the activity, so removing it releases that reference.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnExportView.setOnClickListener(null);
    btnExportView = null;
  }
}
