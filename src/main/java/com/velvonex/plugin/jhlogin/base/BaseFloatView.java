/*
 * Base for floating login views drawn over the host activity. isPortraitView is the setup entry
 * point: it creates the presenter, runs initView, records the parent layout, and sizes a layout as
 * a square based on orientation. A static list shared by every instance holds the layouts added so
 * far. The remove methods clear the first, the last or all of those layouts, and two FrameLayout
 * params objects get margin changes for portrait and landscape placement.
 */
package com.velvonex.plugin.jhlogin.base;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFloatView<V extends BaseView, T extends BasePresenter<V>>
        extends View {

    private FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private FrameLayout.LayoutParams mLayoutParamsL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private int mWidthPixels;
    private int mHeightPixels;
    /**
     * Static, so layouts registered by one float view are cleared by the remove calls of any
     * other; the order of addition decides which layout counts as top and which as bottom.
     */
    private static final List<LinearLayout> mLinearLayoutList = new ArrayList<>();

    private Activity mActivity;

    public BaseFloatView(Context context) {
        super(context);
        mLayoutParamsL.gravity = Gravity.RIGHT;
        // The context must be an Activity or this cast throws ClassCastException; the activity
        // supplies the window metrics used later.
        mActivity = (Activity) context;
    }

    public FrameLayout.LayoutParams getmLayoutParamsL() {
        return mLayoutParamsL;
    }

    public FrameLayout.LayoutParams getmLayoutParams() {
        return mLayoutParams;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public View CreateView() {
        return null;
    }

    public boolean isPortraitView(final Context context , LinearLayout linearLayout , LinearLayout parentlayout){

        mPresenter = initPresenter();
        initView();
        mLinearLayoutList.add(parentlayout);

        LinearLayout.LayoutParams layoutParamsImage = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
        DisplayMetrics outMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mWidthPixels = outMetrics.widthPixels;
        mHeightPixels = outMetrics.heightPixels;

        boolean isPortraitAdjustControlLayout;
        if(CommonUtils.isPortrait(mActivity)) {
            //竖屏
            isPortraitAdjustControlLayout = true;
            // Portrait uses the width, so a 1080 x 1920 screen makes the layout 1080 x 1080.
            layoutParamsImage.width = mWidthPixels;
            layoutParamsImage.height = mWidthPixels;
            linearLayout.setLayoutParams(layoutParamsImage);
        } else {
            //横屏
            isPortraitAdjustControlLayout = false;
            // Landscape uses the height, so a 1920 x 1080 screen also gives 1080 x 1080.
            layoutParamsImage.width = mHeightPixels;
            layoutParamsImage.height = mHeightPixels;
            linearLayout.setLayoutParams(layoutParamsImage);
        }

        return isPortraitAdjustControlLayout;
    }

    public T mPresenter;

    public abstract T initPresenter();

    protected abstract void initView();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.attachView(null);
        }
    }

    public void addViews(LinearLayout linearLayout){
        mLinearLayoutList.add(linearLayout);
    }

    public void removeTopView(){
        // Clears the children of the most recently added layout and throws
        // IndexOutOfBoundsException when the list is empty; the layout itself stays in the list.
        mLinearLayoutList.get(mLinearLayoutList.size()-1).removeAllViews();

        // 56 dp converted to pixels for the current density, for example 168 px at density 3.0.
        // Unlike setTopMargin, this sets both params regardless of orientation.
        mLayoutParams.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        mLayoutParamsL.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());

    }

    public void removeBottomView(){
        mLinearLayoutList.get(0).removeAllViews();
    }

    public void removeAllView(){
        // Empties every registered layout and makes it non-clickable, then shows the float menu
        // again if it exists.
        for (int x = 0; x < mLinearLayoutList.size(); x++){
            mLinearLayoutList.get(x).removeAllViews();
            mLinearLayoutList.get(x).setClickable(false);
        }

        // 悬浮窗可能尚未初始化
        if (JHLoginPlugin.fFloatMenu != null){
            JHLoginPlugin.fFloatMenu.showFloat();
        }
    }

    public void setTopMargin(){
        if(CommonUtils.isPortrait(mActivity)) {
            //竖屏
            mLayoutParams.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        } else {
            mLayoutParamsL.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        }
    }

    public int getmWidthPixels() {
        return mWidthPixels;
    }

    public int getmHeightPixels() {
        return mHeightPixels;
    }
}
