/*
 * Sends account registration and account login requests for the register screen and routes the
 * replies back to its RegisterView. Each call shows the loading indicator and posts the user bean
 * under a single key. On any reply it hides the indicator, parses the JSON into BaseBean and
 * chooses between the view's success and error callbacks. Registration is chained into login by
 * the view: its register callback calls accountlogin, whose success also passes the authorize code
 * to Delegate.loginListener.
 */
package com.velvonex.plugin.jhlogin.ui.register;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;

import java.util.TreeMap;

public class RegistPresenter extends BasePresenter<RegisterView> {

    /**
     * The view passed to the constructor; every callback from both requests reports to it.
     */
    private RegisterView mvpRegistView;

    public RegistPresenter(RegisterView mViews) {
        mvpRegistView = mViews;
    }

    public void doRegister(JHUserBean userBean) {

        mvpRegistView.showLoading();

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_user", userBean);
        new VolleyRequestManager().post("https://sdk-server.vendor.example/accountRegister", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                mvpRegistView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);

                // This check is independent of ret. When the message equals the server's
                // duplicate-account text, an analytics event is sent, named first or second
                // depending on whether isfirst_login is stored, and the ret branch below still
                // runs.
                if (baseBean.getMsg().equals("该帐号已存在")) {
                    String isFirstLogin = String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", ""));
                    if (StrUtil.isEmpty(isFirstLogin)) {
                        ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_first_account_register_repeat"));

                    } else {
                        ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_second_account_register_repeat"));
                    }
                }
                // A ret of 1 means success; any other value shows the server message, and the "" +
                // prefix turns a null message into the text null.
                if (baseBean.getRet() == 1) {

                    mvpRegistView.register(baseBean);

                } else {

                    mvpRegistView.showError("" + baseBean.getMsg());

                }

            }

            @Override
            public void onFailure(int errCode, String message) {

                // On a transport failure the errCode is dropped and only the message reaches the
                // view.
                mvpRegistView.hideLoading();
                mvpRegistView.showError(message);
            }
        });

    }

    public void accountlogin(JHUserBean userBean) {

        mvpRegistView.showLoading();

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_user", userBean);

        new VolleyRequestManager().post("https://sdk-server.vendor.example/accountLogin", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                mvpRegistView.hideLoading();

                // The body is parsed twice: first as BaseBean to read ret, then, only on success,
                // as LoginBean to reach the token.
                BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);

                if (baseBean.getRet() == 1) {

                    LoginBean loginBean = new Gson().fromJson(object.toString(), LoginBean.class);

                    // The view is notified before the external listener, so the view's
                    // saved-account bookkeeping runs first.
                    mvpRegistView.loginAccount(loginBean);

                    LoginInfoBean loginInfoBean = new LoginInfoBean();
                    loginInfoBean.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                    Delegate.loginListener.onSuccess(loginInfoBean);

                } else {

                    mvpRegistView.showError(baseBean.getMsg());

                }

            }

            @Override
            public void onFailure(int errCode, String message) {

                mvpRegistView.hideLoading();
                mvpRegistView.showError(message);

            }
        });

    }
}
