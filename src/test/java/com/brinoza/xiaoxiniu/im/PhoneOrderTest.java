/*
 * Exercises the phone order list screen and the call screen against the test server. The list test
 * waits for the ViewPager's first page to show its one pending order, checks that a click on the
 * row starts the detail page with the patient id, then switches to the second tab and waits for
 * the finished order to appear. The call test presses the call button and waits until the server's
 * order record gains a call_requested field.
 */
package com.brinoza.xiaoxiniu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.CallPhoneActivity;
import com.brinoza.xiaoxiniu.activity.PhoneOrderActivity;
import com.brinoza.xiaoxiniu.view.PhoneOrderWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Phone consultations: the two order lists and the call request.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneOrderTest extends ImTestSupport {

    @Test
    public void pendingAndFinishedOrdersAreListed() throws Exception {
        logIn();
        Intent intent = new Intent().setClassName("com.brinoza.xiaoxiniu", PhoneOrderActivity.class.getName());
        PhoneOrderActivity orders = Robolectric.buildActivity(PhoneOrderActivity.class, intent).setup().get();
        ViewPager pager = orders.findViewById(R.id.parient_viewpager);
        // The list fills after a server request, so the wait polls the rendered texts rather than
        // the adapter.
        waitFor(() -> texts((RecyclerView) pager.getChildAt(0).findViewById(R.id.recycler_view)).contains("王芳"));
        RecyclerView pending = pager.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals(1, pending.getAdapter().getItemCount());
        assertTrue(texts(pending).contains("入睡困难"));

        // The click goes to the row's parent_layout directly; the texts calls above have already
        // laid the list out, so position 0 has a view.
        pending.getLayoutManager().findViewByPosition(0).findViewById(R.id.parent_layout).performClick();
        Intent detail = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(PhoneOrderWebView.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("pid"));

        orders.findViewById(R.id.tab_radio_1).performClick();
        // The second page may not yet be a child when the tab switches, so the child count is
        // checked before getChildAt(1).
        waitFor(() -> pager.getChildCount() > 1
                && texts((RecyclerView) pager.getChildAt(1).findViewById(R.id.recycler_view)).contains("张伟"));
    }

    @Test
    public void aCallIsRequestedForAPendingOrder() throws Exception {
        logIn();
        Intent intent = new Intent().setClassName("com.brinoza.xiaoxiniu", CallPhoneActivity.class.getName())
                .putExtra("order_no", "P202405010001").putExtra("name", "王芳").putExtra("patient_mobile", "13900000001");
        CallPhoneActivity call = Robolectric.buildActivity(CallPhoneActivity.class, intent).setup().get();
        click(call, R.id.btn_call_phone);
        // Only the field's presence is checked, not its value.
        waitFor(() -> server.store().find("phone_orders", "order_no", "P202405010001").containsKey("call_requested"));
    }
}
