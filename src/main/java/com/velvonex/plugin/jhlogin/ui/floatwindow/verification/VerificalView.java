/*
 * Callbacks the presenter calls with the parsed response, one per request, only when ret is 1.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.verification;

import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

public interface VerificalView extends BaseView {

    void getCode(BaseBean baseBean);

    void getUnBindPhone(BaseBean baseBean);

    void getVerifyCode(BaseBean baseBean);
}
