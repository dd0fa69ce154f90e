/*
 * Shows and edits the doctor's greeting settings, all held in the User singleton: the on/off flag,
 * the text greeting, and the recorded voice greeting with its length. refreshGreetingInfo repaints
 * everything from User. It runs on each resume and after the server accepts a flag change. A
 * single MediaPlayer, tied to the URL it was created from, plays the voice greeting. stopVoice
 * releases it before an editor opens and when the screen is destroyed.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.TreeMap;

/**
 * 欢迎语设置: the switch that sends the greeting to a patient who opens a consultation, the text
 * greeting (edited in EditReplyTextActivity) and the voice greeting (recorded in
 * EditReplyAudioActivity). Both editors write User, so the screen re-reads it on resume.
 */
public class GreetingSiteActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.greeting_site_btn)
    View messageSiteBtn;
    @BindView(R.id.text_greeting_content)
    TextView textMessageContent;
    @BindView(R.id.audio_greeting_edit)
    TextView audioGreetingEdit;
    @BindView(R.id.audio_greeting_btn)
    LinearLayout audioGreetingBtn;
    @BindView(R.id.voice_greeting_icon)
    View voiceGreetingIcon;
    @BindView(R.id.voice_add_icon)
    View voiceAddIcon;
    @BindView(R.id.voice_greeting_text)
    TextView voiceGreetingText;

    /**
     * Null whenever nothing is loaded; only stopVoice releases it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The URL mediaPlayer was created from. Each tap compares against it to decide whether the
     * existing player can be reused.
     */
    private String playingUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.greeting_site_layout;
    }

    @Override
    protected void initData() {
        title.setText("欢迎语设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshGreetingInfo();
    }

    private void refreshGreetingInfo() {
        // Flag 1 shows the switch as open; any other value shows it closed.
        messageSiteBtn.setBackgroundResource(User.getInstance().getGreeting_flag() == 1 ? R.drawable.prescription_switch_open : R.drawable.prescription_switch_close);
        String greeting = User.getInstance().getGreeting();
        textMessageContent.setText(StringUtils.isNull(greeting) ? "未设置文字欢迎语" : greeting);
        // With no voice URL, the row offers to add one. With one, it shows the length with a
        // seconds mark (8 gives 8") and the edit label reads 修改.
        if (StringUtils.isNull(User.getInstance().getGreeting_voice())) {
            voiceGreetingIcon.setVisibility(View.GONE);
            voiceAddIcon.setVisibility(View.VISIBLE);
            voiceGreetingText.setText("添加语音欢迎语");
            audioGreetingEdit.setText("添加");
        } else {
            voiceGreetingIcon.setVisibility(View.VISIBLE);
            voiceAddIcon.setVisibility(View.GONE);
            voiceGreetingText.setText(User.getInstance().getGreeting_voice_length() + "\"");
            audioGreetingEdit.setText("修改");
        }
    }

    @OnClick({R.id.btn_left, R.id.greeting_site_btn, R.id.text_greeting_edit, R.id.audio_greeting_edit, R.id.audio_greeting_btn})
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.greeting_site_btn:
                setGreetingFlag();
                break;
            case R.id.text_greeting_edit:
                // Playback is stopped and the player released before leaving, since the editor may
                // replace the greeting the player was built from.
                stopVoice();
                startActivity(new Intent(this, EditReplyTextActivity.class));
                break;
            case R.id.audio_greeting_edit:
                stopVoice();
                startActivity(new Intent(this, EditReplyAudioActivity.class));
                break;
            case R.id.audio_greeting_btn:
                // The same row starts recording when no greeting exists, and plays or stops an
                // existing one.
                if (StringUtils.isNull(User.getInstance().getGreeting_voice())) {
                    startActivity(new Intent(this, EditReplyAudioActivity.class));
                } else {
                    playVoice(User.getInstance().getGreeting_voice());
                }
                break;
        }
    }

    /**
     * Asks the server for the opposite of the current switch. User changes only on success.
     */
    private void setGreetingFlag() {
        // The flag is computed before the request and captured, so the value sent is the value
        // stored on success. A failure leaves both User and the switch unchanged.
        final int flag = User.getInstance().getGreeting_flag() == 1 ? 0 : 1;
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("greeting_flag", flag);
        OkGo.<String>post("https://api.clinic.example/app/user/set-greeting-flag")
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        User.getInstance().setGreeting_flag(flag);
                        refreshGreetingInfo();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * A tap while playing stops; a tap after the greeting was re-recorded plays the new file.
     */
    private void playVoice(String url) {
        try {
            // A player that is currently playing makes this tap a stop.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopVoice();
                return;
            }
            // A new player is built on first use or when the URL changed since the last one, for
            // example after re-recording. Otherwise the finished player is started again, which on
            // Android replays it from the beginning.
            if (mediaPlayer == null || !url.equals(playingUrl)) {
                stopVoice();
                // MediaPlayer.create returns null when the source cannot be prepared, and the
                // check below turns that into a toast.
                mediaPlayer = MediaPlayer.create(this, Uri.parse(url));
                playingUrl = url;
            }
            if (mediaPlayer == null) {
                showToast("语音加载失败");
                return;
            }
            // When playback ends, the icon returns to play, but the player is kept so the next tap
            // can reuse it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    voiceGreetingIcon.setBackgroundResource(R.drawable.set_play_icon);
                }
            });
            mediaPlayer.start();
            voiceGreetingIcon.setBackgroundResource(R.drawable.set_stop_icon);
        } catch (Exception e) {
            // Errors from the player, such as a call in the wrong state, are only logged.
            e.printStackTrace();
        }
    }

    private void stopVoice() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playingUrl = null;
        }
        if (voiceGreetingIcon != null) {
            voiceGreetingIcon.setBackgroundResource(R.drawable.set_play_icon);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base teardown, so no audio keeps running after the screen
        // is gone.
        stopVoice();
        super.onDestroy();
    }
}
