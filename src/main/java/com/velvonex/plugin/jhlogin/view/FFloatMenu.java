/*
 * Builds a floating menu in code and adds it to the Activity's content frame: one horizontal row
 * holding the logo, then a row of icon-and-label items that is shown or hidden. FFloatMenuBuilder
 * supplies every size, flag and item, and its build() creates and shows this menu. Logo taps
 * toggle the items through open() and close(). close() posts the mTuck runnable on the root view,
 * and open() or hideFloat() cancels it.
 */
package com.velvonex.plugin.jhlogin.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The floating logo over the game. A tap on the logo opens or closes its items; a tap on an item
 * closes them and reports the item's index. When closed for a while the logo tucks itself away
 * at the edge, half transparent, until tapped again.
 */
public class FFloatMenu {

    /**
     * open gets the builder's defPositionShow (0, 1 or 2), not an item. onItemClick gets the
     * item's index in the order the items were added. dismiss fires only when visible items close.
     */
    public interface OnMenuClickListener {
        void open(int position);

        void onItemClick(int position);

        void dismiss();
    }

    /**
     * Indexed by defPositionShow to pick the root's vertical gravity in the content frame; a value
     * outside 0 to 2 makes the constructor throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] POSITIONS = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};

    private final FFloatMenuBuilder mBuilder;
    private final LinearLayout mRoot;
    private final ImageView mLogo;
    private final LinearLayout mItems;
    private OnMenuClickListener mListener;
    /**
     * Slides the logo left so only hideLogoSize dp stays on screen, and fades it to viewAlpha. For
     * example, marginLogoLeft 0, logoWidth 50 and hideLogoSize 20 give a shift of -dp(30), leaving
     * the rightmost 20 dp of the logo visible.
     */
    private final Runnable mTuck = new Runnable() {
        @Override
        public void run() {
            mLogo.setAlpha(mBuilder.viewAlpha);
            mLogo.setTranslationX(-dp(mBuilder.marginLogoLeft + mBuilder.logoWidth - mBuilder.hideLogoSize));
        }
    };

    /**
     * Every view is built here from the builder's current values, so items added to the builder
     * after build() never appear.
     */
    FFloatMenu(FFloatMenuBuilder builder) {
        mBuilder = builder;
        mRoot = new LinearLayout(builder.activity);
        mRoot.setGravity(builder.centerInLogo ? Gravity.CENTER_VERTICAL : Gravity.TOP);
        mLogo = new ImageView(builder.activity);
        mLogo.setImageResource(builder.logoRes);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dp(builder.logoWidth), dp(builder.logoWidth));
        logoParams.leftMargin = dp(builder.marginLogoLeft);
        logoParams.rightMargin = dp(builder.marginLogoRight);
        mRoot.addView(mLogo, logoParams);
        // The listener reads mItems, which is assigned only below; it runs on a tap, after the
        // constructor has finished.
        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItems.getVisibility() == View.VISIBLE) {
                    close();
                } else {
                    open();
                }
            }
        });
        mItems = new LinearLayout(builder.activity);
        mItems.setVisibility(View.GONE);
        for (int i = 0; i < builder.items.size(); i++) {
            mItems.addView(createItem(i));
        }
        mRoot.addView(mItems);
        // android.R.id.content is the Activity's own FrameLayout, so the menu floats over the
        // game's layout at the left edge, at the top, middle or bottom.
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | POSITIONS[builder.defPositionShow]));
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public void showFloat() {
        mRoot.setVisibility(View.VISIBLE);
        if (mBuilder.oneShow) {
            open();
        } else {
            close();
        }
    }

    public void hideFloat() {
        // Cancels a pending tuck so it does not run on a hidden menu; the logo's current alpha and
        // offset stay as they are.
        mRoot.removeCallbacks(mTuck);
        mRoot.setVisibility(View.GONE);
    }

    private void open() {
        // Undoes any tuck first, both pending and already applied, so the full logo is back in
        // place before the items show.
        mRoot.removeCallbacks(mTuck);
        mLogo.setAlpha(1f);
        mLogo.setTranslationX(0);
        if (mBuilder.rotateLogo) {
            // rotationBy adds to the current rotation, so each open turns the logo a further 360
            // degrees and it ends upright again.
            mLogo.animate().rotationBy(360);
        }
        mItems.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.open(mBuilder.defPositionShow);
        }
    }

    private void close() {
        // Read before hiding so that dismiss only follows a real open-to-closed change;
        // showFloat() with oneShow false calls this on already hidden items, and no dismiss fires.
        boolean wasOpen = mItems.getVisibility() == View.VISIBLE;
        mItems.setVisibility(View.GONE);
        if (mBuilder.millisInFuture > 0) {
            // The builder's value is in seconds, and multiplying by 1000L does the work in long
            // arithmetic; for example, 5 becomes a 5000 ms delay.
            mRoot.postDelayed(mTuck, mBuilder.millisInFuture * 1000L);
        }
        if (wasOpen && mListener != null) {
            mListener.dismiss();
        }
    }

    private View createItem(final int position) {
        MenuItemBean item = mBuilder.items.get(position);
        LinearLayout view = new LinearLayout(mBuilder.activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setContentDescription(item.getLabel());
        ImageView icon = new ImageView(mBuilder.activity);
        icon.setImageResource(item.getIcon());
        view.addView(icon, new LinearLayout.LayoutParams(dp(mBuilder.itemIconSize), dp(mBuilder.itemIconSize)));
        TextView text = new TextView(mBuilder.activity);
        text.setText(item.getLabel());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.itemTextSize);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(mBuilder.textMarginTop);
        view.addView(text, textParams);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(mBuilder.itemMarginLeft);
        params.rightMargin = dp(mBuilder.itemMarginRight);
        params.bottomMargin = dp(mBuilder.itemMarginBottom);
        view.setLayoutParams(params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the listener hears dismiss before onItemClick for the same
                // tap.
                close();
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        return view;
    }

    /**
     * Converts dp to pixels with the Activity's display density and truncates; for example, 22 dp
     * at density 1.75 is 38.5, returned as 38.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mBuilder.activity.getResources().getDisplayMetrics());
    }
}
