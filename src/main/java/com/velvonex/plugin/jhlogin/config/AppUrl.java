/*
 * Collects the server addresses the plugin calls. Each endpoint is built by appending a path to
 * BASE_URL, and the compiler folds that concatenation into one constant string.
 */
package com.velvonex.plugin.jhlogin.config;

/**
 * 网络链接的集合
 */
public class AppUrl {
    /**
     * The two page addresses end in a hash fragment, so anything appended goes after "#/", not
     * after the server root.
     */
    public final static String BASE_PROTOCOL = "https://sdk-server.example/index.html#/agree";
    public final static String BASE_H5 = "https://sdk-server.example/index.html#/";
    /**
     * Ends with a slash, so each endpoint path is appended with no separator; removing it would
     * join the path straight onto the host name.
     */
    public final static String BASE_URL = "https://sdk-server.example/";
    public final static String LOGIN_PHONE = BASE_URL + "phoneLogin";//手机登录
    public final static String LOGIN_ACCOUNT = BASE_URL + "accountLogin";//账号登录
    public final static String REGIST_ACCOUNT = BASE_URL + "accountRegister";//账号注册
    /**
     * Points to a separate host and is not built from BASE_URL, so moving BASE_URL leaves this one
     * unchanged.
     */
    public final static String AGENTLOG = "https://analysis-mkt.example/agent/log";
    public final static String ORDER = BASE_URL + "order";// 订单接口
    public final static String QUICKREGISTER = BASE_URL + "quickRegister";// 快速注册
    public final static String AUTOLOGIN = BASE_URL + "autoLogin";//自动登录
    public final static String PAYTYPELIST = BASE_URL + "payTypeList";// 支付类型
    public final static String GETUSERINFO = BASE_URL + "getUserInfo";//获取用户信息
    public final static String DEVICEACTIVIE = BASE_URL + "deviceActive";// 激活设备
    public final static String SENDCODE = BASE_URL + "sendCode";// 发送验证码
    /**
     * A separate path from SENDCODE; both are kept, and each caller picks one by which constant it
     * uses.
     */
    public final static String SENDCODEV2 = BASE_URL + "sendCodeV2";
    public final static String VERIFYCODE = BASE_URL + "verifyCode";// 验证验证码
    public final static String REGIST_PHONE = BASE_URL + "phoneRegister";//手机注册
    public final static String CERTIFICATION = BASE_URL + "certification";//用户身份认证
    public final static String FORGETPASSWORD = BASE_URL + "forgetPassword";// 忘记密码
    public final static String CHANGEPASSWORD = BASE_URL + "changePassword";// 修改密码
    public final static String RESETPASSWORD = BASE_URL + "resetPassword";// 重置密码
    public final static String BINDPHONE = BASE_URL + "bindPhone";// 绑定手机号
    public final static String CHANGEPHONE = BASE_URL + "changePhone";// 换绑手机号
    public final static String UNBINDPHONE = BASE_URL + "unbindPhone";// 解绑手机号
    public final static String GETITEMS = BASE_URL + "getItems";// 获取商品信息
    public final static String GETJUNHAIPARAMS = BASE_URL + "getVelvonexParams";
}
