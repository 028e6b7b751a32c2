// Stand-in for the outside ad/analytics SDK behind TouTiaoPlugin: keeps the arguments of the last
// purchase and register events, so a run can read them back.
package com.ss.android.common.lib;

import java.util.Arrays;
import java.util.List;

public class EventUtils {

    public static List<Object> purchase;
    public static List<Object> register;

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        purchase = Arrays.asList(contentType, contentName, contentId, contentNumber, paymentChannel, currency, isSuccess, currencyAmount);
    }

    public static void setRegister(String method, boolean isSuccess) {
        register = Arrays.asList(method, isSuccess);
    }
}
