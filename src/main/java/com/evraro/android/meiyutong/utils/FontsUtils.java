/*
 * Loads typefaces from the app's assets. The Comic Sans font is cached in a shared static field,
 * so repeated calls and the varargs setter reuse one Typeface for every TextView they are given.
 */
package com.evraro.android.meiyutong.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontsUtils {

    public static Typeface COMIC_SANS;

    public static Typeface getComicSans(Context context) {
        if (COMIC_SANS == null) {
            COMIC_SANS = getTypeface(context, "fonts/comic sans ms.ttf");
        }

        return COMIC_SANS;
    }

    public static void setComicSans(TextView... textViews) {
        if (textViews == null || textViews.length == 0) {
            return;
        }

        // The first view's context loads the font once for all the views.
        Typeface typeface = getComicSans(textViews[0].getContext());
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }

    public static Typeface getTypeface(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), name);
    }

}
