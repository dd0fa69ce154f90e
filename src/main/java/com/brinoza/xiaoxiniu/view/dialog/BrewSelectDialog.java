/*
 * Shows a bottom-anchored dialog with a four-column grid of RadioModel options. Tapping an option
 * marks it as the only selected item, passes its title to ClickInterface and dismisses the dialog
 * 400 ms later. show slides the sheet up from its own measured height. dismiss slides it down by
 * roughly the screen height and closes the window once that 400 ms slide ends. The adapter is
 * built in onCreate, so setData only works after the dialog has been shown.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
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

import com.gyy.common.utils.StatusBarUtil;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.BrewSelectAdapter;
import com.brinoza.xiaoxiniu.bean.RadioModel;

import java.util.ArrayList;
import java.util.List;

public class BrewSelectDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private TextView cancleBtn;
    private View view;
    private RecyclerView recyclerView;
    private List<RadioModel> list = new ArrayList<>();
    private BrewSelectAdapter adapter;
    /**
     * Created at construction and used for the delayed real dismiss and for the post-selection
     * close.
     */
    private Handler mHandler = new Handler();


    public BrewSelectDialog(Activity context) {
        super(context, R.style.shareDialog);
        activity = context;
    }

    /**
     * The items are copied into the list the adapter already holds, so notifyDataSetChanged
     * reflects them without a new adapter.
     */
    public BrewSelectDialog setData(List<RadioModel> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.brew_select_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        cancleBtn = findViewById(R.id.cancle_btn);
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        adapter = new BrewSelectAdapter(list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // brewInterface is a field initializer, so it is non-null by the time onCreate runs.
        adapter.setBrewInterface(brewInterface);

        cancleBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The guard prevents a second slide-out when the dialog is already closed.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so onCreate has inflated view.
        showAnimation();
    }

    private void showAnimation() {
        // The sheet is laid out (with the items setData adds after show()) only before its first
        // draw, so the slide starts from there.
        if (view.getMeasuredHeight() == 0) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so the animation starts only on the first draw.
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
            // Starting at the measured height puts the sheet just below its resting place, then it
            // slides to 0 over 300 ms.
            ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f);
            valueAnimator.setDuration(300);
            valueAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        int navigationBarHeight = StatusBarUtil.getNavigationBarHeight(activity);
        // For example, 2400 minus 80 minus 120 gives 2200 px, far enough to carry the sheet off
        // screen.
        int moveY = Util.getRealDisplayHeight(activity) - statusBarHeight - navigationBarHeight;
        view.clearAnimation();
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, moveY);
        valueAnimator.setDuration(400);
        valueAnimator.start();
        // The delay matches the 400 ms slide, so the window closes only when the sheet is out of
        // sight.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BrewSelectDialog.super.dismiss();
            }
        }, 400);
    }


    BrewSelectAdapter.BrewInterface brewInterface = new BrewSelectAdapter.BrewInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Only rows that were selected are cleared and refreshed, which keeps a single
            // selection.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {
                    list.get(i).setSelect(false);
                    adapter.notifyItemChanged(i);
                }
            }
            list.get(position).setSelect(true);
            adapter.notifyItemChanged(position);
            // clickInterface is used without a null check, so setBrewClickInterface must be called
            // before any tap.
            clickInterface.brewClickInterface(list.get(position).getTitle());
            // The delay lets the new selection render before dismiss starts its own 400 ms slide.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 400);
        }
    };


    private ClickInterface clickInterface;

    public void setBrewClickInterface(ClickInterface brewClickInterface) {
        this.clickInterface = brewClickInterface;
    }

    public interface ClickInterface {
        void brewClickInterface(String name);
    }
}
