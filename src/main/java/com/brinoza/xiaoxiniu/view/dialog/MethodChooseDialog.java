/*
 * A bottom-sheet dialog where the user picks a decoction recommendation, or a usage type, plus a
 * package spec, and the choice is passed to ClickInterface. onCreate builds two three-column grids
 * over list1 and list2. setData must then fill them from a Supplier, a dose count and a copy of
 * the package list, and the supplier's state decides which mode is shown. The two item-click
 * handlers change selection flags, brew_flag and external in place. The OK button reads the
 * selected package from list2 and reports all three values. show and dismiss wrap the window in a
 * 300 ms slide.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.ToastUtil;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.PackageAdapter;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.Supplier;

import java.util.ArrayList;
import java.util.List;

public class MethodChooseDialog extends Dialog implements View.OnClickListener {

    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private PackageAdapter adapter1;
    private PackageAdapter adapter2;
    private TextView title;
    private TextView tip1Tv;
    private TextView tip2Tv;
    private TextView tip3Tv;
    private TextView cancleBtn;
    private TextView okBtn;
    private Supplier supplier;
    /**
     * Copied from the supplier in setData. 1 selects the decoction-recommendation mode, and 4, 5,
     * 6, 7, 8 and 13 select the package mode. Any other value clears both lists and leaves them
     * empty.
     */
    private int state = 1;
    private int total_count = 1;
    private int external = 0; // 0 内服 1 外用
    private int brew_flag = 0; // 0未选择 1自煎 2代煎

    private View view;
    private Context context;
    /**
     * Holds the copy made in setData. list2 is filled with these same model objects, so selecting
     * an item in list2 also marks the matching sourceList entry, and that selection survives
     * switching usage type.
     */
    private List<PackModel> sourceList = new ArrayList<>();
    private List<PackModel> list1 = new ArrayList<>();
    private List<PackModel> list2 = new ArrayList<>();

    /**
     * Created on the constructing thread; dismiss uses it to delay the real window close until the
     * slide-out finishes.
     */
    private Handler mHandler = new Handler();

    public MethodChooseDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;

    }

    /**
     * Writes to views and adapters created in onCreate, so it must be called after show(). Any
     * exception in the body is swallowed and the dialog is returned unchanged from that point on.
     */
    public MethodChooseDialog setData(Supplier supplier,int total_count,int external,int brew_flag,List<PackModel> allList) {

        try {
            this.supplier = supplier;
            this.state = supplier.getState();
            this.total_count = total_count;
            this.external = external;
            // A stored choice is dropped when the dose count is below the supplier's minimum for
            // it. For example, with brew_flag 2, getDj() 3 and total_count 2, brew_flag becomes 0
            // and neither recommendation starts selected.
            if (brew_flag == 2 && total_count < supplier.getDefault_totle_num().getDj()) {
                brew_flag = 0;
            } else if (brew_flag == 1 && total_count < supplier.getDefault_totle_num().getZj()) {
                brew_flag = 0;
            }
            this.brew_flag = brew_flag;

            sourceList.clear();
            sourceList.addAll(Util.deepCopy(allList));
            title.setText(state == 1 ? "推荐煎药方式" : "请选择包装类型");
            list1.clear();
            list2.clear();
            if (state == 1) {
                tip1Tv.setVisibility(View.VISIBLE);
                tip3Tv.setVisibility(View.VISIBLE);
                recyclerView1.setVisibility(View.VISIBLE);
                tip1Tv.setText("患者将根据您的建议，自行选择煎药方式。");

                // Position 0 is delegated decoction and position 1 is self-decoction;
                // clickInterface1 depends on this order.
                list1.add(new PackModel("推荐代煎",2,brew_flag == 2));
                list1.add(new PackModel("推荐自煎",1,brew_flag == 1));
                adapter1.notifyDataSetChanged();
                tip2Tv.setVisibility(View.VISIBLE);
                tip2Tv.setText("当前药房支持以下代煎液规格");
                for (PackModel model: sourceList) {
                    // Usage external + 1 matches the current usage type, and usage 3 is kept for
                    // either type. For example, with external 1, the items with usage 2 or 3 are
                    // listed.
                    if (model.getUsage() == external + 1 || model.getUsage() == 3) {
                        list2.add(model);
                    }
                }
                adapter2.notifyDataSetChanged();
            } else if (state == 4 || state == 5 || state == 6 || state == 7 || state == 8 || state == 13) {
                tip1Tv.setVisibility(View.GONE);
                tip3Tv.setVisibility(View.GONE);
                // Only state 8 offers the internal/external choice. In the other package states
                // list1 stays empty and its grid is hidden.
                if (state == 8) {
                    recyclerView1.setVisibility(View.VISIBLE);
                    list1.add(new PackModel("内服",0,external == 0));
                    list1.add(new PackModel("外用",1,external == 1));
                    adapter1.notifyDataSetChanged();
                } else {
                    recyclerView1.setVisibility(View.GONE);
                }
                tip2Tv.setVisibility(View.VISIBLE);
                tip2Tv.setText("当前药房支持以下包装规格");
                for (PackModel model: sourceList) {
                    if (model.getUsage() == external + 1 || model.getUsage() == 3) {
                        list2.add(model);
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and set on the window directly, so the width and
        // height below come from the window's layout params.
        view = getLayoutInflater().inflate(R.layout.method_choose_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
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
        tip1Tv = findViewById(R.id.tip1_tv);
        tip2Tv = findViewById(R.id.tip2_tv);
        tip3Tv = findViewById(R.id.tip3_tv);
        recyclerView1 = findViewById(R.id.recycler_view1);
        recyclerView2 = findViewById(R.id.recycler_view2);

        adapter1 = new PackageAdapter(list1);
        recyclerView1.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView1.setAdapter(adapter1);
        adapter1.setOnClickInterface(clickInterface1);

        adapter2 = new PackageAdapter(list2);
        recyclerView2.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnClickInterface(clickInterface2);

        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // dismiss only starts the slide-out and closes the window 320 ms later, so the callback
        // below still runs at once.
        if (isShowing()) {
            dismiss();
        }
        if (v.getId() == R.id.ok_btn) {
            int package_id = 0;
            // If several items are flagged the last one wins, and package_id stays 0 when nothing
            // in list2 is selected.
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).isSelect()) {
                    package_id = list2.get(i).getValue();
                }
            }

            // clickInterface must be registered before the OK button is tapped.
            clickInterface.okBtnClickInterface(external,brew_flag,package_id);
        }

    }

    // 煎药方式
    PackageAdapter.ClickInterface clickInterface1 = new PackageAdapter.ClickInterface() {
        // Handles taps in list1. In state 1 the taps toggle the decoction recommendation; in
        // package mode they switch the usage type and refilter list2.
        @Override
        public void onItemClickListener(int postion) {
            if (state == 1) { // 推荐煎药方式

                for (int i = 0; i < list1.size(); i++) {
                    if (i == postion) {
                        // Tapping the item that is already selected clears it, so the
                        // recommendation can go back to "none" with brew_flag 0.
                        if (list1.get(postion).isSelect()) {
                            list1.get(postion).setSelect(false);
                            brew_flag = 0;
                        } else {
                            if (postion == 0) {

                                // A getDj() of 0 means the pharmacy offers no delegated decoction.
                                // A rejected tap returns before any flag changes or any refresh.
                                if (supplier.getDefault_totle_num().getDj() == 0) {
                                    ToastUtil.show("该药房暂不支持代煎");
                                    return;
                                } else if (total_count < supplier.getDefault_totle_num().getDj()) {
                                    ToastUtil.show("代煎药品仅支持" + supplier.getDefault_totle_num().getDj() + "剂及以上");
                                    return;
                                }

                                brew_flag = 2;
                                list1.get(postion).setSelect(true);

                            } else if (postion == 1) {

                                if (total_count < supplier.getDefault_totle_num().getZj()) {
                                    ToastUtil.show("自煎药品仅支持" + supplier.getDefault_totle_num().getZj() + "剂及以上");
                                    return;
                                }

                                brew_flag = 1;
                                // Together with the i > postion branch, only the tapped item stays
                                // selected. For example, tapping position 0 while position 1 is
                                // selected sets position 0 and clears position 1 on the next pass.
                                for (int j = 0; j < postion; j++) {
                                    list1.get(j).setSelect(false);
                                }
                                list1.get(postion).setSelect(true);
                            }
                        }
                    } else if (i > postion) {
                        list1.get(i).setSelect(false);
                    }
                }
            } else { // 包装规格
                for (PackModel model : list1) {
                    model.setSelect(false);
                }
                list1.get(postion).setSelect(true);

                // List positions match usage codes: 0 is internal and 1 is external, so the
                // position becomes the new external value.
                external = postion;
                list2.clear();
                boolean hasSelect = false;
                for (PackModel model: sourceList) {
                    if (model.getUsage() == list1.get(postion).getPack_id() + 1 || model.getUsage() == 3) {
                        list2.add(model);
                        if (model.isSelect()) {
                            hasSelect = true;
                        }
                    }
                }

                // If none of the newly listed packages was chosen before, every item marked as
                // default is selected.
                if (!hasSelect) {
                    for (PackModel model : list2) {
                        if (model.getIsDefault() == 1) {
                            model.setSelect(true);
                        }
                    }
                }

                adapter2.notifyDataSetChanged();
            }
            adapter1.notifyDataSetChanged();
        }
    };


    /**
     * Single-select over list2. All flags are cleared, then the tapped item is set and its row is
     * refreshed.
     */
    PackageAdapter.ClickInterface clickInterface2 = new PackageAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int postion) {
            for (PackModel model : list2) {
                model.setSelect(false);
            }
            adapter2.notifyDataSetChanged();
            list2.get(postion).setSelect(true);
            adapter2.notifyItemChanged(postion);
        }
    };

    @Override
    public void show() {
        // super.show() runs onCreate on first use, so view exists before showAnimation posts to
        // it.
        super.show();
        showAnimation();
    }

    // 显示动画
    private void showAnimation() {
        // Slides up from its measured height to 0 over 300 ms, once the view has been laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The runnable is posted, so it runs after layout; that way getMeasuredHeight
                // gives the real sheet height as the starting offset.
                try {
                    //执行一个动画，移动view
                    ValueAnimator oa =
                            ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
                    oa.setDuration(300);         // 动画时长300毫秒
                    oa.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Also runs for back presses and outside taps, because Dialog.cancel goes through dismiss. The
     * view slides down by its height over 300 ms, and the window closes 20 ms after that.
     */
    @Override
    public void dismiss() {
        view.clearAnimation();
        ValueAnimator oa =
                ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());
        oa.setDuration(300);       // 动画时长300毫秒
        oa.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodChooseDialog.super.dismiss();
            }
        }, 320);
    }

    /**
     * Set through setBtnClickInterface; it receives external (0 internal, 1 external), brew_flag
     * (0 none, 1 self, 2 delegated) and the selected package value.
     */
    private MethodChooseDialog.ClickInterface clickInterface;
    public interface ClickInterface{
        void okBtnClickInterface(int external, int brew_flag, int package_id);
    }

    public void setBtnClickInterface (MethodChooseDialog.ClickInterface infface) {
        this.clickInterface = infface;
    }
}
