/*
 * Runs a paged review in which each scene asks a series of questions, and the player must tap the
 * matching prop for each one in order. The constructor builds all page views and their prop and
 * goods image lists once. instantiateItem loads the background, a face image for two named scenes
 * and the prop pictures, then wires prop taps to onClick. onClick checks the tap against the
 * expected prop at the shared scenceIndex and imageIndex and reports through SceneItemClick. A
 * five-second delay comes before cupScene moves to the next scene or sceneFinish ends the run.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.Ask;
import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.entity.SceneRes;
import cn.cydario.android.meiyutong.assistant.entity.ScenesItem;

import java.util.ArrayList;
import java.util.List;

public class Scenes2SAdapter extends PagerAdapter implements View.OnClickListener{


    private List<ScenesItem> scenesList;
    private SceneRes sceneRes;
    private List<ReviewScene> reviewSceneList;
    private String filePath;
    /**
     * Tap gate: each accepted tap, right or wrong, resets it to false, so the host must call
     * setClick(true) again before the next answer counts.
     */
    private boolean isClick = false;
    private int scenceIndex = 0;
    /**
     * Position of the expected prop within the current scene; it also indexes that scene's ask
     * list for question audio.
     */
    private int imageIndex = 0;
    private SceneItemClick sceneItemClick;
    public Scenes2SAdapter(List<ReviewScene> reviewSceneList, Activity activity, String filePath) {
        this.filePath = filePath;
        this.reviewSceneList = reviewSceneList;
        sceneRes = new SceneRes();
        scenesList = new ArrayList<>();
        String[] sceneName = new String[reviewSceneList.size()];
        for (int i = 0; i < sceneName.length; i++) {
            sceneName[i] = reviewSceneList.get(i).getSceneFileName();
        }
        List<View> sceneView = sceneRes.getSceneView(activity, sceneName);
        for (int i = 0; i < sceneView.size(); i++){
            View view = sceneView.get(i);
            List<ImageView> sceneImg = sceneRes.getSceneImg(view, sceneName[i]);
            List<ImageView> sceneGood = sceneRes.getSceneGood(view, sceneName[i]);
            ScenesItem scenesItem = new ScenesItem(view, sceneImg, sceneGood, null, null, null);
            scenesList.add(scenesItem);
        }

    }
    public void setClick(boolean click){
        isClick = click;
    }

    @Override
    public void onClick(View v) {
        //若接口为空或者为不可点击状态，则不响应点击事件
        if (sceneItemClick == null){
            return;
        }
        if (!isClick){
            return;
        }
        isClick = false;
        // Both views are taken at the current position before any index changes, so the callback
        // gets the prop just answered and its paired goods view.
        ImageView imageView = scenesList.get(scenceIndex).getImageViewList().get(imageIndex);
        final ImageView goodView = scenesList.get(scenceIndex).getGoodViewList().get(imageIndex);
        //点击道具是否和问题所对应的答案相符
        if (v.getId() == imageView.getId()){
            //正确点击
            //判断场景是否结束
            if (imageIndex < scenesList.get(scenceIndex).getImageViewList().size()-1){
                //可以加载音频，并更换索引
                imageIndex++;
                // Example with three props: correct taps at index 0 and 1 advance to 1 and 2 and
                // pass those asks' question audio. A correct tap at 2 falls through to the
                // scene-change branch.
                String quesFile = filePath + reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getQuestion() + ".mp3";
                sceneItemClick.clickSucces(imageView, goodView, quesFile, scenceIndex, imageIndex);
            }else {
                if(scenceIndex < scenesList.size()-1) {//是否有下一场景？
                    imageIndex = 0;
                    scenceIndex++;
                    // The path is built for the new scene's first ask now, but the callback gets
                    // null for ques; the path goes to cupScene after the timer instead.
                    final String mp3path = filePath + reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getQuestion() + ".mp3";
                    sceneItemClick.clickSucces(imageView, goodView, null, scenceIndex, imageIndex);
                    //定时器，五秒后回调加载下一场景
                    new CountDownTimer(5000,1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // scenceIndex is read when the timer finishes, not captured when it
                            // started.
                            sceneItemClick.cupScene(scenceIndex, mp3path);
                        }
                    }.start();
                }else {//已到最后一场景
                    // On the last scene neither index advances, and sceneFinish is called 5000 ms
                    // later.
                    sceneItemClick.clickSucces(imageView, goodView, null, scenceIndex, imageIndex);
                    new CountDownTimer(5000,1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            sceneItemClick.sceneFinish();
                        }
                    }.start();
                }
            }
        }else {
            //错误点击
            sceneItemClick.clickFail();
        }
    }

    public void setSceneItemClick(SceneItemClick sceneItemClick) {
        this.sceneItemClick = sceneItemClick;
    }

    @Override
    public int getCount() {
        return scenesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(scenesList.get(position).getSceneView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ReviewScene reviewScene = reviewSceneList.get(position);
        String sceneName = reviewScene.getSceneFileName();
        ////加载背景场景图片
        sceneRes.loadBackground(scenesList.get(position).getSceneView(), filePath + sceneName + ".png");
        // The good0 view gets a face image only for the two scene names tested below; in other
        // scenes it is left as it is.
        ImageView img = (ImageView) scenesList.get(position).getSceneView().findViewById(R.id.good0);
        if (reviewSceneList.get(position).getSceneFileName().equals("scene_s1_2_unit3_1")) {
            //如果是场景一，添加face_bobby.png图片
            ShowImage.showImage(filePath + "face_bobby.png", img, 1);
        } else if (reviewSceneList.get(position).getSceneFileName().equals("scene_s1_2_unit3_2")) {
            //如果是场景二，添加face_vicky.png图片
            ShowImage.showImage(filePath + "face_vicky.png", img, 1);
        }
        List<Ask> askList = reviewSceneList.get(position).getAskList();
        // One path per ask, built as filePath + answer + ".png", is passed to loadSceneImg in ask
        // order alongside the scene's prop views.
        String[] imgPathList = new String[askList.size()];
        for(int i = 0; i < askList.size();i++){
            imgPathList[i] = filePath + askList.get(i).getAnswer() + ".png";
        }
        //加载道具
        List<ImageView> sceneImg = scenesList.get(position).getImageViewList();
        sceneRes.loadSceneImg(scenesList.get(position).getImageViewList(), imgPathList);
        //加载玩偶和道具的点击事件
        for (ImageView imageView : sceneImg)
            imageView.setOnClickListener(this);
        // No listener is set on the scene view itself, so taps outside the props produce no
        // callback and leave the gate open.
        final View view = scenesList.get(position).getSceneView();
        container.addView(view);
        return view;
    }

    public interface SceneItemClick{
        void clickFail();
        /**
         * ques is null when the scene is finished; senceIndex and imageIndex are the values after
         * advancing.
         */
        void clickSucces(ImageView imageView, ImageView goodView, String ques, int senceIndex, int imageIndex);
        void sceneFinish();
        /**
         * Receives the new scene's index and the audio path of its first question.
         */
        void cupScene(int sceneIndex, String path);
    }


}
