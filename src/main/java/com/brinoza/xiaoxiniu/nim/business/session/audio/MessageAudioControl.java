/*
 * Shares one voice player for the app. getInstance builds it once from the application context,
 * and startPlayAudio stops any clip before preparing a new MediaPlayer on this thread. A clip ends
 * through stopAudio or the completion callback, and both release the player and call onAudioEnd.
 * Ear-phone mode plays on the voice-call stream in communication mode with the speaker off, and
 * switching it mid-clip rebuilds the player at the same position. The mode starts from
 * UserPreferences, read when the instance is created.
 */
package com.brinoza.xiaoxiniu.nim.business.session.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.brinoza.xiaoxiniu.nim.impl.preference.UserPreferences;

import java.io.IOException;

/**
 * Plays one voice file at a time with MediaPlayer, on the loudspeaker or, in ear-phone mode, on
 * the earpiece (voice-call stream).
 */
public class MessageAudioControl {

    public interface AudioControlListener {

        void onAudioStart(String path);

        void onAudioEnd(String path);
    }

    private static MessageAudioControl instance;

    private final AudioManager audioManager;
    private MediaPlayer player;
    private String playingPath;
    private AudioControlListener listener;
    /**
     * Read once, at construction; afterwards only setEarPhoneModeEnable changes it.
     */
    private boolean earPhoneModeEnable = UserPreferences.isEarPhoneModeEnable();

    private MessageAudioControl(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl(context);
        }
        return instance;
    }

    /**
     * Switches the output; a voice that is playing goes on from where it is on the new one.
     */
    public void setEarPhoneModeEnable(boolean enable) {
        if (earPhoneModeEnable == enable) {
            return;
        }
        earPhoneModeEnable = enable;
        if (player != null) {
            int position = player.getCurrentPosition();
            String path = playingPath;
            AudioControlListener current = listener;
            // release clears path and listener, so they are saved first; a positive position seeks
            // there and skips onAudioStart, so the listener sees one clip.
            release();
            play(path, current, position);
        }
    }

    /**
     * Stops what plays and starts path; false if the file can't be played.
     */
    public boolean startPlayAudio(String path, AudioControlListener listener) {
        stopAudio();
        return play(path, listener, 0);
    }

    public void stopAudio() {
        if (player == null) {
            return;
        }
        // Saved before release nulls them, so the listener is told which path ended.
        String path = playingPath;
        AudioControlListener current = listener;
        release();
        if (current != null) {
            current.onAudioEnd(path);
        }
    }

    public String getPlayingPath() {
        return playingPath;
    }

    private boolean play(String path, AudioControlListener listener, int position) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // The stream type has to be chosen before prepare for MediaPlayer to use it.
            mediaPlayer.setAudioStreamType(earPhoneModeEnable ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            // The new player is freed and no path or listener is kept.
            mediaPlayer.release();
            return false;
        }
        if (audioManager != null) {
            audioManager.setMode(earPhoneModeEnable ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(!earPhoneModeEnable);
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Goes through stopAudio so a finished clip reports onAudioEnd just like a manual
                // stop.
                stopAudio();
            }
        });
        player = mediaPlayer;
        playingPath = path;
        this.listener = listener;
        if (position > 0) {
            mediaPlayer.seekTo(position);
        }
        mediaPlayer.start();
        // A switch that happens at position 0 counts as a fresh start and fires onAudioStart
        // again.
        if (listener != null && position == 0) {
            listener.onAudioStart(path);
        }
        return true;
    }

    private void release() {
        player.release();
        player = null;
        playingPath = null;
        listener = null;
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
}
