/*
 * Holds two integer app status codes, normal and recycled.
 */
package com.brinoza.xiaoxiniu.util;

public class AppStatus {
    //正常
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_RECYCLE = -1;
}
