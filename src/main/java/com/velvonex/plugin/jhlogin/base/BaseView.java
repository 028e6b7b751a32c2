/*
 * Callback contract that presenters call on the view they are attached to.
 */
package com.velvonex.plugin.jhlogin.base;

/**
 * What every SDK screen and floating panel shows while a presenter's request runs.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String error);
}
