/*
 * Looks up template records by the typed name and shows them in a paged, pull-to-refresh list.
 * Each edit and each pull-down calls getPatientList(true) to restart at page 1, and a swipe-up
 * calls getPatientList(false) for the next page. Replies are parsed into TemplateModel rows that
 * replace or extend the list shared with the adapter. Touching the list hides the keyboard, and
 * tapping a row opens the template editor with that row as JSON.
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
import com.lzy.okgo.request.PostRequest;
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

public class SearchMyTemplateDrugActivity extends BaseActivity {
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;

    private TemplateDrugAdapter adapter;
    /**
     * Rows shown by the adapter, which receives this same instance. The list is cleared and
     * appended in place, each change is followed by notifyDataSetChanged, and clicks index into it
     * by position.
     */
    private List<TemplateModel> list;

    @Override
    protected int getLayoutId() {
        return R.layout.temp_search_layout;
    }

    @Override
    protected void initData() {
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        adapter = new TemplateDrugAdapter(list, true);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // Any touch on the list dismisses the soft keyboard. Returning false leaves the event
        // unconsumed, so scrolling and item clicks still work.
        searchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideInput(SearchMyTemplateDrugActivity.this);
                return false;
            }
        });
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
            Util.hideInput(SearchMyTemplateDrugActivity.this);

            // The position indexes list directly, so list must match what the adapter shows.
            TemplateModel model = list.get(position);
            String data = JSON.toJSONString(model);
            Intent intent = new Intent(SearchMyTemplateDrugActivity.this, AddTemplateActivity.class);
            // The row travels as a JSON string under "template_detail". It is started without a
            // request code, so no result is delivered back here.
            intent.putExtra("template_detail", data);
            startActivity(intent);
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit restarts the search at page 1, and the requestSeq guard ensures only the
            // reply for the latest text is applied.
            getPatientList(true);
        }
    };

    @OnClick(R.id.cancel_btn)
    public void onClick(View view){
        if (view.getId() == R.id.cancel_btn){
            finish();
        }
    }

    /**
     * pageNum is the 1-based page of the last request sent. A refresh resets it to 1 and a
     * load-more advances it before sending. An empty or failed load-more steps it back so the next
     * swipe asks for the same page again.
     */
    private int pageNum = 1, pageSize = 20;

    /**
     * Bumped by every refresh (page 1); a reply to a request made before the latest refresh is
     * ignored. A load-more does not bump it, so it cannot void a refresh still in flight.
     */
    private int requestSeq = 0;

    /**
     * Builds and sends one page request. With isRefresh true it starts over at page 1 and replaces
     * the rows on success. With false it asks for the next page and appends.
     */
    private void getPatientList(final boolean isRefresh){
        if (isRefresh){
            pageNum = 1;
            requestSeq++;
        } else {
            pageNum++;
        }
        // Captured before sending so the callbacks can detect a later refresh that supersedes this
        // request.
        final int seq = requestSeq;

        String search = searchEt.getText().toString().trim();
        // A blank query sends nothing: the rows are emptied, refresh is ended, load-more is
        // blocked, and the empty tip is hidden. Clearing the text arrives as a refresh that has
        // already bumped requestSeq, so replies still pending for the old text are ignored.
        if (StringUtils.isNull(search)){
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
            return;
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        // The query goes under "name", unlike the diagnosis search. The TreeMap passes the fields
        // to createParams in sorted key order.
        treeMap.put("name", search);
        treeMap.put("page", pageNum);
        treeMap.put("pageSize", pageSize);

        PostRequest<String> request = OkGo.<String>post("https://d.medapp.example/app/my/my-record-list").params(SecurityUtils.createParams(this, treeMap));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // Stale reply: a newer refresh owns the list, so the rows stay as they are. Only a
                // stale load-more's footer animation is stopped, and a stale refresh leaves the
                // spinner to the newer one.
                if (seq != requestSeq){
                    if (!isRefresh && refreshLayout != null) refreshLayout.finishLoadMore();
                    return;
                }
                // The body is parsed as a bare JSON array of rows.
                List<TemplateModel> dataList = JSON.parseObject(response.body(), new TypeReference<List<TemplateModel>>(){});
                if (isRefresh){
                    list.clear();
                    if (refreshLayout != null) refreshLayout.finishRefresh();
                } else {
                    // An empty next page marks the end. For example, with pages 1 and 2 loaded, a
                    // request for page 3 returns nothing, so pageNum falls back to 2 and load-more
                    // reports no more data.
                    if (dataList.size() == 0){
                        pageNum--;
                        if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (refreshLayout != null) refreshLayout.finishLoadMore();
                    }
                }
                list.addAll(dataList);
                adapter.notifyDataSetChanged();
                // A real search with no matches shows the empty tip, unlike a blank query. When
                // rows exist the tip is made INVISIBLE, so it keeps its layout space.
                if (list.size() > 0){
                    noneTips.setVisibility(View.INVISIBLE);
                } else {
                    noneTips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same stale-reply rule as in onSuccess: only a load-more's footer is stopped.
                if (seq != requestSeq){
                    if (!isRefresh && refreshLayout != null) refreshLayout.finishLoadMore();
                    return;
                }
                if (isRefresh){
                    if (refreshLayout != null) refreshLayout.finishRefresh();
                } else {
                    // Rolling back the increment lets the next swipe retry the failed page, and
                    // the floor keeps pageNum at 1 or above.
                    if (pageNum > 1) pageNum--;
                    if (refreshLayout != null) refreshLayout.finishLoadMore();
                }
            }
        });
    }
}
