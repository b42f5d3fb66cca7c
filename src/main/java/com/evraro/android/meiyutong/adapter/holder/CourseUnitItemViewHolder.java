package com.evraro.android.meiyutong.adapter.holder;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evraro.android.meiyutong.adapter.CourseUnitItemListAdapter;
import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.model.Lesson;
import com.msg.android.lib.core.annotation.ui.UISet;

import java.util.List;

/**
 * One page of the unit map: a group of up to eight lessons, numbered on from the groups before it.
 */
public class CourseUnitItemViewHolder extends BaseViewHolder<List<Lesson>> {
    /**
     * Lessons per group, as CourseUnitActivity2 groups them.
     */
    private static final int GROUP = 8;

    @UISet
    private RecyclerView unit_item_list;

    private final CourseUnitItemListAdapter listAdapter;

    public CourseUnitItemViewHolder(Activity activity, View view) {
        super(activity, view);
        // One page per screen width, side by side in the horizontal unit map.
        view.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels;
        unit_item_list.setLayoutManager(new GridLayoutManager(activity, GROUP / 2));
        listAdapter = new CourseUnitItemListAdapter(activity);
        unit_item_list.setAdapter(listAdapter);
    }

    @Override
    public void bindViewHolder(int position, List<Lesson> data) {
        listAdapter.setBaseIndex(position * GROUP);
        listAdapter.setDatas(data);
    }
}
