/*
 * Copies text to the system clipboard as plain text with no label.
 */
package com.brinoza.xiaoxiniu.nim.common.util.sys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    public static void clipboardCopyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Replaces whatever the primary clip held; nothing happens if the service is
            // unavailable.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
