package com.evraro.android.meiyutong.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontsUtils {

    public static Typeface OCTICONS;

    /**
     * Loads the asset font on the first call and hands back that same cached Typeface on every
     * later call, whatever context is passed.
     */
    public static Typeface getOcticons(Context context) {
        if (OCTICONS == null) {
            OCTICONS = getTypeface(context, "fonts/comic sans ms.ttf");
        }

        return OCTICONS;
    }

    public static void setOcticons(TextView... textViews) {
        if (textViews == null || textViews.length == 0) {
            return;
        }

        // All views share one typeface loaded via the first view's context. A null entry throws.
        Typeface typeface = getOcticons(textViews[0].getContext());
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }

    public static Typeface getTypeface(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), name);
    }

}
