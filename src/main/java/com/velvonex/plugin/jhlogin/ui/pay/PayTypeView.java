/*
 * View contract: the presenter passes the parsed payTypeList answer.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * Pay screen: gets the pay types the server offers.
 */
public interface PayTypeView extends BaseView {

    void getPayType(PayTypeBean payTypeBean);
}
