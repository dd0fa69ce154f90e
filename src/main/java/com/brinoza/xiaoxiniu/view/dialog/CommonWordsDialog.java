/*
 * A fixed-height bottom sheet for picking a stored common phrase, with a list of groups beside a
 * list of phrases for the selected group, both read from the words database by async tasks. After
 * creation the groups load, the first one is selected and its phrases load. Tapping a group
 * reselects it and reloads the phrases. Tapping a phrase broadcasts its text and closes the sheet.
 * While the sheet is shown, a receiver reloads the groups when the refresh broadcast arrives; show
 * registers it and dismiss unregisters it, guarded by mReceiverTag.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EditCommonWordsActivity;
import com.brinoza.xiaoxiniu.adapter.CommonWordsAdapter;
import com.brinoza.xiaoxiniu.adapter.GroupNameAdapter;
import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;
import com.brinoza.xiaoxiniu.database.commonwords.QueryWordsByTypeAsyncTask;
import com.brinoza.xiaoxiniu.database.commonwords.QueryWordsParentAsyncTask;
import com.brinoza.xiaoxiniu.database.commonwords.WordsDataBase;

import java.util.ArrayList;
import java.util.List;

public class CommonWordsDialog extends Dialog implements View.OnClickListener{
    private View view;
    private Handler mHandler = new Handler();
    private final Activity activity;
    private LinearLayout backBtn;
    private TextView editBtn;
    private RecyclerView groupNameRv;
    private RecyclerView wordsRv;
    private GroupNameAdapter groupNameAdapter;
    /**
     * Both lists are bound to their adapters by reference and refilled in place, never replaced.
     */
    List<WordsDatabaseModel> groupNameList = new ArrayList<>();
    List<WordsDatabaseModel> wordsDataList = new ArrayList<>();
    private CommonWordsAdapter commonWordsAdapter;

    public CommonWordsDialog(Activity activity) {
        super(activity, R.style.shareDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.common_words_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is fixed at 405 dp converted to pixels, unlike the content-sized sheets.
        lp.height = Util.dp2px(activity, 405);
        window.setAttributes(lp);

        backBtn = findViewById(R.id.back_btn);
        editBtn = findViewById(R.id.edit_btn);
        groupNameRv = findViewById(R.id.group_name_rv);
        wordsRv = findViewById(R.id.words_rv);

        groupNameAdapter = new GroupNameAdapter(groupNameList);
        groupNameAdapter.setDrugTypeInterface(groupNameInterface);
        groupNameRv.setAdapter(groupNameAdapter);
        groupNameRv.setLayoutManager(new LinearLayoutManager(activity));

        commonWordsAdapter = new CommonWordsAdapter(activity, wordsDataList,false);
        commonWordsAdapter.setCommonWordsInterface(wordsListInterface);

        wordsRv.setAdapter(commonWordsAdapter);
        wordsRv.setLayoutManager(new LinearLayoutManager(activity));

        backBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        // Loads once on creation; later reloads come only from the refresh receiver.
        initCommonWordsData();
    }

    private void initCommonWordsData(){
        new QueryWordsParentAsyncTask(WordsDataBase.getInstance(activity).getWordsDao(), new QueryWordsParentAsyncTask.QueryAllResponse() {
            @Override
            public void queryFinish(List<WordsDatabaseModel> results) {
                // An empty result leaves the previous groups and phrases on screen unchanged.
                if (results.size() == 0) {
                    return;
                }
                groupNameList.clear();
                groupNameList.addAll(results);
                // Only index 0 is marked; the other groups keep whatever select flag the query
                // returned.
                for (int i = 0; i < groupNameList.size(); i++) {
                    if (i == 0) {
                        groupNameList.get(0).setSelect(true);
                    }
                }

                groupNameAdapter.notifyDataSetChanged();
                // Loads the phrases of the first group, matching the selection just made.
                queryWordsData(groupNameList.get(0).getStype());
            }
        }).execute();
    }

    private void queryWordsData(int stype) {
        new QueryWordsByTypeAsyncTask(WordsDataBase.getInstance(activity).getWordsDao(), new QueryWordsByTypeAsyncTask.QueryAllResponse() {
            @Override
            public void queryFinish(List<WordsDatabaseModel> results) {
                // The result replaces the whole phrase list, so an empty result clears it.
                wordsDataList.clear();
                wordsDataList.addAll(results);
                commonWordsAdapter.notifyDataSetChanged();
            }
        }).execute(stype);
    }


    private void clearGroupNameChooseState() {
        for (int i = 0; i < groupNameList.size(); i++) {
            groupNameList.get(i).setSelect(false);
        }
    }

    GroupNameAdapter.DrugTypeInterface groupNameInterface = new GroupNameAdapter.DrugTypeInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Single selection: all flags are cleared and then one is set. Tapping position 2
            // leaves only group 2 selected and loads its phrases.
            clearGroupNameChooseState();
            groupNameList.get(position).setSelect(true);
            groupNameAdapter.notifyDataSetChanged();
            queryWordsData(groupNameList.get(position).getStype());
        }
    };

    CommonWordsAdapter.CommonWordsInterface wordsListInterface = new CommonWordsAdapter.CommonWordsInterface() {
        @Override
        public void onItemClickListener(int position) {
            Intent intent = new Intent();
            // The receiver must listen for this exact action, and it reads the phrase text from
            // the "commonWord" extra.
            intent.setAction("com.brinoza.xiaoxiniu.inputCommonWordsReceiver");
            intent.putExtra("commonWord", wordsDataList.get(position).getNote());
            activity.sendBroadcast(intent);
            dismiss();
        }
        @Override
        public void deleteBtnClickListener(int position) {

        }
    };

    /**
     * Left empty, so the back key does nothing; the sheet closes through the back button, an
     * outside tap or a chosen phrase.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * True while the receiver is registered. It blocks a second registration and an unregister of
     * a receiver that is not registered, which would throw IllegalArgumentException.
     */
    private boolean mReceiverTag = false; //广播接受者标识

    private RefreshReceiver refreshReceiver = new RefreshReceiver();

    protected class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the start, so the selection returns to the first group and its phrases.
            initCommonWordsData();
        }
    }

    @Override
    public void show() {
        super.show(); // 执行父类show方法
        showAnimation();

        if (!mReceiverTag) {   //在注册广播接受者的时候 判断是否已被注册,避免重复多次注册广播
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.brinoza.xiaoxiniu.refreshCommonWordsReceiver");
            // Registered on the activity, so it must be unregistered before the activity goes
            // away; dismiss does this.
            activity.registerReceiver(refreshReceiver, filter);   //注册广播
        }

    }


    /**
     * 执行滑动动画
     */
    private void showAnimation() {
        try {
            // Slides up from a full display height below, over 250 ms.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", Util.getDisplayHeight(activity), 0);
            animator1.setDuration(250);
            animator1.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {

            view.clearAnimation(); // 执行清除移动动画
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 0, Util.getDisplayHeight(activity));
            animator1.setDuration(250);
            animator1.start();
            // The delay equals the slide duration, so the base dismiss runs as the slide ends.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonWordsDialog.super.dismiss();
                }
            }, 250);

            // Unregisters at once rather than after the delay, so no refresh can arrive during the
            // slide-out.
            if (refreshReceiver != null && mReceiverTag) {
                mReceiverTag = false;
                activity.unregisterReceiver(refreshReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                if (isShowing()) {
                    // 隐藏
                    dismiss();
                }
                break;
            case R.id.edit_btn:
                // Opens the editor without closing the sheet.
                Intent intent = new Intent(activity, EditCommonWordsActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
