/*
 * Connects a channel SDK to the aggregation server for init, login and pay. Init runs the parent
 * setup, then device statistics. Login runs the channel login, posts its parameters to the OAUTH
 * endpoint and hands the caller only an authorize code. Pay builds an order request from the
 * stored user info and the caller's order, posts it to the ORDER endpoint, copies the payment
 * number, notify URL and pay parameters from the reply into the order, and only then starts the
 * channel payment. The custom value from login is kept on the instance and sent with each later
 * order.
 */
package com.velvonex.project;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvonex.base.utils.Log;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.config.AppConfig;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.net.HttpCallBack;
import com.velvonex.common.net.HttpUrl;
import com.velvonex.common.net.bean.CpOrderBean;
import com.velvonex.common.net.bean.LoginBackBean;
import com.velvonex.common.net.bean.PaymentBean;
import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.common.parse.init.InitManager;
import com.velvonex.common.parse.project.Project;
import com.velvonex.common.utils.JHDeviceStatistics;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:项目相关
 * <p>
 */
public class JuHeProject extends Project {
    /**
     * Set only when a channel login returns a custom value and never cleared, so a later login
     * without one leaves the earlier value in place for orders.
     */
    private Object mCustom;

    @Override
    public void init(final Activity activity, CallBackListener initListener) {
        super.init(activity, initListener);
        // Runs after the parent init, so statistics start only once base setup has run.
        JHDeviceStatistics.getInstance().setDeviceStatistics(activity);
    }

    @Override
    public void login(final Activity activity, final CallBackListener<LoginInfo> loginInfoCallBackListener) {
        Log.d("JuHeProject login");
        // When init has not completed, a toast is shown and the listener is never called, so the
        // caller gets neither success nor failure.
        if (!InitManager.getInstance().getInitState()) {
            Toast.makeText(activity, "请先初始化", Toast.LENGTH_SHORT).show();
            return;
        }

        mChannel.login(activity, new CallBackListener<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                /*
                将渠道sdk登录后的参数提交到聚合登录服务器
                */
                Map mParamMap = new TreeMap();
                // A TreeMap iterates its keys in sorted order, here custom before login_params.
                mParamMap.put("login_params", loginInfo.getLoginParams());

                if (loginInfo.getCustom() != null) {
                    mParamMap.put("custom", loginInfo.getCustom());
                    mCustom = loginInfo.getCustom();
                }
                // Only after the channel login succeeds are its parameters sent here; the server's
                // answer decides the result passed to the caller.
                HttpUrl.doJsonPost(activity, AppConfig.URL.OAUTH, mParamMap, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(object.toString(), LoginBean.class);
                        LoginInfo info = new LoginInfo();
                        // Only the authorize code is passed on. A reply without content or
                        // velvonex_token fails here.
                        info.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                        loginInfoCallBackListener.onSuccess(info);
                    }

                    @Override
                    public void onFailure(int state, String error) {
                        // Server failures reach the caller with the server's state and message
                        // unchanged.
                        loginInfoCallBackListener.onFailure(state, error);
                    }
                });
            }

            @Override
            public void onFailure(int state, String error) {
                // A failed channel login skips the server call entirely.
                loginInfoCallBackListener.onFailure(state, error);
            }
        });
    }

    @Override
    public void pay(final Activity activity, final OrderInfo orderInfo, final CallBackListener callBackListener) {
        Log.d("JuHeProject pay");
        if (!InitManager.getInstance().getInitState()) {
            Toast.makeText(activity, "请先初始化", Toast.LENGTH_SHORT).show();
            return;
        }

        // This changes the caller's own OrderInfo, and the same object is later handed to the
        // channel.
        orderInfo.setPayType("channel");                     //上传充值方式，sdk固定channel


        Map mParamMap = new TreeMap();
        //user
        LoginBackBean.ContentEntity.Velvonex_tokenEntity velvonexTokenEntity = new LoginBackBean.ContentEntity.Velvonex_tokenEntity();
        // The access token and user id come from the user info held by the parent class.
        velvonexTokenEntity.setAccessToken(getUserInfo().getAccessToken());

        LoginBackBean.ContentEntity.UserEntity userEntity = new LoginBackBean.ContentEntity.UserEntity();
        userEntity.setUserId(getUserInfo().getUserId());

        //payment
        PaymentBean paymentBean = new PaymentBean();
        // The payment section carries only the pay type.
        paymentBean.setPayType("channel");

        //cp_order
        CpOrderBean cpOrderBean = new CpOrderBean();
        // The flat order fields are regrouped into cp_order with nested product, role and server
        // objects.
        cpOrderBean.setCpOrderNo(orderInfo.getCpOrderNo());
        cpOrderBean.setNotifyUrl(orderInfo.getNotifyUrl());
        cpOrderBean.setCpMoney(orderInfo.getCpMoney());
        cpOrderBean.setCpCurrency(orderInfo.getCpCurrency());
        CpOrderBean.ProductEntity productEntity = new CpOrderBean.ProductEntity();
        productEntity.setProductId(orderInfo.getProductId());
        productEntity.setProductName(orderInfo.getProductName());
        cpOrderBean.setProduct(productEntity);
        CpOrderBean.RoleEntity roleEntity = new CpOrderBean.RoleEntity();
        roleEntity.setRoleId(orderInfo.getRoleId());
        roleEntity.setRoleName(orderInfo.getRoleName());
        cpOrderBean.setRole(roleEntity);
        CpOrderBean.ServerEntity serverEntity = new CpOrderBean.ServerEntity();
        serverEntity.setServerId(orderInfo.getServerId());
        serverEntity.setServerName(orderInfo.getServerName());
        cpOrderBean.setServer(serverEntity);

        // The request body has four sections keyed user, velvonex_token, cp_order and payment, plus
        // custom only when login supplied one.
        mParamMap.put("user", userEntity);
        mParamMap.put("velvonex_token", velvonexTokenEntity);
        mParamMap.put("cp_order", cpOrderBean);
        mParamMap.put("payment", paymentBean);
        if (mCustom != null) {
            mParamMap.put("custom", mCustom);
        }
        HttpUrl.doJsonPost(activity, AppConfig.URL.ORDER, mParamMap, new HttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject json = new JSONObject(object.toString());
                    Gson gson = new Gson();
                    // Serializing a String with Gson wraps it in quotes and escapes it; the result
                    // is used only for the log line.
                    String mData = gson.toJson(object.toString());
                    Log.e("下单返回结果", mData);
                    // The server's payment_no becomes the order number, and notify_url replaces
                    // the URL the caller supplied.
                    orderInfo.setOrderNo(json.getJSONObject("content").getJSONObject("payment").getString("payment_no"));
                    orderInfo.setNotifyUrl(json.getJSONObject("content").getJSONObject("payment").getString("notify_url"));

                    // An empty pay_params array prints as "[]" and leaves the pay parameters
                    // unset. Any other value must be an object; otherwise getJSONObject throws and
                    // the catch reports a failure.
                    if (!json.getJSONObject("content").get("pay_params").toString().equals("[]"))
                        orderInfo.setmPayParams(json.getJSONObject("content").getJSONObject("pay_params").toString());

                    // The channel receives the updated order and the original listener, so it
                    // reports the final payment result.
                    mChannel.pay(activity, orderInfo, callBackListener);
                } catch (JSONException e) {
                    // A malformed reply is logged and reaches callBackListener as a failure.
                    Log.e(e.toString());
                    callBackListener.onFailure(-1, e.toString());
                }
            }

            @Override
            public void onFailure(int state, String error) {
                // A failed order request never reaches the channel.
                callBackListener.onFailure(state, error);
            }
        });
    }
}
