/*
 * Fills banner pages from SchoolBanner entries. getLayoutResID names the page layout, and convert
 * finds its image and title views, loads the banner image through AliOSSImageUtils.getOSSUrl and
 * shows the banner name.
 */
package com.evraro.android.meiyutong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.model.SchoolBanner;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pinger.widget.banner.BannerBaseAdapter;

public class SchoolBannerAdapter extends BannerBaseAdapter<SchoolBanner> {

    public SchoolBannerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(View convertView, SchoolBanner data) {
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        TextView tv = (TextView) convertView.findViewById(R.id.title);
        // ImageLoader loads the image asynchronously, so convert returns before the image appears.
        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(data.getBannerImage()), imageView);
        tv.setText(data.getBannerName());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_school_banner_item;
    }
}
