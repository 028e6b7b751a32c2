/*
 * Runs the account registration screen. It validates the typed account and password, registers
 * through RegistPresenter, then logs the new account in and records it locally. findId binds views
 * and listeners, initView sets the visible sections and the agreement text, and onClick dispatches
 * every tap. The presenter calls back into register, which starts the login, and into
 * loginAccount, which saves the account to the userall list. Analytics event names use first or
 * second depending on whether the isfirst_login preference is empty, a check repeated at each
 * step.
 */
package com.velvonex.plugin.jhlogin.ui.register;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.plugin.jhlogin.commonbean.JhConfigBean;
import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.PersonBean;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;
import com.velvonex.plugin.jhlogin.ui.log.LogActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.ui.protocol.ProtocolActivity;
import com.velvonex.base.utils.Log;
import com.velvonex.common.utils.MD5Util;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity<RegisterView, RegistPresenter> implements View.OnClickListener, RegisterView {

    private ImageView mImgVisible;
    // hide  默认为隐藏密码
    private boolean mIsShown = false;
    // 快速游戏，账号登录，手机登录
    private LinearLayout mLinFast, mLinAccount, mLinPhone;
    //协议
    private CheckBox mCheckbox;
    // 进入游戏
    private Button mBtEnterGame;
    //输入框
    private EditText mEtAccount, mEtPassword;
    // 用户协议
    private TextView mTvProtocol;
    // 清空输入按钮
    private ImageView mImgAccountClose, mImgPasswordClose;

    private ImageView mImgLogo;

    private View mView;

    //账号输入框的监听
    private TextWatcher textWatcherAccount = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Visibility is recomputed from the whole field on every change, so the clear button
            // shows while the field has at least one character and hides again after the clear
            // buttons call setText("").
            mImgAccountClose.setVisibility(StrUtil.isEmpty(mEtAccount.getText().toString()) ? View.GONE : View.VISIBLE);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //密码输入框的监听
    private TextWatcher textWatcherPassword = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Same rule as the account watcher, applied to the password field and its clear
            // button.
            mImgPasswordClose.setVisibility(StrUtil.isEmpty(mEtPassword.getText().toString()) ? View.GONE : View.VISIBLE);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public RegistPresenter initPresenter() {
        // The presenter holds this activity as its RegisterView, so loading, errors and results
        // come back to the methods below.
        return new RegistPresenter(this);
    }

    @Override
    protected void initView() {

        String  username = String.valueOf(SharedPreferencesHelper.getSharedPreference("username", ""));
        // The quick-play entry is offered only while no username is saved; after register stores
        // one, the next opening hides it.
        mLinFast.setVisibility(StrUtil.isEmpty(username)?View.VISIBLE:View.GONE);

        SpannableStringBuilder ssb = new SpannableStringBuilder("我同意用户协议与隐私协议");
        // 设置字体颜色
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jh_text_color_blue)), 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Indices count characters of the literal: 3 to 7 colors 用户协议 and 8 to 12 colors 隐私协议,
        // leaving 我同意 and 与 in the default color. Changing the text means recomputing both ranges.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jh_text_color_blue)), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvProtocol.setText(ssb);

        //如果有logo的显示  否则显示view
        if (JhConfigBean.getInstance().getLogo().equals("1")) {
            mImgLogo.setVisibility(View.VISIBLE);
            mView.setVisibility(View.GONE);
        } else {
            mImgLogo.setVisibility(View.GONE);
            mView.setVisibility(View.VISIBLE);
        }

        String isFirstLogin = String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", ""));
        if (StrUtil.isEmpty(isFirstLogin)) {
            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_first_account_register_open"));

        } else {
            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_second_account_register_open"));
        }

        mEtPassword.setTypeface(Typeface.DEFAULT);

    }

    @Override
    protected void findId() {
        mEtPassword = findViewById(R.id.et_password);
        mImgVisible = findViewById(R.id.img_visible);
        mLinFast = findViewById(R.id.lin_fast);
        mLinAccount = findViewById(R.id.lin_account);
        mLinPhone = findViewById(R.id.lin_phone);
        mCheckbox = findViewById(R.id.checkbox);
        mBtEnterGame = findViewById(R.id.bt_entergame);
        mEtAccount = findViewById(R.id.et_account);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mImgAccountClose = findViewById(R.id.img_account_close);
        mImgPasswordClose = findViewById(R.id.img_password_close);
        mImgLogo = findViewById(R.id.img_logo);
        mView = findViewById(R.id.views);
        // The icon starts in the hidden state to match mIsShown being false.
        mImgVisible.setImageResource(R.drawable.jh_unvisible);

        mImgVisible.setOnClickListener(this);
        mLinAccount.setOnClickListener(this);
        mLinPhone.setOnClickListener(this);
        mBtEnterGame.setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);
        mImgAccountClose.setOnClickListener(this);
        mLinFast.setOnClickListener(this);
        mImgPasswordClose.setOnClickListener(this);

        mEtAccount.addTextChangedListener(textWatcherAccount);
        mEtPassword.addTextChangedListener(textWatcherPassword);

    }

    @Override
    protected int getContentView() {
        return R.layout.jh_register_first;
    }

    /**
     * 调用注册接口  注册并登陆
     */
    private void enterGame() {
        // The event and the automatic_logon flag are both written before validation, so they
        // happen on every tap, even when the input is then rejected.
        String isFirstLogin = String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", ""));
        if (StrUtil.isEmpty(isFirstLogin)) {
            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_first_account_register_in"));

        } else {
            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_second_account_register_in"));
        }
        SharedPreferencesHelper.put("automatic_logon", "automatic_logon");

        // Checks run in order and stop at the first failure: empty account, empty password,
        // account format via isAccordWith, password format via isTallyWith, then the agreement
        // box. A request is sent only when all of them pass.
        if (StrUtil.isEmpty(mEtAccount.getText().toString())) {

            ToastUtil.customToastGravity(this, "请先输入帐号", 3000, Gravity.CENTER, 0, 0);

        } else if (StrUtil.isEmpty(mEtPassword.getText().toString())) {

            ToastUtil.customToastGravity(this, "请先输入密码", 3000, Gravity.CENTER, 0, 0);

        } else if (!StrUtil.isAccordWith(mEtAccount.getText().toString())) {

            ToastUtil.customToastGravity(this, "帐号不符合要求", 3000, Gravity.CENTER, 0, 0);

        } else if (!StrUtil.isTallyWith(mEtPassword.getText().toString())) {

            ToastUtil.customToastGravity(this, "密码不符合要求", 3000, Gravity.CENTER, 0, 0);

        } else if (!mCheckbox.isChecked()) {

            ToastUtil.customToastGravity(this, "请先同意用户协议哦", 3000, Gravity.CENTER, 0, 0);

        } else {

            JHUserBean jhUserBean = new JHUserBean();
            // The request carries the MD5 hash of the password and the account name exactly as
            // typed.
            jhUserBean.setPassword(MD5Util.md5(mEtPassword.getText().toString()));
            jhUserBean.setUserName(mEtAccount.getText().toString());

            mPresenter.doRegister(jhUserBean);
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_visible) {
            // Toggles between plain and masked text; the icon and mIsShown change together, so the
            // next tap reverses the state.
            if (!mIsShown) {
                // 显示
                mImgVisible.setImageResource(R.drawable.jh_visible);

                HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod.getInstance();
                mEtPassword.setTransformationMethod(hideMethod);

                mIsShown = true;

            } else {
                mImgVisible.setImageResource(R.drawable.jh_unvisible);

                TransformationMethod method = PasswordTransformationMethod.getInstance();
                mEtPassword.setTransformationMethod(method);

                mIsShown = false;
            }
            // Puts the cursor after the last character, e.g. index 6 for a six-character password.
            int index = mEtPassword.getText().toString().length();
            mEtPassword.setSelection(index);

        } else if (v.getId() == R.id.lin_account) {

            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_second_account_login_open"));

            // The logintype extra tells LoginActivity which mode to open in; this screen finishes
            // so that back does not return to it.
            startActivity(new Intent(this, LoginActivity.class).putExtra("logintype", "account"));
            this.finish();

        } else if (v.getId() == R.id.lin_phone) {

            startActivity(new Intent(this, LoginActivity.class).putExtra("logintype", "phone_regist"));
            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_first_phone_switch"));

            this.finish();

        } else if (v.getId() == R.id.tv_protocol) {
            startActivity(new Intent(this, ProtocolActivity.class));

        } else if (v.getId() == R.id.bt_entergame) {

            enterGame();
        } else if (v.getId() == R.id.img_account_close) {
            // Clearing the account also clears the password and hides both clear buttons.
            mImgAccountClose.setVisibility(View.GONE);
            mEtAccount.setText("");
            mImgPasswordClose.setVisibility(View.GONE);
            mEtPassword.setText("");

        } else if (v.getId() == R.id.img_password_close) {

            mImgPasswordClose.setVisibility(View.GONE);
            mEtPassword.setText("");
        } else if (v.getId() == R.id.lin_fast) {
            startActivity(new Intent(this, LogActivity.class));
            SharedPreferencesHelper.put("isquickgame", "login_quick");
            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_first_fast_switch"));
            this.finish();
        } else {
            // Every view given this listener in findId has a branch, so a click only reaches here
            // if a view is registered without one.
            throw new IllegalStateException();
        }
    }

    @Override
    public void register(BaseBean baseBean) {
        // Runs after a successful register reply. The typed values are stored under username and
        // userpassword, and a login is started with the same hashed password before the screen
        // finishes. The login reply arrives through loginAccount.
        SharedPreferencesHelper.put("username", mEtAccount.getText().toString());
        SharedPreferencesHelper.put("userpassword", mEtPassword.getText().toString());

        JHUserBean userBean = new JHUserBean();
        userBean.setUserName(mEtAccount.getText().toString());
        userBean.setPassword(MD5Util.md5(mEtPassword.getText().toString()));

        mPresenter.accountlogin(userBean);

        this.finish();

    }

    @Override
    public void loginFailed(String code, String data) {
        // Only the data text is shown; the code argument is not used.
        ToastUtil.customToastGravity(this, data, 3000, Gravity.CENTER, 0, 0);
    }

    @Override
    public void loginAccount(LoginBean baseBean) {

        Log.e("账号登录成功");

        String isFirstLogin = String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", ""));
        if (StrUtil.isEmpty(isFirstLogin)) {
            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_first_account_register_success"));

        } else {
            ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_second_account_register_success"));
        }

        // userall holds a PersonBean list serialized as JSON; when nothing is stored yet, a new
        // list containing only this account is written.
        String userall = String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", ""));

        if (StrUtil.isEmpty(userall)) {
            PersonBean personBean = new PersonBean();

            List<PersonBean.PersonEntity> entityArrayList = new ArrayList<>();
            PersonBean.PersonEntity personEntity = new PersonBean.PersonEntity();
            personEntity.setName(mEtAccount.getText().toString());
            personEntity.setPassword(mEtPassword.getText().toString());
            entityArrayList.add(personEntity);

            personBean.setPerson(entityArrayList);

            Gson gson = new Gson();

            String person = gson.toJson(personBean);

            SharedPreferencesHelper.put("userall", person);

        } else {

            String person = String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", ""));

            PersonBean personBean = new Gson().fromJson(person, PersonBean.class);


            PersonBean.PersonEntity personEntity = new PersonBean.PersonEntity();
            personEntity.setName(mEtAccount.getText().toString());
            personEntity.setPassword(mEtPassword.getText().toString());
            // The new account is appended at the end, before duplicates are removed.
            personBean.getPerson().add(personEntity);


            // Removes later entries whose name matches an earlier one, scanning j downward so a
            // removal never shifts an index still to be checked; the earliest entry wins. E.g. [a,
            // b] plus a gives [a, b, a]; at i = 0, j = 2 matches and is removed, leaving [a, b]
            // with the earlier entry for a.
            for (int i = 0; i < personBean.getPerson().size() - 1; i++)
                for (int j = personBean.getPerson().size() - 1; j > i; j--) {
                    if (personBean.getPerson().get(j).getName().equals(personBean.getPerson().get(i).getName())) {
                        personBean.getPerson().remove(j);
                    }
                }

            String personJson = new Gson().toJson(personBean);

            // The old value is removed and then replaced with the deduplicated list.
            SharedPreferencesHelper.remove("userall");

            SharedPreferencesHelper.put("userall", personJson);

        }
    }

    @Override
    public void showLoading() {
        // mLoadingDialog belongs to BaseActivity; the presenter pairs show and hide, hiding first
        // in both the success and failure callbacks.
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        // Used for both server messages and transport failures, shown centered for 3000 ms.
        ToastUtil.customToastGravity(this, error, 3000, Gravity.CENTER, 0, 0);
    }
}
