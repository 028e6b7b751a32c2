/*
 * Polls the cache every 5000 ms and resends what one file holds: each pass reads and deletes a
 * single cached payload, parses it as JSON and submits it through Requester.getInstance() to a
 * fixed endpoint.
 */
package com.velvonex.analysis.network;

import android.content.Context;

import com.velvonex.analysis.util.FileUtil;
import com.velvonex.base.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendHandler implements Runnable{

    private Context context;

    public ResendHandler(Context context){
        this.context = context;
    }

    @Override
    public void run() {

        while (true){
            String cachedJson = FileUtil.readJsonFromFile(context);
            // An empty string means no file or an unreadable one. A payload that fails to parse is
            // dropped, since the read already deleted its file, while one that fails to send is
            // cached again by its request task.
            if(!"".equals(cachedJson)){
                try {
                    Log.d("ResendHandler get cache data :" + cachedJson);
                    JSONObject jsonObject = new JSONObject(cachedJson);
                    RequestContent requestContent = new RequestContent("https://analytics.example/agent/log", jsonObject);
                    Requester.getInstance().sendRequest(context, requestContent);
                } catch (JSONException e) {
                    Log.e(e.toString());
                }
            }
            // Waits 5000 ms after each look at the cache, whether or not a file was found.
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Log.e(e.toString());
                Thread.currentThread().interrupt();
                break;
            }
        }
    }
}
