/*
 * Sends one heartbeat: on a worker thread it POSTs the request content's params as a JSON body to
 * its URL, logs the response status and discards it. Errors are only logged, and the task reports
 * nothing back beyond a log line once it ends.
 */
package com.velvonex.analysis.network;

import android.os.AsyncTask;

import com.velvonex.base.utils.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HeartbeatTask extends AsyncTask<Void, Integer, Void> {
    private RequestContent mRequestContent;

    public HeartbeatTask(RequestContent requestContent) {
        this.mRequestContent = requestContent;
    }

    @Override
    protected Void doInBackground(Void... other) {
        HttpURLConnection urlConnection = null;
        try {
            int statusCode;
            Log.d("发送心跳包......");
            Log.e("url = " + mRequestContent.getRequestUrl());
            Log.e("mRequestContent.getParams().toString() = " + mRequestContent.getParams().toString());
            URL url = new URL(mRequestContent.getRequestUrl());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", " application/json");
            urlConnection.setRequestProperty("Accept-Charset", "utf-8");
            urlConnection.setRequestProperty("Connection", "keep-alive");
            // Content-Length is the byte count of the same default-charset encoding written below,
            // e.g. a 42-byte body gives "42".
            urlConnection.setRequestProperty("Content-Length",
                    String.valueOf(mRequestContent.getParams().toString().getBytes().length));
            // Both the connect and the read timeout are 30 s.
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(30000);
            urlConnection.connect();
            OutputStream out = urlConnection.getOutputStream();

            out.write(mRequestContent.getParams().toString().getBytes());
            out.flush();
            out.close();

            // Reading the status code completes the exchange; the value is only logged, so a
            // non-200 reply is neither retried nor cached.
            statusCode = urlConnection.getResponseCode();
            Log.d("发送心跳包 statusCode = " + statusCode);

        } catch (IOException e) {
            Log.e(e.toString());
        } finally {
            if (urlConnection != null) {
                try {
                    // The response stream is closed before disconnect; if getInputStream throws,
                    // as HttpURLConnection does for error statuses, that is logged and disconnect
                    // still runs.
                    urlConnection.getInputStream().close();
                } catch (IOException e) {
                    Log.e(e.toString());
                }
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Log.d("心跳包结束.....");
    }
}
