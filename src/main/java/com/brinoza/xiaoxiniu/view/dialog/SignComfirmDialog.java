/*
 * Shows a confirmation dialog with a title, HTML-formatted content text and OK/Cancel buttons. It
 * animates in on start and out when either button is pressed. Both buttons start the same
 * out-animation and record which was pressed in DISSMISS_TYPE; when the animation ends, the window
 * dismiss is posted and the listener's OK or cancel callback is called. Touches outside the dialog
 * do not close it. The setters use views bound in onCreate, so they take effect only after the
 * dialog has been shown, and a later setCustomContentText replaces the built-in HTML text.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;

public class SignComfirmDialog extends Dialog {

    private Context context;
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private CustomDialogOnClickListener customDialogOnClickListener;
    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private TextView dialog_title_text;
    /**
     * "ok_btn" selects the OK callback at the end of the out-animation; anything else, including
     * the initial empty string, selects cancel.
     */
    private String DISSMISS_TYPE = "";
    private View dialog_dividingline;
    private TextView dialog_content_text;

    public SignComfirmDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_confirm_dialog_layout);
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_content_text = findViewById(R.id.dialog_content_text);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        // Three numbered statements separated by <br>, with key phrases wrapped in <b> and a red
        // <font color>; Html.fromHtml turns these tags into bold, colored spans.
        String str = "1.您已掌握该患者实体医疗机构包含当前同诊断的病历资料；<br>" +
                "2.该患者所患为<b><font color = \"#dc4249\">常见病</font></b>、<b><font color = \"#dc4249\">慢性病</font></b>，适合互联网复诊；<br>" +
                "3.该患者是上述诊断的<b><font color = \"#dc4249\">复诊患者</font></b>，不是首诊患者。";
        dialog_content_text.setText(Html.fromHtml(str));
        // The results are cast to AnimationSet, so both anim resources must load as sets.
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Posting lets this callback finish before Dialog's own dismiss removes the
                // window, so the listener below runs while the dialog is still showing.
                dialogView.post(new Runnable() {

                    @Override
                    public void run() {
                        SignComfirmDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });

        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK has no input check here; the type is set after the start because it is only
                // read once the animation ends.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });
    }

    public void setOnClickListener(CustomDialogOnClickListener customListener) {
        customDialogOnClickListener = customListener;
    }

    @Override
    protected void onStart() {
        // Replays the in-animation each time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }

    public SignComfirmDialog setCustomTitleText(String text) {
        // Only an exact empty string hides the title; null goes to setText, and a hidden title
        // stays hidden even after later text is set.
        if (text != null && text.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(text);
        }
        return this;
    }

    public SignComfirmDialog setCustomTitleTextSize(float textSize) {
        dialog_title_text.setTextSize(textSize);
        return this;
    }

    public SignComfirmDialog setCustomContentText(String text) {
        // Sets plain text, so content given here loses the bold and color of the default; an empty
        // string hides the content view instead.
        if (text != null && text.equals("")) {
            dialog_content_text.setVisibility(View.GONE);
        } else {
            dialog_content_text.setText(text);
        }
        return this;
    }

    /**
     * The size goes through setTextSize(float), which uses sp units; gravity takes Gravity flags,
     * for example Gravity.CENTER.
     */
    public SignComfirmDialog setCustomContentSizeGravity(Context context, int size, int gravity) {
        dialog_content_text.setTextSize(size);
        dialog_content_text.setGravity(gravity);
        return this;
    }

    public SignComfirmDialog setCustomOkBtnText(String text) {
        // An empty string hides both the OK button and the divider, leaving Cancel alone in the
        // row.
        if (text != null && text.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(text);
        }
        return this;
    }

    public SignComfirmDialog setCustomOkBtnTextColor(Context context, int resId) {
        Resources resources = context.getResources();
        dialog_button_ok.setTextColor(resources.getColor(resId));
        return this;
    }

    public SignComfirmDialog setCustomCancleBtnText(String text) {
        if (text != null && text.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(text);
        }
        return this;
    }

    public SignComfirmDialog setCustomCancleBtnWeight(float weight) {
        // Weights of zero or less are ignored. The cast requires the button to sit in a
        // LinearLayout. With OK at 2 and Cancel at 1, the row's spare width is shared 2:1.
        if (weight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_button_cancel.getLayoutParams();
            layoutParams.weight = weight;
            dialog_button_cancel.setLayoutParams(layoutParams);
        }
        return this;
    }

    public SignComfirmDialog setCustomOkBtnWeight(float weight) {
        if (weight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_button_ok.getLayoutParams();
            layoutParams.weight = weight;
            dialog_button_ok.setLayoutParams(layoutParams);
        }
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }
}
