// Stand-in for the JPush client SDK's notification message, as handed to the app's receiver.
package cn.jpush.android.api;

public class NotificationMessage {

    /** Id of the notification in the tray. */
    public int notificationId;
    /** The push's extras, a JSON string. */
    public String notificationExtras;
}
