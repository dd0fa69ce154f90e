/*
 * Collects photos for three certificate groups, uploads each picked image at once, and then
 * submits the stored image ids for the qualification review. initData builds one grid per group
 * through initGroup, whose add button opens the image picker with a group-specific request code.
 * onActivityResult maps that code back to an upload path, a User list and an adapter, and
 * uploadImage posts the file and appends the returned UploadModel. The three lists live on the
 * User singleton and are shared by the adapters, the delete handler, the upload callbacks and
 * submit, which checks their sizes before sending the joined ids.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.AddDrugImgAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.business.session.helper.SendImageHelper;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerLauncher;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

/**
 * 医师资质认证, step 2 after VerifyInfoActivity: photos of the ID card, the practising licence and
 * the qualification certificate, up to two each, kept in User's id_card / license_img /
 * certificate_img lists. Submitting puts the account under review (status 3).
 */
public class VerifyPicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult uses these request codes to tell which group a picked image belongs to, so
     * they must stay distinct.
     */
    private static final int PICK_ID_CARD = 10, PICK_LICENSE = 20, PICK_CERTIFICATE = 30;

    /**
     * Kept as fields so that onActivityResult can pass the matching grid's adapter to uploadImage
     * for a refresh.
     */
    private AddDrugImgAdapter idCardAdapter, licenseAdapter, certificateAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.verify_pic_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("医疗健康执业资质认证");
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        // The list handed to each adapter is the same object that onActivityResult later fetches
        // from User again, so uploads and deletions all act on one list per group.
        idCardAdapter = initGroup(R.id.id_card_rv, User.getInstance().getId_card(), PICK_ID_CARD);
        licenseAdapter = initGroup(R.id.license_rv, User.getInstance().getLicense_img(), PICK_LICENSE);
        certificateAdapter = initGroup(R.id.certificate_rv, User.getInstance().getCertificate_img(), PICK_CERTIFICATE);
    }

    /**
     * The adapter shows User's live list, so what is uploaded here is still there if the doctor
     * comes back before submitting.
     */
    private AddDrugImgAdapter initGroup(int recyclerId, final List<UploadModel> list, final int requestCode) {
        RecyclerView recyclerView = findViewById(recyclerId);
        final AddDrugImgAdapter adapter = new AddDrugImgAdapter(this, 2, list);
        adapter.setDrugTypeInterface(new AddDrugImgAdapter.DrugTypeInterface() {
            @Override
            public void addImageListener() {
                // When isFastClick reports a repeated tap, no second picker is opened.
                if (isFastClick()) return;
                // One image per pick, with the camera offered; requestCode comes back in
                // onActivityResult to choose the group.
                ImagePickerLauncher.selectImage(VerifyPicActivity.this, requestCode,
                        DefaultImagePickerOption.getInstance()
                                .setShowCamera(true)
                                .setPickType(ImagePickerOption.PickType.Image)
                                .setMultiMode(false)
                                .setSelectMax(1));
            }

            @Override
            public void onItemClickListener(int position) {
                // Previews the tapped image by the img_url stored in that position of the shared
                // list.
                ImagePreview.getInstance().setContext(VerifyPicActivity.this).setImage(list.get(position).getImg_url()).start();
            }

            @Override
            public void deleteImageListener(int position) {
                // Removes directly from the User list, so the deletion also counts in submit's
                // size checks; notifyDataSetChanged then redraws the grid.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onClick(View view) {
        // A repeated tap is ignored before the view id is examined.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data leads to an upload; resultCode is not examined.
        if (data == null) {
            return;
        }
        // Any other request code falls through without an upload.
        switch (requestCode) {
            case PICK_ID_CARD:
                uploadImage(data, "id_card", User.getInstance().getId_card(), idCardAdapter);
                break;
            case PICK_LICENSE:
                uploadImage(data, "license_img", User.getInstance().getLicense_img(), licenseAdapter);
                break;
            case PICK_CERTIFICATE:
                uploadImage(data, "certificate_img", User.getInstance().getCertificate_img(), certificateAdapter);
                break;
        }
    }

    private void uploadImage(Intent data, final String uploadPath, final List<UploadModel> list, final AddDrugImgAdapter adapter) {
        // The loading dialog is dismissed in both the success and the error callback of the
        // upload.
        showLoadingDialog();
        // The helper returns the picked image as a File in sendImage, and the upload starts from
        // there.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                // Only uploadpath goes through SecurityUtils.createParams; the file is attached
                // under a field with the same name as the path, e.g. "license_img".
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("uploadpath", uploadPath);
                OkGo.<UploadModel>post("https://d.clinic.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), params))
                        .params(uploadPath, file)
                        .execute(new ModelCallback<UploadModel>(VerifyPicActivity.this, UploadModel.class) {
                            @Override
                            public void onSuccess(Response<UploadModel> response) {
                                dismissDialog();
                                // Caps each group at two images: a third upload still succeeds on
                                // the server but is not added, and the grid is refreshed either
                                // way.
                                if (list.size() < 2) {
                                    list.add(response.body());
                                }
                                adapter.notifyDataSetChanged();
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

    private void submit() {
        // The ID card needs both sides, so fewer than two images stops the submit; the cap in
        // uploadImage keeps it at two at most.
        if (User.getInstance().getId_card().size() < 2) {
            showToast("请上传身份证正反面照片");
            return;
        }
        // One image is enough for each of the licence and the certificate groups.
        if (User.getInstance().getLicense_img().isEmpty()) {
            showToast("请上传医师执业证照片");
            return;
        }
        if (User.getInstance().getCertificate_img().isEmpty()) {
            showToast("请上传医师资格证照片");
            return;
        }
        // Each group is sent as one joined id string; a licence group holding a single image with
        // id 7 is sent as "7".
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("id_card", joinIds(User.getInstance().getId_card()));
        map.put("license_img", joinIds(User.getInstance().getLicense_img()));
        map.put("certificate_img", joinIds(User.getInstance().getCertificate_img()));
        showLoadingDialog();
        OkGo.<String>post("https://d.clinic.example/app/user/base-img-info")
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // The status is changed locally before the broadcast, so listeners that
                        // reload user info already see the review state.
                        User.getInstance().setStatus(3);
                        sendBroadcast(new Intent("com.brinoza.xiaoxiniu.refreshUserInfo"));
                        showToast("提交成功，请等待审核");
                        // MainActivity is singleTask, so the two verify screens above it close.
                        startActivity(new Intent(VerifyPicActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * Image ids joined with "|", e.g. "11|12".
     */
    private String joinIds(List<UploadModel> list) {
        StringBuilder ids = new StringBuilder();
        for (UploadModel model : list) {
            // The separator goes only between ids, so there is never a leading or trailing "|".
            if (ids.length() > 0) ids.append("|");
            ids.append(model.getImg_id());
        }
        return ids.toString();
    }
}
