package com.brinoza.xiaoxiniu.article;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerActivity;
import com.brinoza.xiaoxiniu.nim.common.media.model.GLImage;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * What the clinic, article and notice tests share: the home screen, rows, texts and dialogs.
 */
abstract class ArticleTestSupport extends AppTestSupport {

    /** Runs what the last click posted (ButterKnife takes clicks again only then). */
    @After
    public void idleAfterClicks() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen of the logged-in doctor, the 700 ms click window over. */
    MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        Thread.sleep(710);
        return main;
    }

    /** Taps the home menu entry and returns the intent it starts. */
    static Intent homeAction(MainActivity main, String name) {
        clickText(main.getWindow().getDecorView(), name);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** The view of the activity's fragment of the class. */
    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row's view at the position, the list laid out first. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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

    /** Answers the picker the activity opened with one file of the type, as the picker returns it. */
    static void pick(Activity activity, String suffix, String mimeType) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        File file = File.createTempFile("article", suffix);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("content of a " + mimeType + " file").getBytes("UTF-8"));
        }
        GLImage image = new GLImage();
        image.setPath(file.getAbsolutePath());
        image.setName(file.getName());
        image.setMimeType(mimeType);
        ArrayList<GLImage> images = new ArrayList<>();
        images.add(image);
        Intent data = new Intent();
        data.putExtra(ImagePickerActivity.EXTRA_RESULT_ITEMS, images);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /** The URL the WebView of the id was last asked to load. */
    static String loaded(Activity activity, int id) {
        return Shadows.shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest CustomDialog. */
    static String dialogText() {
        return text(dialog().getWindow().getDecorView(), R.id.dialog_content_text);
    }

    /** Taps OK on the latest CustomDialog. */
    static void confirm() {
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
