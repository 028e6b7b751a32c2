/*
 * Sends the password-reset request for ForgetSecondActivity and turns the server's reply into a
 * view callback. forgetPassword shows loading and posts the ForgetBean under the velvonex_user
 * key. On any reply it hides loading before branching on the ret field.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

public class ForgetSecondPresenter extends BasePresenter<ForgetSecondView> {

    /**
     * Every callback reaches the activity through this reference.
     */
    private ForgetSecondView mForgetSecondView;

    ForgetSecondPresenter(ForgetSecondView mViews) {
        this.mForgetSecondView = mViews;
    }

    public void forgetPassword(ForgetBean forgetBean) {
        mForgetSecondView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_user", forgetBean);
        new VolleyRequestManager().post("https://sdk-server.example/forgetPassword", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                mForgetSecondView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                // A ret of 1 counts as success. Any other value shows the server's msg, and a
                // transport failure shows the callback's message instead.
                if (baseBean.getRet() == 1) {
                    mForgetSecondView.forgetPassword(baseBean);
                } else {
                    mForgetSecondView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                mForgetSecondView.hideLoading();
                mForgetSecondView.showError(message);
            }
        });
    }
}
