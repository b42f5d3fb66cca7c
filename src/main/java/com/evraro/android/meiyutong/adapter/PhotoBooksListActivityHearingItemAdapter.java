/*
 * Lists listening items with picture and name. Tapping a row starts HearingDetailActivity with the
 * adapter's whole current list as JSON and the tapped index, so the detail screen receives every
 * item and the starting point. The list is read through getDatas when the row is tapped, not when
 * it is bound.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.HearingDetailActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.base.BaseRecyclerViewAdapter;
import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.model.ListeningDefailInfo;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 听力列表: picture and name of each listening; a tap plays it with the whole list.
 */
public class PhotoBooksListActivityHearingItemAdapter extends BaseRecyclerViewAdapter<ListeningDefailInfo> {

    public PhotoBooksListActivityHearingItemAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(R.layout.fragment_home_photo_boks_list_item2, parent, false));
    }

    class ViewHolder extends BaseViewHolder<ListeningDefailInfo> {
        @UISet
        private ImageView image;
        @UISet
        private TextView name;

        ViewHolder(Activity activity, View view) {
            super(activity, view);
        }

        @Override
        public void bindViewHolder(final int position, ListeningDefailInfo data) {
            // AliOSSImageUtils turns the stored listening image into a full address before the
            // shared ImageLoader loads it.
            ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(data.getListeningImage()), image);
            name.setText(data.getListeningName());
            // A new listener is set on every bind, so a recycled row opens the position it now
            // shows, not the one it first showed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the same extras as the home page's listening list
                    Intent intent = new Intent(activity, HearingDetailActivity.class);
                    // The whole list is sent, not only the tapped item, serialized by fastjson, so
                    // the extra grows with the number of listenings.
                    intent.putExtra("listeningList", JSON.toJSONString(getDatas()));
                    // The index travels as a string, for example position 3 becomes "3", so the
                    // receiver has to parse it back to a number.
                    intent.putExtra("currentIndex", String.valueOf(position));
                    activity.startActivity(intent);
                }
            });
        }
    }
}
