/*
 * View contract the real-name presenter reports back to.
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * Real-name screens: told when the server accepted the name and id number.
 */
public interface AuthenticationView extends BaseView {

    /**
     * Gets the server's answer bean as it is.
     */
    void certification(BaseBean baseBean);
}
