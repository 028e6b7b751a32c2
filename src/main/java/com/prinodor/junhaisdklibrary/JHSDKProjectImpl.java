/*
 * Adapts a channel SDK reached through ChannelInterface to the shared Project base class, so game
 * code uses one API for init, login, pay, role reporting, spend reporting, exit and Activity
 * lifecycle events. Each channel result arrives in IDispatcherCb.onFinished as an int code plus a
 * JSONObject, and is turned into an LWCallBackListener call that carries this class's own messages
 * and failure codes. The account listener stored by setAccountCallBackLister is shared by login,
 * logout and the channel's logout hook, so it has to be set before any of them run. The user ID
 * stored by initUserInfo is read later by ingotConsumption, and the lifecycle methods only log and
 * forward to the matching ChannelInterface call.
 */
package com.prinodor.junhaisdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.ijunhai.sdk.common.util.SdkInfo;
import com.loopj.android.http.RequestParams;
import com.prinodor.baselibrary.bean.LWConstants;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.project.Project;
import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.baselibrary.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.cbinding.AccountActionListener;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

@Keep
public class JHSDKProjectImpl extends Project {

    /**
     * Log tag built from the runtime class's canonical name, so every log line from this adapter
     * shares one tag.
     */
    private final String TAG = this.getClass().getCanonicalName();
    /**
     * Set only by initUserInfo and read only by ingotConsumption, which sends the literal string
     * "null" while it is still unset.
     */
    private String mUserID;
    /**
     * Receives the login result and both kinds of logout notice; logout success is reported
     * through onFailure with code 104, not through onSuccess.
     */
    private LWCallBackListener accountCallBackLister;
    private String userCode;
    /**
     * volatile makes the double-checked locking in getInstance correct: without it another thread
     * could see a reference to an object whose constructor has not finished.
     */
    private static volatile JHSDKProjectImpl INSTANCE;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private JHSDKProjectImpl() {
    }

    /**
     * Double-checked locking. The first null test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static JHSDKProjectImpl getInstance() {
        if (INSTANCE == null) {
            synchronized(JHSDKProjectImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JHSDKProjectImpl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * This getter and the three after it all return null, so callers get no channel or project
     * identity from this class.
     */
    @Override
    public String getChannelID() {
         return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getProjectID() {
        return null;
    }

    @Override
    public String getProjectName() {
        return null;
    }

    /**
     * Nothing to set up at application level for this channel.
     */
    @Override
    public void initApplication(Application application) {

    }

    /**
     * Only retCode 0 counts as success; every other code is reported as failure 99. A null
     * listener is allowed and simply receives nothing.
     */
    @Override
    public void init(final Activity activity, final LWCallBackListener initCallBackListener) {
        try {
            Log.d(TAG, "君海SDK.init(activity,true,  new IDispatcherCb())");
            // The literal true is passed straight to the channel's init and is not read anywhere
            // else in this class.
            ChannelInterface.init(activity, true, new IDispatcherCb() {
                @Override
                public void onFinished(int retCode, JSONObject jsonObject) {
                    if (retCode == 0) {
                        if (initCallBackListener != null) {
                            initCallBackListener.onSuccess("初始化成功");
                        }
                    } else {
                        if (initCallBackListener != null) {
                            initCallBackListener.onFailure(99, "初始化失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces any earlier listener; the activity argument is ignored.
     */
    @Override
    public void setAccountCallBackLister(Activity activity, LWCallBackListener accountCallBackLister) {
        this.accountCallBackLister = accountCallBackLister;

    }

    /**
     * paramMap is ignored; all login data comes from the channel's callback and from app
     * meta-data.
     */
    @Override
    public void login(final Activity activity, HashMap<String, Object> paramMap) {
        try {
            Log.d(TAG, "君海SDK.login(activity, new IDispatcherCb())");
            ChannelInterface.login(activity, new IDispatcherCb() {
                @Override
                public void onFinished(int retCode, JSONObject jsonObject) {
                    // Success path: the channel's uid, session_id and related fields are
                    // repackaged into the JSON string handed to the account listener.
                    if (retCode == 0) {
                        try {
                            RequestParams loginParams = new RequestParams();
                            loginParams.put("uid", (String) jsonObject.get("uid"));
                            loginParams.put("user_name", (String) jsonObject.get("user_name"));
                            loginParams.put("session_id", (String) jsonObject.get("session_id"));
                            loginParams.put("channel_id", ChannelInterface.getChannelID());
                            loginParams.put("game_channel_id", ChannelInterface.getGameChannelId());
                            loginParams.put("game_id", SdkInfo.getInstance().getGameId());
                            loginParams.put("others", (String) jsonObject.get("others"));
                            String xxGameId = Utils.getMetaData(activity, "XX_GAME_ID");
                            String xxGameSecret = Utils.getMetaData(activity, "XX_GAME_SECRET");
                            String channelId = Utils.getMetaData(activity, "J_CHANNEL_ID");
                            // ext_info nests the channel IDs, game ID, uid and session_id inside
                            // the login result, for whoever consumes that JSON.
                            JSONObject extInfo = new JSONObject();
                            extInfo.put("channel_id", ChannelInterface.getChannelID());
                            extInfo.put("game_channel_id", ChannelInterface.getGameChannelId());
                            extInfo.put("game_id", SdkInfo.getInstance().getGameId());
                            extInfo.put("uid", jsonObject.get("uid"));
                            extInfo.put("session_id", jsonObject.get("session_id"));

                            // The channel's session_id is passed on as authorize_code. The result
                            // looks like {"authorize_code":…, "xx_game_id":…, "xx_game_secret":…,
                            // "channel":…, "ext_info":{…}} and is delivered to onSuccess as a
                            // string.
                            JSONObject loginResult = new JSONObject();
                            loginResult.put("authorize_code", jsonObject.get("session_id"));
                            loginResult.put("xx_game_id", xxGameId);
                            loginResult.put("xx_game_secret", xxGameSecret);
                            loginResult.put("channel", channelId);
                            loginResult.put("ext_info", extInfo);
                            accountCallBackLister.onSuccess(loginResult.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            accountCallBackLister.onFailure(102, e.getMessage());
                        }

                    } else {
                        // Uses the same code 102 as the exception path, so the listener can tell a
                        // channel refusal apart only by its message.
                        accountCallBackLister.onFailure(102, "登录失败");
                    }

                }
            }, new AccountActionListener() {
                // A logout started by the channel itself is reported with code 104, the same code
                // logout() uses for a successful logout, so the listener handles both alike.
                @Override
                public void onAccountLogout() {
                    accountCallBackLister.onFailure(104, "登出成功");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 切换角色,若无此功能则不需重写
     */
    @Override
    public void switchRoles(Activity activity) {

    }
    /**
     * 切换账号 此方法用于登出当前账号使用户重新登录操作。只用于登出账号,不会退出游戏
     */
    @Override
    public void switchAccount(Activity activity) {
        // Switching account is just a logout here, so the account listener sees the same 104 or
        // 110 result as a direct logout.
        logout(activity);
    }
    /**
     * 登出
     */
    @Override
    public void logout(final Activity activity) {
        Log.d(TAG, "君海SDK.logout(activity, new IDispatcherCb())");
        // Unlike login, this call has no try/catch, so an exception from ChannelInterface.logout
        // reaches the caller.
        ChannelInterface.logout(activity, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                // Only retCode 22 counts as a successful logout (reported as 104); every other
                // code becomes 110.
                if (22 == retCode) {
                    accountCallBackLister.onFailure(104, "登出成功");
                } else {
                    accountCallBackLister.onFailure(110, "登出失败");
                }
            }
        });
    }

    /**
     * userId is kept for ingotConsumption, loginRsp goes to the channel unchanged, and userToken
     * is not used.
     */
    @Override
    public void initUserInfo(String loginRsp, String userId, String userToken) {
        mUserID = userId;
        Log.d(TAG, "君海SDK.onLoginRsp(token)");
        ChannelInterface.onLoginRsp(loginRsp);
    }

    @Override
    public void pay(Activity activity, final HashMap<String, Object> payMap,final LWCallBackListener payCallBackListener) {
        // With a null activity or payMap, pay does nothing. The channel's result reaches
        // payCallBackListener: 0 as success, any other result as a failure with that code.
        if (activity != null&& payMap != null) {
            LogUtils.d(TAG, "pay>>>>payMap" + payMap.toString());
            // The order ID sent to the channel joins the game's trade number and the XX_GAME_ID
            // meta-data with a double underscore: cp_trade_no "A123" and game ID "77" give
            // "A123__77".
            String gameID = Utils.getMetaData(activity, "XX_GAME_ID");
            // String.valueOf turns a missing map entry into the text "null" rather than a null
            // reference; the same holds for every string field set below.
            String tradeNo = String.valueOf(payMap.get("cp_trade_no"));

            PayParam payParam = new PayParam();
            // total_fee must hold an integer in text form. A missing key becomes "null" and a
            // value like "6.5" fails; either throws NumberFormatException out of pay before buy is
            // called.
            payParam.setRealPayMoney(Integer.parseInt(String.valueOf(payMap.get("total_fee"))));
            payParam.setOrderId(tradeNo+"__"+gameID);
            payParam.setRoleId(String.valueOf(payMap.get("app_role_id")));
            payParam.setRoleName(String.valueOf(payMap.get("app_role_name")));
            payParam.setServerId(String.valueOf(payMap.get("server_id")));
            payParam.setProductID(String.valueOf(payMap.get("product_id")));
            // product_number follows the same integer rule as total_fee.
            payParam.setProductCount(Integer.parseInt(String.valueOf(payMap.get("product_number"))));
            payParam.setProductName(String.valueOf(payMap.get("product")));
            payParam.setPayInfo(String.valueOf(payMap.get("body")));
            payParam.setNotifyUrl(String.valueOf(payMap.get("notify_url")));
            Log.d(TAG, "君海SDK.buy(activity,payParam, new IDispatcherCb())");
            ChannelInterface.buy(activity, payParam, new IDispatcherCb() {
                @Override
                public void onFinished(int retCode, JSONObject jsonObject) {
                    if (retCode == 0 ){
                        Log.i(TAG, "sdk返回支付成功");
                        // The success callback receives the channel's JSONObject itself, whereas
                        // login passes a JSON string.
                        payCallBackListener.onSuccess(jsonObject);
                    } else {
                        Log.i(TAG, "sdk返回支付失败");
                        // The channel's own non-zero code is passed through unchanged as the
                        // failure code.
                        payCallBackListener.onFailure(retCode, "sdk返回支付失败");
                    }
                }
            });
            // Logs the parameters after handing them to buy, whatever the purchase outcome turns
            // out to be.
            LogUtils.d(TAG, "pay>>>>payInfo" + payParam.toString());
        }
    }

    /**
     * 显示悬浮框,此渠道无需处理
     */
    @Override
    public void showFloatView(Activity activity) {

    }

    /**
     * 隐藏悬浮框,此渠道无需处理
     */
    @Override
    public void dismissFloatView(Activity activity) {

    }

    /**
     * 上传用户数据
     */
    @Override
    public void reportData(final Activity activity, final HashMap<String, String> dataMap) {
        // A null activity or dataMap makes reportData do nothing.
        if (activity != null && dataMap != null) {
            LogUtils.d(TAG, "reportData>>>>dataMap" + dataMap.toString());
            UserUploadParam userParam = new UserUploadParam();
            userParam.setServerId(dataMap.get("server_id"));
            userParam.setServerName(dataMap.get("server_name"));
            userParam.setRoleId(dataMap.get("role_id"));
            userParam.setRoleName(dataMap.get("role_name"));
            // A missing level is treated as 0, but non-numeric text throws NumberFormatException
            // to the caller; vip_level on the next lines behaves the same way.
            userParam.setRoleLevel(Integer.parseInt(dataMap.get("level") == null ? "0" : dataMap.get("level")));
            userParam.setPartyName(dataMap.get("guild"));
            userParam.setVipLevel(Integer.parseInt(dataMap.get("vip_level") == null ? "0" : dataMap.get("vip_level")));
            // balance is more lenient than level: a missing or unparsable value leaves it at 0 and
            // only prints the stack trace.
            int balance = 0;
            if (dataMap.get("balance") != null) {
                try {
                    balance = Integer.parseInt(dataMap.get("balance"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            userParam.setBalance(balance);
            // Career level is always sent as 0.
            userParam.setCareer_level(0);
            String roleCreateTime = dataMap.get("role_create_time");
            // A null or empty creation time is sent as -1. Text longer than 10 characters keeps
            // only its first 10, so "12345678901234" becomes 1234567890; non-numeric text throws
            // NumberFormatException.
            if (TextUtils.isEmpty(roleCreateTime)) {
                userParam.setRoleCreateTime(-1L);
            } else {
                if (roleCreateTime.length() > 10) {
                    userParam.setRoleCreateTime(Long.parseLong(roleCreateTime.substring(0, 10)));
                } else {
                    userParam.setRoleCreateTime(Long.parseLong(roleCreateTime));
                }
            }
            String roleUpLevelTime = dataMap.get("role_up_level_time");
            // Same rules as the creation time: -1 when empty, first 10 characters when longer.
            if (TextUtils.isEmpty(roleUpLevelTime)) {
                userParam.setRoleUpdateTime(-1L);
            } else {
                if (roleUpLevelTime.length() > 10) {
                    userParam.setRoleUpdateTime(Long.parseLong(roleUpLevelTime.substring(0, 10)));
                } else {
                    userParam.setRoleUpdateTime(Long.parseLong(roleUpLevelTime));
                }
            }

            // report_type has to be present, because equals is called on the value returned by
            // get. Types 1 and 2 are skipped, 3→action 2, 4→1, 5→3, 6→6, and any other value
            // uploads nothing.
            if (dataMap.get("report_type").equals("1") || dataMap.get("report_type").equals("2")) {
                // 类型1、2不上报
            } else if (dataMap.get("report_type").equals("3")) {
                userParam.setActionType(2);
                Log.d(TAG, "uploadUserInfoNew params: " + userParam);
                ChannelInterface.uploadUserData(activity, userParam);
            } else if (dataMap.get("report_type").equals("4")) {
                userParam.setActionType(1);
                Log.d(TAG, "uploadUserInfoNew params: " + userParam);
                ChannelInterface.uploadUserData(activity, userParam);
            } else if (dataMap.get("report_type").equals("5")) {
                userParam.setActionType(3);
                Log.d(TAG, "uploadUserInfoNew params: " + userParam);
                ChannelInterface.uploadUserData(activity, userParam);
            } else if (dataMap.get("report_type").equals("6")) {
                userParam.setActionType(6);
                Log.d(TAG, "uploadUserInfoNew params: " + userParam);
                ChannelInterface.uploadUserData(activity, userParam);
            }
            // These two log lines run whether or not an upload took place.
            LogUtils.d(TAG, "君海SDK..uploadUserData(activity, userParam)");
            LogUtils.d(TAG, "reportData>>>>userParam" + userParam.toString());
        }
    }

    /**
     * Reports a currency spend to LWConstants.URL.INGOT_CONSUMPTION as a form POST. Missing values
     * are replaced by the text "null" or "0", so each parameter gets a string.
     */
    @Override
    public void ingotConsumption(HashMap<String, Object> dataMap) {
        if (dataMap == null) {
            return;
        }
        String gameId = SdkInfo.getInstance().getGameId();
        String channelId = ChannelInterface.getChannelID();
        String gameChannelId = ChannelInterface.getGameChannelId();
        // Falls back to the text "null" while initUserInfo has not yet stored a user ID.
        String uid = mUserID != null ? mUserID : "null";
        String role_id = String.valueOf(dataMap.get("role_id") == null ? "null" : dataMap.get("role_id"));
        String role_name = String.valueOf(dataMap.get("role_name") == null ? "null" : dataMap.get("role_name"));
        String server = String.valueOf(dataMap.get("server_id") == null ? "null" : dataMap.get("server_id"));
        String type = String.valueOf(dataMap.get("type") == null ? "0" : dataMap.get("type"));
        String trade_count = String.valueOf(dataMap.get("trade_count") == null ? "0" : dataMap.get("trade_count"));
        String remain_count = String.valueOf(dataMap.get("remain_count") == null ? "0" : dataMap.get("remain_count"));
        String item_name = String.valueOf(dataMap.get("item_name") == null ? "null" : dataMap.get("item_name"));
        String item_count = String.valueOf(dataMap.get("item_count") == null ? "0" : dataMap.get("item_count"));
        String trade_desc = String.valueOf(dataMap.get("trade_desc") == null ? "null" : dataMap.get("trade_desc"));
        String trade_time = String.valueOf(dataMap.get("trade_time") == null ? "null" : dataMap.get("trade_time"));

        // Asynchronous: execute returns at once, and the outcome only reaches the StringCallback
        // below, which logs but tells the caller nothing.
        OkHttpUtils
                .post()
                .url(LWConstants.URL.INGOT_CONSUMPTION)
                .addParams("game_id", gameId)
                .addParams("channel_id", channelId)
                .addParams("game_channel_id", gameChannelId)
                .addParams("user_id", uid)
                .addParams("role_id", role_id)
                .addParams("role_name", role_name)
                .addParams("server", server)
                .addParams("type", type)
                .addParams("trade_count", trade_count)
                .addParams("remain_count", remain_count)
                .addParams("item_name", item_name)
                .addParams("item_count", item_count)
                .addParams("trade_desc", trade_desc)
                .addParams("trade_time", trade_time)
                .addParams("ext_channel_id", "69")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.d(TAG, "元宝消耗接口返回：" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Only ret == 1 is logged as success; any other ret, and any JSON
                            // parse error, is silently ignored apart from logging.
                            if (jsonObject.optInt("ret") == 1) {
                                LogUtils.d(TAG, "元宝消耗接口返回操作成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 退出游戏
     */
    @Override
    public void exit(final Activity activity) {
        Log.d(TAG, "君海SDK.exit(activity, new IDispatcherCb())");
        ChannelInterface.exit(activity, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                // Codes other than 25 and 26 do nothing, so the game keeps running.
                switch (retCode) {
                    case 25:
                        Log.d(TAG, "channel has exit ui");
                        // content defaults to 33 when absent, and 33 means the app stays open; any
                        // other value ends it.
                        int isDialog = jsonObject.optInt("content", 33);
                        if (isDialog != 33) {
                            // Finishes the activity, then kills the process. System.exit(0) only
                            // runs if killProcess has not already ended the process.
                            activity.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                        break;

                    // For code 26 this class shows its own confirm dialog: the positive button
                    // only dismisses it, and the negative button ends the app the same way as case
                    // 25.
                    case 26:
                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        activity.finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                    }
                                }).setMessage("是否确定要退出游戏吗?").create();
                        dialog.show();
                        break;
                }
            }
        });
    }



    @Override
    public void startSplashFragment(final Activity activity, boolean flag) {

    }
    /***
     *
     * 接入渠道方项目的生命周期回调Project Base Api
     *
     */
    @Override
    public void onBackPressed(Activity activity) {
        // The back key goes through the same exit flow as an explicit exit call.
        exit(activity);
    }

    /**
     * Like the lifecycle methods after it, this only logs and forwards. The channel SDK sees an
     * event only if the host Activity calls the matching method here.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "君海SDK.onCreate(activity)");
        ChannelInterface.onCreate(activity);
    }
    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "君海SDK.onStart(activity)");
        ChannelInterface.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "君海SDK.onResume(activity)");
        ChannelInterface.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "君海SDK.onPause(activity)");
        ChannelInterface.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "君海SDK.onStop(activity)");
        ChannelInterface.onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "君海SDK.onRestart(activity)");
        ChannelInterface.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "君海SDK.onDestroy(activity)");
        ChannelInterface.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "君海SDK.onNewIntent(intent)");
        ChannelInterface.onNewIntent(activity, intent);
    }

    /**
     * requestCode, resultCode and data are forwarded unchanged so the channel can match results to
     * its own requests.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, " 君海SDK.onActivityResult(activity, requestCode, resultCode, intent)");
        ChannelInterface.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, " 君海SDK.onRequestPermissionsResult(activity, i, strings, ints)");
        ChannelInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, " 君海SDK.onSaveInstanceState(activity, bundle)");
        ChannelInterface.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, " 君海SDK.onConfigurationChanged(activity, configuration)");
        ChannelInterface.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, " 君海SDK.onWindowFocusChanged(hasFocus)");
        ChannelInterface.onWindowFocusChanged(activity, hasFocus);
    }


}
