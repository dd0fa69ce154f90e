/*
 * Shows a paged, pull-to-refresh list of AppreciateModel entries fetched by POST. The first page
 * is reloaded on every resume and on pull-down, and the next page is appended on pull-up. initData
 * builds the adapter over the list field and registers the refresh listener. getFollowupSheetList
 * then changes that list, pageNum and the refresh layout's state from its network callbacks.
 * Tapping a row opens AppreciateActivity with that row's name and id as extras, and an empty-state
 * layout appears when a successful fetch leaves the list empty.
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
import com.brinoza.xiaoxiniu.adapter.AppreciateListAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.AppreciateModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AppreciateListActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;

    private List<AppreciateModel> list;
    private AppreciateListAdapter adapter;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.appreciate_list_layout;
    }

    @Override
    protected void initData() {
        title.setText("锦旗墙");

        list = new ArrayList<>();
        // The adapter is given this list; later fetches only clear and append to it, never
        // reassign it, and then call notifyDataSetChanged.
        adapter = new AppreciateListAdapter(this,list);
        adapter.setFollowupInterface(followupInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(this));
        // This only registers the listener. The first page is requested from onResume.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    AppreciateListAdapter.AppreciateInterface followupInterface = new AppreciateListAdapter.AppreciateInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The adapter's position is used directly as an index into list, so the rows must stay
            // in list order.
            AppreciateModel model = list.get(position);
            Intent intent = new Intent(
                    AppreciateListActivity.this.mContext, AppreciateActivity
                    .class);
            intent.putExtra("name",model.getName());
            intent.putExtra("id",model.getAid());
            startActivity(intent);
        }
    };

    @OnClick(R.id.btn_left)
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = (new OnRefreshLoadMoreListener() {

        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            getFollowupSheetList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            getFollowupSheetList(true);
        }
    });

    /**
     * pageNum is 1-based and holds the page most recently requested. It is advanced before a
     * load-more request and moved back when that page is empty or the request fails. pageSize
     * stays at 20.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Example: a refresh requests page 1, then two pull-ups request pages 2 and 3. If page 3 comes
     * back empty, pageNum returns to 2, so the next pull-up asks for page 3 again.
     */
    private void getFollowupSheetList(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum = pageNum + 1;
        }

        // A TreeMap passes the keys to SecurityUtils.createParams in sorted order, with "page"
        // before "pageSize".
        TreeMap<Object, Object> map = new TreeMap<Object, Object>();
        map.put("page", pageNum);
        map.put("pageSize", pageSize);

        PostRequest<String> postRequest = OkGo.<String>post("https://d.clinic.example/app/my/get-doctor-appreciate")
                .params(SecurityUtils
                        .createParams(getApplicationContext(), map));
        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    // A body that is not a JSON array of AppreciateModel throws here and goes to
                    // the catch below, before list has been touched.
                    List<AppreciateModel> listData = JSON.parseObject(response.body(), new TypeReference<List<AppreciateModel>>() {
                    });

                    if (isRefresh) {
                        // The old rows are cleared only after the new page has parsed, so a
                        // refresh whose body fails to parse leaves the shown rows in place.
                        list.clear();
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    } else {
                        // An empty load-more page counts as the end: the counter goes back to the
                        // last page that had data, and the layout stops offering further loads.
                        if (listData.size() == 0) {
                            pageNum = pageNum - 1;
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

                    // New rows are appended in both cases. After a refresh, list holds only page
                    // 1.
                    list.addAll(listData);
                    adapter.notifyDataSetChanged();

                    // The null checks cover a response that arrives after unbind has cleared the
                    // bound views.
                    if (list.size() > 0) {
                        if (noneLayout != null) {
                            noneLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (noneLayout != null) {
                            noneLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (isRefresh) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    } else {
                        // The guard keeps pageNum at 1 or above. Example: a failed request for
                        // page 2 brings pageNum back to 1.
                        if (pageNum > 1) {
                            pageNum = pageNum - 1;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // super.onError runs StringCallback's own error handling first. This method then
                // ends the spinner and moves the counter back, as the catch branch does.
                super.onError(response);

                if (isRefresh) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    if (pageNum > 1) {
                        pageNum = pageNum - 1;
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads page one every time the activity comes back to the foreground, for example after
        // returning from AppreciateActivity, and any further pages already loaded are dropped.
        getFollowupSheetList(true);
    }
}
