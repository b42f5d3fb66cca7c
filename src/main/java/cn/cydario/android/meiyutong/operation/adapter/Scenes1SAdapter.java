/*
 * Runs a paged review where each accepted tap on a scene's figures counts as a correct answer and
 * moves on to the next scene. The constructor builds every page view once through SceneRes.
 * instantiateItem loads the background image and attaches click handlers whenever the pager shows
 * a page, and destroyItem only detaches the view. The host opens one answer at a time with
 * setClick(true) and hears back through Scene1SItemClick, ending with sceneFinish five seconds
 * after the last scene.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.entity.SceneRes;
import cn.cydario.android.meiyutong.assistant.entity.ScenesItem;

import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class Scenes1SAdapter extends PagerAdapter implements View.OnClickListener {

    private List<ScenesItem> scenesList;
    private SceneRes sceneRes;
    private List<ReviewScene> reviewSceneList;
    private String filePath;
    private Scene1SItemClick scene1SItemClick;
    /**
     * Tap gate: every accepted tap, on the background or on a figure, sets it back to false, so
     * each setClick(true) admits exactly one answer.
     */
    private boolean isClick = false;
    /**
     * Scene whose answer the next figure tap completes; it only ever increases and does not follow
     * the page the pager currently shows.
     */
    private int scenceIndex = 0;

    public Scenes1SAdapter(List<ReviewScene> reviewSceneList, Activity activity, String filePath) {
        this.filePath = filePath;
        this.reviewSceneList = reviewSceneList;
        sceneRes = new SceneRes();
        scenesList = new ArrayList<>();
        // The second loop pairs each view returned by getSceneView with the name at the same
        // index, so the views must come back in name order.
        String[] sceneName = new String[reviewSceneList.size()];
        for (int i = 0; i < sceneName.length; i++) {
            sceneName[i] = reviewSceneList.get(i).getSceneFileName();
        }
        List<View> sceneView = sceneRes.getSceneView(activity, sceneName);
        for (int i = 0; i < sceneView.size(); i++) {
            View view = sceneView.get(i);
            List<ImageView> sceneImg = sceneRes.getSceneImg(sceneView.get(i), sceneName[i]);
            ScenesItem scenesItem = new ScenesItem(view, sceneImg, null, null, null, null);
            scenesList.add(scenesItem);
        }
    }

    //设置是否可以点击
    public void setClick(boolean click) {
        isClick = click;
    }

    @Override
    public int getCount() {
        return scenesList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views live as long as the adapter, so destroying a page only detaches it, and
        // instantiateItem later re-adds the same view.
        container.removeView(scenesList.get(position).getSceneView());
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ReviewScene reviewScene = reviewSceneList.get(position);
        String sceneName = reviewScene.getSceneFileName();
        ////加载背景场景图片
        sceneRes.loadBackground(scenesList.get(position).getSceneView(), filePath + sceneName + ".png");
        //加载玩偶
        List<ImageView> sceneImg = scenesList.get(position).getImageViewList();
        //加载玩偶和道具的点击事件
        for (ImageView imageView : sceneImg)
            imageView.setOnClickListener(this);
        final View view = scenesList.get(position).getSceneView();
        // A background tap while taps are open counts as a miss: it closes the gate and reports
        // clickFail.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClick) {
                    return;
                }
                isClick = false;
                if (scene1SItemClick != null) {
                    scene1SItemClick.clickFail();
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        if (scene1SItemClick == null ) {
            return;
        }
        if (!isClick) {
            return;
        }
        isClick = false;
        // The tapped view is not examined, so any figure counts. The reported image is always the
        // scene's first figure, and the audio comes from its first ask, joined as filePath + text
        // + ".mp3".
        ImageView imageView = scenesList.get(scenceIndex).getImageViewList().get(0);
        final String answerFile = filePath + reviewSceneList.get(scenceIndex).getAskList().get(0).getAnswer() + ".mp3";
        scenceIndex++;
        // With 3 scenes, tap one moves the index to 1 and passes scene 1's question, and tap two
        // moves it to 2. Tap three makes it 3, equal to the size, so ques is null and a 5000 ms
        // timer with ignored ticks calls sceneFinish.
        if (scenceIndex <= scenesList.size()-1) {
            String quesFile = filePath + reviewSceneList.get(scenceIndex).getAskList().get(0).getQuestion() + ".mp3";
            scene1SItemClick.clickSucces(imageView, answerFile, quesFile, scenceIndex);
        } else if (scenceIndex == scenesList.size()) {
            scene1SItemClick.clickSucces(imageView, answerFile, null, scenceIndex);
            new CountDownTimer(5000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    scene1SItemClick.sceneFinish();
                }
            }.start();
        } else {
            Log.e("适配器", "索引超出！！！");
        }
    }

    public void setScene1SItemClick(Scene1SItemClick scene1SItemClick) {
        this.scene1SItemClick = scene1SItemClick;
    }


    /**
     * clickSucces receives the scene index after it has advanced, so it names the next scene, or
     * equals the scene count after the last one.
     */
    public interface Scene1SItemClick {
        void clickFail();

        void clickSucces(ImageView imageView, String answer, String ques, int senceIndex);

        void sceneFinish();
    }
}
