package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.View;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AdvisoryGroupActivity;
import com.brinoza.xiaoxiniu.activity.AdvisorySearchActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;

/**
 * The message page: the consultation groups (待接诊 0, 待开方 1, 待购药 2) and the search.
 */
public class AdvisoryFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.advisory_layout;
    }

    @Override
    protected void initData() {
        for (int id : new int[]{R.id.search_btn, R.id.group_wait_receive, R.id.group_wait_prescribe, R.id.group_wait_buy}) {
            getView().findViewById(id).setOnClickListener(this);
        }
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
        int group = view.getId() == R.id.group_wait_receive ? 0 : (view.getId() == R.id.group_wait_prescribe ? 1 : 2);
        Intent intent = new Intent(mActivity, AdvisoryGroupActivity.class);
        intent.putExtra("group", group);
        startActivity(intent);
    }
}
