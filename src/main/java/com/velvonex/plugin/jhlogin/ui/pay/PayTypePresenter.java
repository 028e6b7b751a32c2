package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.common.net.bean.ADBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

public class PayTypePresenter extends BasePresenter<PayTypeView> {

    private PayTypeView mvpRegistView;

    public PayTypePresenter(PayTypeView regist) {
        mvpRegistView = regist;
    }

    public void getPayType(ADBean adBean) {
        mvpRegistView.showLoading();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("ad", adBean);
        new VolleyRequestManager().post("https://sdk-server.example/payTypeList", param, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                mvpRegistView.hideLoading();
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    PayTypeBean payTypeBean = new Gson().fromJson(obj.toString(), PayTypeBean.class);
                    mvpRegistView.getPayType(payTypeBean);
                } else {
                    mvpRegistView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errcode, String error) {
                mvpRegistView.hideLoading();
                mvpRegistView.showError(error);
            }
        });
    }

}
