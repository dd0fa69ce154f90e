/*
 * Abstract base for screens that host a ServiceMessageFragment. onCreate sets the subclass's
 * layout and lets the subclass build its toolbar. It then installs the fragment from fragment()
 * and reads the session account from the Intent. When the subclass enables the sensor, the
 * proximity sensor is listened to only between resume and pause, switching message audio to the
 * earpiece when something is close. Back presses and activity results go to the fragment first.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.brinoza.xiaoxiniu.fragment.ServiceMessageFragment;
import com.brinoza.xiaoxiniu.nim.api.model.session.SessionCustomization;
import com.brinoza.xiaoxiniu.nim.business.session.audio.MessageAudioControl;
import com.brinoza.xiaoxiniu.nim.common.activity.UI;
import com.brinoza.xiaoxiniu.nim.impl.preference.UserPreferences;

public abstract class BaseServiceMessageActivity extends UI {

    /**
     * Set from the account extra only after initToolBar and fragment() have run, so it is still
     * null inside those hooks.
     */
    protected String sessionId;

    private SessionCustomization customization;

    public ServiceMessageFragment messageFragment;

    /**
     * Both stay null unless enableSensor is true and the device has a proximity sensor; onResume
     * and onPause check them, so screens without the sensor skip all sensor work.
     */
    private SensorManager sensorManager;
    private Sensor proximitySensor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getContentViewId());

        initToolBar();

        // The value switchContent returns is cast, so fragment() must supply a
        // ServiceMessageFragment or a ClassCastException follows.
        messageFragment = (ServiceMessageFragment) switchContent(fragment());
        parseIntent();

        if (enableSensor()) {
            initSensor();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check if need to switch in-call mode
        if (sensorManager != null && proximitySensor != null) {
            // Registered on each resume and removed on each pause, so the listener only runs while
            // the screen is in the foreground.
            sensorManager.registerListener(sensorEventListener, proximitySensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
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
        // The fragment gets the first chance; a true return means it consumed the back press and
        // the activity stays open.
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            // Results are forwarded to the fragment after the platform has seen them.
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void parseIntent() {
        sessionId = getIntent().getStringExtra("account");
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading of exactly 0 is the closest distance and forces earpiece mode. Any other
            // reading restores the user's saved choice from UserPreferences.
            if (0 == event.values[0]) {
                MessageAudioControl.getInstance(BaseServiceMessageActivity.this).setEarPhoneModeEnable(true);
            } else {
                MessageAudioControl.getInstance(BaseServiceMessageActivity.this).setEarPhoneModeEnable(UserPreferences.isEarPhoneModeEnable());
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Layout resource passed to setContentView before the toolbar and fragment are set up.
     */
    protected abstract int getContentViewId();

    /**
     * 初始化ToolBar
     */
    protected abstract void initToolBar();

    protected abstract ServiceMessageFragment fragment();

    /**
     * Read once in onCreate; changing the answer later has no effect.
     */
    protected abstract boolean enableSensor();

    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // getDefaultSensor returns null on devices without a proximity sensor, which leaves
            // the listener unregistered.
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }
}
