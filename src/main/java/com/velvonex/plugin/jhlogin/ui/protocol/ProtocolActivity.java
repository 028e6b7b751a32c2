/*
 * Shows the agreement page in a full-screen WebView with a close button and a progress bar. findId
 * binds the views and the close listener, and initView configures the WebView through initWebView.
 * It then attaches a progress listener and starts the page load. onResume and onPause keep the
 * WebView's lifecycle and timers in step with the activity. The screen has no presenter, so
 * initPresenter returns null.
 */
package com.velvonex.plugin.jhlogin.ui.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.base.utils.Log;
import com.velvonex.sdk.mkt.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in findId and dereferenced without a check in initView and initWebView, so findId has
     * to run before them; only the lifecycle methods guard against null.
     */
    private WebView mWebView;
    // 进度条
    private ProgressBar mProgressBar;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Settings are applied before the client is attached and before loadUrl, so the first load
        // already uses the chosen cache mode and JavaScript setting.
        initWebView();
        // 设置WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {

            // 监听网页加载进度
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    // The bar is hidden only at exactly 100 and shown for any lower value, e.g. 40
                    // shows it filled to 40 while 100 hides it.
                    mProgressBar.setVisibility((newProgress == 100) ? View.GONE : View.VISIBLE);
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
            }
        });

        // 加载网页
        mWebView.loadUrl("https://sdk-server.vendor.example/index.html#/agree");
    }

    @Override
    protected void findId() {
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progressBar);
        // 关闭
        ImageView mImgClose = findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_protocol;
    }

    @Override
    public void onClick(View v) {
        // Only the close image is given this listener in findId, so taps from any other id are
        // ignored.
        if (v.getId() == R.id.img_close) {
            finish();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // 获取WebSettings对象
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLoadsImagesAutomatically(true);   //支持自动加载图片

        ConnectivityManager cm = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);
        assert cm != null;
        // When getActiveNetworkInfo returns null or the network is not available, pages are read
        // only from the WebView cache; otherwise the cache is bypassed and everything is fetched
        // from the network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        /**
         * LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
         * LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
         * LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
         * LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
         */
        if (info != null && info.isAvailable()) {
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        // 开启 database storage API 功能
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        //开启 DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);//启用地理定位

        mWebSettings.setBuiltInZoomControls(false);   // 去掉缩放按钮
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //支持内容重新布局
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 提高渲染的优先级
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setTextZoom(100);//防止网页字体大小受手机设置影响
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置5.0以上系统允许https与http混合请求
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The setter is looked up and invoked by reflection on the runtime class of the settings
        // object; if the lookup or the call throws, the exception is only logged and the remaining
        // setup still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                //API16以上
                Class<?> clazz = mWebView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs",
                        boolean.class);//利用反射机制去修改设置对象
                if (method != null) {
                /*
                  获取mWebView.getSettings()执行后的返回值,当作invoke的第一个参数
                  second参数传入true,表示允许从任意源加载内容
                 */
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance is set per WebView, which is why mWebView is passed as
            // the target.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onResume() {
        // The activity is resumed first, then the WebView; resumeTimers undoes the pauseTimers
        // call from onPause, and since those timers are shared by all WebViews in the process the
        // two calls must stay paired.
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        // Pauses the WebView and its timers before calling super, the reverse of the order used in
        // onResume.
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
    }


}
