/*
 * Lets the user type a name, pages matching templates from a list endpoint into a RecyclerView
 * and, when a row is tapped, posts a merge request and hands its JSON result back to the caller.
 * Typing and pull-to-refresh both call getPatientList(true), which restarts at page 1, while
 * load-more calls getPatientList(false) to append the next page. Each call raises searchSeq, and a
 * callback whose captured number is no longer current drops its data, so the shared list always
 * matches the latest query. initData has to run first: it reads the Intent extras used by both
 * requests and creates list and adapter.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.ClassicSearchAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.TemplateModel;
import com.brinoza.xiaoxiniu.bean.UsageHistoryModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SearchClassicDrugActivity extends BaseActivity {
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;
    /**
     * The adapter holds this same instance, so every clear or addAll here is followed by
     * notifyDataSetChanged to keep the rows in step.
     */
    private List<TemplateModel> list;
    private ClassicSearchAdapter adapter;
    /**
     * 1-based page asked for next: set to 1 on refresh, raised by one on load-more, and lowered
     * again when a load-more comes back empty or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private int tmpid;
    private int state;
    private String pid;
    private int supplyId;
    /**
     * Raised on every getPatientList call; a callback compares its captured value with this to
     * tell whether a newer search has started since.
     */
    private int searchSeq;

    @Override
    protected void initData() {
        // Absent extras leave state and supplyId at -1 and tmpid at 0; state goes with both
        // requests, while tmpid and supplyId go only with the merge request.
        state = getIntent().getIntExtra("state", -1);
        pid = getIntent().getStringExtra("pid");
        tmpid = getIntent().getIntExtra("tmpid", 0);
        supplyId = getIntent().getIntExtra("supplyId", -1);
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        adapter = new ClassicSearchAdapter(list, true);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(SearchClassicDrugActivity.this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // Touching the list hides the soft keyboard; returning false leaves the event to the
        // RecyclerView, so scrolling and row taps still work.
        searchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideInput(SearchClassicDrugActivity.this);
                return false;
            }
        });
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

    /**
     * Pull-down restarts from page 1; pull-up asks for the following page.
     */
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
            // Every edit, deleting back to empty included, starts a new page-1 search; an empty
            // field clears the results without a request.
            getPatientList(true);
        }
    };

    /**
     * Sends the tapped row's prescription id with tmpid, supplyId and state. On success the
     * returned model is written as JSON under "model" with result code 1001 and the screen closes;
     * on failure only the loading dialog is closed and the screen stays open.
     */
    private void usageHistory(int id){
        showLoadingDialog();
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("tmpid",tmpid);
        maps.put("stype",1);
        maps.put("ids",id);
        maps.put("supplyId", supplyId);
        maps.put("state", state);
        // The TreeMap holds the keys in sorted order before SecurityUtils.createParams turns them,
        // with this activity, into the request params.
        OkGo.<UsageHistoryModel>post("https://api.clinic.example/app/drug/merge").params(SecurityUtils.createParams(this,maps)).execute(new ModelCallback<UsageHistoryModel>(this,UsageHistoryModel.class){
            @Override
            public void onSuccess(Response<UsageHistoryModel> response) {
                UsageHistoryModel model = response.body();
                Intent intent = new Intent();
                intent.putExtra("model",JSON.toJSONString(model));
                setResult(1001,intent);
                finish();
                dismissDialog();
            }

            @Override
            public void onError(Response<UsageHistoryModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    ClassicSearchAdapter.PatientInterface patientInterface = new ClassicSearchAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(final int position) {
            Util.hideInput(SearchClassicDrugActivity.this);
            // position indexes the same list the adapter draws, so the tapped row and the model
            // read here match.
            usageHistory(list.get(position).getPrescripiton_id());
        }
    };

    private void getPatientList(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum = pageNum + 1;
        }
        String name = searchEt.getText().toString().trim();
        // Raised before the empty check, so clearing the field also voids any reply still on its
        // way.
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
        maps.put("state", state);
        maps.put("stype", "0");
        maps.put("page", pageNum);
        maps.put("pageSize", pageSize);
        OkGo.<String>post("https://api.clinic.example/app/drug/tmp-lis").params(SecurityUtils.createParams(this,maps)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // A newer search has started: only a pending load-more indicator is closed and the
                // data is ignored. Example: typing "a" (seq 1) then "ab" (seq 2); if the reply for
                // seq 1 arrives last, 1 != 2 and it is dropped.
                if (seq != searchSeq) {
                    if (!isRefresh && refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // The body is parsed as a JSON array of TemplateModel.
                List<TemplateModel> models = JSON.parseObject(response.body(), new TypeReference<List<TemplateModel>>() {
                });
                if (isRefresh) {
                    list.clear();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // Empty page on load-more: pageNum steps back, e.g. from 3 to 2, so the page
                    // count matches what is loaded, and the layout is told there is no more data.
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
                // On refresh the list was cleared just above, so this replaces the rows; on
                // load-more it appends them.
                list.addAll(models);
                adapter.notifyDataSetChanged();
                // The tip shows only when the latest search left no rows at all.
                if (list.size() > 0) {
                    noneTips.setVisibility(View.INVISIBLE);
                } else {
                    noneTips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same staleness check as in onSuccess, so an old failure cannot touch pageNum or
                // the indicators of the current search.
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
                    // Undoes the bump of the failed load-more so a retry asks for the same page;
                    // the guard keeps pageNum at 1 or above.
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
        return R.layout.temp_search_layout;
    }

    /**
     * A result code of 1001 from an activity started here is passed on with its data unchanged,
     * and this screen closes as well, so the caller receives it as if it came from here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }
}
