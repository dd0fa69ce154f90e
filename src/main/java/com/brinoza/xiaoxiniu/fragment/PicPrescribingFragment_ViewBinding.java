/*
 * Connects PicPrescribingFragment to its layout. Eight views are looked up under the root and
 * stored in the fragment's fields. Clicks on more_btn and submit_btn pass through debouncing
 * listeners to the fragment's onClick, which tells them apart by id. unbind reverses this once by
 * nulling the fields and removing both listeners, and a second call throws.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class PicPrescribingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PicPrescribingFragment target;

  private View moreBtnClickView;

  /**
   * submit_btn has no field on the fragment, so this is the only reference kept for removing its
   * listener.
   */
  private View submitBtnClickView;

  @UiThread
  public PicPrescribingFragment_ViewBinding(final PicPrescribingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description when the id is not found or the view has a
    // different class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.drugTypeRv = Utils.findRequiredViewAsType(source, R.id.drug_type_rv, "field 'drugTypeRv'", RecyclerView.class);
    target.ruleTips = Utils.findRequiredViewAsType(source, R.id.rule_tips, "field 'ruleTips'", TextView.class);
    target.timeTips = Utils.findRequiredViewAsType(source, R.id.time_tips, "field 'timeTips'", TextView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", LinearLayout.class);
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'historyRv'", RecyclerView.class);
    // more_btn fills a field and also gets a listener, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'onClick'");
    target.moreBtn = Utils.castView(view, R.id.more_btn, "field 'moreBtn'", LinearLayout.class);
    moreBtnClickView = view;
    // The debouncing listener drops a second quick tap, so a double tap on submit does not reach
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitBtnClickView = view;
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
    PicPrescribingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.drugTypeRv = null;
    target.ruleTips = null;
    target.timeTips = null;
    target.imageRv = null;
    target.historyLayout = null;
    target.historyRv = null;
    target.moreBtn = null;

    // Removing the listeners breaks the views' link back to the fragment.
    moreBtnClickView.setOnClickListener(null);
    moreBtnClickView = null;
    submitBtnClickView.setOnClickListener(null);
    submitBtnClickView = null;
  }
}
