/*
 * Abstract RecyclerView view holder that runs annotation-based view setup on itself for the given
 * item view, keeps the activity and view, and holds an adapter reference; subclasses implement
 * bindViewHolder to show one item.
 */
package com.evraro.android.meiyutong.adapter.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder
{
    protected Activity activity;

    protected View view;

    public BaseViewHolder(Activity activity, View view)
    {
        super(view);

        // Runs before the two fields below are assigned, so activity and view are still null
        // during this call.
        AnnotationContextUtils.initViewWithAnnotation(activity, view, this);

        this.activity = activity;
        this.view = view;
    }

    /**
     * Stays null until setAdapter is called; nothing in this class sets it.
     */
    protected BaseRecyclerViewAdapter adapter;

    public BaseRecyclerViewAdapter getAdapter()
    {
        return adapter;
    }

    public void setAdapter(BaseRecyclerViewAdapter adapter)
    {
        this.adapter = adapter;
    }

    public abstract void bindViewHolder(int position, T data);
}
