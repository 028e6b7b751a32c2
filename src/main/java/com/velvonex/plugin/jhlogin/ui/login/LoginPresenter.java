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

    private LoginView mvpRegistView;

    public LoginPresenter(LoginView regist) {
        mvpRegistView = regist;
    }

    public void phoneRegister(PhoneBean phoneBean) {
        mvpRegistView.showLoading();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("velvonex_user", phoneBean);
        new VolleyRequestManager().post("https://sdk-server.example/phoneRegister", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                mvpRegistView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    LoginBean loginBean = new Gson().fromJson(obj.toString(), LoginBean.class);
                    LoginInfoBean loginInfoBean = new LoginInfoBean();
                    loginInfoBean.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                    mvpRegistView.registPhone(loginBean);
                    Delegate.loginListener.onSuccess(loginInfoBean);
                } else {
                    mvpRegistView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                mvpRegistView.hideLoading();
                mvpRegistView.showError(error);
            }
        });
    }


    public void sencode(MobileBean params, String scenetoken) {
        mvpRegistView.showLoading();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("user", params);
        param.put("scene", scenetoken);
        new VolleyRequestManager().post("https://sdk-server.example/sendCode", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                mvpRegistView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    mvpRegistView.sendCode(baseBean);
                } else {
                    mvpRegistView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                mvpRegistView.hideLoading();
                mvpRegistView.showError(error);
            }
        });
    }


    public void phoneLogin(PhoneBean phoneBean) {
        mvpRegistView.showLoading();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("velvonex_user", phoneBean);
        new VolleyRequestManager().post("https://sdk-server.example/phoneLogin", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                mvpRegistView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    LoginBean loginBean = new Gson().fromJson(obj.toString(), LoginBean.class);
                    mvpRegistView.loginPhone(loginBean);
                    LoginInfoBean loginInfoBean = new LoginInfoBean();
                    loginInfoBean.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                    Delegate.loginListener.onSuccess(loginInfoBean);
                } else {
                    mvpRegistView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                mvpRegistView.hideLoading();
                mvpRegistView.showError(error);
            }
        });
    }


    public void accountlogin(JHUserBean jhUserBean) {
        mvpRegistView.showLoading();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("velvonex_user", jhUserBean);
        new VolleyRequestManager().post("https://sdk-server.example/accountLogin", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                mvpRegistView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    LoginBean loginBean = new Gson().fromJson(obj.toString(), LoginBean.class);
                    mvpRegistView.loginAccount(loginBean);
                    LoginInfoBean loginInfo = new LoginInfoBean();
                    loginInfo.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                    Delegate.loginListener.onSuccess(loginInfo);
                } else {
                    mvpRegistView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                mvpRegistView.hideLoading();
                mvpRegistView.showError(error);
            }
        });
    }

}
