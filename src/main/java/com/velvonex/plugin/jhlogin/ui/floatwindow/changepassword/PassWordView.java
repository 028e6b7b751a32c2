/*
 * Runs the float window's password screen, which switches in place between two modes told apart by
 * the title text. Change mode takes the old and new passwords; phone mode takes a phone number, an
 * SMS code and a new password. CreateView inflates and wires the layout, and initView creates the
 * 60-second code timer and picks layout params by orientation. Clicks toggle modes, show or hide
 * password text, validate input and call ChangePassWordPresenter, or replace this window with the
 * personal or bind-phone window. On a successful change or reset, the new password is stored, the
 * login listener is told to switch accounts and every float view is removed.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bind.BindPhoneView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.personal.PersonalView;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetBean;
import com.velvonex.plugin.jhlogin.utils.CommonUtils;
import com.velvonex.common.utils.MD5Util;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

/**
 * 修改密码
 */
public class PassWordView extends BaseFloatView<ChangePassWordView, ChangePassWordPresenter> implements View.OnClickListener, ChangePassWordView {
    /**
     * 私密图标
     */
    private ImageView mImgOldVisible;
    /**
     * 是否显示密码
     */
    private boolean mIsOldShown = false;
    /**
     * 私密图标
     */
    private ImageView mImgNewVisible;
    /**
     * 是否显示密码
     */
    private boolean mIsNewShown = false;
    /**
     * 顶部文字
     */
    private TextView mTvTitle;
    /**
     * 重置
     */
    private TextView mTvReset;
    /**
     * 旧的手机号或密码
     */
    private EditText mEtOldPassword;
    /**
     * 新密码
     */
    private EditText mEtNewPassword;
    /**
     * 获取验证码控件
     */
    private RelativeLayout mReGetcode;
    /**
     * 获取验证码
     */
    private Button mBtGetcode;
    /**
     * 计时器
     */
    private MyCount myCount;
    /**
     * 是否获取验证码成功
     */
    private boolean mIsSuccess;
    /**
     * 验证码
     */
    private EditText mEtCode;
    /**
     * 悬浮窗口布局参数
     */
    private FrameLayout.LayoutParams mLayout;

    public PassWordView(Context context) {
        super(context);
    }

    @Override
    public ChangePassWordPresenter initPresenter() {
        // The presenter gets this instance as its ChangePassWordView, so its callbacks land in the
        // methods below.
        return new ChangePassWordPresenter(this);
    }

    @Override
    public View CreateView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        // One layout serves both modes; a mode switch changes only texts, hints, input types and
        // the code row.
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_password, null);

        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        ImageView mImgBack = mView.findViewById(R.id.img_back);
        mImgOldVisible = mView.findViewById(R.id.img_old_visible);
        mEtOldPassword = mView.findViewById(R.id.et_old_password);
        mImgNewVisible = mView.findViewById(R.id.img_new_visible);
        mEtNewPassword = mView.findViewById(R.id.et_new_password);
        mTvReset = mView.findViewById(R.id.tv_reset);
        mTvTitle = mView.findViewById(R.id.tv_title);
        mReGetcode = mView.findViewById(R.id.re_getcode);
        Button mBtSure = mView.findViewById(R.id.bt_sure);
        mBtGetcode = mView.findViewById(R.id.bt_getcode);
        mEtCode = mView.findViewById(R.id.et_code);
        LinearLayout mLinChangePassword = mView.findViewById(R.id.lin_changepassword);

        // All clickable parts share this listener, and onClick tells them apart by id.
        mImgBack.setOnClickListener(this);
        mImgOldVisible.setOnClickListener(this);
        mImgNewVisible.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mBtSure.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);

        // In portrait the close icon img_close_s is shown, otherwise img_close_h; both go through
        // the same close handling in onClick.
        if (isPortraitView(getmActivity(), mLinChangePassword, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        //设置整体高度
        mView.setLayoutParams(getmLayoutParams());

        return mView;
    }

    @Override
    protected void initView() {
        // 60000 ms in total with a tick every 1000 ms, so the get-code button counts down in whole
        // seconds for one minute before onFinish re-enables it.
        myCount = new MyCount(60000, 1000);
        // mLayout is kept for the windows opened from this one (personal and bind-phone), using
        // the landscape params when not in portrait.
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
        // 设置输入框字体
        mEtOldPassword.setTypeface(Typeface.DEFAULT);
        // The default typeface is set explicitly because password input types can switch an
        // EditText to a monospace font.
        mEtNewPassword.setTypeface(Typeface.DEFAULT);
    }

    /**
     * 确认点击事件
     */
    private void btSureClick() {
        // Both modes send the access token read from shared preferences.
        VelvonexTokenBean mVelvonexTokenBean = new VelvonexTokenBean();
        mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));
        // The title text is the mode flag: the change-password title means old-plus-new mode, and
        // any other title means phone reset mode.
        if (mTvTitle.getText().toString().equals("修改密码")) {
            // Change mode checks only the new password with StrUtil.isTallyWith; the old one is
            // hashed and sent as typed.
            if (!StrUtil.isTallyWith(mEtNewPassword.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "密码不符合要求", 3000, Gravity.CENTER, 0, 0);
            } else {
                ChangePassWordBean mChangePassWordBean = new ChangePassWordBean();
                // Both passwords are MD5-hashed before they go into the bean.
                mChangePassWordBean.setNewPassword(MD5Util.md5(mEtNewPassword.getText().toString()));
                mChangePassWordBean.setPassword(MD5Util.md5(mEtOldPassword.getText().toString()));
                mChangePassWordBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
                mPresenter.getChange(mChangePassWordBean, mVelvonexTokenBean);
            }
        } else {
            // In phone mode the old-password field holds the phone number. The checks run in order
            // and stop at the first failure, e.g. a 10-digit number fails the length check before
            // the code is looked at.
            if (StrUtil.isEmpty(mEtOldPassword.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "请先输入手机号", 3000, Gravity.CENTER, 0, 0);
            } else if (mEtOldPassword.getText().toString().length() != 11) {
                ToastUtil.customToastGravity(getmActivity(), "请输入正确的手机号", 3000, Gravity.CENTER, 0, 0);
            } else if (StrUtil.isEmpty(mEtCode.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "请输入验证码", 3000, Gravity.CENTER, 0, 0);
            } else if (StrUtil.isEmpty(mEtNewPassword.getText().toString()) || !StrUtil.isTallyWith(mEtNewPassword.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "密码不符合要求", 3000, Gravity.CENTER, 0, 0);
            } else {
                ForgetBean mForgetBean = new ForgetBean();
                mForgetBean.setMobilePhone(mEtOldPassword.getText().toString());
                mForgetBean.setVerifyCode(mEtCode.getText().toString());
                mForgetBean.setPassword(MD5Util.md5(mEtNewPassword.getText().toString()));
                mForgetBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
                // The phone and code are sent as typed; only the new password is hashed.
                mPresenter.resetPassWord(mForgetBean, mVelvonexTokenBean);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // In phone mode, back returns to change mode in place; in change mode, back replaces this
        // window with the personal window.
        if (v.getId() == R.id.img_back) {
            if (mTvTitle.getText().toString().equals("设置新密码")) {
                mReGetcode.setVisibility(View.GONE);
                mTvReset.setText("重置密码");
                mTvTitle.setText("修改密码");
                mEtOldPassword.setHint("输入旧密码");
                mEtOldPassword.setText("");
                // Restores a text password input type, because phone mode set a numeric one.
                mEtOldPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                // This window is removed first, then the personal view is added to the activity
                // content with the stored mLayout.
                removeTopView();
                PersonalView personalView = new PersonalView(getmActivity());
                getmActivity().addContentView(personalView.CreateView(), mLayout);
            }
        } else if (v.getId() == R.id.img_old_visible) {
            // Toggles between plain and masked text and swaps the eye icon; mIsOldShown tracks
            // which state is current.
            if (!mIsOldShown) {
                mImgOldVisible.setImageResource(R.drawable.jh_visible);
                HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod.getInstance();
                mEtOldPassword.setTransformationMethod(hideMethod);
                mIsOldShown = true;
            } else {
                mImgOldVisible.setImageResource(R.drawable.jh_unvisible);
                TransformationMethod method = PasswordTransformationMethod.getInstance();
                mEtOldPassword.setTransformationMethod(method);
                mIsOldShown = false;
            }
            // The cursor is put back at the end of the text after the transformation changes.
            int index = mEtOldPassword.getText().toString().length();
            mEtOldPassword.setSelection(index);
        } else if (v.getId() == R.id.img_new_visible) {
            // The same toggle for the new-password field, tracked by mIsNewShown.
            if (!mIsNewShown) {
                mImgNewVisible.setImageResource(R.drawable.jh_visible);
                HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod.getInstance();
                mEtNewPassword.setTransformationMethod(hideMethod);
                mIsNewShown = true;
            } else {
                mImgNewVisible.setImageResource(R.drawable.jh_unvisible);
                TransformationMethod method = PasswordTransformationMethod.getInstance();
                mEtNewPassword.setTransformationMethod(method);
                mIsNewShown = false;
            }
            int index = mEtNewPassword.getText().toString().length();
            mEtNewPassword.setSelection(index);
        } else if (v.getId() == R.id.tv_reset) {
            // From change mode the reset link switches to phone mode. It clears the fields, sets a
            // numeric input type for the phone, masks both fields again and shows the code row.
            if (mTvTitle.getText().toString().equals("修改密码")) {
                mTvReset.setText("未绑定手机?");
                mTvTitle.setText("设置新密码");
                mEtOldPassword.setText("");
                mEtOldPassword.setHint("输入绑定的手机号");
                mEtOldPassword.setInputType(InputType.TYPE_NUMBER_VARIATION_NORMAL | InputType.TYPE_CLASS_NUMBER);
                mEtNewPassword.setHint("输入新密码（6-20位数字或字母）");
                mEtNewPassword.setText("");
                mImgOldVisible.setImageResource(R.drawable.jh_unvisible);
                mIsOldShown = false;
                mImgNewVisible.setImageResource(R.drawable.jh_unvisible);
                mIsNewShown = false;
                mReGetcode.setVisibility(View.VISIBLE);
            } else {
                // From phone mode the same link opens the bind-phone window instead, after
                // isPersonal is overwritten.
                SharedPreferencesHelper.put("isPersonal", "");
                removeTopView();
                BindPhoneView bindPhoneView = new BindPhoneView(getmActivity());
                getmActivity().addContentView(bindPhoneView.CreateView(), mLayout);
            }

        } else if (v.getId() == R.id.bt_sure) {
            btSureClick();
        } else if (v.getId() == R.id.img_close_s) {
            // The timer is cancelled before closing so that no further ticks update the button
            // after the window is gone.
            myCount.cancel();
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {
            myCount.cancel();
            removeAllView();
        } else if (v.getId() == R.id.bt_getcode) {
            // The same phone checks as the reset submit, without needing the code; the request
            // uses the forget_password scene.
            if (StrUtil.isEmpty(mEtOldPassword.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "请先输入手机号", 3000, Gravity.CENTER, 0, 0);
            } else if (mEtOldPassword.getText().toString().length() != 11) {
                ToastUtil.customToastGravity(getmActivity(), "请输入正确的手机号", 3000, Gravity.CENTER, 0, 0);
            } else {
                UserBean mUserBean = new UserBean();
                mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
                mUserBean.setMobilePhone(mEtOldPassword.getText().toString());
                VelvonexTokenBean mVelvonexTokenBean = new VelvonexTokenBean();
                mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));
                mPresenter.getCode(mUserBean, mVelvonexTokenBean, "forget_password");
            }
        } else {
            // Any other clicked id is treated as a wiring error and throws.
            throw new IllegalStateException();
        }
    }

    /**
     * No loading indicator is shown for these requests.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {
        // Both transport failures and non-1 ret values appear as a centred toast.
        ToastUtil.customToastGravity(getmActivity(), error, 3000, Gravity.CENTER, 0, 0);
    }

    @Override
    public void changePassWord(BaseBean baseBean) {
        // A successful change is reported to Delegate.loginListener as a switch-account login, and
        // isswitch is saved as true.
        LoginInfoBean loginInfo = new LoginInfoBean();
        loginInfo.setSwitchaccount(true);
        SharedPreferencesHelper.put("isswitch", true);
        Delegate.loginListener.onSuccess(loginInfo);
        // The new password is saved as typed, read from the field before the views are removed.
        SharedPreferencesHelper.put("userpassword", mEtNewPassword.getText().toString());
        removeAllView();
        // The float menu is hidden only if it exists.
        if (JHLoginPlugin.fFloatMenu != null) {
            JHLoginPlugin.fFloatMenu.hideFloat();
        }
        ToastUtil.customToastGravity(getmActivity(), "密码修改成功", 3000, Gravity.CENTER, 0, 0);
    }

    @Override
    public void getCode(BaseBean baseBean) {
        // mIsSuccess gates onTick, so the button shows the countdown only after a code was sent.
        mIsSuccess = true;
        // Starting the timer blocks the get-code button until onFinish.
        myCount.start();
        ToastUtil.customToastGravity(getmActivity(), "验证码已发送，请注意查收", 3000, Gravity.CENTER, 0, 0);
    }

    @Override
    public void resetPassWord(BaseBean baseBean) {
        LoginInfoBean loginInfo = new LoginInfoBean();
        loginInfo.setSwitchaccount(true);
        SharedPreferencesHelper.put("isswitch", true);
        // A reset succeeds along the same path as a change: a switch-account login, the saved
        // password and the removal of all float views.
        Delegate.loginListener.onSuccess(loginInfo);
        SharedPreferencesHelper.put("userpassword", mEtNewPassword.getText().toString());
        // Unlike changePassWord, this also cancels the code timer before the views are removed.
        myCount.cancel();
        removeAllView();
        if (JHLoginPlugin.fFloatMenu != null) {
            JHLoginPlugin.fFloatMenu.hideFloat();
        }
        ToastUtil.customToastGravity(getmActivity(), "密码修改成功", 3000, Gravity.CENTER, 0, 0);
    }


    /**
     * Drives the get-code button: each tick shows the whole seconds left and blocks clicks, and
     * the finish restores the retry label, clickability and background.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBtGetcode.setText("重新获取");
            mBtGetcode.setClickable(true);
            mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mIsSuccess) {
                // Whole seconds come from integer division, e.g. 42800 ms left shows 42 s.
                mBtGetcode.setText(millisUntilFinished / 1000 + " s");
                mBtGetcode.setClickable(false);
                mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
            }
        }
    }
}
