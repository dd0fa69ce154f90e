/*
 * Connects IMSiteActivity to its layout. The constructor finds each required view by id, writes it
 * into the activity's fields and routes the back and price buttons to the activity's onClick;
 * unbind undoes all of that. It keeps its own references to the two clickable views so that unbind
 * can detach their listeners.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class IMSiteActivity_ViewBinding implements Unbinder {
  private IMSiteActivity target;

  private View btnLeft;

  private View serviceBtn1;

  public IMSiteActivity_ViewBinding(IMSiteActivity target) {
    // Searches the whole window by using its decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public IMSiteActivity_ViewBinding(final IMSiteActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error that is thrown if the id is missing from the
    // layout.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.serviceFlag = Utils.findRequiredViewAsType(source, R.id.service_flag, "field 'serviceFlag'", TextView.class);
    target.serviceDescription1 = Utils.findRequiredViewAsType(source, R.id.service_description1, "field 'serviceDescription1'", TextView.class);
    target.btnCheck = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck'");
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    this.btnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_btn_1, "method 'onClick'");
    this.serviceBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IMSiteActivity target = this.target;
    // A second unbind call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.serviceFlag = null;
    target.serviceDescription1 = null;
    target.btnCheck = null;

    btnLeft.setOnClickListener(null);
    btnLeft = null;
    serviceBtn1.setOnClickListener(null);
    serviceBtn1 = null;
  }
}
