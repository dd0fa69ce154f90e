/*
 * Lists the doctor's case records in pages of 20, with pull-to-refresh and load-more, and opens
 * the editor or search screens. getCaseList is the single loader: refresh, load-more and every
 * onResume call it. It moves pageNum before the request and moves it back when a load fails or
 * returns nothing. The rows live in one list shared with DiagnosisCaseListAdapter, so the
 * callbacks change that list in place and then notify the adapter. noneTips shows whenever the
 * list ends up empty.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.DiagnosisCaseListAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.RecordDetailModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的医案: all my case notes, page by page. A row opens AddDiagnosisCaseActivity to edit it,
 * btn_right writes a new one, the search bar opens SearchDiagnosisCaseActivity. The list reloads
 * whenever the screen comes back.
 */
public class DiagnosisCaseActivity extends BaseActivity implements View.OnClickListener {
    private RefreshLayout refreshLayout;
    private TextView noneTips;
    /**
     * The same instance is handed to the adapter, so it is cleared and appended to, never
     * replaced.
     */
    private List<RecordDetailModel> list = new ArrayList<>();
    private DiagnosisCaseListAdapter adapter;
    /**
     * pageNum holds the last page requested, starting at 1.
     */
    private int pageNum = 1, pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.diagnosis_case_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("我的医案");
        TextView btnRight = findViewById(R.id.btn_right);
        btnRight.setText("添加");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        noneTips = findViewById(R.id.none_tips);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView caseRv = findViewById(R.id.case_rv);
        adapter = new DiagnosisCaseListAdapter(this, list, false);
        adapter.setRecordInterface(new DiagnosisCaseListAdapter.RecordInterface() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(DiagnosisCaseActivity.this, AddDiagnosisCaseActivity.class);
                // The tapped record travels as a JSON string in "detailInfo". The position indexes
                // list directly, which matches the adapter because both use the same list.
                intent.putExtra("detailInfo", JSON.toJSONString(list.get(position)));
                startActivityForResult(intent, 1001);
            }
        });
        caseRv.setLayoutManager(new LinearLayoutManager(this));
        caseRv.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getCaseList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCaseList(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show as well as on every return, for example from
        // AddDiagnosisCaseActivity, so the list restarts from page 1 each time.
        getCaseList(true);
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                startActivityForResult(new Intent(this, AddDiagnosisCaseActivity.class), 1001);
                break;
            case R.id.search_layout:
                startActivity(new Intent(this, SearchDiagnosisCaseActivity.class));
                break;
        }
    }

    private void getCaseList(final boolean isRefresh) {
        final int prevPage = pageNum;
        // Example: with pageNum at 3, a load-more asks for page 4 and a refresh for page 1.
        // prevPage keeps the 3 so a failed refresh can put it back.
        pageNum = isRefresh ? 1 : pageNum + 1;
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        // An empty search term asks for the unfiltered list.
        treeMap.put("search", "");
        treeMap.put("page", pageNum);
        treeMap.put("pageSize", pageSize);
        OkGo.<String>post("https://api.casenotes.example/app/my/get-consilia-list")
                .params(SecurityUtils.createParams(this, treeMap))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<RecordDetailModel> dataList = JSON.parseObject(response.body(), new TypeReference<List<RecordDetailModel>>() {
                        });
                        // A refresh replaces the rows: the old ones are cleared here and the new
                        // page is appended below.
                        if (isRefresh) {
                            list.clear();
                            refreshLayout.finishRefresh();
                        } else if (dataList.size() == 0) {
                            pageNum--;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        list.addAll(dataList);
                        adapter.notifyDataSetChanged();
                        noneTips.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isRefresh) {
                            // A failed refresh keeps the rows already shown, so pageNum returns to
                            // the page those rows reached instead of staying at 1.
                            pageNum = prevPage;
                            refreshLayout.finishRefresh();
                        } else {
                            // A failed load-more undoes the increment, so pulling again retries
                            // the same page.
                            pageNum--;
                            refreshLayout.finishLoadMore();
                        }
                        noneTips.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }
}
