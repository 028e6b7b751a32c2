/*
 * Builds the bar from a layout, shows only the items the plugin's flags allow, and sets its
 * gravity and orientation from the current screen orientation. A tap marks only the tapped item as
 * selected and removes the top panel. It then adds a newly built panel to the activity's content,
 * with layout params that match the orientation.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bottom;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.ui.floatwindow.customer.CustomerView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.question.QuestionView;
import com.velvonex.plugin.jhlogin.utils.CommonUtils;
import com.velvonex.sdk.mkt.R;

/**
 * 客服悬浮窗口底部条目: the customer and FAQ items, shown as JHLoginPlugin.mCustomer and mFaq
 * say; a tap puts CustomerView or QuestionView in place of the panel on top. The bar lies along
 * the bottom in portrait and along the left in landscape.
 */
public class FloatBottomCustomerView extends BaseFloatView implements View.OnClickListener {

    public FloatBottomCustomerView(Context context) {
        super(context);
    }

    @Override
    public View CreateView() {
        // Inflated with no parent, so its own layout params are set below before it is added.
        LinearLayout mView = (LinearLayout) LayoutInflater.from(getmActivity()).inflate(R.layout.jh_float_customer_item, null);
        LinearLayout mLinItem = mView.findViewById(R.id.lin_item);
        LinearLayout mLinCustomer = mView.findViewById(R.id.lin_item_customer);
        LinearLayout mLinFaq = mView.findViewById(R.id.lin_item_faq);
        mLinCustomer.setOnClickListener(this);
        mLinFaq.setOnClickListener(this);
        mLinCustomer.setVisibility(JHLoginPlugin.mCustomer ? View.VISIBLE : View.GONE);
        mLinFaq.setVisibility(JHLoginPlugin.mFaq ? View.VISIBLE : View.GONE);
        // JHLoginPlugin opens the customer panel first
        mLinCustomer.setSelected(true);
        // Orientation is read once here; the bar keeps this layout until it is built again.
        if (CommonUtils.isPortrait(getmActivity())) {
            mView.setGravity(Gravity.BOTTOM);
            mLinItem.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            mView.setGravity(Gravity.LEFT);
            mLinItem.setOrientation(LinearLayout.VERTICAL);
        }
        mView.setLayoutParams(getmLayoutParams());
        addViews(mView);
        return mView;
    }

    @Override
    public BasePresenter initPresenter() {
        // The bar has no presenter.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        Activity activity = getmActivity();
        // For this loop the items must be direct children of one parent; it selects the tapped
        // child and clears the rest.
        ViewGroup bar = (ViewGroup) v.getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(bar.getChildAt(i) == v);
        }
        // The old panel goes first, so only one panel sits above the bar; tapping the item that is
        // already selected still rebuilds its panel.
        removeTopView();
        BaseFloatView panel = v.getId() == R.id.lin_item_customer ? new CustomerView(activity) : new QuestionView(activity);
        // Portrait uses the same params as the bar, landscape uses the separate getmLayoutParamsL.
        activity.addContentView(panel.CreateView(), CommonUtils.isPortrait(activity) ? getmLayoutParams() : getmLayoutParamsL());
    }
}
