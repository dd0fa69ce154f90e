package com.brinoza.xiaoxiniu.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerActivity;
import com.brinoza.xiaoxiniu.nim.common.media.model.GLImage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * What the profile tests share: the way in through the mine tab, taps past the click guard,
 * list rows, and a picked photo.
 */
abstract class ProfileTestSupport extends AppTestSupport {

    /** Logs the seeded doctor in, with the given verification status, and opens the mine tab. */
    protected MainActivity mineTab(int status) throws InterruptedException {
        server.store().doctorById("1001").put("status", status);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        tap(main.findViewById(R.id.mine_btn_ll));
        return main;
    }

    /** A tap after BaseActivity's 700 ms guard, then the main looper runs. */
    protected static void tap(View view) throws InterruptedException {
        Thread.sleep(710);
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position, the list laid out first. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under root showing exactly the text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The intent the started screen was given, checked to be of the class. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing started", next);
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Answers the picker the screen opened last with one PNG photo, as the picker returns it. */
    protected static void pickPhoto(Activity screen) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(ImagePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, Color.RED.getRGB());
        ImageIO.write(image, "png", file);
        GLImage picked = new GLImage();
        picked.setPath(file.getAbsolutePath());
        picked.setName(file.getName());
        picked.setMimeType("image/png");
        picked.setSize(file.length());
        ArrayList<GLImage> images = new ArrayList<>();
        images.add(picked);
        Intent data = new Intent();
        data.putExtra(ImagePickerActivity.EXTRA_RESULT_ITEMS, images);
        data.putExtra(ImagePickerActivity.EXTRA_IS_ORIGINAL, false);
        Shadows.shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
