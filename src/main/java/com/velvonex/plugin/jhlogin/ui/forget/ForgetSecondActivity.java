/*
 * Second step of a password reset: it takes the phone number and verification code passed in the
 * launching Intent, collects a new password, and sends all three through ForgetSecondPresenter.
 * The presenter wraps the request in showLoading and hideLoading, then calls back either
 * forgetPassword on success or showError otherwise. On success the screen opens LoginActivity in
 * account mode, publishes a reset-success event through ObserverManager and closes. The back arrow
 * returns to ForgetFirstActivity instead.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.common.utils.MD5Util;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

public class ForgetSecondActivity extends BaseActivity<ForgetSecondView, ForgetSecondPresenter>
                implements View.OnClickListener ,ForgetSecondView{

    private EditText mEtPassword;
    /**
     * Both values are read from the Intent in initView and are only forwarded, unchanged, in the
     * reset request.
     */
    private String   mMobilePhone;
    private String   mVerifyCode;

    @Override
    public void onClick(View v) {
        // Starts the first step again rather than relying on the back stack, then finishes this
        // screen; the transition is overridden after finish so the exit slides to the right.
        if (v.getId() == R.id.img_back) {
            startActivity(new Intent(this, ForgetFirstActivity.class));
            finish();
            overridePendingTransition(R.anim.jh_out_to_right, R.anim.jh_in_from_left);
        } else if (v.getId() == R.id.bt_finish) {
            // Checks run in order: an empty field gets one toast, a field failing
            // StrUtil.isTallyWith gets another, and only a value passing both is sent.
            if (StrUtil.isEmpty(mEtPassword.getText().toString())) {
                ToastUtil.customToastGravity(ForgetSecondActivity.this, "\u8bf7\u5148\u8f93\u5165\u5bc6\u7801", 3000, Gravity.CENTER, 0, 0);
            } else if (!StrUtil.isTallyWith(mEtPassword.getText().toString())) {

                ToastUtil.customToastGravity(ForgetSecondActivity.this, "\u5bc6\u7801\u4e0d\u7b26\u5408\u8981\u6c42", 3000, Gravity.CENTER, 0, 0);
            } else {
                ForgetBean mForgetBean = new ForgetBean();
                mForgetBean.setMobilePhone(mMobilePhone);
                // Only the MD5Util.md5 digest of the typed password goes into the bean; the phone
                // number and code are the values taken from the Intent.
                mForgetBean.setPassword(MD5Util.md5((mEtPassword.getText().toString())));
                mForgetBean.setVerifyCode(mVerifyCode);
                mPresenter.forgetPassword(mForgetBean);
            }
        } else {
            // Only img_back and bt_finish register this listener in findId, so any other view id
            // throws.
            throw new IllegalStateException();
        }
    }

    @Override
    public ForgetSecondPresenter initPresenter() {
        return new ForgetSecondPresenter(this);
    }

    @Override
    protected void initView() {
        // If an extra is missing, the field is left null and is passed into the bean as it is.
        mVerifyCode = getIntent().getStringExtra("verify_code");
        mMobilePhone = getIntent().getStringExtra("mobile_phone");
    }

    @Override
    protected void findId() {
        ImageView mImgBack = findViewById(R.id.img_back);
        Button mBtFinish = findViewById(R.id.bt_finish);
        mEtPassword = findViewById(R.id.et_password);
        mImgBack.setOnClickListener(this);
        mBtFinish.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_forget_second;
    }

    @Override
    public void forgetPassword(BaseBean baseBean) {
        // Runs only when the presenter saw ret == 1. After the toast it opens the login screen
        // with logintype account, notifies observers with what 1 and the reset-success tag, then
        // finishes so this screen leaves the stack.
        ToastUtil.customToastGravity(ForgetSecondActivity.this, "\u5bc6\u7801\u4fee\u6539\u6210\u529f", 3000, Gravity.CENTER, 0, 0);
        startActivity(new Intent(this, LoginActivity.class).putExtra("logintype", "account"));
        ObserverManager.getInstance().notifyObserver(new EventMessage<String>(1, "jhsdk_forgetpw_success"));
        finish();
    }

    @Override
    public void showLoading() {
        // mLoadingDialog comes from BaseActivity; the presenter calls this before posting and
        // calls hideLoading in both callbacks.
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        ToastUtil.customToastGravity(ForgetSecondActivity.this, error, 3000, Gravity.CENTER, 0, 0);
    }
}
