// Stand-in for the NetEase IM SDK's async call result; the callback runs on the main looper.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
