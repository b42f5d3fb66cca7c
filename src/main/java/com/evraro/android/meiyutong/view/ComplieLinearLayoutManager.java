package com.evraro.android.meiyutong.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that measures its list to the size of all its items, so a list inside a
 * scrolling parent shows every item.
 */
public class ComplieLinearLayoutManager extends LinearLayoutManager {

    public ComplieLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
