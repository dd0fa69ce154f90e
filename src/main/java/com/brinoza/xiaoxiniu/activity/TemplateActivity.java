/*
 * Loads pages of TemplateModel records from a server endpoint into a RecyclerView, with
 * pull-to-refresh and load-more. A tapped record opens AddTemplateActivity with that record
 * serialized to JSON, and the add button opens the same screen empty. getPatientList owns the
 * paging state: it moves pageNum before each request, then on success either replaces or extends
 * the shared list, and on error steps pageNum back. onResume requests a full refresh every time
 * the screen comes to the front, so the list is reloaded from page 1 after any of the launched
 * screens close.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.TemplateDrugAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.TemplateModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TemplateActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.search_hint)
    TextView searchHint;
    @BindView(R.id.template_rv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    private List<TemplateModel> list;
    private TemplateDrugAdapter adapter;
    /**
     * The 1-based number of the last page requested; each request asks for pageSize (20) items.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.template_layout;
    }

    @Override
    protected void initData() {
        title.setText("我的常用方");
        searchHint.setText("搜索方名、药材名");
        list = new ArrayList<>();
        adapter = new TemplateDrugAdapter(list, false);
        adapter.setPatientInterface(patientInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both gestures go to getPatientList: refresh passes true and load-more passes false.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.btn_left, R.id.search_layout, R.id.action_btn})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.search_layout:
                startActivity(new Intent(this, SearchMyTemplateDrugActivity.class));
                break;
            case R.id.action_btn:
                startActivity(new Intent(this, AddTemplateActivity.class));
                break;
        }
    }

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

    TemplateDrugAdapter.PatientInterface patientInterface = new TemplateDrugAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The record at the tapped position is serialized with fastjson and passed under
            // "template_detail".
            String data = JSON.toJSONString(list.get(position));
            Intent patient = new Intent(TemplateActivity.this, AddTemplateActivity.class);
            patient.putExtra("template_detail", data);
            startActivity(patient);
        }
    };

    private void getPatientList(boolean isRefresh) {
        // Remembered so a failed refresh can put the page counter back. For example, after pages
        // 1–3 have loaded, pageNum is 3; a refresh sets it to 1, and if that request fails,
        // onError restores it to 3.
        final int prevPage = pageNum;
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        // TreeMap keeps the keys in sorted order before SecurityUtils.createParams builds the
        // request parameters from them.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        OkGo.<String>post("https://d.clinic.example/app/my/my-record-list")
                .params(SecurityUtils.createParams(this, params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<TemplateModel> temp = JSON.parseObject(response.body(), new TypeReference<List<TemplateModel>>() {
                        });

                        // A refresh clears the list before adding, so page 1 replaces everything;
                        // load-more only appends.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // On an empty page, the counter steps back so the next load-more asks
                            // for the same page again. For example, after a request for page 4
                            // returns nothing, pageNum goes back to 3 and the footer shows that
                            // there is no more data.
                            if (temp.size() == 0) {
                                pageNum--;
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }

                        list.addAll(temp);
                        adapter.notifyDataSetChanged();
                        // The empty-state view depends on the whole list's size, not on the size
                        // of this page.
                        if (list.size() > 0) {
                            if (noneLayout != null) {
                                noneLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (noneLayout != null) {
                                noneLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On error the list is left as it was; only the page counter and the
                        // refresh indicators change.
                        if (isRefresh) {
                            pageNum = prevPage;
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // The counter never drops below 1. A failed load-more from page 3 to 4
                            // returns it to 3.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first start, so the first page load happens
        // here rather than in initData.
        getPatientList(true);
    }
}
