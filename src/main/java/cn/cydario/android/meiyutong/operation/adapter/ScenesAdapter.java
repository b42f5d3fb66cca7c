/*
 * Runs a tap-in-order quiz across the pages of a ViewPager: each page is a scene whose image views
 * must be tapped one after another, and one scene index plus one image index, shared by all pages,
 * say which image is expected next. The constructor builds every page's views up front through
 * SceneRes, instantiateItem loads the background and answer images only when the pager asks for
 * that page, and onClick checks the tapped view against the expected one. Outcomes go out through
 * SceneItemClick, which has to be set before taps are counted. Finishing a scene, or the whole
 * set, fires a follow-up callback after a three-second timer.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.assistant.entity.Ask;
import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.entity.SceneRes;
import cn.cydario.android.meiyutong.assistant.entity.ScenesItem;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.List;

public class ScenesAdapter extends PagerAdapter implements View.OnClickListener {
    private List<ScenesItem> scenesList;
    private SceneRes sceneRes;
    /**
     * scenceIndex and imageIndex together point at the image the learner must tap next; only
     * onClick changes them, and only forward.
     */
    private int scenceIndex = 0;
    private int imageIndex = 0;
    /**
     * Set once the last image of the last scene is tapped, so the finishing sequence runs at most
     * once.
     */
    private boolean finished = false;
    private String filePath;
    private List<ReviewScene> reviewSceneList;
    private SceneItemClick sceneItemClick;

    public ScenesAdapter(List<ReviewScene> reviewSceneList, Activity activity, String filePath) {
        this.filePath = filePath;
        this.reviewSceneList = reviewSceneList;
        sceneRes = new SceneRes();
        scenesList = new ArrayList<ScenesItem>();
        // Scene file names drive both view creation and the lookups below, so page i, ReviewScene
        // i and ScenesItem i stay index-aligned.
        String[] imgFileNames = new String[reviewSceneList.size()];
        for (int i = 0; i < imgFileNames.length; i++) {
            imgFileNames[i] = reviewSceneList.get(i).getSceneFileName();
        }
        List<View> viewList = sceneRes.getSceneView(activity, imgFileNames);
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            List<ImageView> imageViewList = sceneRes.getSceneImg(viewList.get(i), imgFileNames[i]);
            List<ImageView> goodViewList = sceneRes.getSceneGood(viewList.get(i), imgFileNames[i]);
            List<DonutProgress> progressList = sceneRes.getScenePro(viewList.get(i), imgFileNames[i]);
            ScenesItem scenesItem = new ScenesItem(view, imageViewList, goodViewList, progressList, null, null);
            scenesList.add(scenesItem);
        }
    }


    @Override
    public int getCount() {
        return scenesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, because instantiateItem returns that view itself as
        // the page object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the ScenesItem stays in scenesList, so the same view is added
        // again if the page returns.
        View view = scenesList.get(position).getSceneView();
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ReviewScene reviewScene = reviewSceneList.get(position);
        // filePath is joined directly to the name, so it must carry its own trailing separator:
        // "/res/" and "park" give "/res/park.png".
        String png = filePath + reviewScene.getSceneFileName() + ".png";
        sceneRes.loadBackground(scenesList.get(position).getSceneView(), png);
        List<Ask> askList = reviewScene.getAskList();
        String[] askImgNames = new String[askList.size()];
        for (int i = 0; i < askList.size(); i++) {
            // One answer image per Ask, in ask order, which is also the order in which the images
            // must be tapped.
            askImgNames[i] = filePath + askList.get(i).getAnswer() + ".png";
        }
        sceneRes.loadSceneImg(scenesList.get(position).getImageViewList(), askImgNames);
        List<ImageView> imageViewList = scenesList.get(position).getImageViewList();
        for (ImageView imageView : imageViewList) {
            // Every image on every page shares this adapter as its listener; onClick decides
            // correctness by view id, not by which page is showing.
            imageView.setOnClickListener(this);
        }
        View view = scenesList.get(position).getSceneView();
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (sceneItemClick == null) {
            return;
        }
        // The expected image, its "good" view and its progress ring are read before the indices
        // move, so callbacks receive the views of the image just tapped.
        ImageView imageView = scenesList.get(scenceIndex).getImageViewList().get(imageIndex);
        ImageView goodView = scenesList.get(scenceIndex).getGoodViewList().get(imageIndex);
        DonutProgress progress = scenesList.get(scenceIndex).getProgressList().get(imageIndex);
        if (v.getId() == imageView.getId()) {
            // With three images, correct taps at index 0 and 1 advance to 1 and 2; a tap at index
            // 2 falls through to the scene branch.
            if (imageIndex < scenesList.get(scenceIndex).getImageViewList().size() - 1) {
                imageIndex++;
                String mp3path = filePath + reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getAnswer() + ".mp3";
                sceneItemClick.clickSucces(goodView, progress, mp3path, scenceIndex, imageIndex);
            } else if (scenceIndex < scenesList.size() - 1) {
                imageIndex = 0;
                scenceIndex++;
                // This path is for the first ask of the next scene; clickSucces gets null audio
                // here, and the path is handed to cupScene when the timer ends.
                final String mp3path = filePath + reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getAnswer() + ".mp3";
                sceneItemClick.clickSucces(goodView, progress, null, scenceIndex, imageIndex);
                // Runs 3000 ms in 1000 ms ticks; onTick does nothing, so only the delayed onFinish
                // matters.
                CountDownTimer cupCount = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Reads the scenceIndex field when the timer fires, not its value when the
                        // timer started.
                        sceneItemClick.cupScene(scenceIndex, mp3path);
                    }
                };
                cupCount.start();
            } else if (!finished) {
                // Indices stay put here; the finished flag keeps later taps from reporting again.
                finished = true;
                sceneItemClick.clickSucces(goodView, progress, null, scenceIndex, imageIndex);
                CountDownTimer cupCount = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        sceneItemClick.sceneFinish();
                    }
                };
                cupCount.start();
            }

        } else {
            // Any other view in the listener set reports a miss and leaves both indices unchanged.
            sceneItemClick.clickFail(scenceIndex, imageIndex);
        }
    }

    public void setSceneItemClick(SceneItemClick sceneItemClick) {
        this.sceneItemClick = sceneItemClick;
    }


    public interface SceneItemClick {
        void clickSucces(ImageView imageView, DonutProgress progressBar, String mp3Path, int sceneIndex, int imgIndex);

        void clickFail(int sceneIndex, int imageIndex);

        void cupScene(int sceneIndex, String mp3path);

        void sceneFinish();
    }
}
