/*
 * Tests of the greeting settings screen and its text and voice editors. Each test gets in through
 * openGreetingSite from the service-settings menu. The voice tests then move on to
 * EditReplyAudioActivity. Recording is driven by raw touch events from press(), with both the wall
 * clock and the Robolectric clock moved on while the button is held. Playback uses
 * ShadowMediaPlayer entries that are registered for the same VOICE source that recordedBefore()
 * seeds into the doctor record.
 */
package com.brinoza.xiaoxiniu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EditReplyAudioActivity;
import com.brinoza.xiaoxiniu.activity.EditReplyTextActivity;
import com.brinoza.xiaoxiniu.activity.GreetingSiteActivity;
import com.brinoza.xiaoxiniu.activity.ServiceSettingActivity;
import com.brinoza.xiaoxiniu.application.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * 欢迎语设置 and its two editors: the text greeting and the recorded voice greeting.
 */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest extends ServiceTestSupport {

    /**
     * This string is both stored in the record and registered with ShadowMediaPlayer, so the
     * player finds media info only while the two are the same.
     */
    private static final String VOICE = "http://127.0.0.1/uploads/greeting.aac";

    private GreetingSiteActivity openGreetingSite() throws Exception {
        ServiceSettingActivity setting = openServiceSetting();
        tap(setting.findViewById(R.id.welcome_message_btn));
        return open(setting, GreetingSiteActivity.class);
    }

    /**
     * Goes through the greeting screen, so it inherits that screen's checks on the started
     * activity.
     */
    private EditReplyAudioActivity openAudioEditor() throws Exception {
        GreetingSiteActivity greeting = openGreetingSite();
        tap(greeting.findViewById(R.id.audio_greeting_edit));
        return open(greeting, EditReplyAudioActivity.class);
    }

    /** A voice greeting the doctor recorded before. */
    private void recordedBefore() {
        // Length in seconds; the editor shows it as 3".
        doctor().put("greeting_voice", VOICE);
        doctor().put("greeting_voice_length", 3);
    }

    @Test
    public void theGreetingIsShownAndSwitchedOn() throws Exception {
        GreetingSiteActivity greeting = openGreetingSite();
        // With no voice recorded, the voice row offers "添加语音欢迎语".
        assertEquals("您好，我是李医生，请描述一下您的症状。", ((TextView) greeting.findViewById(R.id.text_greeting_content)).getText().toString());
        assertEquals("添加语音欢迎语", ((TextView) greeting.findViewById(R.id.voice_greeting_text)).getText().toString());
        tap(greeting.findViewById(R.id.greeting_site_btn));
        // The switch change reaches User asynchronously, so the test polls User before reading the
        // record.
        waitFor(() -> User.getInstance().getGreeting_flag() == 1);
        assertEquals(1, doctor().getIntValue("greeting_flag"));
    }

    @Test
    public void theTextGreetingIsEdited() throws Exception {
        GreetingSiteActivity greeting = openGreetingSite();
        tap(greeting.findViewById(R.id.text_greeting_edit));
        EditReplyTextActivity editor = open(greeting, EditReplyTextActivity.class);
        ((EditText) editor.findViewById(R.id.reply_content_edit)).setText(" 您好，请先发一张舌苔照片。 ");
        // The counter ignores the surrounding spaces: the text is 15 characters with them and 13
        // without, hence "13/100".
        assertEquals("13/100", ((TextView) editor.findViewById(R.id.text_count_tv)).getText().toString());
        tap(editor.findViewById(R.id.btn_right));
        waitFor(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The saved greeting is trimmed as well.
        assertEquals("您好，请先发一张舌苔照片。", doctor().getString("greeting"));
        assertEquals("您好，请先发一张舌苔照片。", User.getInstance().getGreeting());
    }

    @Test
    public void aVoiceGreetingIsRecordedAndUploaded() throws Exception {
        // Permissions must be granted before the editor opens, or recording cannot start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditReplyAudioActivity editor = openAudioEditor();
        View record = editor.findViewById(R.id.audio_record_btn);
        // The hold is stretched on both the wall clock (sleep) and the looper clock (later); the
        // test then expects a length of 2 and a label of 2".
        press(record, MotionEvent.ACTION_DOWN);
        Thread.sleep(1100);
        later(2100);
        press(record, MotionEvent.ACTION_UP);
        // The first wait ends once the upload has set the record's URL; the second ends once User
        // has caught up with it.
        waitFor(() -> !doctor().getString("greeting_voice").isEmpty());
        waitFor(() -> doctor().getString("greeting_voice").equals(User.getInstance().getGreeting_voice()));
        assertEquals(2, doctor().getIntValue("greeting_voice_length"));
        assertEquals("2\"", ((TextView) editor.findViewById(R.id.voice_duration)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.greeting_voice_parent).getVisibility());
        // The uploaded file must hold recorded bytes, not an empty file.
        assertTrue(server.store().uploads.values().iterator().next().data.length > 0);
    }

    /** A touch in the middle of the view. */
    private static void press(View view, int action) {
        // The event goes out with the same down time and event time, and meta state 0; idle() then
        // runs whatever the touch handler posted.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        idle();
    }

    @Test
    public void theVoiceGreetingIsPlayed() throws Exception {
        recordedBefore();
        // MediaInfo(3000, 0) sets a duration of 3000 ms and no preparation delay, so playback
        // completes once the looper clock passes 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(3000, 0));
        EditReplyAudioActivity editor = openAudioEditor();
        assertEquals("3\"", ((TextView) editor.findViewById(R.id.voice_duration)).getText().toString());
        tap(editor.findViewById(R.id.voice_container));
        View icon = editor.findViewById(R.id.play_icon);
        // getCreatedFromResId identifies which drawable the icon shows: stop while playing.
        assertEquals(R.drawable.set_stop_icon, Shadows.shadowOf(icon.getBackground()).getCreatedFromResId());
        later(3100);
        // At 3100 ms, past the 3000 ms duration, completion has restored the play icon.
        assertEquals(R.drawable.set_play_icon, Shadows.shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theVoiceGreetingIsDeleted() throws Exception {
        recordedBefore();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Granted up front, because this test records again after the delete.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditReplyAudioActivity editor = openAudioEditor();
        // Starts playback so the delete happens while the voice is playing.
        tap(editor.findViewById(R.id.voice_container));
        tap(editor.findViewById(R.id.delete_btn));
        // Deleting clears the URL to an empty string rather than removing it, in both User and the
        // record.
        waitFor(() -> User.getInstance().getGreeting_voice().isEmpty());
        assertEquals("", doctor().getString("greeting_voice"));
        assertEquals(View.GONE, editor.findViewById(R.id.greeting_voice_parent).getVisibility());

        // Deleted while it played, a new one is still recorded.
        View record = editor.findViewById(R.id.audio_record_btn);
        press(record, MotionEvent.ACTION_DOWN);
        Thread.sleep(1100);
        later(2100);
        press(record, MotionEvent.ACTION_UP);
        waitFor(() -> !doctor().getString("greeting_voice").isEmpty());
    }
}
