// Stand-in for the private library's com.gyy.common.utils.SourceFormatUtil (not served
// anywhere): bitmap to bytes for share thumbnails.
package com.gyy.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class SourceFormatUtil {

    private static final SourceFormatUtil instance = new SourceFormatUtil();

    public static SourceFormatUtil getInstance() {
        return instance;
    }

    /**
     * PNG bytes of the bitmap.
     */
    public byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
