/*
 * Connects AddDiagnosisCaseActivity's annotated fields and click handler to the views in a given
 * root, using ButterKnife's Utils lookups that throw when a required view is missing. Both buttons
 * route into the same onClick through debouncing listeners. unbind clears the fields and listeners
 * and may be called only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class AddDiagnosisCaseActivity_ViewBinding implements Unbinder {
  private AddDiagnosisCaseActivity target;

  private View btnRightView;
  private View btnLeftView;

  public AddDiagnosisCaseActivity_ViewBinding(AddDiagnosisCaseActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddDiagnosisCaseActivity_ViewBinding(final AddDiagnosisCaseActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.descriptionEt = Utils.findRequiredViewAsType(source, R.id.description_et, "field 'descriptionEt'", EditText.class);
    target.tagsRv = Utils.findRequiredViewAsType(source, R.id.tags_rv, "field 'tagsRv'", RecyclerView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    // The left button has no field; it is only looked up to attach the click handler.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddDiagnosisCaseActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.titleEt = null;
    target.descriptionEt = null;
    target.tagsRv = null;
    target.imageRv = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
