/*
 * Shows the personal-center floating panel with the account name, phone-binding state and
 * real-name state, and opens the change-password, bind-phone and authentication pages. initView
 * requests the profile through FloatPersonalPresenter, using the access token and user id from
 * shared preferences. The presenter then calls back getUserInfo, showError and hideLoading on this
 * view. getUserInfo fills the text views and also writes bind_phone and isAuthentication to shared
 * preferences. The text views are looked up in CreateView, so CreateView must run before
 * getUserInfo delivers a result.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.personal;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.authentication.AuthenticationView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bind.BindPhoneView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword.PassWordView;
import com.velvonex.plugin.jhlogin.utils.CommonUtils;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

/**
 * @Description :个人中心View
 */

public class PersonalView extends BaseFloatView<FloatPersonalView, FloatPersonalPresenter> implements View.OnClickListener, FloatPersonalView {

    /**
     * Orientation-chosen params used when onClick adds the next page; the panel itself always uses
     * getmLayoutParams().
     */
    private FrameLayout.LayoutParams mLayout;
    private TextView mTvBindPhone;
    private TextView mTvAuthentication;
    private TextView mTvAccount;
    /**
     * Inflated once per instance and reused by later CreateView calls.
     */
    private LinearLayout mView;

    public PersonalView(Context mContext) {
        super(mContext);
    }

    @Override
    public FloatPersonalPresenter initPresenter() {
        return new FloatPersonalPresenter(this);
    }

    @Override
    protected void initView() {
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
        // Missing preferences default to an empty string, so the request is still sent with an
        // empty token or user id; mPresenter must already be set when this runs.
        VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
        velvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));
        UserBean userBean = new UserBean();
        userBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
        mPresenter.getUserInfo(userBean, velvonexTokenBean);
    }

    @Override
    public View CreateView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        // Only the first call inflates; later calls look up the child views again and rebind
        // listeners on the same root.
        if (mView == null) {
            mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_personal, null);
        }

        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        mTvBindPhone = mView.findViewById(R.id.tv_bind_phone);
        mTvAuthentication = mView.findViewById(R.id.tv_authentication);
        RelativeLayout mReChangePassword = mView.findViewById(R.id.re_changepassword);
        RelativeLayout mReBindPhone = mView.findViewById(R.id.re_bind_phone);
        RelativeLayout mReAuthentication = mView.findViewById(R.id.re_authentication);
        mTvAccount = mView.findViewById(R.id.tv_account);
        LinearLayout mLinPersonal = mView.findViewById(R.id.lin_personal);
        mImgCloseT.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mReChangePassword.setOnClickListener(this);
        mReBindPhone.setOnClickListener(this);
        mReAuthentication.setOnClickListener(this);
        // Only one close icon is shown: img_close_s when isPortraitView returns true, else
        // img_close_h.
        if (isPortraitView(getmActivity(), mLinPersonal, mView)) {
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
    public void getUserInfo(UserInfoBean userInfoBean) {
        // With no mobile phone, the account shows the user name alone and bind_phone is cleared.
        // Otherwise it shows name(phone), for example user1 and 555 give user1(555), and the phone
        // is stored under bind_phone.
        if (StrUtil.isEmpty(userInfoBean.getContent().getUser().getMobilePhone())) {
            mTvAccount.setText(userInfoBean.getContent().getUser().getUserName());
            SharedPreferencesHelper.put("bind_phone", "");
        } else {
            mTvAccount.setText(userInfoBean.getContent().getUser().getUserName() + "(" + userInfoBean.getContent().getUser().getMobilePhone() + ")");
            SharedPreferencesHelper.put("bind_phone", userInfoBean.getContent().getUser().getMobilePhone());
        }
        // Only the value 1 counts as bound; any other value, such as 0 or 2, shows the unbound
        // text in jh_color_aca.
        if (userInfoBean.getContent().getUser().getIsBindPhone() == 1) {
            mTvBindPhone.setText("已绑定");
            mTvBindPhone.setTextColor(getResources().getColor(R.color.jh_text_color_dark));
        } else {
            mTvBindPhone.setText("未绑定");
            mTvBindPhone.setTextColor(getResources().getColor(R.color.jh_color_aca));
        }
        // Likewise only 1 marks real-name as done, and the isAuthentication preference is set to
        // its own name or cleared to match.
        if (userInfoBean.getContent().getUser().getIsCertification() == 1) {
            mTvAuthentication.setText("已实名");
            mTvAuthentication.setTextColor(getResources().getColor(R.color.jh_text_color_dark));
            SharedPreferencesHelper.put("isAuthentication", "isAuthentication");
        } else {
            mTvAuthentication.setText("未实名");
            mTvAuthentication.setTextColor(getResources().getColor(R.color.jh_color_aca));
            SharedPreferencesHelper.put("isAuthentication", "");
        }
    }

    @Override
    public void showLoading() {
        //todo 显示加载框
    }

    @Override
    public void hideLoading() {
        //todo 隐藏加载框
    }

    @Override
    public void showError(String error) {
        // Shows the message as a centred toast with duration 3000 and zero x and y offset.
        ToastUtil.customToastGravity(getmActivity(), error, 3000, Gravity.CENTER,0,0);
    }

    /**
     * Each page switch removes the top view and then adds the new page's view with mLayout.
     * Unknown ids throw IllegalStateException.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close_s) {
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {
            removeAllView();
        } else if (v.getId() == R.id.re_changepassword) {
            removeTopView();
            PassWordView mPassWordView = new PassWordView(getmActivity());
            getmActivity().addContentView(mPassWordView.CreateView(), mLayout);
        } else if (v.getId() == R.id.re_bind_phone) {
            // These flags are written before BindPhoneView is constructed, so they are already in
            // place when it is created.
            SharedPreferencesHelper.put("isPersonal", "isPersonal");
            SharedPreferencesHelper.put("changePhone", "");
            removeTopView();
            BindPhoneView mBindPhoneView = new BindPhoneView(getmActivity());
            getmActivity().addContentView(mBindPhoneView.CreateView(), mLayout);
        } else if (v.getId() == R.id.re_authentication) {
            removeTopView();
            AuthenticationView mAuthenticationView = new AuthenticationView(getmActivity());
            getmActivity().addContentView(mAuthenticationView.CreateView(), mLayout);
        } else {
            throw new IllegalStateException();
        }
    }

}
