// Stands in for OkGo's PostRequest (com.lzy.okgo.request): a POST with form or multipart params.
// The builder methods return the raw type, so the app's casts such as (PostRequest<String>) OkGo.post(url).params(...) compile,
// and are declared here too, so that they keep returning PostRequest when called on a raw PostRequest.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public class PostRequest<T> extends Request<T, PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public PostRequest params(HttpParams httpParams) {
        return super.params(httpParams);
    }

    @Override
    public PostRequest params(String key, File file) {
        return super.params(key, file);
    }

    @Override
    public PostRequest tag(Object tag) {
        return super.tag(tag);
    }
}
