/*
 * Connects CaseHistoryDetailActivity to its inflated layout: the constructor finds each view by id
 * and stores it in the activity's matching field, then attaches a debounced click listener to the
 * back button that forwards to the activity's onClick. unbind undoes this, nulling every field it
 * set and detaching that listener. It works once only; a second call finds target already null and
 * throws IllegalStateException.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class CaseHistoryDetailActivity_ViewBinding implements Unbinder {
  private CaseHistoryDetailActivity target;

  /**
   * Held so that unbind can remove the listener it attached here.
   */
  private View btnLeftView;

  /**
   * The window's decor view is used as the root, so every id is looked up across the whole window
   * content.
   */
  public CaseHistoryDetailActivity_ViewBinding(CaseHistoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The required-view helpers fail when an id is missing or has the wrong type, quoting the given
   * field description, so a layout that loses one of these ids fails at bind time rather than
   * later.
   */
  public CaseHistoryDetailActivity_ViewBinding(final CaseHistoryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose, "field 'diagnose'", TextView.class);
    target.dialectial = Utils.findRequiredViewAsType(source, R.id.dialectial, "field 'dialectial'", TextView.class);
    target.symptom = Utils.findRequiredViewAsType(source, R.id.symptom, "field 'symptom'", TextView.class);
    target.desperateTimesParentLayout = Utils.findRequiredViewAsType(source, R.id.desperate_times_parent_layout, "field 'desperateTimesParentLayout'", LinearLayout.class);
    target.desperateTimes = Utils.findRequiredViewAsType(source, R.id.desperate_times, "field 'desperateTimes'", TextView.class);
    target.allergic = Utils.findRequiredViewAsType(source, R.id.allergic, "field 'allergic'", TextView.class);
    target.using_medicle = Utils.findRequiredViewAsType(source, R.id.using_medicle, "field 'using_medicle'", TextView.class);
    target.caseHistoryImgRv = Utils.findRequiredViewAsType(source, R.id.case_history_img_rv, "field 'caseHistoryImgRv'", RecyclerView.class);
    // These placeholders only have their visibility toggled, so they are looked up as plain View
    // with no cast.
    target.caseHistoryNone = Utils.findRequiredView(source, R.id.case_history_none, "field 'caseHistoryNone'");
    target.otherImgRv = Utils.findRequiredViewAsType(source, R.id.other_img_rv, "field 'otherImgRv'", RecyclerView.class);
    target.otherImgNone = Utils.findRequiredView(source, R.id.other_img_none, "field 'otherImgNone'");
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CaseHistoryDetailActivity target = this.target;
    // A null target means the bindings were already cleared; this makes a repeated call fail at
    // once instead of working on nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this object stops referring to the activity; the local copy is used to
    // reset the fields below.
    this.target = null;

    target.title = null;
    target.avatarIv = null;
    target.nickname = null;
    target.gender = null;
    target.age = null;
    target.diagnose = null;
    target.dialectial = null;
    target.symptom = null;
    target.desperateTimesParentLayout = null;
    target.desperateTimes = null;
    target.allergic = null;
    target.using_medicle = null;
    target.caseHistoryImgRv = null;
    target.caseHistoryNone = null;
    target.otherImgRv = null;
    target.otherImgNone = null;

    // Detaching the listener drops its reference to the activity, which the anonymous listener
    // captured.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
