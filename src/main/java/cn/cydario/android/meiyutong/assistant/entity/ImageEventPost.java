package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * EventBus event posted by GetLocalResourceActivity. The picked files sit in the list for their
 * kind (images, videos or audios) and the other two are null; tag is the one the request gave in
 * EToGetRes, so each subscriber keeps only its own.
 */
public class ImageEventPost {

    private String tag;
    private List<String> imagesUrl;
    private List<String> videoUrl;
    private List<String> audioUrl;

    public ImageEventPost(String tag, List<String> imagesUrl, List<String> videoUrl, List<String> audioUrl) {
        this.tag = tag;
        this.imagesUrl = imagesUrl;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getImagesUrl() {
        return imagesUrl;
    }

    public void setImagesUrl(List<String> imagesUrl) {
        this.imagesUrl = imagesUrl;
    }

    public List<String> getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(List<String> videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<String> getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(List<String> audioUrl) {
        this.audioUrl = audioUrl;
    }
}
