/*
 * Shows a centered dialog with a title, body text, OK, cancel and close buttons, each entering and
 * leaving through animations played on the dialog's content view. onCreate finds the views and
 * wires the buttons. Every button records which one was pressed in DISSMISS_TYPE and starts the
 * exit animation, and only when that animation ends is the window dismissed and the matching
 * CustomDialogOnClickListener callback run. The chainable setters touch views that onCreate looks
 * up, so they must be called after show() or create() has run onCreate, or they fail on null
 * fields.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;

public class CustomDialog extends Dialog {

    private TextView dialog_button_ok;
    private View dialog_close_btn;
    private TextView dialog_button_cancel;

    private TextView dialog_title_text;
    private TextView dialog_content_text;
    private View dialog_dividingline;

    private CustomDialogOnClickListener customDialogOnClickListener;

    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;

    private View dialogView;

    /**
     * Which button started the exit animation: "ok_btn", "cancle_btn" or "close_btn". It stays ""
     * until a button is pressed and is read only when the exit animation ends.
     */
    private String DISSMISS_TYPE = "";

    private Context context;

    public CustomDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_layout);
        setCanceledOnTouchOutside(false);
        // The content frame inside the decor view holds the whole inflated layout, so both
        // animations move the dialog's entire body.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_close_btn = findViewById(R.id.dialog_close_btn);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_content_text = findViewById(R.id.dialog_content_text);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);

        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this.getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this.getContext(), R.anim.custom_dialog_out);

        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs the base Dialog.dismiss on a later pass of the message queue, after
                // this callback has returned, so the listener calls below run before the window
                // goes away.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomDialog.super.dismiss();
                    }
                });
                // With no listener set, the posted dismiss above is the only effect. With one, OK
                // and cancel each get their own callback, and the close button falls through to an
                // immediate dismiss.
                if (customDialogOnClickListener != null) {
                    if (DISSMISS_TYPE.equals("ok_btn")) {
                        customDialogOnClickListener.okBtnOnClickLinster();
                    } else if (DISSMISS_TYPE.equals("cancle_btn")) {
                        customDialogOnClickListener.cancelBtnOnClickLinster();
                    } else {
                        CustomDialog.this.dismiss();
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // startAnimation only schedules the animation, and its end callback comes on a later
        // frame, so the type set on the next line is already in place when onAnimationEnd reads
        // it; the same holds for the other two buttons.
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });

        dialog_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "close_btn";
            }
        });

        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });


    }

    /**
     * Held in a field and read only when the exit animation ends, so it can be set or replaced any
     * time before a button is pressed.
     */
    public void setOnClickListener(CustomDialogOnClickListener onClickListener) {
        customDialogOnClickListener = onClickListener;
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the entry animation replays each time the dialog is shown again
        // after being dismissed.
        dialogView.startAnimation(dialogInAnim);
    }

    public CustomDialog setCustomTitleText(String titleNameText) {
        // An empty string hides the title, while null is passed to setText instead. The else
        // branch never makes the view visible again, so a title hidden by an earlier empty string
        // stays hidden.
        if (titleNameText != null && titleNameText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleNameText);
        }
        return this;
    }

    public CustomDialog setCustomTitleTextSize(float dimension) {
        // The single-argument setTextSize reads the value in scaled pixels (sp).
        dialog_title_text.setTextSize(dimension);
        return this;
    }

    public CustomDialog setCustomContentText(String contentText) {
        // Unlike the title, a non-empty body is made visible again, so the text can be hidden and
        // restored. The string is parsed as HTML, so markup such as <b> is rendered rather than
        // shown.
        if (contentText != null && contentText.equals("")) {
            dialog_content_text.setVisibility(View.GONE);
        } else {
            dialog_content_text.setVisibility(View.VISIBLE);
            dialog_content_text.setText(Html.fromHtml(contentText));
        }
        return this;
    }

    public CustomDialog setCustomContentText(Spanned contentText) {
        if (contentText != null && contentText.length() == 0) {
            dialog_content_text.setVisibility(View.GONE);
        } else {
            dialog_content_text.setVisibility(View.VISIBLE);
            // LinkMovementMethod makes clickable spans in the text respond to taps, and the fully
            // transparent highlight color keeps a tapped link from being painted with a selection
            // box.
            dialog_content_text.setMovementMethod(LinkMovementMethod.getInstance());
            dialog_content_text.setText(contentText);
            dialog_content_text.setHighlightColor(Color.parseColor("#00000000"));
        }
        return this;
    }

    public CustomDialog setCustomContentSizeGravity(Context ctx, int contentTextSize, int gravity) {
        // Here the size is in density-independent pixels, not the sp used by the title setter.
        dialog_content_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) contentTextSize);
        dialog_content_text.setGravity(gravity);
        return this;
    }

    public CustomDialog setCustomContentGravity(int gravity) {
        dialog_content_text.setGravity(gravity);
        return this;
    }


    public CustomDialog setCustomContentBlod(boolean isFakeBoldText) {
        // defaultFromStyle returns the default font family in the chosen style, so any custom
        // typeface already on the body is replaced.
        dialog_content_text.setTypeface(Typeface.defaultFromStyle(isFakeBoldText ? Typeface.BOLD : Typeface.NORMAL));
        return this;
    }

    public CustomDialog setCustomOkBtnText(String okBtnName) {
        // An empty label hides the OK button together with the shared dividing line. The cancel
        // setter hides the same line, so the divider disappears as soon as either label is set to
        // an empty string, and nothing here shows it again.
        if (okBtnName != null && okBtnName.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(okBtnName);
        }
        return this;
    }

    public CustomDialog showCloseBtn(boolean isShow) {
        if (isShow) {
            dialog_close_btn.setVisibility(View.VISIBLE);
        } else {
            dialog_close_btn.setVisibility(View.GONE);
        }
        return this;
    }

    public CustomDialog setCustomOkBtnBg(int drawable) {
        dialog_button_ok.setBackgroundResource(drawable);
        return this;
    }

    public CustomDialog setCustomOkBtnTextColor(Context ctx, int textColor) {
        // textColor is a color resource id, resolved through ctx's resources, not a packed ARGB
        // value.
        dialog_button_ok.setTextColor(ctx.getResources().getColor(textColor));
        return this;
    }

    public CustomDialog setCustomCancleBtnText(String cancelBtnName) {
        if (cancelBtnName != null && cancelBtnName.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(cancelBtnName);
        }
        return this;
    }

    public CustomDialog setCustomCancleBtnWeight(float weight) {
        // Weights of zero or less are ignored. The cast requires the button's parent to be a
        // LinearLayout, where the two buttons' weights split the row's spare width in proportion:
        // for example, OK at 2 and cancel at 1 give OK twice the extra space.
        if (weight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_button_cancel.getLayoutParams();
            layoutParams.weight = weight;
            dialog_button_cancel.setLayoutParams(layoutParams);
        }
        return this;
    }

    public CustomDialog setCustomOkBtnWeight(float weight) {
        if (weight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_button_ok.getLayoutParams();
            layoutParams.weight = weight;
            dialog_button_ok.setLayoutParams(layoutParams);
        }
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, returns false here instead of going through Dialog's own
        // onKeyDown, and the back-key branch does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    /**
     * Each callback runs once the exit animation started by its button has finished, before the
     * base dismiss posted in onAnimationEnd takes effect.
     */
    public interface CustomDialogOnClickListener {
        public void okBtnOnClickLinster();

        public void cancelBtnOnClickLinster();
    }
}
