/*
 * Searches past prescriptions as the user types and lets the user pick one, which the server
 * merges and hands back to the calling screen. Each edit or pull-to-refresh calls
 * getPatientList(true), which resets pageNum to 1 and raises searchSeq, while load-more calls
 * getPatientList(false), which raises pageNum. The list callbacks write into the shared list and
 * adapter only while their captured sequence number is still current. A tapped row goes through
 * usageHistory, whose successful answer is returned as JSON with result code 1001 before the
 * screen closes, and a 1001 result reaching onActivityResult is forwarded the same way.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.brinoza.xiaoxiniu.adapter.PrescribeAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.PrescribeListModel;
import com.brinoza.xiaoxiniu.bean.UsageHistoryModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SearchPrescribeDrugActivity extends BaseActivity {
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    /**
     * Intent extras read once in initData: state and tmpid go only into the merge request,
     * supplyId into both requests, pid into each list query, and supplyType only picks the list
     * endpoint.
     */
    private int state;
    private String pid;
    private int tmpid;
    private int supplyId;
    private int supplyType;

    @Override
    protected int getLayoutId() {
        return R.layout.temp_search_layout;
    }

    @Override
    protected void initData() {
        searchEt.setHint("搜索患者姓名、诊断、辨证、药材名");
        // Missing extras fall back to -1 for state and supplyId and to 0 for tmpid and supplyType,
        // so without supplyType the list query uses the first tmp-his endpoint.
        state = getIntent().getIntExtra("state", -1);
        pid = getIntent().getStringExtra("pid");
        tmpid = getIntent().getIntExtra("tmpid", 0);
        supplyId = getIntent().getIntExtra("supplyId", -1);
        supplyType = getIntent().getIntExtra("supplyType", 0);
        // Every edit, including clearing the box, starts a page-1 search; list and adapter are
        // created on the next lines, before any user edit can reach the watcher.
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        adapter = new PrescribeAdapter(list);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // Returning false leaves the touch to the RecyclerView so scrolling still works; the touch
        // only hides the soft keyboard on the way.
        searchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideInput(SearchPrescribeDrugActivity.this);
                return false;
            }
        });
    }

    /**
     * Finishing without setResult leaves the caller the default cancelled result.
     */
    @OnClick(R.id.cancel_btn)
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) finish();
    }

    /**
     * Page last requested by the list query: set to 1 by a refresh, raised by load-more, and
     * lowered again when a load-more page comes back empty or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /** Bumped by each page-1 load, so answers to earlier searches can be recognised and dropped. */
    private int searchSeq;
    private PrescribeAdapter adapter;
    /**
     * Shared with the adapter and only cleared and refilled in place, never replaced, so the
     * adapter keeps showing this same instance.
     */
    private List<PrescribeListModel> list;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after every edit, so each keystroke sends a new query; answers to earlier
        // keystrokes still in flight are dropped by the sequence check in getPatientList.
        @Override
        public void afterTextChanged(Editable s) {
            getPatientList(true);
        }
    };
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            getPatientList(false);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            getPatientList(true);
        }
    };
    /**
     * Position indexes list, the same list the adapter shows; the keyboard is hidden before the
     * merge request starts its loading dialog.
     */
    PrescribeAdapter.PrescribeInterface patientInterface = new PrescribeAdapter.PrescribeInterface() {
        @Override
        public void onItemClickListener(int position) {
            Util.hideInput(SearchPrescribeDrugActivity.this);

            usageHistory(list.get(position).getPrescripiton_id());
        }
    };

    /**
     * Posts the chosen prescription id with tmpid, supplyId, state and a fixed stype of 0; the
     * TreeMap keeps the keys in sorted order before SecurityUtils.createParams turns them into
     * request parameters. On success the model is serialised to JSON under "model", returned with
     * code 1001, and the screen closes; the loading dialog is dismissed on both success and error.
     */
    private void usageHistory(int prescripitonId) {
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("stype", 0);
        map.put("ids", prescripitonId);
        map.put("supplyId", supplyId);
        map.put("state", state);
        OkGo.<UsageHistoryModel>post("https://api.example/app/drug/merge")
                .params(SecurityUtils.createParams(SearchPrescribeDrugActivity.this, map))
                .execute(new ModelCallback<UsageHistoryModel>(SearchPrescribeDrugActivity.this, UsageHistoryModel.class) {
                    @Override
                    public void onSuccess(Response<UsageHistoryModel> response) {
                        // Any exception while building the result is caught here, so dismissDialog
                        // below still runs.
                        try {
                            UsageHistoryModel bean = response.body();
                            Intent intent = new Intent();
                            intent.putExtra("model", JSON.toJSONString(bean));
                            setResult(1001, intent);
                            finish();


                        } catch (Exception e) {

                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UsageHistoryModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * Seq captures the sequence number for this request so its callbacks can tell whether a newer
     * search has begun. Example: typing "ab" then loading more sends page 1 and page 2 under the
     * same seq; typing "abc" before page 2 answers raises searchSeq, so that page 2 answer is
     * ignored.
     */
    private void getPatientList(boolean refresh) {
        if (refresh) {
            pageNum = 1;
            searchSeq++;
        } else pageNum++;
        final int seq = searchSeq;
        String str = searchEt.getText().toString().trim();
        // For a query StringUtils.isNull rejects, no request is sent: the results are cleared,
        // both indicators stop, and the footer is marked as having no more data.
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
        // The list query sends state as a fixed 0 and ver as 6, unlike the merge request, which
        // sends the intent's state.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("name", str);
        map.put("pid", pid);
        map.put("state", 0);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        map.put("supplyId", supplyId);
        map.put("ver", 6);
        // supplyType 0 selects the first endpoint; any other value selects the v2 endpoint.
        String patientListUrl = supplyType == 0 ?
                "https://api.example/app/drug/tmp-his" : "https://api.example/app/v2/drug/tmp-his";
        OkGo.<String>post(patientListUrl)
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(SearchPrescribeDrugActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A stale answer only stops the load-more footer it started; a stale
                        // refresh leaves the refresh indicator to the newer search that replaced
                        // it.
                        if (seq != searchSeq) {
                            if (!refresh && refreshLayout != null) refreshLayout.finishLoadMore();
                            return;
                        }
                        List<PrescribeListModel> patientModels =
                                JSON.parseObject(response.body(), new TypeReference<List<PrescribeListModel>>() {
                                });
                        // A page-1 answer replaces the list, a later page is appended, and an
                        // empty later page undoes the pageNum increment. Example: page 2 returns
                        // nothing, pageNum goes from 2 back to 1, and the next load-more asks for
                        // page 2 again.
                        if (refresh) {
                            list.clear();
                            if (refreshLayout != null) refreshLayout.finishRefresh();
                        } else {
                            if (patientModels.size() == 0) {
                                pageNum--;
                                if (refreshLayout != null)
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                if (refreshLayout != null)
                                    refreshLayout.finishLoadMore();
                            }
                        }
                        list.addAll(patientModels);
                        adapter.notifyDataSetChanged();
                        // The empty tip shows only when nothing at all is listed, so an empty
                        // later page over existing rows keeps it hidden.
                        if (list.size() > 0) {
                            noneTips.setVisibility(View.INVISIBLE);
                        } else {
                            noneTips.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed load-more steps pageNum back so a retry asks for the same page,
                        // but only while this search is still current and pageNum is above 1;
                        // after a newer search pageNum belongs to it. Example: page 3 fails,
                        // pageNum goes from 3 to 2, and the next load-more requests page 3 again.
                        if (refresh) {
                            if (refreshLayout != null) refreshLayout.finishRefresh();
                        } else {
                            if (pageNum > 1 && seq == searchSeq) pageNum--;
                            if (refreshLayout != null) refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * A child result with code 1001 is passed to the caller unchanged, and this screen closes as
     * well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }
}
