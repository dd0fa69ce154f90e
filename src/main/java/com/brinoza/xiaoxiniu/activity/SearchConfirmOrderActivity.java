/*
 * Searches a confirm list by the name typed in, pages results into a RecyclerView, and opens
 * prescribing for a tapped row through CommonUtils.startPrescribing with that row's tmpid and
 * prescription id. Edits and pull-to-refresh reload page 1, load-more appends the next page, and
 * an empty field clears the results locally. searchSeq is raised on every search so that only the
 * newest request's reply may change list, pageNum or the empty tip. initData creates list and
 * adapter before any listener that uses them is attached.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.HadShuntAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.HadShuntModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SearchConfirmOrderActivity extends BaseActivity {
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;
    /**
     * Shared by reference with the adapter; every change here is followed by notifyDataSetChanged.
     */
    private List<HadShuntModel> list;
    private HadShuntAdapter adapter;
    /**
     * 1-based page asked for next; reset on refresh, raised on load-more, lowered when a load-more
     * is empty or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Number of the latest search; callbacks holding an older number ignore their reply.
     */
    private int searchSeq = 0;

    @Override
    protected void initData() {
        searchEt.setHint("可输入患者名");
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        // The adapter is handed this list itself, so later clear and addAll calls change what it
        // shows.
        adapter = new HadShuntAdapter(list, "confirm", true, false);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(SearchConfirmOrderActivity.this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            default:
                break;
        }
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            getPatientList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            getPatientList(true);
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit runs a page-1 search; clearing the field empties the list with no request.
            getPatientList(true);
        }
    };

    /**
     * Only row taps act here; the four button callbacks are left empty on this screen.
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(final int position) {
            // position indexes the same list the adapter draws, so the ids come from the row that
            // was tapped.
            CommonUtils.startPrescribing(SearchConfirmOrderActivity.this, 4, list.get(position).getTmpid(), list.get(position).getPrescripiton_id());
        }

        @Override
        public void onFollowBtnClickListener(int position) {

        }

        @Override
        public void onReuseBtnClickListener(int position) {

        }

        @Override
        public void onEvaluateBtnClickListener(int position) {

        }

        @Override
        public void onInvalidBtnClickListener(int position) {

        }
    };

    private void getPatientList(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum = pageNum + 1;
        }
        String name = searchEt.getText().toString().trim();
        // Raised before the empty check, so clearing the field also voids any reply still pending.
        final int seq = ++searchSeq;
        // Empty query: clear rows, stop both indicators, mark no more data so load-more fetches
        // nothing, hide the tip, and send no request.
        if (StringUtils.isNull(name)){
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
            return;
        }
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("name", name);
        maps.put("page", pageNum);
        maps.put("pageSize", pageSize);
        maps.put("ver", 4);
        OkGo.<String>post("https://api.clinic.example/app/face-consultation/confirm-list").params(SecurityUtils.createParams(this,maps)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // A newer search has started: close a pending load-more indicator and drop the
                // data, so rows of an older query never mix with newer ones.
                if (seq != searchSeq) {
                    if (!isRefresh && refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // The body is parsed as a JSON array of HadShuntModel.
                List<HadShuntModel> models = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>() {
                });
                if (isRefresh) {
                    list.clear();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // Empty page on load-more: e.g. pageNum 3 goes back to 2, keeping it equal to
                    // the pages loaded, and the layout is told nothing more is available.
                    if (models.size() == 0) {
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
                // Replaces the rows on refresh, since the list was cleared above, and appends them
                // on load-more.
                list.addAll(models);
                adapter.notifyDataSetChanged();
                // Tip shows only when the latest search left the list empty.
                noneTips.setVisibility(list.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Stale failures are ignored the same way, leaving pageNum and the current
                // indicators alone.
                if (seq != searchSeq) {
                    if (!isRefresh && refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                if (isRefresh) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // Undoes the failed load-more's bump so a retry asks for the same page; the
                    // guard keeps pageNum at 1 or above.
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
    protected int getLayoutId() {
        return R.layout.search_order_layout;
    }
}
