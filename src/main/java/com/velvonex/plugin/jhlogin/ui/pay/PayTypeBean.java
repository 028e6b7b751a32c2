package com.velvonex.plugin.jhlogin.ui.pay;

import com.velvonex.common.net.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * payTypeList answer: the pay types the cashier page may offer ("alipay", "wechat"), carried to
 * the page in the OrderBean.
 */
public class PayTypeBean extends BaseBean implements Serializable {

    private List<String> content;

    public List<String> getContent() {
        return content;
    }
}
