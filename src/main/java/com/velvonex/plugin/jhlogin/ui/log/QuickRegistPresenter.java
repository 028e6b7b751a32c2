/*
 * Runs the two network steps of quick play for LogActivity: doRegister asks the server for a new
 * account, and accountlogin signs in with it. Both post a TreeMap of beans, show loading first and
 * hide it on every reply. Each checks the ret field of the reply parsed as BaseBean before parsing
 * the reply again as the specific bean. On login success the view records the account first, and
 * only then is Delegate.loginListener given the authorize code.
 */
package com.velvonex.plugin.jhlogin.ui.log;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.common.net.bean.ADBean;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.common.net.bean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

public class QuickRegistPresenter extends BasePresenter<QuickRegisterView> {

    /**
     * All callbacks reach the activity through this reference.
     */
    private QuickRegisterView mvpRegistView;

    public QuickRegistPresenter(QuickRegisterView mViews) {
        this.mvpRegistView = mViews;
    }

    public void doRegister(ADBean adBean) {
        mvpRegistView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("ad", adBean);
        new VolleyRequestManager().post("https://sdk-server.example/quickRegister", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                mvpRegistView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                // A ret of 1 means success. The same JSON is then parsed a second time as
                // QuickRegisterBean and handed to regist, which in turn calls accountlogin.
                if (baseBean.getRet() == 1) {
                    QuickRegisterBean quickRegisterBean = new Gson().fromJson(object.toString(), QuickRegisterBean.class);
                    mvpRegistView.regist(quickRegisterBean );
                } else {
                    mvpRegistView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpRegistView.hideLoading();
                mvpRegistView.showError(msg);
            }
        });
    }
    
    public void accountlogin(JHUserBean mUserBean){
        mvpRegistView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        // The user bean carries the registered name and the MD5 digest built in
        // LogActivity.regist.
        params.put("velvonex_user",mUserBean);
        new VolleyRequestManager().post("https://sdk-server.example/accountLogin",params,new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                mvpRegistView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                if (baseBean.getRet() == 1){
                    LoginBean loginBean = new Gson().fromJson(object.toString(),LoginBean.class);
                    // login runs first so the account is stored in userall before the host's
                    // listener receives the authorize code from the token.
                    mvpRegistView.login(loginBean);
                    LoginInfoBean loginInfo = new LoginInfoBean();
                    loginInfo.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                    Delegate.loginListener.onSuccess(loginInfo);
                }else{
                    mvpRegistView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                // A transport failure only shows the message; the login listener is not called on
                // this path.
                mvpRegistView.hideLoading();
                mvpRegistView.showError(message);
            }
        });
    }
}
