/*
 * View contract for the last recovery step, which sets the new password.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * Second forgotten-password step: told when the new password was set.
 */
public interface ForgetSecondView extends BaseView {

    void forgetPassword(BaseBean baseBean);
}
