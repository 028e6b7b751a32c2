/*
 * Shows a floating screen that checks the bound phone before it is changed. It reads the user id,
 * the bound phone and the access token from shared preferences, asks the presenter to send a code,
 * then submits the typed code for checking. When the check succeeds it stores the code and a
 * changePhone marker, removes itself, and adds a BindPhoneView in its place. After a code is sent,
 * a 60-second countdown locks the get-code button. The class is both the float view and the
 * VerificalView the presenter reports to.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.verification;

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
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bind.BindPhoneView;
import com.velvonex.plugin.jhlogin.utils.CommonUtils;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

public class VerificationView extends BaseFloatView<VerificalView,VerificalPresenter> implements View.OnClickListener,VerificalView{

    /**
     * Built in initView and cancelled when either close icon is tapped, so it stops updating the
     * button once the views are gone.
     */
    private MyCount myCount;
    /**
     * Set to true after the first code is sent and never reset; until then onTick leaves the
     * button alone.
     */
    private boolean mIsSuccess;
    private Button mBtGetcode;
    private TextView mTvBindPhone;
    private EditText mEtCode;
    /**
     * Picked in initView by orientation and used only when a BindPhoneView is added in place of
     * this view.
     */
    private FrameLayout.LayoutParams mLayout;

    public VerificationView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Counts 60000 ms in 1000 ms steps, so the button shows roughly 60 s counting down to 0 s
        // before onFinish re-enables it.
        myCount=new  MyCount(60000, 1000);

        // Portrait and landscape use different layout params for the next screen added with
        // addContentView.
        if(CommonUtils.isPortrait(getmActivity())){
            mLayout = getmLayoutParams() ;
        }else{
            mLayout = getmLayoutParamsL();
        }
    }

    @Override
    public View CreateView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_verification,null);


        ImageView mImgCloseR= mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT= mView.findViewById(R.id.img_close_s);
        ImageView mImgBack= mView.findViewById(R.id.img_back);
        Button mBtSure= mView.findViewById(R.id.bt_sure);
        LinearLayout mLinVerification = mView.findViewById(R.id.lin_personal);
        mBtGetcode= mView.findViewById(R.id.bt_getcode);
        mTvBindPhone= mView.findViewById(R.id.tv_bind_phone);
        mEtCode= mView.findViewById(R.id.et_code);


        mImgCloseT.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
        mBtSure.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        // Only one close icon is visible at a time; isPortraitView decides which one, based on
        // this layout.
        if (isPortraitView(getmActivity(),mLinVerification,mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        mView.setLayoutParams(getmLayoutParams());
        return mView;
    }

    @Override
    public VerificalPresenter initPresenter() {
        return new VerificalPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Back removes this view and puts a new BindPhoneView on top with the layout chosen in
        // initView.
        if (v.getId() == R.id.img_back) {
            removeTopView();
            BindPhoneView bindPhoneView = new BindPhoneView(getmActivity());
            getmActivity().addContentView(bindPhoneView.CreateView(),mLayout);

        } else if (v.getId() == R.id.bt_sure) {//下一步
            // The typed code is sent as it is, even if empty; the server's ret decides whether the
            // next step runs.
            UserBean mUserBean = new UserBean();
            // A missing preference falls back to the given default, and String.valueOf turns the
            // stored value into the string sent.
            mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id","")));
            mUserBean.setMobilePhone(String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone","")));
            mUserBean.setVerifyCode(mEtCode.getText().toString());
            mPresenter.getVerifyCode(mUserBean,"unbind_phone");

        } else if (v.getId() == R.id.img_close_s) {//关闭
            // The timer is cancelled first so later ticks do not change a button that has been
            // removed.
            myCount.cancel();
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {//关闭
            myCount.cancel();
            removeAllView();
        } else if (v.getId() == R.id.bt_getcode) {//获取验证码
            // Same user bean as the confirm step but without a code, plus a token bean holding the
            // stored access token.
            UserBean mUserBean = new UserBean();
            mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id","")));
            mUserBean.setMobilePhone(String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone","")));
            VelvonexTokenBean mVelvonexTokenBean = new VelvonexTokenBean();
            mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token","")));
            mPresenter.getCode(mUserBean,mVelvonexTokenBean,"unbind_phone");

        } else {
            // Only the five views registered in CreateView send clicks here, so any other id is
            // treated as a bug.
            throw new IllegalStateException();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {
        // Shows server or network errors as a centred toast lasting 3000 ms.
        ToastUtil.customToastGravity(getmActivity(),error,3000, Gravity.CENTER, 0, 0);
    }

    @Override
    public void getCode(BaseBean baseBean) {
        // The flag must be set before start so the first tick already shows the countdown and
        // disables the button.
        mIsSuccess=true;
        myCount.start();
        mTvBindPhone.setVisibility(View.VISIBLE);
        // The message shows the bound phone number read from preferences, not a number typed on
        // this screen.
        mTvBindPhone.setText("已给号码"+ SharedPreferencesHelper.getSharedPreference("bind_phone","")+"发送了验证码");
    }

    @Override
    public void getUnBindPhone(BaseBean baseBean) {

    }

    @Override
    public void getVerifyCode(BaseBean baseBean) {
        // Stores the code from the field as it is when the response arrives, together with the
        // changePhone marker, before switching to BindPhoneView.
        SharedPreferencesHelper.put("code", mEtCode.getText().toString());
        SharedPreferencesHelper.put("changePhone", "changePhone");
        removeTopView();
        BindPhoneView mBindPhoneView = new BindPhoneView(getmActivity());
        getmActivity().addContentView(mBindPhoneView.CreateView(),mLayout);
    }

    /**
     * Inner timer class that can change the get-code button from this view. For example,
     * millisUntilFinished 42500 becomes "42 s", because integer division drops the fraction.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // onFinish ignores mIsSuccess, so it always restores the button's clickable state and
            // style.
            mBtGetcode.setText("重新获取");
            mBtGetcode.setClickable(true);
            mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(mIsSuccess){
                mBtGetcode.setText(millisUntilFinished / 1000+" s");
                mBtGetcode.setClickable(false);
                mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
            }
        }
    }
}
