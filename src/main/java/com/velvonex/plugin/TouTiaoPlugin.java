/*
 * Forwards app lifecycle, payment and login events from the plugin framework to the TeaAgent
 * analytics library. init has to run first: it builds the TeaAgent config from three manifest
 * meta-data entries read through ChannelConfigUtil. The later calls report resume, pause, purchase
 * and register events. getInstance hands out one lazily created shared instance.
 */
package com.velvonex.plugin;

import android.content.Context;

import com.velvonex.base.plugin.Plugin;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.util.ChannelConfigUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

public class TouTiaoPlugin extends Plugin {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TouTiaoPlugin mTiaoPlugin;

    @Override
    protected synchronized void initPlugin() {
        super.initPlugin();
        Log.d("init " + this.getClass().getSimpleName());
    }

    public static TouTiaoPlugin getInstance() {
        if (mTiaoPlugin == null) {
            synchronized (TouTiaoPlugin.class) {
                if (mTiaoPlugin == null) {
                    mTiaoPlugin = new TouTiaoPlugin();
                }
            }
        }
        return mTiaoPlugin;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        Log.d("TouTiao init");
        // Integer.valueOf on the JH_TOUTIAO_AID value throws NumberFormatException if the text
        // read is not a decimal integer, and init then stops before TeaAgent is set up.
        TeaAgent.init(TeaConfigBuilder.create(context)
                .setAppName(ChannelConfigUtil.getInstance().readMeta(context, "JH_TOUTIAO_APP_NAME"))
                .setChannel(ChannelConfigUtil.getInstance().readMeta(context, "JH_TOUTIAO_CHANNEL"))
                .setAid(Integer.valueOf(ChannelConfigUtil.getInstance().readMeta(context, "JH_TOUTIAO_AID")))
                .createTeaConfig());
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        Log.d("TouTiao onResume");
        TeaAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        Log.d("TouTiao onPause");
        TeaAgent.onPause(context);
    }

    @Override
    public void onRegister(Context context) {
        super.onRegister(context);
    }

    @Override
    public void onPay(Context context, Object obj) {
        super.onPay(context, obj);
        Log.d("TouTiao onPay" + StrUtil.objectToMap(obj).toString());
        // Each argument converts obj to a map again and reads one key. A missing key makes
        // toString throw NullPointerException, and productCount and money must be integer text.
        // money is divided by 100 with integer division, so 1999 becomes 19 and the remainder is
        // dropped.
        EventUtils.setPurchase(
                StrUtil.objectToMap(obj).get("payInfo").toString(),
                StrUtil.objectToMap(obj).get("productName").toString(),
                StrUtil.objectToMap(obj).get("productId").toString(),
                Integer.valueOf(StrUtil.objectToMap(obj).get("productCount").toString()),
                StrUtil.objectToMap(obj).get("payType").toString(),
                StrUtil.objectToMap(obj).get("currency").toString(),
                Boolean.valueOf(StrUtil.objectToMap(obj).get("paySuccess").toString()),
                Integer.valueOf(StrUtil.objectToMap(obj).get("money").toString()) / 100
        );
    }

    @Override
    public void onLogin(Context context, Object obj) {
        super.onLogin(context, obj);
        Log.d("TouTiao onLogin");
        EventUtils.setRegister("UNKNOWN", true);
    }

}
