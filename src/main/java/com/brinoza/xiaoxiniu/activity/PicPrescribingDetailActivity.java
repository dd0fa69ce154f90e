/*
 * Loads one photo order by the "photo_order_id" extra and fills the status, name, time, remark and
 * a three-column photo grid from the response. The raw JSON body is kept in detailJson, so the
 * upload-again action can pass the order on unchanged. That action is shown only for status 2 and
 * does nothing until the detail has loaded.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.ImageAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 拍方详情: one photo prescription ("photo_order_id"): dosage form, time, status, the reason when
 * it was turned down and the photos. A turned-down order (status 2) can be uploaded again: the
 * order goes back as "pic_order_detail" (its JSON) to the photo-prescribing screen that asked
 * for a result, or opens PicPrescribingActivity with it.
 */
public class PicPrescribingDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView statusTv, nameTv, timeTv, remarkTv, reuploadBtn;
    private View remarkLayout;
    private List<String> imageList = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * Raw response body, null until the request succeeds; reupload() checks it before doing
     * anything.
     */
    private String detailJson;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_prescribing_detail_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("拍方详情");
        statusTv = findViewById(R.id.status_tv);
        nameTv = findViewById(R.id.name_tv);
        timeTv = findViewById(R.id.time_tv);
        remarkLayout = findViewById(R.id.remark_layout);
        remarkTv = findViewById(R.id.remark_tv);
        reuploadBtn = findViewById(R.id.reupload_btn);
        findViewById(R.id.btn_left).setOnClickListener(this);
        reuploadBtn.setOnClickListener(this);

        RecyclerView imageRv = findViewById(R.id.image_rv);
        imageAdapter = new ImageAdapter(this, imageList);
        imageAdapter.setLabelInterface(new ImageAdapter.LabelInterface() {
            @Override
            public void onItemClickListener(int position) {
                // Previews only the tapped image URL, not the whole list.
                ImagePreview.getInstance().setContext(PicPrescribingDetailActivity.this).setImage(imageList.get(position)).start();
            }
        });
        imageRv.setLayoutManager(new GridLayoutManager(this, 3));
        imageRv.setAdapter(imageAdapter);
        getDetail();
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.reupload_btn:
                reupload();
                break;
        }
    }

    private void getDetail() {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("photo_order_id", getIntent().getStringExtra("photo_order_id"));
        OkGo.<String>post("https://api.clinic.example/app/drug/photo-order-info")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        detailJson = response.body();
                        showDetail(JSON.parseObject(detailJson));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    private void showDetail(JSONObject detail) {
        int status = detail.getIntValue("status");
        statusTv.setText(detail.getString("status_name"));
        // Status 2 gets its own colour; every other status shares one.
        statusTv.setTextColor(Color.parseColor(status == 2 ? "#db4249" : "#ed8732"));
        nameTv.setText(detail.getString("name"));
        // A missing "created" reads as 0 and is formatted as that timestamp.
        timeTv.setText("拍方时间：" + StringUtils.timestampFormat(String.valueOf(detail.getLongValue("created")), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        String remark = detail.getString("remark");
        // The remark row appears only when the response has a non-empty remark.
        remarkLayout.setVisibility(StringUtils.isNull(remark) ? View.GONE : View.VISIBLE);
        remarkTv.setText(remark);
        reuploadBtn.setVisibility(status == 2 ? View.VISIBLE : View.GONE);

        // Cleared before refilling so a reload doesn't duplicate photos; a missing "imgs" array
        // leaves the grid empty.
        imageList.clear();
        JSONArray imgs = detail.getJSONArray("imgs");
        if (imgs != null) {
            for (int i = 0; i < imgs.size(); i++) {
                imageList.add(imgs.getJSONObject(i).getString("img_url"));
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    private void reupload() {
        if (StringUtils.isNull(detailJson)) {
            return;
        }
        // getCallingActivity is non-null only when this screen was started for a result, as the
        // history list does with code 1111; the order then goes back as a result instead of
        // opening a new screen.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("pic_order_detail", detailJson);
            setResult(RESULT_OK, data);
        } else {
            Intent intent = new Intent(this, PicPrescribingActivity.class);
            intent.putExtra("pic_order_detail", detailJson);
            startActivity(intent);
        }
        // Closes in both branches, so the detail screen is not left on the back stack.
        finish();
    }
}
