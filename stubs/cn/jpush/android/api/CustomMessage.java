// Stand-in for the JPush client SDK's custom (in-app, not shown) message, as handed to the app's receiver.
package cn.jpush.android.api;

public class CustomMessage {

    /** The message's extras, a JSON string. */
    public String extra;
}
