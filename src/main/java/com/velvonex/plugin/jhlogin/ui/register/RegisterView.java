/*
 * View contract: register reports the account made, then loginAccount or loginFailed reports the
 * login tried with it; loginFailed gets the code as text.
 */
package com.velvonex.plugin.jhlogin.ui.register;

import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * Account registration screen: told of the registration and of the login that follows it.
 */
public interface RegisterView extends BaseView {

    void register(BaseBean baseBean);

    void loginFailed(String code, String data);

    void loginAccount(LoginBean loginBean);
}
