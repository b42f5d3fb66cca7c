/*
 * Base for the app's list adapters: it holds the item list and reports its size, and on each bind
 * it gives the holder first the adapter and then its item. Subclasses only create holders.
 * setDatas replaces the list and redraws every row.
 */
package com.evraro.android.meiyutong.adapter.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter whose rows are BaseViewHolders bound with their item.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Activity context;

    /**
     * Null until the first setDatas.
     */
    private List<T> datas;

    public BaseRecyclerViewAdapter(Activity context) {
        this.context = context;
    }

    public T getItem(int position) {
        // Throws if it is called before the first setDatas, because datas is still null then.
        return datas.get(position);
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The adapter is set before bindViewHolder so a holder can reach getDatas while binding or
        // later from a click handler, as the listening list does.
        holder.setAdapter(this);
        holder.bindViewHolder(position, getItem(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows show until setDatas is called.
        return datas == null ? 0 : datas.size();
    }
}
