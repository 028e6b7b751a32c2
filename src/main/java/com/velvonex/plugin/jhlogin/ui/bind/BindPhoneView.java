/*
 * View contract for the bind-phone presenter: one callback for the code sent, one for the binding
 * done.
 */
package com.velvonex.plugin.jhlogin.ui.bind;

import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * Bind-phone screen; each method is called only after a response with ret == 1.
 */
public interface BindPhoneView extends BaseView {

    void bindPhone(BaseBean baseBean);

    void sendCode(BaseBean baseBean);
}
