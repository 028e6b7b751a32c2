/*
 * Drives an SDK plugin's login, payment, logout and floating-menu flows through one lazily created
 * singleton. Callers run init first: it prepares the application cache, the event DAO and shared
 * preferences, which the later methods read and write for the user id, access token and login
 * flags. login either opens a login screen or posts an auto-login request, while loginBack stores
 * the verified user, notifies observers, shows the floating menu and decides whether to open the
 * phone-binding screen. pay builds an order from the caller's data and asks the server whether
 * real-name checks are on before opening the authentication or payment screen. Results flow back
 * through listeners saved on Delegate and through ObserverManager events.
 */
package com.velvonex.plugin.jhlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.cache.ApplicationCache;
import com.velvonex.plugin.jhlogin.commonbean.CpOrderBean;
import com.velvonex.plugin.jhlogin.commonbean.ForceRealNameBean;
import com.velvonex.plugin.jhlogin.commonbean.ItemBean;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.plugin.jhlogin.commonbean.JhConfigBean;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginBackUserBean;
import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.common.bean.OrdersBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.db.EventDao;
import com.velvonex.plugin.jhlogin.interfaces.JHCallBackListener;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;
import com.velvonex.plugin.jhlogin.observer.VelvonexStatisticsObserver;
import com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationActivity;
import com.velvonex.plugin.jhlogin.ui.bind.BindActivity;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bottom.FloatBottomCustomerView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bottom.FloatBottomView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.customer.CustomerView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.personal.PersonalView;
import com.velvonex.plugin.jhlogin.ui.home.SelectLoginActivity;
import com.velvonex.plugin.jhlogin.ui.log.LogActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.ui.pay.OrderBean;
import com.velvonex.plugin.jhlogin.ui.pay.PayActivity;
import com.velvonex.plugin.jhlogin.ui.pay.UserBean;
import com.velvonex.plugin.jhlogin.utils.CommonUtils;
import com.velvonex.plugin.jhlogin.utils.JHDeviceStatistics;
import com.velvonex.base.utils.Log;
import com.velvonex.plugin.jhlogin.utils.RequestPermission;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.plugin.jhlogin.view.FFloatMenu;
import com.velvonex.plugin.jhlogin.view.FFloatMenuBuilder;
import com.velvonex.plugin.jhlogin.view.MenuItemBean;
import com.velvonex.sdk.mkt.R;

import java.util.Map;
import java.util.TreeMap;

public class JHLoginPlugin {

    /**
     * Written only inside the synchronized block in getInstance; volatile makes other threads see
     * the fully built instance, which the double-checked locking there depends on.
     */
    private static volatile JHLoginPlugin mJhLoginPlugin;
    /**
     * Read and written only inside the synchronized initPlugin, so the statistics observer is
     * registered once per instance even when init runs repeatedly.
     */
    private boolean hasInit;
    /**
     * These three flags are set to true by the getItems response in showCustomer; nothing in this
     * class sets them back to false, so once set they stay set for the process.
     */
    public static boolean mIsAccount = false;
    public static boolean mCustomer = false;
    public static boolean mFaq = false;
    /**
     * Assigned in init; stays null until init has run.
     */
    public static EventDao mEventDao; // 游戏事件监测类
    /**
     * Holds the result of the last count call made by checkBindPhone and is read later inside that
     * method's asynchronous callback.
     */
    private int count;//登陆几次，才需要绑定手机号
    /**
     * Built on the first showfloat call and afterwards only shown or hidden; logout hides it when
     * it exists.
     */
    public static FFloatMenu fFloatMenu;

    /**
     * Synchronized on the instance so two concurrent callers can't both pass the hasInit check and
     * register the observer twice.
     */
    protected synchronized void initPlugin() {
        if (!hasInit) {
            hasInit = true;
            ObserverManager.getInstance().add(new VelvonexStatisticsObserver());
        }
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops a second
     * thread that waited on the lock from creating another instance.
     */
    public static JHLoginPlugin getInstance() {
        if (mJhLoginPlugin == null) {
            synchronized (JHLoginPlugin.class) {
                if (mJhLoginPlugin == null) {
                    mJhLoginPlugin = new JHLoginPlugin();
                }
            }

        }
        return mJhLoginPlugin;
    }

    /**
     * Must run before login, pay or loginBack, since they read values through
     * SharedPreferencesHelper. The context is cast to Activity below, so any other Context throws
     * ClassCastException.
     */
    public void init(Context context) {
        initPlugin();
        ApplicationCache.init(context);
        mEventDao = EventDao.getInstance(context);
        // The helper is built only when the static preferences are unset, so later init calls
        // reuse the existing preferences.
        if (SharedPreferencesHelper.mSharedPreferences == null) {
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);
            sharedPreferencesHelper.init();
        }
        Map<String, Object> params = new TreeMap<>();
        // Device statistics go out here only when requestPhonePermission returns true;
        // onRequestPermissionsResult sends the same report for request code 0.
        if (RequestPermission.requestPhonePermission((Activity) context)) {
            JHDeviceStatistics.getInstance().setDeviceStatistics(params);
        }
        // Clearing this flag on each init means the first real-name-checked payment after init
        // opens AuthenticationActivity, and later payments skip it.
        SharedPreferencesHelper.put("isfirst_authention", "");

    }

    /**
     * Saves the listener on Delegate and copies the caller's order into a CpOrderBean split into
     * server, product and role parts. It adds the configured ratio plus the stored user id and
     * token, then hands off to setRealNameSwitch, which opens the next screen asynchronously.
     */
    public void pay(final Context context, OrdersBean pluginOrdersBean, JHCallBackListener<OrderBean> order) {
        Delegate.payListener=order;

        CpOrderBean cpOrderBean = new CpOrderBean();
        cpOrderBean.setCpCurrency(pluginOrdersBean.getCpCurrency());
        cpOrderBean.setCpMoney(pluginOrdersBean.getCpMoney());
        cpOrderBean.setCpOrderNo(pluginOrdersBean.getCpOrderNo());

        CpOrderBean.ServerEntity serverEntity = new CpOrderBean.ServerEntity();
        serverEntity.setServerId(pluginOrdersBean.getServerId());
        serverEntity.setServerName(pluginOrdersBean.getServerName());
        cpOrderBean.setServer(serverEntity);

        CpOrderBean.ProductEntity productEntity = new CpOrderBean.ProductEntity();
        productEntity.setProductId(pluginOrdersBean.getProductId());
        productEntity.setProductName(pluginOrdersBean.getProductName());
        productEntity.setProductCount(pluginOrdersBean.getProductCount());
        cpOrderBean.setProduct(productEntity);

        CpOrderBean.RoleEntity roleEntity = new CpOrderBean.RoleEntity();
        roleEntity.setRoleId(pluginOrdersBean.getRoleId());
        roleEntity.setRoleName(pluginOrdersBean.getRoleName());
        cpOrderBean.setRole(roleEntity);

        cpOrderBean.setNotifyUrl(pluginOrdersBean.getNotifyUrl());

        final OrderBean orderBean = new OrderBean();
        orderBean.setRatio(JhConfigBean.getInstance().getRatio());

        final UserBean userBean = new UserBean();
        // A missing entry yields the empty-string default, so an order can be built before any
        // login, with an empty user id and token.
        userBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
        orderBean.setUserBean(userBean);

        orderBean.setCpOrderBean(cpOrderBean);

        final VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
        velvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));
        orderBean.setVelvonexTokenBean(velvonexTokenBean);

        setRealNameSwitch(context, velvonexTokenBean, userBean, orderBean);
    }


    /**
     * Receives the server's login result and persists the user id and access token that pay and
     * auto-login read later. It then runs the after-login steps in order: observer notice,
     * floating menu, bind-phone check. The context must be an Activity because of the showfloat
     * cast.
     */
    public void loginBack(Context context, LoginBackUserBean loginBackUserBean) {

        // 记录已经登陆过
        SharedPreferencesHelper.put("isfirst_login", "first_login");
        // 一验的数据拿过来赋值给二验
        LoginBackUserBean loginBackBeans=new LoginBackUserBean();
        // Only the token, expiry, refresh token, user id, msg and ret are copied. getContent(),
        // getVelvonexToken() and getUser() must be non-null, or this throws NullPointerException.
        LoginBackUserBean.ContentEntity contentEntity=new LoginBackUserBean.ContentEntity();
        LoginBackUserBean.ContentEntity.VelvonexTokenEntity velvonexTokenEntity=new LoginBackUserBean.ContentEntity.VelvonexTokenEntity();
        velvonexTokenEntity.setAccessToken(loginBackUserBean.getContent().getVelvonexToken().getAccessToken());
        velvonexTokenEntity.setExpire(loginBackUserBean.getContent().getVelvonexToken().getExpire());
        velvonexTokenEntity.setRefreshToken(loginBackUserBean.getContent().getVelvonexToken().getRefreshToken());
        contentEntity.setVelvonexToken(velvonexTokenEntity);
        LoginBackUserBean.ContentEntity.UserEntity userEntity=new LoginBackUserBean.ContentEntity.UserEntity();
        userEntity.setUserId(loginBackUserBean.getContent().getUser().getUserId());
        contentEntity.setUser(userEntity);
        loginBackBeans.setContent(contentEntity);
        loginBackBeans.setMsg(loginBackUserBean.getMsg());
        loginBackBeans.setRet(loginBackUserBean.getRet());

        // These two keys are what login's auto-login branch and pay send back to the server.
        SharedPreferencesHelper.put("user_id", loginBackBeans.getContent().getUser().getUserId());
        SharedPreferencesHelper.put("access_token", loginBackBeans.getContent().getVelvonexToken().getAccessToken());
        Log.d("二验返回信息----user_id: "+loginBackBeans.getContent().getUser().getUserId());
        // 通知观察者用户信息
        sendClickMessage(loginBackBeans);
        // 登陆后显示浮窗
        showfloat((Activity)context);
        // Runs after showfloat has started; it posts a request and opens a screen only from its
        // callback.
        checkBindPhone(context, loginBackBeans);

    }

    /**
     * Notifies observers with what = 2 and a user bean whose only non-empty field is the user id;
     * the other profile fields are sent as empty strings.
     */
    private void sendClickMessage(LoginBackUserBean loginBackBeans) {
        EventMessage<com.velvonex.plugin.jhlogin.commonbean.UserBean> eventMessage = new EventMessage<>();
        eventMessage.what = 2;
        eventMessage.obj= new com.velvonex.plugin.jhlogin.commonbean.UserBean();
        eventMessage.obj.setUserId(loginBackBeans.getContent().getUser().getUserId());
        eventMessage.obj.setOpenId("");
        eventMessage.obj.setUserName("");
        eventMessage.obj.setBirth("");
        eventMessage.obj.setGender("");
        eventMessage.obj.setAge("");
        ObserverManager.getInstance().notifyObserver(eventMessage);
    }

    /**
     * Builds a JHUserBean from the stored username and updates a per-username login tally kept
     * under conut_account. It then asks the server for user info and chooses a screen from the
     * bind status and that tally.
     */
    private void checkBindPhone(final Context context, LoginBackUserBean loginBackBeans) {
        // 判断用户是否绑定手机号，0为未绑定
        JHUserBean userBean = new JHUserBean();
        userBean.setUserId(loginBackBeans.getContent().getUser().getUserId());
        userBean.setOpenid("");
        userBean.setAge("");
        userBean.setGender("");
        userBean.setBirth("");
        userBean.setEmail("");
        String username= String.valueOf(SharedPreferencesHelper.getSharedPreference("username", ""));
        // A username that StrUtil.isNumber accepts counts as a phone login, type 2, and is sent as
        // the mobile number; any other username counts as an account login, type 1.
        if(StrUtil.isNumber(username)){
            userBean.setLoginType("2");
            userBean.setUserName("");
            userBean.setMobilePhone(String.valueOf(SharedPreferencesHelper.getSharedPreference("username", "")));
        }else{
            userBean.setLoginType("1");
            userBean.setUserName(String.valueOf(SharedPreferencesHelper.getSharedPreference("username", "")));
            userBean.setMobilePhone("");
        }

        // The tally is the username repeated once per login. If the stored list lacks the name it
        // restarts as the bare name and newnamelist stays empty, so count gives 0. Otherwise the
        // name is appended: list bob with name bob becomes bobbob and count is 2; the next login
        // gives bobbobbob and count 3.
        String namelist=String.valueOf(SharedPreferencesHelper.getSharedPreference("conut_account", ""));
        String name=String.valueOf(SharedPreferencesHelper.getSharedPreference("username", ""));
        String newnamelist="";
        if(!namelist.contains(name)) {
            SharedPreferencesHelper.remove("conut_account");
            SharedPreferencesHelper.put("conut_account", name);
        }
        else{
            newnamelist=namelist+SharedPreferencesHelper.getSharedPreference("username","");
            SharedPreferencesHelper.put("conut_account", newnamelist);
        }

        // For phone logins count is not recomputed, so the field keeps whatever value an earlier
        // account login left.
        if(!userBean.getLoginType().equals("2")) {
            count = count(newnamelist, name);
        }
        com.velvonex.plugin.jhlogin.commonbean.UserBean user = new com.velvonex.plugin.jhlogin.commonbean.UserBean();
        user.setUserId(loginBackBeans.getContent().getUser().getUserId());
        VelvonexTokenBean velvonexToken = new VelvonexTokenBean();
        velvonexToken.setAccessToken(loginBackBeans.getContent().getVelvonexToken().getAccessToken());
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("velvonex_token", velvonexToken);
        param.put("user", user);
        VolleyRequestManager requestManager = new VolleyRequestManager();
        // The callback runs after this method returns and reads the count field at that later
        // time.
        requestManager.post("https://sdk-server.example/getUserInfo", param, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                final BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    UserInfoBean userInfoBeans = new Gson().fromJson(object.toString(), UserInfoBean.class);
                    // isBindPhone 0 means unbound. A count of 3, 6 and so on opens BindActivity
                    // and removes the tally; the next login then restarts it as the bare name with
                    // count 0, then 2, then 3 again.
                    if (userInfoBeans.getContent().getUser().getIsBindPhone() == 0) {
                        if (count % 3 == 0 && count != 0) {// 每三次绑定一次
                            context.startActivity(new Intent(context, BindActivity.class));
                            SharedPreferencesHelper.remove("conut_account");
                        } else if (!SharedPreferencesHelper.getSharedPreference("isquickgame", "").equals("login_quick")) {
                            context.startActivity(new Intent(context, LogActivity.class));
                        }
                    } else {
                        if (!SharedPreferencesHelper.getSharedPreference("isquickgame", "").equals("login_quick")) {
                            context.startActivity(new Intent(context, LogActivity.class));
                        }
                    }
                } else {
                    // Any ret other than 1 shows the server's message for 3000 ms, centred, and
                    // opens no screen.
                    ToastUtil.customToastGravity(context, baseBean.getMsg(), 3000, Gravity.CENTER, 0, 0);
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                ToastUtil.customToastGravity(context, message, 3000, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Counts the occurrences of part in text. An empty part returns 0 before the loop runs.
     */
    public static int count(String text, String part) {
        // 空串在任何位置都能匹配，会导致死循环
        if (part.isEmpty()) {
            return 0;
        }
        int counter=0;
        int index=0;
        // The search resumes after the end of the last match, so overlapping matches don't count. For
        // example, count("aaaa", "aa") is 2, not 3.
        while(-1!=(index=text.indexOf(part,index))){
            index = index + part.length();
            counter++;
        }
        return counter;
    }

    /**
     * Two chained requests decide which screen receives the order. The parameters request is sent
     * with an empty map, and params, which holds the token and user, goes only with the follow-up
     * user-info request.
     */
    private void setRealNameSwitch(final Context context, final VelvonexTokenBean velvonexTokenBean, final UserBean userBean, final OrderBean orderBean) {

        final TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_token", velvonexTokenBean);
        params.put("user", userBean);

        final VolleyRequestManager volleyRequestManager = new VolleyRequestManager();
        volleyRequestManager.post("https://sdk-server.example/getVelvonexParams", new TreeMap<>(), new RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = new Gson().fromJson(result.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    ForceRealNameBean forceRealNameBean = new Gson().fromJson(result.toString(), ForceRealNameBean.class);
                    // Switch 1 leads to a certification check on the user, and switch 0 goes
                    // straight to PayActivity. Any other value shows an error toast and opens
                    // nothing.
                    if (forceRealNameBean.getContent().getVelvonexParams().getCertificationSwitch() == 1) {
                        new VolleyRequestManager().post("https://sdk-server.example/getUserInfo", params, new RequestCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                BaseBean baseBean = new Gson().fromJson(result.toString(), BaseBean.class);
                                if (baseBean.getRet() == 1) {
                                    UserInfoBean userInfoBean = new Gson().fromJson(result.toString(), UserInfoBean.class);
                                    // An uncertified user sees AuthenticationActivity only while
                                    // isfirst_authention is empty. The flag is set before that
                                    // screen starts, so later payments after the same init open
                                    // PayActivity directly.
                                    if (userInfoBean.getContent().getUser().getIsCertification() == 0) {
                                        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_authention", "")))) {
                                            SharedPreferencesHelper.put("isfirst_authention", "isfirst");
                                            context.startActivity(new Intent(context, AuthenticationActivity.class).putExtra("order", orderBean));
                                        } else {
                                            context.startActivity(new Intent(context, PayActivity.class).putExtra("order", orderBean));
                                        }
                                    } else {
                                        context.startActivity(new Intent(context, PayActivity.class).putExtra("order", orderBean));
                                    }
                                } else {
                                    // The empty-string concatenation turns a null message into the
                                    // text null, so the toast still gets a string.
                                    ToastUtil.customToastGravity(context, baseBean.getMsg() + "", 3000, Gravity.CENTER, 0, 0);
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String msg) {
                                ToastUtil.customToastGravity(context, msg, 3000, Gravity.CENTER, 0, 0);
                            }
                        });
                    } else if (forceRealNameBean.getContent().getVelvonexParams().getCertificationSwitch() == 0) {
                        context.startActivity(new Intent(context, PayActivity.class).putExtra("order", orderBean));
                    } else {
                        ToastUtil.customToastGravity(context, "实名制状态码不存在", 3000, Gravity.CENTER, 0, 0);
                    }

                } else {
                    ToastUtil.customToastGravity(context, baseBean.getMsg() + "", 3000, Gravity.CENTER, 0, 0);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ToastUtil.customToastGravity(context, msg + "", 3000, Gravity.CENTER, 0, 0);
            }
        });
    }


    /**
     * Hides the menu if it was built and sets isswitch so the next login opens the account login
     * screen instead of auto-login. It clears bind_phone and reports success with an empty string
     * at once; a null listener throws NullPointerException.
     */
    public void logout(Context context, JHCallBackListener logoutCallBackLister) {
        if (fFloatMenu != null) {
            fFloatMenu.hideFloat();
        }
        SharedPreferencesHelper.put("isswitch", true);
        SharedPreferencesHelper.put("bind_phone", "");
        logoutCallBackLister.onSuccess("");
    }

    /**
     * Picks one of three paths from stored flags. An empty isfirst_login, which loginBack fills,
     * opens SelectLoginActivity. A true isswitch opens the account LoginActivity and clears the
     * flag. Otherwise it posts an auto-login with the stored user id and token.
     */
    public void login(final Context mContext, JHCallBackListener<LoginInfoBean> loginCallBackLister) {
        Delegate.loginListener=loginCallBackLister;
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", "")))) {
            mContext.startActivity(new Intent(mContext, SelectLoginActivity.class));
        }
        else if (Boolean.valueOf(SharedPreferencesHelper.getSharedPreference("isswitch", false).toString())) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("logintype", "account"));
            SharedPreferencesHelper.put("isswitch", false);
        } else {
            // Auto-login only clears the automatic_logon value here.
            SharedPreferencesHelper.put("automatic_logon", "");
            final UserBean userBean = new UserBean();
            userBean.setUserId(SharedPreferencesHelper.getSharedPreference("user_id", "").toString());
            VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
            velvonexTokenBean.setAccessToken(SharedPreferencesHelper.getSharedPreference("access_token", "").toString());
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("velvonex_token", velvonexTokenBean);
            params.put("user", userBean);
            // Observers get what = 1 events tagged before the request and again after a successful
            // reply.
            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_second_auto"));
            VolleyRequestManager volleyRequestManager = new VolleyRequestManager();
            volleyRequestManager.post("https://sdk-server.example/autoLogin", params, new RequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    BaseBean baseBean = new Gson().fromJson(result.toString() + "", BaseBean.class);
                    if (baseBean.getRet() == 1) {
                        LoginBean loginBean = new Gson().fromJson(result.toString() + "", LoginBean.class);
                        LoginInfoBean loginInfoBean = new LoginInfoBean();
                        // Only the authorize code reaches the caller, marked as not an account
                        // switch; isquickgame is set to login_common, which lets loginBack's check
                        // open LogActivity.
                        loginInfoBean.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                        loginInfoBean.setSwitchaccount(false);
                        SharedPreferencesHelper.put("isquickgame", "login_common");
                        ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_second_auto_success"));
                        Delegate.loginListener.onSuccess(loginInfoBean);
                    } else {
                        ToastUtil.customToastGravity(mContext, baseBean.getMsg(), 3000, Gravity.CENTER, 0, 0);
                        mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("logintype", "account"));
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("logintype", "account"));
                }
            });
        }
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }
    // 权限回调后上报设备统计
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 triggers the device report, sent with an empty parameter map just as
        // in init.
        if (requestCode == 0) {
            Map<String, Object> params = new TreeMap<>();
            JHDeviceStatistics.getInstance().setDeviceStatistics(params);
        }
    }

    /**
     * Forwards the stop to observers as a what = 3 event that carries the context.
     */
    public void onStop(Context mContext ){
        ObserverManager.getInstance().notifyObserver(new EventMessage<>(3, mContext));
    }
    // 浮窗
    public void showfloat(Activity context){
        // showCustomer only starts a request, so the mIsAccount, mCustomer and mFaq flags it sets
        // arrive after the menu below is already on screen.
        showCustomer(context);
        // The menu is built once with two items, personal at position 0 and customer service at
        // position 1; later calls show the existing menu.
        if (fFloatMenu == null) {
            fFloatMenu = new FFloatMenuBuilder(context)
                    .addMenuItem(new MenuItemBean(R.drawable.jh_float_account, "个人"))
                    .addMenuItem(new MenuItemBean(R.drawable.jh_float_customer, "客服"))
                    .setItemIconSize(22)
                    .setItemTextSize(10)
                    .setLogoWdith(50)
                    .setMarginLogoLeft(3)
                    .setMarginLogoRight(26)
                    .setItemMarginRight(6)
                    .setItemMarginLeft(15)
                    .setTextMarginTop(5)
                    .setItemMarginBottom(0)
                    .setLogoRes(R.drawable.jh_float)
                    .setDefPositionShow(1)
                    .setRotateLogo(false)
                    .setViewAlpha(0.5f)
                    .setCenterInLogo(true)
                    .setMillisInFuture(6)
                    .setHideLogoSize(20)
                    .setOneShow(false)
                    .build();
        }else fFloatMenu.showFloat();
        // A click listener tied to this call's activity is set on every call, so panels open in
        // the activity passed most recently.
        fFloatMenu.setOnMenuClickListener(new FFloatMenu.OnMenuClickListener() {
            @Override
            public void open(int position) {
            }

            @Override
            public void onItemClick(int position) {
                // Portrait panels use top gravity with a bottom margin, landscape panels use right
                // gravity with a left margin, and the bottom bar fills the whole content area.
                FrameLayout.LayoutParams mLayoutTopParamsP=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mLayoutTopParamsP.gravity=Gravity.TOP;
                FrameLayout.LayoutParams mLayoutTopParamsS=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mLayoutTopParamsS.gravity=Gravity.RIGHT;

                FrameLayout.LayoutParams mLayoutBottomParamss=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                switch (position) {
                    case 0:
                        FloatBottomView mFloatBottomView=new FloatBottomView(context);
                        context.addContentView(mFloatBottomView.CreateView(), mLayoutBottomParamss);

                        PersonalView personalView=new PersonalView(context);
                        if(CommonUtils.isPortrait(context)){
                            // 56 dp is converted to pixels and truncated by the cast: at a density
                            // of 2.0 that is 112 px, at 1.5 it is 84 px.
                            mLayoutTopParamsP.bottomMargin= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
                            context.addContentView(personalView.CreateView(), mLayoutTopParamsP);
                        }
                        else {
                            mLayoutTopParamsS.leftMargin= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
                            context.addContentView(personalView.CreateView(), mLayoutTopParamsS);
                        }
                        // The floating menu hides while the personal panel is open.
                        fFloatMenu.hideFloat();
                        break;
                    case 1:
                        FloatBottomCustomerView mFloatBottomCustomerView=new FloatBottomCustomerView(context);
                        context.addContentView(mFloatBottomCustomerView.CreateView(),mLayoutBottomParamss);
                        CustomerView mCustomerView= new CustomerView(context);
                        if(CommonUtils.isPortrait(context)) {
                            mLayoutTopParamsP.bottomMargin= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
                            context.addContentView(mCustomerView.CreateView(), mLayoutTopParamsP);
                        }
                        else {
                            mLayoutTopParamsS.leftMargin= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
                            context.addContentView(mCustomerView.CreateView(), mLayoutTopParamsS);
                        }
                        // The floating menu hides while the customer panel is open.
                        fFloatMenu.hideFloat();
                        break;
                    default:
                        // Only the two items added in the builder exist, so any other position
                        // throws.
                        throw new IllegalStateException();
                }
            }

            @Override
            public void dismiss() {

            }
        });
    }
    // 获取浮窗个人中心和客服的显示项
    private void showCustomer(final Activity context) {

        // Posts with an empty map. On ret 1 it scans every content entry and skips null personal
        // or customer-service lists.
        TreeMap<String, Object> params = new TreeMap<>();
        VolleyRequestManager volleyRequestManager = new VolleyRequestManager();
        volleyRequestManager.post("https://sdk-server.example/getItems", params, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = new Gson().fromJson(result.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    ItemBean mItemBean = new Gson().fromJson(result.toString(), ItemBean.class);
                    for (int x = 0; x < mItemBean.getContent().size(); x++) {
                        ItemBean.ContentEntity mContentEntity = mItemBean.getContent().get(x);
                        // A personal list holding account sets mIsAccount. Customer-service
                        // entries set mCustomer for customer_help and mFaq for faq, and here the
                        // flags only ever move from false to true.
                        if (mContentEntity.getPersonal() != null)
                            for (int n = 0; n < mContentEntity.getPersonal().size(); n++)
                                if (mContentEntity.getPersonal().get(n).equals("account")) {
                                    mIsAccount = true;
                                }
                        if (mContentEntity.getCustomerService() != null)
                            for (int n = 0; n < mContentEntity.getCustomerService().size(); n++)
                                if (mContentEntity.getCustomerService().get(n).equals("customer_help")) {
                                    mCustomer = true;
                                } else if (mContentEntity.getCustomerService().get(n).equals("faq")) {
                                    mFaq = true;
                                }
                    }

                } else ToastUtil.customToastGravity(context, baseBean.getMsg() + "", 3000, Gravity.CENTER, 0, 0);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ToastUtil.customToastGravity(context, msg + "", 3000, Gravity.CENTER, 0, 0);
            }
        });
    }

    public void onCreate() {

    }
}
