/*
 * Wires `EditReplyAudioActivity`'s annotated fields and click handler to the views in its layout.
 * The constructor finds each required view under a root view and assigns it to the activity field.
 * Four of these views get debounced click listeners that forward to `target.onClick`, and those
 * views are kept in fields. `unbind` then clears the activity's view fields and removes those four
 * listeners. It must be called at most once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class EditReplyAudioActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which is how a second `unbind` call is detected.
   */
  private EditReplyAudioActivity target;

  /**
   * The four view fields below keep the clickable views so that `unbind` can detach their
   * listeners.
   */
  private View view2131296501;

  private View view2131298183;

  private View view2131296490;

  private View view2131296665;

  /**
   * Uses the window's decor view as the root in which every view is searched.
   */
  public EditReplyAudioActivity_ViewBinding(EditReplyAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * `findRequiredView` throws, with the quoted field description, if a view id is missing from the
   * layout. A layout without any of these ids therefore fails here rather than later.
   */
  public EditReplyAudioActivity_ViewBinding(final EditReplyAudioActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    view2131296501 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to `onClick`,
    // on top of the activity's own `isFastClick` check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.greetingVoiceParent = Utils.findRequiredViewAsType(source, R.id.greeting_voice_parent, "field 'greetingVoiceParent'", ConstraintLayout.class);
    target.durationLabel = Utils.findRequiredViewAsType(source, R.id.voice_duration, "field 'durationLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_container, "field 'containerView' and method 'onClick'");
    target.containerView = Utils.castView(view, R.id.voice_container, "field 'containerView'", LinearLayout.class);
    view2131298183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.playIcon = Utils.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
    target.guideTipsTv = Utils.findRequiredViewAsType(source, R.id.guide_tips_tv, "field 'guideTipsTv'", TextView.class);
    target.audioRecordBtn = Utils.findRequiredViewAsType(source, R.id.audio_record_btn, "field 'audioRecordBtn'", Button.class);
    target.audioAnimLayout = Utils.findRequiredViewAsType(source, R.id.audio_anim_layout, "field 'audioAnimLayout'", LinearLayout.class);
    target.timerIcon = Utils.findRequiredView(source, R.id.timer_icon, "field 'timerIcon'");
    target.timerTip = Utils.findRequiredViewAsType(source, R.id.timer_tip, "field 'timerTip'", TextView.class);
    // `btn_left` and `delete_btn` have no field on the activity; they are only looked up so their
    // clicks reach `onClick`.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onClick'");
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditReplyAudioActivity target = this.target;
    // A second `unbind` throws because `target` was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views once binding ends.
    target.title = null;
    target.btnRight = null;
    target.greetingVoiceParent = null;
    target.durationLabel = null;
    target.containerView = null;
    target.playIcon = null;
    target.guideTipsTv = null;
    target.audioRecordBtn = null;
    target.audioAnimLayout = null;
    target.timerIcon = null;
    target.timerTip = null;

    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131298183.setOnClickListener(null);
    view2131298183 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
  }
}
