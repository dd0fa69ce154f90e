/*
 * Shared steps for the IM tests, built on AppTestSupport's logIn and waitFor. A patient message is
 * fed in through StandIn, the main looper is drained, and screens are built with Robolectric and
 * then awaited. openChat chains the other helpers in the order the app needs: log in, let the
 * patient write so group 0 has a row to tap, open the group, tap its first row, then build the
 * chat from the intent the group screen started. tapRow and texts both measure and lay out the
 * list first, because a RecyclerView in a test has no child views until that happens.
 */
package com.brinoza.xiaoxiniu.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AdvisoryGroupActivity;
import com.brinoza.xiaoxiniu.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The doctor logged in, a patient writing through the IM stand-in, the chat reached from the
 * message tab's groups.
 */
abstract class ImTestSupport extends AppTestSupport {

    /** Patient 2001 (王芳) writes text to the doctor. */
    static void patientWrites(String text) {
        StandIn.receive(MessageBuilder.createTextMessage("pat2001", SessionTypeEnum.P2P, text));
        // Draining the main looper runs whatever the delivery posted, so the message has been
        // handled by the time the caller continues.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The group screen (0 待接诊) once its list has arrived. */
    AdvisoryGroupActivity openGroup(int group) throws InterruptedException {
        // The "group" extra picks which list the screen loads; setClassName below gives the intent
        // an explicit component for this package.
        Intent intent = new Intent().putExtra("group", group);
        AdvisoryGroupActivity activity = Robolectric.buildActivity(AdvisoryGroupActivity.class,
                intent.setClassName("com.brinoza.xiaoxiniu", AdvisoryGroupActivity.class.getName())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Either a non-empty list or a visible none_tips view ends the wait, so an empty group
        // returns instead of timing out.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || activity.findViewById(R.id.none_tips).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The patient's chat as the group screen opens it, its patient info arrived. */
    P2PMessageActivity openChat() throws InterruptedException {
        logIn();
        // Sent after logIn and before the group opens, so the pending list already holds this
        // patient when it loads.
        patientWrites("医生您好，我最近总是失眠");
        AdvisoryGroupActivity group = openGroup(0);
        tapRow(group.findViewById(R.id.recycler_view), 0);
        // The tap only records the started intent in the shadow; the chat activity is built here
        // from that intent.
        Intent intent = Shadows.shadowOf(group).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        // The null check keeps the wait from throwing while pic_count is absent.
        waitFor(() -> chat.findViewById(R.id.pic_count) != null
                && "2".equals(((TextView) chat.findViewById(R.id.pic_count)).getText().toString()));
        return chat;
    }

    /** A tap on the row at position, as a finger gives it. */
    static void tapRow(RecyclerView list, int position) {
        // Width is exactly 1080 and height at most 1920, so only rows that fit one screen get
        // views; a position past that yields null from findViewByPosition below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's coordinates; for example, a row at top 0 with height 200
        // gives y = 100.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same point, 50 ms apart and with no move between them, followed
        // by draining the looper so the click handler has run before returning.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the list's rows, in order. */
    static String texts(RecyclerView list) {
        // A height limit of 100000 lets every row be laid out, not only those one screen would
        // hold.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Texts are joined depth first in child order, each followed by '|'; for example, rows
        // showing "A" and "B" give "A|B|", so a test can match a whole text by including the bar.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // An invisible or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static void click(Activity activity, int id) {
        // The click runs first and the looper is drained after it, so anything the handler posted
        // has run before the caller asserts.
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
