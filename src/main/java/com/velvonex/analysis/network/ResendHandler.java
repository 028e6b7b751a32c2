package com.velvonex.analysis.network;

import android.content.Context;

import com.velvonex.analysis.util.FileUtil;
import com.velvonex.analysis.util.Log;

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
            // readJsonFromFile deletes the file before returning its text, so a payload that fails
            // to parse is dropped.
            String string = FileUtil.readJsonFromFile(context);
            if(!"".equals(string)){
                try {
                    Log.d("ResendHandler get cache data :" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    RequestContent requestContent = new RequestContent("https://analytics.example/agent/log", jsonObject);
                    Requester.getInstance().sendRequest(context, requestContent);
                    // Waits 5000 ms after each resend; when no cached file is found the loop
                    // repeats without waiting.
                    Thread.sleep(5000);
                } catch (JSONException e) {
                    Log.e(e.toString());
                } catch (InterruptedException e) {
                    Log.e(e.toString());
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
