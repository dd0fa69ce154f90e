/*
 * Drives the chat's input bar. The constructor numbers and binds the input actions, finds the
 * views and registers the quick-reply receiver, which onDestroy must unregister. The text box and
 * the hold-to-talk button swap visibility. Whatever is built, text from the send button or a
 * recorded clip from the AudioRecorder callbacks, goes to container.proxy.sendMessage. A recording
 * runs from the button's press to its release; sliding off the button marks it for cancelling, and
 * onPause ends one still running as cancelled. Activity results come back here and are routed to
 * the action whose position is packed in the request code.
 */
package com.brinoza.xiaoxiniu.nim.business.session.module.input;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.nim.business.ait.AitTextChangeListener;
import com.brinoza.xiaoxiniu.nim.business.session.actions.BaseAction;
import com.brinoza.xiaoxiniu.nim.business.session.module.Container;
import com.brinoza.xiaoxiniu.nim.common.ToastHelper;
import com.brinoza.xiaoxiniu.nim.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.List;

/**
 * The chat's input bar: a text box with a send button, and a hold-to-talk button for voice. What
 * it builds goes to the chat through container.proxy.sendMessage. A phrase picked in the quick
 * replies (broadcast inputCommonWordsReceiver) is put into the text box.
 */
public class InputPanel implements IAudioRecordCallback, AitTextChangeListener {

    /**
     * Broadcast action the receiver listens for; the phrase travels in the commonWord extra.
     */
    private static final String ACTION_COMMON_WORDS = "com.brinoza.xiaoxiniu.inputCommonWordsReceiver";

    private final Container container;
    private final List<BaseAction> actions;

    private final EditText messageEditText;
    private final View sendMessageButton;
    private final View switchToAudioButton;
    private final View switchToTextButton;
    private final TextView audioRecordButton;

    /**
     * Built on the first press of the talk button, with the record type and maximum length from
     * the kit options.
     */
    private AudioRecorder audioMessageHelper;
    /**
     * From the press of the talk button to the end of the recording.
     */
    private boolean started;
    /**
     * Whether the finger is currently outside the button, so releasing it would drop the
     * recording.
     */
    private boolean cancelled;
    /**
     * Set by switchRobotMode; hides the switch to voice while true.
     */
    private boolean robotMode;

    private final BroadcastReceiver commonWordsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String word = intent.getStringExtra("commonWord");
            if (word == null) {
                return;
            }
            // A phrase replaces whatever was typed and puts the cursor at its end, switching back
            // from voice first if needed.
            switchToTextLayout(false);
            messageEditText.setText(word);
            messageEditText.setSelection(messageEditText.length());
        }
    };

    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this.container = container;
        this.actions = actions;
        // Each action learns its position, which makeRequestCode packs into request codes, and the
        // session it sends into.
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
            actions.get(i).setContainer(container);
        }

        messageEditText = view.findViewById(R.id.editTextMessage);
        sendMessageButton = view.findViewById(R.id.buttonSendMessage);
        switchToAudioButton = view.findViewById(R.id.buttonAudioMessage);
        switchToTextButton = view.findViewById(R.id.buttonTextMessage);
        audioRecordButton = view.findViewById(R.id.audioRecord);
        initViews();

        // Registered on the activity for the panel's lifetime; onDestroy unregisters it.
        container.activity.registerReceiver(commonWordsReceiver, new IntentFilter(ACTION_COMMON_WORDS));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        switchToTextLayout(false);
        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the text box itself, so focus and cursor
                // still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    container.proxy.onInputPanelExpand();
                }
                return false;
            }
        });
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
        switchToAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToAudioLayout();
            }
        });
        switchToTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToTextLayout(true);
            }
        });
        // A press starts the recording, movement updates the cancel state, and a release or a
        // cancelled gesture ends it.
        audioRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onStartAudioRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        cancelAudioRecord(isCancelled(v, event));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onEndAudioRecord(isCancelled(v, event));
                        break;
                }
                // Consuming every event keeps the move and up events coming to this button.
                return true;
            }
        });
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        IMMessage textMessage = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        // The chat refuses an empty message; the text box then keeps what it has.
        if (container.proxy.sendMessage(textMessage)) {
            messageEditText.setText("");
        }
    }

    private void switchToTextLayout(boolean showKeyboard) {
        messageEditText.setVisibility(View.VISIBLE);
        sendMessageButton.setVisibility(View.VISIBLE);
        switchToTextButton.setVisibility(View.GONE);
        audioRecordButton.setVisibility(View.GONE);
        // Voice stays unavailable in robot sessions.
        switchToAudioButton.setVisibility(robotMode ? View.GONE : View.VISIBLE);
        if (showKeyboard) {
            messageEditText.requestFocus();
            InputMethodManager imm = inputMethodManager();
            if (imm != null) {
                imm.showSoftInput(messageEditText, 0);
            }
            // Tells the chat the panel opened, as a touch on the text box does.
            container.proxy.onInputPanelExpand();
        }
    }

    private void switchToAudioLayout() {
        hideInputMethod();
        messageEditText.setVisibility(View.GONE);
        sendMessageButton.setVisibility(View.GONE);
        switchToAudioButton.setVisibility(View.GONE);
        switchToTextButton.setVisibility(View.VISIBLE);
        audioRecordButton.setVisibility(View.VISIBLE);
        audioRecordButton.setText("按住 说话");
    }

    private void hideInputMethod() {
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
        messageEditText.clearFocus();
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard. True if an expanded panel was closed; this bar has none.
     */
    public boolean collapse(boolean immediately) {
        hideInputMethod();
        return false;
    }

    /**
     * Robot sessions take text only.
     */
    public void switchRobotMode(boolean isRobot) {
        robotMode = isRobot;
        // Forces the text layout; leaving robot mode restores the voice switch only when the text
        // layout is showing.
        if (isRobot) {
            switchToTextLayout(false);
        } else if (messageEditText.getVisibility() == View.VISIBLE) {
            switchToAudioButton.setVisibility(View.VISIBLE);
        }
    }

    public boolean isRecording() {
        return started;
    }

    public int getEditSelectionStart() {
        return messageEditText.getSelectionStart();
    }

    public void addAitTextWatcher(TextWatcher watcher) {
        messageEditText.addTextChangedListener(watcher);
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        // Inserts at start and moves the cursor past the length given: insertAitRobot passes the
        // length of "@name ", so the cursor lands after the space.
        messageEditText.getEditableText().insert(start, content);
        messageEditText.setSelection(start + length);
    }

    @Override
    public void onTextDelete(int start, int length) {
        // The range start..start+length has to lie within the current text.
        messageEditText.getEditableText().delete(start, start + length);
    }

    public void onPause() {
        // A recording still running when the screen pauses is ended as cancelled.
        if (started) {
            onEndAudioRecord(true);
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
        // Pairs with the registration in the constructor; the recorder exists only if voice was
        // ever used.
        container.activity.unregisterReceiver(commonWordsReceiver);
        if (audioMessageHelper != null) {
            audioMessageHelper.destroyAudioRecorder();
        }
    }

    /**
     * Hands an action the result of an activity it started (request code from makeRequestCode).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reverses makeRequestCode: action 2 with code 5 made (3 << 8) + 5 = 773; 773 >> 8 = 3
        // gives index 2, and 773 & 0xff gives 5. Codes below 256 yield index -1 and are ignored.
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    /****************************** 语音 ******************************/

    private void onStartAudioRecord() {
        if (audioMessageHelper == null) {
            audioMessageHelper = new AudioRecorder(container.activity, NimUIKitImpl.getOptions().audioRecordType,
                    NimUIKitImpl.getOptions().audioRecordMaxTime, this);
        }
        // Keeps the screen on while recording; onEndAudioRecord and onRecordReachedMaxTime clear
        // the flag.
        container.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // cancelled is reset so a new press starts in the sending state.
        started = true;
        cancelled = false;
        audioRecordButton.setText("松开 结束");
        audioMessageHelper.startRecord();
    }

    private void cancelAudioRecord(boolean cancel) {
        // Only a change while recording updates the label, so repeated move events don't reset it.
        if (!started || cancelled == cancel) {
            return;
        }
        cancelled = cancel;
        audioRecordButton.setText(cancel ? "松开手指，取消发送" : "松开 结束");
    }

    private void onEndAudioRecord(boolean cancel) {
        // A zero value under the flag mask clears keep-screen-on.
        container.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecordButton.setText("按住 说话");
        started = false;
        if (audioMessageHelper != null) {
            // Passes the cancel decision to the recorder; sending happens in onRecordSuccess.
            audioMessageHelper.completeRecord(cancel);
        }
    }

    /**
     * The finger left the button upwards: the recording is to be dropped.
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Left or right of the button, or more than 40 px above its top edge; moving below the
        // button does not cancel. For a button at y = 600 the recording is marked for cancelling
        // once rawY is under 560.
        return event.getRawX() < location[0]
                || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // Builds a voice message from the recorded file and its length in this session and hands
        // it to the chat.
        IMMessage audioMessage = MessageBuilder.createAudioMessage(container.account, container.sessionType, audioFile, audioLength);
        container.proxy.sendMessage(audioMessage);
    }

    @Override
    public void onRecordFail() {
        ToastHelper.showToast(container.activity, R.string.recording_error);
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // Resets the same state as onEndAudioRecord, then ends through handleEndRecord with the
        // maximum time instead of completeRecord.
        started = false;
        audioRecordButton.setText("按住 说话");
        container.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.handleEndRecord(true, maxTime);
    }
}
