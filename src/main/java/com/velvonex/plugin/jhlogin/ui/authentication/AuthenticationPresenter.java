/*
 * Sends a certification request built from the activity's form data and routes the server's answer
 * back through AuthenticationView. doAuthentication shows the loading dialog and posts the token
 * and user. On a response it calls certification when ret is 1 and showError with the server's msg
 * otherwise. A request failure shows the failure message instead.
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

 /**
  * Sends the token under "velvonex_token" and the user under "user". The loading dialog is hidden
  * before either outcome is reported to the view.
  */
 public class AuthenticationPresenter extends BasePresenter<AuthenticationView>{

     /**
      * Every callback in doAuthentication reports through this reference.
      */
     private AuthenticationView authenticationView;
     public AuthenticationPresenter(AuthenticationView mViews){
         this.authenticationView = mViews;
     }

     /**
      * userBean and tokenBean go into the request as whole objects, held in the TreeMap's sorted
      * key order.
      */
     public void doAuthentication(UserBean userBean,VelvonexTokenBean tokenBean){
         authenticationView.showLoading();
         TreeMap<String, Object> params = new TreeMap<String, Object>();
         params.put("velvonex_token", tokenBean);
         params.put("user", userBean);

         VolleyRequestManager manager = new VolleyRequestManager();
         manager.post("https://sdk-server.example/certification", params,
                 new RequestCallback() {
                     @Override
                     public void onSuccess(Object object) {
                         authenticationView.hideLoading();
                         // The response is parsed before ret is checked, so its text must be
                         // BaseBean JSON.
                         BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                         if (baseBean.getRet() == 1) {
                             authenticationView.certification(baseBean);
                         } else {
                             authenticationView.showError(baseBean.getMsg());
                         }
                     }

                     @Override
                     public void onFailure(int errCode, String message) {
                         authenticationView.hideLoading();
                         authenticationView.showError(message);

                     }
                 }
         );
     }

 }
