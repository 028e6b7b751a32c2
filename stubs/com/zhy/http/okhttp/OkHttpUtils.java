// Replacement for the okhttputils library (com.zhy.http.okhttp, not served): hands the work on to okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts with okhttp3: post().url(..).addParams(..).build().execute(callback) sends the form
 * in the background and tells the callback on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Collects the url and the form fields of a post. */
    public static class PostFormBuilder {
        private String url;
        private final FormBody.Builder form = new FormBody.Builder();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            form.add(key, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()));
        }
    }

    /** A built post, sent by execute. */
    public static class RequestCall {
        private final Call call;

        RequestCall(Call call) {
            this.call = call;
        }

        /**
         * Unlike okhttputils, a null callback is not swapped for a default one, and the callback
         * gets no onBefore or onAfter calls around the request.
         */
        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The id is always 0 here; okhttputils passes the id set with its
                            // builder's id(), which this builder lacks.
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    final String body;
                    try {
                        if (!response.isSuccessful()) {
                            onFailure(call, new IOException("request failed, code " + response.code()));
                            return;
                        }
                        body = response.body().string();
                    } finally {
                        response.close();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, 0);
                        }
                    });
                }
            });
        }
    }
}
