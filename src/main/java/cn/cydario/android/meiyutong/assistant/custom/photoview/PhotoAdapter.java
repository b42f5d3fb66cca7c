/*
 * Builds one zoomable page per image URL for the viewer's ViewPager and ties the gestures on each
 * page to the owning activity. A tap closes the viewer. A long press first makes sure storage
 * permission is granted, asking for it if needed, and then opens SaveImageActivity with an
 * EPhotoDate whose start image is the pressed page's URL. Pages are plain views, so adding,
 * removing and matching them all work on the same view object.
 */
package cn.cydario.android.meiyutong.assistant.custom.photoview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidPremission;
import cn.cydario.android.meiyutong.assistant.system.OnPermissionResultListener;

import com.bm.library.PhotoView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * PagerAdapter for ViewPager to LoadPhoto
 */
class PhotoAdapter extends PagerAdapter {
    /**
     * Indexed by pager position, so its length is the page count and each position reads one URL
     * from it.
     */
    private String[] imgUrls;
    /**
     * Used as the context for new pages, for permission requests and string lookups, and as the
     * screen that a tap closes.
     */
    private BaseActivity activity;

    public PhotoAdapter(String[] imgUrls, BaseActivity activity) {
        this.imgUrls = imgUrls;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return imgUrls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A null entry creates no page, adds nothing to the container and returns null as the page
        // object.
        if (imgUrls[position] == null) {
            return null;
        }

        PhotoView photoView = new PhotoView(activity);

        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.enable();

        ShowImage.fadeShowImage(imgUrls[position], photoView, 1);

        // The page must be added to the container here because destroyItem later removes this same
        // view.
        container.addView(photoView);

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With storage permission already held, the save screen opens at once; otherwise
                // the request shows the save hint, the save screen opens only on grant, and a
                // rejection shows an error toast instead.
                if (!EasyPermissions.hasPermissions(activity, AndroidPremission.PERMISSIONS_STORAGE)) {
                    AndroidPremission.requestPermissions(activity, activity.getString(R.string.save_img_hint),
                            AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                                @Override
                                public void onPermit() {
                                    // The pressed position is captured through the final
                                    // parameter, so the save screen receives the URL of this page,
                                    // not of whichever page is current later.
                                    ActivityStart.startTo(activity, SaveImageActivity.class,
                                            "images", new EPhotoDate(imgUrls, imgUrls[position]));
                                }

                                @Override
                                public void onReject() {
                                    ShowToast.showBottom(activity.getString(R.string.save_img_error));
                                }
                            });
                } else {
                    ActivityStart.startTo(activity, SaveImageActivity.class,
                            "images", new EPhotoDate(imgUrls, imgUrls[position]));
                }
                return false;
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page object, so identity is enough to
        // match them.
        return view == object;
    }
}
