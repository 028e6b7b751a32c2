/*
 * Callbacks that BindPresenter calls after a successful bind, code send or phone change.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bind;

import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

public interface BindView extends BaseView {
    void bindPhone(BaseBean baseBean);

    void sendCode(BaseBean baseBean);

    void changePhone(BaseBean baseBean);
}
