/*
 * Abstract base for a login and payment service. Subclasses supply the account and order
 * operations, which answer through the listeners passed in rather than by return values. The
 * capture, upload and Android lifecycle hooks have empty bodies, so a subclass overrides only the
 * ones it needs. Project forwards Activity callbacks here widened to Context. Config values come
 * from an asset that is read again for each ConfigIDBean.
 */
package com.velvonex.common.parse.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.bean.PlayerBean;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.bean.UserUploadBean;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.interfaces.ExitCallBackLister;
import com.velvonex.common.utils.ChannelConfigUtil;

import org.json.JSONObject;

/**
 * A channel: the login and payment service that a Project drives. The Project hands it every call
 * and lifecycle event; the lifecycle methods do nothing unless a channel overrides them.
 */
public abstract class Channel {

    /**
     * The channel config asset, read by getConfigIDBean.
     */
    public static final String CHANNEL_CONFIG = "jh_channel_config.json";

    /**
     * initChannel runs inside this constructor, before the subclass's field initializers and
     * constructor body have run. An override must not rely on the subclass's own fields being set
     * yet. ProjectManager reaches this constructor through reflective no-arg construction.
     */
    protected Channel() {
        initChannel();
    }

    /**
     * Called once, when the channel is created.
     */
    protected abstract void initChannel();

    /**
     * Project.init relies on onSuccess from this call to mark the SDK as initialised, so an
     * implementation must report success through the listener.
     */
    public abstract void init(Context context, CallBackListener<String> initCallBackListener);

    public abstract void login(Context context, CallBackListener<LoginInfo> loginCallBackListener);

    public abstract void loginBack(Context context, UserInfo userInfo);

    public abstract void logout(Context context, CallBackListener logoutCallBackLister);

    public abstract void pay(Context context, OrderInfo order, CallBackListener payCallBackListener);

    public abstract void exit(Context context, ExitCallBackLister exitCallBackLister);

    public abstract void getPlayInfo(Context context, CallBackListener<PlayerBean> callBackListener);

    public abstract void setLogoutListener(CallBackListener<String> logoutListener);

    public void setScreenCapturer(CallBackListener screenCapturer) {
    }

    public void setScreenImageBack(Context context, Bitmap bitmap) {
    }

    public void uploadUserData(Context context, UserUploadBean userUploadBean) {
    }

    /**
     * The channel config asset's values.
     */
    public ConfigIDBean getConfigIDBean(Context context) {
        // Reads the asset again on every call and returns a fresh bean, because nothing is cached
        // here.
        return new ConfigIDBean(ChannelConfigUtil.getInstance().getConfigJson(context, CHANNEL_CONFIG));
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onStart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(Context context, boolean hasFocus) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    /**
     * The channel config's values: rate, the ratio that the channel's orders carry.
     */
    public static class ConfigIDBean {

        private final String rate;

        /**
         * Package-private, so code outside this package gets a ConfigIDBean through
         * getConfigIDBean.
         */
        ConfigIDBean(JSONObject config) {
            // rate is never null. A null config gives an empty string, and optString also gives an
            // empty string when "rate" is absent, so callers test for emptiness rather than null.
            rate = config == null ? "" : config.optString("rate");
        }

        public String getRate() {
            return rate;
        }
    }
}
