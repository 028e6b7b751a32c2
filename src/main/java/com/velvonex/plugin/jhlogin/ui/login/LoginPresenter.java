/*
 * Drives the login screen's network calls. Each public method shows the view's loading state, puts
 * its argument into a TreeMap and posts it to one server endpoint through a new
 * VolleyRequestManager. Every response callback first hides loading and then reads the body as
 * BaseBean: a ret of 1 is success, and any other value shows the server's msg. On a successful
 * register or login, the body is parsed again as LoginBean and the view is told. The authorize
 * code from the token is then wrapped in a LoginInfoBean and passed to Delegate.loginListener.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * The view that every callback reports to. It is set once in the constructor, so it must be
     * non-null before any request is made.
     */
    private LoginView mLoginView;

    public LoginPresenter(LoginView loginView) {
        mLoginView = loginView;
    }

    /**
     * Registers by phone under the key velvonex_user. Unlike the two login methods, it builds the
     * LoginInfoBean before calling registPhone, but the view and Delegate.loginListener are still
     * both notified in the same callback.
     */
    public void phoneRegister(PhoneBean phoneBean) {
        mLoginView.showLoading();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("velvonex_user", phoneBean);
        new VolleyRequestManager().post("https://sdk-server.example/phoneRegister", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                mLoginView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                // The body is decoded twice: BaseBean is enough to read ret and msg, and only a
                // ret of 1 leads to the fuller LoginBean parse. For example, a body with ret 0 and
                // a msg goes straight to showError, and no listener fires.
                if (baseBean.getRet() == 1) {
                    LoginBean loginBean = new Gson().fromJson(obj.toString(), LoginBean.class);
                    LoginInfoBean loginInfoBean = new LoginInfoBean();
                    // Content and token are read without null checks, so a ret 1 body must carry
                    // both. Delegate.loginListener is a static hook that must be assigned before
                    // this runs.
                    loginInfoBean.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                    mLoginView.registPhone(loginBean);
                    Delegate.loginListener.onSuccess(loginInfoBean);
                } else {
                    mLoginView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                mLoginView.hideLoading();
                mLoginView.showError(error);
            }
        });
    }


    /**
     * Requests a verification code. The mobile bean goes under the key user, not velvonex_user as
     * in the other calls, and scene is passed through unchanged. Success only forwards the
     * BaseBean to the view; the login listener is not involved.
     */
    public void sendCode(MobileBean mobileBean, String scene) {
        mLoginView.showLoading();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("user", mobileBean);
        param.put("scene", scene);
        new VolleyRequestManager().post("https://sdk-server.example/sendCode", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                mLoginView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    mLoginView.sendCode(baseBean);
                } else {
                    mLoginView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                mLoginView.hideLoading();
                mLoginView.showError(error);
            }
        });
    }


    /**
     * Phone login uses the same request shape as phoneRegister, but the view's loginPhone is
     * called before the LoginInfoBean is built.
     */
    public void phoneLogin(PhoneBean phoneBean) {
        mLoginView.showLoading();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("velvonex_user", phoneBean);
        new VolleyRequestManager().post("https://sdk-server.example/phoneLogin", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                mLoginView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    LoginBean loginBean = new Gson().fromJson(obj.toString(), LoginBean.class);
                    mLoginView.loginPhone(loginBean);
                    LoginInfoBean loginInfoBean = new LoginInfoBean();
                    loginInfoBean.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                    Delegate.loginListener.onSuccess(loginInfoBean);
                } else {
                    mLoginView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                mLoginView.hideLoading();
                mLoginView.showError(error);
            }
        });
    }


    /**
     * Account login sends the JHUserBean under velvonex_user, and its success path matches
     * phoneLogin, ending in loginAccount and the shared login listener.
     */
    public void accountlogin(JHUserBean jhUserBean) {
        mLoginView.showLoading();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("velvonex_user", jhUserBean);
        new VolleyRequestManager().post("https://sdk-server.example/accountLogin", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                mLoginView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    LoginBean loginBean = new Gson().fromJson(obj.toString(), LoginBean.class);
                    mLoginView.loginAccount(loginBean);
                    LoginInfoBean loginInfo = new LoginInfoBean();
                    loginInfo.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                    Delegate.loginListener.onSuccess(loginInfo);
                } else {
                    mLoginView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                // Loading is hidden on every path, so the dialog never stays open after a request
                // ends. The errcode is ignored, and only the error text reaches the user.
                mLoginView.hideLoading();
                mLoginView.showError(error);
            }
        });
    }

}
