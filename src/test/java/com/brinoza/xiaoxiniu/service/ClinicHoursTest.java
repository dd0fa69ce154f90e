/*
 * Robolectric tests of OutpatientEditActivity and of WorkTimeWebView, the schedule page.
 * openSchedule builds that page in one of two modes: from a chat session, or from settings with
 * the isSite flag. The tests check the loaded URL and the token header, the result code each mode
 * returns (1001 from the action button, 1002 from back), and the page's share call. The share call
 * is reached by reflection through the JavaScript interface the page registers.
 */
package com.brinoza.xiaoxiniu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.OutpatientEditActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.view.WorkTimeWebView;
import com.brinoza.xiaoxiniu.view.dialog.ShareMeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The clinic hours: the outpatient editor and the schedule page the chat opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicHoursTest extends ServiceTestSupport {

    /**
     * The chat-mode URL; the test expects the page to load it unchanged.
     */
    private static final String SCHEDULE = "https://d.hospital.example/visit/list?patientid=2001&from=visitCard";

    /** The schedule page as the chat's clinic card opens it. */
    private static WorkTimeWebView openSchedule(boolean isSite) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkTimeWebView.class);
        // Settings mode passes no session id, only the isSite flag and its own URL.
        if (isSite) {
            intent.putExtra("isSite", true);
            intent.putExtra("url", "https://d.hospital.example/visit/list?from=my");
        } else {
            intent.putExtra("sessionId", "pat2001");
            intent.putExtra("url", SCHEDULE);
        }
        return Robolectric.buildActivity(WorkTimeWebView.class, intent).setup().get();
    }

    @Test
    public void hospitalsAreAddedToTheOutpatientEditor() throws Exception {
        launch();
        OutpatientEditActivity editor = Robolectric.buildActivity(OutpatientEditActivity.class).setup().get();
        RecyclerView slots = editor.findViewById(R.id.add_rv);
        // The editor offers 24 time slots.
        assertEquals(24, slots.getAdapter().getItemCount());
        ((EditText) editor.findViewById(R.id.hospital_name_et)).setText("杭州市中医院");
        View add = editor.findViewById(R.id.hospital_add_btn);
        assertEquals(View.VISIBLE, add.getVisibility());
        // Adding a hospital shows a toast, puts one row in the hospital list and hides the add
        // button.
        tap(add);
        assertEquals("添加医院联网", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) editor.findViewById(R.id.hospital_rv)).getAdapter().getItemCount());
        assertEquals(View.GONE, add.getVisibility());
        tap(editor.findViewById(R.id.save_btn));
        // Saving gives its own toast.
        assertEquals("联网保存门诊信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSchedulePageReturnsTheChoiceToTheChat() throws Exception {
        logIn();
        WorkTimeWebView fromChat = openSchedule(false);
        WebView web = fromChat.findViewById(R.id.k3_web_view);
        assertEquals(SCHEDULE, Shadows.shadowOf(web).getLastLoadedUrl());
        // The page is loaded with the user's token in the "tk" header.
        assertEquals(User.getInstance().getToken(fromChat), Shadows.shadowOf(web).getLastAdditionalHttpHeaders().get("tk"));
        tap(fromChat.findViewById(R.id.action_btn));
        // In chat mode the action button finishes the page with result code 1001.
        assertEquals(1001, Shadows.shadowOf(fromChat).getResultCode());
        assertTrue(fromChat.isFinishing());

        WorkTimeWebView fromSetting = openSchedule(true);
        // In settings mode the action bar is hidden, and back finishes the page with result code
        // 1002.
        assertEquals(View.GONE, fromSetting.findViewById(R.id.action_btn_layout).getVisibility());
        fromSetting.onBackPressed();
        assertEquals(1002, Shadows.shadowOf(fromSetting).getResultCode());
        assertTrue(fromSetting.isFinishing());
    }

    @Test
    public void theSchedulePageSharesTheClinic() throws Exception {
        logIn();
        WorkTimeWebView schedule = openSchedule(false);
        // The page's script reaches native code through the object registered under
        // "AccessNativeJSObject"; the test calls that object as the script would.
        Object page = Shadows.shadowOf((WebView) schedule.findViewById(R.id.k3_web_view)).getJavascriptInterface("AccessNativeJSObject");
        // Looked up by reflection because the interface's class is not visible to the test;
        // setAccessible allows the call even if the method is not public.
        Method share = page.getClass().getMethod("shareActivity", int.class);
        share.setAccessible(true);
        share.invoke(page, 2);
        waitFor(() -> latestDialog() instanceof ShareMeDialog);
        assertEquals("请选择分享方式", ((TextView) latestDialog().findViewById(R.id.title_text)).getText().toString());
        // The poster (the doctor's QR code) loads in the background; once there it is saved and shared.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View dialog = latestDialog().getWindow().getDecorView();
        // A save click only succeeds once the poster has loaded, so the test keeps clicking until
        // the success toast appears.
        waitFor(() -> {
            dialog.findViewById(R.id.save_btn).performClick();
            return "图片保存成功".equals(ShadowToast.getTextOfLatestToast());
        });
        dialog.findViewById(R.id.wechat_btn).performClick();
        // Sharing shows no toast of its own, so the latest toast is still the save message.
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
    }
}
