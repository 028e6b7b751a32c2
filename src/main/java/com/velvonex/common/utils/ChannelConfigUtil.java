/*
 * Reads app configuration from two sources: a JSON file in the APK assets, parsed into a
 * JSONObject, and one manifest meta-data entry returned as text. The singleton has no other
 * fields, so both methods depend only on their arguments and can be called in any order.
 */
package com.velvonex.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.velvonex.base.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfigUtil {
    private static ChannelConfigUtil mChannelConfig;
    private ChannelConfigUtil() {
    }
    /**
     * The whole method is synchronized on the class, so only one caller at a time reaches the null
     * check and a single instance is created.
     */
    public static synchronized ChannelConfigUtil getInstance() {
        if(mChannelConfig == null){
            synchronized (ChannelConfigUtil.class) {
                mChannelConfig = new ChannelConfigUtil();
            }
        }
        return mChannelConfig;
    }

    public JSONObject getConfigJson(Context context, String name){
        BufferedReader mBufferedReader;
        String line;
        try {

            StringBuilder stringBuilder = new StringBuilder();
            AssetManager assetManager = context.getAssets();
            // Lines are appended without their line breaks, which JSON tolerates because breaks
            // between tokens are only whitespace.
            mBufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(name)));
            try {
                while ((line = mBufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } finally {
                mBufferedReader.close();
            }
            return new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            Log.e("getConfigJson, JSONException. error=" + e.getMessage());
        } catch (IOException e) {
            Log.e("getConfigJson, IOException. error=" + e.getMessage());
        } catch (Exception e) {
            Log.e("getConfigJson, Exception. error=" + e.getMessage());
        }
        // Reached only after a catch has run: a missing asset, a read error or invalid JSON all
        // end here as null once logged, so callers must check the result.
        return null;
    }

    public  String readMeta(Context context, String metaName) {
        String data = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    // If the key is absent, String.valueOf receives null and returns the text
                    // "null"; if the app has no meta-data bundle, the empty string set above is
                    // returned.
                    data = String.valueOf(applicationInfo.metaData.get(metaName));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }
}
