/*
 * Shows a dialog that scales every item amount in a list of Medicals by one shared multiplier,
 * capped at 10 when set, that the user types (with a custom number keyboard) or steps with minus
 * and plus buttons. Each change goes through calculateAmount, which writes the multiplier back
 * into the field, recomputes the total from per-item rounded-up amounts and enables or disables
 * the buttons. checkMaxAmount blocks any multiplier that would push an item past its limit. OK and
 * cancel play an exit animation, and its end callback dismisses the dialog and picks the listener
 * method from DISSMISS_TYPE. setData uses the views found in onCreate, so the dialog must be
 * created before it is called.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gyy.common.numkeyboard.NumKeyboard;
import com.gyy.common.numkeyboard.action.KeyBoardActionListener;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BatchChangeAmountDialog extends Dialog {
    private ViewGroup dialogView;
    private TextView dialog_title_text;
    private TextView current_amount;
    private TextView total_amount;
    private View less_btn;
    private View add_btn;
    private EditText amount_et;
    private NumKeyboard numKeyboard;
    private TextView dialog_button_cancel;
    private TextView dialog_button_ok;
    private View dialog_dividingline;

    /**
     * Replaced by setData and read by both calculateAmount and checkMaxAmount, so those two always
     * see the same items.
     */
    private List<Medicals> list = new ArrayList<>();
    /**
     * Starts at 0, and setData adds each item's amount to it.
     */
    private int currentAmount = 0;
    /**
     * Multiplier shared by the text watcher, both step buttons and the total; callers read it
     * through getMultiple after OK.
     */
    private double multiple = 1;
    /**
     * Values 0 to 3 make checkMaxAmount use each item's own maximum; any other value, including
     * the initial -1, uses a fixed 9999.
     */
    private int state = -1;

    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private CustomDialogOnClickListener customDialogOnClickListener;
    private Activity context;
    /**
     * Set by the cancel and OK handlers before the exit animation ends; only "ok_btn" routes to
     * the OK callback, and anything else goes to cancel.
     */
    private String DISSMISS_TYPE = "";

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }

    /**
     * onAnimationEnd calls this listener without a null check, so it must be set before either
     * button can finish the exit animation.
     */
    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    public BatchChangeAmountDialog(Activity context) {
        super(context, R.style.fullscreen_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batch_change_amount_dialog_layout);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // -1 and -2 are the framework's MATCH_PARENT and WRAP_CONTENT, so the window fills the
        // width and wraps its height.
        getWindow().setLayout(-1, -2);
        getWindow().clearFlags(131080);
        getWindow().setSoftInputMode(18);
        // The content container is the view both animations run on, and its post queue defers the
        // real dismiss.
        dialogView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        current_amount = findViewById(R.id.current_amount);
        total_amount = findViewById(R.id.total_amount);
        less_btn = findViewById(R.id.less_btn);
        amount_et = findViewById(R.id.amount_et);
        add_btn = findViewById(R.id.add_btn);
        numKeyboard = findViewById(R.id.num_keyboard);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        dialogInAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss is posted so it runs after this callback returns, and the listener
                // below is called before the window actually goes.
                dialogView.post(new Runnable() {

                    @Override
                    public void run() {
                        BatchChangeAmountDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getWindow().peekDecorView();
                if (null != v) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // Returning "" rejects the edit and null accepts it. A second point is refused unless the
        // replaced range holds the old one. Once a point exists, input at two or more places past
        // it is refused: in "2." the point is at 1 and typing at 2 gives 2-1=1, which is allowed,
        // while in "2.5" typing at 3 gives 2, which is refused, so one decimal digit is kept.
        amount_et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                String disText = dest.toString();
                if (source.toString().contains(".") && disText.contains(".")
                        && !disText.substring(dstart, dend).contains(".")) {
                    return "";
                }
                if (disText.contains(".")) {
                    if (dend - disText.indexOf(".") >= 2) {
                        return "";
                    }
                }
                return null;
            }
        }});
        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field returns early, so multiple keeps its last value and nothing is
                // recalculated.
                if (StringUtils.isNull(s.toString())) {
                    return;
                }
                // The listener is detached because setText here and in calculateAmount would
                // otherwise re-enter this method.
                amount_et.removeTextChangedListener(this);
                // A lone "." becomes "0." so the parseDouble calls below do not throw.
                if (s.toString().trim().equals(".")) {
                    amount_et.setText("0.");
                    amount_et.setSelection(amount_et.getText().toString().trim().length());
                }
                multiple = Double.parseDouble(amount_et.getText().toString()) > 10 ? 10 : Double.parseDouble(amount_et.getText().toString());
                // Removing ".0" shows "2.0" as "2" before calculateAmount re-sets the text.
                calculateAmount(amount_et.getText().toString().replace(".0", ""));
                amount_et.addTextChangedListener(this);
            }
        });

        amount_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocous) {
                if (isFocous && amount_et != null) {
                    // Focus hands the field to NumKeyboard, and losing focus hides the keyboard.
                    numKeyboard.setEditText(context, amount_et);
                } else {
                    numKeyboard.setVisibility(View.INVISIBLE);
                }
            }
        });

        less_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No lower clamp is applied here; calculateAmount makes this button unclickable
                // once the value is 1 or less. For example, 2.5 becomes 1.5 and is formatted by
                // "#.#" as "1.5".
                multiple = multiple - 1;
                calculateAmount(new DecimalFormat("#.#").format(multiple));
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next multiplier is checked before it is applied, so an over-limit step
                // leaves multiple unchanged.
                String result = checkMaxAmount(multiple + 1);
                if (StringUtils.isNull(result)) {
                    multiple++;
                    multiple = multiple > 10 ? 10 : multiple;
                    calculateAmount(String.valueOf(multiple).replace(".0", ""));
                } else {
                    // The substring drops the trailing "、" that checkMaxAmount adds after each
                    // name, so "A、B、" becomes "A、B".
                    ToastUtil.show(result.substring(0, result.length() - 1) + "药材加倍后超过最大剂量，不可继续加倍");
                }
            }
        });



        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numKeyboard.setVisibility(View.INVISIBLE);
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });

        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numKeyboard.setVisibility(View.INVISIBLE);
                // The current multiplier is checked again, so OK only closes the dialog when every
                // item stays within its limit.
                String result = checkMaxAmount(multiple);
                if (StringUtils.isNull(result)) {
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";
                } else {
                    ToastUtil.show(result.substring(0, result.length() - 1) + "药材加倍后超过最大剂量，不可继续加倍");
                }
                amount_et.setFocusable(true);
                amount_et.setFocusableInTouchMode(true);
                // Clearing focus fires the focus listener, which hides the number keyboard.
                amount_et.clearFocus();
            }
        });

        numKeyboard.setOnKeyboardActionListener(new KeyBoardActionListener() {
            @Override
            public void onComplete() {
                amount_et.setFocusable(true);
                amount_et.setFocusableInTouchMode(true);
                amount_et.clearFocus();
                numKeyboard.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChange(Editable s) {

            }

            @Override
            public void onClear() {

            }
        });
    }

    @Override
    protected void onStart() {
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * The total uses the field multiple, not value; value only drives the displayed text and the
     * button states. For example, amounts 3 and 5 at 1.5 give ceil(4.5)=5 plus ceil(7.5)=8, so the
     * total is 13. The compound += truncates each double to int.
     */
    private void calculateAmount(String value) {
        int sum = 0;
        for (Medicals medicals : list) {
            sum += Math.ceil(medicals.getAmount() * multiple);
        }
        amount_et.setText(Double.parseDouble(value) > 10 ? "10" : value);
        amount_et.setSelection(amount_et.getText().toString().trim().length());
        // A value of 0 greys out OK and makes it unclickable.
        dialog_button_ok.setBackgroundResource(Double.parseDouble(value) == 0 ? R.drawable.circle_e1e2e5_22_bg : R.drawable.circle_dc6142_22_bg);
        dialog_button_ok.setClickable(Double.parseDouble(value) == 0 ? false : true);
        total_amount.setText(String.valueOf(sum));
        if (Double.parseDouble(value) <= 1) {
            less_btn.setBackgroundResource(R.drawable.doctor_edit_reduce_noclick);
            less_btn.setClickable(false);
            add_btn.setBackgroundResource(R.drawable.doctor_edit_plus);
            add_btn.setClickable(true);
        } else if (Double.parseDouble(value) >= 10) {
            less_btn.setBackgroundResource(R.drawable.doctor_edit_reduce);
            less_btn.setClickable(true);
            add_btn.setBackgroundResource(R.drawable.doctor_edit_plus_noclick);
            add_btn.setClickable(false);
        } else {
            less_btn.setBackgroundResource(R.drawable.doctor_edit_reduce);
            less_btn.setClickable(true);
            add_btn.setBackgroundResource(R.drawable.doctor_edit_plus);
            add_btn.setClickable(true);
        }
    }

    /**
     * Returns an empty string when every item is within its limit; otherwise it returns the
     * offending names, each followed by "、".
     */
    private String checkMaxAmount(double multiple) {
        StringBuilder builder = new StringBuilder();
        for (Medicals medicals : list) {
            double maximum = 9999;
            if (state == 0 || state == 1 || state == 2 || state == 3) {
                maximum = medicals.getMaximum_max();
            }
            if (medicals.getAmount() * multiple > maximum) {
                builder.append(medicals.getName());
                builder.append("、");
            }
        }
        return builder.toString();
    }

    /**
     * Fills current_amount and runs calculateAmount with the current multiple, so the views must
     * already exist. Returns this for chaining.
     */
    public BatchChangeAmountDialog setData(List<Medicals> list, int state) {
        this.list = list;
        this.state = state;
        for (Medicals medicals : list) {
            currentAmount += medicals.getAmount();
        }
        current_amount.setText(String.valueOf(currentAmount));
        calculateAmount(String.valueOf(multiple).replace(".0", ""));
        return this;
    }

    public double getMultiple() {
        return multiple;
    }

    public BatchChangeAmountDialog setCustomOkBtnText(String buttonText) {
        // An empty string hides the button and the divider; null is passed to setText.
        if (buttonText != null && buttonText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(buttonText);
        }
        return this;
    }

    public BatchChangeAmountDialog setCustomOkBtnTextColor(Context context, int buttonTextColor) {
        dialog_button_ok.setTextColor(context.getResources().getColor(buttonTextColor));
        return this;
    }

    public BatchChangeAmountDialog setCustomCancleBtnText(String buttonText) {
        if (buttonText != null && buttonText.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(buttonText);
        }
        return this;
    }

    /**
     * Every key is reported as unhandled, without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }
}
