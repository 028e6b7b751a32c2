/*
 * Adapts the Channel contract to JHLoginPlugin and JHPayPlugin. init copies channel settings from
 * MetaInfo and the config bean into the JhConfigBean singleton, then starts the login plugin that
 * later calls go through. Login results become a LoginInfo, but an account switch goes to the
 * logout listener instead of the login callback. Payment first creates an order through the login
 * plugin, then hands its pay URL to Alipay or WeChat pay according to the returned pay type.
 */
package com.velvonex.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvonex.base.utils.Log;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.bean.PlayerBean;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.interfaces.ExitCallBackLister;
import com.velvonex.common.parse.channel.Channel;
import com.velvonex.common.utils.MetaInfo;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.commonbean.JhConfigBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginBackUserBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.common.bean.OrdersBean;
import com.velvonex.plugin.jhlogin.interfaces.JHCallBackListener;
import com.velvonex.plugin.jhlogin.ui.pay.OrderBean;
import com.velvonex.plugin.jhpay.JHPayPlugin;
import com.velvonex.plugin.jhpay.interfaces.JHPayCallBackListener;

public class VelvoNexSDK extends Channel {
    /**
     * login's account-switch branch calls this listener, so setLogoutListener has to run before a
     * switch can happen.
     */
    private CallBackListener<String> logoutListener;

    @Override
    protected void initChannel() {
        Log.d(getClass().getSimpleName()+" has init");
    }
    @Override
    public void setLogoutListener(CallBackListener<String> logoutListener) {
        this.logoutListener = logoutListener;
    }
    @Override
    public void init(final Context context, CallBackListener<String> initCallBackListener) {
        Log.d(getClass().getSimpleName()+" init");
        JhConfigBean.getInstance().setChannelId(MetaInfo.getChannelId(context));
        JhConfigBean.getInstance().setRatio(this.getConfigIDBean(context).getRate());
        JhConfigBean.getInstance().setPackageId(MetaInfo.getPackageId(context));
        JhConfigBean.getInstance().setGameId(MetaInfo.getGameId(context));
        JhConfigBean.getInstance().setClientKey(MetaInfo.getClientKey(context));
        JhConfigBean.getInstance().setLogo(MetaInfo.getLogo(context));
        JHLoginPlugin.getInstance().init(context);
        initCallBackListener.onSuccess("初始化成功");
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        // The login plugin receives the same request code and arrays that the superclass handled.
        JHLoginPlugin.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void login(final Context context, final CallBackListener<LoginInfo> loginCallBackListener) {
        Log.d(getClass().getSimpleName() + "login");
        JHLoginPlugin.getInstance().login(context, new JHCallBackListener<LoginInfoBean>() {
            @Override
            public void onSuccess(LoginInfoBean loginInfo) {
                // Only the authorize code is carried into LoginInfo.
                LoginInfo info = new LoginInfo();
                info.setAuthorizeCode(loginInfo.getAuthorizeCode());
                // On an account switch, the static floating menu is hidden if present and the
                // logout listener is told; loginCallBackListener gets nothing for that result.
                if (loginInfo.getSwitchaccount()) {
                    if (JHLoginPlugin.fFloatMenu != null) {
                        JHLoginPlugin.fFloatMenu.hideFloat();
                    }
                    logoutListener.onSuccess("切换账号成功");
                } else {
                    loginCallBackListener.onSuccess(info);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                loginCallBackListener.onFailure(code, msg);
            }
        });


    }

    @Override
    public void logout(final Context context, final CallBackListener logoutCallBackLister) {
        Log.d(getClass().getSimpleName() + " logout");
        // Success always reports a fixed message rather than the plugin's result; failures are
        // logged and passed on with the plugin's own code and message.
        JHLoginPlugin.getInstance().logout(context, new JHCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                logoutCallBackLister.onSuccess("注销账号");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(msg);
                logoutCallBackLister.onFailure(code, msg);
            }
        });
    }

    @Override
    public void loginBack(Context context, UserInfo userInfo) {
        // Builds the nested token-and-user structure the login plugin takes: the access token and
        // the user's extra data (stored as the expiry) form the token entry, and the user id forms
        // the user entry.
        final LoginBackUserBean backBean = new LoginBackUserBean();
        final LoginBackUserBean.ContentEntity contentEntity = new LoginBackUserBean.ContentEntity();
        final LoginBackUserBean.ContentEntity.VelvonexTokenEntity velvonexTokenEntity = new LoginBackUserBean.ContentEntity.VelvonexTokenEntity();
        velvonexTokenEntity.setAccessToken(userInfo.getAccessToken());
        velvonexTokenEntity.setExpire(userInfo.getExtraData());
        contentEntity.setVelvonexToken(velvonexTokenEntity);
        final LoginBackUserBean.ContentEntity.UserEntity userEntity = new LoginBackUserBean.ContentEntity.UserEntity();
        userEntity.setUserId(userInfo.getUserId());
        contentEntity.setUser(userEntity);
        backBean.setContent(contentEntity);
        JHLoginPlugin.getInstance().loginBack(context, backBean);
    }

    @Override
    public void getPlayInfo(Context context, CallBackListener<PlayerBean> callBackListener) {
        // This channel offers no player info, so every call fails with code 105 and an empty
        // message.
        callBackListener.onFailure(105, "");
    }

    @Override
    public void pay(final Context context, OrderInfo order, final CallBackListener payCallBackListener) {
        Log.d(getClass().getSimpleName() + " pay");
        // Copies the order fields into an OrdersBean, which the login plugin uses to create the
        // order.
        OrdersBean ordersBean = new OrdersBean();
        ordersBean.setCpCurrency(order.getCpCurrency());
        ordersBean.setCpMoney(order.getCpMoney());
        ordersBean.setCpOrderNo(order.getCpOrderNo());
        ordersBean.setNotifyUrl(order.getNotifyUrl());
        ordersBean.setPayInfo(order.getPayInfo());
        ordersBean.setPayType(order.getPayType());
        ordersBean.setPayurl(order.getPayUrl());
        ordersBean.setProductCount(order.getProductCount());
        ordersBean.setProductId(order.getProductId());
        ordersBean.setProductName(order.getProductName());
        ordersBean.setRoleId(order.getRoleId());
        ordersBean.setRoleName(order.getRoleName());
        ordersBean.setServerId(order.getServerId());
        ordersBean.setServerName(order.getServerName());
        JHLoginPlugin.getInstance().pay(context, ordersBean, new JHCallBackListener<OrderBean>() {
            @Override
            public void onSuccess(final OrderBean orderBean) {
                // The created order's pay type picks the payment call, and its pay URL is passed
                // on. On success the caller gets the created OrderBean, not the plugin's result.
                // Any payment failure becomes code 1001, whatever the plugin's own code was.
                if (orderBean.getPayType().equals("alipay")) {
                    JHPayPlugin.getInstance().alipay(context, orderBean.getPayurl(), new JHPayCallBackListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            payCallBackListener.onSuccess(orderBean);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            payCallBackListener.onFailure(1001, "支付失败");
                        }
                    });
                } else if (orderBean.getPayType().equals("wechat")) {
                    JHPayPlugin.getInstance().wechatpay(context, orderBean.getPayurl(), new JHPayCallBackListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            payCallBackListener.onSuccess(orderBean);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            payCallBackListener.onFailure(1001, "支付失败");
                        }
                    });
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // If the order cannot be created, the plugin's code and message are passed through
                // unchanged.
                payCallBackListener.onFailure(code, msg);
            }
        });

    }



    @Override
    public void exit(Context context, ExitCallBackLister exitCallBackLister) {
        Log.d(getClass().getSimpleName() + " exit");
        // Answers through onNotExitDialog at once, without calling either plugin.
        exitCallBackLister.onNotExitDialog();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Activity results go only to the login plugin; the superclass is not called here.
        JHLoginPlugin.getInstance().onActivityResult(context,requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        // The superclass runs first, then the plugin's onCreate, which takes no context.
        JHLoginPlugin.getInstance().onCreate();
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        JHLoginPlugin.getInstance().onStop(context);
    }

    @Override
    public void onResume(Context context) {
        // Only the superclass runs; neither plugin gets a resume call.
        super.onResume(context);

    }
}
