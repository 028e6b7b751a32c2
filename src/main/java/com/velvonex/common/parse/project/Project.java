/*
 * Game-facing layer between the public API and a Channel. Apart from init, loginBack, login and
 * pay, every method passes its call straight to the channel. init wraps the caller's listener so
 * that a successful channel init first sets InitManager's flag. loginBack keeps the confirmed user
 * before forwarding, so getUserInfo can answer later without asking the channel. Subclasses
 * implement login and pay themselves.
 */
package com.velvonex.common.parse.project;

import android.app.Activity;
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
import com.velvonex.common.parse.channel.Channel;
import com.velvonex.common.parse.init.InitManager;
import com.velvonex.common.utils.MetaInfo;

/**
 * What ChannelApi calls: a project drives the Channel that ProjectManager gave it and hands it
 * every call and lifecycle event. Login and pay are the project's own.
 */
public abstract class Project {

    /**
     * Assigned by ProjectManager.getProject right after reflective construction, not by a
     * constructor. Every forwarding method dereferences it, so a Project built any other way
     * throws NullPointerException until this is set.
     */
    protected Channel mChannel;

    private UserInfo mUserInfo;

    /**
     * Initialises the channel; once it reports success, the init state is set and the listener
     * told. A failure goes to the listener as it came.
     */
    public void init(Activity activity, final CallBackListener<String> initListener) {
        // The caller's listener is wrapped rather than passed on, so the init flag is set before
        // the game hears of success. initListener must not be null, since both paths call it.
        mChannel.init(activity, new CallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
                // Set before notifying, so a login or pay started from inside onSuccess already
                // sees the SDK as initialised.
                InitManager.getInstance().setInitState(true);
                initListener.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The flag is left untouched here. It stays false unless an earlier init call had
                // already succeeded.
                initListener.onFailure(code, msg);
            }
        });
    }

    public abstract void login(Activity activity, CallBackListener<LoginInfo> loginInfoCallBackListener);

    public abstract void pay(Activity activity, OrderInfo orderInfo, CallBackListener callBackListener);

    /**
     * Keeps the user that the game's server confirmed and hands it to the channel.
     */
    public void loginBack(Activity activity, UserInfo userInfo) {
        // Stored before the channel call, so the user is kept even if the channel's loginBack
        // throws. Each call replaces the previous user, including with null.
        mUserInfo = userInfo;
        mChannel.loginBack(activity, userInfo);
    }

    /**
     * The user of the last loginBack, or null before one.
     */
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void logout(Activity activity, CallBackListener callBackListener) {
        mChannel.logout(activity, callBackListener);
    }

    public void exit(Activity activity, ExitCallBackLister exitCallBackLister) {
        mChannel.exit(activity, exitCallBackLister);
    }

    public void getPlayInfo(Activity activity, CallBackListener<PlayerBean> callBackListener) {
        mChannel.getPlayInfo(activity, callBackListener);
    }

    public void setLogoutListener(CallBackListener<String> listener) {
        mChannel.setLogoutListener(listener);
    }

    public void setScreenCapturer(CallBackListener screenCapturer) {
        mChannel.setScreenCapturer(screenCapturer);
    }

    public void setScreenImageBack(Activity activity, Bitmap bitmap) {
        mChannel.setScreenImageBack(activity, bitmap);
    }

    public void uploadUserData(Activity activity, UserUploadBean userUploadBean) {
        mChannel.uploadUserData(activity, userUploadBean);
    }

    /**
     * The game, channel and package ids come from the manifest meta-data through MetaInfo, not
     * from the channel or the config asset.
     */
    public String getGameId(Context context) {
        return MetaInfo.getGameId(context);
    }

    public String getChannelId(Context context) {
        return MetaInfo.getChannelId(context);
    }

    public String getPackageId(Context context) {
        return MetaInfo.getPackageId(context);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mChannel.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        mChannel.onStart(activity);
    }

    public void onResume(Activity activity) {
        mChannel.onResume(activity);
    }

    public void onPause(Activity activity) {
        mChannel.onPause(activity);
    }

    public void onStop(Activity activity) {
        mChannel.onStop(activity);
    }

    public void onRestart(Activity activity) {
        mChannel.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        mChannel.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mChannel.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        mChannel.onWindowFocusChanged(activity, hasFocus);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mChannel.onSaveInstanceState(activity, outState);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mChannel.onConfigurationChanged(activity, newConfig);
    }
}
