/*
 * Welcome banner shown at the top of the screen after a login choice; it also performs quick
 * registration when isquickgame is login_quick. In that mode initView calls
 * QuickRegistPresenter.doRegister. Its success lands in regist, which stores the new credentials,
 * tries for the read permission and asks the presenter to log in. Login success lands in login,
 * which appends the account to the stored userall list. In other modes the screen just greets the
 * stored username and offers the tv_chance switch-account link. A delayed handler message closes
 * the banner after two seconds unless a quick registration is still waiting on the permission
 * dialog.
 */
package com.velvonex.plugin.jhlogin.ui.log;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.common.net.bean.ADBean;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.PersonBean;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;
import com.velvonex.common.utils.ChannelConfigUtil;
import com.velvonex.common.utils.MD5Util;
import com.velvonex.plugin.jhlogin.utils.RequestPermission;
import com.velvonex.plugin.jhlogin.utils.Screenshots;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

import java.util.ArrayList;
import java.util.List;

public class LogActivity extends BaseActivity<QuickRegisterView, QuickRegistPresenter>
                implements View.OnClickListener, QuickRegisterView {
    /**
     * Message code for the delayed close posted from initView.
     */
    private static final int ACTIVITY_CLOSE   = 1;
    /**
     * Set by regist or onRequestPermissionsResult; the close handler reads it to decide whether it
     * may finish while a permission answer is pending.
     */
    private boolean          mGetPermission   = false;
    private TextView         mTvTitle;
    private TextView         mTvChance;
    /**
     * Stays null until regist runs, which lets the close handler tell that no account was
     * registered yet.
     */
    private String           mAccount;
    private String           mPassword;
    private LinearLayout     mLin;

    @Override
    public QuickRegistPresenter initPresenter() {
        return new QuickRegistPresenter(this);
    }

    @Override
    protected void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        Configuration mConfiguration = this.getResources().getConfiguration();
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLin.getLayoutParams();
            // Only in landscape, the content is narrowed to three quarters of the screen width;
            // for example, 1920 px gives 1440 px.
            params.width = width * 3 / 4;
            mLin.setLayoutParams(params);
        }
        if (String.valueOf(SharedPreferencesHelper.getSharedPreference("isquickgame", "")).equals("login_quick")) {
            ADBean adBean = new ADBean();
            // The ad id is whatever ChannelConfigUtil.readMeta returns for the JH_CLONE_ID key.
            // Registration then continues asynchronously in regist.
            adBean.setAdId(ChannelConfigUtil.getInstance().readMeta(this, "JH_CLONE_ID"));
            mPresenter.doRegister(adBean);
            mTvChance.setVisibility(View.GONE);
            // The fast-success event is sent as soon as the request is posted, before any reply.
            ObserverManager.getInstance().notifyObserver(new EventMessage<String>(1, "jhsdk_first_fast_success"));
        } else {
            // Non-quick path: the switch link is shown only when automatic_logon has no stored
            // value, and the title greets the stored username.
            if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("automatic_logon", "")))) {
                mTvChance.setVisibility(View.VISIBLE);
            } else {
                mTvChance.setVisibility(View.GONE);
            }
            String name = String.valueOf(SharedPreferencesHelper.getSharedPreference("username", ""));
            mTvTitle.setText(name + "\uff0c\u6b22\u8fce\u8fdb\u5165\u6e38\u620f");
        }
        Message msg = uiHandler.obtainMessage();
        msg.what = ACTIVITY_CLOSE;
        // The close is scheduled 2000 ms after setup on every path; the handler decides whether
        // closing means finishing or hiding.
        uiHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Handles ACTIVITY_CLOSE. In quick mode on API levels above M (the two checks together exclude
     * M itself), it finishes only if the permission was granted or no account was registered.
     * Otherwise it hides the layout and leaves finishing to onRequestPermissionsResult. All other
     * cases finish directly.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTIVITY_CLOSE:
                    //判断登录类型
                    if (String.valueOf(SharedPreferencesHelper.getSharedPreference("isquickgame", "")).equals("login_quick")) {
                        //记录还是不记录数据
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
                            // 版本判断
                            if (mGetPermission || mAccount == null) {
                                finish();
                            } else {
                                // Makes the banner invisible while the permission dialog is up;
                                // onRequestPermissionsResult finishes the activity whatever the
                                // answer.
                                mLin.setAlpha(0);
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The grant result updates mGetPermission, a grant also calls Screenshots.saveview,
            // and the activity finishes whether or not permission was given.
            case 1: {
                // requestReadPermission中传入的请求码要与回调中的相同
                if (RequestPermission.isPermissionGranted(grantResults)) {
                    mGetPermission = true;
                    // 到这里来说明用户允许了权限申请，在这里执行获取信息的操作
                    Screenshots.saveview(this);
                } else {
                    mGetPermission = false;
                }
                finish();
            }
        }
    }

    @Override
    protected void findId() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvChance = findViewById(R.id.tv_chance);
        mLin = findViewById(R.id.lin);
        mTvChance.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_log;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        // Pins the window to the top centre, and updateViewLayout applies the new gravity to the
        // already attached window.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    public void finish() {
        // Every exit, including those from the handler and the permission callback, passes through
        // here, so each one uses the slide-top animation.
        super.finish();
        overridePendingTransition(R.anim.jh_slide_top_in, R.anim.jh_slide_top_out);
    }

    @Override
    public void regist(QuickRegisterBean quickRegisterBean) {
        // Called when quick registration succeeds. The login bean gets the MD5Util.md5 digest of
        // the returned password, while mPassword and the username and userpassword preferences
        // keep the returned value as given.
        JHUserBean jhUserBean = new JHUserBean();
        jhUserBean.setUserName(quickRegisterBean.getContent().getVelvonexUser().getUserName());
        jhUserBean.setPassword(MD5Util.md5((quickRegisterBean.getContent().getVelvonexUser().getPassword())));
        mAccount = quickRegisterBean.getContent().getVelvonexUser().getUserName();
        mPassword = quickRegisterBean.getContent().getVelvonexUser().getPassword();
        SharedPreferencesHelper.put("username", mAccount);
        SharedPreferencesHelper.put("userpassword", mPassword);
        //动态获取读写权限
        if (RequestPermission.requestReadPermission(this)) {
            mGetPermission = true;
            // 已经获取到权限，在这里执行获取信息的操作
            Screenshots.saveview(this);
        }

        if (String.valueOf(SharedPreferencesHelper.getSharedPreference("isquickgame", "")).equals("login_quick")) {
            mTvTitle.setText(mAccount + "\uff0c\u6b22\u8fce\u8fdb\u5165\u6e38\u620f");
        }
        // Login starts right after the fields are set, so login below sees mAccount and mPassword
        // already filled.
        mPresenter.accountlogin(jhUserBean);
    }


    @Override
    public void login(LoginBean baseBean) {
        // Records the account in the userall JSON list; the presenter calls this before notifying
        // Delegate.loginListener. With no list stored, a one-entry list is created.
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", "")))) {
            PersonBean personBean = new PersonBean();
            List<PersonBean.PersonEntity> entityArrayList = new ArrayList<>();
            PersonBean.PersonEntity personEntity = new PersonBean.PersonEntity();
            personEntity.setName(mAccount);
            personEntity.setPassword(mPassword);
            entityArrayList.add(personEntity);
            personBean.setPerson(entityArrayList);
            Gson gson = new Gson();
            String person = gson.toJson(personBean);
            SharedPreferencesHelper.put("userall", person);
        } else {
            String person = String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", ""));
            PersonBean personBean = new Gson().fromJson(person, PersonBean.class);
            PersonBean.PersonEntity personEntity = new PersonBean.PersonEntity();
            personEntity.setName(mAccount);
            personEntity.setPassword(mPassword);
            // The new entry is appended, then the nested loop removes every later entry whose name
            // matches an earlier one, so the first occurrence wins. For example, [a, b] plus a
            // gives [a, b, a]; at i = 0, j = 2 matches and is removed, leaving [a, b] with a's
            // earlier password kept.
            personBean.getPerson().add(personEntity);
            for (int i = 0; i < personBean.getPerson().size() - 1; i++) {
                for (int j = personBean.getPerson().size() - 1; j > i; j--) {
                    if (personBean.getPerson().get(j).getName().equals(personBean.getPerson().get(i).getName())) {
                        personBean.getPerson().remove(j);
                    }
                }
            }
            String personJson = new Gson().toJson(personBean);
            // The old value is removed before the rewritten list is put back.
            SharedPreferencesHelper.remove("userall");
            SharedPreferencesHelper.put("userall", personJson);
        }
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
        ToastUtil.customToastGravity(LogActivity.this, error, 3000, Gravity.CENTER, 0, 0);
    }


    @Override
    public void onClick(View v) {
        // Switch-account path: sends the auto-switch event, stores isswitch true, and reports a
        // LoginInfoBean marked switchaccount to Delegate.loginListener before closing.
        if (v.getId() == R.id.tv_chance) {
            ObserverManager.getInstance().notifyObserver(new EventMessage<String>(1, "jhsdk_second_auto_switch"));
            LoginInfoBean loginInfo = new LoginInfoBean();
            loginInfo.setSwitchaccount(true);
            SharedPreferencesHelper.put("isswitch", true);
            Delegate.loginListener.onSuccess(loginInfo);
            finish();
        }
    }
}
