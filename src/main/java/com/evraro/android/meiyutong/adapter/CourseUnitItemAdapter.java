/*
 * Adapter whose items are each a List<Lesson>. It inflates activity_course_unit into a
 * CourseUnitItemViewHolder for every row, and binding and item storage come from
 * BaseRecyclerViewAdapter.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.base.BaseRecyclerViewAdapter;
import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.adapter.holder.CourseUnitItemViewHolder;
import com.evraro.android.meiyutong.model.Lesson;

import java.util.List;

public class CourseUnitItemAdapter extends BaseRecyclerViewAdapter<List<Lesson>> {


    public CourseUnitItemAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's Activity. Passing false for attachToRoot leaves adding the
        // view to RecyclerView.
        return new CourseUnitItemViewHolder(context, LayoutInflater.from(context).inflate(R.layout.activity_course_unit, parent, false));
    }
}
