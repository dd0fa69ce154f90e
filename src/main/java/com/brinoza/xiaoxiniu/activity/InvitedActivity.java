/*
 * Shows the user's invitation QR code and lets it be shared to WeChat or saved as a PNG in
 * external storage. initData shows the QR image and also loads it as a bitmap on a background
 * thread; saveToStorage later writes that bitmap out. Sharing first fetches a ShareModel from the
 * server, then loads its icon on another thread, and sends a webpage message to WeChat after a
 * fixed delay. The two bitmap fields are shared between those background threads and the UI
 * thread, and both are cleared in onDestroy.
 */
package com.brinoza.xiaoxiniu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.SourceFormatUtil;
import com.gyy.common.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.ShareModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

public class InvitedActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.qrcode_iv)
    ImageView qrcodeIv;
    /**
     * shareIconBitmap is the optional WeChat thumbnail and qrcodeBitmap is the image written to
     * disk; each stays null until its background load finishes.
     */
    private Bitmap shareIconBitmap, qrcodeBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.invited_layout;
    }

    @Override
    protected void initData() {
        title.setText("邀请患者");
        // Appending the current time in seconds as a query string gives a new URL on each visit,
        // so Glide fetches a fresh copy instead of a cached one.
        final String qrcode = User.getInstance().getMy_qrcode() + "?" + (System.currentTimeMillis() / 1000);
        Glide.with(getApplicationContext()).load(qrcode).into(qrcodeIv);
        new Thread(() -> {
            try {
                // submit().get() blocks, which is why it runs off the main thread; if it fails,
                // the field stays null and saving reports failure.
                qrcodeBitmap = Glide.with(InvitedActivity.this).asBitmap().load(qrcode).submit().get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }).start();
    }

    @OnClick({R.id.btn_left, R.id.share_to_wechat_btn, R.id.share_to_circle_btn, R.id.save_to_local_btn})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.share_to_wechat_btn:
                // Scene 0 is a chat conversation and scene 1 is the Moments timeline, matching the
                // WeChat SDK's scene values.
                getShareData(0);
                break;
            case R.id.share_to_circle_btn:
                getShareData(1);
                break;
            case R.id.save_to_local_btn:
                //申请权限
                if (ActivityCompat.checkSelfPermission(InvitedActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is the value onRequestPermissionsResult checks in order to
                    // resume saving once permission is granted.
                    ActivityCompat.requestPermissions(InvitedActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    saveToStorage();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // 如果请求被取消，grantResults数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请成功
                saveToStorage();
            } else {
                //申请失败
                showToast("权限被禁止，无法保存图片");
            }
        }
    }

    private void saveToStorage() {
        showLoadingDialog();
        // Images go into a picture folder at the root of external storage; mkdir has no effect if
        // the folder already exists.
        File file_path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
        if (!file_path.isFile())
            file_path.mkdir();

        // The millisecond timestamp keeps names distinct, as in qrcode_<millis>.png, so earlier
        // saves are not overwritten.
        String filename = "qrcode_" + System.currentTimeMillis();
        File file = new File(file_path, filename + ".png");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The QR bitmap is loaded in the background, so a save tapped before that load finishes,
        // or after it has failed, ends here with a failure toast.
        if (qrcodeBitmap == null) {
            showToast("图片保存失败");
            dismissDialog();
            return;
        }
        // PNG is lossless, so Android ignores the quality value of 100 here.
        qrcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] buff = baos.toByteArray();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(buff, 0, buff.length);
            fos.flush();

            //最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);

            dismissDialog();
            ToastUtil.show("图片保存成功");
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
            dismissDialog();
            ToastUtil.show("图片保存失败");
        }
    }

    //分享到微信
    private void shareToWechat(int scene, ShareModel shareModel) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(InvitedActivity.this, "YOUR_WECHAT_APP_ID", false);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareModel.getShare_url();
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        if (scene == 1) {
            msg.title = shareModel.getShare_timeline();
        } else {
            msg.title = shareModel.getShare_title();
        }

        msg.description = shareModel.getShare_desc();

        // Without a loaded icon, the message is sent with no thumbnail.
        if (shareIconBitmap != null) {
            msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(shareIconBitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with the type plus the current milliseconds, such as "webpage" followed
        // by the timestamp; a null type gives the timestamp alone.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        wxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void getShareData(final int scene) {
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("share_page", 0);
        OkGo.<ShareModel>post("https://api.clinic.example/app/index/share").params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new ModelCallback<ShareModel>(InvitedActivity.this, ShareModel.class) {
                    @Override
                    public void onSuccess(Response<ShareModel> response) {
                        try {
                            final ShareModel shareModel = response.body();
                            new Thread(() -> {
                                try {
                                    shareIconBitmap = Glide.with(InvitedActivity.this).asBitmap()
                                            .load(shareModel.getShare_img())
                                            .submit().get();
                                } catch (InterruptedException | ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                            //分享图标在后台加载，延迟后再发起分享
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the main thread after 1300 ms; shareToWechat reads
                                    // shareIconBitmap at that moment, so the thumbnail is included
                                    // only if the icon thread has finished by then.
                                    dismissDialog();
                                    shareToWechat(scene, shareModel);
                                }
                            }, 1300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<ShareModel> response) {
                        super.onError(response);
                        // Closes the loading dialog opened by getShareData, since no delayed share
                        // will run to close it.
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping both bitmap references lets their memory be reclaimed once the screen is gone.
        shareIconBitmap = null;
        qrcodeBitmap = null;
        System.gc();
    }
}
