/*
 * Shows a floating real-name verification panel over the host activity. It displays either an
 * input form or an already-verified layout, lets the user pick a country from a popup list, and
 * submits the name, ID number and area code to AuthenticationPresenter. CreateView inflates the
 * layout, wires the click listeners and builds the popup. initView uses the views found in
 * CreateView, so it has to run after it; it loads the country list from the jh_countryCode.json
 * channel config and picks a layout from the stored isAuthentication value. The chosen country's
 * code lives in mAreaCode until submit, and certification switches to the verified layout.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.authentication;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationPresenter;
import com.velvonex.plugin.jhlogin.ui.authentication.CountryCodeBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.personal.PersonalView;
import com.velvonex.common.utils.ChannelConfigUtil;
import com.velvonex.plugin.jhlogin.utils.CommonUtils;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

import java.lang.reflect.Type;

public class AuthenticationView extends BaseFloatView<com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationView,AuthenticationPresenter> implements View.OnClickListener, com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationView {
    private LinearLayout mView;
    private ImageView mImgCloseR;
    private ImageView mImgCloseT;
    private ImageView mBtDown;
    private TextView mTvLocation;
    private EditText mEtIdcard;
    private Button mBtSure;
    private LinearLayout mLinNoAuthen;
    private LinearLayout mLinAuthen;
    private EditText mEtName;
    private ImageView mImBack;
    private RelativeLayout mReLocation;
    /**
     * The container inside the popup that gets one row per country each time the list opens.
     */
    private LinearLayout mPopupWindowView;
    private PopupWindow mAlarmWindow;
    /**
     * Parsed in initView and null before that; showWindows builds its rows from it.
     */
    private CountryCodeBean mCodeBean;
    /**
     * Starts as CN, which matches the identity-card hint; a click on a country row replaces it.
     */
    private String mAreaCode = "CN";

    public AuthenticationView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The popup is built here as well as in CreateView, so mAlarmWindow and mPopupWindowView
        // end up pointing at whichever was built last.
        initWindow();
        // The token is for a single CountryCodeBean that holds the country list.
        Type beanType = new TypeToken<CountryCodeBean>(){}.getType();
        // The config is read through the host activity and turned back into a JSON string with
        // toString before Gson parses it.
        mCodeBean = new Gson().fromJson(ChannelConfigUtil.getInstance().getConfigJson(getmActivity(), "jh_countryCode.json").toString(), beanType);
        // An empty or absent stored value shows the input form; any non-empty value shows the
        // verified layout.
        if (StrUtil.isEmpty( String.valueOf (SharedPreferencesHelper.getSharedPreference( "isAuthentication","" ) ) )){
            mLinNoAuthen.setVisibility(View.VISIBLE);
            mLinAuthen.setVisibility(View.GONE);
        }else {
            mLinNoAuthen.setVisibility(View.GONE);
            mLinAuthen.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public View CreateView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        mView = (LinearLayout)mLayoutInflater.inflate(R.layout.jh_float_authentication, null);
        mImgCloseR = mView.findViewById(R.id.img_close_h);
        mImgCloseT = mView.findViewById(R.id.img_close_s);
        mBtDown = mView.findViewById(R.id.bt_down);
        mTvLocation = mView.findViewById(R.id.tv_location);
        mEtIdcard = mView.findViewById(R.id.et_idcard);
        mBtSure = mView.findViewById(R.id.bt_sure);
        mEtName = mView.findViewById(R.id.et_name);
        mLinNoAuthen = mView.findViewById(R.id.lin_no_authen);
        mLinAuthen = mView.findViewById(R.id.lin_authen);
        mImBack = mView.findViewById(R.id.img_back);
        mReLocation = mView.findViewById(R.id.re_location);
        LinearLayout mLinAuthentication = mView.findViewById(R.id.lin_authentication);
        mBtDown.setOnClickListener( this );
        mBtSure.setOnClickListener( this );
        mImBack.setOnClickListener( this );
        mImgCloseR.setOnClickListener( this );
        mImgCloseT.setOnClickListener( this );
        // Exactly one of the two close icons is visible, chosen by isPortraitView.
        if (isPortraitView (getmActivity (),mLinAuthentication,mView)){
            mImgCloseT.setVisibility (View.VISIBLE);
            mImgCloseR.setVisibility (View.GONE);
        }else {
            mImgCloseR.setVisibility (View.VISIBLE);
            mImgCloseT.setVisibility (View.GONE);
        }
        initWindow();
        mView.setLayoutParams(getmLayoutParams());
        return mView;
    }
    public void initWindow(){
        View  menuView =  LayoutInflater.from( getmActivity() ).inflate( R.layout.jh_popup_window_view,null,false );
        mPopupWindowView = menuView.findViewById (R.id.ll_pop_item);
        if (CommonUtils.isPortrait( getmActivity() )){
            // The height is fixed at 168 dp converted to pixels, for example 504 px on a screen
            // with density 3.0. In portrait the popup fills the full width; in landscape its width
            // is getmHeightPixels.
            mAlarmWindow = new PopupWindow( menuView,ViewGroup.LayoutParams.MATCH_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168, getResources().getDisplayMetrics()) );
        }else {
            mAlarmWindow = new PopupWindow( menuView,getmHeightPixels (),(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168, getResources().getDisplayMetrics()) );
        }
        mAlarmWindow.setBackgroundDrawable( new BitmapDrawable() );
        mAlarmWindow.setOutsideTouchable( false );
        // A focusable popup receives key events, so the back key closes it.
        mAlarmWindow.setFocusable( true );
        // Every dismissal, whether from a row click, the back key or the toggle, ends here and
        // puts back the down arrow that bt_down swapped for the up arrow.
        mAlarmWindow.setOnDismissListener( new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                mBtDown.setImageResource (R.drawable.jh_down);
                mAlarmWindow.dismiss();
            }
        } );

    }

    public  void showWindows(View v, final CountryCodeBean bean){
        // Works as a toggle: a closed popup is rebuilt and shown, and an open one is dismissed.
        if (!mAlarmWindow.isShowing()) {
            // The rows are rebuilt from the bean on every opening, so clearing first stops them
            // piling up.
            mPopupWindowView.removeAllViews();
            for (int x=0;x<bean.getCountry ().size ();x++){
                CountryCodeBean.CountryEntity countryEntity=bean.getCountry ().get( x );
                View popItem= LayoutInflater.from(getmActivity()).inflate(R.layout.jh_popup_flowwindow_item,null, false );
                TextView tvName = popItem.findViewById(R.id.tv_user_name);
                View viewLine = popItem.findViewById(R.id.view_line);
                // Only the first row's divider is made visible here; the other rows keep the
                // visibility set in the item layout.
                if (x==0){
                    viewLine.setVisibility(View.VISIBLE);
                }
                tvName.setText(countryEntity.getCountryNameCn() );
                // countryEntity is effectively final, so each row's listener captures its own
                // entry.
                tvName.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvLocation.setText( ""+countryEntity.getCountryNameCn() );
                        mAreaCode = countryEntity.getAreaCode ();
                        // Any area code other than CN switches the hint to a general document
                        // number; CN brings back the identity-card hint.
                        if (!mAreaCode.equals( "CN" )){
                            mEtIdcard.setHint( "请输入证件号码" );
                        }else {
                            mEtIdcard.setHint( "请输入身份证号码" );
                        }
                        mAlarmWindow.dismiss();
                    }
                } );
                mPopupWindowView.addView(popItem);
            }
            // In portrait the popup sits just below the arrow, offset by 1 px each way. In
            // landscape it sits under the location row, shifted 20 dp to the left (for example 40
            // px at density 2.0).
            if (CommonUtils.isPortrait( getmActivity() )){
                mAlarmWindow.showAsDropDown(v,1,1);
            }else {
                mAlarmWindow.showAsDropDown(mReLocation,-(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()),0);
            }

        } else {
            mAlarmWindow.dismiss();
        }
    }

    @Override
    public AuthenticationPresenter initPresenter() {
        return new AuthenticationPresenter(this);
    }

    @Override
    public void onClick(View v) {

            if (v.getId() == R.id.bt_down) {
                mBtDown.setImageResource (R.drawable.jh_up);
                // The up arrow is set before toggling. If the popup was already open, dismissing
                // it runs the listener that sets the down arrow back.
                showWindows(mBtDown  , mCodeBean );
            } else if (v.getId() == R.id.bt_sure) {
                // The fields are not checked here, so an empty name or ID is sent as it is,
                // together with the last chosen area code or CN.
                UserBean userBean = new UserBean ();
                userBean.setAreaCode( mAreaCode );
                userBean.setIdCard( mEtIdcard.getText().toString() );
                userBean.setRealName( mEtName.getText().toString() );
                userBean.setUserId(  String.valueOf( SharedPreferencesHelper.getSharedPreference("user_id","") ));
                VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean ();
                velvonexTokenBean.setAccessToken(  String.valueOf (SharedPreferencesHelper.getSharedPreference( "access_token","" )));
                mPresenter.doAuthentication( userBean,velvonexTokenBean );
            } else if (v.getId() == R.id.img_back) {
                // The current panel is removed first, then PersonalView is added to the activity's
                // content using portrait or landscape layout params.
                removeTopView();
                PersonalView mPersonalView = new PersonalView( getmActivity() );
                if (CommonUtils.isPortrait ( getmActivity() )){
                    getmActivity().addContentView(mPersonalView.CreateView(),getmLayoutParams());
                }else {
                    getmActivity().addContentView(mPersonalView.CreateView(),getmLayoutParamsL ());

                }
            } else if (v.getId() == R.id.img_close_s) {
                // Both close icons do the same thing; which one is visible depends on orientation.
                removeAllView();
            } else if (v.getId() == R.id.img_close_h) {
                removeAllView();
            } else {
                // Only the five views given this listener in CreateView reach this method, because
                // the country rows have their own listeners; any other id is an error.
                throw new IllegalStateException();
            }
        }

    @Override
    public void certification(BaseBean baseBean) {
        // This only switches to the verified layout; the stored isAuthentication value is not
        // written here.
        mLinNoAuthen.setVisibility(View.GONE);
        mLinAuthen.setVisibility(View.VISIBLE);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {
        // Shows the error as a centred toast on the host activity for 3000 ms.
        ToastUtil.customToastGravity( getmActivity(),error,3000,Gravity.CENTER,0,0 );
    }
}
