/*
 * Runs one pick between a caller and the system chooser, with no layout of its own. onCreate reads
 * the serialized option and starts, only once, a GET_CONTENT chooser, plus a camera capture that
 * writes into a cache file when the option asks. onActivityResult collects URIs from ClipData, a
 * single data URI, or else the camera file. It copies each into cache/nim_picker, square-crops
 * pictures when asked, and finishes with the list or RESULT_CANCELED. cameraFile is the only state
 * kept across recreation, through the saved instance state.
 */
package com.brinoza.xiaoxiniu.nim.common.media.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.brinoza.xiaoxiniu.nim.common.ToastHelper;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.model.GLImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker, without a screen of its own: it opens the system's chooser (gallery / files, and the
 * camera when the option asks for it), copies what was picked into the cache and returns it as
 * the launcher describes.
 */
public class ImagePickerActivity extends Activity {

    /**
     * Result keys the caller reads; EXTRA_RESULT_ITEMS holds an ArrayList of GLImage.
     */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IS_ORIGINAL = "is_original";

    private static final String EXTRA_OPTION = "option";
    /**
     * Keeps cameraFile across process death or rotation while the chooser or camera is in front.
     */
    private static final String STATE_CAMERA_FILE = "camera_file";
    private static final int REQUEST_PICK = 1;

    private ImagePickerOption option;
    /**
     * Where the camera writes, if offered.
     */
    private File cameraFile;

    /**
     * The option travels serialized in the extras and is read back in onCreate.
     */
    static Intent intent(Context context, ImagePickerOption option) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(EXTRA_OPTION, option);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every create, including recreation, because onActivityResult needs it.
        option = (ImagePickerOption) getIntent().getSerializableExtra(EXTRA_OPTION);
        // On recreation the chooser was already started, so only the camera file is restored and
        // nothing is launched again.
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable(STATE_CAMERA_FILE);
            return;
        }
        boolean video = option.getPickType() == ImagePickerOption.PickType.Video;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(video ? "video/*" : "image/*");
        // Multiple selection is offered only when multiMode is on and selectMax is above 1; for
        // example, multiMode with selectMax 1 gives a single pick.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, option.isMultiMode() && option.getSelectMax() > 1);
        // An empty title falls back to a built-in title, one for video and one for pictures.
        String title = TextUtils.isEmpty(option.getTitle()) ? (video ? "选择视频" : "选择图片") : option.getTitle();
        Intent chooser = Intent.createChooser(pick, title);
        if (option.isShowCamera()) {
            // The timestamp keeps names apart and the extension follows the pick type. The file
            // itself appears only when the camera writes it.
            cameraFile = new File(dir(this), "camera_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
            Intent capture = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            // getUriForFile needs a FileProvider with this authority whose paths cover dir();
            // otherwise it throws.
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Lets the camera app write to, and read, the content URI.
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Puts the camera capture beside the gallery and file pickers in the same chooser.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_CAMERA_FILE, cameraFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser started in onCreate is handled.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled chooser yields an empty list, which leads to RESULT_CANCELED without a
        // toast.
        ArrayList<GLImage> images = resultCode == RESULT_OK ? picked(data) : new ArrayList<GLImage>();
        if (images.isEmpty()) {
            // The error toast is shown only when the user did pick but nothing could be read or
            // copied.
            if (resultCode == RESULT_OK) {
                ToastHelper.showToast(this, option.getPickType() == ImagePickerOption.PickType.Video ? "获取视频出错" : "获取图片出错");
            }
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_RESULT_ITEMS, images);
            // Always false, because the copies are returned as picked, uncompressed.
            result.putExtra(EXTRA_IS_ORIGINAL, false);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * Takes URIs from ClipData first (multiple selection), then from the single data URI. Only
     * when neither exists does it look at the camera file.
     */
    private ArrayList<GLImage> picked(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }

        ArrayList<GLImage> images = new ArrayList<>();
        if (uris.isEmpty()) {
            // The camera answers without data; the picture is in cameraFile.
            if (cameraFile != null && cameraFile.length() > 0) {
                images.add(image(cameraFile, option.getPickType() == ImagePickerOption.PickType.Video ? "video/mp4" : "image/jpeg"));
            }
        } else {
            // With multiMode the cap is selectMax, but at least 1; otherwise it is 1. For example,
            // 12 picked with selectMax 9 copies the first 9, and selectMax 0 keeps 1.
            int max = option.isMultiMode() ? Math.max(option.getSelectMax(), 1) : 1;
            for (Uri uri : uris.subList(0, Math.min(uris.size(), max))) {
                GLImage image = copy(uri);
                // Items that can't be read are dropped silently; only an all-empty result counts
                // as an error.
                if (image != null) {
                    images.add(image);
                }
            }
        }
        // Cropping applies to pictures only. If a crop fails, the uncropped copy stays in the
        // list, and the uncropped file is left in the cache either way.
        if (option.isCrop() && option.getPickType() == ImagePickerOption.PickType.Image) {
            for (int i = 0; i < images.size(); i++) {
                GLImage cropped = cropSquare(new File(images.get(i).getPath()));
                if (cropped != null) {
                    images.set(i, cropped);
                }
            }
        }
        return images;
    }

    /**
     * The picked content copied into the cache, or null if it can't be read.
     */
    private GLImage copy(Uri uri) {
        // The extension comes from the resolver's MIME type, then from the URI text, then from the
        // pick type. For example, "image/png" gives "png", while a content URI without a suffix
        // and no type falls back to "jpg" or "mp4".
        String mimeType = getContentResolver().getType(uri);
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        if (TextUtils.isEmpty(extension)) {
            extension = option.getPickType() == ImagePickerOption.PickType.Video ? "mp4" : "jpg";
        }
        // nanoTime keeps names apart when several items are copied in one loop.
        File file = new File(dir(this), "pick_" + System.nanoTime() + "." + extension);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream means the provider has nothing to open for this URI.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            // A failed or denied read leaves no partial file behind.
            file.delete();
            return null;
        }
        // An empty copy counts as unreadable.
        if (file.length() == 0) {
            file.delete();
            return null;
        }
        // Prefers the resolver's type and otherwise guesses it from the extension, which may leave
        // it null.
        return image(file, mimeType != null ? mimeType : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
    }

    /**
     * The centre square of the picture as a JPEG, or null if it can't be decoded.
     */
    private GLImage cropSquare(File source) {
        // Decodes at full size, then turns the picture upright before cropping, so the square is
        // centred on the picture as it is viewed.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        bitmap = oriented(bitmap, source);
        // For example, 4000x3000 gives a side of 3000 and offsets (500, 0), the middle 3000x3000.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        File file = new File(dir(this), "crop_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90, whatever the source format was.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return image(file, "image/jpeg");
    }

    /**
     * The bitmap turned upright as its EXIF orientation says.
     */
    private static Bitmap oriented(Bitmap bitmap, File source) {
        int orientation;
        try {
            // Unreadable EXIF leaves the bitmap as decoded.
            orientation = new ExifInterface(source.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            // TRANSPOSE is a 90-degree turn followed by a horizontal mirror, and TRANSVERSE is a
            // -90-degree turn followed by the same mirror.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(-90);
                matrix.postScale(-1, 1);
                break;
            default:
                // Normal or unknown orientations return the same bitmap without copying.
                return bitmap;
        }
        // Filtering smooths the resampling when the matrix rotates the pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static GLImage image(File file, String mimeType) {
        GLImage image = new GLImage();
        image.setPath(file.getAbsolutePath());
        image.setName(file.getName());
        image.setMimeType(mimeType);
        // The size is the file's length in bytes at the time the GLImage is built.
        image.setSize(file.length());
        return image;
    }

    /**
     * cache/nim_picker, shared with the camera through the FileProvider.
     */
    static File dir(Context context) {
        // mkdirs' result is not checked; an existing directory is fine.
        File dir = new File(context.getCacheDir(), "nim_picker");
        dir.mkdirs();
        return dir;
    }
}
