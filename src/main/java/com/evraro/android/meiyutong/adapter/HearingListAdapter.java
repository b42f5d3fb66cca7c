/*
 * Shows listening entries as image-and-name cards. Tapping one starts HearingDetailActivity with
 * that entry's id, the whole list serialized to JSON with fastjson, and the tapped index as a
 * string. The list starts empty and is replaced by reference through setDatas, which refreshes the
 * view.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.HearingDetailActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.model.GetHomeDataListening;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HearingListAdapter extends RecyclerView.Adapter<HearingListAdapter.ViewHolder> {


    private List<GetHomeDataListening> datas = new ArrayList<>();
    private Activity context;


    public HearingListAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_photo_boks_list_item2, parent, false);
        // View injection happens in the ViewHolder constructor, not here.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind reads datas.get(position) again, so after setDatas the rows show the new list.
        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(datas.get(position).getListeningImage()), holder.image);
        holder.name.setText(datas.get(position).getListeningName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HearingDetailActivity.class);
                // position is the one captured when the row was bound, and the entry is read from
                // datas at click time.
                intent.putExtra("listeningId", datas.get(position).getListeningId());
                // The full current list is serialized when the click happens, not when the row is
                // bound.
                intent.putExtra("listeningList", JSON.toJSONString(datas));
                // currentIndex is sent as a String, not an int, so the receiving screen has to
                // read it as a string.
                intent.putExtra("currentIndex", String.valueOf(position));
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * An inner class rather than static, so its constructor can use the adapter's Activity for
     * view injection.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @UISet
        private ImageView image;
        @UISet
        private TextView name;

        public ViewHolder(View view) {
            super(view);
            AnnotationContextUtils.initViewWithAnnotation(context, view, this);

        }


    }

    public List<GetHomeDataListening> getDatas() {
        return datas;
    }

    public void setDatas(List<GetHomeDataListening> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
