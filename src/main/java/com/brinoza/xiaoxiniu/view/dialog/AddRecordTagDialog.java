/*
 * Shows a bottom-anchored dialog where the user picks up to five tags from a wrapping list, or
 * types a new one, and confirms. setData fills the list from caller data and marks the entries
 * whose names match the current selection, and each tap toggles one tag within that limit. OK
 * dismisses the dialog and then reports the selected models through ClickInterface, while a new
 * tag is put first in both this dialog's list and the shared User tag list. show and dismiss slide
 * the whole sheet in and out by its measured height, and dismiss holds back the real close until
 * the slide has run.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.RecordTagAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.RecordTagModel;

import java.util.ArrayList;
import java.util.List;

public class AddRecordTagDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private View view;
    private RecyclerView tagsRv;
    private TextView cancleBtn, okBtn;

    private EditText newTagEt;
    private TextView addBtn;
    private TextView tagsTitle;
    /**
     * Backing list handed to the adapter; setData and addRecordTag change it in place, so the
     * adapter keeps seeing the same reference.
     */
    private List<RecordTagModel> tagsList = new ArrayList<>();
    private RecordTagAdapter adapter;
    private ClickInterface clickInterface;

    /**
     * Used only to delay the real dismissal until the slide-out animation has finished.
     */
    private Handler mHandler = new Handler();

    public AddRecordTagDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.add_record_tag_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams wl = window.getAttributes();
        // With bottom gravity, full width and wrapped height, the layout sits as a full-width
        // sheet at the bottom of the screen.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        cancleBtn = findViewById(R.id.cancle_btn);
        okBtn = findViewById(R.id.ok_btn);
        newTagEt = findViewById(R.id.new_tag_et);
        addBtn = findViewById(R.id.add_btn);
        tagsTitle = findViewById(R.id.tags_title);
        tagsRv = findViewById(R.id.tags_rv);

        adapter = new RecordTagAdapter(tagsList);
        tagsRv.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                //竖直方向上不可以滚动
                return false;
            }
        });
        tagsRv.setAdapter(adapter);
        adapter.setOnClickInterface(tagsClickInterface);

        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        newTagEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the add button's background changes with the trimmed text; the button stays
                // clickable, and addRecordTag makes its own empty check.
                if (StringUtils.isNull(newTagEt.getText().toString().trim())) {
                    addBtn.setBackgroundResource(R.drawable.circle_f8c3b6_4_bg);
                } else {
                    addBtn.setBackgroundResource(R.drawable.circle_dc6142_4_bg);
                }
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(List<RecordTagModel> datalist, List<RecordTagModel> selectlist) {
        // Any exception, such as a null list or a selected model with a null name, is printed and
        // leaves the list partly filled. Matching is by name: for datalist A, B, C and selectlist
        // B, only B ends up selected.
        try {
            tagsList.clear();
            tagsTitle.setVisibility(datalist.size() > 0 ? View.VISIBLE : View.GONE);
            tagsRv.setVisibility(datalist.size() > 0 ? View.VISIBLE : View.GONE);
            // Entries come from Util.deepCopy(datalist) rather than datalist itself, so the select
            // flags below are set on those entries.
            tagsList.addAll(Util.deepCopy(datalist));
            for (RecordTagModel model : tagsList) {
                model.setSelect(false);
                for (RecordTagModel selectModel : selectlist) {
                    if (selectModel.getName().equals(model.getName())) {
                        model.setSelect(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancle_btn) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.ok_btn) {
            ToastUtil.show("保存成功");
            if (isShowing()) {
                dismiss();
            }
            // dismiss only starts the slide-out, so tagsList is still intact when the selected
            // tags are read here afterwards.
            saveSelectTags();
        } else if (id == R.id.add_btn) {
            addRecordTag();
        }
    }

    //择已选择的标签
    private void saveSelectTags() {
        // Nothing is reported when no ClickInterface is set; otherwise the list passed on may be
        // empty if no tag is selected.
        if (clickInterface != null) {
            List<RecordTagModel> clist = new ArrayList<>();
            for (RecordTagModel model : tagsList) {
                if (model.isSelect()) {
                    clist.add(model);
                }
            }
            clickInterface.okBtnClickInterface(clist);
        }
    }

    //添加新标签
    private void addRecordTag() {
        String name = newTagEt.getText().toString().trim();
        if (StringUtils.isNull(name)) {
            return;
        }
        // Duplicates are rejected by exact, case-sensitive name after trimming.
        for (RecordTagModel model : tagsList) {
            if (name.equals(model.getName())) {
                ToastUtil.show("标签已存在");
                return;
            }
        }
        RecordTagModel temp = new RecordTagModel();
        temp.setName(name);
        // The same instance goes first in both the shared User list and this dialog's list, so a
        // later change to it shows in both.
        User.getInstance().serviceTagsList.add(0,temp);
        tagsList.add(0, temp);
        if (tagsList.size() > 0) {
            tagsTitle.setVisibility(View.VISIBLE);
            tagsRv.setVisibility(View.VISIBLE);
        } else {
            tagsTitle.setVisibility(View.GONE);
            tagsRv.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // Clearing the field also fires the text watcher, which restores the empty-state
        // background.
        newTagEt.setText("");
    }

    @Override
    public void show() {
        super.show();
        showAnimation();
    }

    private void showAnimation() {
        // The view is measured only before its first draw, so the slide starts from there.
        if (view.getMeasuredHeight() == 0) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    startShowAnimator();
                    return true;
                }
            });
            return;
        }
        startShowAnimator();
    }

    private void startShowAnimator() {
        try {
            // The sheet slides up from its own height.
            ValueAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
            mAnimator.setDuration(300);
            mAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {

        // The keyboard is hidden first so it does not stay up while the sheet slides down.
        Util.hideKeyboard(context, newTagEt, newTagEt.getWindowToken());
        view.clearAnimation();

        // Slides from rest down by the sheet's own height; the window closes at 320 ms, 20 ms
        // after the 300 ms animation, so the slide is seen before super.dismiss removes it.
        ValueAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());
        mAnimator.setDuration(300);
        mAnimator.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AddRecordTagDialog.super.dismiss();
            }
        }, 320);
    }

    /**
     * 标签点击监听
     */
    RecordTagAdapter.ClickInterface tagsClickInterface = new RecordTagAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int position) {
            // A count above 4 means five are already chosen. With five selected, tapping an
            // unselected tag only shows the limit toast, while tapping a selected one still clears
            // it.
            int selectSize = 0;
            for (RecordTagModel model : tagsList) {
                selectSize = model.isSelect() ? selectSize + 1 : selectSize;
            }
            boolean flag = tagsList.get(position).isSelect();
            if (!flag && selectSize > 4) {
                ToastUtil.show("最多添加5个标签");
                return;
            }
            tagsList.get(position).setSelect(!flag);
            adapter.notifyItemChanged(position);
        }
    };

    public void setBtnClickInterface(ClickInterface btnClickInterface) {
        this.clickInterface = btnClickInterface;
    }

    /**
     * 选择接口回调
     */
    public interface ClickInterface {
        /**
         * Receives the selected models in list order once OK is pressed.
         */
        void okBtnClickInterface(List<RecordTagModel> models);
    }
}
