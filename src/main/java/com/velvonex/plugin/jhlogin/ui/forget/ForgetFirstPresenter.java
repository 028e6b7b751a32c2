/*
 * Posts the send-code and verify-code requests for the forgotten-password flow. Each call shows
 * the loading dialog before posting and hides it first in both callbacks. The response is then
 * parsed into a BaseBean; a ret of 1 goes to the matching view callback, and any other ret, or a
 * network failure, goes to showError. Both requests put the phone bean under "user" and the scene
 * under "scene".
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

public class ForgetFirstPresenter extends BasePresenter<ForgetFirstView> {
    /**
     * Set once in the constructor; every callback reports to this view.
     */
    private ForgetFirstView forgetFirstView;

    ForgetFirstPresenter(ForgetFirstView mViews) {
        forgetFirstView = mViews;
    }

    public void sendCode(MobileBean mobileBean,String type){
        // The loading dialog is hidden in both callbacks before parsing, so it closes even if the
        // response does not parse.
        forgetFirstView.showLoading();
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("user", mobileBean);
        params.put("scene", type);
        // Uses the sendCode endpoint with no access token, because the user is not logged in yet
        // in this flow.
        new VolleyRequestManager().post("https://sdk-server.example/sendCode", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                forgetFirstView.hideLoading();
                // Only a ret of exactly 1 counts as success; otherwise the server's msg is shown.
                BaseBean baseBean =new Gson().fromJson(object.toString(),BaseBean.class);
                if(baseBean.getRet()==1){
                    forgetFirstView.sendCode(baseBean);
                }else{
                    forgetFirstView.showError(baseBean.getMsg());
                }
            }
            @Override
            public void onFailure(int errCode, String message) {
                forgetFirstView.hideLoading();
                forgetFirstView.showError(message);
            }
        });
    }

    /**
     * The scene comes first here, the reverse of sendCode's argument order.
     */
    public void verifyCode(String scene,MobileBean mobileBean){
        // The bean passed in carries both the phone number and the typed code; the posted map is
        // the same shape as in sendCode.
        forgetFirstView.showLoading();
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("user", mobileBean);
        params.put("scene", scene);
        new VolleyRequestManager().post("https://sdk-server.example/verifyCode", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                forgetFirstView.hideLoading();
                BaseBean baseBean =new Gson().fromJson(object.toString(),BaseBean.class);
                if(baseBean.getRet()==1){
                    forgetFirstView.verifyCode(baseBean);
                }else{
                    forgetFirstView.showError(baseBean.getMsg());
                }
            }
            @Override
            public void onFailure(int errCode, String message) {
                // A network failure hides the dialog and shows the message, so the view does not
                // advance.
                forgetFirstView.hideLoading();
                forgetFirstView.showError(message);
            }
        });

    }

}
