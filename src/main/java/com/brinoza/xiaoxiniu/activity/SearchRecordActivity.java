/*
 * Searches one patient's progress notes by text and opens a tapped note for editing. Typing and
 * pull-to-refresh reload page 1 under a new searchSeq, load-more fetches the next page, and each
 * answer is applied to the shared list and adapter only if no newer search has started since it
 * was sent. The patient id read from the intent goes into every query and, together with the
 * tapped note as JSON, to AddRecordActivity, started with request code 1001.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.SearchRecordListAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.RecordDetailModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SearchRecordActivity extends BaseActivity {
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;

    @Override
    protected int getLayoutId() {
        return R.layout.search_record_layout;
    }

    @Override
    protected void initData() {
        // Pid is read before the watcher is registered, so every query this screen sends includes
        // it.
        pid = getIntent().getStringExtra("pid");
        searchEt.setHint("搜索");
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        adapter = new SearchRecordListAdapter(this, list);
        adapter.setRecordInterface(recordInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick(R.id.cancel_btn)
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) finish();
    }

    /**
     * Raised by load-more, reset to 1 by refresh, and lowered again when a load-more page is empty
     * or fails while its search is still current.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Raised by every page-1 load; each request captures it, and an answer whose captured value
     * differs belongs to an earlier search and is not applied.
     */
    private int searchSeq = 0;
    private SearchRecordListAdapter adapter;
    /**
     * Filled in place and shared with the adapter, so positions from recordInterface index the
     * rows on screen.
     */
    private List<RecordDetailModel> list;
    private String pid;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Each edit starts a new page-1 search, and answers still in flight for earlier text are
        // discarded by the sequence check.
        @Override
        public void afterTextChanged(Editable s) {
            getRecordList(true);
        }
    };
    /**
     * Opens the tapped note as JSON for AddRecordActivity with request code 1001; this screen has
     * no onActivityResult, so that result is handled by the base class only.
     */
    SearchRecordListAdapter.RecordInterface recordInterface = new SearchRecordListAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int position) {
            RecordDetailModel model = list.get(position);
            Intent intent = new Intent(SearchRecordActivity.this, AddRecordActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("recordDetailInfo", JSON.toJSONString(model));
            startActivityForResult(intent, 1001);
        }
    };
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            getRecordList(false);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            getRecordList(true);
        }
    };

    /**
     * Example: page 1 for "a", then load-more sends page 2 with the same seq; typing "ab" before
     * page 2 answers raises searchSeq and resets pageNum to 1, so that page 2 answer only stops
     * the footer.
     */
    private void getRecordList(boolean refresh) {
        if (refresh) {
            pageNum = 1;
            searchSeq++;
        } else pageNum++;
        final int seq = searchSeq;
        String str = searchEt.getText().toString().trim();
        // For a query StringUtils.isNull rejects, no request is sent: results are cleared and the
        // footer is marked as having no more data.
        if (StringUtils.isNull(str)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // The TreeMap keeps the parameter keys sorted before SecurityUtils.createParams turns them
        // into request parameters.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        map.put("search", str);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        OkGo.<String>post("https://api.example/app/patient/get-progress-notes")
                .params(SecurityUtils.createParams(SearchRecordActivity.this, map))
                .execute(new StringCallback<String>(SearchRecordActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A stale answer only stops its own load-more footer; a stale refresh
                        // leaves the indicator to the newer search.
                        if (seq != searchSeq) {
                            if (!refresh && refreshLayout != null) refreshLayout.finishLoadMore();
                            return;
                        }
                        List<RecordDetailModel> recordDetailModels =
                                JSON.parseObject(response.body(), new TypeReference<List<RecordDetailModel>>() {
                                });
                        // An empty later page undoes the increment. Example: page 3 returns
                        // nothing, pageNum goes from 3 to 2, and the next load-more asks for page
                        // 3 again.
                        if (refresh) {
                            list.clear();
                            if (refreshLayout != null) refreshLayout.finishRefresh();
                        } else {
                            if (recordDetailModels.size() == 0) {
                                pageNum--;
                                if (refreshLayout != null)
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                if (refreshLayout != null)
                                    refreshLayout.finishLoadMore();
                            }
                        }
                        list.addAll(recordDetailModels);
                        adapter.notifyDataSetChanged();
                        // The tip is hidden with GONE, so it takes no space while rows are listed.
                        if (list.size() > 0) {
                            if (noneTips != null) noneTips.setVisibility(View.GONE);
                        } else {
                            if (noneTips != null) noneTips.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (refresh) {
                            if (refreshLayout != null) refreshLayout.finishRefresh();
                        } else {
                            // Only a current search steps pageNum back after a failed load-more;
                            // the pageNum > 1 check keeps it from going below page 1.
                            if (pageNum > 1 && seq == searchSeq) pageNum--;
                            if (refreshLayout != null) refreshLayout.finishLoadMore();
                        }
                    }
                });
    }
}
