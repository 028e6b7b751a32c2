/*
 * Shared base for the login plugin's screens. onCreate builds a fixed shell layout, nests the
 * subclass layout inside it, then calls initPresenter, findId and initView in that order, so
 * subclass views exist before initView runs. Each activity is registered with MyActivityManager on
 * create and handed back to it on destroy. The presenter is attached on every resume, and the
 * loading dialog is dismissed on pause.
 */
package com.velvonex.plugin.jhlogin.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velvonex.plugin.jhlogin.utils.MyActivityManager;
import com.velvonex.plugin.jhlogin.utils.ProgressDialogUtil;
import com.velvonex.sdk.mkt.R;

import java.lang.ref.WeakReference;

public abstract class BaseActivity<V extends BaseView, T extends BasePresenter<V>>
        extends Activity {
    public T mPresenter;

    public Dialog mLoadingDialog;

    public LinearLayout mActivityRoot;

    private LinearLayout.LayoutParams mParams;

    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        setContentView(R.layout.jh_activity_base);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mActivityRoot = findViewById(R.id.root_layout);

        // When getParentContentView returns 0, the subclass layout is inflated straight into
        // mActivityRoot; otherwise the parent layout is added to the root and the subclass layout
        // goes inside it.
        View contentView = mActivityRoot;
        if (getParentContentView() != 0) {
            contentView = LayoutInflater.from(this).inflate(getParentContentView(), null);
            mActivityRoot.addView(contentView);
        }
        LayoutInflater.from(this).inflate(getContentView(), (ViewGroup)contentView, true);

        mLoadingDialog = ProgressDialogUtil.createLoadingDialog(this);
        MyActivityManager.getManager().push(new WeakReference<>(this));
        mPresenter = initPresenter();
        findId();
        mView = findViewById(R.id.view);
        // The base layout must contain a view with id view; its height is set to the system status
        // bar height.
        mView.setLayoutParams(getStatusBarView());
        initView();
    }

    public View getView() {
        return mView;
    }

    public  LinearLayout.LayoutParams getStatusBarView() {
        // Looks up the platform status_bar_height dimension by name. If it is not found, mParams
        // is returned unchanged, which is null when no earlier call set it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int heightPixels = getResources().getDimensionPixelSize(resourceId);
            mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mParams.height = heightPixels;
        }
        return mParams;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.getManager().finishActivity(this);
    }

    /**
     * 返回子Activity的布局文件id，不能为0
     */
    protected abstract int getContentView();

    /**
     * 返回父控件布局id
     */
    protected int getParentContentView() {
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLoadingDialog.dismiss();
    }

    public abstract T initPresenter();

    protected abstract void findId();

    protected abstract void initView();

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Unchecked cast: the subclass itself must implement V, otherwise the presenter
            // receives an object of the wrong type.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
