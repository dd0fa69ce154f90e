/*
 * Displays a pennant sent by a patient: the icon and pennant name come from
 * CommonUtils.getAppreciateRes using the "id" extra, and the sender comes from the "name" extra.
 * The save button needs write-storage permission; without it, the click only requests that
 * permission. Saving draws the pennant panel into a bitmap after a 500 ms delay and writes it as a
 * PNG in the external storage "picture" folder. It then broadcasts a media scan for the new file.
 */
package com.brinoza.xiaoxiniu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.ToastUtil;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppreciateActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.appreciate_patent)
    LinearLayout appreciatePatent;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.content)
    TextView content;

    @Override
    protected int getLayoutId() {
        return R.layout.appreciate_layout;
    }

    @Override
    protected void initData() {
        title.setText("锦旗");

        String name = getIntent().getStringExtra("name");
        // A missing "id" extra falls back to pennant 1.
        int id = getIntent().getIntExtra("id", 1);

        Glide.with(this).load(CommonUtils.getAppreciateRes(id).getIconResId()).into(image);

        // Built as HTML so the pennant name shows in the given colour between corner brackets,
        // reading "<sender> sends you a「<pennant>」pennant".
        String text = name + " 送您「 <font color = \"#dc6142\">"+ CommonUtils.getAppreciateRes(id).getName() +"</font> 」锦旗";
        content.setText(Html.fromHtml(text));
    }

    @OnClick({R.id.btn_left, R.id.save_btn})
    public void onClick(View v) {
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.save_btn:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveToStorage();
                } else {
                    // Uses request code 1. The save itself does not run here.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;
        }
    }

    private void saveToStorage() {
        showLoadingDialog();

        // The capture runs 500 ms later on the Handler of the thread that handled the click, with
        // the loading dialog already showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The bitmap is sized to the panel's current laid-out width and height. The
                // transparent fill leaves any area the panel does not paint see-through in the
                // PNG.
                Bitmap bitmap = Bitmap.createBitmap(appreciatePatent.getWidth(), appreciatePatent.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.TRANSPARENT);
                appreciatePatent.draw(canvas);

                File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
                if (!fileDir.isFile()) {
                    fileDir.mkdir();
                }
                // The millisecond timestamp gives each save its own file name, so a new save does
                // not replace an earlier one.
                String filename = "appreciate_" + System.currentTimeMillis();
                File file = new File(fileDir, filename + ".png");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap == null) {
                    ToastUtil.show("图片保存失败");
                    return;
                }
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bytes, 0, bytes.length);
                    fos.flush();
                    fos.close();

                    // The media-scan broadcast asks the system to index the new file so that
                    // gallery apps can list it.
                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intentBc.setData(Uri.fromFile(file));
                    AppreciateActivity.this.sendBroadcast(intentBc);

                    bitmap.recycle();
                    dismissDialog();
                    ToastUtil.show("已保存至手机相册");
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                    ToastUtil.show("图片保存失败");
                }
            }
        }, 500);
    }
}
