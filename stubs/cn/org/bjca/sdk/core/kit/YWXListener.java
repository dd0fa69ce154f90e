// Stand-in for the BJCA (YWX) signing SDK's result callback.
package cn.org.bjca.sdk.core.kit;

/**
 * Receives every result of BJCASDK as a JSON string with "status" ("0" is success) and "message".
 */
public interface YWXListener {

    void callback(String result);
}
