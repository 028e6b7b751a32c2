/*
 * Builds the common-questions floating panel, which has no presenter. initView chooses layout
 * params by orientation. CreateView inflates the panel and shows one of its two close icons, and
 * either close icon removes all views.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.question;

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
 * @Description :常见问题FloatView
 */

public class QuestionView extends BaseFloatView implements View.OnClickListener {

    /**
     * Portrait or landscape params chosen in initView.
     */
    private FrameLayout.LayoutParams mLayout;

    public QuestionView(Context mContext) {
        super(mContext);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Portrait takes getmLayoutParams(); other orientations take getmLayoutParamsL().
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
    }

    @Override
    public View CreateView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        // A new panel is inflated on each call, with no cached root.
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_problem, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        LinearLayout mLinProblem = mView.findViewById(R.id.lin_problem);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);
        // When isPortraitView returns true only img_close_s is visible; otherwise only img_close_h
        // is, and the panel itself always gets getmLayoutParams().
        if (isPortraitView(getmActivity(), mLinProblem, mView)) {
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
        // Both close icons remove every view. Any other id throws IllegalStateException, since
        // only these two icons get this listener.
        if (v.getId() == R.id.img_close_h) {
            removeAllView();
        } else if (v.getId() == R.id.img_close_s) {
            removeAllView();
        } else {
            throw new IllegalStateException();
        }
    }

}
