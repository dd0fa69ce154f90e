package com.brinoza.xiaoxiniu.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerActivity;
import com.brinoza.xiaoxiniu.nim.common.media.model.GLImage;

import org.junit.After;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * What the photo tests share: rows of a list, tapping a text, and answering the image picker.
 */
abstract class PhotoTestSupport extends AppTestSupport {

    /** Runs what the last click posted (ButterKnife takes clicks again only then). */
    @After
    public void idleAfterClicks() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in once the shared 700 ms click window of an earlier tap is over. */
    Intent logInLater() throws Exception {
        Thread.sleep(710);
        return logIn();
    }

    /** The row's view at the position, the list laid out first. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the nearest clickable view around the TextView showing the text. */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Answers the picker the activity opened with one picture file, as the picker returns it. */
    static void pickPhoto(Activity activity) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        if (!ImagePickerActivity.class.getName().equals(picker.intent.getComponent().getClassName())) {
            throw new AssertionError("picker not opened: " + picker.intent);
        }
        File file = File.createTempFile("prescription", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("photo of a handwritten prescription".getBytes("UTF-8"));
        }
        GLImage image = new GLImage();
        image.setPath(file.getAbsolutePath());
        image.setName(file.getName());
        image.setMimeType("image/jpeg");
        ArrayList<GLImage> images = new ArrayList<>();
        images.add(image);
        Intent data = new Intent();
        data.putExtra(ImagePickerActivity.EXTRA_RESULT_ITEMS, images);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, data);
    }
}
