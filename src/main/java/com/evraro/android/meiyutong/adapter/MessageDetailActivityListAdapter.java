/*
 * Supplies MessageDetailListInfo items to MessageDetailActivityListItemViewHolder rows inflated
 * from activity_message_detail_list_item. Only holder creation is defined here; item storage and
 * binding come from BaseRecyclerViewAdapter.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.base.BaseRecyclerViewAdapter;
import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.adapter.holder.MessageDetailActivityListItemViewHolder;
import com.evraro.android.meiyutong.model.MessageDetailListInfo;

public class MessageDetailActivityListAdapter extends BaseRecyclerViewAdapter<MessageDetailListInfo> {

    public MessageDetailActivityListAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context is the Activity passed to the constructor and handed to super. Passing false for
        // attachToRoot leaves attaching the view to RecyclerView.
        return new MessageDetailActivityListItemViewHolder(context, LayoutInflater.from(context).inflate(R.layout.activity_message_detail_list_item, parent, false));
    }
}
