/*
 * Builds the contact-customer-service floating panel. initView picks layout params by screen
 * orientation. CreateView inflates the panel and shows one of its two close icons. onClick either
 * removes the panel or rebuilds it. It has no presenter, so initPresenter returns null.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.utils.CommonUtils;
import com.velvonex.sdk.mkt.R;

/**
 * @Description :联系客服View
 */

public class CustomerView extends BaseFloatView implements View.OnClickListener {

    /**
     * Params chosen in initView and used when onClick adds a page to the activity; the panel
     * itself always gets getmLayoutParams() in CreateView.
     */
    private FrameLayout.LayoutParams mLayout;

    public CustomerView(Context mContext) {
        super(mContext);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        if (CommonUtils.isPortrait(getmActivity())) {
            // Portrait takes getmLayoutParams(); any other orientation takes the landscape set
            // from getmLayoutParamsL().
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
    }

    @Override
    public View CreateView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        // A new panel is inflated on every call; no root view is cached between calls.
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_customer, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        LinearLayout mLinCustomer = mView.findViewById(R.id.lin_customer);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);
        // Exactly one close icon stays visible: img_close_s when isPortraitView returns true,
        // img_close_h otherwise.
        if (isPortraitView(getmActivity(), mLinCustomer, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }

        mView.setLayoutParams(getmLayoutParams());
        return mView;
    }

    @Override
    public void onClick(View v) {
        // img_back replaces the top view with a freshly built CustomerView added with mLayout. The
        // other three known ids remove all views, and any other id throws IllegalStateException.
        if (v.getId() == R.id.img_back) {
            removeTopView();
            CustomerView mCustomerView = new CustomerView(getmActivity());
            getmActivity().addContentView(mCustomerView.CreateView(), mLayout);
        } else if (v.getId() == R.id.bt_sure) {
            removeAllView();
        } else if (v.getId() == R.id.img_close_s) {
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {
            removeAllView();
        } else {
            throw new IllegalStateException();
        }
    }
}
