/*
 * Sends the bind-phone and send-code requests for a BindPhoneView and routes the replies back to
 * it. Each method shows loading, then posts a TreeMap of parameters through a new
 * VolleyRequestManager. On any reply it hides loading before doing anything else. A parsed ret of
 * 1 goes to the view's matching success callback; any other ret, or a transport failure, goes to
 * showError.
 */
package com.velvonex.plugin.jhlogin.ui.bind;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    /**
     * The asynchronous callbacks call this view directly whenever a reply arrives.
     */
    private BindPhoneView bindPhoneView;

    BindPhonePresenter(BindPhoneView mViews) {
        bindPhoneView = mViews;
    }
    public void bindPhone(UserBean userBean, VelvonexTokenBean tokenBean){
        bindPhoneView.showLoading ();
        // A TreeMap keeps its keys sorted, so when the map is iterated "user" always comes before
        // "velvonex_token".
        TreeMap<String,Object> params=new TreeMap<> (  );
        params.put ("user",userBean);
        params.put ("velvonex_token",tokenBean);
        VolleyRequestManager volleyRequestManager =new VolleyRequestManager ();
        volleyRequestManager.post ("https://sdk-server.example/bindPhone",params, new RequestCallback ( ) {
            @Override
            public void onSuccess(Object object) {
                bindPhoneView.hideLoading ();
                // The reply object is turned into a string and parsed; only ret and msg are read
                // afterwards. A body that is not valid JSON makes fromJson throw inside the
                // callback.
                BaseBean baseBean = new Gson ().fromJson( object.toString(), BaseBean.class );
                // 1 means success; any other value, including 0, shows the server's message.
                if (baseBean.getRet ()==1){
                    bindPhoneView.bindPhone (baseBean);
                }else {
                    bindPhoneView.showError (baseBean.getMsg ());
                }

            }

            @Override
            public void onFailure(int errCode, String message) {
                bindPhoneView.hideLoading ();
                bindPhoneView.showError (message);
            }
        });
    }
    public void sendCode(MobileBean mobileBean,String type){
        bindPhoneView.showLoading ();
        TreeMap<String,Object> params=new TreeMap<> (  );
        params.put ("user",mobileBean);
        // The caller's type string is sent unchanged under the "scene" key, which sorts before
        // "user".
        params.put ("scene",type);
        VolleyRequestManager volleyRequestManager =new VolleyRequestManager ();
        volleyRequestManager.post ("https://sdk-server.example/sendCode",params, new RequestCallback ( ) {
            @Override
            public void onSuccess(Object object) {
                bindPhoneView.hideLoading ();
                BaseBean baseBean = new Gson ().fromJson( object.toString(), BaseBean.class );
                if (baseBean.getRet ()==1){
                    bindPhoneView.sendCode (baseBean);
                }else {
                    bindPhoneView.showError (baseBean.getMsg ());
                }

            }

            @Override
            public void onFailure(int errCode, String message) {
                bindPhoneView.hideLoading ();
                bindPhoneView.showError (message);
            }
        });
    }

}
