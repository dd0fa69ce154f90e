package com.brinoza.xiaoxiniu.nim.api.model.session;

import android.app.Activity;
import android.content.Intent;

/**
 * Per-session additions to a chat screen; the screen hands it the results of activities it
 * started. Nothing to do by default.
 */
public class SessionCustomization {

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
