// Stand-in for the NetEase IM SDK's audio recorder, as a device with a silent microphone: it
// writes a valid silent AMR / AAC (ADTS) file as long as the recording into the cache dir.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {

    /** AMR: "no data" frame, 20 ms each. */
    private static final byte[] AMR_FRAME = {0x7C};
    /** AAC-LC 16 kHz mono ADTS frame of silence, 1024 samples = 64 ms each. */
    private static final byte[] AAC_FRAME = {(byte) 0xFF, (byte) 0xF1, 0x60, 0x40, 0x01, 0x7F, (byte) 0xFC, 0, 0, 0, 0x07};

    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File file;
    private long startTime;
    private boolean recording;

    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            if (stop(maxDuration * 1000L)) {
                callback.onRecordReachedMaxTime(maxDuration);
            }
        }
    };

    /** maxDuration in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        file = new File(context.getCacheDir(), "audio_" + System.currentTimeMillis() + recordType.getFileSuffix());
        recording = true;
        startTime = SystemClock.uptimeMillis();
        handler.post(() -> {
            callback.onRecordReady();
            callback.onRecordStart(file, recordType);
        });
        handler.postDelayed(maxTimeReached, maxDuration * 1000L);
    }

    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        if (cancel) {
            recording = false;
            handler.removeCallbacks(maxTimeReached);
            file.delete();
            handler.post(callback::onRecordCancel);
            return;
        }
        final long duration = SystemClock.uptimeMillis() - startTime;
        final File recorded = file;
        if (stop(duration)) {
            handler.post(() -> callback.onRecordSuccess(recorded, duration, recordType));
        }
    }

    /** After onRecordReachedMaxTime: isSuccess reports the kept file as recorded for duration seconds. */
    public void handleEndRecord(boolean isSuccess, int duration) {
        if (file == null || recording) {
            return;
        }
        if (isSuccess) {
            callback.onRecordSuccess(file, duration * 1000L, recordType);
        } else {
            file.delete();
            callback.onRecordFail();
        }
    }

    /** A silent microphone. */
    public int getCurrentRecordMaxAmplitude() {
        return 0;
    }

    public void destroyAudioRecorder() {
        if (recording) {
            recording = false;
            file.delete();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /** Ends the recording, writing duration ms of silence; false (and onRecordFail) if it can't. */
    private boolean stop(long duration) {
        recording = false;
        handler.removeCallbacks(maxTimeReached);
        boolean amr = recordType == RecordType.AMR;
        byte[] frame = amr ? AMR_FRAME : AAC_FRAME;
        long frames = (duration + (amr ? 19 : 63)) / (amr ? 20 : 64);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (amr) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
            }
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            handler.post(callback::onRecordFail);
            return false;
        }
        return true;
    }
}
