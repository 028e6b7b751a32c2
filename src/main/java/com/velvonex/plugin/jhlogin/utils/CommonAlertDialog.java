/*
 * Fluent wrapper over AlertDialog.Builder. Every setter needs builder() called first, or mBuilder
 * is null and the setter throws NullPointerException. show builds the dialog into mDialog, which
 * isShowing, dismiss and the button forwarding read.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Yes/no question dialog: call builder(), set the title and buttons, then show(). Either button
 * closes the dialog after its listener ran.
 */
public class CommonAlertDialog {

    private final Context mContext;
    /**
     * Replaced on each builder() call, so settings from an earlier build are dropped.
     */
    private AlertDialog.Builder mBuilder;
    /**
     * Null until show(); isShowing and dismiss treat null as no dialog.
     */
    private AlertDialog mDialog;

    public CommonAlertDialog(Context context) {
        mContext = context;
    }

    public CommonAlertDialog builder() {
        mBuilder = new AlertDialog.Builder(mContext);
        return this;
    }

    public CommonAlertDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public CommonAlertDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public CommonAlertDialog setPositiveButton(View.OnClickListener listener) {
        mBuilder.setPositiveButton("确定", forward(listener));
        return this;
    }

    public CommonAlertDialog setNegativeButton(View.OnClickListener listener) {
        mBuilder.setNegativeButton("取消", forward(listener));
        return this;
    }

    public void show() {
        // A second show() builds a new dialog and replaces mDialog.
        mDialog = mBuilder.create();
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the button constant, so getButton hands the caller the tapped Button as
                // its View.
                listener.onClick(mDialog.getButton(which));
            }
        };
    }
}
