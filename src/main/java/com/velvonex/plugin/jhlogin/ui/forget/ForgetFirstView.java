/*
 * View contract for the first step of password recovery: sending the SMS code, then checking it.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * First forgotten-password step; each method is called only after a response with ret == 1.
 */
public interface ForgetFirstView extends BaseView {

    void sendCode(BaseBean baseBean);

    void verifyCode(BaseBean baseBean);
}
