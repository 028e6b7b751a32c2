package com.velvonex.plugin.jhlogin.observer;

/**
 * Tags for the login, registration, phone-bind, password-recovery and certification screens. A tag
 * is sent as the obj of an EventMessage with what 1. VelvonexStatisticsObserver stores
 * obj.toString() as the event tag together with the click time. The string value is what gets
 * recorded and uploaded, so changing a value changes the reported tag, while renaming a constant
 * does not. FIRST_ tags belong to the first-entry flow and SECOND_ tags to later entries. Each
 * value is the constant's name in lower case, and new tags should follow the same pattern.
 */
public class ClickEvent {

    /**
     * 提交首次渠道信息
     */
    public static final String JHSDK_FIRST_OPEN = "jhsdk_first_open";
    /**
     * 第一次进入后的账号登录
     */
    public static final String JHSDK_FIRST_ACCOUNT = "jhsdk_first_account";
    /**
     * 切换渠道在老用户账号登录中点击“快速注册”按钮
     */
    public static final String JHSDK_FIRST_ACCOUNT_SWITCH = "jhsdk_first_account_switch";
    /**
     * 切换渠道在老用户账号登录中点击“VIP极速登录”按钮
     */
    public static final String JHSDK_FIRST_FAST_SWITCH = "jhsdk_first_fast_switch";
    /**
     * 切换渠道在老用户账号登录中点击“手机快捷登录”按钮
     */
    public static final String JHSDK_FIRST_PHONE_SWITCH = "jhsdk_first_phone_switch";
    /**
     * 进入“老用户的账号登录”页面
     */
    public static final String JHSDK_FIRST_ACCOUNT_LOGIN_OPEN = "jhsdk_first_account_login_open";
    /**
     * 在老用户的账号登录中点击“登录”按钮
     */
    public static final String JHSDK_FIRST_ACCOUNT_LOGIN_IN = "jhsdk_first_account_login_in";
    /**
     * 老用户的账号登录成功
     */
    public static final String JHSDK_FIRST_ACCOUNT_LOGIN_SUCCESS = "jhsdk_first_account_login_success";
    /**
     * 进入“快速登录”页面
     */
    public static final String JHSDK_FIRST_FAST = "jhsdk_first_fast";
    /**
     * 快速登录成功
     */
    public static final String JHSDK_FIRST_FAST_SUCCESS = "jhsdk_first_fast_success";
    /**
     * 第一次进入后的账号注册页面
     */
    public static final String JHSDK_FIRST_ACCOUNT_REGISTER_OPEN = "jhsdk_first_account_register_open";
    /**
     * 点击第一次进入后的账号注册页面的“确认注册”按钮
     */
    public static final String JHSDK_FIRST_ACCOUNT_REGISTER_IN = "jhsdk_first_account_register_in";
    /**
     * 第一次进入后的账号注册成功
     */
    public static final String JHSDK_FIRST_ACCOUNT_REGISTER_SUCCESS = "jhsdk_first_account_register_success";
    /**
     * 第一次进入后的用户名重复
     */
    public static final String JHSDK_FIRST_ACCOUNT_REGISTER_REPEAT = "jhsdk_first_account_register_repeat";
    /**
     * 第一次进入后的手机号快捷登录
     */
    public static final String JHSDK_FIRST_PHONE = "jhsdk_first_phone";
    /**
     * 第一次进入的“手机快捷登录”页面
     */
    public static final String JHSDK_FIRST_PHONE_OPEN = "jhsdk_first_phone_open";
    /**
     * 第一次进入的“手机快捷登录”页面，点击“手机验证码获取”按钮
     */
    public static final String JHSDK_FIRST_PHONE_CODE = "jhsdk_first_phone_code";
    /**
     * 第一次进入的“手机快捷登录”页面，点击“手机登录”按钮
     */
    public static final String JHSDK_FIRST_PHONE_IN = "jhsdk_first_phone_in";
    /**
     * 第一次进入的“手机快捷登录”页面登录成功
     */
    public static final String JHSDK_FIRST_PHONE_SUCCESS = "jhsdk_first_phone_success";
    /**
     * 再次进入的“账号登录”页面
     */
    public static final String JHSDK_SECOND_ACCOUNT_LOGIN_OPEN = "jhsdk_second_account_login_open";
    /**
     * 在再次进入的“账号登录”页面 点击“登录”按钮
     */
    public static final String JHSDK_SECOND_ACCOUNT_LOGIN_IN = "jhsdk_second_account_login_in";
    /**
     * 在再次进入的“账号登录”页面 登录成功
     */
    public static final String JHSDK_SECOND_ACCOUNT_LOGIN_SUCCESS = "jhsdk_second_account_login_success";
    /**
     * 在再次进入的“快速登录”页面
     */
    public static final String JHSDK_SECOND_AUTO_SWITCH = "jhsdk_second_auto_switch";
    /**
     * 进入再次进入后的账号注册页面
     */
    public static final String JHSDK_SECOND_ACCOUNT_REGISTER_OPEN = "jhsdk_second_account_register_open";
    /**
     * 点击再次进入后的账号注册页面 “确认注册”按钮
     */
    public static final String JHSDK_SECOND_ACCOUNT_REGISTER_IN = "jhsdk_second_account_register_in";
    /**
     * 再次进入后的 注册成功
     */
    public static final String JHSDK_SECOND_ACCOUNT_REGISTER_SUCCESS = "jhsdk_second_account_register_success";
    /**
     * 再次进入后的 注册重复
     */
    public static final String JHSDK_SECOND_ACCOUNT_REGISTER_REPEAT = "jhsdk_second_account_register_repeat";
    /**
     * 进入“手机快捷登录”页面
     */
    public static final String JHSDK_SECOND_PHONE_OPEN = "jhsdk_second_phone_open";
    /**
     * 点击“手机短信验证码获取”按钮
     */
    public static final String JHSDK_SECOND_PHONE_CODE = "jhsdk_second_phone_code";
    /**
     * 点击“手机号登录”按钮
     */
    public static final String JHSDK_SECOND_PHONE_IN = "jhsdk_second_phone_in";
    /**
     * 在“手机号快捷登录”页面 登录成功
     */
    public static final String JHSDK_SECOND_PHONE_SUCCESS = "jhsdk_second_phone_success";
    /**
     * 进入“绑定手机号”页面
     */
    public static final String JHSDK_PHONEBIND_OPEN = "jhsdk_phonebind_open";
    /**
     * 在“绑定手机号”页面点击“绑定手机验证码获取”按钮
     */
    public static final String JHSDK_PHONEBIND_CODE = "jhsdk_phonebind_code";
    /**
     * 在“绑定手机号”页面 绑定成功
     */
    public static final String JHSDK_PHONEBIND_SUCCESS = "jhsdk_phonebind_success";
    /**
     * 进入“忘记密码”页面
     */
    public static final String JHSDK_FORGETPW_OPEN = "jhsdk_forgetpw_open";
    /**
     * 在“忘记密码”页面 找回密码成功
     */
    public static final String JHSDK_FORGETPW_SUCCESS = "jhsdk_forgetpw_success";
    /**
     * 进入忘记密码——未绑定页面
     */
    public static final String JHSDK_FORGETPW_NOBIND_OPEN = "jhsdk_forgetpw_nobind_open";
    /**
     * 进入实名认证页面
     */
    public static final String JHSDK_CERTIFICATION_OPEN = "jhsdk_certification_open";
    /**
     * 实名认证成功
     */
    public static final String JHSDK_CERTIFICATION_SUCCESS = "jhsdk_certification_success";

}
