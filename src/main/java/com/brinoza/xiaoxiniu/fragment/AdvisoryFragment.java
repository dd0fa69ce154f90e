/*
 * Shows the message tab, where five buttons each open a screen; the three group buttons pass their
 * group number to AdvisoryGroupActivity in the "group" extra. Each time the page resumes, it
 * reloads the IM service's recent chats into the shared User.recentList, which is kept for the
 * search. The fragment wires its clicks in initData and routes them all through onClick.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.View;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.activity.AdvisoryGroupActivity;
import com.brinoza.xiaoxiniu.activity.AdvisorySearchActivity;
import com.brinoza.xiaoxiniu.activity.SystemMessageActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * The message page: the consultation groups (待接诊 0, 待开方 1, 待购药 2), the search and the
 * message centre.
 */
public class AdvisoryFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.advisory_layout;
    }

    @Override
    protected void initData() {
        // Every id here must exist in the layout, or findViewById returns null and
        // setOnClickListener throws. The fragment itself is the listener for all five.
        for (int id : new int[]{R.id.search_btn, R.id.group_wait_receive, R.id.group_wait_prescribe, R.id.group_wait_buy, R.id.system_message_btn}) {
            getView().findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * The recent chats, with the patient details the group screens put in them, for the search.
     */
    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                // The list is cleared and refilled in place, so anything holding the same list
                // sees the new chats. On failure or exception nothing runs, so the previous
                // contents stay.
                User.getInstance().recentList.clear();
                User.getInstance().recentList.addAll(recents);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        if (view.getId() == R.id.search_btn) {
            startActivity(new Intent(mActivity, AdvisorySearchActivity.class));
            return;
        }
        if (view.getId() == R.id.system_message_btn) {
            startActivity(new Intent(mActivity, SystemMessageActivity.class));
            return;
        }
        // Only two ids are tested, so any other view that reaches here, including group_wait_buy,
        // opens group 2. For example, group_wait_receive gives 0 and group_wait_prescribe gives 1.
        int group = view.getId() == R.id.group_wait_receive ? 0 : (view.getId() == R.id.group_wait_prescribe ? 1 : 2);
        Intent intent = new Intent(mActivity, AdvisoryGroupActivity.class);
        intent.putExtra("group", group);
        startActivity(intent);
    }
}
