/*
 * Lets the user play, record, upload and delete a voice reply whose URL and length live on the
 * `User` singleton. Pressing and holding the record button drives the chain: `initAudioRecord`,
 * `onStartAudioRecord`, then `onEndAudioRecord` or `cancelAudioRecord` as the finger moves or
 * lifts. The `AudioRecorder` reports back through this activity's `IAudioRecordCallback` methods,
 * and a successful recording is uploaded before the screen is redrawn. The flags `started`,
 * `cancelled` and `touched` are shared between touch handling and recorder callbacks. Whenever the
 * stored voice changes, `mediaPlayer` is released and set to null so the next tap builds a player
 * for the new URI.
 */
package com.brinoza.xiaoxiniu.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.nim.api.UIKitOptions;
import com.brinoza.xiaoxiniu.nim.business.session.audio.MessageAudioControl;
import com.brinoza.xiaoxiniu.nim.common.ToastHelper;
import com.brinoza.xiaoxiniu.nim.impl.NimUIKitImpl;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.io.File;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditReplyAudioActivity extends BaseActivity implements IAudioRecordCallback {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.greeting_voice_parent)
    ConstraintLayout greetingVoiceParent;
    @BindView(R.id.voice_duration)
    TextView durationLabel;
    @BindView(R.id.voice_container)
    LinearLayout containerView;
    @BindView(R.id.play_icon)
    View playIcon;

    @BindView(R.id.guide_tips_tv)
    TextView guideTipsTv;
    @BindView(R.id.audio_record_btn)
    Button audioRecordBtn;
    @BindView(R.id.audio_anim_layout)
    LinearLayout audioAnimLayout;
    @BindView(R.id.timer_icon)
    View timerIcon;
    @BindView(R.id.timer_tip)
    TextView timerTip;



    private MessageAudioControl audioControl;

    /**
     * Created lazily on the first press and reused for every later recording; `onPause` and
     * `onDestroy` only act on it when it is non-null.
     */
    protected AudioRecorder audioMessageHelper;

    /**
     * Built lazily from the current greeting URI. It is released and set to null after an upload
     * or delete, so a stale URI is never replayed.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Read by the record button's touch listener so that playback is stopped before a new
     * recording begins.
     */
    private boolean isPlaying;

    private static final int SHOW_LAYOUT_DELAY = 200;
    public static final int CLICK_TO_PLAY_AUDIO_DELAY = 500;

    private boolean started = false;    // 已经开始录音
    private boolean cancelled = false;  // 手势想取消录音
    private boolean touched = false;    // 手势已经碰触按键
    /**
     * Set in `onRecordStart` only while the finger is still down. `onRecordSuccess` measures the
     * recording's length from this moment.
     */
    private long pressTime = 0;


    /**
     * `msg.what` carries the mic level from `updateMicStatus`. Values above 6 are clamped to 6 so
     * the index stays inside `CommonUtils.imVoiceImg`; for example, a level of 9 shows image 6.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what <= 6 ? msg.what : 6;
            timerIcon.setBackgroundResource(CommonUtils.imVoiceImg.get(index));
        }
    };

    /**
     * Reposted by `updateMicStatus` every 200 ms, forming a polling loop. The loop stops when the
     * finger lifts or the gesture enters the cancel zone.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.edit_reply_audio_layout;
    }

    @Override
    protected void initData() {
        title.setText("语音回复设置");
        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);
        audioControl = MessageAudioControl.getInstance(this);
        initAudioRecordButton();
        refreshVoiceUIInfo();
    }

    /**
     * Both the left and right title buttons close the screen; nothing is sent from here, because
     * the upload already happened when the recording succeeded.
     */
    @OnClick({R.id.btn_left, R.id.btn_right, R.id.voice_container, R.id.delete_btn})
    public void onClick(View view){
        if(isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.btn_left:
            case R.id.btn_right:
                finish();
                break;
            case R.id.voice_container:
                clickAudioContainer();
                break;
            case R.id.delete_btn:
                deleteGreetingAudio();
                break;
        }
    }

    /**
     * Redraws the voice row from `User`. The stored length is shown followed by a quote mark, so a
     * length of 5 is displayed as 5".
     */
    private void refreshVoiceUIInfo(){
        if(StringUtils.isNull(User.getInstance().getGreeting_voice())){
            greetingVoiceParent.setVisibility(View.GONE);
            guideTipsTv.setText("长按录音按钮开始录制语音回复");
        }else {
            greetingVoiceParent.setVisibility(View.VISIBLE);
            durationLabel.setText(User.getInstance().getGreeting_voice_length()+"\"");
            guideTipsTv.setText("长按录音按钮可重新录制\n录制成功后，会覆盖原语音回复");
        }
    }


    /**
     * 播放或停止语音
     */
    private void clickAudioContainer() {
        // Any failure here, including one from creating or preparing the player, is only printed
        // and the icon is left as it was.
        try {
            if(StringUtils.isNull(User.getInstance().getGreeting_voice())){
                return;
            }
            Uri uri = Uri.parse(User.getInstance().getGreeting_voice());
            if(mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, uri);
            }
            if (mediaPlayer.isPlaying()) {
                // After `stop()` a `MediaPlayer` must be prepared again before `start()` can work,
                // so the next tap can replay from the beginning.
                mediaPlayer.stop();
                mediaPlayer.prepare();
                stop();
            } else {
                mediaPlayer.start();
                play();
            }
            // Resets the icon and the flag when playback finishes on its own. It is set again on
            // every tap.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stop();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * `play` and `stop` keep `isPlaying` and the icon in step; they do not touch the player
     * itself.
     */
    private void play(){
        isPlaying = true;
        playIcon.setBackgroundResource(R.drawable.set_stop_icon);
    }
    private void stop(){
        isPlaying = false;
        playIcon.setBackgroundResource(R.drawable.set_play_icon);
    }

    private void initAudioRecordButton() {
        audioRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both permissions are checked on every touch event. If either is missing, both
                // are requested with code 3, a toast is shown, and the event starts nothing.
                try {
                    // 首先检查应用权限是否开放
                    if (ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        ToastUtil.show("权限被禁止，无法录制语音");
                    } else {
                        if(isPlaying){
                            mediaPlayer.stop();
                            mediaPlayer.prepare();
                            stop();
                        }

                        // `ACTION_DOWN` starts a recording. `ACTION_UP` or `ACTION_CANCEL`
                        // finishes it and cancels it if the finger ended outside the zone.
                        // `ACTION_MOVE` only switches the cancel tip.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touched = true;
                            initAudioRecord();
                            onStartAudioRecord();
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                                || event.getAction() == MotionEvent.ACTION_UP) {
                            touched = false;
                            onEndAudioRecord(isCancelled(v, event));
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            touched = true;
                            cancelAudioRecord(isCancelled(v, event));
                        }
                    }
                } catch (Exception e) {

                }
                // Returning false lets the `Button`'s own touch handling run as well. Exceptions
                // above are swallowed, so a failure never crashes the gesture.
                return false;
            }
        });
    }

    /**
     * A finger counts as cancelling when its raw X is left or right of the view, or its raw Y is
     * more than 40 px above the view's top edge. Moving below the button never cancels. For
     * example, with the top at y=1000, y=950 cancels but y=970 does not.
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // 按住区域判断
        if (event.getRawX() < location[0]
                || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40) {
            return true;
        }

        return false;
    }

    /**
     * Uses the recording type and maximum time from the NIM UI kit options, with this activity as
     * the callback receiver.
     */
    private void initAudioRecord() {
        if (audioMessageHelper == null) {
            UIKitOptions options = NimUIKitImpl.getOptions();
            audioMessageHelper = new AudioRecorder(this, options.audioRecordType, options.audioRecordMaxTime, this);
        }
    }

    /**
     * Keeps the screen awake while recording. `started` is left false until the recorder confirms
     * through `onRecordStart`.
     */
    private void onStartAudioRecord() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.startRecord();
        cancelled = false;
        guideTipsTv.setVisibility(View.GONE);
    }

    /**
     * Clears the keep-screen-on flag by writing 0 under its mask, then hands the cancel decision
     * to the recorder.
     */
    private void onEndAudioRecord(boolean cancel) {
        started = false;
        getWindow().setFlags(0,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.completeRecord(cancel);
        stopAudioRecordAnim();
        guideTipsTv.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores moves made before the recorder has started. It only redraws the tip when the finger
     * actually crosses the cancel boundary.
     */
    private void cancelAudioRecord(boolean cancel) {
        if (!started) {
            return;
        }
        if (cancelled == cancel) {
            return;
        }
        cancelled = cancel;
        updateTimerTip(cancel);
    }

    /**
     * Leaving cancel mode calls `updateMicStatus`. Because `cancelled` is already false by then,
     * this restarts the mic polling loop that stopped while in cancel mode.
     */
    private void updateTimerTip(boolean cancel) {
        if (cancel) {
            timerTip.setText(R.string.recording_cancel_tip);
            timerTip.setBackgroundResource(R.drawable.circle_dc6142_4_bg);
            timerIcon.setBackgroundResource(R.drawable.im_cancelsend_icon);
        } else {
            timerTip.setText(R.string.recording_cancel);
            timerTip.setBackgroundResource(0);
            updateMicStatus();
        }
    }

    private void playAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.VISIBLE);
    }

    private void updateMicStatus() {
        if (audioMessageHelper != null) {
            // Scales the amplitude to a level index. For example, 16384 × 7 / 32768 = 3, and 32767
            // gives 6.
            int curVoiceIndex = audioMessageHelper.getCurrentRecordMaxAmplitude() * 7 / 0x8000;
            if (touched && !cancelled) {
                mHandler.postDelayed(mUpdateMicStatusTimer, 200);
                mHandler.sendEmptyMessage(curVoiceIndex);
            }
        }
    }

    private void stopAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.GONE);
    }


    /**
     * ***************************** 录音 ****************************************
     */

    @Override
    public void onRecordReady() {

    }

    @Override
    public void onRecordStart(File file, RecordType recordType) {
        // `started` is set even if the finger has already lifted; in that case the timer, tip and
        // animation are skipped.
        started = true;
        if (!touched) {
            return;
        }
        pressTime = System.currentTimeMillis();
        updateTimerTip(false);
        playAudioRecordAnim();
    }

    @Override
    public void onRecordSuccess(File file, long l, RecordType recordType) {
        // Recordings that end less than 1000 ms after `pressTime` are dropped with a toast and
        // never uploaded.
        if (System.currentTimeMillis() - pressTime < 1000) {
            ToastUtil.show("录音时间太短");
            return;
        }
        showLoadingDialog();
        // The length is the callback's duration divided by 1000, so 5000 becomes 5. This value is
        // both sent to the server and stored on `User`.
        int length = (int) Math.ceil(l/1000);
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("uploadpath", "im");
        map.put("length", length);
        // The signed parameter map is sent together with the recorded file, which goes under the
        // "im" key.
        OkGo.<String>post("https://api.clinic.example/app/user/add-greeting-voice")
                .params(SecurityUtils.createParams(EditReplyAudioActivity.this, map))
                .params("im", file)
                .execute(new ModelCallback<String>(EditReplyAudioActivity.this, String.class) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        EditReplyAudioActivity.this.dismissDialog();
                        String result = response.body();
                        try {
                            // Only the "greeting_voice" field is read from the response. A body
                            // that is not valid JSON leaves `User` and the UI unchanged, though
                            // the dialog is already dismissed.
                            JSONObject json = new JSONObject(result);
                            String voice = json.optString("greeting_voice");
                            User.getInstance().setGreeting_voice(voice);
                            User.getInstance().setGreeting_voice_length(length);
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            mediaPlayer = null;
                            EditReplyAudioActivity.this.stop();
                            refreshVoiceUIInfo();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        EditReplyAudioActivity.this.dismissDialog();
                    }
                });
    }

    @Override
    public void onRecordFail() {
        // Shows the error only if the recorder had confirmed a start; failures before that point
        // stay silent.
        if (started) {
            ToastHelper.showToast(EditReplyAudioActivity.this, R.string.recording_error);
        }
    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        // At the maximum time the user is asked whether to upload. OK finishes the recording at
        // `maxTime`; Cancel does nothing.
        stopAudioRecordAnim();
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("").setCustomContentText("录音达到最大时间，是否上传？").setCustomContentSizeGravity(this, 18, Gravity.CENTER).setCustomContentBlod(true)
                .setCustomCancleBtnText("取消").setCustomOkBtnText("上传");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                audioMessageHelper.handleEndRecord(true, maxTime);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Sends an empty parameter map through `SecurityUtils.createParams`. On success it clears the
     * voice on `User` (empty URL, length -1), drops the player and redraws.
     */
    private void deleteGreetingAudio(){
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();

        OkGo.<String>post("https://api.clinic.example/app/user/del-voice")
                .params(SecurityUtils.createParams(EditReplyAudioActivity.this, map))
                .execute(new ModelCallback<String>(EditReplyAudioActivity.this, String.class) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        EditReplyAudioActivity.this.dismissDialog();
                        User.getInstance().setGreeting_voice("");
                        User.getInstance().setGreeting_voice_length(-1);
                        if(mediaPlayer != null){
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        EditReplyAudioActivity.this.stop();
                        refreshVoiceUIInfo();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        EditReplyAudioActivity.this.dismissDialog();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends any recording in progress as cancelled, which also clears the keep-screen-on flag,
        // so recording does not continue while the screen is hidden.
        if (audioMessageHelper != null) {
            onEndAudioRecord(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the recorder and the player. Any exception thrown while stopping or releasing is
        // only printed.
        try {
            if (audioMessageHelper != null) {
                audioMessageHelper.destroyAudioRecorder();
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
