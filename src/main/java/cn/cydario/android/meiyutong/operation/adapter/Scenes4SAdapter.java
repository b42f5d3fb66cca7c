/*
 * Shows a series of review scenes as pages and runs a tap quiz over them, one expected picture at
 * a time. The constructor builds every scene's view once through SceneRes, along with its picture,
 * correct-mark and model lists; instantiateItem only dresses and attaches those cached views.
 * onClick checks a tap against the picture at imageIndex in scene scenceIndex, advances that pair
 * and reports to SceneItemClick. A tap is only judged when the listener is set and setClick(true)
 * has been called. Taps on the views image0 and other play the try_again sound instead.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.Ask;
import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.entity.SceneRes;
import cn.cydario.android.meiyutong.assistant.entity.ScenesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 教材s4
 */

public class Scenes4SAdapter extends PagerAdapter implements View.OnClickListener {
    private List<ReviewScene> reviewSceneList;
    private String filePath;
    private SceneRes sceneRes;
    private List<ScenesItem> scenesList;
    private SceneItemClick sceneItemClick;

    /**
     * Arms the next answer: onClick judges a tap only while this is true and clears it at once, so
     * each judged tap needs a new setClick(true).
     */
    public void setClick(boolean click) {
        isClick = click;
    }

    private boolean isClick = false;
    /**
     * Progress cursor shared by every page: scenceIndex is the scene being asked and imageIndex
     * the position of the expected picture in its list. Only onClick advances them.
     */
    private int scenceIndex = 0;
    private int imageIndex = 0;
    public Scenes4SAdapter(List<ReviewScene> reviewScenes, Activity activity, String filePath) {
        this.filePath = filePath;
        this.reviewSceneList = reviewScenes;
        sceneRes = new SceneRes();
        scenesList = new ArrayList<>();

        // Scene file names in list order. getSceneView results are matched to them by index, so
        // sceneNames[b] names the scene of view b.
        String[] sceneNames = new String[reviewSceneList.size()];
        for(int a =0;a<sceneNames.length;a++){
            sceneNames[a] = reviewScenes.get(a).getSceneFileName();
        }
        List<View> sceneViewList = sceneRes.getSceneView(activity,sceneNames);

        // One ScenesItem per returned view, in the same order, so a scenesList index equals both
        // the pager position and the reviewSceneList index.
        for(int b =0;b<sceneViewList.size();b++){
            View view = sceneViewList.get(b);
            List<ImageView> list = sceneRes.getSceneImg(view,sceneNames[b]);// 得到每个场景的所有图片
            List<ImageView> good = sceneRes.getSceneGood(view,sceneNames[b]);// 得到每个场景的正确图片
            List<ImageView> model = sceneRes.getSceneModel(view,sceneNames[b]);// 得到模特
            ScenesItem scenesItem = new ScenesItem(view,list,good,null,model,null);
            scenesList.add(scenesItem);
        }
    }


    @Override
    public int getCount() {
        return scenesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Only detaches the cached view. It stays in scenesList, and instantiateItem adds the same
     * object back later; ViewGroup.addView throws if the view still has a parent.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(scenesList.get(position).getSceneView());
    }

    /**
     * Model for the following step. onClick sets it only while imageIndex is below 3, so at
     * imageIndex 3 or more it holds whatever an earlier click stored.
     */
    private ImageView nextmodelView;
    private ImageView model;//当前模特图
    @Override
    public Object instantiateItem(final ViewGroup container,  final int position) {
        ReviewScene scene = reviewSceneList.get(position);
        sceneRes.loadBackground(scenesList.get(position).getSceneView(),filePath+scene.getSceneFileName()+".png");// 加载背景
        // 设置模特图片并赋值到自定义view集合
        ImageView shua = scenesList.get(position).getModelViewList().get(0);
        shua.setImageResource(R.drawable.s1_3_1_5bobby_animation_list);
        ImageView shuang = scenesList.get(position).getModelViewList().get(1);
        shuang.setImageResource(R.drawable.s1_3_1_5vicky_animation_list);
        ImageView sheng = scenesList.get(position).getModelViewList().get(2);
        sheng.setImageResource(R.drawable.s1_3_1_5jenny_animation_list);
        ImageView dan = scenesList.get(position).getModelViewList().get(3);
        dan.setImageResource(R.drawable.s1_3_1_5tom_animation_list);

        // Both listeners disable image0 and other together while try_again plays and re-enable
        // them on completion, so a second tap cannot start overlapping playback. The player is
        // released in the completion callback.
        scenesList.get(position).getSceneView().findViewById(R.id.image0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scenesList.get(position).getSceneView().findViewById(R.id.image0).setClickable(false);
                scenesList.get(position).getSceneView().findViewById(R.id.other).setClickable(false);
                final MediaPlayer mediaPlayer = MediaPlayer.create(AppApplication.mAppContext,R.raw.try_again);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        scenesList.get(position).getSceneView().findViewById(R.id.image0).setClickable(true);
                        scenesList.get(position).getSceneView().findViewById(R.id.other).setClickable(true);
                        mediaPlayer.release();
                    }
                });
                mediaPlayer.start();
            }
        });
        scenesList.get(position).getSceneView().findViewById(R.id.other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scenesList.get(position).getSceneView().findViewById(R.id.image0).setClickable(false);
                scenesList.get(position).getSceneView().findViewById(R.id.other).setClickable(false);
                final MediaPlayer mediaPlayer = MediaPlayer.create(AppApplication.mAppContext,R.raw.try_again);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        scenesList.get(position).getSceneView().findViewById(R.id.other).setClickable(true);
                        scenesList.get(position).getSceneView().findViewById(R.id.image0).setClickable(true);
                        mediaPlayer.release();
                    }
                });
                mediaPlayer.start();
            }
        });
        // 获取每个图片集合并注册监听
        for (ImageView img : scenesList.get(position).getImageViewList()) {
            img.setOnClickListener(this);
        }
        View view = scenesList.get(position).getSceneView();// 得到当前是哪个view
        container.addView(view);
        return  view;
    }
    /**
     * Also stores the first scene's first model in the model field; scenesList must not be empty.
     */
    public ImageView getFirstModelView(){
        model = scenesList.get(0).getModelViewList().get(0);
        return model;
    }
    @Override
    public void onClick(View view) {
        if (sceneItemClick == null) {// 判断监听事件
            return;
        }
        if(!isClick){
            return;
        }
        isClick = false;
        ImageView img = scenesList.get(scenceIndex).getImageViewList().get(imageIndex);
        ImageView good = scenesList.get(scenceIndex).getGoodViewList().get(imageIndex);
        ImageView model = scenesList.get(scenceIndex).getModelViewList().get(imageIndex);
        // The bound 3 matches the four model views set in instantiateItem, so get(imageIndex+1)
        // stays within them.
        if(imageIndex < 3){
            nextmodelView = scenesList.get(scenceIndex).getModelViewList().get(imageIndex+1);
        }

        // Matching is by view id only. img, good and model are read before the cursor moves, so
        // the callback gets the views of the step just solved together with the advanced indexes.
        // Example: scene 0 with four pictures and imageIndex 1; a correct tap sets imageIndex to 2
        // and passes filePath plus ask 2's question plus .mp3.
        if (view.getId() == img.getId()) {// 判断是哪个图片被点击
            Log.e("dsa","正确");
            if (imageIndex<scenesList.get(scenceIndex).getImageViewList().size()-1) {
                imageIndex = imageIndex +1;
                String s = filePath+reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getQuestion()+".mp3";
                sceneItemClick.clickSucces(img,good, s,scenceIndex, imageIndex,model,nextmodelView);
                return;
            }
            // Last picture of a scene with more scenes left: move to picture 0 of the next scene
            // and pass a null path now. Five seconds later cupScene gets the new scene's first
            // question audio; onFinish reads the scenceIndex field when it fires.
            if (scenceIndex <scenesList.size()-1) {
                imageIndex = 0;
                scenceIndex = scenceIndex +1;
                String s = filePath+reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getQuestion()+".mp3";
                sceneItemClick.clickSucces(img,good, null,scenceIndex, imageIndex,model,nextmodelView);
                CountDownTimer countDown = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                    @Override
                    public void onFinish() {
                        sceneItemClick.cupScene(scenceIndex, s);
                    }
                };
                countDown.start();
                return;
            }
            // Last picture of the last scene: the cursor stays put and sceneFinish follows after
            // 5000 ms. onTick is empty in both timers.
            sceneItemClick.clickSucces(img,good, null, scenceIndex, imageIndex,model,nextmodelView);
            CountDownTimer countDown = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    sceneItemClick.sceneFinish();
                }
            };
            countDown.start();
        } else {
            // A wrong tap keeps the cursor and leaves isClick false, so setClick(true) is needed
            // before the next tap is judged.
            sceneItemClick.clickFail();
        }
    }

    public void setSceneItemClick(SceneItemClick sceneItemClick) {
        this.sceneItemClick = sceneItemClick;
    }

    /**
     * Callbacks from onClick: clickSucces on each correct tap and clickFail on a wrong one, then
     * cupScene or sceneFinish from a delayed timer when a scene or the whole set ends.
     */
    public interface SceneItemClick {
        void clickSucces(ImageView img,ImageView good, String s, int scenceIndex, int imageIndex,ImageView model,ImageView nextmodelView);

        void clickFail();
        void cupScene(int scenceIndex,String url);
        void sceneFinish();
    }
}
