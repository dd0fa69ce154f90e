// Stands in for OkGo's base Request (com.lzy.okgo.request.base): builds the OkHttp call and drives the callback.
package com.lzy.okgo.request.base;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, File> files = new LinkedHashMap<>();
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        if (httpParams != null) {
            params.urlParamsMap.putAll(httpParams.urlParamsMap);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * Sends the request. onStart runs on the main thread first; convertResponse runs on OkHttp's
     * worker thread; onSuccess or onError, then onFinish, are posted to the main thread.
     */
    @SuppressWarnings("unchecked")
    public void execute(final AbsCallback<T> callback) {
        HttpUtils.runOnUiThread(() -> callback.onStart((Request<T, ? extends Request>) this));
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).post(body(callback)).tag(tag);
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(callback, -1, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                if (!response.isSuccessful()) {
                    response.close();
                    fail(callback, code, new IllegalStateException("HTTP " + code + " " + url));
                    return;
                }
                final T result;
                try {
                    result = callback.convertResponse(response);
                } catch (Throwable t) {
                    response.close();
                    fail(callback, code, t);
                    return;
                }
                HttpUtils.runOnUiThread(() -> {
                    callback.onSuccess(new Response<>(result, code));
                    callback.onFinish();
                });
            }
        });
    }

    /** Sends the request on the calling thread and returns OkHttp's response. */
    public okhttp3.Response execute() throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).post(body(null)).tag(tag);
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute();
    }

    private void fail(AbsCallback<T> callback, int code, Throwable t) {
        Log.w("OkGo", url + " failed", t);
        HttpUtils.runOnUiThread(() -> {
            // In this stub the error Response holds only the status code and a null body, and the
            // Throwable is only logged, unlike OkGo, whose error Response also carries the
            // exception through getException().
            callback.onError(new Response<>(null, code));
            callback.onFinish();
        });
    }

    private RequestBody body(final AbsCallback<T> callback) {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(e.getValue().getName());
            multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), e.getValue()));
        }
        return new ProgressBody(multipart.build(), callback);
    }

    /** Reports upload progress to the callback on the main thread, once per whole percent. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final AbsCallback<?> callback;

        ProgressBody(RequestBody body, AbsCallback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long percent = total <= 0 ? 0 : written * 100 / total;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final Progress progress = new Progress(written, total);
                        HttpUtils.runOnUiThread(() -> callback.uploadProgress(progress));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
