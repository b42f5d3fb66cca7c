/*
 * Full-screen viewer that pages through a list of images, opening on a chosen one and showing a
 * "current / total" counter. onCreate must run its steps in order: views are found first, then the
 * EPhotoDate extra gives the URL list and the start URL, and only then can the adapter be attached
 * and the start page located. A page-change listener keeps curPosition and the counter in step as
 * the user swipes.
 */
package cn.cydario.android.meiyutong.assistant.custom.photoview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;

/**
 * PhotoViewer Activity for single image or more
 */
public class ViewPhotoActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView textView;
    private String[] imgUrls;  // all the image url which need to be viewed
    private String curImgUrl;  // current image url
    private int curPosition; // current image viewed

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidStatusBar.cancel(this);
        AndroidNavigationBar.cancel(this);

        setContentView(R.layout.dialog_photo_view);

        initView();
        getLastIntent();
        loadPhoto();
    }

    private void initView() {
        viewPager = findViewById(R.id.vp_photo);
        textView = findViewById(R.id.tv_photo_order);
    }

    /**
     * Linear search for the first URL equal to the start URL; e.g. URLs [a, b, c] with start b
     * gives 1, and a null list, null start or absent URL gives -1.
     */
    private int returnClickedPosition() {

        if (this.imgUrls == null || curImgUrl == null) {
            return -1;
        }

        for (int i = 0; i < this.imgUrls.length; i++) {
            if (curImgUrl.equals(this.imgUrls[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Requires an EPhotoDate under the "images" extra; loadPhoto depends on both fields set here.
     */
    public void getLastIntent() {
        EPhotoDate ePhotoDate = (EPhotoDate) ActivityStart.getIntentExtras(this, "images");
        curImgUrl = ePhotoDate.getStartImage();
        imgUrls = ePhotoDate.getAllImages();
    }

    private void loadPhoto() {
        viewPager.setAdapter(new PhotoAdapter(imgUrls, this));
        // An unknown start URL falls back to the first page.
        curPosition = (returnClickedPosition() == -1) ? 0 : returnClickedPosition();
        viewPager.setCurrentItem(curPosition);

        // Positions are zero-based but the counter is one-based, so position 1 of 3 images reads
        // "2 / 3".
        textView.setText((curPosition + 1) + " / " + imgUrls.length);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                textView.setText((curPosition + 1) + " / " + imgUrls.length);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Leaves with no exit animation, matching the save screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
