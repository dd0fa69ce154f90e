/*
 * Binds a GreetingSiteActivity's views to its fields and sends clicks on five of those views to
 * its onClick method. The constructor finds each view by id under the source view and assigns it
 * to the matching target field. Each clickable view also gets a debouncing listener and is kept in
 * a private field of this binder. unbind later uses those private fields to remove the listeners
 * after nulling the target's fields. unbind may run only once, because a second call throws.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class GreetingSiteActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value marks that the bindings were already cleared.
   */
  private GreetingSiteActivity target;

  /**
   * Private copies of the clickable views are kept so unbind can still detach each listener after
   * the target's fields are nulled.
   */
  private View messageSiteBtnView;

  private View audioGreetingEditView;

  private View audioGreetingBtnView;

  private View btnLeftView;

  private View textGreetingEditView;

  public GreetingSiteActivity_ViewBinding(GreetingSiteActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GreetingSiteActivity_ViewBinding(final GreetingSiteActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    View view;
    // A single local is reused for every clickable view, so each view is looked up once and serves
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.greeting_site_btn, "field 'messageSiteBtn' and method 'onClick'");
    target.messageSiteBtn = view;
    messageSiteBtnView = view;
    // ButterKnife's DebouncingOnClickListener filters clicks that arrive in quick succession
    // before calling doClick, which forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textMessageContent = Utils.findRequiredViewAsType(source, R.id.text_greeting_content, "field 'textMessageContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audio_greeting_edit, "field 'audioGreetingEdit' and method 'onClick'");
    // castView checks that the view already found has the expected class, so a layout with a
    // different widget type fails here and not at first use.
    target.audioGreetingEdit = Utils.castView(view, R.id.audio_greeting_edit, "field 'audioGreetingEdit'", TextView.class);
    audioGreetingEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_greeting_btn, "field 'audioGreetingBtn' and method 'onClick'");
    target.audioGreetingBtn = Utils.castView(view, R.id.audio_greeting_btn, "field 'audioGreetingBtn'", LinearLayout.class);
    audioGreetingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.voiceGreetingIcon = Utils.findRequiredView(source, R.id.voice_greeting_icon, "field 'voiceGreetingIcon'");
    target.voiceAddIcon = Utils.findRequiredView(source, R.id.voice_add_icon, "field 'voiceAddIcon'");
    target.voiceGreetingText = Utils.findRequiredViewAsType(source, R.id.voice_greeting_text, "field 'voiceGreetingText'", TextView.class);
    // btn_left and text_greeting_edit get only a click handler. The activity has no field for
    // them, so btnLeftView and textGreetingEditView are the only references to them.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_greeting_edit, "method 'onClick'");
    textGreetingEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GreetingSiteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a later unbind call hits the guard above.
    this.target = null;

    target.title = null;
    target.messageSiteBtn = null;
    target.textMessageContent = null;
    target.audioGreetingEdit = null;
    target.audioGreetingBtn = null;
    target.voiceGreetingIcon = null;
    target.voiceAddIcon = null;
    target.voiceGreetingText = null;

    // Each listener holds the activity, so it is removed to drop that reference before the private
    // view field is nulled.
    messageSiteBtnView.setOnClickListener(null);
    messageSiteBtnView = null;
    audioGreetingEditView.setOnClickListener(null);
    audioGreetingEditView = null;
    audioGreetingBtnView.setOnClickListener(null);
    audioGreetingBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    textGreetingEditView.setOnClickListener(null);
    textGreetingEditView = null;
  }
}
