/*
 * First-run chooser between quick play, account registration and phone login. Each choice records
 * the login type in SharedPreferences under isquickgame, opens the matching screen, closes this
 * one and reports the choice to ObserverManager. LogActivity later reads that isquickgame value to
 * decide whether to run quick registration. There is no presenter, because initPresenter returns
 * null.
 */
package com.velvonex.plugin.jhlogin.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.JhConfigBean;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;
import com.velvonex.plugin.jhlogin.ui.log.LogActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.ui.register.RegisterActivity;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.sdk.mkt.R;

public class SelectLoginActivity extends BaseActivity
                implements View.OnClickListener {

    /**
     * One message object is reused across clicks; onClick overwrites what and obj before each
     * notify.
     */
    private EventMessage mEventMessage;
    private LinearLayout mLin;
    private ImageView    mImgLogo;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initView() {
        // Relies on findId having already assigned mImgLogo and mLin. The logo shows only when the
        // config value is exactly "1".
        if (JhConfigBean.getInstance().getLogo().equals("1")) {
            mImgLogo.setVisibility(View.VISIBLE);
        } else {
            mImgLogo.setVisibility(View.GONE);
        }
        mEventMessage = new EventMessage();
        // Reported each time the view is set up, before any choice is made.
        ObserverManager.getInstance().notifyObserver(new EventMessage<String>(1, "jhsdk_first_open"));
        mLin.setBackgroundResource(R.drawable.jh_base_white);

    }

    @Override
    protected void findId() {
        LinearLayout mLinFastGame = findViewById(R.id.lin_fastgame);
        LinearLayout mLinAccount = findViewById(R.id.lin_account);
        LinearLayout mLinPhoneNum = findViewById(R.id.lin_phonenum);
        mImgLogo = findViewById(R.id.img_logo);
        mLin = findViewById(R.id.lin);
        mLinFastGame.setOnClickListener(this);
        mLinAccount.setOnClickListener(this);
        mLinPhoneNum.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_selectlogin;
    }

    @Override
    public void onClick(View v) {

        // what is set to 1 for every choice and obj is filled in by the branch. The shared message
        // is sent after the if chain, so an unknown id throws before anything is notified.
        mEventMessage.what = 1;
        if (v.getId() == R.id.lin_fastgame) {
            startActivity(new Intent(SelectLoginActivity.this, LogActivity.class).putExtra("logintype", "login_quick"));
            // Quick play passes login_quick both as an extra and as the stored isquickgame value;
            // the account and phone paths store login_common.
            SharedPreferencesHelper.put("isquickgame", "login_quick");
            mEventMessage.obj = "jhsdk_first_fast";
            finish();
        } else if (v.getId() == R.id.lin_account) {
            startActivity(new Intent(SelectLoginActivity.this, RegisterActivity.class));
            SharedPreferencesHelper.put("isquickgame", "login_common");
            mEventMessage.obj = "jhsdk_first_account";
            finish();
        } else if (v.getId() == R.id.lin_phonenum) {
            startActivity(new Intent(SelectLoginActivity.this, LoginActivity.class).putExtra("logintype", "phonenum"));
            SharedPreferencesHelper.put("isquickgame", "login_common");
            mEventMessage.obj = "jhsdk_first_phone";
            finish();
        } else {
            throw new IllegalStateException();
        }
        ObserverManager.getInstance().notifyObserver(mEventMessage);
    }
}
