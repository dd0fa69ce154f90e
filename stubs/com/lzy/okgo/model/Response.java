// Stands in for OkGo's Response (com.lzy.okgo.model): what convertResponse made of a reply, with the HTTP status.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final int code;

    public Response(T body, int code) {
        this.body = body;
        this.code = code;
    }

    public T body() {
        return body;
    }

    /** HTTP status of the reply, -1 when none came. */
    public int code() {
        return code;
    }
}
