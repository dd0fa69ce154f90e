/*
 * A bottom sheet that shows labels in a grid and lets the user toggle each one, keeping the
 * choices only when OK is pressed. setData puts the caller's objects in sourceList and a deep copy
 * in list, which the adapter displays. Taps flip flags on the copy only, so closing without OK
 * leaves the caller's objects unchanged. OK writes each copy's flag back to the source object at
 * the same index and then notifies the listener. show slides the sheet up by its own height, and
 * dismiss slides it down before removing the window.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.CommonRecyclerSelectAdapter;
import com.brinoza.xiaoxiniu.bean.LabelModel;

import java.util.ArrayList;
import java.util.List;

public class CommonRecyclerSelectDialog extends Dialog implements View.OnClickListener{
    private View view;
    private Handler mHandler = new Handler();
    private TextView cancleBtn;
    private final Context context;
    /**
     * Column count for the grid; the constructor value replaces the default of 2.
     */
    private int spanCount = 2;
    private CommonRecyclerSelectAdapter adapter;
    private RecyclerView recyclerView;
    private TextView title;
    private TextView okBtn;
    private TextView tipsTv;
    /**
     * Deep copies bound to the adapter and edited by taps, while sourceList holds the caller's own
     * objects, updated only on OK.
     */
    private List<LabelModel> list = new ArrayList<>();
    private List<LabelModel> sourceList = new ArrayList<>();
    private ClickInterface clickInterface;

    public CommonRecyclerSelectDialog(Context context, int spanCount) {
        super(context, R.style.shareDialog);
        this.context = context;
        this.spanCount = spanCount;
    }

    public interface ClickInterface {
        void okBtnClickInterface();
    }

    public void setBtnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    /**
     * Must be called after onCreate, since the adapter is created there. If the deep copy throws,
     * the error is printed and the grid stays empty while sourceList already holds the new items.
     */
    public CommonRecyclerSelectDialog setData(List<LabelModel> list) {
        sourceList.clear();
        sourceList.addAll(list);
        try {
            this.list.clear();
            this.list.addAll(Util.deepCopy(list));
        }catch (Exception e){
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.common_recycler_select_dialog, null);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        cancleBtn = findViewById(R.id.cancle_btn);
        title = findViewById(R.id.title_tv);
        okBtn = findViewById(R.id.ok_btn);
        tipsTv = findViewById(R.id.tips_tv);
        recyclerView = findViewById(R.id.recycler_view);

        GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        // The adapter gets this same list instance, so the in-place clear and addAll in setData
        // show up after a notify.
        adapter = new CommonRecyclerSelectAdapter(list);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        adapter.setLabelInterface(labelInterface);

        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    CommonRecyclerSelectAdapter.LabelInterface labelInterface = new CommonRecyclerSelectAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Flips only the copy, so tapping position 1 twice restores its original state.
            list.get(position).setSelect(!list.get(position).isSelect());
            adapter.notifyItemChanged(position);
        }
    };

    @Override
    public void onClick(View v) {
        // Every button starts the slide-out first; the window itself closes about 320 ms later.
        if (isShowing()) {
            // 隐藏
            dismiss();
        }
        switch (v.getId()) {
            case R.id.ok_btn:
                //确定、应用按钮，保存数据
                for (int i = 0; i < list.size(); i++) {
                    sourceList.get(i).setSelect(list.get(i).isSelect());
                }
                // setBtnClickInterface must have been called before OK is pressed.
                clickInterface.okBtnClickInterface();
                break;
            default:
        }

    }


    public CommonRecyclerSelectDialog setCustomTitle(String text) {
        title.setText(text);
        return this;
    }

    public CommonRecyclerSelectDialog setCusotmTips(String text) {
        if (StringUtils.isNull(text)) {
            tipsTv.setVisibility(View.GONE);
        } else {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(text);
        }
        return this;
    }

    @Override
    public void show() {

        super.show();
        showAnimation();
    }

    private void showAnimation() {
        // Before the first layout the measured height is 0, so the animation waits for pre-draw to
        // slide by the real height; for example, a 600 px sheet moves from translationY 600 to 0
        // in 300 ms.
        if (view.getMeasuredHeight() == 0) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the listener fires once for each show.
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
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
            animator1.setDuration(300);
            animator1.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancelling by touching outside also goes through here. The base dismiss runs 320 ms later,
     * just after the 300 ms slide ends.
     */
    @Override
    public void dismiss() {
        view.clearAnimation(); // 执行清除移动动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());
        animator1.setDuration(300);
        animator1.start();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonRecyclerSelectDialog.super.dismiss();
            }
        }, 320);
    }
}
