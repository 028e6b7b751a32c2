/*
 * POSTs one request content as JSON on a worker thread, retrying through a DelayRetryPolicy, and
 * then hands the outcome back to the requester's dispatcher on the UI thread. Each pass opens a
 * fresh connection. A 200 reply ends the loop, and a malformed URL ends it at once with status -1.
 * Any other IOException, including a non-200 reply, asks the policy to wait and retry. When the
 * final status is not 200, the params are written to the cache directory that ResendHandler polls.
 */
package com.velvonex.analysis.network;

import android.content.Context;
import android.os.AsyncTask;

import com.velvonex.analysis.util.FileUtil;
import com.velvonex.base.utils.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class RequestTask extends AsyncTask<Void, Integer, ResponseComplete> {

    private Context mContext;

    /**
     * Requester
     */
    private Requester mRequester;

    /**
     * 当前支持进行网络请求
     */
    private RequestContent mRequestContent;

    /**
     * 构造方式
     *
     * @param context        上下文
     * @param requester      请求器
     * @param requestContent 数据
     */
    RequestTask(Context context, Requester requester, RequestContent requestContent) {
        mContext = context;
        mRequester = requester;
        mRequestContent = requestContent;
        // Each task owns its policy, so retry counts are not shared between requests; with the
        // defaults, one retry after a 5000 ms wait gives at most two attempts.
        mRetryPolicy = new DelayRetryPolicy();
    }

    /**
     * 重试策略
     */
    private RetryPolicy mRetryPolicy;

    @Override
    protected ResponseComplete doInBackground(Void... other) {
        HttpURLConnection urlConnection;
        ResponseComplete responseComplete;
        while (true) {
            urlConnection = null;
            // Reset on each pass; it stays -1 unless a status was read, so a failure before any
            // reply reaches makeResponseComplete as -1, while a rejected reply keeps its code,
            // e.g. 500.
            int statusCode = -1;
            try {
                Log.d("开始执行网络请求：" + this);
                Log.e("url = " + mRequestContent.getRequestUrl());
                Log.e("mRequestContent.getParams().toString() = "
                        + mRequestContent.getParams().toString());
                URL url = new URL(mRequestContent.getRequestUrl());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", " application/json");
                urlConnection.setRequestProperty("Accept-Charset", "utf-8");
                urlConnection.setRequestProperty("Connection", "keep-alive");
                urlConnection.setRequestProperty("Content-Length",
                        String.valueOf(mRequestContent.getParams().toString().getBytes().length));
                // The read timeout comes from the policy (30000 ms by default), which never
                // changes it between retries.
                urlConnection.setReadTimeout(mRetryPolicy.getCurrentTimeout());
                urlConnection.setConnectTimeout(30000);
                urlConnection.connect();
                OutputStream out = urlConnection.getOutputStream();

                out.write(mRequestContent.getParams().toString().getBytes());
                out.flush();
                out.close();

                Log.d("RequestTask response code = " + urlConnection.getResponseCode());
                statusCode = urlConnection.getResponseCode();
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    // A non-200 reply is turned into an IOException so it takes the same retry
                    // path as a network error.
                    throw new IOException();
                }
                responseComplete = makeResponseComplete(statusCode);
                break;
            } catch (MalformedURLException e) {
                Log.e(e.toString());
                responseComplete = makeResponseComplete(statusCode);
                break;
            } catch (IOException e) {
                try {
                    // Trace with defaults: the first failure makes the count 1, within the limit
                    // of 1, so the policy sleeps 1 × 5000 ms and the loop runs again; the second
                    // failure makes it 2, RetryError is thrown and the loop ends.
                    attemptRetryOnException();
                } catch (RetryError retryError) {
                    responseComplete = makeResponseComplete(statusCode);
                    break;
                }
                Log.e(e.toString());
            } finally {
                if (urlConnection != null) {
                    try {
                        urlConnection.getInputStream().close();
                    } catch (IOException e) {
                        Log.e(e.toString());
                    }
                    urlConnection.disconnect();
                }
            }
        }
        return responseComplete;
    }

    /**
     * 生成响应封装包
     *
     * @param statusCode http状态码
     * @return 响应封装包
     */
    private ResponseComplete makeResponseComplete(int statusCode) {
        ResponseComplete responseComplete = new ResponseComplete();
        responseComplete.setRequestContent(mRequestContent);
        responseComplete.setStatusCode(statusCode);
        return responseComplete;
    }

    /**
     * 重试
     */
    private void attemptRetryOnException() throws RetryError {
        mRetryPolicy.retry();
    }

    @Override
    protected void onPostExecute(ResponseComplete responseComplete) {
        Log.d("RequestTask onPostExecute, status = " + responseComplete.getStatusCode());
        // The dispatcher is told this task finished before any cache write, whatever the status.
        mRequester.getDispatcher().finished(this);
        // Any non-200 outcome, including -1, saves the params in a new cache file for later
        // resending.
        if (responseComplete.getStatusCode() != HttpURLConnection.HTTP_OK) {
            boolean result = FileUtil.writeJsonToFile(mContext, responseComplete.getRequestContent().getParams().toString());
            if (result) {
                Log.d("writeJsonToFile success");
            } else {
                Log.d("writeJsonToFile fail");

            }
        }
    }
}
