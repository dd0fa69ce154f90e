/*
 * Lets the user search templates by name and, on picking one, fetch a merged drug result and hand
 * it back to the caller. Every edit in the search box and every pull-to-refresh restarts at page 1
 * through getPatientList, while load-more asks for the next page; both share pageNum, list and
 * adapter. Replies whose search text no longer matches the box are dropped, so fast typing cannot
 * mix results. Tapping a row calls usageHistory, which returns the server model as JSON with
 * result code 1001 and closes; a 1001 result from a child screen is passed on the same way in
 * onActivityResult.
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
import com.brinoza.xiaoxiniu.adapter.TemplateDrugAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.TemplateModel;
import com.brinoza.xiaoxiniu.bean.UsageHistoryModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 搜索模板药物
 */
public class SearchTemplateDrugActivity extends BaseActivity {
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    /**
     * Values from the starting Intent (state defaults to -1, tmpid to 0, supplyId to -1); state
     * goes into both requests, tmpid and supplyId only into the merge request.
     */
    private int state;
    private String pid;
    private int tmpid;
    private int supplyId;
    private List<TemplateModel> list;//模板数据集
    private TemplateDrugAdapter adapter;
    /**
     * Page last requested: reset to 1 on refresh, raised on load-more and lowered again when that
     * page comes back empty or fails. pageSize fixes 20 rows per page.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.temp_search_layout;
    }

    @Override
    protected void initData() {
        state = getIntent().getIntExtra("state", -1);
        pid = getIntent().getStringExtra("pid");
        tmpid = getIntent().getIntExtra("tmpid",0);
        supplyId = getIntent().getIntExtra("supplyId",-1);
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        // The adapter wraps this same list instance, so the list must be changed in place with
        // clear and addAll and never reassigned, or notifyDataSetChanged would show stale rows.
        adapter = new TemplateDrugAdapter(list, true);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // Hides the soft keyboard when the results are touched; returning false leaves the event
        // unconsumed so scrolling and row clicks still work.
        searchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Util.hideInput(SearchTemplateDrugActivity.this);
                return false;
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
                // Each text change starts a fresh page-1 search; replies still in flight for
                // earlier text are filtered out in getPatientList by comparing the text.
                getPatientList(true);
        }
    };

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
                getPatientList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
                getPatientList(true);
        }
    };

    /**
     * position indexes into list, the same instance the adapter shows.
     */
    TemplateDrugAdapter.PatientInterface patientInterface = new TemplateDrugAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            Util.hideInput(SearchTemplateDrugActivity.this);
            usageHistory(list.get(position).getPrescripiton_id());
        }
    };

    @OnClick({R.id.cancel_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_btn) {
            finish();
        }
    }

    /**
     * Sends the chosen template id as "ids" together with tmpid, supplyId and state, with stype
     * fixed at 1; the loading dialog stays up until success or error.
     */
    private void usageHistory(int tempId) {
        showLoadingDialog();
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("stype", 1);
        treeMap.put("ids", tempId);
        treeMap.put("supplyId",supplyId);
        treeMap.put("state",state);
        OkGo.<UsageHistoryModel>post("https://d.rxcloud.example/app/drug/merge")
                .params(SecurityUtils.createParams(this, treeMap))
                .execute(new ModelCallback<UsageHistoryModel>(this, UsageHistoryModel.class) {
                    @Override
                    public void onSuccess(Response<UsageHistoryModel> response) {
                        UsageHistoryModel model = response.body();
                        Intent intent = new Intent();
                        // The caller receives the whole model serialized by fastjson under the
                        // "model" extra with result code 1001, and must parse it back.
                        intent.putExtra("model", JSON.toJSONString(model));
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

    /**
     * isRefresh true restarts at page 1 and replaces the list; false fetches the next page and
     * appends. The query text is read once here and captured by the callback for the stale-reply
     * check.
     */
    private void getPatientList(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        String patientName = searchEt.getText().toString().trim();
        // A blank query never reaches the server: rows are cleared, both the refresh and load-more
        // indicators are closed, and the empty-result tip is hidden rather than shown.
        if (StringUtils.isNull(patientName)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if (null != refreshLayout) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
            return;
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("name", patientName);
        treeMap.put("state", state);
        treeMap.put("stype", 1);
        treeMap.put("page", pageNum);
        treeMap.put("pageSize", pageSize);
        OkGo.<String>post("https://d.rxcloud.example/app/drug/tmp-lis")
                .params(SecurityUtils.createParams(this, treeMap))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply for text that is no longer in the search box is ignored.
                        if (!patientName.equals(searchEt.getText().toString().trim())) {
                            if (!isRefresh && null != refreshLayout) {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        // The body is expected to be a JSON array of TemplateModel.
                        List<TemplateModel> resList = JSON.parseObject(response.body(), new TypeReference<List<TemplateModel>>() {
                        });
                        if (isRefresh) {
                                list.clear();
                                if (null != refreshLayout) {
                                    refreshLayout.finishRefresh();
                                }
                        } else {
                            // An empty extra page undoes the page increment, e.g. pageNum 3
                            // returns nothing so it drops back to 2, and the footer is marked as
                            // having no more data.
                            if (resList.size() == 0) {
                                pageNum -= 1;
                                if (null != refreshLayout) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                if (null != refreshLayout) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                        list.addAll(resList);
                        adapter.notifyDataSetChanged();
                        // The tip shows only when the combined list is empty, so a blank load-more
                        // page after earlier results keeps it hidden.
                        if (list.size() > 0) {
                            noneTips.setVisibility(View.INVISIBLE);
                        } else {
                            noneTips.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Same stale-text check as onSuccess; for a stale reply the page number is
                        // left as it is.
                        if (!patientName.equals(searchEt.getText().toString().trim())) {
                            if (!isRefresh && null != refreshLayout) {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        if (isRefresh) {
                                if (null != refreshLayout) {
                                    refreshLayout.finishRefresh();
                                }
                        } else {
                            // Rolls back the load-more increment without going below 1; on refresh
                            // pageNum is already 1.
                            if (pageNum > 1) {
                                pageNum -= 1;
                            }
                            if (null != refreshLayout) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1001 result from a screen started here is forwarded unchanged to this screen's caller,
        // and this screen closes too.
        if (resultCode == 1001){
            setResult(1001,data);
            finish();
        }
    }
}
