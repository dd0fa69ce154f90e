/*
 * A form for publishing a picture notice. The user picks one image, the result comes back through
 * onActivityResult, and sendImageAfterSelfImagePicker uploads it to hold-img and passes the
 * returned address to refreshContent. refreshContent is where the url field is set and where the
 * image, select button and delete button are switched on or off. sendNotice requires a non-empty
 * url and posts it with stype 2 and n_id; on success a dialog clears the picture and opens the
 * notice record list. When a "model" argument is given, its picture and n_id are loaded first.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.NoticeRecordActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.NoticeRecordModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerLauncher;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.model.GLImage;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

public class NoticePictureFragment extends BaseFragment {

    @BindView(R.id.notice_img)
    ImageView noticeImg;
    @BindView(R.id.notice_img_select_btn)
    View noticeImgSelectBtn;
    @BindView(R.id.notice_pic_delete_btn)
    LinearLayout noticePicDeleteBtn;

    int n_id = 0;
    /**
     * The address of the current picture; an empty string means none, and sendNotice refuses to
     * post in that case.
     */
    String url = "";

    @Override
    protected void initData() {
        String model = getArguments().getString("model","");
        if (StringUtils.notNull(model)){
            NoticeRecordModel model1 = JSON.parseObject(model,NoticeRecordModel.class);
            refreshContent(model1.getImg_url());
            n_id = model1.getN_id();
        }
    }

    @Override
    @OnClick({R.id.notice_img_select_btn, R.id.notice_pic_delete_btn, R.id.send_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notice_img_select_btn:
                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                        .setShowCamera(false)
                        .setPickType(ImagePickerOption.PickType.Image)
                        .setMultiMode(false)
                        .setSelectMax(1);
                // Request code 4 must match the check in onActivityResult, or the picked image is
                // never handled.
                ImagePickerLauncher.selectImage(mActivity, 4, option);
                break;
            case R.id.notice_pic_delete_btn:
                refreshContent("");
                break;
            case R.id.send_btn:
                // Only sending is guarded against fast repeat taps; select and delete act on every
                // tap.
                if (isFastClick()) {
                    return;
                }
                sendNotice();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            // With no result intent no image came back, and the current picture is left as it is.
            if (data == null) {
                return;
            }
            sendImageAfterSelfImagePicker(data);
        }
    }

    private void sendImageAfterSelfImagePicker(final Intent data) {
        // The picked images are read from the "extra_result_items" extra; a missing list shows an
        // error toast.
        final ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        if (images == null) {
            showToast("获取图片出错");
            return;
        }

        // setSelectMax(1) asks for one image; if several did arrive, each would be uploaded, and
        // the last response to come back would set url.
        for (GLImage image : images) {
            String path = image.getPath();
            if (TextUtils.isEmpty(path)) {
                showToast("获取图片出错");
                return;
            }
            // A loading dialog is shown for each upload and dismissed in both the success and the
            // error callback.
            showLoadingDialog();
            File file = new File(path);

            TreeMap<Object,Object> params = new TreeMap<>();
            params.put("uploadpath","doctor_notice");
            PostRequest request = OkGo.<UploadModel>post("https://d.clinic.example/app/comm/hold-img")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                    .params("doctor_notice",file);
            request.execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                @Override
                public void onSuccess(Response<UploadModel> response) {
                    UploadModel uploadModel = response.body();
                    refreshContent(uploadModel.getImg_url());
                    dismissDialog();
                }

                @Override
                public void onError(Response<UploadModel> response) {
                    super.onError(response);
                    dismissDialog();
                }
            });
        }
    }

    private void sendNotice() {
        // url is empty until an upload succeeds or a model with a picture was loaded.
        if (StringUtils.isNull(url)){
            showToast("请上传图片");
            return;
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("n_id",n_id);
        // stype 2 is sent together with img_url; the link form sends 1 with title and link.
        params.put("stype",2);
        params.put("img_url",url);

        PostRequest request = OkGo.<String>post("https://d.clinic.example/app/my/add-notice")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params));

        request.execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                showSuccessDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void refreshContent(String url) {
        this.url = url;
        // url is assigned before this block, so it stays current even if the view updates throw,
        // e.g. when an upload returns after the views were unbound to null.
        try {
            Glide.with(mActivity).load(this.url).into(noticeImg);
            // An empty url shows the select button and hides the image and delete button; a
            // non-empty url does the opposite.
            noticeImgSelectBtn.setVisibility(StringUtils.isNull(this.url) ? View.VISIBLE : View.GONE);
            noticeImg.setVisibility(StringUtils.isNull(this.url) ? View.GONE : View.VISIBLE);
            noticePicDeleteBtn.setVisibility(StringUtils.isNull(this.url) ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {}
    }

    private void showSuccessDialog() {
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText("发布成功，审核通过后，将自动发送给所有患者，可在【发布记录】查看审核状态")
                .setCustomContentSizeGravity(mActivity,18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("知道了");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // The picture is cleared after publishing, so the next notice needs a fresh
                // upload, and n_id is reset so the next notice is new.
                n_id = 0;
                refreshContent("");
                startActivity(new Intent(mActivity, NoticeRecordActivity.class));
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notice_picture_fragment;
    }


}
