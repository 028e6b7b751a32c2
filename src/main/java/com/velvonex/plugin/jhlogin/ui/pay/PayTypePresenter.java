/*
 * Fetches the pay-type list for one ad and hands it to a PayTypeView. getPayType shows loading and
 * posts the ADBean under the key ad, and both callback paths hide loading before doing anything
 * else.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.common.net.bean.ADBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

public class PayTypePresenter extends BasePresenter<PayTypeView> {

    private PayTypeView mPayTypeView;

    public PayTypePresenter(PayTypeView payTypeView) {
        mPayTypeView = payTypeView;
    }

    public void getPayType(ADBean adBean) {
        mPayTypeView.showLoading();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("ad", adBean);
        new VolleyRequestManager().post("https://sdk-server.example/payTypeList", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                mPayTypeView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                // A ret of 1 means success, and the body is parsed again as PayTypeBean for
                // getPayType. Otherwise the server's msg, or on transport failure the error text,
                // goes to showError.
                if (baseBean.getRet() == 1) {
                    PayTypeBean payTypeBean = new Gson().fromJson(obj.toString(), PayTypeBean.class);
                    mPayTypeView.getPayType(payTypeBean);
                } else {
                    mPayTypeView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                mPayTypeView.hideLoading();
                mPayTypeView.showError(error);
            }
        });
    }

}
