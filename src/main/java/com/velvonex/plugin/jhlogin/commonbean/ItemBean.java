/*
 * Gson-mapped response whose content is a list of entries, each holding two string lists read from
 * the personal and customer_service keys.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.common.net.bean.BaseBean;

import java.util.List;

public class ItemBean extends BaseBean{

    /**
     * A list rather than a single object, so content must arrive as a JSON array; an absent key
     * leaves null rather than an empty list.
     */
    private List<ContentEntity> content;

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    public class ContentEntity {
        private List<String> personal;

        public void setPersonal(List<String> personal) {
            this.personal = personal;
        }

        public List<String> getPersonal() {
            return personal;
        }

        @SerializedName("customer_service")
        private List<String> customerService;

        public void setCustomerService(List<String> customerService) {
            this.customerService = customerService;
        }

        public List<String> getCustomerService() {
            return customerService;
        }
    }
}
