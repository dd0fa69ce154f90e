package com.brinoza.xiaoxiniu.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.brinoza.xiaoxiniu.fragment.MessageFragment;
import com.brinoza.xiaoxiniu.nim.business.session.audio.MessageAudioControl;
import com.brinoza.xiaoxiniu.nim.common.activity.UI;
import com.brinoza.xiaoxiniu.nim.impl.preference.UserPreferences;

/**
 * Base of the patient chat screen. Subclasses supply the layout, toolbar, fragment, and whether
 * the proximity sensor can switch voice playback to the earpiece. The session account comes from
 * the "account" extra.
 */
public abstract class BaseMessageActivity extends UI {

    protected String sessionId;

    private MessageFragment messageFragment;

    private SensorManager sensorManager;
    private Sensor proximitySensor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        messageFragment = (MessageFragment) switchContent(fragment());
        if (enableSensor()) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null && proximitySensor != null) {
            sensorManager.registerListener(sensorEventListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null && proximitySensor != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    @Override
    public void onBackPressed() {
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Results of what the chat started from this activity (e.g. the picture picker) go to the
     * chat fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Something at the sensor (the ear): voice goes to the earpiece; else the user's setting.
            if (0 == event.values[0]) {
                MessageAudioControl.getInstance(BaseMessageActivity.this).setEarPhoneModeEnable(true);
            } else {
                MessageAudioControl.getInstance(BaseMessageActivity.this).setEarPhoneModeEnable(UserPreferences.isEarPhoneModeEnable());
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    protected abstract MessageFragment fragment();

    protected abstract boolean enableSensor();
}
