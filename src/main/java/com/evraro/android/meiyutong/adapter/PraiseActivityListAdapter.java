/*
 * Shows a list of ZanInfo records, one row each with an avatar, the parent's name and a formatted
 * like time. setDatas swaps in the whole list and redraws it. Each row's ViewHolder binds its
 * annotated views through the Activity given to the constructor, and onBindViewHolder copies one
 * record into them.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.model.ZanInfo;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.TimeUtil;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PraiseActivityListAdapter extends RecyclerView.Adapter<PraiseActivityListAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount is 0 before setDatas is called. setDatas may later set it to
     * null, which getItemCount also reports as 0.
     */
    private List<ZanInfo> datas = new ArrayList<>();

    private Activity context;


    public PraiseActivityListAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public PraiseActivityListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_praise_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The head icon value goes through AliOSSImageUtils.getOSSUrl before loading, so rows
        // store only that value and not a full URL.
        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(datas.get(position).getHeadIcon()), holder.headIcon);
        holder.name.setText(datas.get(position).getParentName());
        // The like time is multiplied by 1000 before formatting, e.g. 1500000000 becomes
        // 1500000000000. longValue() unboxes the value, so a null like time throws here.
        holder.time.setText(TimeUtil.getChatTimeStr(datas.get(position).getLikeTime().longValue() * 1000L));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @UISet
        private ImageView headIcon;
        @UISet
        private TextView name;
        @UISet
        private TextView time;

        public ViewHolder(View view) {
            super(view);
            // Fills the @UISet fields from the inflated row, and onBindViewHolder relies on them.
            // As an inner class, the holder can reach the adapter's Activity for this call.
            AnnotationContextUtils.initViewWithAnnotation(context, view, this);
        }
    }

    public List<ZanInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<ZanInfo> datas) {
        // Keeps the caller's list reference, so later edits to that list show only after another
        // notify call.
        this.datas = datas;
        this.notifyDataSetChanged();
    }
}
