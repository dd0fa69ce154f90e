/*
 * Collects a complaint form and posts it in two kinds of request. Each picked screenshot is
 * uploaded on its own as soon as it comes back from the picker, and the final submit sends only
 * the ids of the uploaded images. The reason list is a single-choice list built from REASONS. The
 * counter under the description tracks the description's trimmed length, and imageList holds
 * UploadModel results in upload order. Submitting needs a chosen reason and a description of at
 * most 200 characters, and the screen closes only when the report request succeeds.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.AddReportImageAdapter;
import com.brinoza.xiaoxiniu.adapter.RadioAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.RadioModel;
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
 * 举报/投诉 from the chat's action grid: one reason, a description (up to 200) and up to 4
 * screenshots, about the patient of the open chat (User's current patient).
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This order is the order shown on screen. The chosen title itself is what gets sent as
     * report_type.
     */
    private static final String[] REASONS = {"骚扰辱骂", "虚假信息", "恶意差评", "诱导交易", "其他"};

    private EditText contentEt;
    private TextView textCountTv;
    /**
     * Holds one RadioModel per reason; the click handler keeps at most one of them selected.
     */
    private List<RadioModel> reasonList = new ArrayList<>();
    private RadioAdapter reasonAdapter;
    /**
     * Holds upload results, not local files. An image appears in the grid only after its upload
     * succeeds, and each one contributes its img_id on submit.
     */
    private List<UploadModel> imageList = new ArrayList<>();
    private AddReportImageAdapter imageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.report_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("举报/投诉");
        ((TextView) findViewById(R.id.report_target_tv)).setText("举报对象：" + User.getInstance().currentPatientName);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        contentEt = findViewById(R.id.content_et);
        textCountTv = findViewById(R.id.text_count_tv);
        textCountTv.setText("0/200");
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces are not counted, which
                // matches the length check in submitReport. For example, "  abc " shows 3/200.
                textCountTv.setText(contentEt.getText().toString().trim().length() + "/200");
            }
        });

        for (String reason : REASONS) {
            RadioModel model = new RadioModel();
            model.setTitle(reason);
            reasonList.add(model);
        }
        RecyclerView reasonRv = findViewById(R.id.reason_rv);
        reasonAdapter = new RadioAdapter(reasonList);
        reasonAdapter.setRadioInterface(new RadioAdapter.RadioInterface() {
            @Override
            public void onItemClickListener(int position) {
                // Selecting one reason clears every other, so the list stays single-choice.
                // Tapping the reason that is already chosen keeps it chosen.
                for (int i = 0; i < reasonList.size(); i++) {
                    reasonList.get(i).setSelect(i == position);
                }
                reasonAdapter.notifyDataSetChanged();
            }
        });
        reasonRv.setLayoutManager(new LinearLayoutManager(this));
        reasonRv.setAdapter(reasonAdapter);

        RecyclerView imageRv = findViewById(R.id.image_rv);
        imageAdapter = new AddReportImageAdapter(this, 4, imageList);
        imageAdapter.setDrugTypeInterface(new AddReportImageAdapter.DrugTypeInterface() {
            @Override
            public void addImageListener() {
                if (isFastClick()) return;
                // Request code 4 is the one onActivityResult checks for. Each pick returns one
                // image, and the camera is offered.
                ImagePickerLauncher.selectImage(ReportActivity.this, 4,
                        DefaultImagePickerOption.getInstance()
                                .setShowCamera(true)
                                .setPickType(ImagePickerOption.PickType.Image)
                                .setMultiMode(false)
                                .setSelectMax(1));
            }

            @Override
            public void onItemClickListener(int position) {
                // Positions match imageList because the adapter is built over that same list.
                ImagePreview.getInstance().setContext(ReportActivity.this).setImage(imageList.get(position).getImg_url()).start();
            }

            @Override
            public void deleteImageListener(int position) {
                // Removing an image only drops its id from the next submit; no request here
                // deletes the uploaded image.
                imageList.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        imageRv.setLayoutManager(new GridLayoutManager(this, 4));
        imageRv.setAdapter(imageAdapter);
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.submit_btn:
                submitReport();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick that returns no data, is ignored before the
        // loading dialog appears.
        if (requestCode != 4 || data == null) {
            return;
        }
        showLoadingDialog();
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                TreeMap<Object, Object> params = new TreeMap<>();
                // Uploads go under the "report" path, and the file is sent as the "report" part.
                // The response body becomes the new grid entry.
                params.put("uploadpath", "report");
                OkGo.<UploadModel>post("https://api.clinic.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), params))
                        .params("report", file)
                        .execute(new ModelCallback<UploadModel>(ReportActivity.this, UploadModel.class) {
                            @Override
                            public void onSuccess(Response<UploadModel> response) {
                                // The dialog is dismissed on both outcomes; on error, the base
                                // callback's handling runs first.
                                dismissDialog();
                                imageList.add(response.body());
                                imageAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<UploadModel> response) {
                                super.onError(response);
                                dismissDialog();
                            }
                        });
            }
        });
    }

    private void submitReport() {
        // If more than one model were selected the last would win, but the radio handler keeps at
        // most one selected.
        String reason = null;
        for (RadioModel model : reasonList) {
            if (model.isSelect()) {
                reason = model.getTitle();
            }
        }
        if (reason == null) {
            showToast("请选择举报原因");
            return;
        }
        // An empty description is accepted; only a trimmed length over 200 is refused.
        String content = contentEt.getText().toString().trim();
        if (content.length() > 200) {
            showToast("描述不能超过200字");
            return;
        }
        StringBuilder imgs = new StringBuilder();
        for (UploadModel model : imageList) {
            // Ids are joined with "|", so ids 5 and 9 give "5|9". With no images, imgs is sent as
            // an empty string.
            if (imgs.length() > 0) imgs.append("|");
            imgs.append(model.getImg_id());
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("report_type", reason);
        params.put("content", content);
        params.put("imgs", imgs.toString());
        // The patient name is read again at submit time rather than reusing the value shown when
        // the screen opened.
        params.put("pat_name", User.getInstance().currentPatientName);
        showLoadingDialog();
        OkGo.<String>post("https://api.clinic.example/app/index/report")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        showToast("提交成功，我们会尽快处理");
                        // The screen closes only after a successful answer, so the form stays
                        // filled in when the request fails and can be sent again.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }
}
