/*
 * Lets a user photograph a prescription, pick a dosage form and submit both as a photo order.
 * initData wires three RecyclerViews (dosage forms, uploaded photos, recent orders) to their
 * adapters and starts the dosage-form request; onResume reloads the recent orders each time the
 * screen returns. Picked images come back through onActivityResult and are uploaded one by one,
 * and each upload result is appended to imageList. Submitting needs both a chosen drugTypeStateId
 * and at least one uploaded photo. A "pic_order_detail" intent extra switches to re-upload mode,
 * which preselects the earlier dosage form and hides the history section.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.AddDrugImgAdapter;
import com.brinoza.xiaoxiniu.adapter.PicDrugTypeAdapter;
import com.brinoza.xiaoxiniu.adapter.PicPrescribingHistoryAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;
import com.brinoza.xiaoxiniu.bean.PicPrescribingDetailModel;
import com.brinoza.xiaoxiniu.bean.PicPrescribingHistoryModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.business.session.helper.SendImageHelper;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerLauncher;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 拍照开方
 */
public class PicPrescribingActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.drug_type_rv)
    RecyclerView drugTypeRv;
    @BindView(R.id.rule_tips)
    TextView ruleTips;
    @BindView(R.id.time_tips)
    TextView timeTips;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;
    @BindView(R.id.history_layout)
    LinearLayout historyLayout;
    @BindView(R.id.history_rv)
    RecyclerView historyRv;
    @BindView(R.id.more_btn)
    TextView moreBtn;

    /**
     * Each adapter is built around the list field below it, and the lists are refilled in place,
     * so the adapters keep the same list objects.
     */
    private PicDrugTypeAdapter adapter;
    private List<DrugTypeModel> drugTypeList;
    private AddDrugImgAdapter imgAdapter;
    private List<UploadModel> imageList;
    private PicPrescribingHistoryAdapter historyAdapter;
    private List<PicPrescribingHistoryModel> historyList;
    /**
     * Parsed from the "pic_order_detail" extra in initDrugTypeData; only its state is read here.
     */
    private PicPrescribingDetailModel model;
    //是否是重新上传
    private boolean isReupload = false;

    /**
     * State id of the chosen dosage form; -1 means none is chosen, and submitPhotoOrder refuses to
     * send until it changes.
     */
    private int drugTypeStateId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_prescribing_layout;
    }

    @Override
    protected void initData() {
        title.setText("拍照开方");
        ruleTips.setText(Html.fromHtml("1.最多上传 <font color=\"#dc6142\"><b>2</b></font> 张照片， <font color=\"#dc6142\"><b>请勿上传毒麻超量或存在配伍禁忌的药方</b></font>；<br>" +
                "2.药材名称请 <font color=\"#dc6142\"><b>书写清晰</b></font> 且 <font color=\"#dc6142\"><b>标明克数</b></font>。<br>" +
                "3.照片<font color=\"#dc6142\"><b>必须包含</b></font>以下内容才可生成电子处方:<br>" +
                "<b>患者信息：姓名、电话、性别、年龄<br>处方信息：诊断与辨证、药材信息、用法用量、签名</b>"));
        timeTips.setText(Html.fromHtml("电子处方生成时间：每天<font color=\"#dc6142\">9:00~21:00</font>，超过当日生成时间，延迟至下个工作日生成。"));

        drugTypeList = new ArrayList<>();
        adapter = new PicDrugTypeAdapter(drugTypeList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        drugTypeRv.setLayoutManager(layoutManager);
        drugTypeRv.setAdapter(adapter);

        // Taps on a dosage form go to labelInterface, which keeps at most one entry selected.
        adapter.setLabelInterface(labelInterface);

        imageList = new ArrayList<>();
        // The 2 matches setSelectMax(2) in addImageListener, the picker's limit on photos per
        // pick.
        imgAdapter = new AddDrugImgAdapter(this, 2, imageList);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 4);
        imageRv.setLayoutManager(layoutManager1);
        imageRv.setAdapter(imgAdapter);
        imgAdapter.setDrugTypeInterface(imageInterface);

        historyList = new ArrayList<>();
        historyAdapter = new PicPrescribingHistoryAdapter(mContext, historyList, false);
        historyRv.setLayoutManager(new LinearLayoutManager(this));
        historyRv.setAdapter(historyAdapter);
        historyAdapter.setHistoryInterface(historyInterface);

        // The dosage-form request goes out once per creation; the history request is sent from
        // onResume instead.
        getDrugType();

    }

    @OnClick({R.id.btn_left, R.id.more_btn, R.id.submit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.more_btn:
                startActivity(new Intent(this, PicPrescribingHistoryListActivity.class));
                break;
            case R.id.submit_btn:
                submitPhotoOrder();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4 is the request code passed to ImagePickerLauncher.selectImage in addImageListener; a
        // cancelled pick returns null data and is ignored.
        if (requestCode == 4) {// 图片选择
            if (data == null) {
                return;
            }

            sendImageAfterSelfImagePicker(data);
        }
    }

    //////////////////////////////////////////////// 上传图片 ///////////////////////////////////////////////////

    private void sendImageAfterSelfImagePicker(Intent data) {
        // The helper calls sendImage with a File for the chosen image, and each file is uploaded
        // in its own request.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                TreeMap<Object, Object> params = new TreeMap<>();
                // The upload directory goes through SecurityUtils.createParams with the other
                // signed params, while the file itself is added afterwards under the "docRecord"
                // key.
                params.put("uploadpath", "docRecord");
                PostRequest<UploadModel> postRequest = OkGo.<UploadModel>post("https://api.clinic.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), params));
                postRequest.params("docRecord", file);
                postRequest.execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel result = response.body();
                        // Photos join the list only after the server accepts them, so every entry
                        // carries the img_id and img_url from the server; a failed upload leaves
                        // the list unchanged.
                        imageList.add(result);//开方图片
                        imgAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        super.onError(response);
                    }
                });
            }
        });
    }

    /**
     * 提交开方订单
     */
    private void submitPhotoOrder() {
        // Both checks run before the loading dialog, so a rejected submit never shows a spinner.
        if (drugTypeStateId == -1) {
            showToast("请选择剂型");
            return;
        }

        if (imageList.size() <= 0) {
            showToast("请先拍方");
            return;
        }

        showLoadingDialog();
        StringBuffer imgs = new StringBuffer();
        // Joins the uploaded image ids with "|" and no trailing separator: ids 11 and 12 give
        // "11|12", a single id 11 gives "11".
        for (int i = 0; i < imageList.size(); i++) {
            imgs.append(imageList.get(i).getImg_id());
            if (i < imageList.size() - 1) {
                imgs.append("|");
            }
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("imgs", imgs);
        params.put("state", drugTypeStateId);
        PostRequest<String> postRequest = OkGo.<String>post("https://api.clinic.example/app/drug/photo-order")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                startActivity(new Intent(PicPrescribingActivity.this, PicPrescribingSuccessActivity.class));
                // Clears the selected flags before the screen finishes.
                for (DrugTypeModel model : drugTypeList) {
                    model.setSelect(false);
                }
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
                super.onError(response);
            }
        });
    }

    //////////////////////////// 剂型选择 ///////////////////////////////////////////////

    PicDrugTypeAdapter.LabelInterface labelInterface = new PicDrugTypeAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            for (DrugTypeModel model : drugTypeList) {
                model.setSelect(false);
            }
            // All entries were just cleared, so this toggle always ends with the tapped entry
            // selected, making the selection single-choice; drugTypeStateId then takes that
            // entry's state id.
            drugTypeList.get(position).setSelect(!drugTypeList.get(position).isSelect());
            drugTypeStateId = drugTypeList.get(position).getState();
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 获取剂型
     */
    private void getDrugType() {
        TreeMap<Object, Object> params = new TreeMap<>();
        // Request parameters pass through SecurityUtils.createParams, which receives a TreeMap, so
        // the keys reach it in sorted order.
        params.put("patent", 1);
        PostRequest<String> postRequest = OkGo.<String>post("https://api.clinic.example/app/drug/drug-state")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String stringResult = response.body();
                try {
                    // The body is expected to be a bare JSON array of dosage forms; a parse
                    // failure is caught and shown as a toast, and the list keeps its earlier
                    // contents.
                    List<DrugTypeModel> result = JSON.parseObject(stringResult,
                            new TypeReference<List<DrugTypeModel>>() {
                            });
                    setDrugTypeList(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("剂型药厂数据异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Called only from the dosage-form success path, after the server list has arrived, so the
     * re-upload preselection in initDrugTypeData has entries to match against.
     */
    private void setDrugTypeList(List<DrugTypeModel> list) {
        if (drugTypeList == null) {
            drugTypeList = new ArrayList<>();
        }

        // Refills the existing list rather than replacing it, so the list object handed to
        // PicDrugTypeAdapter in initData is the one that changes.
        drugTypeList.clear();
        drugTypeList.addAll(list);
        initDrugTypeData();
    }

    private void initDrugTypeData() {
        // A non-empty "pic_order_detail" extra marks re-upload mode; isReupload is set here and
        // later read by getHistoryData to hide the history.
        if (getIntent() != null && StringUtils.notNull(getIntent().getStringExtra("pic_order_detail"))) {
            isReupload = true;
            model = JSON.parseObject(getIntent().getStringExtra("pic_order_detail"), PicPrescribingDetailModel.class);
            for (DrugTypeModel typeModel : drugTypeList) {
                // The entry whose state equals the earlier order's state is preselected and copied
                // into drugTypeStateId; if none matches, drugTypeStateId stays -1 and the user
                // must choose again.
                if (typeModel.getState() == model.getState()) {
                    typeModel.setSelect(true);
                    drugTypeStateId = model.getState();
                } else {
                    typeModel.setSelect(false);
                }
            }
        } else {
            // Without the extra, every dosage form starts unselected.
            for (DrugTypeModel typeModel : drugTypeList) {
                typeModel.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    //////////////////////////////////////////// 开方列表 /////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();
        getHistoryData();
    }

    /**
     * 获取历史数据
     */
    private void getHistoryData() {
        // The extra is also checked directly because onResume can run before the dosage forms
        // arrive and before isReupload is set.
        if (isReupload || (getIntent() != null && StringUtils.notNull(getIntent().getStringExtra("pic_order_detail")))) {
            historyLayout.setVisibility(View.GONE);
            return;
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", 1);
        // Fetches up to 20 recent orders but shows at most three: 5 results show the first 3 with
        // the "more" button, 2 results show both with the button hidden, and 0 hides the whole
        // section.
        params.put("pageSize", 20);
        PostRequest<String> postRequest = OkGo.<String>post("https://api.clinic.example/app/drug/photo-order-list")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The list is cleared before repopulating, because this runs on every onResume and
                // would otherwise collect duplicates.
                historyList.clear();
                List<PicPrescribingHistoryModel> result = JSON.parseObject(response.body(),
                        new TypeReference<List<PicPrescribingHistoryModel>>() {
                        });
                if (result.size() > 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                    if (result.size() > 3) {
                        moreBtn.setVisibility(View.VISIBLE);
                        historyList.addAll(result.subList(0, 3));
                    } else {
                        moreBtn.setVisibility(View.GONE);
                        historyList.addAll(result);
                    }
                    historyAdapter.notifyDataSetChanged();
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    //////////////////////////////////////////// 删除照片，查看照片 /////////////////////////////////////////////////////////////////////////////

    AddDrugImgAdapter.DrugTypeInterface imageInterface = new AddDrugImgAdapter.DrugTypeInterface() {
        @Override
        public void addImageListener() {//添加照片
            // Repeated taps are dropped so the picker does not open twice.
            if (isFastClick()) {
                return;
            }

            ImagePickerOption option = DefaultImagePickerOption.getInstance().setShowCamera(true)
                    .setPickType(ImagePickerOption.PickType.Image)
                    .setMultiMode(false)
                    .setSelectMax(2);
            // The result returns to onActivityResult under request code 4.
            ImagePickerLauncher.selectImage(PicPrescribingActivity.this, 4, option);
        }

        @Override
        public void deleteImageListener(int position) {//删除照片
            // Deletion only removes the local entry by position; no request is sent for the
            // uploaded image.
            imageList.remove(position);
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClickListener(int position) {//查看照片
            // Previews the server URL of the uploaded image, not the local file.
            ImagePreview.getInstance().setContext(PicPrescribingActivity.this).setImage(imageList.get(position).getImg_url()).start();
        }
    };

    PicPrescribingHistoryAdapter.HistoryInterface historyInterface = new PicPrescribingHistoryAdapter.HistoryInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Opens the detail screen for the tapped order, passing its photo_order_id as the
            // "photo_order_id" extra.
            String photo_order_id = historyList.get(position).getPhoto_order_id();
            Intent intent = new Intent(PicPrescribingActivity.this, PicPrescribingDetailActivity.class);
            intent.putExtra("photo_order_id", photo_order_id);
            startActivity(intent);
        }
    };
}
