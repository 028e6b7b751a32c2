/*
 * Hosts a full-screen payment page in a WebView and connects it to native ordering. On start it
 * configures the WebView, registers JSHook under the name android, loads the page, reads the
 * OrderBean passed in the intent and asks PayTypePresenter for the available pay types, which are
 * stored back onto that order. The page then calls jhGetObject. An empty request returns the order
 * as JSON, a pay-type choice posts an order through jhpay and forwards the returned pay URL to
 * Delegate.payListener, and the exit intents close the activity. Lifecycle methods pause, resume
 * and destroy the WebView, and each resume asks the page for its pay result.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.common.net.bean.ADBean;
import com.velvonex.plugin.jhlogin.commonbean.PayBean;
import com.velvonex.common.net.bean.PaymentBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;
import com.velvonex.common.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.TreeMap;

public class PayActivity extends BaseActivity<PayTypeView, PayTypePresenter> implements View.OnClickListener, PayTypeView {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mImgClose;
    /**
     * The order passed in through the intent extra named order. getPayType fills in its pay types
     * and it is serialised back to the page; its user, token and cp order beans make up the jhpay
     * request.
     */
    private OrderBean mOrderBean;
    /**
     * The most recent request decoded from the page by jhGetObject.
     */
    private JHGetBean mGetBean;
    /**
     * The most recent successful order response, kept so that its pay URL can be read inside the
     * jhpay callback.
     */
    private PayBean bean;
    private String paytype = "";
    /**
     * These tokens are compared with the page's jhGet value and also sent as the payment type, so
     * they must match what the page and the server use.
     */
    private String Wechat = "wechat";
    private String ALiPay = "alipay";
    private TextView mTvTitle;
    private RelativeLayout mRelativeLayout;

    /**
     * Uses the title, layout and WebView fields directly, so findId must already have assigned
     * them.
     */
    @Override
    protected void initView() {
        initWebView();
        mTvTitle.setText("用户支付");
        mRelativeLayout.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. The bar is hidden only at exactly 100, and it is
                // shown again if a later load reports less.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        /*
         * 注册JavaScript与Android互动的交互口，安卓程序跟H5页面交互
         */
        mWebView.addJavascriptInterface(new JSHook(), "android");
        // H5页面地址
        mWebView.loadUrl("https://sdk-server.example/index.html#/");
        // The order must be present in the intent, because getPayType later writes into it without
        // a check. Pay types are attached asynchronously, so the JSON the page receives depends on
        // whether that response has arrived yet.
        mOrderBean = (OrderBean) getIntent().getSerializableExtra("order");
        ADBean adBean = new ADBean();
        // The ad id is read by ChannelConfigUtil under the key JH_CLONE_ID and sent to the
        // pay-type list request.
        adBean.setAdId(ChannelConfigUtil.getInstance().readMeta(this, "JH_CLONE_ID"));
        mPresenter.getPayType(adBean);
    }

    @Override
    public void getPayType(PayTypeBean payTypeBean) {
        mOrderBean.setPayTypeBean(payTypeBean);
    }

    @Override
    public void showLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        ToastUtil.customToastGravity(this, error, 3000, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void findId() {
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progressBar);
        mImgClose = findViewById(R.id.img_close);
        mTvTitle = findViewById(R.id.tv_title);
        mRelativeLayout = findViewById(R.id.re);
        mImgClose.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_pay;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();

        // 设置编码
        mWebSettings.setDefaultTextEncodingName("UTF-8");

        // 自适应屏幕
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLoadsImagesAutomatically(true);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        assert cm != null;
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        // With an available active network, the cache is bypassed so the page is always fetched
        // fresh. With no network, only cached copies are used, so the page loads offline only if
        // it was stored earlier.
        if (null != netinfo && netinfo.isAvailable()) {
            // 有网络
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        } else {
            // 无网络
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        // 允许js自动打开窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置是否开启应用缓存
        mWebSettings.setAppCacheEnabled(true);

        // 开启数据库
        mWebSettings.setDatabaseEnabled(true);

        // 开启本地存储
        mWebSettings.setDomStorageEnabled(true);

        mWebSettings.setGeolocationEnabled(true);// 定位

        mWebSettings.setBuiltInZoomControls(false);// 缩放
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);

        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setTextZoom(100);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 通过反射允许file协议页面跨域访问
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The setter is looked up by reflection and invoked on the live settings object. Any
            // failure is only logged and the setting keeps its default, so WebView setup continues
            // either way.
            try {
                Class<?> clazz = mWebView.getSettings().getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs",
                        boolean.class);
                if (method != null) {
                    method.invoke(mWebView.getSettings(), true);
                }
            } catch (NoSuchMethodException e) {
                Log.e(e.toString());
            } catch (InvocationTargetException e) {
                Log.e(e.toString());
            } catch (IllegalAccessException e) {
                Log.e(e.toString());
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are enabled per WebView, and this call exists only from API 21
            // on.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            // 允许加载混合内容
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            // pauseTimers and resumeTimers act on every WebView in the process, not just this one,
            // which is why they are paired in onPause and onResume.
            mWebView.resumeTimers();
            // Runs the page's global PayResult function on every resume, including the first, so
            // the page is asked for its result whenever this activity returns to the foreground.
            mWebView.loadUrl("javascript:PayResult()");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources; it cannot be used after this call.
        mWebView.destroy(); //释放资源

    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public PayTypePresenter initPresenter() {
        return new PayTypePresenter(this);
    }

    /**
     * Exposed to the page's JavaScript under the name android. On API 17 and above, only methods
     * annotated with JavascriptInterface can be called from the page.
     */
    public class JSHook {

        /**
         * Decodes the page's JSON request and picks one action by its jhGet value. The page
         * receives the returned string synchronously as the call's result, while the WebView runs
         * the call on its own background thread rather than the UI thread.
         */
        @JavascriptInterface
        public String jhGetObject(String request) {
            String answer = "";
            mGetBean = new Gson().fromJson(request, JHGetBean.class);

            // An empty jhGet asks for the order. The reply is the whole OrderBean as JSON,
            // including any pay types already attached by getPayType.
            if (mGetBean.getJhGet().equals("")) {
                answer = new Gson().toJson(mOrderBean);

            } else if (mGetBean.getJhGet().equals(Wechat)) {
                PaymentBean paymentBean = new PaymentBean();
                paymentBean.setPayType(Wechat);
                // The order request runs asynchronously. The text returned here only acknowledges
                // the choice; the real outcome arrives later through Delegate.payListener or a
                // toast.
                jhpay(paymentBean, Wechat);
                answer = "客户端获取支付类型：微信支付";
                paytype = Wechat;

            } else if (mGetBean.getJhGet().equals(ALiPay)) {
                PaymentBean paymentBean = new PaymentBean();
                paymentBean.setPayType(ALiPay);
                jhpay(paymentBean, ALiPay);
                answer = "客户端获取支付类型：支付宝支付";
                paytype = ALiPay;

            } else if (mGetBean.getJhGet().equals("无情离开")) {
                // The three fixed intents all close the activity and differ only in the
                // acknowledgement text they return.
                finish();
                answer = "客户端获取h5意图：无情离开";

            } else if (mGetBean.getJhGet().equals("返回游戏重新下单")) {
                finish();
                answer = "客户端获取h5意图：重新下单";

            } else if (mGetBean.getJhGet().equals("支付完成")) {
                finish();
                answer = "客户端获取支付宝支付：支付完成";

            } else {
                // Any other jhGet is treated as a result report. transStatus is matched against
                // five fixed codes, each mapped to a fixed message, and an unmatched code echoes
                // jhGet back. transStatus must be non-null here, or the comparison throws.
                if (mGetBean.getTransStatus().equals("A001")) {
                    answer = "客户端微信支付结果：支付成功";
                } else if (mGetBean.getTransStatus().equals("A002")) {
                    answer = "客户端微信支付结果：订单支付失败";

                } else if (mGetBean.getTransStatus().equals("A003")) {
                    answer = "客户端微信支付结果：支付结果未知";

                } else if (mGetBean.getTransStatus().equals("A004")) {
                    answer = "客户端微信支付结果：订单受理成功";

                } else if (mGetBean.getTransStatus().equals("A005")) {
                    answer = "客户端微信支付结果：订单受理失败";

                } else {
                    answer = "" + mGetBean.getJhGet();
                }
            }
            return answer;
        }
    }

    /**
     * Posts an order built from the intent's order beans plus the chosen payment, without showing
     * the loading dialog. The callback branches on the paytype parameter, not on the paytype
     * field.
     */
    public void jhpay(PaymentBean paymentBean, final String paytype) {
        TreeMap<String, Object> param = new TreeMap<>();

        param.put("user", mOrderBean.getUserBean());
        param.put("velvonex_token", mOrderBean.getVelvonexTokenBean());
        param.put("cp_order", mOrderBean.getCpOrderBean());
        param.put("payment", paymentBean);

        new VolleyRequestManager().post("https://sdk-server.example/order", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    OrderBean ordersBean = new OrderBean();
                    bean = new Gson().fromJson(obj.toString(), PayBean.class);
                    // A new OrderBean carries only the pay URL from content.payParams and the pay
                    // type to the listener, and the order from the intent is left unchanged.
                    ordersBean.setPayurl(bean.getContent().getPayParams().getPayUrl());
                    ordersBean.setPayType(paytype);
                    // For the Wechat type, the listener is called only if the required client
                    // package is installed; otherwise a toast asks the user to install it and
                    // nothing is forwarded. Other types go straight to the listener.
                    if (paytype.equals(Wechat)) {
                        if (isWeixinAvailable(PayActivity.this)) {
                            Delegate.payListener.onSuccess(ordersBean);
                        } else {
                            ToastUtil.customToastGravity(PayActivity.this, "请先安装微信客户端", 3000, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        Delegate.payListener.onSuccess(ordersBean);
                    }
                } else {
                    ToastUtil.customToastGravity(PayActivity.this, baseBean.getMsg(), 3000, Gravity.CENTER, 0, 0);
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                ToastUtil.customToastGravity(PayActivity.this, error, 3000, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 判断微信是否安装客户端
     */
    public static boolean isWeixinAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // Scans the full list of installed packages and returns true on the first exact
        // package-name match. A null list or no match returns false.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
