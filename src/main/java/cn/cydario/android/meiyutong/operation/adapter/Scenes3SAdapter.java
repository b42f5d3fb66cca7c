/*
 * Runs a paged review in which, for each scene, the player must tap in ask order the figure
 * matching the current question. Each correct tap is reported with the matching model, goods and
 * right views. The constructor builds every page and its image lists once through SceneRes.
 * instantiateItem loads the background, per-character decorations, an eye animation and the figure
 * and model pictures, then wires figure taps to onClick. onClick compares the tap with the
 * expected figure at scenceIndex and imageIndex and reports through SceneItemClick, using a
 * five-second timer before cupScene or sceneFinish.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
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

public class Scenes3SAdapter extends PagerAdapter implements View.OnClickListener {


    private List<ScenesItem> scenesList;
    private SceneRes sceneRes;
    private List<ReviewScene> reviewSceneList;
    private String filePath;
    /**
     * Tap gate: every accepted tap resets it to false, so the host reopens it with setClick(true)
     * before each answer.
     */
    private boolean isClick = false;
    private int scenceIndex = 0;
    /**
     * Index of the expected figure in the current scene; it also selects the ask and the goods,
     * right and model views at the same position.
     */
    private int imageIndex = 0;
    /**
     * Rebound to the model view of whichever page was instantiated most recently; it is only read
     * inside instantiateItem.
     */
    private ImageView model;
    private SceneItemClick sceneItemClick;

    public Scenes3SAdapter(List<ReviewScene> reviewSceneList, Activity activity, String filePath) {
        this.filePath = filePath;
        this.reviewSceneList = reviewSceneList;
        sceneRes = new SceneRes();
        scenesList = new ArrayList<>();
        String[] sceneName = new String[reviewSceneList.size()];
        for (int i = 0; i < sceneName.length; i++) {
            sceneName[i] = reviewSceneList.get(i).getSceneFileName();
        }
        List<View> sceneView = sceneRes.getSceneView(activity, sceneName);
        for (int i = 0; i < sceneView.size(); i++) {
            View view = sceneView.get(i);
            List<ImageView> sceneImg = sceneRes.getSceneImg(view, sceneName[i]);
            List<ImageView> sceneGood = sceneRes.getSceneGood(view, sceneName[i]);
            // getSceneGood is called twice on the same view, and the two results fill the third
            // and sixth constructor slots.
            List<ImageView> sceneGood1 = sceneRes.getSceneGood(view, sceneName[i]);
            List<ImageView> sceneModel = sceneRes.getSceneModel(view, sceneName[i]);
            ScenesItem scenesItem = new ScenesItem(view, sceneImg, sceneGood, null, sceneModel, sceneGood1);
            scenesList.add(scenesItem);
        }

    }

    @Override
    public void onClick(View v) {
        //若接口为空或者为不可点击状态，则不响应点击事件
        if (sceneItemClick == null) {
            return;
        }
        if (!isClick) {
            return;
        }
        isClick = false;
        // All four views are read at the current position before any index changes, so the
        // callback describes the figure just answered. Every list must hold at least imageIndex +
        // 1 entries.
        ImageView imageView = scenesList.get(scenceIndex).getImageViewList().get(imageIndex);
        final ImageView goodView = scenesList.get(scenceIndex).getGoodViewList().get(imageIndex);
        ImageView rightView = scenesList.get(scenceIndex).getRightViewList().get(imageIndex);
        final ImageView modelView = scenesList.get(scenceIndex).getModelViewList().get(imageIndex);
        //点击道具是否和问题所对应的答案相符
        if (v.getId() == imageView.getId()) {
            //正确点击
            //判断场景是否结束
            if (imageIndex < scenesList.get(scenceIndex).getImageViewList().size() - 1) {
                //可以加载音频，并更换索引
                imageIndex++;
                // Example with two figures: a correct tap at index 0 advances to 1 and passes ask
                // 1's question audio. A correct tap at index 1 moves on to the scene-change
                // branch.
                String quesFile = filePath + reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getQuestion() + ".mp3";
                sceneItemClick.clickSucces(imageView, goodView, quesFile, scenceIndex, imageIndex, modelView, rightView);
            } else {
                if (scenceIndex < scenesList.size() - 1) {//是否有下一场景？
                    imageIndex = 0;
                    scenceIndex++;
                    // The next scene's first question path is built now but handed to cupScene
                    // only when the 5000 ms timer finishes; the immediate callback gets null for
                    // ques.
                    final String mp3path = filePath + reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getQuestion() + ".mp3";
                    sceneItemClick.clickSucces(imageView, goodView, null, scenceIndex, imageIndex, modelView, rightView);
                    //定时器，五秒后回调加载下一场景
                    new CountDownTimer(5000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // scenceIndex is read when the timer finishes, not captured at start.
                            sceneItemClick.cupScene(scenceIndex, mp3path);
                        }
                    }.start();
                } else {//已到最后一场景
                    // Last scene: the indexes stay put, and sceneFinish follows 5000 ms later.
                    sceneItemClick.clickSucces(imageView, goodView, null, scenceIndex, imageIndex, modelView, rightView);
                    new CountDownTimer(5000, 1000) {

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
        } else {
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

        ImageView img = (ImageView) scenesList.get(position).getSceneView().findViewById(R.id.tanzi);//玩偶坛子
        model = (ImageView) scenesList.get(position).getSceneView().findViewById(R.id.model);//模特衣服、玩偶放大图
        ImageView img1 = (ImageView) scenesList.get(position).getSceneView().findViewById(R.id.yijia);//衣架
        ImageView img2 = (ImageView) scenesList.get(position).getSceneView().findViewById(R.id.good0);//衣服花纹
        ImageView img3 = (ImageView) scenesList.get(position).getSceneView().findViewById(R.id.eyes);//眼睛
        // Only these two scene names get the eye animation and the character images; any other
        // scene leaves those views untouched.
        if (reviewSceneList.get(position).getSceneFileName().equals("scene_s1_3_unit4_1")) {
            img3.setImageResource(R.drawable.vickyeyes_animation_list);
            // The eyes view is given an animation-list drawable, so getDrawable returns an
            // AnimationDrawable that must be started explicitly to play.
            AnimationDrawable animationDrawable = (AnimationDrawable) img3.getDrawable();
            animationDrawable.start();
            //vicky
            ShowImage.showImage(filePath + "s1_3_4_circle_Vicky.png", img, 1);
            ShowImage.showImage(filePath + "_showVicky.png", model, 1);
            ShowImage.showImage(filePath + "s1_3_4_wardrobe_Vicky.png", img1, 1);
            ShowImage.showImage(filePath + "extra_Vicky.png", img2, 1);
        } else if (reviewSceneList.get(position).getSceneFileName().equals("scene_s1_3_unit4_2")) {
            img3.setImageResource(R.drawable.bobbyeyes_animation_list);
            AnimationDrawable animationDrawable = (AnimationDrawable) img3.getDrawable();
            animationDrawable.start();
            //bobby
            ShowImage.showImage(filePath + "s1_3_4_circle_Bobby.png", img, 1);
            ShowImage.showImage(filePath + "_showBobby.png", model, 1);
            ShowImage.showImage(filePath + "s1_3_4_wardrobe_Bobby.png", img1, 1);
            ShowImage.showImage(filePath + "extra_Bobby.png", img2, 1);
        }
        List<Ask> askList = reviewSceneList.get(position).getAskList();
        String[] imgPathList = new String[askList.size()];
        String[] modelPathList = new String[askList.size()];
        // Figure paths use the question text and model paths use the answer text, each with the
        // character suffix. For other scene names both arrays keep null entries.
        if (reviewSceneList.get(position).getSceneFileName().equals("scene_s1_3_unit4_1")) {
            for (int i = 0; i < askList.size(); i++) {
                imgPathList[i] = filePath + askList.get(i).getQuestion() + "_Vicky.png";
                modelPathList[i] = filePath + askList.get(i).getAnswer() + "_showVicky.png";
            }
        } else if (reviewSceneList.get(position).getSceneFileName().equals("scene_s1_3_unit4_2")) {
            for (int i = 0; i < askList.size(); i++) {
                imgPathList[i] = filePath + askList.get(i).getQuestion() + "_Bobby.png";
                modelPathList[i] = filePath + askList.get(i).getAnswer() + "_showBobby.png";
            }
        }
        //加载玩偶
        sceneRes.loadSceneImg(scenesList.get(position).getImageViewList(), imgPathList);
        //加载模特的衣服
        sceneRes.loadSceneImg(scenesList.get(position).getModelViewList(), modelPathList);
        //加载玩偶和道具的点击事件
        List<ImageView> sceneImg = scenesList.get(position).getImageViewList();
        // Listeners are reassigned on each instantiation, replacing earlier ones; the model views
        // get pictures but no listener.
        for (ImageView imageView : sceneImg) {
            imageView.setOnClickListener(this);
        }

        // The scene view is added and returned as the page key, which isViewFromObject matches by
        // identity; destroyItem detaches the same cached view.
        container.addView(scenesList.get(position).getSceneView());
        return scenesList.get(position).getSceneView();
    }


    //设置是否可以点击
    public void setClick(boolean click) {
        isClick = click;
    }

    public interface SceneItemClick {
        void clickFail();

        /**
         * modelView and modelImg receive the model and right views of the figure just answered;
         * ques is null when the scene has ended.
         */
        void clickSucces(ImageView imageView, ImageView goodView, String ques, int senceIndex, int imageIndex, ImageView modelView, ImageView modelImg);

        void sceneFinish();

        /**
         * Receives the new scene's index and the audio path of its first question.
         */
        void cupScene(int sceneIndex, String path);
    }
}
