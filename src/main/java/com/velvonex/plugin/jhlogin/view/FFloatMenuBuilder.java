/*
 * Holds the floating menu's settings in package-private fields that FFloatMenu reads directly;
 * each setter stores one value and returns the builder for chaining. Defaults apply to anything
 * not set, and build() hands the builder to a new FFloatMenu and shows it.
 */
package com.velvonex.plugin.jhlogin.view;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the floating menu's items and looks; build() puts the menu on the Activity given here
 * and shows it. Sizes and margins are in dp, the text size in sp.
 */
public class FFloatMenuBuilder {

    /**
     * Set by casting the context given to the constructor, so any Context that is not an Activity
     * throws ClassCastException there.
     */
    final Activity activity;
    /**
     * Item order is the index the menu reports on a tap; duplicates are kept.
     */
    final List<MenuItemBean> items = new ArrayList<>();
    int itemIconSize = 22;
    int itemTextSize = 10;
    int logoWidth = 50;
    int marginLogoLeft;
    int marginLogoRight;
    int itemMarginLeft;
    int itemMarginRight;
    int itemMarginBottom;
    int textMarginTop;
    int logoRes;
    /**
     * An index into FFloatMenu's POSITIONS; only 0, 1 and 2 are valid.
     */
    int defPositionShow;
    boolean rotateLogo;
    /**
     * Stays 1 unless set, so a tucked logo only moves aside and does not fade.
     */
    float viewAlpha = 1f;
    boolean centerInLogo;
    /**
     * Holds seconds, not milliseconds; FFloatMenu multiplies it by 1000, and 0 or less never
     * tucks.
     */
    int millisInFuture;
    /**
     * At 0 the tuck moves the whole logo and its left margin past the edge, so nothing of the logo
     * stays on screen.
     */
    int hideLogoSize;
    boolean oneShow;

    public FFloatMenuBuilder(Context context) {
        activity = (Activity) context;
    }

    public FFloatMenuBuilder addMenuItem(MenuItemBean item) {
        items.add(item);
        return this;
    }

    public FFloatMenuBuilder setItemIconSize(int dp) {
        itemIconSize = dp;
        return this;
    }

    public FFloatMenuBuilder setItemTextSize(int sp) {
        itemTextSize = sp;
        return this;
    }

    /**
     * The value is used for both the logo's width and its height.
     */
    public FFloatMenuBuilder setLogoWdith(int dp) {
        logoWidth = dp;
        return this;
    }

    public FFloatMenuBuilder setMarginLogoLeft(int dp) {
        marginLogoLeft = dp;
        return this;
    }

    public FFloatMenuBuilder setMarginLogoRight(int dp) {
        marginLogoRight = dp;
        return this;
    }

    public FFloatMenuBuilder setItemMarginRight(int dp) {
        itemMarginRight = dp;
        return this;
    }

    public FFloatMenuBuilder setItemMarginLeft(int dp) {
        itemMarginLeft = dp;
        return this;
    }

    public FFloatMenuBuilder setTextMarginTop(int dp) {
        textMarginTop = dp;
        return this;
    }

    public FFloatMenuBuilder setItemMarginBottom(int dp) {
        itemMarginBottom = dp;
        return this;
    }

    public FFloatMenuBuilder setLogoRes(int res) {
        logoRes = res;
        return this;
    }

    /**
     * Where on the left edge the logo first shows: 0 top, 1 middle, 2 bottom.
     */
    public FFloatMenuBuilder setDefPositionShow(int position) {
        defPositionShow = position;
        return this;
    }

    /**
     * Whether the logo turns a full circle when the items open.
     */
    public FFloatMenuBuilder setRotateLogo(boolean rotate) {
        rotateLogo = rotate;
        return this;
    }

    /**
     * The logo's alpha once it has tucked itself away at the edge.
     */
    public FFloatMenuBuilder setViewAlpha(float alpha) {
        viewAlpha = alpha;
        return this;
    }

    /**
     * Whether the items line up with the middle of the logo (else with its top).
     */
    public FFloatMenuBuilder setCenterInLogo(boolean center) {
        centerInLogo = center;
        return this;
    }

    /**
     * Seconds a closed menu waits before the logo tucks away at the edge; 0 never.
     */
    public FFloatMenuBuilder setMillisInFuture(int seconds) {
        millisInFuture = seconds;
        return this;
    }

    /**
     * How many dp of the tucked-away logo stay on screen.
     */
    public FFloatMenuBuilder setHideLogoSize(int dp) {
        hideLogoSize = dp;
        return this;
    }

    /**
     * Whether the items show at once, opened, each time the menu is shown.
     */
    public FFloatMenuBuilder setOneShow(boolean show) {
        oneShow = show;
        return this;
    }

    /**
     * Each call builds another menu on the same Activity and shows it, laid out from the values
     * set so far.
     */
    public FFloatMenu build() {
        FFloatMenu menu = new FFloatMenu(this);
        menu.showFloat();
        return menu;
    }
}
