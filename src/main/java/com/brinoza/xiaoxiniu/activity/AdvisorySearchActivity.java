/*
 * Filters the recent contacts held in User.getInstance().recentList by patient name or alias as
 * the user types, and shows the matches through MessageAdapter. Every text change clears the
 * previous results first. An empty query leaves the list empty and the no-results tip hidden.
 * Tapping a match copies the contact's extension fields into the User singleton and opens the
 * one-to-one chat.
 */
package com.brinoza.xiaoxiniu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.MessageAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.listener.SimpleClickListener;
import com.brinoza.xiaoxiniu.nim.recent.RecentContactsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdvisorySearchActivity extends BaseActivity {

    @BindView(R.id.search_et)
    EditText searchEt;

    @BindView(R.id.search_rv)
    RecyclerView searchRv;

    @BindView(R.id.none_tips)
    TextView noneTips;

    private MessageAdapter adapter;
    /**
     * Result list handed to the adapter; searchContext clears and refills it after every edit.
     */
    private List<RecentContact> recentContactList = new ArrayList<>();

    private RecentContactsCallback callback;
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

    @Override
    protected int getLayoutId() {
        return R.layout.recent_search_layout;
    }

    @Override
    protected void initData() {

        searchEt.setHint("可输入患者名");
        // Searches run on every edit; there is no search button.
        searchEt.addTextChangedListener(textWatcher);

        adapter = new MessageAdapter(searchRv, recentContactList);
        initCallBack();
        adapter.setCallback(callback);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        searchRv.addOnItemTouchListener(touchListener);
    }

    private void initCallBack() {
        if (callback != null) return;
        callback = new RecentContactsCallback() {
            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {
                if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    // Values are turned into text with String.valueOf, so a missing key is stored
                    // as the text "null".
                    Map<String, Object> extension = recent.getExtension();
                    User.getInstance().currentPatientAvatar = String.valueOf(extension.get("avatar"));
                    User.getInstance().currentPatientName = String.valueOf(extension.get("name"));
                    User.getInstance().currentPatientAlias = String.valueOf(extension.get("alias"));
                    User.getInstance().currentPatientMobile = String.valueOf(extension.get("mobile"));
                    User.getInstance().currentPatientSex = String.valueOf(extension.get("sex"));
                    User.getInstance().currentPatientAge = String.valueOf(extension.get("age"));
                    P2PMessageActivity.start(AdvisorySearchActivity.this, recent.getContactId(), null);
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
            public void onRecentContactsLoaded() {

            }
        };
    }

    @OnClick(R.id.cancel_btn)
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            finish();
        }
    }

    /**
     * Only afterTextChanged acts, and it runs a fresh search over the full recent-contact list.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            searchContext();
        }
    };

    private void searchContext() {
        // The query is trimmed, so "  ann " searches the same as "ann".
        final String key = searchEt.getText().toString().trim();
        // Clearing and notifying before the empty check means an empty query, which returns early,
        // still leaves an empty list on screen.
        recentContactList.clear();
        adapter.notifyDataSetChanged();

        if (StringUtils.isNull(key)) {
            noneTips.setVisibility(View.INVISIBLE);
            return;
        }

        // Contacts without an extension are skipped. A match is a case-sensitive substring of the
        // name or the alias: the key "an" matches the alias "Joanna" but not the name "Ann".
        for (RecentContact recenct : User.getInstance().recentList) {
            if (recenct.getExtension() != null) {
                // The values are cast, so a name or alias stored as a non-String would throw
                // ClassCastException.
                String name = (String) recenct.getExtension().get("name");
                String alias = (String) recenct.getExtension().get("alias");
                if ((name != null && name.contains(key)) || (alias != null && alias.contains(key))) {
                    recentContactList.add(recenct);
                }
            }
        }

        adapter.notifyDataSetChanged();

        // The no-results tip appears only when the query is non-empty and nothing matched.
        if (recentContactList.size() > 0) {
            noneTips.setVisibility(View.INVISIBLE);
        } else {
            noneTips.setVisibility(View.VISIBLE);
        }
    }
}
