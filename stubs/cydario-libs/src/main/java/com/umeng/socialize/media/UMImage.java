/* Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): a picture to share. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A picture given by its address, a drawable resource or a bitmap.
 */
public class UMImage {

    private final String what;

    public UMImage(Context context, String url) {
        what = "image " + url;
    }

    public UMImage(Context context, int resId) {
        what = "image res:" + (resId == 0 ? "none" : context.getResources().getResourceEntryName(resId));
    }

    public UMImage(Context context, Bitmap bitmap) {
        what = bitmap == null ? "image none" : "image bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Override
    public String toString() {
        return what;
    }
}
