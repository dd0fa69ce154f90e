// Stand-in for the private library's com.gyy.common.pickerview.OptionsPickerView (not served
// anywhere): a one-column option picker shown as a bottom dialog, built in code
// ("取消" / title / "确定" over a NumberPicker). "确定" reports the chosen index as options1.
package com.gyy.common.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView extends Dialog {

    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private final NumberPicker picker;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        this.selectOption = builder.selectOption;
        Context context = builder.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        int barHeight = (int) (44 * density);
        TextView cancelTv = barText(context, "取消", 0xFF999999, density);
        TextView titleTv = barText(context, builder.titleText, 0xFF333333, density);
        titleTv.setGravity(Gravity.CENTER);
        TextView submitTv = barText(context, "确定", 0xFF3D8BF7, density);
        bar.addView(cancelTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        bar.addView(titleTv, new LinearLayout.LayoutParams(0, barHeight, 1));
        bar.addView(submitTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        root.addView(bar);

        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerParams.topMargin = (int) (8 * density);
        pickerParams.bottomMargin = (int) (8 * density);
        root.addView(picker, pickerParams);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(picker.getValue(), 0, 0, v);
                }
                dismiss();
            }
        });

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private static TextView barText(Context context, String text, int color, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        return tv;
    }

    /**
     * The options, shown with String.valueOf; the one at the builder's select index is
     * preselected.
     */
    public void setPicker(List<?> options) {
        String[] values = new String[Math.max(options.size(), 1)];
        values[0] = "";
        for (int i = 0; i < options.size(); i++) {
            values[i] = String.valueOf(options.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(selectOption, values.length - 1)));
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSelectOptions(int option) {
            this.selectOption = option;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
