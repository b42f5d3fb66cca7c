/*
 * Binds one sender message to its row: title, chat-style time, text and an optional picture. The
 * picture view is hidden when the message has no icon, and otherwise it is shown and loaded from
 * the full image address.
 */
package com.evraro.android.meiyutong.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.model.MessageDetailListInfo;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.TimeUtil;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One message of a sender: title, time, text and picture.
 */
public class MessageDetailActivityListItemViewHolder extends BaseViewHolder<MessageDetailListInfo> {
    @UISet
    private TextView title;
    @UISet
    private TextView time;
    @UISet
    private TextView content;
    @UISet
    private ImageView image;

    public MessageDetailActivityListItemViewHolder(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public void bindViewHolder(int position, MessageDetailListInfo data) {
        title.setText(data.getTitle());
        // pushDate is in seconds
        time.setText(TimeUtil.getChatTimeStr(data.getPushDate() * 1000L));
        content.setText(data.getContent());
        // Visibility is set in both branches because holders are reused, and a row that hid its
        // picture must show it again for a message that has one. A null icon and an empty icon
        // both count as no picture.
        if (data.getIcon() == null || data.getIcon().isEmpty()) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(data.getIcon()), image);
        }
    }
}
