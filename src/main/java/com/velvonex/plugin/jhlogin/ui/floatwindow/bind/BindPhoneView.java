/*
 * Shows a floating panel where the user binds a phone number or replaces a bound one, and reports
 * results through toasts. CreateView inflates the layout and keeps the widgets in fields; initView
 * reads fields that CreateView assigns, so it depends on CreateView having run first. Clicks are
 * validated here and passed to BindPresenter, which answers through the BindView callbacks below.
 * The panel's state is kept in SharedPreferencesHelper under "bind_phone", "changePhone", "code",
 * "isPersonal", "user_id" and "access_token". Navigation swaps views on the host activity with
 * removeTopView and addContentView.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bind;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword.PassWordView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.personal.PersonalView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.verification.VerificationView;
import com.velvonex.plugin.jhlogin.utils.CommonUtils;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

//绑定手机号码页面
public class BindPhoneView extends BaseFloatView<BindView, BindPresenter>
        implements View.OnClickListener, BindView {

    /**
     * Shared with MyCount, which relabels it and toggles its clickability during the countdown.
     */
    private Button mBtGetcode;
    private EditText mEtBindPhone;
    private EditText mEtCode;
    private MyCount myCount;
    private LinearLayout mLinBind;
    private LinearLayout mLinNoBind;
    private TextView mTvBindPhone;
    /**
     * sendCode sets this to true; onTick changes the button only while it is true.
     */
    private boolean mIsSuccess;
    /**
     * Picked once in initView by orientation; used as the layout for every view this panel adds to
     * the activity.
     */
    private FrameLayout.LayoutParams mLayout;

    public BindPhoneView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // 60000 ms total with a tick every 1000 ms gives a 60-second resend countdown.
        myCount = new MyCount(60000, 1000);
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
        // The stored value goes through String.valueOf, so a non-empty string means a number is
        // already bound.
        if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone", "")))) {
            // The regex keeps the first 3 and last 4 of 11 digits, e.g. 13812345678 becomes
            // 138****5678; other input is left unchanged.
            mTvBindPhone.setText("已绑定手机：" + String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone", ""))
                    .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            // A non-empty "changePhone" flag means a number change is in progress, so the entry
            // section is shown again even though a number is bound.
            if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("changePhone", "")))) {
                mLinBind.setVisibility(View.GONE);
                mLinNoBind.setVisibility(View.VISIBLE);
            } else {
                mLinBind.setVisibility(View.VISIBLE);
                mLinNoBind.setVisibility(View.GONE);
            }
        } else {
            mLinBind.setVisibility(View.GONE);
            mLinNoBind.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View CreateView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_bind, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        Button mBtSure = mView.findViewById(R.id.bt_sure);
        ImageView mImgBack = mView.findViewById(R.id.img_back);
        mLinBind = mView.findViewById(R.id.lin_bind);
        Button mBtChange = mView.findViewById(R.id.bt_change);
        mBtGetcode = mView.findViewById(R.id.bt_getcode);
        mEtBindPhone = mView.findViewById(R.id.et_bind_phone);
        mEtCode = mView.findViewById(R.id.et_code);
        mTvBindPhone = mView.findViewById(R.id.tv_bind_phone);
        mLinNoBind = mView.findViewById(R.id.lin_no_bind);
        LinearLayout mLinBindPhone = mView.findViewById(R.id.lin_bind_phone);

        mBtSure.setOnClickListener(this);
        mBtChange.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);

        // isPortraitView picks which of the two close icons is visible; both call the same close
        // handling.
        if (isPortraitView(getmActivity(), mLinBindPhone, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        // Uses the portrait params here regardless of orientation, unlike mLayout.
        mView.setLayoutParams(getmLayoutParams());
        return mView;
    }

    @Override
    public BindPresenter initPresenter() {
        return new BindPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_sure) {
            // Submit checks run in order: number present, then exactly 11 characters, then a code;
            // only the first failing check shows a toast.
            if (StrUtil.isEmpty(mEtBindPhone.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "请先输入手机号", 3000, Gravity.CENTER, 0, 0);
            } else if (mEtBindPhone.getText().toString().length() != 11) {
                ToastUtil.customToastGravity(getmActivity(), "请输入正确的手机号", 3000, Gravity.CENTER, 0, 0);
            } else if (StrUtil.isEmpty(mEtCode.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "请输入验证码", 3000, Gravity.CENTER, 0, 0);
            } else {
                UserBean userBean = new UserBean();
                userBean.setUserId(String.valueOf(SharedPreferencesHelper
                        .getSharedPreference("user_id", "")));
                userBean.setMobilePhone(mEtBindPhone.getText().toString());
                userBean.setVerifyCode(mEtCode.getText().toString());
                VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
                velvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper
                        .getSharedPreference("access_token", "")));

                // An empty "changePhone" flag means a first-time bind; otherwise the request is a
                // change.
                if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("changePhone", "")))) {
                    mPresenter.bindPhone(userBean, velvonexTokenBean);
                } else {
                    // The stored "code" is sent as the unbind code, and the code typed here as the
                    // bind code.
                    String mCode = String.valueOf(SharedPreferencesHelper
                            .getSharedPreference("code", ""));
                    mPresenter.changePhone(userBean, mCode, mEtCode.getText().toString(), velvonexTokenBean);
                }
            }
        } else if (v.getId() == R.id.img_back) {
            // An empty "isPersonal" flag returns to PassWordView, otherwise to PersonalView; both
            // replace this view.
            if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper
                    .getSharedPreference("isPersonal", "")))) {
                removeTopView();
                PassWordView mPassWordView = new PassWordView(getmActivity());
                getmActivity().addContentView(mPassWordView.CreateView(), mLayout);
            } else {
                removeTopView();
                PersonalView mPersonalView = new PersonalView(getmActivity());
                getmActivity().addContentView(mPersonalView.CreateView(), mLayout);
            }
        } else if (v.getId() == R.id.bt_change) {
            // This panel is not removed, so VerificationView is added on top of it.
            setTopMargin();
            VerificationView verificationView = new VerificationView(getmActivity());
            getmActivity().addContentView(verificationView.CreateView(), mLayout);
        } else if (v.getId() == R.id.bt_getcode) {
            if (StrUtil.isEmpty(mEtBindPhone.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "请先输入手机号", 3000, Gravity.CENTER, 0, 0);
            } else if (mEtBindPhone.getText().toString().length() != 11) {
                ToastUtil.customToastGravity(getmActivity(), "请输入正确的手机号", 3000, Gravity.CENTER, 0, 0);
            } else {
                MobileBean mobileBean = new MobileBean();
                mobileBean.setMobilePhone(mEtBindPhone.getText().toString());
                // "bind_phone" is sent as the scene for this code request.
                mPresenter.sendCode(mobileBean, "bind_phone");
            }
        } else if (v.getId() == R.id.img_close_s) {
            // Cancelling stops onTick and onFinish from touching the button after the panel is
            // removed.
            myCount.cancel();
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {
            myCount.cancel();
            removeAllView();
        } else {
            // Only the six views registered in CreateView reach this listener, so any other id is
            // treated as an error.
            throw new IllegalStateException();
        }
    }

    /**
     * On a successful bind, switches to the bound section and masks the number just typed, then
     * stores it so initView shows it next time.
     */
    @Override
    public void bindPhone(BaseBean baseBean) {
        mLinBind.setVisibility(View.VISIBLE);
        mLinNoBind.setVisibility(View.GONE);
        mTvBindPhone.setText("已绑定手机：" + mEtBindPhone.getText().toString()
                .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        SharedPreferencesHelper.put("bind_phone", mEtBindPhone.getText().toString());
    }

    @Override
    public void sendCode(BaseBean baseBean) {
        // The flag is set before start so that the first tick already disables the button.
        mIsSuccess = true;
        myCount.start();
        ToastUtil.customToastGravity(getmActivity(), "验证码已发送，请注意查收", 3000, Gravity.CENTER, 0, 0);
    }

    @Override
    public void changePhone(BaseBean baseBean) {
        // Clearing the flag makes the next initView and submit follow the plain bind path.
        SharedPreferencesHelper.put("changePhone", "");
        SharedPreferencesHelper.put("bind_phone", mEtBindPhone.getText().toString());
        removeTopView();
        PersonalView mPersonalView = new PersonalView(getmActivity());
        getmActivity().addContentView(mPersonalView.CreateView(), mLayout);
        ToastUtil.customToastGravity(getmActivity(), "绑定手机成功", 3000, Gravity.CENTER, 0, 0);
    }

    /**
     * Left empty, so the presenter's loading calls have no visible effect here.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Used both for server replies whose ret is not 1 and for network failures.
     */
    @Override
    public void showError(String error) {
        ToastUtil.customToastGravity(getmActivity(), error, 3000, Gravity.CENTER, 0, 0);
    }

    //验证码获取状态
    class MyCount extends CountDownTimer {
        /**
         * Drives the resend button: disabled with a seconds label while counting, re-enabled when
         * done.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button so a new code can be requested.
            mBtGetcode.setText("重新获取");
            mBtGetcode.setClickable(true);
            mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mIsSuccess) {
                // Integer division of the remaining milliseconds, e.g. 59000 becomes "59 s".
                mBtGetcode.setText(millisUntilFinished / 1000 + " s");
                mBtGetcode.setClickable(false);
                mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
            }
        }
    }
}
