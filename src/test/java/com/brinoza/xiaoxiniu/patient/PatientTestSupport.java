package com.brinoza.xiaoxiniu.patient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.PatientInfoActivity;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Logs in, lets the main screen fill the local patient database, and finds fragments and rows.
 */
abstract class PatientTestSupport extends AppTestSupport {

    protected MainActivity main;
    protected ActivityController<MainActivity> mainController;

    /** The fast-click windows are static: a click at the end of the last test must not drop the login's. */
    @Before
    public void waitOutTheLastClick() throws InterruptedException {
        Thread.sleep(710);
    }

    /**
     * FileProvider keeps the roots it read in a static map, which holds an earlier test's data
     * folder; each test has its own.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * ButterKnife turns clicks back on by a post to the main looper: a test that ends with a click
     * runs it, or every click of the next test is dropped.
     */
    @After
    public void runTheLastPosts() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen after the login, its patient list filled from the stand-in. */
    protected MainActivity openMain() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        main = mainController.get();
        RecyclerView patients = main.findViewById(R.id.checkin_rv);
        waitFor(() -> patients.getAdapter().getItemCount() == 3);
        return main;
    }

    /** The patient's page as a tap in the patient list opens it, the main screen left behind. */
    protected PatientInfoActivity openPatient(String pid) throws Exception {
        openMain();
        mainController.pause().stop();
        Intent intent = new Intent(main, PatientInfoActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("showMoreAction", true);
        return Robolectric.buildActivity(PatientInfoActivity.class, intent).setup().get();
    }

    /**
     * A click past both fast-click windows and ButterKnife's debounce, as a user's next tap after
     * a pause.
     */
    protected static void tap(View view) throws InterruptedException {
        Thread.sleep(710);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picker the caller opened with one picture, as the system's chooser would. */
    protected static void pickPicture(Activity caller) throws Exception {
        ShadowActivity.IntentForResult open = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, open.intent).setup().get();
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        File png = new File(caller.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Shadows.shadowOf(caller).receiveResult(open.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    /** The first fragment of the class among the manager's fragments and their children. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T child = fragment(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The list's row at the position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
