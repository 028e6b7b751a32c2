/*
 * Gson-mapped response that exposes one real-name certification switch value, nested two objects
 * deep under content.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.common.net.bean.BaseBean;

/**
 * Response carrying the real-name switch at content.velvonex_params.certification_switch. Each level
 * is null when missing, so callers need null checks along the chain.
 */
public class ForceRealNameBean extends BaseBean {

    private ContentEntity content;

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public ContentEntity getContent() {
        return content;
    }

    public class ContentEntity {

        @SerializedName("velvonex_params")
        private VelvonexParamsEntity velvonexParams;

        public void setVelvonexParams(VelvonexParamsEntity velvonexParams) {
            this.velvonexParams = velvonexParams;
        }

        public VelvonexParamsEntity getVelvonexParams() {
            return velvonexParams;
        }

        public class VelvonexParamsEntity {

            /**
             * An int, so a missing certification_switch reads as 0 rather than null, even when
             * both enclosing objects are present.
             */
            @SerializedName("certification_switch")
            private int certificationSwitch;

            public void setCertificationSwitch(int certificationSwitch) {
                this.certificationSwitch = certificationSwitch;
            }

            /**
             * Widens the int to double, so a switch of 1 is returned as 1.0; compare against 1 or
             * cast back to int.
             */
            public double getCertificationSwitch() {
                return certificationSwitch;
            }
        }
    }
}
