/*
 * Shows a modal dialog for entering a common phrase and choosing one group for it from a
 * three-column grid. The caller shows it first and then configures it through chained setters and
 * setData, because onCreate builds the views and the list those calls touch. The OK and cancel
 * buttons both play one exit animation. Its end listener dismisses the dialog and hides the soft
 * keyboard, and only when OK started it does it pass the chosen group's stype to the registered
 * listener. stype is shared by setData, the grid's click handler and that listener call.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.WordsGroupAdapter;
import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

import java.util.ArrayList;
import java.util.List;

public class AddCommonWordsDialog extends Dialog {

    /**
     * Kept as an Activity for the grid layout manager and for looking up the input method service
     * when the dialog closes.
     */
    private Activity context;
    private TextView dialog_title_text;
    private EditText dialog_edit_text;
    private TextView dialog_button_cancel;
    private TextView dialog_button_ok;
    private View dialog_dividingline;
    private TextView text_count_tv;
    //动画
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private View dialogView;
    private CustomDialogOnClickListener customDialogOnClickListener;

    private RecyclerView group_name_rv;
    private List<WordsDatabaseModel> groupNameList = new ArrayList<>();
    private WordsGroupAdapter wordsGroupAdapter;

    /**
     * Records which button started the exit animation; the animation end listener reads it to
     * decide whether the OK callback runs.
     */
    private String DISSMISS_TYPE = "";
    /**
     * Used only for the counter text; the real limit on typing comes from the length filter set in
     * setInputMaxLength.
     */
    private int inputMaxLength = 30;//输入长度限制
    /**
     * Group value of the currently selected item, handed to okBtnOnClickLinster; it stays 0 until
     * setData finds a selected model or the user taps a group.
     */
    private int stype;

    public AddCommonWordsDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_common_words_dialog_layout);
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the edit text inside
        // this dialog window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        group_name_rv = findViewById(R.id.group_name_rv);
        dialog_edit_text = findViewById(R.id.dialog_edit_text);
        text_count_tv = findViewById(R.id.text_count_tv);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);

        // A fresh list replaces the initializer's list and is the one the adapter holds, so only
        // data copied in by setData after onCreate reaches the grid.
        groupNameList = new ArrayList<>();
        wordsGroupAdapter = new WordsGroupAdapter(groupNameList);
        wordsGroupAdapter.setOnClickInterface(groupNameInterface);
        group_name_rv.setLayoutManager(new GridLayoutManager(context, 3));
        group_name_rv.setAdapter(wordsGroupAdapter);
        wordsGroupAdapter.notifyDataSetChanged();

        //载入add amin
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        //载入out amin
        dialogOutAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting super.dismiss defers the window removal until after this callback
                // returns, and it skips this class's own flow, which starts at the buttons.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        AddCommonWordsDialog.super.dismiss();
                    }
                });
                // setOnClickListener must have been called before OK is pressed, or this call
                // throws a NullPointerException.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster(stype);
                }
                //关闭软键盘
                final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                final View view = getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialog_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts trimmed text, so "  ab " shows 2/30 with the default limit even though
                // the field holds five characters.
                text_count_tv.setText(dialog_edit_text.getText().toString().trim().length() + "/" + inputMaxLength);
            }
        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // Assigning the flag after starting the animation is enough, because the end
                // callback fires on a later frame.
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = getCustomEditText();
                // Input that trims to nothing, as judged by StringUtils.isNull, leaves the dialog
                // open with no feedback.
                if (StringUtils.isNull(editText)) {
                    return;
                }
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });

    }

    /***
     * 监听自定义的Dialog，实现点击事件
     */
    public void setOnClickListener(CustomDialogOnClickListener listener) {
        this.customDialogOnClickListener = listener;
    }

    /***
     * 开始Dialog的动画
     */
    @Override
    protected void onStart() {
        dialogView.startAnimation(dialogInAnim);
    }

    /***
     * 自定义 设置标题
     */
    public AddCommonWordsDialog setCustomTitleText(String title) {

        // An empty string hides the title; null falls to the else branch and is passed to setText.
        if (title != null && title.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(title);
        }
        return this;
    }

    /***
     * 自定义 设置标题大小
     */
    public AddCommonWordsDialog setCustomTitleTextSize(float title_size) {
        dialog_title_text.setTextSize(title_size);
        return this;
    }

    /**
     * An empty list leaves the previous items in place. When several models report isSelect, the
     * last one wins: with selected stypes 2 then 5, stype ends as 5. The method must run after
     * onCreate, which replaces groupNameList.
     */
    public AddCommonWordsDialog setData(List<WordsDatabaseModel> list) {
        if (list.size() > 0) {
            groupNameList.clear();
            groupNameList.addAll(list);
            for (WordsDatabaseModel model : list) {
                if (model.isSelect()) {
                    stype = model.getStype();
                }
            }
        }
        return this;
    }

    /***
     * 自定义 设置输入框是否可见
     */
    public AddCommonWordsDialog setCustomEditTextVisibility(boolean flag) {
        if (flag) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    /***
     * 自定义 输入框内容最大长度
     */
    public AddCommonWordsDialog setInputMaxLength(int maxLength) {
        // Zero or negative values are ignored, leaving earlier filters and the counter limit as
        // they were. A positive value replaces every filter on the field and resets the counter to
        // 0, even if the field already holds text.
        if (maxLength > 0) {
            dialog_edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            text_count_tv.setText("0" + "/" + maxLength);
            inputMaxLength = maxLength;
        }
        return this;
    }

    /***
     * 获取自定义输入框的内容
     */
    public String getCustomEditText() {
        String edit_text = dialog_edit_text.getText().toString().trim();
        return edit_text;
    }

    /***
     * 自定义 设置输入框提示内容
     */
    public AddCommonWordsDialog setCustomEditTextHint(String text) {
        dialog_edit_text.setHint(text);
        return this;
    }

    /***
     * 自定义 设置输入框内容
     */
    public AddCommonWordsDialog setCustomEditText(String text) {
        dialog_edit_text.setText(text);
        return this;
    }

    /***
     * 自定义 设置确认按钮名称
     */
    public AddCommonWordsDialog setCustomOkBtnText(String text) {
        // An empty label hides the OK button together with the divider; the cancel setter below
        // does the same for its own button.
        if (text != null && text.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(text);
        }
        return this;
    }

    /***
     * 自定义 设置确认按钮颜色
     */

    public AddCommonWordsDialog setCustomOkBtnTextColor(Context context, int colorid) {
        dialog_button_ok.setTextColor(context.getResources().getColor(colorid));
        return this;
    }

    /***
     * 自定义 设置取消按钮名称
     */

    public AddCommonWordsDialog setCustomCancleBtnText(String text) {
        if (text != null && text.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(text);
        }
        return this;
    }

    /***
     * 自定义dialog的确认按钮监听接口
     */
    public interface CustomDialogOnClickListener {
        /**
         * Receives the stype of the selected group once the exit animation of an OK press ends.
         */
        public void okBtnOnClickLinster(int stype);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode 4 is KeyEvent.KEYCODE_BACK. The method returns false without calling super, so
        // Dialog's own key-down handling does not run.
        if (keyCode == 4 && event.getRepeatCount() == 0) {

        }
        return false;
    }

    /**
     * Single choice: clears every item's flag, marks the tapped position, copies its stype and
     * redraws the whole grid; pos must index into groupNameList.
     */
    WordsGroupAdapter.ClickInterface groupNameInterface = new WordsGroupAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int pos) {
            for (WordsDatabaseModel model : groupNameList) {
                model.setSelect(false);
            }
            groupNameList.get(pos).setSelect(true);
            stype = groupNameList.get(pos).getStype();
            wordsGroupAdapter.notifyDataSetChanged();
        }
    };
}
