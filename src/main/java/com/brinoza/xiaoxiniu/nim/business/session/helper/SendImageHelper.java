/*
 * Turns the image picker's result intent into files for sending. Each picked picture must have an
 * existing path. Unless the original was asked for, a picture whose longest side exceeds 1280 px
 * is re-encoded as a smaller JPEG beside it before the Callback gets it. Scaling decodes only the
 * bounds first, then decodes with a power-of-two sample size and finishes with an exact resize.
 * SendVideoTask runs the matching check for a single video and reports through VideoCallback.
 */
package com.brinoza.xiaoxiniu.nim.business.session.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brinoza.xiaoxiniu.nim.common.ToastHelper;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerActivity;
import com.brinoza.xiaoxiniu.nim.common.media.model.GLImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Takes the picker's result (see ImagePickerLauncher) apart into files for the caller.
 */
public class SendImageHelper {

    /**
     * Longest side of a picture that is not sent as the original.
     */
    private static final int MAX_SIDE = 1280;

    public interface Callback {

        void sendImage(File file, boolean isOrig);
    }

    public interface VideoCallback {

        void checkFail();

        void sendVideo(File file, boolean original);
    }

    /**
     * Calls back once per picked picture, on this thread; a picture larger than MAX_SIDE is first
     * scaled down into a JPEG unless the original was asked for.
     */
    @SuppressWarnings("unchecked")
    public static void sendImageAfterSelfImagePicker(Activity activity, Intent data, Callback callback) {
        boolean isOrig = data.getBooleanExtra(ImagePickerActivity.EXTRA_IS_ORIGINAL, false);
        ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra(ImagePickerActivity.EXTRA_RESULT_ITEMS);
        if (images == null) {
            ToastHelper.showToast(activity, "获取图片出错");
            return;
        }
        for (GLImage image : images) {
            // A bad entry ends the loop with a toast; pictures before it have already reached the
            // callback.
            if (TextUtils.isEmpty(image.getPath()) || !new File(image.getPath()).exists()) {
                ToastHelper.showToast(activity, "获取图片出错");
                return;
            }
            File file = new File(image.getPath());
            // isOrig is passed as picked, also when scaled returns the file unchanged.
            callback.sendImage(isOrig ? file : scaled(file), isOrig);
        }
    }

    private static File scaled(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // When the bounds can't be decoded the sizes are -1, so the file is sent as it is.
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= MAX_SIDE) {
            return file;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Halves while the decoded side stays at least MAX_SIDE: for 5000 px, 5000/2 = 2500 passes
        // and 5000/4 = 1250 stops, so inSampleSize is 2.
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // From 2500 px this gives 0.512, bringing the longest side to exactly 1280.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        // Only the last extension is replaced: photo.v2.png becomes scaled_photo.v2.jpg in the
        // same folder, overwriting any file of that name.
        File out = new File(file.getParentFile(), "scaled_" + file.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            // A failed write falls back to the unscaled picture.
            return file;
        }
        return out;
    }

    /**
     * Checks one picked video and hands its file on: checkFail (with a toast) if it is missing or
     * empty.
     */
    public static class SendVideoTask {

        private final Activity activity;
        private final boolean original;
        private final GLImage video;
        private final VideoCallback callback;

        public SendVideoTask(Activity activity, boolean original, GLImage video, VideoCallback callback) {
            this.activity = activity;
            this.original = original;
            this.video = video;
            this.callback = callback;
        }

        public void execute() {
            // An empty path is treated as no file, so it reaches the same failure branch.
            File file = TextUtils.isEmpty(video.getPath()) ? null : new File(video.getPath());
            if (file == null || !file.exists() || file.length() == 0) {
                ToastHelper.showToast(activity, "获取视频出错");
                callback.checkFail();
                return;
            }
            callback.sendVideo(file, original);
        }
    }
}
