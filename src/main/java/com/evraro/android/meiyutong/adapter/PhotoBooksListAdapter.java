/*
 * Shows the home page's picture books with the same row layout and tap behaviour as the
 * picture-book list. This works because GetHomeDataPhotos extends PhotobookListInfo, so every item
 * fits PhotoBooksListActivityItemAdapter.ViewHolder, which binds a PhotobookListInfo.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.base.BaseRecyclerViewAdapter;
import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.model.GetHomeDataPhotos;

/**
 * 首页绘本: the picture books of the home page, shown like the picture-book list.
 */
public class PhotoBooksListAdapter extends BaseRecyclerViewAdapter<GetHomeDataPhotos> {

    public PhotoBooksListAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder comes from the other adapter, and this adapter supplies only its own item
        // list.
        return new PhotoBooksListActivityItemAdapter.ViewHolder(context,
                LayoutInflater.from(context).inflate(R.layout.fragment_home_photo_boks_list_item, parent, false));
    }
}
