/*
 * Runs the SDK sign-in screen in two modes picked by the "logintype" extra: account and password,
 * or phone number and SMS code ("phonenum" or "phone_regist"). initView reads the fields that
 * findId binds, so findId must run first. Clicks go through onClick to helpers that check the
 * input and hand request beans to LoginPresenter. The presenter answers through the LoginView
 * callbacks, which save credentials to SharedPreferences and close the screen. Saved accounts are
 * kept as PersonBean JSON under "userall"; the drop-down popup reads that JSON and the delete
 * dialog rewrites it.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.plugin.jhlogin.commonbean.JhConfigBean;
import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.commonbean.PersonBean;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetFirstActivity;
import com.velvonex.plugin.jhlogin.ui.log.LogActivity;
import com.velvonex.plugin.jhlogin.ui.protocol.ProtocolActivity;
import com.velvonex.plugin.jhlogin.ui.register.RegisterActivity;
import com.velvonex.plugin.jhlogin.utils.CommonAlertDialog;
import com.velvonex.base.utils.Log;
import com.velvonex.common.utils.MD5Util;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener for every tappable view and the LoginView the presenter reports
 * to, so results arrive back on this same instance.
 */
public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements View.OnClickListener, LoginView {
    private TextView mTvRegister, mTvForget, mTvProtocol;
    private EditText mEtAccount, mEtPassword;
    private ImageView mImgDown, mImgAccountClose, mImgPasswordClose, mImgAccount, mImgPassword, mImgVisible, mImgLogo;
    private Button mBtEnterGame, mBtGetcode;
    private LinearLayout mLinProtocol, mLinFast, mLinPhone, mLinAccount;
    /**
     * mLoginType holds "account", "phonenum" or "phone_regist"; any other value gets the account
     * layout in initView, but the password watcher only reacts to exactly "account".
     */
    private String mLoginType, mUsername, mPassword;
    private CheckBox mCheckbox;
    private View mView;
    /**
     * True while the password is shown as plain text; only togglePasswordShown flips it.
     */
    private boolean mIsShown = false;

    /**
     * The saved-accounts list parsed from "userall" during account-mode setup.
     */
    private PersonBean personBean;
    private PopupWindow mAlarmWindow;
    private LinearLayout mPopupWindowView;
    private CommonAlertDialog mCommonAlertDialog;
    /**
     * Created only in the phone modes, so it stays null in account mode; onDestroy checks for
     * that.
     */
    private MyCount mCount;
    /**
     * Set to true once the presenter confirms a code was sent; MyCount.onTick only changes the
     * button while it is true.
     */
    private boolean mIsSuccess;

    @Override
    protected void initView() {
        // Missing keys default to "", and String.valueOf turns the stored object into text for the
        // empty checks below.
        mUsername = String.valueOf(SharedPreferencesHelper.getSharedPreference("username", ""));
        mPassword = String.valueOf(SharedPreferencesHelper.getSharedPreference("userpassword", ""));
        mLoginType = getIntent().getStringExtra("logintype");
        if (StrUtil.isEmpty(mLoginType)) {
            mLoginType = "account";
        }
        // Phone modes swap the icons, hints and numeric keyboards and show the get-code button and
        // the agreement row instead of the register and forget links.
        if (mLoginType.equals("phonenum") || mLoginType.equals("phone_regist")) {
            mBtGetcode.setVisibility(View.VISIBLE);
            mTvRegister.setVisibility(View.GONE);
            mTvForget.setVisibility(View.GONE);
            mLinProtocol.setVisibility(View.VISIBLE);
            mImgAccount.setImageResource(R.drawable.jh_phones);
            mImgPassword.setImageResource(R.drawable.jh_code);
            mEtAccount.setHint("请输入手机号");
            mEtPassword.setHint("请输入短信验证码");
            mEtAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            mLinFast.setVisibility(View.VISIBLE);
            mLinPhone.setVisibility(View.GONE);
            mLinAccount.setVisibility(View.VISIBLE);
            // A 60 s countdown with 1 s ticks, so the get-code button counts down about once a
            // second before onFinish re-enables it.
            mCount = new MyCount(60000, 1000);
            // An empty "isfirst_login" selects the "first" event name and anything else the
            // "second" one; the same test recurs in getCodeClick, enterGame and loginPhone.
            if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", "")))) {
                ObserverManager.getInstance().notifyObserver(new EventMessage(1, "jhsdk_first_phone_open"));
            } else {
                ObserverManager.getInstance().notifyObserver(new EventMessage(1, "jhsdk_second_phone_open"));
            }

        } else {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1, "jhsdk_first_account_login_open"));
            mBtGetcode.setVisibility(View.GONE);
            mTvRegister.setVisibility(View.VISIBLE);
            mTvForget.setVisibility(View.VISIBLE);
            mLinProtocol.setVisibility(View.GONE);
            mImgAccount.setImageResource(R.drawable.jh_account);
            mImgPassword.setImageResource(R.drawable.jh_password);
            mEtAccount.setHint("请输入帐号或手机号");
            mEtPassword.setHint("请输入密码");
            mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mLinFast.setVisibility(View.VISIBLE);
            mLinPhone.setVisibility(View.VISIBLE);
            mLinAccount.setVisibility(View.GONE);

            // The popup is built only in account mode, so mAlarmWindow and mPopupWindowView stay
            // null in the phone modes.
            initWindow();
            // The drop-down arrow appears only when at least one account has been saved under
            // "userall".
            if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", "")))) {
                mImgDown.setVisibility(View.GONE);
            } else {
                mImgDown.setVisibility(View.VISIBLE);
            }
            mEtAccount.setText(StrUtil.isEmpty(mUsername) ? "" : mUsername);
            int indexs = mUsername.length();
            mEtAccount.setSelection(indexs);
            // An empty saved password also blanks the account field, so a number remembered by
            // loginPhone or registPhone (both save an empty password) is not prefilled here.
            if (StrUtil.isEmpty(mPassword)) {
                mEtPassword.setText("");
                mEtAccount.setText("");
            } else {
                mEtPassword.setText(mPassword);
                int index = mEtPassword.getText().toString().length();
                mEtPassword.setSelection(index);
            }
            if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", "")))) {
                String person = String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", ""));
                if (!StrUtil.isEmpty(person)) {
                    Type beanType = new TypeToken<PersonBean>() {
                    }.getType();
                    personBean = new Gson().fromJson(person, beanType);
                }
            }
            // Keeps the password field in the default font after its input type was changed to a
            // password type.
            mEtPassword.setTypeface(Typeface.DEFAULT);
        }
        // The spans cover indexes 3 to 7 and 8 to 12, end exclusive, which colour the two
        // agreement titles and leave "我同意" and "与" in the normal colour.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("我同意用户协议与隐私协议");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.jh_text_color_blue)),
                3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.jh_text_color_blue)),
                8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvProtocol.setText(spannableStringBuilder);
        // This overrides the visibility both branches set earlier: the quick-login row shows only
        // when no username was saved.
        mLinFast.setVisibility(StrUtil.isEmpty(mUsername) ? View.VISIBLE : View.GONE);
        // The setText calls above can leave the cursor elsewhere, so both fields put it back at
        // the end.
        mEtPassword.setSelection(mEtPassword.getText().toString().length());
        mEtAccount.setSelection(mEtAccount.getText().toString().length());

        // A config value of "1" shows the logo image in place of mView; the two are never visible
        // together.
        if (JhConfigBean.getInstance().getLogo().equals("1")) {
            mImgLogo.setVisibility(View.VISIBLE);
            mView.setVisibility(View.GONE);
        } else {
            mImgLogo.setVisibility(View.GONE);
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentView() {
        // Both login modes share this layout and differ only in what initView shows or hides.
        return R.layout.jh_login_first;
    }

    @Override
    protected void findId() {
        // Every view that gets this as a click listener must have a branch in onClick; any other
        // id makes onClick throw.
        mBtGetcode = findViewById(R.id.bt_getcode);
        mTvRegister = findViewById(R.id.tv_register);
        mTvForget = findViewById(R.id.tv_forget);
        mLinProtocol = findViewById(R.id.lin_protocol);
        mImgAccount = findViewById(R.id.img_account);
        mImgPassword = findViewById(R.id.img_password);
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        mLinFast = findViewById(R.id.lin_fast);
        mLinPhone = findViewById(R.id.lin_phone);
        mLinAccount = findViewById(R.id.lin_account);
        mImgAccountClose = findViewById(R.id.img_account_close);
        mImgDown = findViewById(R.id.img_down);
        mImgPasswordClose = findViewById(R.id.img_password_close);
        mBtEnterGame = findViewById(R.id.bt_entergame);
        mCheckbox = findViewById(R.id.checkbox);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mImgVisible = findViewById(R.id.img_visible);
        mImgLogo = findViewById(R.id.img_logo);
        // The first icon matches the masked state, since mIsShown starts out false.
        mImgVisible.setImageResource(R.drawable.jh_unvisible);
        mView = findViewById(R.id.views);

        mLinFast.setOnClickListener(this);
        mLinPhone.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mLinAccount.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mImgAccountClose.setOnClickListener(this);
        mImgDown.setOnClickListener(this);
        mImgPasswordClose.setOnClickListener(this);
        mBtEnterGame.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);
        mImgVisible.setOnClickListener(this);
        mEtAccount.addTextChangedListener(textWatcherAccount);
        mEtPassword.addTextChangedListener(textWatcherPassword);
    }

    /**
     * 帐号和密码监听器
     */

    private TextWatcher textWatcherAccount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows whenever the account field has text, and that includes text set
            // from code, such as a pick from the saved-account popup.
            mImgAccountClose.setVisibility(StrUtil.isEmpty(mEtAccount.getText().toString()) ? View.GONE : View.VISIBLE);
            // Moves the cursor to the end after every edit, whether typed or set from code.
            mEtAccount.setSelection(mEtAccount.getText().toString().length());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Shows or hides the password clear icon in account mode and sometimes brings back the eye
     * icon that a popup pick hid.
     */
    private TextWatcher textWatcherPassword = new TextWatcher() {
        // Flips on every change, so the eye-icon restore only runs on alternate calls: the first
        // change finds false and sets true, and the second, if the field is now empty, shows the
        // eye icon and sets false.
        boolean mToggle = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Phone modes use this field for the SMS code and skip the clear and eye icon
            // handling.
            if (mLoginType.equals("account")) {
                mImgPasswordClose.setVisibility(StrUtil.isEmpty(mEtPassword.getText().toString()) ? View.GONE : View.VISIBLE);

                if (mToggle) {
                    if (StrUtil.isEmpty(mEtPassword.getText().toString())) {
                        mImgVisible.setVisibility(View.VISIBLE);
                    }
                }
                mToggle = !mToggle;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The account row is only visible in the phone modes; "phone_regist" opens registration, and
     * any other mode reopens this screen in account mode. onClick finishes the current screen
     * after this returns.
     */
    private void accountClick() {
        if (mLoginType.equals("phone_regist")) {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_first_account_register_open"));
            startActivity(new Intent(this, RegisterActivity.class));
        } else {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_first_account_switch"));
            startActivity(new Intent(this, LoginActivity.class).putExtra("logintype", "account"));
        }
    }

    /**
     * Both beans are built from the fields up front; only the one matching the mode is sent, and
     * nothing is sent if a check below fails.
     */
    private void enterGame() {
        // The event name depends on whether an access token is already stored: empty means first
        // login.
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")))) {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_first_account_login_in"));
        } else {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_second_account_login_in"));
        }
        // These two flags are written before any check, so they are stored even when a toast stops
        // the login.
        SharedPreferencesHelper.put("isquickgame", "login_common");
        SharedPreferencesHelper.put("automatic_logon", "automatic_logon");
        PhoneBean phoneBean = new PhoneBean();
        phoneBean.setMobilePhone(mEtAccount.getText().toString());
        phoneBean.setVerifyCode(mEtPassword.getText().toString());
        JHUserBean jhUserBean = new JHUserBean();
        jhUserBean.setUserName(mEtAccount.getText().toString());
        // The account password is sent as a lowercase MD5 hex digest; the phone bean carries the
        // code as typed.
        jhUserBean.setPassword(MD5Util.md5(mEtPassword.getText().toString()).toLowerCase());
        // Account mode only needs both fields to be non-empty.
        if (mLoginType.equals("account")) {
            if (StrUtil.isEmpty(mEtAccount.getText().toString())) {
                ToastUtil.customToastGravity(this, "请先输入帐号", 3000, Gravity.CENTER, 0, 0);
            } else if (StrUtil.isEmpty(mEtPassword.getText().toString())) {
                ToastUtil.customToastGravity(this, "请先输入密码", 3000, Gravity.CENTER, 0, 0);
            } else {
                mPresenter.accountlogin(jhUserBean);
            }
        } else {
            // Phone modes check, in order, a non-empty number, exactly 11 characters, a non-empty
            // code and the agreement checkbox; the first failure shows its toast. For example, a
            // 10-character number stops at "请输入正确手机号".
            if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", "")))) {
                ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_first_phone_in"));
            } else {
                ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_second_phone_in"));
            }
            if (StrUtil.isEmpty(mEtAccount.getText().toString())) {
                ToastUtil.customToastGravity(this, "请先输入手机号", 3000, Gravity.CENTER, 0, 0);
            } else if (mEtAccount.getText().toString().length() != 11) {
                ToastUtil.customToastGravity(this, "请输入正确手机号", 3000, Gravity.CENTER, 0, 0);
            } else {
                if (StrUtil.isEmpty(mEtPassword.getText().toString())) {
                    ToastUtil.customToastGravity(this, "请先输入验证码", 3000, Gravity.CENTER, 0, 0);
                } else {
                    if (!mCheckbox.isChecked()) {
                        ToastUtil.customToastGravity(this, "请先同意用户协议哦", 3000, Gravity.CENTER, 0, 0);
                    } else {
                        mPresenter.phoneLogin(phoneBean);
                    }
                }
            }
        }
    }

    /**
     * Uses the same number checks as phone login but not the agreement checkbox; the countdown
     * only starts later, when the presenter calls sendCode.
     */
    private void getCodeClick() {
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", "")))) {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_first_phone_code"));
        } else {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_second_phone_code"));
        }
        if (StrUtil.isEmpty(mEtAccount.getText().toString())) {
            ToastUtil.customToastGravity(this, "请先输入手机号", 3000, Gravity.CENTER, 0, 0);
        } else if (mEtAccount.getText().toString().length() != 11) {
            ToastUtil.customToastGravity(this, "请输入正确手机号", 3000, Gravity.CENTER, 0, 0);
        } else {
            MobileBean mobileBean = new MobileBean();
            mobileBean.setMobilePhone(mEtAccount.getText().toString());
            // "phone_login" tells the presenter which use the code is requested for.
            mPresenter.sendCode(mobileBean, "phone_login");
        }
    }

    /**
     * Reparses "userall" on every tap, so the popup shows the list as changed by earlier deletes
     * or logins.
     */
    private void downClick() {
        // The arrow points up here; the popup's dismiss listener sets it back to the down arrow.
        mImgDown.setImageResource(R.drawable.jh_up);
        String person = String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", ""));
        if (!StrUtil.isEmpty(person)) {
            Type beanType = new TypeToken<PersonBean>() {
            }.getType();
            PersonBean personBeans = new Gson().fromJson(person, beanType);
            showWindows(mImgDown, personBeans);
        }
    }

    @Override
    public void onClick(View v) {
        // Branches that switch to another screen finish this one; the protocol branch does not, so
        // returning from the agreement page keeps the typed input.
        if (v.getId() == R.id.lin_fast) {
            startActivity(new Intent(this, LogActivity.class));
            // Records that the quick path was chosen; enterGame overwrites this with
            // "login_common".
            SharedPreferencesHelper.put("isquickgame", "login_quick");
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_first_fast_switch"));
            finish();
        } else if (v.getId() == R.id.lin_phone) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("logintype", "phonenum"));
            finish();
        } else if (v.getId() == R.id.tv_register) {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        } else if (v.getId() == R.id.lin_account) {
            accountClick();
            finish();
        } else if (v.getId() == R.id.tv_forget) {
            startActivity(new Intent(this, ForgetFirstActivity.class));
            finish();
        } else if (v.getId() == R.id.img_account_close) {
            // Clearing the account also clears the password, whose watcher then updates its own
            // icons.
            mImgAccountClose.setVisibility(View.GONE);
            mEtAccount.setText("");
            mImgPasswordClose.setVisibility(View.GONE);
            mEtPassword.setText("");
        } else if (v.getId() == R.id.img_down) {
            downClick();
        } else if (v.getId() == R.id.img_password_close) {
            mImgPasswordClose.setVisibility(View.GONE);
            // Brings back the eye icon directly, because the password watcher only does that on
            // alternate changes.
            mImgVisible.setVisibility(View.VISIBLE);
            mEtPassword.setText("");
        } else if (v.getId() == R.id.bt_entergame) {
            enterGame();
        } else if (v.getId() == R.id.bt_getcode) {
            getCodeClick();
        } else if (v.getId() == R.id.tv_protocol) {
            startActivity(new Intent(this, ProtocolActivity.class));
        } else if (v.getId() == R.id.img_visible) {
            togglePasswordShown();
        } else {
            // Reached only if a view registered in findId is missing a branch here.
            throw new IllegalStateException();
        }
    }

    /**
     * Switches between plain and masked text using the shared transformation instances and keeps
     * mIsShown and the eye icon in step.
     */
    private void togglePasswordShown() {
        if (!mIsShown) {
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
        // Setting a new transformation can move the cursor, so it is put back at the end.
        int index = mEtPassword.getText().toString().length();
        mEtPassword.setSelection(index);
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Builds the saved-account popup once, empty; showWindows fills its rows on each opening.
     */
    public void initWindow() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.jh_popup_window_view, null, false);
        mPopupWindowView = menuView.findViewById(R.id.ll_pop_item);
        mAlarmWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAlarmWindow.setBackgroundDrawable(new BitmapDrawable());
        mAlarmWindow.setOutsideTouchable(false);
        // Focusable, so the popup takes input while open.
        mAlarmWindow.setFocusable(true);
        mAlarmWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the arrow that downClick turned up, however the popup was closed.
                mImgDown.setImageResource(R.drawable.jh_down);
                mAlarmWindow.dismiss();
            }
        });
    }


    /**
     * Works as a toggle: if the popup is open it closes; otherwise it rebuilds one row per saved
     * account and shows it under the given view, offset by 1 px on each axis.
     */
    public void showWindows(View v, PersonBean personBeans) {
        if (!mAlarmWindow.isShowing()) {
            mPopupWindowView.removeAllViews();
            for (int x = 0; x < personBeans.getPerson().size(); x++) {
                final PersonBean.PersonEntity bean = personBeans.getPerson().get(x);
                final View popItem = LayoutInflater.from(this).inflate(R.layout.jh_popup_window_item_close, null, false);
                TextView tvName = popItem.findViewById(R.id.tv_user_name);
                ImageView imgDelete = popItem.findViewById(R.id.img_delete);
                View viewLine = popItem.findViewById(R.id.view_line);
                // Only the first row turns on its divider view.
                if (x == 0) {
                    viewLine.setVisibility(View.VISIBLE);
                }
                tvName.setText(bean.getName());
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a row fills in both the stored name and the stored password and
                        // hides the eye icon, so the filled password stays masked.
                        mEtAccount.setText(bean.getName());
                        mEtPassword.setText(bean.getPassword());
                        mImgVisible.setVisibility(View.GONE);
                        mEtPassword.setSelection(mEtPassword.getText().toString().length());
                        mEtAccount.setSelection(mEtAccount.getText().toString().length());
                        mAlarmWindow.dismiss();
                    }
                });
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion waits for the confirm dialog; the dialog's buttons close the
                        // popup.
                        showSureCancelDialog(bean);
                    }
                });
                mPopupWindowView.addView(popItem);
            }
            mAlarmWindow.showAsDropDown(v, 1, 1);
        } else {
            mAlarmWindow.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // mLoadingDialog comes from BaseActivity.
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

    /**
     * Remembers the number as the username with an empty password, which makes initView in account
     * mode start with both fields blank.
     */
    @Override
    public void registPhone(LoginBean baseBean) {
        SharedPreferencesHelper.put("username", mEtAccount.getText().toString());
        SharedPreferencesHelper.put("userpassword", "");
        finish();
    }

    @Override
    public void sendCode(BaseBean baseBean) {
        // Set before start() so the first tick already updates the button.
        mIsSuccess = true;
        mCount.start();
        ToastUtil.customToastGravity(this, "验证码已发送，请注意查收", 3000, Gravity.CENTER, 0, 0);
    }

    @Override
    public void loginPhone(LoginBean baseBean) {
        // The first/second event is chosen by "isfirst_login", then the number is saved with an
        // empty password, in the same way as registPhone.
        Log.e("手机登录成功");
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", "")))) {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_first_phone_success"));
        } else {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_second_phone_success"));
        }
        SharedPreferencesHelper.put("username", mEtAccount.getText().toString());
        SharedPreferencesHelper.put("userpassword", "");
        ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_first_phone_success"));
        finish();
    }

    @Override
    public void loginAccount(LoginBean baseBean) {
        // Saves the typed name and the plain password typed, not the MD5 value sent to the server;
        // initView prefills these next time.
        SharedPreferencesHelper.put("username", mEtAccount.getText().toString());
        SharedPreferencesHelper.put("userpassword", mEtPassword.getText().toString());
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")))) {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_first_account_login_success"));
        } else {
            ObserverManager.getInstance().notifyObserver(new EventMessage(1,"jhsdk_second_account_login_success"));
        }
        Log.e("账号登录成功");
        // The first saved account creates a one-entry list; later ones are appended and then
        // deduplicated by name.
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", "")))) {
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
            personBean.getPerson().add(personEntity);
            // Deduplicates by name, keeping the earliest position but the newest password. For
            // example, [a(p1), b(p2)] plus a(p3) gives [a, b, a]; at i=0, j=2 matches, so entry 0
            // takes p3 and index 2 is removed, leaving [a(p3), b(p2)]. Walking j downward keeps
            // the remaining indexes valid after each removal.
            for (int i = 0; i < personBean.getPerson().size() - 1; i++) {
                for (int j = personBean.getPerson().size() - 1; j > i; j--) {
                    if (personBean.getPerson().get(j).getName().equals(personBean.getPerson().get(i).getName())) {
                        personBean.getPerson().get(i).setPassword(personBean.getPerson().get(j).getPassword());
                        personBean.getPerson().remove(j);
                    }
                }
            }
            String personJson = new Gson().toJson(personBean);
            SharedPreferencesHelper.remove("userall");
            SharedPreferencesHelper.put("userall", personJson);
        }
        finish();
    }


    /**
     * Replaces any open dialog with a new one asking to confirm removal of the given saved
     * account.
     */
    public void showSureCancelDialog(final PersonBean.PersonEntity personEntity) {
        if (mCommonAlertDialog != null && mCommonAlertDialog.isShowing()) {
            mCommonAlertDialog.dismiss();
        }
        mCommonAlertDialog = new CommonAlertDialog(this).builder();
        mCommonAlertDialog.setTitle("确定删除登录信息？");
        mCommonAlertDialog.setCancelable(true);
        mCommonAlertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String person = String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", ""));
                PersonBean personBean = new Gson().fromJson(person, PersonBean.class);
                // Removes entries whose name matches; if that account is the one in the account
                // field, it also clears both fields, the remembered credentials and
                // "isfirst_login".
                for (int i = 0; i < personBean.getPerson().size(); i++) {
                    if (personBean.getPerson().get(i).getName().equals(personEntity.getName())) {
                        personBean.getPerson().remove(i);
                        if (mEtAccount.getText().toString().equals(personEntity.getName())) {
                            SharedPreferencesHelper.put("username", "");
                            SharedPreferencesHelper.put("userpassword", "");
                            mEtAccount.setText("");
                            mEtPassword.setText("");
                            SharedPreferencesHelper.put("isfirst_login", "");
                        }
                    }
                }
                // The edited list is written back and the popup closed; the next downClick
                // reparses it.
                String personJson = new Gson().toJson(personBean);
                SharedPreferencesHelper.remove("userall");
                SharedPreferencesHelper.put("userall", personJson);
                mAlarmWindow.dismiss();
            }
        });
        mCommonAlertDialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling also closes the popup, so the next arrow tap rebuilds it.
                mAlarmWindow.dismiss();
            }
        });
        mCommonAlertDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from reaching the button after the screen is gone; mCount is null in
        // account mode.
        if (mCount != null) {
            mCount.cancel();
        }
    }

    /**
     * Locks the get-code button for the countdown after a code is sent and unlocks it when the
     * countdown ends.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the button usable again with the selectable background, whatever onTick last
            // set.
            mBtGetcode.setText("重新获取");
            mBtGetcode.setClickable(true);
            mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            if (mIsSuccess) {
                // Whole seconds by integer division: 45800 ms left shows "(45)".
                mBtGetcode.setText(" 重新获取(" + millisUntilFinished / 1000 + ")");
                mBtGetcode.setClickable(false);
                mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
            }
        }
    }

}
