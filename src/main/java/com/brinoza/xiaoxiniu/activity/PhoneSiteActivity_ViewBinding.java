/*
 * Binds a PhoneSiteActivity's layout to its fields and click handler, and undoes that binding on
 * unbind. The constructor looks up three text views into the target's fields and gives three
 * buttons debounced click listeners that all call target.onClick. It keeps those button views in
 * its own fields so unbind can detach the listeners later.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class PhoneSiteActivity_ViewBinding implements Unbinder {
  private PhoneSiteActivity target;

  private View view7f0900ea;

  private View view7f090585;

  private View view7f090586;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public PhoneSiteActivity_ViewBinding(PhoneSiteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneSiteActivity_ViewBinding(final PhoneSiteActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.dialFlag = Utils.findRequiredViewAsType(source, R.id.dial_flag, "field 'dialFlag'", TextView.class);
    target.serviceDescription2 = Utils.findRequiredViewAsType(source, R.id.service_description2, "field 'serviceDescription2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900ea = view;
    // The debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three buttons share this handler, so onClick must tell them apart by the view it
        // receives.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_btn_2, "method 'onClick'");
    view7f090585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_btn_3, "method 'onClick'");
    view7f090586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneSiteActivity target = this.target;
    // Clearing target below marks the binding as used, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dialFlag = null;
    target.serviceDescription2 = null;

    // Removing the listeners drops the view's hold on the anonymous classes that capture target.
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
    view7f090585.setOnClickListener(null);
    view7f090585 = null;
    view7f090586.setOnClickListener(null);
    view7f090586 = null;
  }
}
