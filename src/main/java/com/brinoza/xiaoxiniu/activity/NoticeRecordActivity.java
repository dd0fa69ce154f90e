/*
 * Shows the user's published notices as a paged list with pull-to-refresh and load-more, and
 * reloads page one on every resume. getNoticeRecordList posts page and pageSize to the list
 * endpoint, then either replaces or appends to the list the adapter displays. It keeps pageNum in
 * step with what has loaded and rolls it back on empty or failed pages. Adapter callbacks open a
 * notice, reopen it in NoticeActivity for editing, or confirm and post a deletion that then
 * reloads the first page.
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
import com.brinoza.xiaoxiniu.adapter.NoticeRecordAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.NoticeRecordModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class NoticeRecordActivity extends BaseActivity{

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    private NoticeRecordAdapter adapter;

    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must stay the same instance.
     */
    private List<NoticeRecordModel> list;
    /**
     * Last page requested; it starts at 1 and getNoticeRecordList resets or advances it.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.notice_record_layout;
    }

    @Override
    protected void initData() {
        title.setText("发布记录");

        list = new ArrayList<>();
        adapter = new NoticeRecordAdapter(this, list);
        adapter.setPatientInterface(noticeRecordInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(this));
        // initData loads nothing itself; the first request comes from onResume.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

    }

    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    NoticeRecordAdapter.NoticeRecordInterface noticeRecordInterface = new NoticeRecordAdapter.NoticeRecordInterface() {
        @Override
        public void onItemClickListener(int position) {
            // A stype of 1 opens the notice's link in CustomWebView; any other stype opens
            // MyNoticeRecordActivity with the whole record as JSON.
            NoticeRecordModel model = list.get(position);
            if (model.getStype() == 1) {
                Intent intent = new Intent(NoticeRecordActivity.this, CustomWebView.class);
                intent.putExtra("url",model.getLink());
                startActivity(intent);
            }else {
                Intent intent = new Intent(NoticeRecordActivity.this, MyNoticeRecordActivity.class);
                intent.putExtra("model",JSON.toJSONString(model));
                startActivity(intent);
            }
        }

        @Override
        public void onRejectEditClickListener(int position) {
            // The record's stype becomes NoticeActivity's starting tab, which that screen clamps
            // to 0..2, and the record travels as JSON under "model".
            NoticeRecordModel model = list.get(position);
            Intent intent = new Intent(NoticeRecordActivity.this, NoticeActivity.class);
            intent.putExtra("currentMenu", model.getStype());
            intent.putExtra("model",JSON.toJSONString(model));
            startActivity(intent);
        }

        @Override
        public void onDeleteClickListener(int position) {
            NoticeRecordModel model = list.get(position);
            // Only the n_id goes into the dialog; deletion waits for the OK button, and cancel
            // does nothing.
            showDeleteDialog(model.getN_id());
        }
    };

    private void showDeleteDialog(int n_id) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("删除公告")
                .setCustomContentText("删除后，该公告患者将无法继续查看")
                .setCustomOkBtnText("确定")
                .setCustomCancleBtnText("取消");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                deleteNoticeRecord(n_id);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void deleteNoticeRecord(int id) {
        showLoadingDialog();

        // The TreeMap keeps the parameter keys sorted before SecurityUtils.createParams builds the
        // request parameters.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("n_id",id);
        OkGo.<String>post("https://api.clinic.example/app/my/del-notice")
                .params(SecurityUtils.createParams(NoticeRecordActivity.this,treeMap))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // After a deletion the list reloads from page one, so the removed row
                        // disappears and paging starts over.
                        getNoticeRecordList(true);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getNoticeRecordList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getNoticeRecordList(true);
        }
    };

    private void getNoticeRecordList(boolean isRefresh) {
        // prevPage lets a failed refresh restore the page counter to its earlier value.
        final int prevPage = pageNum;
        if (isRefresh){
            pageNum = 1;
        }else{
            pageNum++;
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("page",pageNum);
        treeMap.put("pageSize",pageSize);

        OkGo.<String>post("https://api.clinic.example/app/my/get-notice-list")
                .params(SecurityUtils.createParams(NoticeRecordActivity.this,treeMap))
                .execute(new StringCallback<String>(this) {
                     @Override
                     public void onSuccess(Response<String> response) {
                         List<NoticeRecordModel> boList = JSON.parseObject(response.body(), new TypeReference<List<NoticeRecordModel>>() {
                         });
                         // A refresh discards the old rows before the new page is appended; a
                         // load-more keeps them.
                         if (isRefresh){
                             list.clear();
                             if (refreshLayout != null){
                                 refreshLayout.finishRefresh();
                             }
                         }else{
                             // An empty load-more page means the end was reached, so pageNum steps
                             // back and the next load-more asks for the same page again. For
                             // example, 3 becomes 4 and then returns to 3, and the layout shows
                             // no-more-data.
                             if (boList.size() == 0){
                                 pageNum--;
                                 if (refreshLayout != null){
                                     refreshLayout.finishLoadMoreWithNoMoreData();
                                 }
                             } else {
                                 if (refreshLayout != null){
                                     refreshLayout.finishLoadMore();
                                 }
                             }
                         }
                         list.addAll(boList);
                         adapter.notifyDataSetChanged();
                         // The empty-state layout appears only when no rows are loaded at all, not
                         // when a single page comes back empty.
                         if (list.size() > 0) {
                             if (noneLayout != null)
                                 noneLayout.setVisibility(View.GONE);
                         } else {
                             if (noneLayout != null)
                                 noneLayout.setVisibility(View.VISIBLE);
                         }
                     }

                     @Override
                     public void onError(Response<String> response) {
                         super.onError(response);
                         // On failure the page counter is rolled back. A refresh returns to
                         // prevPage, and a load-more steps down by one but never below 1; for
                         // example, a failed request for page 4 leaves pageNum at 3.
                         if (isRefresh){
                             pageNum = prevPage;
                             if (refreshLayout != null){
                                 refreshLayout.finishRefresh();
                             }
                         }else{
                             if (pageNum > 1){
                                 pageNum--;
                             }
                             if (refreshLayout != null){
                                 refreshLayout.finishLoadMore();
                             }
                         }
                     }
                 });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up notices that were edited or removed in screens opened
        // from here.
        getNoticeRecordList(true);
    }
}
