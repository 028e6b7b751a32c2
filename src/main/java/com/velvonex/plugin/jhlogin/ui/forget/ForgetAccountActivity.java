/*
 * Shows the jh_forget_account layout with a single close icon that finishes the activity. It has
 * no presenter, since initPresenter returns null, and there is nothing to set up in initView.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import android.view.View;
import android.widget.ImageView;

import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.sdk.mkt.R;

public class ForgetAccountActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void findId() {
        ImageView mImgClose = findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_forget_account;
    }

    /**
     * Only the close icon is registered, so all other clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.img_close){
            finish();
        }
    }
}
