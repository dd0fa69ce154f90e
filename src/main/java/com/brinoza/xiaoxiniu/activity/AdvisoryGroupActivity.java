/*
 * Shows one of three patient lists (awaiting consultation, awaiting prescription, awaiting drug
 * purchase), chosen by the "group" intent extra, and loads it from the server twenty rows at a
 * time. initData sets the title and tip text, wires the adapter, row-click listener and
 * pull-to-refresh, then loads page one. Each patient from the server is matched against the
 * messaging SDK's local recent contacts using the account "pat" plus the patient id, and only
 * matched patients are shown, with the patient's profile attached to the contact's extension map.
 * Tapping a row copies that profile into the User singleton and then opens the chat screen.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.MessageAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.listener.SimpleClickListener;
import com.brinoza.xiaoxiniu.nim.recent.RecentContactsCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdvisoryGroupActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.tips_tv)
    TextView tipsTv;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.none_tips)
    TextView noneTips;

    private MessageAdapter adapter;
    /**
     * List handed to the adapter when it is built; getMessageList clears and appends to this same
     * list, then calls notifyDataSetChanged.
     */
    private List<RecentContact> items;

    /**
     * List kind sent to the server as "stype": 0 is awaiting consultation, 1 is awaiting
     * prescription, and any other value is awaiting purchase. initData overwrites it from the
     * intent.
     */
    private int type = 0;

    private RecentContactsCallback callback;

    /**
     * A row tap is forwarded only once initCallBack has created the callback. Long presses and
     * child-view clicks do nothing.
     */
    private SimpleClickListener<MessageAdapter> touchListener = new SimpleClickListener<MessageAdapter>() {
        @Override
        public void onItemClick(MessageAdapter adapter, View view, int position) {
            if (callback != null) {
                RecentContact item = adapter.getItem(position);
                callback.onItemClick(item);
            }
        }

        @Override
        public void onItemLongClick(MessageAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(MessageAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(MessageAdapter adapter, View view, int position) {

        }
    };
    /**
     * Pulling down reloads from page 1, and pulling up requests the next page.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getMessageList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getMessageList(true);
        }
    };

    /**
     * Current 1-based page. It is advanced before each load-more request and stepped back when
     * that request fails or comes back empty.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.advisory_group_layout;
    }

    @Override
    protected void initData() {
        // When the extra is missing this yields 1 (the prescription list), not the field's
        // starting value of 0.
        type = getIntent().getIntExtra("group", 1);

        title.setText(type == 0 ? "待接诊" : (type == 1 ? "待开方" : "待购药"));
        tipsTv.setText(type == 0 ?
                "以下患者已购买咨询服务，未开始问诊，或已发送消息等待您的回复，您回复一条消息后，算作接诊成功" :
                (type == 1 ? "以下患者您还未曾开方，您开方后患者将被移出" :
                        "以下患者的药方还未支付，药方作废或超过14天失效后将被移出"));

        // The callback has to exist before adapter.setCallback, so initCallBack runs between
        // creating the adapter and handing it the callback.
        items = new ArrayList<>();
        adapter = new MessageAdapter(recyclerView, items);
        initCallBack();
        adapter.setCallback(callback);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(touchListener);
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

        getMessageList(true);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        if (isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        }
    }

    private void initCallBack() {
        // Builds the callback only once, so repeated calls keep the same instance.
        if (callback != null) return;
        callback = new RecentContactsCallback() {

            @Override
            public void onItemClick(RecentContact recent) {
                // Only one-to-one sessions react. When the extension carries a name, its fields
                // are copied into the User singleton and the chat opens directly. Otherwise only
                // the account id is passed on to NotificationToChatActivity.
                if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    if (recent.getExtension() != null &&
                            StringUtils.notNull(String.valueOf(recent.getExtension().get("name")))) {
                        Map<String, Object> extension = recent.getExtension();
                        // String.valueOf turns a missing key into the text "null" rather than a
                        // null reference.
                        User.getInstance().currentPatientAvatar = String.valueOf(extension.get("avatar"));
                        User.getInstance().currentPatientName = String.valueOf(extension.get("name"));
                        User.getInstance().currentPatientAlias = String.valueOf(extension.get("alias"));
                        User.getInstance().currentPatientMobile = String.valueOf(extension.get("mobile"));
                        User.getInstance().currentPatientSex = String.valueOf(extension.get("sex"));
                        User.getInstance().currentPatientAge = String.valueOf(extension.get("age"));
                        P2PMessageActivity.start(AdvisoryGroupActivity.this, recent.getContactId(), null);
                    } else {
                        p2pChatAction(AdvisoryGroupActivity.this, recent.getContactId());
                    }
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onRecentContactsLoaded() {

            }
        };
    }

    /**
     * Passes the account under the "pid" extra. FLAG_ACTIVITY_NEW_TASK lets the start work from
     * any Context, not only an Activity.
     */
    private void p2pChatAction(Context context, String account) {
        Intent intent = new Intent(context, NotificationToChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pid", account);
        context.startActivity(intent);
    }

    /**
     * A refresh resets pageNum to 1 and a load-more adds one. prevPage lets a failed refresh undo
     * the reset. For example, on page 3 a refresh sets pageNum to 1; if it fails, onError restores
     * 3, so the next load-more asks for page 4.
     */
    private void getMessageList(final boolean isRefresh) {
        final int prevPage = pageNum;
        if (isRefresh)
            pageNum = 1;
        else
            pageNum++;

        // The TreeMap orders the parameters by key ("page", "pageSize", "stype") before
        // SecurityUtils.createParams builds the posted form.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("stype", type);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);

        PostRequest request = OkGo.post("https://api.example/app/patient/message-list");
        request.params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The response body is read as a JSON array of patient records.
                        List<PatientInfoModel> models = JSON.parseObject(response.body(), new TypeReference<List<PatientInfoModel>>() {
                        });

                        // A refresh empties the list before new rows are appended. An empty
                        // load-more page steps pageNum back and marks the layout as having no more
                        // data, so asking for page 4 and getting nothing leaves pageNum at 3.
                        if (isRefresh) {
                            items.clear();
                            if (refreshLayout != null) refreshLayout.finishRefresh();
                        } else if (models.size() == 0) {
                            pageNum--;
                            if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            if (refreshLayout != null) refreshLayout.finishLoadMore();
                        }

                        // Patients with no local recent contact are skipped, so a full page of 20
                        // can add fewer rows. The extension built here holds the fields that
                        // onItemClick later copies into the User singleton.
                        for (PatientInfoModel model : models) {
                            RecentContact recentContact = NIMClient.getService(MsgService.class)
                                    .queryRecentContact("pat" + model.getPid(), SessionTypeEnum.P2P);
                            if (recentContact != null) {
                                Map<String, Object> extastion = new HashMap<>();
                                extastion.put("name", model.getName());
                                extastion.put("alias", model.getAlias());
                                extastion.put("sex", model.getSex());
                                extastion.put("age", model.getAge());
                                extastion.put("mobile", model.getMobile());
                                extastion.put("avatar", model.getAvatar());
                                recentContact.setExtension(extastion);

                                items.add(recentContact);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // Shows the empty-state tip only when no rows remain after this response.
                        if (items.size() > 0) {
                            noneTips.setVisibility(View.GONE);
                        } else {
                            noneTips.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh restores the page from before the call. A failed
                        // load-more undoes its increment, but never drops pageNum below 1.
                        if (isRefresh) {
                            pageNum = prevPage;
                            if (refreshLayout != null) refreshLayout.finishRefresh();
                        } else {
                            if (pageNum > 1) pageNum--;
                            if (refreshLayout != null) refreshLayout.finishLoadMore();
                        }
                    }
                });
    }
}
