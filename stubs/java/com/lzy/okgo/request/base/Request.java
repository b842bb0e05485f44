// Stand-in for OkGo 3.x (not served on Maven Central): a request run on the OkHttp client, calling back on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    /**
     * Stored only: this stub has no cache, while OkGo uses this key for its cached responses.
     */
    protected String cacheKey;
    protected OkHttpClient client;
    protected HttpParams params = new HttpParams();
    protected Headers.Builder headers = new Headers.Builder();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.set(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    /** Builds the OkHttp request from url, params and the builder holding tag and headers. */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    public void execute(final Callback<T> callback) {
        HttpUtils.runOnUiThread(() -> {
            callback.onStart(this);
            Call call;
            try {
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag).headers(headers.build());
                call = (client != null ? client : OkGo.getInstance().getOkHttpClient()).newCall(generateRequest(builder));
            } catch (Throwable t) {
                callback.onError(Response.<T>error(null, null, t));
                callback.onFinish();
                return;
            }
            enqueue(call, callback, 0);
        });
    }

    private void enqueue(Call call, final Callback<T> callback, final int retried) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && retried < OkGo.getInstance().getRetryCount()) {
                    enqueue(call.clone(), callback, retried + 1);
                } else {
                    deliver(callback, Response.<T>error(call, null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    deliver(callback, Response.<T>error(call, response, HttpException.NET_ERROR()));
                    return;
                }
                try {
                    deliver(callback, Response.success(callback.convertResponse(response), call, response));
                } catch (Throwable t) {
                    deliver(callback, Response.<T>error(call, response, t));
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        HttpUtils.runOnUiThread(() -> {
            if (response.getRawCall() != null && response.getRawCall().isCanceled()) return;
            if (response.getException() == null) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
