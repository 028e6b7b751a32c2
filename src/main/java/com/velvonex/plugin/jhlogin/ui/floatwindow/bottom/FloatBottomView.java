/*
 * Builds the bottom item strip of the float window from one inflated layout that holds both a
 * portrait and a landscape scroll area. CreateView shows only the scroll area for the current
 * orientation, applies the shared layout params and registers the view through addViews. It then
 * shows or hides the item rows according to JHLoginPlugin.mIsAccount. No presenter is created, and
 * clicks are accepted but do nothing.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.utils.CommonUtils;
import com.velvonex.sdk.mkt.R;

/**
 * 悬浮窗口底部条目
 */
public class FloatBottomView extends BaseFloatView implements View.OnClickListener {

    /**
     * 竖屏条目
     */
    private LinearLayout mLinItemP;
    /**
     * 横屏条目
     */
    private LinearLayout mLinItemL;

    public FloatBottomView(Context context) {
        super(context);
    }

    @Override
    public View CreateView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_item, null);

        ScrollView mSvPorttait = mView.findViewById(R.id.sv_porttait);
        ScrollView mSvLandScape = mView.findViewById(R.id.sv_landscape);
        mLinItemL = mView.findViewById(R.id.lin_item_landscape);
        mLinItemP = mView.findViewById(R.id.lin_item_porttait);

        mLinItemP.setOnClickListener(this);
        mLinItemL.setOnClickListener(this);
        // Exactly one scroll area stays visible; the other is GONE so that it takes no space.
        if (CommonUtils.isPortrait(getmActivity())) {
            mSvLandScape.setVisibility(View.GONE);
            mSvPorttait.setVisibility(View.VISIBLE);
        } else {
            mSvPorttait.setVisibility(View.GONE);
            mSvLandScape.setVisibility(View.VISIBLE);
        }

        mView.setLayoutParams(getmLayoutParams());

        addViews(mView);

        /**
         * 初始化控件显示
         */
        setItems();

        return mView;
    }

    @Override
    public BasePresenter initPresenter() {
        // Returning null means no presenter backs this view.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 根据是否为账号登录显示条目
     */
    private void setItems() {
        // Both rows get the same visibility, so whichever scroll area is showing agrees with the
        // account flag.
        if (JHLoginPlugin.mIsAccount){
            mLinItemP.setVisibility(View.VISIBLE);
            mLinItemL.setVisibility(View.VISIBLE);
        }else {
            mLinItemP.setVisibility(View.GONE);
            mLinItemL.setVisibility(View.GONE);
        }
    }

}
