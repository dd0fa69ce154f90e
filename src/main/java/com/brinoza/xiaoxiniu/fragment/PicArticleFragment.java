/*
 * Lets the user write an article made of a title, rich text with inline images, and a single
 * video, and then submits it to the server. ImagePickerLauncher picks images and videos, and
 * onActivityResult receives the results under request codes 4 and 2. The files are uploaded, and
 * the returned URLs go into contentEt or are kept in video_url and video_id. A global layout
 * listener on the activity's decor view detects the soft keyboard and swaps the send button for
 * the insert bar. checkSend splits the editor text into a JSON list of typed blocks (0 text, 1
 * image, 2 video), which is the same shape initReuseInfo reads back from the fragment arguments.
 * The static CreationArticleActivity.isLoading flag marks a video upload in progress across both
 * classes.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.brinoza.xiaoxiniu.activity.ArticleRecordListActivity;
import com.brinoza.xiaoxiniu.activity.CreationArticleActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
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

public class PicArticleFragment extends BaseFragment {

    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.content_et)
    RichEditText contentEt;
    @BindView(R.id.send_btn)
    TextView sendBtn;
    @BindView(R.id.input_tips)
    LinearLayout inputTips;
    @BindView(R.id.insert_action_parent)
    LinearLayout insertActionParent;
    @BindView(R.id.video_parent)
    LinearLayout videoParent;
    @BindView(R.id.article_progress_parent)
    LinearLayout articleProgressParent;
    @BindView(R.id.article_progress_text)
    TextView articleProgressText;
    @BindView(R.id.article_progress)
    ProgressBar articleProgress;
    /**
     * Passed to RichTextWatcher in initData as the body text limit; how it is enforced is up to
     * that watcher.
     */
    private final int CONTENT_LIMIT = 1000;

    /**
     * Empty string means no video. It is concatenated with the text in checks such as content +
     * video_url, so a video on its own counts as content.
     */
    private String video_url = "";
    /**
     * Server file id of a video uploaded in this fragment, where 0 means none. A video restored by
     * loadContent sets only video_url and leaves this at 0, so deleteVedio makes no server call
     * for it.
     */
    private int video_id;

    private KeyboardOnGlobalChangeListener mKeyboardListener;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_article_layout;
    }

    @Override
    protected void initData() {
        // Registered on the activity's decor view, which outlives this fragment's views, so
        // onDestroyView must remove it again.
        mKeyboardListener = new KeyboardOnGlobalChangeListener();
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
        contentEt.addTextChangedListener(new RichTextWatcher(contentEt, CONTENT_LIMIT));

        // Restoring reused content runs on the UI thread at least 100 ms later, after initData has
        // returned and the views have had a chance to lay out.
        contentEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                initReuseInfo();
            }
        }, 100);
    }

    /**
     * Restores an article only when the arguments carry a "title" key with a non-empty value.
     * "content" is expected to be the JSON array that checkSend builds.
     */
    private void initReuseInfo() {
        if (getArguments() != null && getArguments().containsKey("title")) {
            String title = getArguments().getString("title");
            String content = getArguments().getString("content");
            if (StringUtils.notNull(title)) {
                titleEt.setText(title);
                loadContent(JSON.parseObject(content, new TypeReference<List<ArticleImageModel>>() {
                }));
            }
        }
    }

    /**
     * Rebuilds the editor in two passes. Text blocks are appended with a blank line after each.
     * Each image block records the editor length at that moment as its insert position, and a
     * video block only sets video_url and toggles the video row and hint. Example: text "abc"
     * followed by an image records position 5, which is "abc" plus two newlines.
     */
    private void loadContent(List<ArticleImageModel> list) {
        for (ArticleImageModel model : list) {
            if (model.getType() == 0) {
                contentEt.addText(model.getContent() + "\n\n");
            } else if (model.getType() == 1) {
                insertImgList.add(new InsertImgModel(contentEt.getText().toString().length(), model.getContent()));
            } else if (model.getType() == 2) {
                videoParent.setVisibility(View.VISIBLE);
                video_url = model.getContent();
                inputTips.setVisibility(View.GONE);
            }
        }

        // Images are inserted from last to first, so inserting one only shifts text after it. The
        // recorded positions of earlier images, all measured in the text-only editor, therefore
        // stay valid.
        for (int i = insertImgList.size() - 1; i >= 0; i--) {
            InsertImgModel insertImgModel = insertImgList.get(i);
            contentEt.insertImg(insertImgModel.getPosition(), insertImgModel.getUrl());
        }
    }

    /**
     * Keeps the aspect ratio, computing height with integer math. Example: 1000x600 scaled to
     * width 500 gives 500*600/1000 = 300. A source width of 0 would divide by zero.
     */
    public static Bitmap zoomBitmapToFixWidth(Bitmap bitmap, int width) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int resultHeight = width * bitmapHeight / bitmapWidth;
        return zoomBitmap(bitmap, width, resultHeight);
    }

    /**
     * Uses separate x and y factors, so the output is stretched when the target ratio differs from
     * the source. Example: 200x100 to 100x100 gives factors 0.5 and 1.0. Filtering is on for
     * smoother scaling.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int resultWidth, int resultHeight) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scale = ((float) resultWidth) / bitmapWidth;
        float scaleY = ((float) resultHeight) / bitmapHeight;
        matrix.postScale(scale, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    @Override
    public void onDestroyView() {
        // Removal must happen before the views go away; otherwise the decor view would keep
        // calling into this fragment after its views are released.
        if (mKeyboardListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
            mKeyboardListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Infers the soft keyboard state from the visible display frame and toggles the send button,
     * the hint row and the insert bar.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Written on every layout pass and read again by the delayed runnable below. If the
         * keyboard reappears within 150 ms, the pending show is skipped.
         */
        private boolean keyboardShown;

        // 获取屏幕高度
        private int getScreenHeight() {
            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Example: on a 2000 px screen the threshold is 400 px. A visible frame ending at 1300
            // counts as keyboard shown, while one ending at 1900 does not.
            int screenHeight = getScreenHeight();
            // 可见区域底部与屏幕高度相差超过1/5时视为键盘弹出
            keyboardShown = Math.abs(screenHeight - r.bottom) > (screenHeight / 5);
            // A null sendBtn means the bound views are not available, so the pass changes nothing.
            if (sendBtn == null) return;
            if (keyboardShown) {
                sendBtn.setVisibility(View.GONE);
                // The insert bar appears only while the body editor, not the title field, has
                // focus.
                if (contentEt.hasFocus()) {
                    inputTips.setVisibility(View.GONE);
                    insertActionParent.setVisibility(View.VISIBLE);
                }
            } else {
                insertActionParent.setVisibility(View.GONE);
                // Restoring the send button and hint waits 150 ms and is dropped if keyboardShown
                // has become true again by then.
                sendBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (keyboardShown) {
                            return;
                        }
                        if (inputTips != null) {
                            // The hint shows only when both the trimmed text and video_url are
                            // empty.
                            boolean b = StringUtils.isNull(contentEt.getText().toString().trim() + video_url);
                            inputTips.setVisibility(b ? View.VISIBLE : View.GONE);
                        }

                        if (sendBtn != null) {
                            sendBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }, 150);
            }
        }
    }

    @Override
    @OnClick({R.id.add_pic_btn, R.id.video_parent, R.id.send_btn, R.id.add_video_btn})
    public void onClick(View v) {
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.add_pic_btn:
                // Request code 4 sends the single picked image to sendImageAfterSelfImagePicker
                // through onActivityResult.
                ImagePickerLauncher.selectImage(this, 4,
                        DefaultImagePickerOption.getInstance()
                                .setShowCamera(true)
                                .setPickType(ImagePickerOption.PickType.Image)
                                .setMultiMode(false)
                                .setSelectMax(1));
                break;
            case R.id.video_parent:
                deleteVedioDialog();
                break;
            case R.id.add_video_btn:
                // A second video is refused while one is set or while the upload progress row is
                // still visible.
                if (StringUtils.notNull(video_url) || articleProgressParent.getVisibility() == View.VISIBLE) {
                    videoTipsDialog();
                } else {
                    // Request code 2 sends the picked video to sendVideoAfterSelfImagePicker.
                    ImagePickerLauncher.selectImage(this, 2,
                            DefaultImagePickerOption.getInstance()
                                    .setShowCamera(false)
                                    .setPickType(ImagePickerOption.PickType.Video));
                }
                break;
            case R.id.send_btn:
                checkSend();
                break;
        }
    }

    private void deleteVedioDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog
                .setCustomTitleText("提示")
                .setCustomContentText("确定删除视频？")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL)
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setCustomCancleBtnText("取消")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // The local video state and row are cleared right away, without waiting
                        // for the server delete. The hint returns only if the text is empty as
                        // well.
                        video_url = "";
                        deleteVedio();
                        videoParent.setVisibility(View.GONE);
                        inputTips.setVisibility(StringUtils.isNull(contentEt.getText().toString().trim()) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    private void deleteVedio() {
        // A zero id means the video was never uploaded here or was already deleted, so no request
        // is sent.
        if (video_id == 0) {
            return;
        }

        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("f_id", video_id);

        OkGo.<String>post("https://api.clinic.example/app/comm/del-file")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Reset only on success; on error the id remains set.
                        video_id = 0;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Checks in order: a title is required, sending is blocked while a video upload is running and
     * no URL exists yet, and either text or a video is required.
     */
    private void checkSend() {
        String title = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();
        if (StringUtils.isNull(title)) {
            showToast("请填写标题");
            return;
        }

        // isLoading is set when a video upload starts and cleared on its success or failure.
        if (StringUtils.isNull(video_url) && CreationArticleActivity.isLoading) {
            showToast("正在上传视频");
            return;
        }

        if (StringUtils.isNull(content + video_url)) {
            showToast("请填写内容");
            return;
        }

        // Putting each image tag on its own line lets the split produce separate blocks. Example:
        // "hi<zl-img>u</zl-img>yo" becomes "hi", "<zl-img>u</zl-img>" and "yo".
        if (content.contains("<zl-img>")) {
            content = content.replace("<zl-img>", "\n<zl-img>")
                    .replace("</zl-img>", "</zl-img>\n");
        }
        String contentArry[] = content.split("\n");

        JSONArray jsonArray = new JSONArray();
        for (String str : contentArry) {
            // Blank lines, including the ones loadContent inserts, are skipped. A line containing
            // the tag becomes type 1 with both tags stripped; any other line becomes type 0.
            if (StringUtils.notNull(str)) {
                jsonArray.add(new ArticleImageModel(str.contains("<zl-img>") ? 1 : 0, str.replace("<zl-img>", "").replace("</zl-img>", "")));
            }
        }

        if (StringUtils.notNull(video_url)) {
            // The video block is placed at index 0, ahead of all text and images.
            jsonArray.add(0, new ArticleImageModel(2, video_url));
        }

        // Both the success and error callbacks dismiss this dialog.
        showLoadingDialog();
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("title", title);
        treeMap.put("content", jsonArray);

        OkGo.<String>post("https://api.clinic.example/app/index/extension-content")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showTipsDialog("提示", "链接处理中请稍候，生成后会发送消息通知，在我的分享列表查看已创建的分享。");
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * Shows a dialog with only an OK button. OK opens the article record list and resets title,
     * text and video state so the next article starts empty.
     */
    private void showTipsDialog(String title, String content) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog
                .setCustomTitleText(StringUtils.isNull(title) ? "提示" : title)
                .setCustomContentText(content)
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        startActivity(new Intent(mActivity, ArticleRecordListActivity.class));
                        try {
                            titleEt.setText("");
                            contentEt.setText("");
                            video_url = "";
                            video_id = 0;
                            videoParent.setVisibility(View.GONE);
                            inputTips.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    /**
     * Both handlers are empty, so the dialog only informs; any closing is left to CustomDialog.
     */
    private void videoTipsDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog
                .setCustomTitleText("无法上传")
                .setCustomContentText("每篇文章仅支持上传一个视频文件。您可以删除后重新上传。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match the picker launches in onClick. resultCode is not checked; only a null
        // intent stops handling.
        switch (requestCode) {
            case 4:
                if (data == null) {
                    return;
                }
                sendImageAfterSelfImagePicker(data);
                break;
            case 2:
                if (data == null) {
                    return;
                }
                sendVideoAfterSelfImagePicker(data);
                break;
        }
    }

    /**
     * Holds the image positions and URLs that loadContent collects before inserting them into the
     * editor.
     */
    List<InsertImgModel> insertImgList = new ArrayList<>();

    /**
     * Uploads the picked image file and hands the returned image URL to contentEt.setImg.
     */
    private void sendImageAfterSelfImagePicker(Intent data) {
        showLoadingDialog();
        SendImageHelper.sendImageAfterSelfImagePicker(mActivity, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean original) {
                TreeMap<Object, Object> treeMap = new TreeMap<>();
                treeMap.put("uploadpath", "extension");

                OkGo.<UploadModel>post("https://api.clinic.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap))
                        .params("extension", file)
                        .execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                            @Override
                            public void onSuccess(Response<UploadModel> response) {
                                UploadModel result = response.body();

                                contentEt.setImg(result.getImg_url());

                                // The hint is hidden and the loading dialog dismissed 550 ms after
                                // the image is set, rather than immediately.
                                contentEt.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        inputTips.setVisibility(View.GONE);

                                        dismissDialog();
                                    }
                                }, 550);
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

    private void sendVideoAfterSelfImagePicker(Intent data) {
        final boolean isOriginalVideo = data.getBooleanExtra("is_original", false);
        final ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        if (images == null) {
            showToast("获取视频出错");
            return;
        }

        showLoadingDialog();

        // Each item in the picker result gets its own SendVideoTask and upload request.
        for (GLImage image : images) {
            SendImageHelper.SendVideoTask sendVideoTask = new SendImageHelper.SendVideoTask(mActivity, isOriginalVideo, image, new SendImageHelper.VideoCallback() {
                @Override
                public void checkFail() {
                    dismissDialog();
                }

                @Override
                public void sendVideo(File file, boolean original) {
                    // The loading dialog only covers the local video check; the upload itself
                    // reports through the progress row.
                    dismissDialog();

                    TreeMap<Object, Object> treeMap = new TreeMap<>();
                    treeMap.put("uploadpath", "extension");

                    // Tagged with the activity so that onDestroy can cancel this upload.
                    OkGo.<String>post("https://api.clinic.example/app/comm/hold-video")
                            .tag(mActivity)
                            .params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap))
                            .params("extension", file)
                            .execute(new DecryptStringCallback<String>(mActivity) {
                                @Override
                                public void onStart(Request<String, ? extends Request> request) {
                                    super.onStart(request);
                                    if (articleProgressParent != null) {
                                        articleProgressParent.setVisibility(View.VISIBLE);
                                        // Shared with checkSend through CreationArticleActivity,
                                        // which blocks sending while the upload runs.
                                        CreationArticleActivity.isLoading = true;
                                    }
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    // If the bound views are gone, the result is left unapplied.
                                    if (articleProgressText == null
                                            || articleProgressParent == null
                                            || videoParent == null
                                            || video_url == null
                                            || inputTips == null) {
                                        return;
                                    }
                                    CreationArticleActivity.isLoading = false;
                                    articleProgressText.setText("已上传完成");
                                    // The completion message stays for 3 seconds, and then the
                                    // progress row hides.
                                    articleProgressParent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            articleProgressParent.setVisibility(View.GONE);
                                        }
                                    }, 3000);

                                    videoParent.setVisibility(View.VISIBLE);
                                    // The decrypted body is parsed as a JSON object. Its video_url
                                    // and video_id are kept for checkSend and deleteVedio.
                                    JSONObject uploadModel = JSON.parseObject(response.body());

                                    video_url = uploadModel.getString("video_url");
                                    video_id = uploadModel.getInteger("video_id");
                                    inputTips.setVisibility(View.GONE);
                                }

                                @Override
                                public void uploadProgress(Progress progress) {
                                    super.uploadProgress(progress);
                                    if (articleProgressText == null || articleProgress == null) {
                                        return;
                                    }

                                    // fraction runs from 0 to 1. For example, 0.437 is shown as a
                                    // percentage of 43.7 formatted by double2Format, and the bar
                                    // is set to 43 after truncation to int.
                                    double v = progress.fraction * 100f;
                                    articleProgressText.setText(progress.toString());
                                    articleProgressText.setText("视频上传中：" + StringUtils.double2Format(v) + "%");

                                    articleProgress.setProgress((int) (progress.fraction * 100f));
                                }

                                @Override
                                public void onResultFail(String code, String message) {
                                    // This failure path and onError both clear isLoading and show
                                    // a failure message for 3 seconds before hiding the row.
                                    super.onResultFail(code, message);
                                    if (articleProgressText == null || articleProgressParent == null) {
                                        return;
                                    }
                                    CreationArticleActivity.isLoading = false;
                                    articleProgressText.setText("视频上传失败");
                                    articleProgressParent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            articleProgressParent.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    if (articleProgressText == null || articleProgressParent == null) {
                                        return;
                                    }

                                    CreationArticleActivity.isLoading = false;
                                    articleProgressText.setText("视频上传失败");
                                    articleProgressParent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            articleProgressParent.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                }
                            });
                }
            });
            sendVideoTask.execute();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with mActivity, which in this class is the video upload.
        OkGo.getInstance().cancelTag(mActivity);
    }
}
