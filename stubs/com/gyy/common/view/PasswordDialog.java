// Stand-in for the private library's com.gyy.common.view.PasswordDialog (not served anywhere): a
// dialog asking for a 6-digit password, built in code. Typing the 6th digit reports the password;
// "忘记密码？" reports a forget click.
package com.gyy.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PasswordDialog extends Dialog {

    private static final int PASSWORD_LENGTH = 6;

    private final TextView titleTv;
    private final TextView tipsTv;
    private final EditText passwordEt;
    private ForgetBtnClickListener forgetBtnClickListener;
    private InputCompleteListener inputCompleteListener;

    public PasswordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, (int) (12 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(0xFF333333);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleTv);

        tipsTv = new TextView(context);
        tipsTv.setGravity(Gravity.CENTER);
        tipsTv.setTextColor(0xFFF24646);
        tipsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipsTv.setPadding(0, (int) (8 * density), 0, 0);
        tipsTv.setVisibility(View.GONE);
        root.addView(tipsTv);

        passwordEt = new EditText(context);
        passwordEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        passwordEt.setGravity(Gravity.CENTER);
        passwordEt.setHint("请输入6位数字密码");
        passwordEt.setHintTextColor(0xFFBBBBBB);
        passwordEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        etParams.topMargin = (int) (16 * density);
        root.addView(passwordEt, etParams);
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PASSWORD_LENGTH && inputCompleteListener != null) {
                    inputCompleteListener.onInputComplete(s.toString());
                }
            }
        });

        TextView forgetTv = new TextView(context);
        forgetTv.setText("忘记密码？");
        forgetTv.setTextColor(0xFF3D8BF7);
        forgetTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        forgetTv.setPadding(0, (int) (12 * density), 0, (int) (8 * density));
        LinearLayout.LayoutParams forgetParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        forgetParams.gravity = Gravity.END;
        root.addView(forgetTv, forgetParams);
        forgetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forgetBtnClickListener != null) {
                    forgetBtnClickListener.onClick();
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    /**
     * A hint under the title, e.g. why the last password was refused; hidden when empty.
     */
    public void setTipsText(String tips) {
        tipsTv.setText(tips);
        tipsTv.setVisibility(tips == null || tips.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setForgetBtnClickListener(ForgetBtnClickListener listener) {
        this.forgetBtnClickListener = listener;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public interface ForgetBtnClickListener {
        void onClick();
    }

    public interface InputCompleteListener {
        void onInputComplete(String password);
    }
}
