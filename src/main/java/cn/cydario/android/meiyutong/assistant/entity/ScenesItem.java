/*
 * Bundles one scene's root View with five lists of widgets, four of ImageView and one of
 * DonutProgress, so they can be passed around as a single object. The constructor and each setter
 * store the given reference as it is, and each getter returns that same reference. A list changed
 * through one holder is therefore changed for every holder that shares it.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import android.view.View;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.List;

public class ScenesItem {

    /**
     * Root view of the scene; nothing here checks that the widgets in the lists below belong to
     * this view's hierarchy.
     */
    private View sceneView;

    /**
     * The five lists are stored independently. Nothing checks that they are non-null or have equal
     * sizes, so a caller that indexes them together must keep them aligned itself.
     */
    private List<ImageView> imageViewList;
    private List<ImageView> goodViewList;
    private List<DonutProgress> progressList;
    private List<ImageView> modelViewList;
    private List<ImageView> rightViewList;

    public ScenesItem(View sceneView, List<ImageView> imageViewList, List<ImageView> goodViewList, List<DonutProgress> progressList, List<ImageView> modelViewList, List<ImageView> rightViewList) {
        this.sceneView = sceneView;
        this.imageViewList = imageViewList;
        this.goodViewList = goodViewList;
        this.progressList = progressList;
        this.modelViewList = modelViewList;
        this.rightViewList = rightViewList;
    }

    public View getSceneView() {
        return sceneView;
    }

    public void setSceneView(View sceneView) {
        this.sceneView = sceneView;
    }

    public List<ImageView> getImageViewList() {
        return imageViewList;
    }

    public void setImageViewList(List<ImageView> imageViewList) {
        this.imageViewList = imageViewList;
    }

    public List<ImageView> getGoodViewList() {
        return goodViewList;
    }

    public void setGoodViewList(List<ImageView> goodViewList) {
        this.goodViewList = goodViewList;
    }

    public List<DonutProgress> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<DonutProgress> progressList) {
        this.progressList = progressList;
    }

    public List<ImageView> getModelViewList() {
        return modelViewList;
    }

    public void setModelViewList(List<ImageView> modelViewList) {
        this.modelViewList = modelViewList;
    }

    public List<ImageView> getRightViewList() {
        return rightViewList;
    }

    public void setRightViewList(List<ImageView> rightViewList) {
        this.rightViewList = rightViewList;
    }
}
