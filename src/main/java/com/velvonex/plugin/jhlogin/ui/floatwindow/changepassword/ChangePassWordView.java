/*
 * Result callbacks for ChangePassWordPresenter, each called only after the server returns ret 1;
 * failures go through BaseView.showError.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword;

import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

public interface ChangePassWordView extends BaseView {

    /**
     * 修改密码
     */
    void changePassWord(BaseBean baseBean);

    /**
     * 获取验证码
     */
    void getCode(BaseBean baseBean);

    /**
     * 通过手机验证码重置密码
     */
    void resetPassWord(BaseBean baseBean);
}
