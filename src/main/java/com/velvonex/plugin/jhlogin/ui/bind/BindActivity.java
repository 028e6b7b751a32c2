/*
 * Binds a phone number to the account saved in shared preferences. The activity checks the phone
 * and code fields, passes requests to BindPhonePresenter, and gets the results back through its
 * BindPhoneView callbacks. A code request goes through sendCode; its success callback starts a
 * 60-second countdown that locks the code button. A bind request goes through bindPhone; its
 * success callback reports the event and closes the screen. The user id and access token are read
 * from preferences at click time. Type-1 EventMessage notifications go to ObserverManager when the
 * screen opens, when the code button is pressed and when binding succeeds.
 */
package com.velvonex.plugin.jhlogin.ui.bind;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;
import com.velvonex.plugin.jhlogin.ui.protocol.ProtocolActivity;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

public class BindActivity extends BaseActivity<BindPhoneView,BindPhonePresenter> implements View.OnClickListener ,BindPhoneView{
    private Button mBtBind;
    private ImageView mImgClose;
    private Button mBtGetcode;
    private EditText mEtPhoneNum;
    private EditText mEtPassword;
    private TextView mTvProtocol;
    /**
     * Set to true once a code has been sent. onTick only changes the button while it is true, and
     * nothing in this class sets it back to false.
     */
    private boolean mIsSuccess;
    private CheckBox mCheckbox;
    /**
     * Created in initView, started by sendCode and cancelled in onDestroy.
     */
    private MyCount mCount;

    @Override
    public BindPhonePresenter initPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected void initView() {
        // The timer runs 60000 ms in total and ticks every 1000 ms, so the button shows the
        // remaining whole seconds once a second until onFinish unlocks it.
        mCount = new MyCount(60000,1000);
        SpannableStringBuilder mBuilder= new SpannableStringBuilder("我同意用户协议与隐私协议");
        // The text is 12 characters long. The span from 3 to 7 colours the four characters of the
        // user agreement name, and the span from 8 to 12 colours the privacy agreement name, so
        // the joining character at index 7 keeps the default colour. Any change to the text means
        // recomputing these indexes.
        mBuilder.setSpan(new ForegroundColorSpan(getResources().getColor ( R.color.jh_text_color_blue )),3,7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
        mBuilder.setSpan(new ForegroundColorSpan(getResources().getColor ( R.color.jh_text_color_blue )),8,12,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
        mTvProtocol.setText(mBuilder);
        ObserverManager.getInstance().notifyObserver(new EventMessage<String>(1,"jhsdk_phonebind_open"));//绑定界面打开

    }

    @Override
    protected void findId() {
        mBtBind = findViewById( R.id.bt_bind );
        mImgClose = findViewById( R.id.img_close );
        mBtGetcode = findViewById( R.id.bt_getcode );
        mEtPhoneNum = findViewById( R.id.et_phonenum );
        mEtPassword = findViewById( R.id.et_password );
        mTvProtocol = findViewById( R.id.tv_protocol );
        mCheckbox = findViewById(R.id.checkbox);
        // The checkbox gets no listener; its state is only read when bind is pressed.
        mBtBind.setOnClickListener( this );
        mImgClose.setOnClickListener( this );
        mBtGetcode.setOnClickListener( this );
        mTvProtocol.setOnClickListener( this );
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_bind_activity;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks, so the timer no longer updates the buttons of a
        // destroyed activity.
        mCount.cancel();
    }

    /**
     * An inner class, so its callbacks can reach mBtGetcode. onTick locks the button and onFinish
     * restores its clickable look and text.
     */
    class MyCount extends CountDownTimer {
        //构造函数
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {  //计时完毕时触发
            mBtGetcode.setText("重新获取");
            mBtGetcode.setClickable(true);
            mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
        }
        @Override
        public void onTick(long millisUntilFinished){
            if (mIsSuccess){
                // Integer division drops the fraction, so 45800 ms left is shown as 45.
                mBtGetcode.setText(" 重新获取("+millisUntilFinished/1000+")");
                mBtGetcode.setClickable(false);
                mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
            }
        }

    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.bt_bind){
            // The checks run in order and stop at the first failure: empty phone, then empty code,
            // then unchecked agreement. Binding accepts any non-empty phone; the 11-character
            // length check only happens in the code branch.
            if (StrUtil.isEmpty( mEtPhoneNum.getText().toString() )){
                ToastUtil.customToastGravity(BindActivity.this,"请先输入手机号",3000,Gravity.CENTER,0,0);
            }else if (StrUtil.isEmpty( mEtPassword.getText().toString() )){
                ToastUtil.customToastGravity(BindActivity.this,"请先输入验证码",3000,Gravity.CENTER,0,0);
            }else if (!mCheckbox.isChecked()){
                ToastUtil.customToastGravity(BindActivity.this,"请先同意用户协议哦",3000,Gravity.CENTER,0,0);
            }else {
                UserBean userBean = new UserBean ();
                // Both stored values are read again on every click, and String.valueOf turns
                // whatever the preference helper returns into the string that is sent.
                userBean.setUserId(  String.valueOf( SharedPreferencesHelper.getSharedPreference("user_id","") ));
                userBean.setMobilePhone(mEtPhoneNum.getText().toString());
                userBean.setVerifyCode( mEtPassword.getText().toString());
                VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean ();
                velvonexTokenBean.setAccessToken(  String.valueOf (SharedPreferencesHelper.getSharedPreference( "access_token","" )));
                mPresenter.bindPhone (userBean,velvonexTokenBean);
            }
        }else if (v.getId()==R.id.img_close){
            finish();
        }else if (v.getId()==R.id.bt_getcode){
            // Sent before validation, so it fires even when the phone field is empty or the wrong
            // length.
            ObserverManager.getInstance().notifyObserver(new EventMessage<String>(1,"jhsdk_phonebind_code"));
            if (StrUtil.isEmpty( mEtPhoneNum.getText().toString() )){
                ToastUtil.customToastGravity(BindActivity.this,"请先输入手机号",3000,Gravity.CENTER,0,0);
            }else if (mEtPhoneNum.getText().toString().length()!=11){
                ToastUtil.customToastGravity(BindActivity.this,"请输入正确的手机号",3000,Gravity.CENTER,0,0);
            }else {
                MobileBean mobileBean = new MobileBean ();
                mobileBean.setMobilePhone(mEtPhoneNum.getText().toString());
                // The presenter sends this string unchanged as the scene parameter.
                mPresenter.sendCode (mobileBean,"bind_phone");
            }
        }else if (v.getId()==R.id.tv_protocol){
            startActivity( new Intent( BindActivity.this,ProtocolActivity.class ) );
        }else {
            // Only the four views registered in findId use this listener, so any other id is
            // treated as a programming error.
            throw new IllegalStateException();
        }
    }

    @Override
    public void bindPhone(BaseBean baseBean) {
        // The presenter calls this only when the server reply has ret equal to 1.
        ToastUtil.customToastGravity(BindActivity.this,"绑定成功",3000,Gravity.CENTER,0,0);
        ObserverManager.getInstance().notifyObserver(new EventMessage<String>(1,"jhsdk_phonebind_success"));//绑定成功
        finish();
    }

    @Override
    public void sendCode(BaseBean baseBean) {
        // The flag is set before start so that the very first tick already shows the countdown.
        mIsSuccess= true;
        mCount.start();
        ToastUtil.customToastGravity(BindActivity.this,"验证码已发送，请注意查收",3000,Gravity.CENTER,0,0);
    }

    @Override
    public void showLoading() {
        // mLoadingDialog is inherited from BaseActivity. The presenter calls hideLoading in both
        // the success and the failure callback, so every show is matched by a hide.
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        // Receives either the server's msg when ret is not 1, or the message from a transport
        // failure.
        ToastUtil.customToastGravity(BindActivity.this,error,3000,Gravity.CENTER,0,0);
    }
}
