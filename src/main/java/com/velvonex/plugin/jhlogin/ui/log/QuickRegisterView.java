/*
 * View contract called twice in order: regist with the new account, then login with that account's
 * login answer.
 */
package com.velvonex.plugin.jhlogin.ui.log;

import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * Welcome bar after a login: gets the quick-registered account, then its login.
 */
public interface QuickRegisterView extends BaseView {

    void regist(QuickRegisterBean quickRegisterBean);

    void login(LoginBean loginBean);
}
