/*
 * Draws the window's decor view into an ARGB_8888 bitmap the size of the view and hands it to
 * MediaStore.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import com.velvonex.base.utils.Log;

/**
 * Saves a picture of a screen to the gallery, so a player keeps the account it shows.
 */
public class Screenshots {

    public static void saveview(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so a screen not yet laid out is skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            Log.e("screenshot skipped: screen not laid out");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Millisecond time keeps the names apart; the same name serves as title and description.
        String name = "account_" + System.currentTimeMillis();
        if (MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, name) == null) {
            Log.e("screenshot not saved: " + name);
        }
    }
}
