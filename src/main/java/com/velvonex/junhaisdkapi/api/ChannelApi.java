/*
 * Front for the SDK calls a game makes: a lazily created singleton that forwards Activity
 * lifecycle events and account, payment, exit and role calls to a Project from ProjectManager, and
 * usually also to PluginManager and JHAnalysisCenter. Most non-lifecycle calls are posted with
 * runOnUiThread, so from a background thread they run after the method returns. State links calls:
 * init stores the Activity that setLogoutListener, setLogoutCallback and setScreenCapturer post
 * through, and uploadUserData stores the role bean that logout and onDestroy report.
 */
package com.velvonex.junhaisdkapi.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.velvonex.analysis.JHAnalysisCenter;
import com.velvonex.analysis.model.JHADRole;
import com.velvonex.analysis.model.JHADUser;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.common.bean.LoginBean;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.bean.OrdersBean;
import com.velvonex.common.bean.PlayerBean;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.bean.UserUploadBean;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.interfaces.ExitCallBackLister;
import com.velvonex.common.net.bean.DeviceInfo;
import com.velvonex.common.parse.project.Project;
import com.velvonex.common.parse.project.ProjectManager;
import com.velvonex.common.utils.MetaInfo;
import com.velvonex.common.utils.ObjectUtils;

public class ChannelApi {
    private static volatile ChannelApi mChannelApi;
    private Activity mActivity;
    /**
     * payType from the latest successful payment; it persists across orders and is reused when a
     * later payment fails.
     */
    private  String mPayType;
    private Project project;
    /**
     * Role data from the most recent uploadUserData call; null until then, which makes onDestroy
     * and logout skip their analytics reports.
     */
    private UserUploadBean userUploadBean;

    private ChannelApi() {
        // Fetched once, when the singleton is first created, under the name "project"; every
        // forwarding method uses this same instance.
        project = ProjectManager.getInstance().getProject("project");
    }

    public static ChannelApi getInstance() {
        if (mChannelApi == null) {
            synchronized (ChannelApi.class) {
                if (mChannelApi == null) {
                    mChannelApi = new ChannelApi();
                }
            }
        }
        return mChannelApi;
    }

    /**
     * Lifecycle callbacks reach the project first and then the plugins; onWindowFocusChanged,
     * onSaveInstanceState and onConfigurationChanged below go to the project only.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        project.onCreate(activity, savedInstanceState);
        PluginManager.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        project.onStart(activity);
        PluginManager.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        project.onResume(activity);
        PluginManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        project.onPause(activity);
        PluginManager.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        project.onStop(activity);
        PluginManager.getInstance().onStop(activity);
    }

    public void onRestart(Activity activity) {
        project.onRestart(activity);
        PluginManager.getInstance().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        project.onDestroy(activity);
        PluginManager.getInstance().onDestroy(activity);
        // Exit is reported to analytics only if role data was uploaded during this process; the
        // user id comes from the project's current user info, the role fields from the stored
        // bean.
        if(userUploadBean != null) {
            JHADUser jhadUser = new JHADUser();
            jhadUser.setUserId(project.getUserInfo().getUserId());
            JHADRole jhadRole = new JHADRole();
            jhadRole.setRoleLevel("" + userUploadBean.getRoleLevel());
            jhadRole.setRoleName(userUploadBean.getRoleName());
            jhadRole.setServerId(userUploadBean.getServerId());
            jhadRole.setServerName(userUploadBean.getServerName());
            jhadRole.setRoleId(userUploadBean.getRoleId());
            JHAnalysisCenter.onExit(activity,jhadUser,jhadRole);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        project.onNewIntent(activity, intent);
        PluginManager.getInstance().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        project.onActivityResult(activity, requestCode, resultCode, data);
        PluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        project.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        PluginManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        project.onWindowFocusChanged(activity, hasFocus);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        project.onSaveInstanceState(activity, outState);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        project.onConfigurationChanged(activity, newConfig);
    }

    public void init(Activity activity, final CallBackListener<String> initCallBackListener) {
        // Stored on the caller's thread before the posted work runs, because the listener and
        // capturer setters below post through this Activity and have none to use until init is
        // called.
        this.mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                project.init(activity, initCallBackListener);
                // These ids come from the manifest through MetaInfo, whereas getGameId and the
                // other id getters at the end ask the project.
                JHAnalysisCenter.init(activity,MetaInfo.getGameId(activity),MetaInfo.getChannelId(activity),MetaInfo.getPackageId(activity), DeviceInfo.getGameVersion(activity));
            }
        });
    }

    public void login(final Activity activity, final CallBackListener<LoginInfo> loginInfoCallBackListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                project.login(activity, loginInfoCallBackListener);
            }
        });
    }

    public void loginBack(final Activity activity, final UserInfo userInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                project.loginBack(activity, userInfo);
                // Plugins hear of the login only after the project has handled it.
                PluginManager.getInstance().onLogin(activity, userInfo);
            }
        });
    }

    /**
     * 请使用loginBack(Activity activity,UserInfo userInfo)方法
     *
     * @param activity  activity
     * @param loginBean loginBean
     */
    @Deprecated
    public void loginBack(final Activity activity, final LoginBean loginBean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final UserInfo userInfo = new UserInfo();
                userInfo.setAccessToken(loginBean.getAccessToken());
                userInfo.setExtraData(loginBean.getExtraData());
                userInfo.setUserId(loginBean.getUserId());
                // Already on the UI thread, this nested call runs at once instead of being queued,
                // so the project login and a plugin onLogin with the UserInfo both happen before
                // the map-form onLogin on the next line.
                loginBack(activity, userInfo);
                PluginManager.getInstance().onLogin(activity,StrUtil.objectToMap(userInfo));
            }
        });

    }

    public void logout(final Activity activity, final CallBackListener callBackListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                project.logout(activity, callBackListener);
                // Logout is reported to analytics with the last uploaded role, the same way
                // onDestroy reports exit.
                PluginManager.getInstance().onLogout(activity);
                if(userUploadBean != null) {
                    JHADUser jhadUser = new JHADUser();
                    jhadUser.setUserId(project.getUserInfo().getUserId());
                    JHADRole jhadRole = new JHADRole();
                    jhadRole.setRoleLevel("" + userUploadBean.getRoleLevel());
                    jhadRole.setRoleName(userUploadBean.getRoleName());
                    jhadRole.setServerId(userUploadBean.getServerId());
                    jhadRole.setServerName(userUploadBean.getServerName());
                    jhadRole.setRoleId(userUploadBean.getRoleId());
                    JHAnalysisCenter.onLogoutSuccess(activity, jhadUser, jhadRole);
                }
            }
        });
    }

    public void pay(final Activity activity, final OrderInfo orderInfo, final CallBackListener callBackListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The game's listener is wrapped so plugins learn of every outcome; the game is
                // notified first, then the order is marked and passed to PluginManager.onPay.
                project.pay(activity, orderInfo, new CallBackListener() {
                    @Override
                    public void onSuccess(Object object) {
                        callBackListener.onSuccess(object);
                        orderInfo.setPaySuccess(true);
                        // payType is taken only when the result, converted to a map, has that key;
                        // otherwise it is not set on the order here and mPayType keeps its earlier
                        // value.
                        if (ObjectUtils.objectToMap(object).get("payType")!=null){
                            mPayType = ObjectUtils.objectToMap(object).get("payType").toString();
                            orderInfo.setPayType(mPayType);
                        }
                        PluginManager.getInstance().onPay(activity,orderInfo);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callBackListener.onFailure(code, msg);
                        orderInfo.setPaySuccess(false);
                        // Example: a payment that succeeded with payType "card" leaves mPayType as
                        // "card", so a later failed order is reported with "card"; before any
                        // success, a failed order is reported with an empty string.
                        if (!StrUtil.isEmpty(mPayType)){
                            orderInfo.setPayType(mPayType);
                        }else {
                            orderInfo.setPayType("");
                        }
                        PluginManager.getInstance().onPay(activity,orderInfo);
                    }
                });
            }
        });
    }

    /**
     * 请使用pay(Activity activity, OrderInfo orderInfo,CallBackListener callBackListener)方法
     *
     * @param activity      activity
     * @param ordersBean    订单数据
     * @param callBackListener 回调
     */
    @Deprecated
    public void pay(final Activity activity, final OrdersBean ordersBean, final CallBackListener callBackListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The order is rebuilt from these twelve fields of the old bean and handed to the
                // newer pay method, which adds the plugin reporting; the wrapper listener below
                // only forwards both outcomes to the caller.
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCurrency(ordersBean.getCpCurrency());
                orderInfo.setMoney(ordersBean.getCpMoney());
                orderInfo.setOrderNo(ordersBean.getCpOrderNo());
                orderInfo.setNotifyUrl(ordersBean.getNotifyUrl());
                orderInfo.setPayInfo(ordersBean.getPayInfo());
                orderInfo.setProductId(ordersBean.getProductId());
                orderInfo.setProductName(ordersBean.getProductName());
                orderInfo.setProductCount(ordersBean.getProductCount());
                orderInfo.setRoleId(ordersBean.getRoleId());
                orderInfo.setRoleName(ordersBean.getRoleName());
                orderInfo.setServerId(ordersBean.getServerId());
                orderInfo.setServerName(ordersBean.getServerName());
                pay(activity, orderInfo, new CallBackListener() {
                    @Override
                    public void onSuccess(Object object) {
                        callBackListener.onSuccess(object);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callBackListener.onFailure(code, msg);
                    }
                });
            }
        });
    }

    public void exit(final Activity activity, final ExitCallBackLister exitCallBackLister) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                project.exit(activity, exitCallBackLister);
                // PluginManager.onExit is called as soon as project.exit returns, not from the
                // exit listener, so it does not depend on which of the three outcomes the listener
                // later receives.
                PluginManager.getInstance().onExit(activity);
            }
        });
    }

    /**
     * 请使用 exit(final Activity activity, final ExitCallBackLister exitCallBackLister)方法
     *
     * @param activity           activity
     * @param exitCallBackLister exitCallBackLister
     */
    @Deprecated
    public void exit(final Activity activity, final com.velvonex.junhaisdkapi.listener.ExitCallBackLister exitCallBackLister) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps the new listener's three outcomes onto the old one: exit success to
                // onExitDialogSuccess, cancel to onExitDialogCancel, and no dialog to
                // onNotExitDialog.
                exit(activity, new ExitCallBackLister() {
                    @Override
                    public void onExitSuccess() {
                        exitCallBackLister.onExitDialogSuccess();
                    }

                    @Override
                    public void onExitCancel() {
                        exitCallBackLister.onExitDialogCancel();
                    }

                    @Override
                    public void onNotExitDialog() {
                        exitCallBackLister.onNotExitDialog();
                    }
                });
            }
        });

    }

    public void getPlayInfo(Activity activity, final CallBackListener<PlayerBean> callBackListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The player info reaches the game only through the listener, since the call is
                // posted and the method returns nothing.
                project.getPlayInfo(activity, callBackListener);
            }
        });
    }

    /**
     * 请使用 setLogoutListener(CallBackListener<String> listener) 方法
     *
     */
    @Deprecated
    public void setLogoutCallback(final CallBackListener<String> callback) {
        // Relies on init having stored mActivity; the nested setLogoutListener posts again, which
        // on the UI thread runs at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLogoutListener(callback);
            }
        });
    }

    public void setLogoutListener(final CallBackListener<String> listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                project.setLogoutListener(listener);
            }
        });
    }

    /**
     * Takes its own Activity, so unlike setScreenCapturer it does not depend on init having been
     * called.
     */
    public void setScreenImageBack(Activity activity, final Bitmap bitmap){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                project.setScreenImageBack(activity,bitmap);
            }
        });
    }

    /**
     * Takes no Activity, so like setLogoutListener it depends on init having been called first.
     */
    public void setScreenCapturer(final CallBackListener screenCapturer){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                project.setScreenCapturer(screenCapturer);
            }
        });
    }

    public void uploadUserData(final Activity activity, final UserUploadBean userUploadBean) {
        // Stored on the caller's thread before the post, so an onDestroy that comes after this
        // call reports this role even if the posted work has not run yet.
        this.userUploadBean = userUploadBean;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int action = userUploadBean.getActionType();

                JHADUser jhadUser = new JHADUser();
                jhadUser.setUserId(project.getUserInfo().getUserId());
                JHADRole jhadRole = new JHADRole();
                // The role level is turned into text by string concatenation, so a level of 12 is
                // reported as "12".
                jhadRole.setRoleLevel(""+ userUploadBean.getRoleLevel());
                jhadRole.setRoleName(userUploadBean.getRoleName());
                jhadRole.setServerId(userUploadBean.getServerId());
                jhadRole.setServerName(userUploadBean.getServerName());
                jhadRole.setRoleId(userUploadBean.getRoleId());

                if (action == 1) {// 进入游戏
                    JHAnalysisCenter.onEnterGame(activity, jhadUser, jhadRole);
                } else if (action == 3) {// 角色升级
                    JHAnalysisCenter.onRoleUpdate(activity, jhadUser, jhadRole);
                } else if (action == 2) {// 角色创建
                    JHAnalysisCenter.onCreateRole(activity, jhadUser, jhadRole);
                }
                // Any other action type reports no analytics event; the project still receives
                // this call's bean.
                project.uploadUserData(activity, userUploadBean);
            }
        });
    }

    /**
     * The three id getters are not posted to the UI thread; they return the project's answer
     * directly on the caller's thread.
     */
    public String getGameId(Context context) {
        return project.getGameId(context);
    }

    public String getChannelId(Context context) {
        return project.getChannelId(context);
    }

    public String getPackageId(Context context) {
        return project.getPackageId(context);
    }
}
