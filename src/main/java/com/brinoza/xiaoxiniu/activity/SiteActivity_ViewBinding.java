/*
 * Wires SiteActivity's views: the constructor looks up title and pushSiteBtn into the activity's
 * fields and gives each of the five clickable views a DebouncingOnClickListener that forwards to
 * SiteActivity.onClick. Each clicked view is kept in its own field so unbind can detach its
 * listener. unbind may run only once, since a second call throws.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

/**
 * Binds SiteActivity's two fields and routes all five buttons to its onClick.
 */
public class SiteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private SiteActivity target;

  /**
   * Holds btn_left; the following view fields hold push_site_btn, pwd_site_btn, logout_btn and
   * destory_account_btn in that order, each kept only so unbind can clear its listener.
   */
  private View view2131296490;

  private View view2131297524;

  private View view2131297532;

  private View view2131297123;

  private View view2131296430;

  @UiThread
  public SiteActivity_ViewBinding(SiteActivity target) {
    // Looks views up from the window's decor view, so every id bound below must be present in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SiteActivity_ViewBinding(final SiteActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field or method for the error raised when the required view is absent.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // push_site_btn is both a bound field and a click source, so it is stored in pushSiteBtn and
    // in its own view field.
    view = Utils.findRequiredView(source, R.id.push_site_btn, "field 'pushSiteBtn' and method 'onClick'");
    target.pushSiteBtn = view;
    view2131297524 = view;
    // All five listeners call the same onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_site_btn, "method 'onClick'");
    view2131297532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.destory_account_btn, "method 'onClick'");
    view2131296430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onClick'");
    view2131297123 = view;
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
    SiteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pushSiteBtn = null;

    // Clearing the listeners stops the views from calling back into the released activity.
    view2131297524.setOnClickListener(null);
    view2131297524 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131297123.setOnClickListener(null);
    view2131297123 = null;
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
  }
}
