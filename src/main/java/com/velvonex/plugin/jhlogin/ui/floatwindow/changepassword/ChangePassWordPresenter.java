/*
 * Sends the three password requests of the float window: a change using the old password, a
 * request for an SMS code, and a reset using that code. Each method fills a TreeMap with named
 * beans plus the access token and posts it through a new VolleyRequestManager. It parses the body
 * as BaseBean and calls the matching ChangePassWordView method only when ret is 1. Any other ret
 * shows the server msg, and a transport failure shows its own message. The calls are independent,
 * but the view sends the code request before the reset.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetBean;

import java.util.TreeMap;

public class ChangePassWordPresenter extends BasePresenter<ChangePassWordView> {
    private ChangePassWordView mChangePassWordView;

    ChangePassWordPresenter(ChangePassWordView mViews) {
        this.mChangePassWordView = mViews;
    }

    /**
     * 修改密码
     */
    public void getChange(ChangePassWordBean changePassWordBean, VelvonexTokenBean tokenBean) {
        TreeMap<String, Object> params = new TreeMap<>();
        // The keys are the request field names; TreeMap keeps them sorted, so they are iterated
        // alphabetically, e.g. velvonex_token before velvonex_user.
        params.put("velvonex_user", changePassWordBean);
        params.put("velvonex_token", tokenBean);
        new VolleyRequestManager().post("https://api.example/changePassword", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean mBaseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                // ret == 1 is the only success value; the whole bean is passed on so the view can
                // read more from it.
                if (mBaseBean.getRet() == 1) {
                    mChangePassWordView.changePassWord(mBaseBean);
                } else {
                    mChangePassWordView.showError(mBaseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                mChangePassWordView.showError(message);
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getCode(UserBean userBean, VelvonexTokenBean tokenBean, String scene) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userBean);
        params.put("velvonex_token", tokenBean);
        // scene names the purpose of the code; PassWordView passes forget_password.
        params.put("scene", scene);
        new VolleyRequestManager().post("https://api.example/sendCodeV2", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean mBaseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                if (mBaseBean.getRet() == 1) {
                    mChangePassWordView.getCode(mBaseBean);
                } else {
                    mChangePassWordView.showError(mBaseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                mChangePassWordView.showError(message);
            }
        });
    }

    /**
     * 通过手机验证码重置密码
     */
    public void resetPassWord(ForgetBean velvonexUserBean, VelvonexTokenBean tokenBean) {
        TreeMap<String, Object> params = new TreeMap<>();
        // The ForgetBean carries the phone, the code, the hashed new password and the user id.
        params.put("velvonex_user", velvonexUserBean);
        params.put("velvonex_token", tokenBean);
        new VolleyRequestManager().post("https://api.example/resetPassword", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean mBaseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                if (mBaseBean.getRet() == 1) {
                    mChangePassWordView.resetPassWord(mBaseBean);
                } else {
                    mChangePassWordView.showError(mBaseBean.getMsg());
                }
            }

            // errCode is not forwarded, only the message text.
            @Override
            public void onFailure(int errCode, String message) {
                mChangePassWordView.showError(message);
            }
        });
    }
}
