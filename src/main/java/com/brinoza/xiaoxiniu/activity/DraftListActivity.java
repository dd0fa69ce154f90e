/*
 * Lists the doctor's prescription drafts with pull-to-refresh and paging, opens a draft for
 * prescribing, and deletes drafts. onResume triggers a refresh for page 1; load-more requests the
 * next page and appends it. Each request posts a signed TreeMap and receives a decrypted string.
 * The page loader parses that string into a list of DraftModel. The list field is shared by the
 * adapter, the item callbacks and both network callbacks. initDatas creates that list and the
 * adapter, and recreates them on onNewIntent.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.DraftListAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.DraftModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DraftListActivity extends BaseActivity {


    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    private List<DraftModel> list;
    private DraftListAdapter adapter;

    /**
     * Receives item callbacks from the adapter; pos indexes list, the same list the adapter was
     * built with.
     */
    DraftListAdapter.DraftInterface draftInterface = new DraftListAdapter.DraftInterface() {
        @Override
        public void onItemClickListener(int pos) {
            DraftModel model = list.get(pos);
            // Opens the draft through CommonUtils.startPrescribing, passing the fixed value 16,
            // the draft's tmpid and state, and false.
            CommonUtils.startPrescribing(mContext, 16, model.getTmpid(),model.getState(), false);
        }

        @Override
        public void deleteBtnClickListener(int pos) {
            deleteDraft(pos);
        }
    };

    /**
     * Pull-down reloads from page 1, and pull-up fetches the next page; both go through the same
     * loader.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getArticleRecordList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getArticleRecordList(true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.draft_list_layout;
    }

    @Override
    protected void initData() {
        initDatas();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDatas();
    }

    /**
     * Builds a fresh empty list and adapter on each call. After onNewIntent the old rows disappear
     * until the refresh in onResume, which runs afterwards, fills the new list.
     */
    protected void initDatas() {
        title.setText("开方草稿");
        list = new ArrayList<>();
        adapter = new DraftListAdapter(this, list);
        adapter.setDraftInterface(draftInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * 删除草稿
     */
    private void deleteDraft(int pos) {
        showLoadingDialog();
        // The draft read from pos is removed locally only after the server confirms the deletion;
        // the list is not reloaded.
        DraftModel model = list.get(pos);
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", model.getTmpid());
        final PostRequest post = OkGo.post("https://d.service.example/app/index/del-draft").
                params(SecurityUtils.createParams(getApplicationContext(), map));
        post.execute(new DecryptStringCallback<String>(DraftListActivity.this) {

            @Override
            public void onSuccess(Response<String> response) {
                showToast("草稿删除成功");
                // The row is found by tmpid rather than by pos, so the right entry is removed even
                // if the list was reloaded while the request was in flight; only the first match
                // goes.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getTmpid() == model.getTmpid()) {
                        list.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                dismissDialog();

                // Only shows the empty view. The page loader hides it again once a later load
                // returns rows.
                if (list.size() == 0&&noneLayout!=null) {
                    noneLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * pageNum is the last page requested. It is advanced before a load-more request and stepped
     * back when that load-more returns nothing or fails.
     */
    private int pageNum = 1;//默认一页
    private int pageSize = 20;//每页20条

    /**
     * 获取开方草稿列表
     */
    private void getArticleRecordList(final boolean isRefresh) {
        // Example: at page 2, load-more sets pageNum to 3. An empty reply returns it to 2 and
        // marks no more data, so the next load-more asks for page 3 again.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        PostRequest post = OkGo.post("https://d.service.example/app/index/drug-draft-list")
                .params(SecurityUtils.createParams(getApplicationContext(), map));
        post.execute(new DecryptStringCallback<String>(DraftListActivity.this) {

            @Override
            public void onSuccess(Response<String> response) {
                List<DraftModel> getList = JSON.parseObject(response.body(), new TypeReference<List<DraftModel>>() {});
                if (isRefresh) {
                    // Clearing waits for the refresh reply, so the old rows stay visible until
                    // then.
                    list.clear();
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                } else {
                    // An empty load-more page means the end of the data, and pageNum must not keep
                    // counting past it.
                    if (getList.size() == 0) {
                        pageNum--;
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }
                }
                // On refresh the new page replaces the list; on load-more it is appended.
                list.addAll(getList);
                adapter.notifyDataSetChanged();

                // The empty view reflects the whole list, not only this page.
                if (list.size()>0){
                    if (noneLayout!=null)
                    noneLayout.setVisibility(View.GONE);
                }else {
                    if (noneLayout!=null)
                    noneLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Rows are left untouched on failure; only the refresh or load-more indicator is
                // closed.
                if (isRefresh) {
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                } else {
                    // Undoes the increment so the failed page is retried on the next load-more;
                    // the guard keeps pageNum at least 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if (refreshLayout != null)
                        refreshLayout.finishLoadMore();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1, so drafts changed on the prescribing screen show up on
        // return.
        getArticleRecordList(true);
    }
}
