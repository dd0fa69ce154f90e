/*
 * Shows a bottom-sheet dialog where taboo labels are picked in a grid, or a saved set of labels is
 * applied from a list loaded from the local database. Picks are made on a deep copy of the
 * caller's labels, and the OK button copies them back onto the caller's objects. It then reports
 * through ClickInterface whether the save toggle was on. Deleting a saved entry first posts to the
 * server and, on success, removes the row from the local database and then from the list.
 * Overridden show and dismiss slide the content in and out vertically, and the window is closed
 * only once the slide-out has had time to finish.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.CommonRecyclerSelectAdapter;
import com.brinoza.xiaoxiniu.adapter.CommonTabooAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.CommonTabooModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.commontaboo.DeleteTabooAsyncTask;
import com.brinoza.xiaoxiniu.database.commontaboo.QueryAllTabooAsyncTask;
import com.brinoza.xiaoxiniu.database.commontaboo.TabooDataBase;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TabooSelectDialog extends Dialog implements View.OnClickListener {
    private final Activity context;
    private TextView cancleBtn, okBtn;
    private RadioGroup tabooRg;
    private RadioButton tabooRb1, tabooRb2;
    private LinearLayout tabooSelectParent;
    private TextView tipsTv;
    private LinearLayout saveCommonTabooBtn;
    private View saveCommonTabooBtnIcon;
    private TextView saveCommonTabooBtnText;

    private RecyclerView recyclerView;
    private RecyclerView commonTabooRv;
    private CommonRecyclerSelectAdapter adapter;
    private CommonTabooAdapter commonTabooAdapter;
    /**
     * Number of grid columns; the constructor overwrites this default before onCreate builds the
     * GridLayoutManager.
     */
    private int spanCount = 2;

    /**
     * Working copy of the labels that the grid binds to and edits; it is only copied back to
     * sourceList on OK, so Cancel discards the edits.
     */
    private List<LabelModel> list = new ArrayList<>();
    /**
     * Holds the caller's own LabelModel objects, so setting select on them is how the result
     * reaches the caller.
     */
    private List<LabelModel> sourceList = new ArrayList<>();
    private List<CommonTabooModel> commonTabooList = new ArrayList<>();
    private ClickInterface clickInterface;
    private Handler mHandler = new Handler();
    private View view;
    /**
     * Whether the save toggle is on; it is passed to okBtnClickInterface and flipped by each click
     * on the save button.
     */
    private boolean saveState = false;


    public TabooSelectDialog(Activity context,int spanCount) {
        super(context, R.style.shareDialog);
        this.context = context;
        this.spanCount = spanCount;
    }

    /**
     * The adapter is created in onCreate, so this must be called after the dialog has been shown
     * at least once, or adapter is still null.
     */
    public TabooSelectDialog setData(List<LabelModel> list) {
        sourceList.clear();
        sourceList.addAll(list);
        try{
            this.list.clear();
            // If the deep copy throws, list stays empty, so the grid shows nothing and the OK loop
            // copies no selections.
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
        // The inflated root is kept in a field because the show and dismiss animations translate
        // it.
        view = this.getLayoutInflater().inflate(R.layout.taboo_select_dialog, null);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // The dialog is anchored to the bottom edge at full width and content height, so the slide
        // animations move it up from and down past the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        cancleBtn = findViewById(R.id.cancle_btn);
        okBtn = findViewById(R.id.ok_btn);
        tabooRg = findViewById(R.id.taboo_rg);
        tabooRb1 = findViewById(R.id.taboo_rb1);
        tabooRb2 = findViewById(R.id.taboo_rb2);
        tabooSelectParent = findViewById(R.id.taboo_select_parent_layout);
        tipsTv = findViewById(R.id.tips_tv);
        saveCommonTabooBtn = findViewById(R.id.save_common_taboo_btn);
        saveCommonTabooBtnIcon = findViewById(R.id.save_common_taboo_btn_icon);
        saveCommonTabooBtnText = findViewById(R.id.save_common_taboo_btn_text);
        recyclerView = findViewById(R.id.recycler_view);
        commonTabooRv = findViewById(R.id.common_taboo_rv);

        tabooRg.setOnCheckedChangeListener(onCheckedChangeListener);

        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        adapter = new CommonRecyclerSelectAdapter(list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setLabelInterface(labelInterface);

        commonTabooAdapter = new CommonTabooAdapter(commonTabooList);
        commonTabooRv.setLayoutManager(new LinearLayoutManager(context));
        commonTabooRv.setAdapter(commonTabooAdapter);
        commonTabooAdapter.setTabooInterface(tabooInterface);

        saveCommonTabooBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        // Loading starts here and the list fills in asynchronously when the query returns.
        getTabooData();
    }

    private void getTabooData() {
        QueryAllTabooAsyncTask task = new QueryAllTabooAsyncTask(TabooDataBase.getInstance(context).getTabooDao(), new QueryAllTabooAsyncTask.QueryAllResponse() {
            @Override
            public void queryFinish(List<CommonTabooModel> list) {
                // The query result is added in reverse, so if it returns x, y, z the list shows z,
                // y, x.
                for (int i = list.size() - 1; i >= 0; i--) {
                    commonTabooList.add(list.get(i));
                }
                commonTabooAdapter.notifyDataSetChanged();
            }
        });
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                if (TabooSelectDialog.this.isShowing()) {
                    TabooSelectDialog.this.dismiss();
                }
                break;
            case R.id.ok_btn:
                if (TabooSelectDialog.this.isShowing()) {
                    TabooSelectDialog.this.dismiss();
                }
                // Indices line up because setData fills both lists from the same input in the same
                // order.
                for (int i = 0; i < list.size(); i++) {
                    sourceList.get(i).setSelect(list.get(i).isSelect());
                }
                // setBtnClickInterface must have been called before OK is pressed.
                clickInterface.okBtnClickInterface(saveState);
                break;
            case R.id.save_common_taboo_btn:
                // assistant login type is not allowed to use common taboos
                if (User.getInstance().getLoginType(context)==1118482){
                    ToastUtil.show("医助身份不能使用");
                    return;
                }
                saveCommonTaboo();
                break;
        }
    }

    CommonRecyclerSelectAdapter.LabelInterface labelInterface = new CommonRecyclerSelectAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Toggles only the working copy; the caller's labels stay untouched until OK.
            list.get(position).setSelect(!list.get(position).isSelect());
            adapter.notifyItemChanged(position);
        }
    };

    CommonTabooAdapter.TabooInterface tabooInterface = new CommonTabooAdapter.TabooInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The saved entry's abstain text is checked against each label name by substring, so
            // label A is selected for the text "A,B" and label C is cleared; the caller's labels
            // are written directly without going through OK.
            String abstain = commonTabooList.get(position).getAbstain();
            for (int i = 0; i < list.size(); i++) {
                if (abstain.contains(sourceList.get(i).getLabelName())) {
                    sourceList.get(i).setSelect(true);
                } else {
                    sourceList.get(i).setSelect(false);
                }
            }
            // Always reports false here, so the save toggle is ignored when a saved entry is
            // applied.
            clickInterface.okBtnClickInterface(false);
            ToastUtil.show("添加成功");
            if (TabooSelectDialog.this.isShowing()) {
                TabooSelectDialog.this.dismiss();
            }
        }

        @Override
        public void onItemDeleteListener(int position) {
            deleteCommonTaboo(position);
        }
    };

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Tab 1 shows the label grid and tab 2 the saved-entry list, and each branch swaps the
            // text styles so the checked tab is the highlighted one.
            if (checkedId == tabooRb1.getId()) {
                tabooSelectParent.setVisibility(View.VISIBLE);
                commonTabooRv.setVisibility(View.GONE);
                tabooRb1.setTextAppearance(R.style.taboo_title_select);
                tabooRb2.setTextAppearance(R.style.taboo_title_normal);
                tabooRb1.setTextColor(ContextCompat.getColor(context, R.color._333333));
                tabooRb2.setTextColor(ContextCompat.getColor(context, R.color._666666));
            } else if (checkedId == tabooRb2.getId()) {
                // assistant login type is not allowed to use common taboos
                if (User.getInstance().getLoginType(context)==1118482){
                    // Checking tab 1 calls this listener again with the tab 1 id, which runs the
                    // first branch and restores the grid view and styles before the toast.
                    group.check(tabooRb1.getId());
                    ToastUtil.show("医助身份不能使用");
                    return;
                }
                tabooSelectParent.setVisibility(View.GONE);
                commonTabooRv.setVisibility(View.VISIBLE);
                tabooRb1.setTextAppearance(R.style.taboo_title_normal);
                tabooRb2.setTextAppearance(R.style.taboo_title_select);
                tabooRb1.setTextColor(ContextCompat.getColor(context, R.color._666666));
                tabooRb2.setTextColor(ContextCompat.getColor(context, R.color._333333));
            }
        }
    };

    private void saveCommonTaboo() {
        // Flips the toggle and restyles the button's background, icon, text color and weight to
        // match the new state.
        saveState = !saveState;
        saveCommonTabooBtn.setBackgroundResource(saveState ? R.drawable.stroke_dc6142_16_bg : R.drawable.stroke_e5e5e5_16_bg);
        saveCommonTabooBtnIcon.setBackgroundResource(saveState ? R.drawable.gou_xuan_checked : R.drawable.gou_xuan_no_check);
        saveCommonTabooBtnText.setTextColor(ContextCompat.getColor(context,saveState ? R.color._dc6142 : R.color._666666));
        saveCommonTabooBtnText.setTypeface(Typeface.defaultFromStyle(saveState? Typeface.BOLD : Typeface.NORMAL));
    }

    private void deleteCommonTaboo(final int position) {
        // The entry's da_id is sent in a sorted map that SecurityUtils turns into request
        // parameters; the local row is deleted only if the server call succeeds.
        TreeMap<Object, Object> btmap = new TreeMap<>();
        final CommonTabooModel model = commonTabooList.get(position);
        btmap.put("da_id", model.getDa_id());
        PostRequest<String> deleteRequest = OkGo.<String>post("https://api.example/app/drug/del-abstain")
                .params(SecurityUtils.createParams(context, btmap));
        deleteRequest.execute(new StringCallback<String>(context) {
            @Override
            public void onSuccess(Response<String> response) {
                DeleteTabooAsyncTask deleteTabooAsyncTask = new DeleteTabooAsyncTask(TabooDataBase.getInstance(context).getTabooDao(), new DeleteTabooAsyncTask.DeleteResponse() {
                    @Override
                    public void deleteFinish() {
                        // Removal is by object rather than by the clicked position, so a list that
                        // changed meanwhile still loses the right entry.
                        commonTabooList.remove(model);
                        commonTabooAdapter.notifyDataSetChanged();
                    }
                });
                // The item was captured at click time, so later changes to commonTabooList do
                // not affect which entry is deleted.
                deleteTabooAsyncTask.execute(model);
            }

            @Override
            public void onError(Response<String> response) {
                // On a failed request nothing is removed locally and the list stays as it was.
                super.onError(response);
            }
        });
    }

    /**
     * tipsTv is bound in onCreate, so this works only after the dialog has been created; a null or
     * empty string hides the tip line.
     */
    public TabooSelectDialog setCusotmTips(String s) {
        if (StringUtils.isNull(s)) {
            tipsTv.setVisibility(View.GONE);
        } else {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(s);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        showAnimation();
    }

    private void showAnimation() {
        // Before the first layout the height is 0, so the slide waits for the first draw.
        if (view.getMeasuredHeight() == 0) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    showAnimation();
                    return true;
                }
            });
            return;
        }
        try {
            // The content starts one full height below its place and rises to 0, e.g. from 600 px
            // to 0 over 300 ms.
            ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getMeasuredHeight(), 0});
            animator.setDuration(300);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        view.clearAnimation();
        // Slides the content down by its own height, the reverse of the show animation.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, view.getMeasuredHeight()});
        animator.setDuration(300);
        animator.start();

        // The real dismiss runs 320 ms later, 20 ms after the 300 ms slide ends, so the window
        // does not vanish mid-animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TabooSelectDialog.super.dismiss();
            }
        }, 320);
    }

    //设置按钮的接口监听
    public void setBtnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void okBtnClickInterface(boolean state);
    }
}
