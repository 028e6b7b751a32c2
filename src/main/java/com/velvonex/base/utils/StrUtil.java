/*
 * Format checks on input strings, each false on null, plus a map conversion handed to ObjectUtils.
 */
package com.velvonex.base.utils;

import com.velvonex.common.utils.ObjectUtils;

import java.util.Map;

/**
 * String checks used by the SDK's screens, and the bean-to-map helper.
 */
public class StrUtil {

    private StrUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * An account name: 6 to 20 letters or digits.
     */
    public static boolean isAccordWith(String str) {
        // matches needs the whole string to fit: "abc123" passes, while "abc12" (five characters)
        // and "abc_123" fail.
        return str != null && str.matches("[A-Za-z0-9]{6,20}");
    }

    /**
     * A password: 6 to 20 digits or letters.
     */
    public static boolean isTallyWith(String str) {
        // Same pattern as isAccordWith, so the same strings pass both checks.
        return str != null && str.matches("[A-Za-z0-9]{6,20}");
    }

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String str) {
        // Example: "10000000000" passes; a string starting with 2 fails on its first digit, and a
        // 12-digit string fails on length.
        return str != null && str.matches("1[0-9]{10}");
    }

    /**
     * Digits only, at least one.
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("[0-9]+");
    }

    public static Map<String, Object> objectToMap(Object obj) {
        return ObjectUtils.objectToMap(obj);
    }
}
