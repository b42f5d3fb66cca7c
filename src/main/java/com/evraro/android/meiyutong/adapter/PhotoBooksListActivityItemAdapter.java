/*
 * Lists picture books with cover and name, and a tap opens PhotosBookDetailActivity for the tapped
 * book. The ViewHolder is public and static so another adapter whose items are PhotobookListInfo
 * can reuse the same row binding and tap handling, as PhotoBooksListAdapter does for the home
 * page.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.PhotosBookDetailActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.base.BaseRecyclerViewAdapter;
import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.model.PhotobookListInfo;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 绘本列表: cover and name of each picture book; a tap opens its detail.
 */
public class PhotoBooksListActivityItemAdapter extends BaseRecyclerViewAdapter<PhotobookListInfo> {

    public PhotoBooksListActivityItemAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // PhotoBooksListAdapter inflates this same layout for this same holder, so a change to the
        // layout affects both lists.
        return new ViewHolder(context, LayoutInflater.from(context).inflate(R.layout.fragment_home_photo_boks_list_item, parent, false));
    }

    /**
     * One picture book; PhotosBookDetailActivity gets its id as the extra "id".
     */
    public static class ViewHolder extends BaseViewHolder<PhotobookListInfo> {
        @UISet
        private ImageView image;
        @UISet
        private TextView name;

        /**
         * The constructor is public so PhotoBooksListAdapter can build this holder from outside
         * the class.
         */
        public ViewHolder(Activity activity, View view) {
            super(activity, view);
        }

        /**
         * data is final so the click listener can capture it, and because the listener is replaced
         * on each bind, a recycled row sends the id of the book it currently shows.
         */
        @Override
        public void bindViewHolder(int position, final PhotobookListInfo data) {
            ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(data.getPaintingImage()), image);
            name.setText(data.getPaintingName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PhotosBookDetailActivity.class);
                    // Only the painting id travels in the Intent, and no other field of the item
                    // is sent.
                    intent.putExtra("id", data.getPaintingId());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
