/*
 * Runs a two-step upload form over two fixed-size slot arrays. initData fills the slots from
 * User's saved lists. Each tapped empty slot starts a picker whose request code names the slot,
 * and onActivityResult uploads the picked file and stores the result in that slot. After every
 * upload or delete, the slots are copied back into User and the four image views are redrawn, so
 * the screen and User stay in step. certificateStep decides which group is visible, what back
 * does, and whether submit advances to the next step or sends; the final request sends each
 * group's image ids.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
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
 * 机构认证: an institution doctor (status 7) uploads two steps of photos, the practice licence
 * (group 2, User.license_img) and then the practitioner certificate (group 3,
 * User.certificate_img), two photos each. Submitting moves the account to status 8.
 */
public class VerifyInstitutionPicActivity extends BaseActivity {
    /**
     * Every view below is injected by ButterKnife from the layout. The group2 views belong to the
     * licence step and the group3 views to the certificate step.
     */
    @BindView(R.id.btn_left)
    LinearLayout btnLeft;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.license_btn)
    TextView licenseBtn;
    @BindView(R.id.certificate_btn)
    TextView certificateBtn;
    @BindView(R.id.license_parent)
    LinearLayout licenseParent;
    @BindView(R.id.group2_img1)
    ImageView group2Img1;
    @BindView(R.id.group2_img1_delete_btn)
    LinearLayout group2Img1DeleteBtn;
    @BindView(R.id.group2_img2)
    ImageView group2Img2;
    @BindView(R.id.group2_img2_delete_btn)
    LinearLayout group2Img2DeleteBtn;
    @BindView(R.id.group2_sample1)
    ImageView group2Sample1;
    @BindView(R.id.group2_sample2)
    ImageView group2Sample2;
    @BindView(R.id.certificate_parent)
    LinearLayout certificateParent;
    @BindView(R.id.group3_img1)
    ImageView group3Img1;
    @BindView(R.id.group3_img1_delete_btn)
    LinearLayout group3Img1DeleteBtn;
    @BindView(R.id.group3_img2)
    ImageView group3Img2;
    @BindView(R.id.group3_img2_delete_btn)
    LinearLayout group3Img2DeleteBtn;
    @BindView(R.id.group3_sample1)
    ImageView group3Sample1;
    @BindView(R.id.group3_sample2)
    ImageView group3Sample2;

    /**
     * Two slots per group; a slot is null until a photo is uploaded into it. The request code of
     * a pick names its slot: 20/21 licence, 30/31 certificate.
     */
    private UploadModel[] licenseImgs = new UploadModel[2];
    private UploadModel[] certificateImgs = new UploadModel[2];
    /**
     * False shows the licence step and true the certificate step; only showStep changes it.
     */
    private boolean certificateStep = false;

    @Override
    protected int getLayoutId() {
        return R.layout.verify_institution_pic_layout;
    }

    @Override
    protected void initData() {
        title.setText("机构认证");
        // Slots start from what User already holds, so photos uploaded before the screen was
        // reopened appear again.
        fillSlots(licenseImgs, User.getInstance().getLicense_img());
        fillSlots(certificateImgs, User.getInstance().getCertificate_img());
        showStep(false);
        refreshImages();
    }

    private void fillSlots(UploadModel[] slots, List<UploadModel> list) {
        for (int i = 0; i < slots.length; i++) {
            // Takes the first two entries. A list of three fills both slots and ignores the third,
            // a list of one leaves slot 1 empty, and a null list leaves both empty.
            slots[i] = list != null && list.size() > i ? list.get(i) : null;
        }
    }

    private void showStep(boolean certificate) {
        certificateStep = certificate;
        licenseParent.setVisibility(certificate ? View.GONE : View.VISIBLE);
        certificateParent.setVisibility(certificate ? View.VISIBLE : View.GONE);
        // The active tab's text gets R.color._dc6142, and the other tab gets R.color._999.
        licenseBtn.setTextColor(getResources().getColor(certificate ? R.color._999 : R.color._dc6142));
        certificateBtn.setTextColor(getResources().getColor(certificate ? R.color._dc6142 : R.color._999));
        ((TextView) findViewById(R.id.submit_btn)).setText(certificate ? "提交审核" : "下一步");
    }

    private void refreshImages() {
        // Redraws all four slots, including those of the hidden step, so both steps are current
        // whichever one is shown.
        showSlot(licenseImgs[0], group2Img1, group2Img1DeleteBtn);
        showSlot(licenseImgs[1], group2Img2, group2Img2DeleteBtn);
        showSlot(certificateImgs[0], group3Img1, group3Img1DeleteBtn);
        showSlot(certificateImgs[1], group3Img2, group3Img2DeleteBtn);
    }

    private void showSlot(UploadModel model, ImageView imageView, View deleteBtn) {
        if (model == null) {
            // An empty slot shows the add placeholder and hides its delete button. A filled slot
            // loads its uploaded image by URL.
            imageView.setImageResource(R.drawable.add_img);
            deleteBtn.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(model.getImg_url()).into(imageView);
            deleteBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_left, R.id.submit_btn,
            R.id.group2_img1, R.id.group2_img2, R.id.group2_img1_delete_btn, R.id.group2_img2_delete_btn, R.id.group2_sample1, R.id.group2_sample2,
            R.id.group3_img1, R.id.group3_img2, R.id.group3_img1_delete_btn, R.id.group3_img2_delete_btn, R.id.group3_sample1, R.id.group3_sample2})
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                // Like the system back key, this button returns from the certificate step to the
                // licence step before it closes the screen.
                if (certificateStep) {
                    showStep(false);
                } else {
                    finish();
                }
                break;
            case R.id.submit_btn:
                submit();
                break;
            case R.id.group2_img1:
                pickOrPreview(licenseImgs, 0, 20);
                break;
            case R.id.group2_img2:
                pickOrPreview(licenseImgs, 1, 21);
                break;
            case R.id.group3_img1:
                pickOrPreview(certificateImgs, 0, 30);
                break;
            case R.id.group3_img2:
                pickOrPreview(certificateImgs, 1, 31);
                break;
            case R.id.group2_img1_delete_btn:
                deleteImage(licenseImgs, 0);
                break;
            case R.id.group2_img2_delete_btn:
                deleteImage(licenseImgs, 1);
                break;
            case R.id.group3_img1_delete_btn:
                deleteImage(certificateImgs, 0);
                break;
            case R.id.group3_img2_delete_btn:
                deleteImage(certificateImgs, 1);
                break;
            case R.id.group2_sample1:
                showSample(R.drawable.verify_license_sample1);
                break;
            case R.id.group2_sample2:
                showSample(R.drawable.verify_license_sample2);
                break;
            case R.id.group3_sample1:
                showSample(R.drawable.verify_certificate_sample1);
                break;
            case R.id.group3_sample2:
                showSample(R.drawable.verify_certificate_sample2);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (certificateStep) {
            showStep(false);
        } else {
            super.onBackPressed();
        }
    }

    private void pickOrPreview(UploadModel[] slots, int index, int requestCode) {
        // Tapping a filled slot opens a preview instead of replacing the photo; it must be deleted
        // first to choose another.
        if (slots[index] != null) {
            ImagePreview.getInstance().setContext(this).setImage(slots[index].getImg_url()).start();
            return;
        }
        ImagePickerLauncher.selectImage(this, requestCode,
                DefaultImagePickerOption.getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image)
                        .setMultiMode(false)
                        .setSelectMax(1));
    }

    private void deleteImage(UploadModel[] slots, int index) {
        // Deleting drops only the local reference. For example, with both licence photos present
        // and slot 0 deleted, User's list ends up holding just the second photo after syncUser,
        // and fillSlots would put it in slot 0 next time.
        slots[index] = null;
        syncUser();
        refreshImages();
    }

    private void showSample(int drawableId) {
        // Samples are bundled drawables, previewed through an android.resource URI built from the
        // package name and the resource id.
        ImagePreview.getInstance().setContext(this)
                .setImage("android.resource://" + getPackageName() + "/" + drawableId).start();
    }

    /**
     * User's lists follow the slots, so the photos are still there when the screen is opened
     * again before submitting.
     */
    private void syncUser() {
        List<UploadModel> license = User.getInstance().getLicense_img();
        // User's lists are cleared and refilled in place from the non-null slots, in slot order.
        license.clear();
        for (UploadModel model : licenseImgs) {
            if (model != null) license.add(model);
        }
        List<UploadModel> certificate = User.getInstance().getCertificate_img();
        certificate.clear();
        for (UploadModel model : certificateImgs) {
            if (model != null) certificate.add(model);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data and starts no upload.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 20:
            case 21:
                // The slot index is the request code minus the group base, so 21 gives licence
                // slot 1 and 30 gives certificate slot 0.
                uploadImage(data, "license_img", licenseImgs, requestCode - 20);
                break;
            case 30:
            case 31:
                uploadImage(data, "certificate_img", certificateImgs, requestCode - 30);
                break;
        }
    }

    /**
     * slots and index are final because the callbacks capture them. The dialog is shown before the
     * image is prepared and is dismissed only inside the upload callbacks.
     */
    private void uploadImage(Intent data, final String uploadPath, final UploadModel[] slots, final int index) {
        showLoadingDialog();
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("uploadpath", uploadPath);
                // The upload path, license_img or certificate_img, serves as both the upload
                // folder parameter and the multipart field name of the file.
                OkGo.<UploadModel>post("https://d.clinic.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), params))
                        .params(uploadPath, file)
                        .execute(new ModelCallback<UploadModel>(VerifyInstitutionPicActivity.this, UploadModel.class) {
                            @Override
                            public void onSuccess(Response<UploadModel> response) {
                                dismissDialog();
                                // The result goes into the slot that was captured when the pick
                                // came back, and then User and the views are updated to match.
                                slots[index] = response.body();
                                syncUser();
                                refreshImages();
                            }

                            @Override
                            public void onError(Response<UploadModel> response) {
                                // On failure the slot stays as it was; the dialog is dismissed on
                                // both outcomes.
                                super.onError(response);
                                dismissDialog();
                            }
                        });
            }
        });
    }

    private void submit() {
        if (!certificateStep) {
            // One photo per group is enough; only when both slots are empty is the step blocked.
            if (licenseImgs[0] == null && licenseImgs[1] == null) {
                showToast("请上传医疗机构执业许可证");
                return;
            }
            // The first press only moves on to the certificate step; nothing is sent yet.
            showStep(true);
            return;
        }
        if (certificateImgs[0] == null && certificateImgs[1] == null) {
            showToast("请上传医师执业证书");
            return;
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        // Each group is sent as its ids joined by joinIds, so an empty first slot is skipped
        // rather than leaving a gap.
        map.put("license_img", joinIds(licenseImgs));
        map.put("certificate_img", joinIds(certificateImgs));
        showLoadingDialog();
        OkGo.<String>post("https://d.clinic.example/app/user/mechanism-img-info")
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // Status 8 is set locally first, then the refresh-user-info broadcast goes
                        // out, and then the screen closes.
                        User.getInstance().setStatus(8);
                        sendBroadcast(new Intent("com.brinoza.xiaoxiniu.refreshUserInfo"));
                        showToast("提交成功，请等待审核");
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
     * Uploaded image ids joined with "|", e.g. "11|12".
     */
    private String joinIds(UploadModel[] slots) {
        // For example, slots {null, id 12} give "12", and two null slots give an empty string.
        StringBuilder ids = new StringBuilder();
        for (UploadModel model : slots) {
            if (model == null) continue;
            if (ids.length() > 0) ids.append("|");
            ids.append(model.getImg_id());
        }
        return ids.toString();
    }
}
