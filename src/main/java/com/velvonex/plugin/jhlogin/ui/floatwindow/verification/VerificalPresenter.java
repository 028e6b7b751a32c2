/*
 * Sends three POST requests for the unbind-phone verification flow: asking for an SMS code,
 * unbinding the phone, and checking a code the user typed. Each method builds a parameter map,
 * posts it, and parses the response string into a BaseBean with Gson. A ret of exactly 1 goes to
 * the matching callback on the view given to the constructor. Any other ret shows the server's msg
 * through showError, and a transport failure shows the callback's message. The presenter reports
 * only through that stored view.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.verification;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

public class VerificalPresenter extends BasePresenter<VerificalView> {

    /**
     * Set once in the constructor; each response callback reports to this view.
     */
    private VerificalView mVerificalView;
    VerificalPresenter(VerificalView mViews) {
        mVerificalView=mViews;
    }

    /**
     * Posts to sendCodeV2 with the user, the access-token bean and the scene, so this call needs a
     * token, unlike getVerifyCode.
     */
    public void getCode(UserBean user, VelvonexTokenBean velvonexTokenBean, String scene){
        // TreeMap keeps its keys sorted, so the parameters go in as scene, user, velvonex_token
        // whatever order they are put in.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("user", user);
        params.put("velvonex_token", velvonexTokenBean);
        params.put("scene", scene);
        new VolleyRequestManager().post("https://sdk-server.example/sendCodeV2", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                // If the response text is not valid JSON, Gson throws here and neither view
                // callback runs.
                BaseBean mBaseBean =new Gson().fromJson(object.toString(),BaseBean.class);
                // Only a ret of exactly 1 counts as success; a ret of 0 or any other value shows
                // the server's msg as an error.
                if(mBaseBean.getRet()==1){
                    mVerificalView.getCode(mBaseBean);
                }else{
                    mVerificalView.showError(mBaseBean.getMsg());
                }
            }
            @Override
            public void onFailure(int errCode, String message) {
                mVerificalView.showError(message);
            }
        });
    }

    /**
     * Posts user and token to unbindPhone with no scene; success goes to getUnBindPhone.
     */
    public void getUnbindPhone(UserBean user,VelvonexTokenBean velvonexTokenBean){
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("user", user);
        params.put("velvonex_token", velvonexTokenBean);
        new VolleyRequestManager().post("https://sdk-server.example/unbindPhone", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean mBaseBean =new Gson().fromJson(object.toString(),BaseBean.class);
                if(mBaseBean.getRet()==1){
                    mVerificalView.getUnBindPhone(mBaseBean);
                }else{
                    mVerificalView.showError(mBaseBean.getMsg());
                }
            }
            @Override
            public void onFailure(int errCode, String message) {
                mVerificalView.showError(message);
            }
        });
    }

    /**
     * Posts user and scene to verifyCode without a token; the user bean carries the typed code.
     */
    public void getVerifyCode(UserBean user, String scene){
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("user", user);
        params.put("scene", scene);
        new VolleyRequestManager().post("https://sdk-server.example/verifyCode", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean mBaseBean =new Gson().fromJson(object.toString(),BaseBean.class);
                if(mBaseBean.getRet()==1){
                    mVerificalView.getVerifyCode(mBaseBean);
                }else{
                    mVerificalView.showError(mBaseBean.getMsg());
                }
            }
            @Override
            public void onFailure(int errCode, String message) {
                mVerificalView.showError(message);
            }
        });
    }

}
