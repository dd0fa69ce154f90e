/*
 * Shows the user's photo orders in pages of 20: a refresh reloads page 1 and replaces the list,
 * and load-more requests the next page and appends it. pageNum is advanced before each request and
 * rolled back when a load-more page is empty or any request fails. A tapped row opens
 * PicPrescribingDetailActivity for a result, and an order chosen there for uploading again is
 * passed on to this screen's caller or opens PicPrescribingActivity. This screen then closes.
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
import com.brinoza.xiaoxiniu.adapter.PicPrescribingHistoryAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.PicPrescribingHistoryModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 拍方记录: all my photo prescriptions, page by page; a row opens PicPrescribingDetailActivity.
 * An order chosen there for uploading again ("pic_order_detail") is handed back to the screen
 * that asked for a result, or opens PicPrescribingActivity with it.
 */
public class PicPrescribingHistoryListActivity extends BaseActivity implements View.OnClickListener {
    private RefreshLayout refreshLayout;
    private TextView noneTips;
    private List<PicPrescribingHistoryModel> list = new ArrayList<>();
    private PicPrescribingHistoryAdapter adapter;
    /**
     * pageNum is the last page requested; pageSize is sent unchanged with every request.
     */
    private int pageNum = 1, pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_prescribing_history_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("拍方记录");
        findViewById(R.id.btn_left).setOnClickListener(this);
        noneTips = findViewById(R.id.none_tips);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView historyRv = findViewById(R.id.history_rv);
        adapter = new PicPrescribingHistoryAdapter(this, list, true);
        adapter.setHistoryInterface(new PicPrescribingHistoryAdapter.HistoryInterface() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(PicPrescribingHistoryListActivity.this, PicPrescribingDetailActivity.class);
                intent.putExtra("photo_order_id", list.get(position).getPhoto_order_id());
                // Code 1111 is the only request code onActivityResult accepts.
                startActivityForResult(intent, 1111);
            }
        });
        historyRv.setLayoutManager(new LinearLayoutManager(this));
        historyRv.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getHistoryList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHistoryList(true);
            }
        });
        getHistoryList(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying "pic_order_detail" continues; leaving the detail screen by its
        // back button returns no data and keeps this list open.
        if (requestCode != 1111 || data == null || data.getStringExtra("pic_order_detail") == null) {
            return;
        }
        if (getCallingActivity() != null) {
            // Hands the same intent up unchanged, so an order from the detail screen can travel
            // two levels back to whoever opened this list for a result.
            setResult(RESULT_OK, data);
        } else {
            Intent intent = new Intent(this, PicPrescribingActivity.class);
            intent.putExtra("pic_order_detail", data.getStringExtra("pic_order_detail"));
            startActivity(intent);
        }
        finish();
    }

    private void getHistoryList(final boolean isRefresh) {
        // Saved so a failed refresh can restore the page number it replaced.
        final int prevPage = pageNum;
        // Example: after page 3, load-more asks for 4. If page 4 is empty or fails, pageNum drops
        // back to 3, so the next load-more asks for 4 again.
        pageNum = isRefresh ? 1 : pageNum + 1;
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        OkGo.<String>post("https://api.clinic.example/app/drug/photo-order-list")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<PicPrescribingHistoryModel> result = JSON.parseObject(response.body(),
                                new TypeReference<List<PicPrescribingHistoryModel>>() {
                                });
                        if (isRefresh) {
                            // A refresh replaces the list; load-more pages are appended.
                            list.clear();
                            refreshLayout.finishRefresh();
                        } else if (result.size() == 0) {
                            pageNum--;
                            // An empty page also tells the layout that no more pages exist.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        list.addAll(result);
                        adapter.notifyDataSetChanged();
                        noneTips.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isRefresh) {
                            // A failed refresh keeps the old rows and page number.
                            pageNum = prevPage;
                            refreshLayout.finishRefresh();
                        } else {
                            pageNum--;
                            refreshLayout.finishLoadMore();
                        }
                        noneTips.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }
}
