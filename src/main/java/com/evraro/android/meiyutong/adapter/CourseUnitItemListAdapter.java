/*
 * Lists Lesson items in CourseUnitItemListViewHolder rows. Each holder gets a shifted index made
 * by adding baseIndex to the row position, so the numbering can continue from an earlier list.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.base.BaseRecyclerViewAdapter;
import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.adapter.holder.CourseUnitItemListViewHolder;
import com.evraro.android.meiyutong.model.Lesson;

public class CourseUnitItemListAdapter extends BaseRecyclerViewAdapter<Lesson> {
    /**
     * The offset added to every bound position, 0 until set. setBaseIndex does not notify, so only
     * rows bound afterwards see a new value.
     */
    private int baseIndex;

    public CourseUnitItemListAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseUnitItemListViewHolder(context, LayoutInflater.from(context).inflate(R.layout.activity_course_unit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder gets a reference to this adapter before it is bound.
        holder.setAdapter(this);
        Lesson model = getItem(position);
        // For example, with baseIndex 5, the row at position 2 passes index 7 to the holder, while
        // getItem still uses the unshifted 2.
        holder.bindViewHolder(baseIndex + position, model);
    }

    public int getBaseIndex() {
        return baseIndex;
    }

    public void setBaseIndex(int baseIndex) {
        this.baseIndex = baseIndex;
    }
}
