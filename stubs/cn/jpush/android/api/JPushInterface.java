// Stand-in for the JPush client SDK's JPushInterface: clears the app's notifications from the tray.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {

    public static void clearAllNotifications(Context context) {
        notificationManager(context).cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        notificationManager(context).cancel(notificationId);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
