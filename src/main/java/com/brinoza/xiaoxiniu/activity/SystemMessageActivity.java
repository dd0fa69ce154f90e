/*
 * Displays the messages stored in the local message database and opens a screen chosen by each
 * tapped message's notice type. initData hands the adapter a shared list and then observes a
 * LiveData query of all messages. Each emission refills that list, sorts it, and shows or hides
 * the empty-state view. Item clicks reach systemMessageInterface, which reads the same list by
 * position. The left title button, the back button and onDestroy all go through clearUnreadCount,
 * which marks unread entries as read in the background and then finishes the activity.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.SystemMessageAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.MessageDatabaseModel;
import com.brinoza.xiaoxiniu.database.message.MessageDataBase;
import com.brinoza.xiaoxiniu.database.message.UpdateMessageAsyncTask;
import com.brinoza.xiaoxiniu.view.ArticlePreviewWebView;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.UserInfoWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;


    /**
     * Filled only by the LiveData observer. Click positions index into this list, so its order
     * must match the rows the adapter shows.
     */
    private List<MessageDatabaseModel> list;

    private SystemMessageAdapter adapter;
    /**
     * Observed with this activity as the lifecycle owner, so LiveData stops delivering updates
     * once the activity is destroyed.
     */
    private LiveData<List<MessageDatabaseModel>> allMessageLive;


    @Override
    protected int getLayoutId() {
        return R.layout.system_message_layout;
    }


    @Override
    protected void initData() {
        title.setText("消息中心");
        list = new ArrayList<>();
        // The adapter gets the list before any rows exist. The observer below refreshes the rows
        // by changing this list and calling notifyDataSetChanged.
        adapter = new SystemMessageAdapter(list);
        adapter.setSystemMessageInterface(systemMessageInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The DAO returns LiveData, which delivers the current rows once the observer becomes
        // active and again after each change.
        allMessageLive = MessageDataBase.getInstance(this)
                .getMessageDao().getAllMessage();
        allMessageLive.observe(this, new Observer<List<MessageDatabaseModel>>() {
            @Override
            public void onChanged(List<MessageDatabaseModel> messageDatabaseModels) {
                // On an empty result the list and adapter are emptied and the empty-state view is
                // shown.
                if (messageDatabaseModels.size() > 0) {
                    // noneLayout is set to null when the view bindings are released, so this check
                    // keeps a late emission from throwing.
                    if (noneLayout != null) {

                        noneLayout.setVisibility(View.GONE);
                    }
                    list.clear();
                    list.addAll(messageDatabaseModels);
                    // Uses MessageDatabaseModel's own comparison, so the rows appear in that order
                    // rather than in query order.
                    Collections.sort(list);
                    adapter.notifyDataSetChanged();
                } else {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        // Taps that isFastClick rejects are ignored.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                // The left button does not call finish itself; clearUnreadCount finishes the
                // activity after marking messages read.
                clearUnreadCount();
                break;
        }
    }


    /**
     * Routes by notice_type: 1–2 open an order, either natively or in a web view; 4–6 open chat
     * with the pid; 7 opens phone orders; 8 opens jump_url; 9–13 open fixed screens. Any other
     * type does nothing.
     */
    SystemMessageAdapter.SystemMessageInterface systemMessageInterface = new SystemMessageAdapter.SystemMessageInterface() {
        @Override
        public void onItemClickListener(int position) {
            MessageDatabaseModel model = list.get(position);
            if (model.getNotice_type() == 1 || model.getNotice_type() == 2) {
                //处方信息
                if (StringUtils.isNull(model.getOrder_no())) {
                    showToast("未找到订单号");
                    return;
                }
                // A pid of 0 counts as missing, just like an empty order number, and only a toast
                // is shown.
                if (model.getPid() == 0) {
                    showToast("未找到患者编号");
                    return;
                }

                // A ptype of 0 or 2 opens the native detail screen and returns. Any other ptype
                // falls through to the web page built from the order number.
                if (model.getPtype()==0||model.getPtype()==2){
                    Intent orderDetail = new Intent(mContext, OrderDetailActivity.class);
                    orderDetail.putExtra("from", 0x03000005);
                    orderDetail.putExtra("state", model.getState());
                    // Intent extras are matched by exact key, so this key string must stay in step
                    // with whatever reads it. Appending "" turns the order number into a String.
                    orderDetail.putExtra("prescripiton_id", model.getOrder_no() + "");
                    startActivity(orderDetail);
                    return;
                }


                Intent h5 = new Intent(mContext, CustomWebView.class);
                h5.putExtra("title", "");
                h5.putExtra("order_no", model.getOrder_no());
                // Unlike the chat path, which uses String.valueOf, the pid is sent here as a
                // String built by concatenation.
                h5.putExtra("pid", model.getPid() + "");

                h5.putExtra("url", "https://d.clinic.example/prescription/order-project-details?id=" + model.getOrder_no() + "&byid=1");
                startActivity(h5);

            } else if (model.getNotice_type() == 4 || model.getNotice_type() == 5 || model.getNotice_type() == 6) {
                //IM聊天
                p2pChatAction(mContext, String.valueOf(model.getPid()));
            } else if (model.getNotice_type() == 7) {
                Intent pricip = new Intent(mContext, PhoneOrderActivity.class);
                pricip.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pricip.putExtra("currentMenu", 0);
                startActivity(pricip);
            } else if (model.getNotice_type() == 8) {
                //系统跳转
                if (StringUtils.notNull(model.getJump_url())) {
                    Intent w = new Intent(mContext, UserInfoWebView.class);
                    w.putExtra("title", "");
                    w.putExtra("url", model.getJump_url());
                    startActivity(w);
                } else {
                    showToast("跳转页面地址不可用");
                }
            } else if (model.getNotice_type() == 9) {
                Intent w = new Intent(mContext, AppreciateActivity.class);
                w.putExtra("name", model.getPat_name());
                // The model's state value is passed under the "id" key.
                w.putExtra("id", model.getState());
                startActivity(w);
            } else if (model.getNotice_type() == 10){
                startActivity(new Intent(mContext, NoticeRecordActivity.class));
            } else if (model.getNotice_type() == 11){
                startActivity(new Intent(mContext, PicAuthActivity.class));
            } else if (model.getNotice_type() == 12){
                Intent intent = new Intent(mContext, ArticlePreviewWebView.class);
                // Generic model fields are reused for the article: pat_name becomes the title,
                // state_name the page URL, order_no the share URL and pid ex_id. The date is cast
                // to int, so any value beyond int range wraps around.
                intent.putExtra("title", model.getPat_name());
                intent.putExtra("url", model.getState_name());
                intent.putExtra("share_url", model.getOrder_no());
                intent.putExtra("state", model.getState());
                intent.putExtra("ex_id", model.getPid());
                intent.putExtra("createTime", (int) model.getDate());
                intent.putExtra("autoShare",false);
                startActivity(intent);
            } else if (model.getNotice_type() == 13){
                startActivity(new Intent(mContext, ArticleRecordListActivity.class));
            }
        }
    };

    /**
     * Any exception from starting the chat screen is caught and ignored, so a failed launch leaves
     * the user on this list.
     */
    private void p2pChatAction(Context context, String userId) {
        try {
            Intent intent = new Intent(context, NotificationToChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pid", userId);
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }


    /**
     * super is not called here; clearUnreadCount ends with finish, which closes the screen.
     */
    @Override
    public void onBackPressed() {
        clearUnreadCount();
    }

    /**
     * Each unread model is flagged read in memory and saved by its own UpdateMessageAsyncTask.
     * Models already flagged are skipped, so a later call from onDestroy issues no duplicate
     * writes. finish runs even when the list is null or empty.
     */
    private void clearUnreadCount() {
        if (list != null && list.size() > 0) {
            for (MessageDatabaseModel model : list) {
                if (!model.isRead()) {
                    model.setRead(true);
                    // The completion callback is empty, so nothing waits for the write to finish.
                    new UpdateMessageAsyncTask(MessageDataBase.getInstance(getApplicationContext()).getMessageDao(), new UpdateMessageAsyncTask.UpdateResponse() {
                        @Override
                        public void updataFinish() {

                        }
                    }).execute(model);
                }
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs after the back or left button has already finished the activity; by then
        // those models are flagged and are skipped.
        clearUnreadCount();
    }
}
