package com.velvonex.plugin.jhlogin.ui.floatwindow.personal;

import com.velvonex.plugin.jhlogin.base.BaseView;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;

/**
 * Personal centre panel: gets the user's account, phone and real-name state.
 */
public interface FloatPersonalView extends BaseView {

    void getUserInfo(UserInfoBean userInfoBean);
}
