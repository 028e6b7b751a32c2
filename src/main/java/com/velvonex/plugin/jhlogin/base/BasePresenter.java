/*
 * Keeps one view reference that stays null until attachView, so presenter code running earlier
 * must not use mView.
 */
package com.velvonex.plugin.jhlogin.base;

/**
 * Base of the screens' presenters. The screen attaches itself as the view it answers through.
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }
}
