/*
 * Sends the bind, send-code and change-phone requests for the bind panel and reports each outcome
 * to the BindView it was given. Each method puts its beans and strings into a TreeMap, which keeps
 * the keys sorted, and posts it with a new VolleyRequestManager. A success response is parsed with
 * Gson into a BaseBean; ret == 1 calls the matching view callback, any other value calls showError
 * with the bean's message. A network failure calls showError with the failure message.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bind;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

public class BindPresenter extends BasePresenter<BindView> {

    /**
     * Set once in the constructor; every callback from every request goes to this view.
     */
    private BindView bindPhoneView;

    BindPresenter(BindView mViews) {
        bindPhoneView = mViews;
    }

    //绑定手机
    public void bindPhone(UserBean userBean, VelvonexTokenBean velvonexTokenBean) {
        // Calls showLoading before the request; no hideLoading follows on this path.
        bindPhoneView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userBean);
        params.put("velvonex_token", velvonexTokenBean);
        new VolleyRequestManager().post("https://sdk-server.example/bindPhone", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                // The response object is turned into text with toString and parsed as JSON.
                BaseBean mBaseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                // Only ret == 1 counts as success; the message is shown for every other value.
                if (mBaseBean.getRet() == 1) {
                    bindPhoneView.bindPhone(mBaseBean);
                } else {
                    bindPhoneView.showError(mBaseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                bindPhoneView.showError(message);
            }
        });
    }

    //验证码发送
    public void sendCode(MobileBean mobileBean,String type) {
        // No showLoading call here, but onSuccess calls hideLoading.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", mobileBean);
        // The scene string comes from the caller; BindPhoneView passes "bind_phone".
        params.put("scene", type);
        new VolleyRequestManager().post("https://sdk-server.example/sendCode", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                bindPhoneView.hideLoading();
                BaseBean mBaseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                if (mBaseBean.getRet() == 1) {
                    bindPhoneView.sendCode(mBaseBean);
                } else {
                    bindPhoneView.showError(mBaseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                bindPhoneView.showError(message);
            }
        });
    }

    //更改手机
    public void changePhone(UserBean userBean,String unbindVerifyCode,String bindVerifyCode,VelvonexTokenBean
            velvonexTokenBean) {
        // The user and token go in as beans, and both verification codes as plain strings.
        bindPhoneView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userBean);
        params.put("velvonex_token", velvonexTokenBean);
        // Holds the code for the old number, while "bind_verify_code" holds the code for the new
        // number.
        params.put("unbind_verify_code", unbindVerifyCode);
        params.put("bind_verify_code",bindVerifyCode);
        new VolleyRequestManager().post("https://sdk-server.example/changePhone", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean mBaseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                if (mBaseBean.getRet() == 1) {
                    bindPhoneView.changePhone(mBaseBean);
                } else {
                    bindPhoneView.showError(mBaseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                bindPhoneView.showError(message);
            }
        });
    }

}
