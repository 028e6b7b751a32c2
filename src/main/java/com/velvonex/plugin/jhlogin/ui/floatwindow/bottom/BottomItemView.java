/*
 * Callbacks for BottomItemPresenter: getItem receives the parsed items, and errors arrive through
 * BaseView.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bottom;

import com.velvonex.plugin.jhlogin.base.BaseView;
import com.velvonex.plugin.jhlogin.commonbean.ItemBean;

public interface BottomItemView extends BaseView {

    /**
     * 获取item
     */
    void getItem(ItemBean itemBean);
}
