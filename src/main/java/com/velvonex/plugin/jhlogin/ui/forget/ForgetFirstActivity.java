/*
 * First step of password recovery. The user types a phone number, requests a code, types the code,
 * and after the server accepts it moves on to ForgetSecondActivity with the phone and code as
 * extras. Input is checked on the device before any request is sent. The presenter's callbacks
 * start the countdown, show errors, and drive navigation. Observer events are posted when the
 * screen opens and when the no-bound-phone link is tapped.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

public class ForgetFirstActivity extends BaseActivity<ForgetFirstView, ForgetFirstPresenter> implements View.OnClickListener, ForgetFirstView {

    private Button mBtGetcode;
    private EditText mEtPassword;
    private EditText mEtPhoneNum;
    /**
     * Set to true after the first successful send; it gates both the countdown display and the
     * Next button.
     */
    private boolean mIssuccess;
    private MyCount mCount;

    @Override
    public ForgetFirstPresenter initPresenter() {
        return new ForgetFirstPresenter(this);
    }

    @Override
    protected void initView() {
        // 60000 ms in 1000 ms steps gives about a one-minute lock on the get-code button after
        // each send.
        mCount = new MyCount(60000, 1000);
        // Posts event id 1 with the forgot-password-open tag to the observers as soon as the view
        // is set up.
        ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_forgetpw_open"));
    }

    @Override
    protected void findId() {
        ImageView mImgBack = findViewById(R.id.img_back);
        Button mBtNext = findViewById(R.id.bt_next);
        TextView mTvBind = findViewById(R.id.tv_bind);
        mEtPassword = findViewById(R.id.et_password);
        mEtPhoneNum = findViewById(R.id.et_phonenum);
        mBtGetcode = findViewById(R.id.bt_getcode);

        mBtNext.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mTvBind.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_forget_first;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {

            // Returns to LoginActivity in account mode and finishes this step.
            startActivity(new Intent(this, LoginActivity.class).putExtra("logintype", "account"));
            finish();

        } else if (v.getId() == R.id.bt_next) {
            // Checks run in order: phone empty, then code empty, then whether a code was sent. For
            // example, if both fields are empty, only the phone toast appears. The phone format is
            // checked only when getting a code, not here.
            if (StrUtil.isEmpty(mEtPhoneNum.getText().toString())) {
                ToastUtil.customToastGravity(this, "请先输入手机号", 3000, Gravity.CENTER, 0, 0);
            } else if (StrUtil.isEmpty(mEtPassword.getText().toString())) {
                ToastUtil.customToastGravity(this, "请先输入验证码", 3000, Gravity.CENTER, 0, 0);
            } else {
                // If no code has been sent in this activity yet, tapping Next does nothing and
                // shows no message.
                if (mIssuccess) {
                    MobileBean mobileBean = new MobileBean();
                    mobileBean.setMobilePhone(mEtPhoneNum.getText().toString());
                    mobileBean.setVerifyCode(mEtPassword.getText().toString());
                    mPresenter.verifyCode("forget_password", mobileBean);
                }
            }

        } else if (v.getId() == R.id.tv_bind) {
            // Opens ForgetAccountActivity on top without finishing this one, so closing that
            // screen comes back here.
            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_forgetpw_nobind_open"));
            startActivity(new Intent(this, ForgetAccountActivity.class));
        } else if (v.getId() == R.id.bt_getcode) {//获取验证码
            if (StrUtil.isEmpty(mEtPhoneNum.getText().toString())) {
                ToastUtil.customToastGravity(this, "请先输入手机号", 3000, Gravity.CENTER, 0, 0);
            } else {
                // The format check runs only after the empty check, so an empty field gets the
                // enter-number toast rather than the wrong-number one.
                if (!StrUtil.isMobileNO(mEtPhoneNum.getText().toString())) {
                    ToastUtil.customToastGravity(this, "请输入正确的手机号", 3000, Gravity.CENTER, 0, 0);
                } else {
                    MobileBean mobileBean = new MobileBean();
                    mobileBean.setMobilePhone(mEtPhoneNum.getText().toString());
                    mPresenter.sendCode(mobileBean, "forget_password");
                }
            }
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public void sendCode(BaseBean baseBean) {
        // The flag is set before the timer starts so the first tick locks the button.
        mIssuccess = true;
        mCount.start();
        ToastUtil.customToastGravity(this, "验证码已发送，请注意查收", 3000, Gravity.CENTER, 0, 0);
    }

    @Override
    public void verifyCode(BaseBean baseBean) {
        // The extras are read from the fields when the response arrives, so they hold whatever the
        // fields contain at that moment.
        startActivity(new Intent(this, ForgetSecondActivity.class)
                .putExtra("verify_code", mEtPassword.getText().toString())
                .putExtra("mobile_phone", mEtPhoneNum.getText().toString())
        );
        finish();
        // Called right after finish so the slide animation applies to this switch between screens.
        overridePendingTransition(R.anim.jh_out_to_left, R.anim.jh_in_from_right);
    }

    @Override
    public void showLoading() {
        // The loading dialog comes from BaseActivity; the presenter shows it before each request
        // and hides it in every callback.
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no more ticks change the button after the activity is destroyed.
        mCount.cancel();
    }

    /**
     * Inner timer class for the get-code button. For example, 42500 ms left shows 42 inside the
     * re-get label, because integer division drops the fraction.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // onFinish ignores mIssuccess and always makes the button clickable again.
            mBtGetcode.setText("重新获取");
            mBtGetcode.setClickable(true);
            mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mIssuccess) {
                mBtGetcode.setText(" 重新获取(" + millisUntilFinished / 1000 + ")");
                mBtGetcode.setClickable(false);
                mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
            }
        }
    }
}
