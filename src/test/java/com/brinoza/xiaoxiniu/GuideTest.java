/*
 * Checks the first-run guide. On a fresh start the launcher opens the guide, whose pager has three
 * pages and whose enter button stays invisible until the last page. Tapping enter opens the login
 * screen. Launching again then skips the guide, so the guide must record that it was seen.
 */
package com.brinoza.xiaoxiniu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brinoza.xiaoxiniu.activity.GuideActivity;
import com.brinoza.xiaoxiniu.activity.LauncherActivity;
import com.brinoza.xiaoxiniu.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Runs the launcher through setup and returns the intent it started, without starting that
     * activity.
     */
    private static Intent launch() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideOnceWithTheEnterButtonOnItsLastPage() {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        View enter = guide.findViewById(R.id.enter_btn);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, enter.getVisibility());

        pager.setCurrentItem(2);
        // Advances the looper one second so the page change finishes before the button's
        // visibility is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second launch now leads straight to login, which shows the guide is shown only once.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }
}
