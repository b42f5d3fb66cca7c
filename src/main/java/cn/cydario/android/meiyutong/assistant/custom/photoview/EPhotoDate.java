/*
 * Carries the full list of image URLs and the URL to open first between screens; PhotoAdapter
 * creates one on long press, and ViewPhotoActivity and SaveImageActivity both read it back from
 * the "images" extra.
 */
package cn.cydario.android.meiyutong.assistant.custom.photoview;

import cn.cydario.android.meiyutong.assistant.base.BaseEntity;

/**
 * Bean for Passing ImageList and StartImageUrl
 */
public class EPhotoDate extends BaseEntity {
    private String[] allImages;
    private String startImage;

    public EPhotoDate(String[] allImages, String startImage) {
        this.allImages = allImages;
        this.startImage = startImage;
    }

    public String[] getAllImages() {
        return allImages;
    }

    public void setAllImages(String[] allImages) {
        this.allImages = allImages;
    }

    public String getStartImage() {
        return startImage;
    }

    public void setStartImage(String startImage) {
        this.startImage = startImage;
    }
}
