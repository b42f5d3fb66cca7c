/*
 * Screen that lets the caller pick local photos, videos or audio through PictureSelector and
 * broadcasts the chosen file paths on the default EventBus. onCreate reads an EToGetRes from the
 * intent, and initView turns its type map into per-kind selection limits and visible choice
 * buttons. When exactly one kind has a nonzero limit, the picker opens at once. Each getX method
 * records the kind in type before launching the picker, and onActivityResult uses that field to
 * decide which ImageEventPost slot receives the paths. The activity finishes after any picker
 * result, cancelled or not, and closes without a transition animation.
 */
package cn.cydario.android.meiyutong.assistant.custom.loaclres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.entity.EToGetRes;
import cn.cydario.android.meiyutong.assistant.entity.ImageEventPost;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取本地相册
 */

public class GetLocalResourceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Per-kind selection limits taken from the EToGetRes type map; a kind missing from the map
     * stays 0, which rules it out of the auto-launch checks in initView.
     */
    private int photoNum=0;
    private int videoNum=0;
    private int audioNum=0;

    private EToGetRes data;
    /**
     * Kind of the last picker launched ("photo", "video" or "audio"); onActivityResult reads it,
     * so it must be set before a result arrives.
     */
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.dialog_photo_get);
        // The launching intent must carry an EToGetRes under the key "data", because initView
        // dereferences it straight away.
        data =(EToGetRes)ActivityStart.getIntentExtras(this,"data");
        initView();
    }

    private void initView() {
        TextView tvPhoto = (TextView) findViewById(R.id.tv_photo);
        TextView tvVideo = (TextView) findViewById(R.id.tv_video);
        TextView tvAudio = (TextView) findViewById(R.id.tv_audio);
        RelativeLayout view = (RelativeLayout) findViewById(R.id.view_all);
        view.setOnClickListener(this);
        // Any matching key makes its button visible and clickable, even when its count is 0; keys
        // other than the three are ignored.
        for (Map.Entry<String, Integer> entry : data.getType().entrySet()) {
            if (entry.getKey().equals("photo")){
                photoNum=entry.getValue();
                tvPhoto.setVisibility(View.VISIBLE);
                tvPhoto.setOnClickListener(this);
            }
            if (entry.getKey().equals("video")){
                videoNum= entry.getValue();
                tvVideo.setVisibility(View.VISIBLE);
                tvVideo.setOnClickListener(this);
            }
            if (entry.getKey().equals("audio")){
                audioNum= entry.getValue();
                tvAudio.setVisibility(View.VISIBLE);
                tvAudio.setOnClickListener(this);
            }
        }
        // Auto-launch happens only when exactly one kind has a nonzero count. For example,
        // {photo=3} opens the image picker with up to 3 picks. With two or more kinds, the user
        // chooses by tapping a button.
        if (photoNum!=0&&videoNum==0&&audioNum==0){
            getPhoto();
        }
        if (photoNum==0&&videoNum!=0&&audioNum==0){
            getVideo();

        }
        if (photoNum==0&&videoNum==0&&audioNum!=0){
            getAudio();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_photo:
                getPhoto();
                break;
            case R.id.tv_video:
                getVideo();
                break;
            case R.id.tv_audio:
                getAudio();
                break;
            // Tapping the background area closes the screen without posting anything.
            case R.id.view_all:
                finish();
                default:
                    break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick closes the screen without posting an event.
        if (resultCode != Activity.RESULT_OK) {
            finish();
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            List<String> paths=new ArrayList<>();
            for (LocalMedia media : mediaList) {
                // When isCup is set for the photo picker, the cropped file path is reported instead
                // of the original path.
                if (this.data.isCup() && "photo".equals(type)){
                    paths.add(media.getCutPath());
                }else {
                    paths.add(media.getPath());
                }
            }
            // The path list goes into the ImageEventPost slot matching type: the second argument
            // for photos, the third for video, the fourth for audio. Each post carries the
            // caller's tag.
            if (type.equals("photo")){
                EventBus.getDefault().post(new ImageEventPost(this.data.getTag(),paths,null,null));
            }else if (type.equals("video")){
                EventBus.getDefault().post(new ImageEventPost(this.data.getTag(),null,paths,null));
            }else {
                EventBus.getDefault().post(new ImageEventPost(this.data.getTag(),null,null,paths));

            }
        }
        // Reached for every result, including an OK result with another request code, so the
        // screen never stays open after the picker returns.
        finish();
    }


    /**
     * 尝试获取照片
     */
    private void getPhoto() {
        // Set before launching so onActivityResult knows which kind came back.
        type="photo";
        // maxSelectNum caps the pick at photoNum, and a count of exactly 1 selects single-pick
        // mode (1) instead of multi-pick (2). Cropping is enabled only when EToGetRes.isCup() is
        // true, with a free-style aspect ratio.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(photoNum)
                .selectionMode(photoNum==1?1:2)
                .enableCrop( this.data.isCup() )
                .withAspectRatio(0, 0)
                // 是否显示uCrop工具栏，默认不显示
                .hideBottomControls(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .previewEggs(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 尝试获取视频
     */
    private void getVideo() {
        type="video";
        // Same limit and mode rules as getPhoto, with no cropping.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(videoNum)
                .selectionMode(videoNum==1?1:2)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 尝试获取音频
     */
    private void getAudio() {
        type="audio";
        // Same limit and mode rules as getPhoto, with no cropping.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAudio())
                .theme(R.style.picture_default_style)
                .maxSelectNum(audioNum)
                .selectionMode(audioNum==1?1:2)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations suppresses the close transition.
        overridePendingTransition(0, 0);
    }
}
