/*
 * Fetches the signed-in user's profile for the personal-center panel. getUserInfo posts the user
 * and token beans and parses the JSON reply. It then hands either a UserInfoBean or an error
 * message back to the view held in mFloatPersonalView.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.personal;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

/**
 * @Description : 个人中心Presenter
 */

public class FloatPersonalPresenter extends BasePresenter<FloatPersonalView> {

    private FloatPersonalView mFloatPersonalView;

    /**
     * Package-private, so it is created inside this package, as PersonalView.initPresenter does.
     */
    FloatPersonalPresenter(FloatPersonalView mViews) {
        mFloatPersonalView = mViews;
    }

    public void getUserInfo(UserBean userBean, VelvonexTokenBean tokenBean) {
        // TreeMap keeps keys sorted, so "velvonex_token" is iterated before "user".
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userBean);
        params.put("velvonex_token", tokenBean);
        new VolleyRequestManager().post("https://sdk-server.example/getUserInfo", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                mFloatPersonalView.hideLoading();
                // The reply is parsed twice: first as BaseBean to read ret and msg, then, only
                // when ret is 1, as the full UserInfoBean; any other ret, such as 0, shows msg
                // instead.
                BaseBean mBaseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                if (mBaseBean.getRet() == 1) {
                    UserInfoBean mUserInfoBean = new Gson().fromJson(object.toString(), UserInfoBean.class);
                    mFloatPersonalView.getUserInfo(mUserInfoBean);
                } else {
                    mFloatPersonalView.showError(mBaseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                // Transport failures pass the callback's message straight to showError.
                mFloatPersonalView.showError(message);
            }
        });
    }
}
