/*
 * One static factory; the caller shows and dismisses the dialog.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * Builds the spinning loading dialog that screens show while a request runs.
 */
public class ProgressDialogUtil {

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Touches outside do not close it, but the back key still cancels it, as by the Dialog
        // default.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // Transparent window, so only the spinner shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
