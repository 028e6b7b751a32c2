/*
 * View contract of the login presenter: phone register, SMS code, phone login and account login
 * each have their own callback.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * Account and phone login screen; each method is called only after a response with ret == 1.
 */
public interface LoginView extends BaseView {

    void registPhone(LoginBean loginBean);

    void sendCode(BaseBean baseBean);

    void loginPhone(LoginBean loginBean);

    void loginAccount(LoginBean loginBean);
}
