/*
 * Lets the user write an article title and a body that mixes text with uploaded images and at most
 * one video, then posts it as a JSON list. Picked images are uploaded first and their returned
 * URLs go into the editor; a picked video goes through SendVideoTask, then uploads with a progress
 * bar and stores video_url and video_id. The flag isLoading is shared by the upload callbacks,
 * back() and checkSend(). A layout listener added in initData swaps the insert bar and the input
 * tips as the keyboard rises and falls. onDestroy removes that listener and cancels the tagged
 * video upload.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.richedittext.handle.RichTextWatcher;
import com.gyy.common.richedittext.view.RichEditText;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.ArticleImageModel;
import com.brinoza.xiaoxiniu.bean.InsertImgModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.nim.business.session.helper.SendImageHelper;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerLauncher;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.model.GLImage;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 图文分享: writes a picture/video article and publishes it, the screen version of
 * PicArticleFragment. ArticleRecordListActivity opens it empty or with "title" and "content" (the
 * JSON list of ArticleImageModel of an article to reuse), and reloads its list when it returns.
 */
public class PicArticleActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.article_progress_parent)
    LinearLayout articleProgressParent;
    @BindView(R.id.article_progress_text)
    TextView articleProgressText;
    @BindView(R.id.article_progress)
    ProgressBar articleProgress;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.video_parent)
    LinearLayout videoParent;
    @BindView(R.id.content_et)
    RichEditText contentEt;
    @BindView(R.id.input_tips)
    LinearLayout inputTips;
    @BindView(R.id.insert_action_parent)
    LinearLayout insertActionParent;

    /**
     * Limit handed to the RichTextWatcher attached to the content editor in initData.
     */
    private final int CONTENT_LIMIT = 1000;

    /**
     * Empty string means no video. It must stay non-null, because emptiness checks append it to
     * the editor text, and a null would add the text "null" and make an empty article look filled.
     */
    private String video_url = "";
    /**
     * Server id of a video uploaded on this screen; 0 means none, and deleteVideo then sends no
     * request.
     */
    private int video_id;
    /**
     * True from the start of a video upload until it succeeds or fails; back() asks for
     * confirmation and checkSend() refuses to publish while it is set.
     */
    private boolean isLoading = false;
    /**
     * Scratch list used only inside loadContent and emptied at its end.
     */
    private List<InsertImgModel> insertImgList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pic_article_activity_layout;
    }

    @Override
    protected void initData() {
        title.setText("图文分享");
        btnRight.setText("发布");
        btnRight.setVisibility(View.VISIBLE);
        // Listener object must be the same one removed in onDestroy.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        contentEt.addTextChangedListener(new RichTextWatcher(contentEt, CONTENT_LIMIT));
        // Reused content is applied after the editor has been laid out, as the fragment does.
        contentEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                initReuseInfo();
            }
        }, 100);
    }

    /**
     * Nothing is reused unless a title came in the intent; content without a title is ignored. The
     * titleEt check covers the delayed call from initData finding the views no longer bound.
     */
    private void initReuseInfo() {
        String reuseTitle = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        if (StringUtils.isNull(reuseTitle) || titleEt == null) {
            return;
        }
        titleEt.setText(reuseTitle);
        if (StringUtils.notNull(content)) {
            loadContent(JSON.parseObject(content, new TypeReference<List<ArticleImageModel>>() {
            }));
        }
    }

    /**
     * Types: 0 text, 1 image URL, 2 video URL. Images are inserted last to first, so the offsets
     * recorded while adding text stay valid.
     */
    private void loadContent(List<ArticleImageModel> list) {
        for (ArticleImageModel model : list) {
            if (model.getType() == 0) {
                contentEt.addText(model.getContent() + "\n\n");
            } else if (model.getType() == 1) {
                // Position is the editor length at this point, i.e. right after the text added so
                // far.
                insertImgList.add(new InsertImgModel(contentEt.getText().toString().length(), model.getContent()));
            } else if (model.getType() == 2) {
                videoParent.setVisibility(View.VISIBLE);
                video_url = model.getContent();
            }
        }
        // Worked case: text "A", image u1, text "B", image u2 gives "A\n\n" (length 3) then
        // "A\n\nB\n\n" (length 6), so u1 is recorded at 3 and u2 at 6. Inserting u2 at 6 first
        // leaves offset 3 untouched for u1.
        for (int i = insertImgList.size() - 1; i >= 0; i--) {
            InsertImgModel insertImgModel = insertImgList.get(i);
            contentEt.insertImg(insertImgModel.getPosition(), insertImgModel.getUrl());
        }
        insertImgList.clear();
        // Tips show only when both the trimmed text and the video URL are empty.
        inputTips.setVisibility(StringUtils.isNull(contentEt.getText().toString().trim() + video_url) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the insert bar while the keyboard is up over the content, the input tips when it goes
     * down and nothing has been written.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (insertActionParent == null) {
                return;
            }
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getWindow().getDecorView().getRootView().getHeight();
            // The keyboard counts as up when the visible frame ends more than a fifth of the root
            // height above its bottom. Example: root 2000, frame bottom 1200, gap 800 > 400, so
            // up; frame bottom 1900, gap 100, so down. A zero height before layout is treated as
            // down.
            if (screenHeight > 0 && Math.abs(screenHeight - r.bottom) > (screenHeight / 5)) {
                // Only the content editor gets the insert bar; typing in the title leaves the
                // layout as it was.
                if (contentEt.hasFocus()) {
                    inputTips.setVisibility(View.GONE);
                    insertActionParent.setVisibility(View.VISIBLE);
                }
            } else {
                insertActionParent.setVisibility(View.GONE);
                inputTips.setVisibility(StringUtils.isNull(contentEt.getText().toString().trim() + video_url) ? View.VISIBLE : View.GONE);
            }
        }
    };

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.tip_parent, R.id.add_pic_btn, R.id.add_video_btn, R.id.video_parent})
    public void onClick(View v) {
        // The base class's fast-click test drops repeated taps.
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_left:
                back();
                break;
            case R.id.btn_right:
                checkSend();
                break;
            case R.id.tip_parent:
                // The tips lie over the empty editor; a tap on them starts writing.
                inputTips.setVisibility(View.GONE);
                contentEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(contentEt, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case R.id.add_pic_btn:
                // Request code 4 is routed to uploadImage in onActivityResult; one image, camera
                // allowed.
                ImagePickerLauncher.selectImage(this, 4,
                        DefaultImagePickerOption.getInstance()
                                .setShowCamera(true)
                                .setPickType(ImagePickerOption.PickType.Image)
                                .setMultiMode(false)
                                .setSelectMax(1));
                break;
            case R.id.add_video_btn:
                // A second video is refused while a URL is set or an upload is still showing its
                // progress bar.
                if (StringUtils.notNull(video_url) || articleProgressParent.getVisibility() == View.VISIBLE) {
                    showTipsDialog("无法上传", "每篇文章仅支持上传一个视频文件。您可以删除后重新上传。", false);
                } else {
                    // Request code 2 is routed to uploadVideo.
                    ImagePickerLauncher.selectImage(this, 2,
                            DefaultImagePickerOption.getInstance()
                                    .setShowCamera(false)
                                    .setPickType(ImagePickerOption.PickType.Video));
                }
                break;
            case R.id.video_parent:
                deleteVideoDialog();
                break;
        }
    }

    private void back() {
        // While a video upload runs, leaving needs confirmation; finishing then leads to onDestroy
        // cancelling the upload.
        if (isLoading) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.show();
            dialog.setCustomTitleText("提示")
                    .setCustomContentText("正在上传视频，是否确认放弃？")
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomCancleBtnText("取消")
                    .setCustomOkBtnText("确定")
                    .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                    .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            finish();
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {
                        }
                    });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void deleteVideoDialog() {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("提示")
                .setCustomContentText("确定删除视频？")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL)
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setCustomCancleBtnText("取消")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // Clearing the URL first lets the tips check below depend on the text
                        // alone.
                        video_url = "";
                        deleteVideo();
                        videoParent.setVisibility(View.GONE);
                        inputTips.setVisibility(StringUtils.isNull(contentEt.getText().toString().trim()) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    /**
     * Only a video uploaded on this screen has an id; a reused one is just dropped from the text.
     */
    private void deleteVideo() {
        if (video_id == 0) {
            return;
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("f_id", video_id);
        OkGo.<String>post("https://api.clinic.example/app/comm/del-file")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Reset only on success, so the id stays set if the delete request fails.
                        video_id = 0;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Sends the article as a JSON list: the video first (type 2), then text (0) and image (1)
     * entries in the order they stand in the editor.
     */
    private void checkSend() {
        String articleTitle = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();
        if (StringUtils.isNull(articleTitle)) {
            showToast("请填写标题");
            return;
        }
        // Blocks publishing while an upload is still running and no URL has come back yet.
        if (StringUtils.isNull(video_url) && isLoading) {
            showToast("正在上传视频");
            return;
        }
        // Either text or a video is enough; both empty is refused.
        if (StringUtils.isNull(content + video_url)) {
            showToast("请填写内容");
            return;
        }
        // Moves every image tag onto its own line, so each split piece is either plain text or one
        // image. Example: "ab<zl-img>u</zl-img>cd" becomes "ab", "<zl-img>u</zl-img>", "cd", sent
        // as types 0, 1, 0 with the image entry holding just "u".
        if (content.contains("<zl-img>")) {
            content = content.replace("<zl-img>", "\n<zl-img>")
                    .replace("</zl-img>", "</zl-img>\n");
        }
        JSONArray jsonArray = new JSONArray();
        // The notNull test drops the empty pieces left between consecutive line breaks.
        for (String str : content.split("\n")) {
            if (StringUtils.notNull(str)) {
                jsonArray.add(new ArticleImageModel(str.contains("<zl-img>") ? 1 : 0,
                        str.replace("<zl-img>", "").replace("</zl-img>", "")));
            }
        }
        if (StringUtils.notNull(video_url)) {
            // Inserted at index 0 so the video comes before all text and images.
            jsonArray.add(0, new ArticleImageModel(2, video_url));
        }

        // The loading dialog is closed in both callbacks below.
        showLoadingDialog();
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("title", articleTitle);
        treeMap.put("content", jsonArray);
        OkGo.<String>post("https://api.clinic.example/app/index/extension-content")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // Passing true makes the OK button close this screen after a successful
                        // publish.
                        showTipsDialog("提示", "链接处理中请稍候，生成后会发送消息通知，在我的分享列表查看已创建的分享。", true);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * finishOnOk is false for the one-video notice, which keeps the screen open, and true after
     * publishing.
     */
    private void showTipsDialog(String titleText, String content, final boolean finishOnOk) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText(titleText)
                .setCustomContentText(content)
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // The share list below this screen reloads when it comes back.
                        if (finishOnOk) {
                            finish();
                        }
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the picker is left without choosing, does nothing; the result
        // code itself is not checked.
        if (data == null) {
            return;
        }
        if (requestCode == 4) {
            uploadImage(data);
        } else if (requestCode == 2) {
            uploadVideo(data);
        }
    }

    private void uploadImage(Intent data) {
        showLoadingDialog();
        // The helper delivers the picked file, which is posted under the "extension" field. On
        // success the returned URL goes into the editor and the tips are hidden, since the body is
        // no longer empty.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean original) {
                TreeMap<Object, Object> treeMap = new TreeMap<>();
                treeMap.put("uploadpath", "extension");
                OkGo.<UploadModel>post("https://api.clinic.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                        .params("extension", file)
                        .execute(new ModelCallback<UploadModel>(PicArticleActivity.this, UploadModel.class) {
                            @Override
                            public void onSuccess(Response<UploadModel> response) {
                                contentEt.setImg(response.body().getImg_url());
                                inputTips.setVisibility(View.GONE);
                                dismissDialog();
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

    private void uploadVideo(Intent data) {
        final boolean isOriginalVideo = data.getBooleanExtra("is_original", false);
        // Selected items come back under "extra_result_items"; a missing list ends here with a
        // toast.
        final ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        if (images == null) {
            showToast("获取视频出错");
            return;
        }
        showLoadingDialog();
        // Each item is processed by SendVideoTask. The loading dialog closes once processing ends,
        // and from then on the progress bar in postVideo shows the state.
        for (GLImage image : images) {
            new SendImageHelper.SendVideoTask(this, isOriginalVideo, image, new SendImageHelper.VideoCallback() {
                @Override
                public void checkFail() {
                    dismissDialog();
                }

                @Override
                public void sendVideo(File file, boolean original) {
                    dismissDialog();
                    postVideo(file);
                }
            }).execute();
        }
    }

    private void postVideo(File file) {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("uploadpath", "extension");
        // Tagged with this activity so onDestroy can cancel the upload.
        OkGo.<String>post("https://api.clinic.example/app/comm/hold-video")
                .tag(this)
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .params("extension", file)
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // isLoading is set only when the views are still bound.
                        if (articleProgressParent != null) {
                            articleProgressParent.setVisibility(View.VISIBLE);
                            isLoading = true;
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                        if (articleProgressText == null) {
                            return;
                        }
                        // fraction runs from 0 to 1; for 0.456 the bar gets (int)45.6 = 45.
                        articleProgressText.setText("视频上传中：" + StringUtils.double2Format(progress.fraction * 100f) + "%");
                        articleProgress.setProgress((int) (progress.fraction * 100f));
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Views gone means the screen was closed, so the result is dropped and no
                        // state is updated.
                        if (articleProgressText == null) {
                            return;
                        }
                        isLoading = false;
                        JSONObject uploadModel = JSON.parseObject(response.body());
                        // Both fields come from the decrypted body; a missing video_id reads as 0,
                        // which makes deleteVideo skip the server call.
                        video_url = uploadModel.getString("video_url");
                        video_id = uploadModel.getIntValue("video_id");
                        articleProgressText.setText("已上传完成");
                        hideProgressLater();
                        videoParent.setVisibility(View.VISIBLE);
                        inputTips.setVisibility(View.GONE);
                    }

                    // A server-side failure code and a network error both end in uploadFailed.
                    @Override
                    public void onResultFail(String code, String message) {
                        super.onResultFail(code, message);
                        uploadFailed();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        uploadFailed();
                    }
                });
    }

    private void uploadFailed() {
        // Reset before the view check so the flag is correct even when the views are already
        // unbound.
        isLoading = false;
        if (articleProgressText == null) {
            return;
        }
        articleProgressText.setText("视频上传失败");
        hideProgressLater();
    }

    private void hideProgressLater() {
        // The success or failure text stays visible for 3 seconds before the bar is hidden; the
        // view is checked again when the delay ends.
        articleProgressParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (articleProgressParent != null) {
                    articleProgressParent.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity; in this class only postVideo sets the
        // tag.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        OkGo.getInstance().cancelTag(this);
    }
}
