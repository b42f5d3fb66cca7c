/*
 * Shows a list of strings in a RecyclerView, one platform single-line row per string. The list
 * given to the constructor is held by reference and the adapter has no setter or notify call, so a
 * caller that changes the list must notify the adapter itself.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 课程报告: one line of text per entry.
 */
public class CourseReportActivityItemAdapter extends RecyclerView.Adapter<CourseReportActivityItemAdapter.ViewHolder> {
    private final Activity context;
    private final List<String> datas;

    public CourseReportActivityItemAdapter(Activity context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast to TextView holds because the root of android.R.layout.simple_list_item_1 is a
        // TextView, and the holder uses that view as its text field.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(datas.get(position));
    }

    @Override
    public int getItemCount() {
        // datas must be non-null once the adapter is attached, because size() is called on it
        // directly.
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
