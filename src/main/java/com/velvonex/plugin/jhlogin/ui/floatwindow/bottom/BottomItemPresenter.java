/*
 * Fetches the items for the float window's bottom strip and hands the result to a BottomItemView.
 * getItem posts an empty parameter map. On a response it parses the body twice with Gson: first as
 * BaseBean to read the status, then as ItemBean for the view.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bottom;

import com.google.gson.Gson;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.ItemBean;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.TreeMap;

public class BottomItemPresenter extends BasePresenter<BottomItemView> {
    private BottomItemView mBottomView;

    BottomItemPresenter(BottomItemView mViews) {
        this.mBottomView = mViews;
    }

    public void getItem() {
        TreeMap<String, Object> params = new TreeMap<>();
        new VolleyRequestManager().post("https://api.example/getItems", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                // Only ret == 1 counts as success; any other value shows the server's msg, and the
                // body is never parsed as items.
                if (baseBean.getRet() == 1) {
                    ItemBean itemBean = new Gson().fromJson(object.toString(), ItemBean.class);
                    mBottomView.getItem(itemBean);
                } else {
                    mBottomView.showError(baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                // errCode is dropped, so only the message text reaches the view.
                mBottomView.showError(message);
            }
        });
    }
}
