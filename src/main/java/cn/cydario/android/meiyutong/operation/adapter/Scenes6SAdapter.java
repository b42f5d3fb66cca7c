/*
 * Runs the page-by-page tap quiz for scenes that also carry a list of type pictures and a showcase
 * image. The constructor caches each scene's view with its picture, correct-mark, right and model
 * lists. instantiateItem loads a background and, for two named scenes, a showcase picture,
 * question images into the pictures and answer images into the model views. onClick matches a tap
 * on a picture against the shared scenceIndex and imageIndex cursor and reports through
 * SceneItemClick, waiting 5000 ms before cupScene or sceneFinish.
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

/**
 * 教材s6
 */

public class Scenes6SAdapter extends PagerAdapter implements View.OnClickListener {
    private List<ReviewScene> reviewSceneList;
    private String filePath;
    private SceneRes sceneRes;
    private List<ScenesItem> scenesList;
    private SceneItemClick sceneItemClick;

    /**
     * onClick clears this on every judged tap, so setClick(true) must be called before the next
     * one.
     */
    public void setClick(boolean click) {
        isClick = click;
    }

    private boolean isClick = false;
    private int scenceIndex = 0;
    private int imageIndex = 0;
    public Scenes6SAdapter(List<ReviewScene> reviewScenes, Activity activity, String filePath) {
        this.filePath = filePath;
        this.reviewSceneList = reviewScenes;
        sceneRes = new SceneRes();
        scenesList = new ArrayList<>();

        String[] sceneNames = new String[reviewSceneList.size()];
        for(int a =0;a<sceneNames.length;a++){
            sceneNames[a] = reviewScenes.get(a).getSceneFileName();
        }
        List<View> sceneViewList = sceneRes.getSceneView(activity,sceneNames);

        // Unlike the other constructors, this one also fetches the right views. They are stored as
        // the last ScenesItem argument and read back by onClick through getRightViewList.
        for(int b =0;b<sceneViewList.size();b++){
            View view = sceneViewList.get(b);
            List<ImageView> list = sceneRes.getSceneImg(sceneViewList.get(b),sceneNames[b]);// 得到每个场景的所有图片
            List<ImageView> good = sceneRes.getSceneGood(sceneViewList.get(b),sceneNames[b]);// 得到每个场景的正确图片
            List<ImageView> right = sceneRes.getSceneRight(sceneViewList.get(b),sceneNames[b]);// 得到每个场景的类型图片
            List<ImageView> model = sceneRes.getSceneModel(sceneViewList.get(b),sceneNames[b]);// 得到模特
            ScenesItem scenesItem = new ScenesItem(view,list,good,null,model,right);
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Detaches the cached view so instantiateItem can add the same object again; addView fails
        // on a view that still has a parent.
        container.removeView(scenesList.get(position).getSceneView());
    }

    @Override
    public Object instantiateItem(final ViewGroup container,  final int position) {
        ReviewScene scene = reviewSceneList.get(position);
        sceneRes.loadBackground(scenesList.get(position).getSceneView(),filePath+scene.getSceneFileName()+".png");// 加载背景
        // 设置模特图片并赋值到自定义view集合
        ImageView img = (ImageView) scenesList.get(position).getSceneView().findViewById(R.id.model);
        if(scene.getSceneFileName().equals("scene_s1_4_unit3_1")){
            ShowImage.showImage(filePath+"_showBobby.png",img,1);
        }else if (scene.getSceneFileName().equals("scene_s1_4_unit3_2")){
            ShowImage.showImage(filePath+"_showVicky.png",img,1);
        }
        List<Ask> askList = scene.getAskList();
        String[] url = new String[askList.size()];
        String[] rightUrl = new String[askList.size()];
        // The file suffix depends on the scene: in scene_s1_4_unit3_1, a question "q" gives
        // filePath + "q_Bobby.png" and its answer "a" gives filePath + "a_showBobby.png". For any
        // other scene name both arrays hold only null entries.
        if(scene.getSceneFileName().equals("scene_s1_4_unit3_1")){
            for(int a=0;a<askList.size();a++){
                url[a] = filePath+askList.get(a).getQuestion()+"_Bobby.png";
                rightUrl[a] = filePath+askList.get(a).getAnswer()+"_showBobby.png";
            }
        }else if(scene.getSceneFileName().equals("scene_s1_4_unit3_2")){
            for(int a=0;a<askList.size();a++){
                url[a] = filePath+askList.get(a).getQuestion()+"_Vicky.png";
                rightUrl[a] = filePath+askList.get(a).getAnswer()+"_showVicky.png";
            }
        }

        sceneRes.loadSceneImg(scenesList.get(position).getImageViewList(),url);// 设置图片
        // Answer images go into the model views, not the right views; the right views are only
        // passed on to clickSucces.
        sceneRes.loadSceneImg(scenesList.get(position).getModelViewList(),rightUrl);// 设置类型图片

        // 获取每个图片集合并注册监听
        for (ImageView i : scenesList.get(position).getImageViewList()) {
            i.setOnClickListener(this);
        }
        View view = scenesList.get(position).getSceneView();// 得到当前是哪个view
        container.addView(view);
        return  view;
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
        ImageView right = scenesList.get(scenceIndex).getRightViewList().get(imageIndex);
        ImageView model = scenesList.get(scenceIndex).getModelViewList().get(imageIndex);

        // Views of the current step are read before the cursor moves. Example: in scene 0 with
        // three pictures, imageIndex 2 is the last step, so the scene-change branch below runs
        // instead of the first one.
        if (view.getId() == img.getId()) {// 判断是哪个图片被点击
            // Same scene: advance imageIndex and pass the next ask's question audio. For example,
            // imageIndex 0 becomes 1 and s is filePath + the question of ask 1 + .mp3.
            if (imageIndex<scenesList.get(scenceIndex).getImageViewList().size()-1) {
                imageIndex = imageIndex +1;
                String s = filePath+reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getQuestion()+".mp3";
                sceneItemClick.clickSucces(img,good, s,scenceIndex, imageIndex,model,right);
                return;
            }
            // Next scene: reset to picture 0 and send a null path now. After 5000 ms, cupScene
            // gets the new scene's first question audio; onFinish reads scenceIndex when it fires.
            if (scenceIndex <scenesList.size()-1) {
                imageIndex = 0;
                scenceIndex = scenceIndex +1;
                String s = filePath+reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getQuestion()+".mp3";
                sceneItemClick.clickSucces(img,good, null,scenceIndex, imageIndex,model,right);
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
            // Whole set done: the cursor is unchanged, and sceneFinish is called after 5000 ms.
            sceneItemClick.clickSucces(img,good, null, scenceIndex, imageIndex,model,right);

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
            // Wrong tap: the cursor is kept, and isClick stays false until setClick(true) is
            // called again.
            sceneItemClick.clickFail();
        }
    }

    public void setSceneItemClick(SceneItemClick sceneItemClick) {
        this.sceneItemClick = sceneItemClick;
    }

    public interface SceneItemClick {
        void clickSucces(ImageView img,ImageView good, String s, int scenceIndex, int imageIndex,ImageView model,ImageView right);

        void clickFail();
        void cupScene(int scenceIndex,String url);
        void sceneFinish();
    }
}
