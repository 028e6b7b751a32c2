/*
 * Gson target for the order answer, extending BaseBean. Each nesting level may be null, so
 * getContent().getPayParams().getPayUrl() needs a check at every step.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.common.net.bean.BaseBean;

/**
 * Order response of the pay screen. The pay URL sits at content.pay_params.pay_url.
 */
public class PayBean extends BaseBean {

    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public class ContentEntity {

        @SerializedName("pay_params")
        private PayParamsEntity payParams;

        public PayParamsEntity getPayParams() {
            return payParams;
        }

        public class PayParamsEntity {

            @SerializedName("pay_url")
            private String payUrl;

            public String getPayUrl() {
                return payUrl;
            }
        }
    }
}
