/*
 * Runs the same page-by-page tap quiz as the other scene adapters, but the answer is tapped among
 * a scene's model views. The constructor caches each scene's view with its picture, correct-mark
 * and model lists. instantiateItem fills the pictures from each ask's answer image and makes the
 * adapter the click listener of the models. onClick compares a tap with the model at the shared
 * scenceIndex and imageIndex cursor and reports through SceneItemClick, waiting 3000 ms before
 * cupScene or sceneFinish.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 教材s5
 *
 */

public class Scenes5SAdapter extends PagerAdapter implements View.OnClickListener {
    private List<ReviewScene> reviewSceneList;
    private String filePath;
    private SceneRes sceneRes;
    private List<ScenesItem> scenesList;
    private SceneItemClick sceneItemClick;

    /**
     * Each judged tap clears isClick, so setClick(true) must be called before the next tap is
     * checked.
     */
    public void setClick(boolean click) {
        isClick = click;
    }

    private boolean isClick = false;
    private int scenceIndex = 0;
    private int imageIndex = 0;
    public Scenes5SAdapter(List<ReviewScene> reviewScenes, Activity activity, String filePath) {
        this.filePath = filePath;
        this.reviewSceneList = reviewScenes;
        sceneRes = new SceneRes();
        scenesList = new ArrayList<>();

        // Scene names in list order; view b of getSceneView is paired with sceneNames[b].
        String[] sceneNames = new String[reviewSceneList.size()];
        for(int a =0;a<sceneNames.length;a++){
            sceneNames[a] = reviewScenes.get(a).getSceneFileName();
        }
        List<View> sceneViewList = sceneRes.getSceneView(activity,sceneNames);

        // scenesList is filled in the order getSceneView returns, so its index equals both the
        // pager position and the reviewSceneList index.
        for(int b =0;b<sceneViewList.size();b++){
            View view = sceneViewList.get(b);
            List<ImageView> list = sceneRes.getSceneImg(sceneViewList.get(b),sceneNames[b]);// 得到每个场景的所有图片
            List<ImageView> good = sceneRes.getSceneGood(sceneViewList.get(b),sceneNames[b]);// 得到每个场景的正确图片
            List<ImageView> model = sceneRes.getSceneModel(sceneViewList.get(b),sceneNames[b]);// 得到模特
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view only; instantiateItem re-adds the same view, which addView
        // allows only after this detach.
        container.removeView(scenesList.get(position).getSceneView());
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ReviewScene scene = reviewSceneList.get(position);
        sceneRes.loadBackground(scenesList.get(position).getSceneView(),filePath+scene.getSceneFileName()+".png");// 加载背景

        // One image path per ask, built from its answer: an answer "a" gives filePath + "a.png".
        List<Ask> askList = scene.getAskList();
        String[] url = new String[askList.size()];
        for(int a=0;a<askList.size();a++){
            url[a] = filePath+askList.get(a).getAnswer()+".png";
        }
        sceneRes.loadSceneImg(scenesList.get(position).getImageViewList(),url);// 设置图片
        // 获取每个图片集合并注册监听
        for (ImageView img : scenesList.get(position).getModelViewList()) {
            img.setOnClickListener(this);
        }
        View view = scenesList.get(position).getSceneView();// 得到当前是哪个view
        container.addView(view);
        return view;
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

        // A tap is correct when its id equals the model at imageIndex. Views are read before the
        // cursor advances. Example: imageIndex 0 in a three-ask scene becomes 1, and the audio is
        // ask 1's answer with .mp3.
        if (view.getId() == model.getId()) {// 判断是哪个图片被点击
            if (imageIndex<scenesList.get(scenceIndex).getImageViewList().size()-1) {
                imageIndex = imageIndex +1;
                String s = filePath+reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getAnswer()+".mp3";
                sceneItemClick.clickSucces(good,model, s,scenceIndex, imageIndex);
                return;
            }
            // End of a scene with more scenes left: restart at picture 0 of the next scene and
            // pass a null path now. After 3000 ms, cupScene gets the next scene's first answer
            // audio; onFinish reads the scenceIndex field when it fires.
            if (scenceIndex <scenesList.size()-1) {
                imageIndex = 0;
                scenceIndex = scenceIndex +1;
                String s = filePath+reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getAnswer()+".mp3";
                sceneItemClick.clickSucces(good,model, null,scenceIndex, imageIndex);
                CountDownTimer countDown = new CountDownTimer(3000, 1000) {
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
            // Last step of the last scene: the indexes stay as they are, and sceneFinish is called
            // after 3000 ms.
            sceneItemClick.clickSucces(good,model, null, scenceIndex, imageIndex);

            CountDownTimer countDown = new CountDownTimer(3000, 1000) {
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
            // A wrong tap keeps the cursor, and isClick stays false until setClick(true).
            sceneItemClick.clickFail();
        }
    }

    public void setSceneItemClick(SceneItemClick sceneItemClick) {
        this.sceneItemClick = sceneItemClick;
    }

    public interface SceneItemClick {
        void clickSucces(ImageView good,ImageView model, String s, int scenceIndex, int imageIndex);

        void clickFail();
        void cupScene(int scenceIndex,String url);
        void sceneFinish();
    }
}
