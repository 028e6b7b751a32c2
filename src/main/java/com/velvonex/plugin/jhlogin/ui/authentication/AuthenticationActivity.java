/*
 * Shows the real-name certification form and reports its opening and its success as click tags.
 * initView builds the country popup, parses the country list from the jh_countryCode.json config
 * into mCodeBean and sends the open tag. findId binds the views and routes the dropdown, close and
 * enter clicks to onClick. Picking a country sets mAreaCode and the ID hint. Enter sends the area
 * code, name, ID number, stored user id and access token to AuthenticationPresenter, which answers
 * through certification or showError.
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.observer.ClickEvent;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;
import com.velvonex.plugin.jhlogin.ui.pay.OrderBean;
import com.velvonex.plugin.jhlogin.ui.pay.PayActivity;
import com.velvonex.common.utils.ChannelConfigUtil;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

import java.lang.reflect.Type;

public class AuthenticationActivity extends BaseActivity<AuthenticationView, AuthenticationPresenter> implements View.OnClickListener, AuthenticationView {

    private TextView mTvLocation;

    private ImageView mBtDown;

    // 关闭按钮
    private ImageView mImgClose;

    // 姓名
    private EditText mEtName;
    // 身份证号
    private EditText mEtIdCard;

    // 完成button
    private Button mBtEnter;

    //PopupWindow
    private PopupWindow mAlarmWindow;
    private LinearLayout mPopupWindowView;
    /**
     * Area code sent with the form; it stays CN unless a country is picked in the popup.
     */
    private String mAreaCode = "CN";
    /**
     * Country list parsed in initView and read again each time the popup opens.
     */
    private CountryCodeBean mCodeBean;

    @Override
    public AuthenticationPresenter initPresenter() {
        // The activity itself is the view that the presenter reports back to.
        return new AuthenticationPresenter(this);
    }

    @Override
    protected void initView() {
        //初始化PopupWindow
        initWindow();

        Type beanType = new TypeToken<CountryCodeBean>() {
        }.getType();
        // getConfigJson's result is turned back into text with toString and then parsed by Gson
        // into a CountryCodeBean.
        mCodeBean = new Gson().fromJson(ChannelConfigUtil.getInstance().getConfigJson(this, "jh_countryCode.json").toString(), beanType);

        ObserverManager.getInstance().notifyObserver(new EventMessage<String>(1, ClickEvent.JHSDK_CERTIFICATION_OPEN));
    }

    @Override
    protected void findId() {
        mTvLocation = findViewById(R.id.tv_location);
        mBtDown = findViewById(R.id.bt_down);
        mImgClose = findViewById(R.id.img_close);
        mBtEnter = findViewById(R.id.bt_enter);
        mEtIdCard = findViewById(R.id.et_idcard);
        mEtName = findViewById(R.id.et_name);

        mBtEnter.setOnClickListener(this);
        mBtDown.setOnClickListener(this);
        mImgClose.setOnClickListener(this);

    }

    @Override
    protected int getContentView() {
        return R.layout.jh_authentication;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_down) {
            // The arrow points up while the popup is open, and the popup's dismiss listener sets
            // it back down.
            mBtDown.setImageResource(R.drawable.jh_up);
            showWindows(mBtDown, mCodeBean);
        } else if (v.getId() == R.id.img_close) {
            // When the activity was started with an order extra, closing reopens PayActivity with
            // that same order before this screen finishes; without one, it only finishes.
            if (getIntent().getSerializableExtra("order") != null) {
                OrderBean mOrderBean = (OrderBean) getIntent().getSerializableExtra("order");
                startActivity(new Intent(this, PayActivity.class).putExtra("order", mOrderBean));
            }

            this.finish();
        } else if (v.getId() == R.id.bt_enter) {
            UserBean userBean = new UserBean();
            userBean.setAreaCode(mAreaCode);
            userBean.setIdCard(mEtIdCard.getText().toString());
            userBean.setRealName(mEtName.getText().toString());
            // Both stored values are read with a default and converted with String.valueOf, so the
            // user bean and the token bean each receive a string.
            userBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
            VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
            velvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));
            // Results come back through showLoading, hideLoading, certification and showError.
            mPresenter.doAuthentication(userBean, velvonexTokenBean);
        } else {
            // Only the close, dropdown and enter views register this listener, so any other id
            // means the views and this method no longer match.
            throw new IllegalStateException();
        }
    }

    //创建一个PopupWindow
    public void initWindow() {
        final View menuView = LayoutInflater.from(this).inflate(R.layout.jh_popup_window_view, null, false);
        mPopupWindowView = menuView.findViewById(R.id.ll_pop_item);
        mAlarmWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAlarmWindow.setBackgroundDrawable(new BitmapDrawable());
        mAlarmWindow.setOutsideTouchable(false);
        mAlarmWindow.setFocusable(true);
        mAlarmWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the down arrow whenever the popup closes, whether through an item pick,
                // a second tap on the dropdown or any other dismissal.
                mBtDown.setImageResource(R.drawable.jh_down);
                mAlarmWindow.dismiss();
            }
        });
    }

    //点击按钮弹出PopupWindow
    public void showWindows(View v, CountryCodeBean bean) {
        if (!mAlarmWindow.isShowing()) {
            // Items are rebuilt from the bean on every opening, so clearing first keeps the list
            // from growing with each tap.
            mPopupWindowView.removeAllViews();
            for (int x = 0; x < bean.getCountry().size(); x++) {
                final CountryCodeBean.CountryEntity countryEntity = bean.getCountry().get(x);
                View popItem = LayoutInflater.from(this).inflate(R.layout.jh_popup_window_item, null, false);
                TextView tvName = popItem.findViewById(R.id.tv_user_name);
                View viewLine = popItem.findViewById(R.id.view_line);
                // Only the first item's divider is made visible; the others keep the visibility
                // set in the item layout.
                if (x == 0) {
                    viewLine.setVisibility(View.VISIBLE);
                }
                tvName.setText(countryEntity.getCountryNameCn());
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvLocation.setText("" + countryEntity.getCountryNameCn());
                        mAreaCode = countryEntity.getAreaCode();
                        // Picking an entry whose area code is CN sets the second hint; any other
                        // code sets the first.
                        if (!mAreaCode.equals("CN")) {
                            mEtIdCard.setHint("请输入证件号码");
                        } else {
                            mEtIdCard.setHint("请输入身份证号码");
                        }
                        mAlarmWindow.dismiss();
                    }
                });

                mPopupWindowView.addView(popItem);
            }

            // Opens just below v, offset by one pixel in each direction.
            mAlarmWindow.showAsDropDown(v, 1, 1);
        } else {
            // A tap while the popup is showing closes it instead.
            mAlarmWindow.dismiss();
        }
    }

    @Override
    public void certification(BaseBean baseBean) {
        // Unlike close, success finishes without returning to PayActivity, even when an order
        // extra is present.
        ToastUtil.customToastGravity(this, "实名认证成功", 3000, Gravity.CENTER, 0, 0);
        ObserverManager.getInstance().notifyObserver(new EventMessage<String>(1, ClickEvent.JHSDK_CERTIFICATION_SUCCESS));

        this.finish();
    }

    @Override
    public void showLoading() {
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
}
