/*
 * Holds string constants shared across the plugin: lookup keys, login-type values and count names,
 * plus one version string. Because they are compile-time constants, the compiler copies their
 * values into every class that uses them, so changing one means recompiling those classes too.
 */
package com.velvonex.plugin.jhlogin.config;

public class AppConfig {
    public static final String ISFIRST = "isfirst";
    public static final String DEVICE_UUID = "device_uuid";
    public static final String ISAUTOMATICLOGIN = "automatic_logon";
    public static final String ISPERSONAL = "isPersonal";
    public static final String ISAUTHENTICATION = "isAuthentication";
    public static final String VERIFYCODE = "verifyCode";
    public static final String PHONENUM = "phonenum";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_NAME = "username";
    public static final String USER_PASSWORD = "userpassword";
    public static final String ISQUICKGAME = "isquickgame";
    public static final String ISFIRST_LOGIN = "isfirst_login";
    public static final String LOGINTYPE = "logintype";
    /**
     * These two values differ from the key string in LOGINTYPE; changing either one changes what
     * any comparison against it matches.
     */
    public static final String LOGIN_QUICK = "login_quick";
    public static final String LOGIN_COMMON = "login_common";
    public static final String ISFIRSR_AUTHENTICATION = "isfirst_authention";
    public static final String ISSWITCH = "isswitch";
    public static final String CHANGEPHONE = "changePhone";
    public static final String CODE = "code";
    public static final String BIND_PHONE = "bind_phone";
    public static final String CLICKLIST = "clickList";
    public static final String USER_ID = "user_id";
    public static final String PHONENUM_REGIST = "phone_regist";
    public static final String ACCOUNT = "account";
    public static final String USER_ALL = "userall";
    /**
     * Unlike its neighbours, this value is a version string rather than a key name.
     */
    public static final String CHANNEL_VERSION = "1.6.0";
    public static final String COUNT_LOGIN = "login";
    public static final String COUNT_ACCOUNT = "conut_account";
    public static final String COUNT_DEVICE = "device";
}
