/*
 * Static slots that carry the game's callbacks across screens. Each login or pay replaces the
 * earlier listener, and both slots are null until first set.
 */
package com.velvonex.plugin.jhlogin.api;

import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.interfaces.JHCallBackListener;
import com.velvonex.plugin.jhlogin.ui.pay.OrderBean;

/**
 * Holds the game's login and pay listeners, set by JHLoginPlugin.login and pay, so the screens
 * they open can answer through them.
 */
public class Delegate {

    public static JHCallBackListener<LoginInfoBean> loginListener;

    public static JHCallBackListener<OrderBean> payListener;
}
