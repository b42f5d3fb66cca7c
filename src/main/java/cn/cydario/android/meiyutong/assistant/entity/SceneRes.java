/*
 * Maps scene names to layout resources and to a per-scene count, then inflates those layouts and
 * pulls numbered child views out of them. A caller first inflates a scene with getSceneView, then
 * passes that view and the same scene name to the getScene* lookups. Each lookup reads the count
 * from imageNum and returns that many views of one kind in slot order. loadBackground and
 * loadSceneImg then fill the image0 view and the numbered image views from path strings.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.DownloadImage;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneRes {

    /**
     * Each id list holds ids in ascending slot order (right1, right2, and so on) and is filled
     * once in the constructor; the getScene* methods take the first count entries, so index i must
     * stay slot i+1.
     */
    private List<Integer> rightViewId;
    private List<Integer> goodViewId;
    private List<Integer> modelViewId;
    private List<Integer> proViewId;
    private List<Integer> imgViewId;

    /**
     * Scene name to how many numbered child views the getScene* methods fetch for it, for example
     * 8 for scene_s1_4_unit3_2; a name missing here makes those methods return an empty list.
     */
    private Map<String, Integer> imageNum;
    /**
     * Scene name to layout resource id; only names present here can be inflated by getSceneView.
     * Its keys are the same set as imageNum's, so any inflated scene also has a count.
     */
    private Map<String, Integer> sceneMap = new HashMap<>();

    /**
     * Builds both maps and the id lists for this instance alone; nothing is static, so separate
     * instances hold separate copies of the tables.
     */
    public SceneRes() {

        //准备场景布局
        sceneMap.put("scene_s1_1_unit1_1", R.layout.scene_s1_1_unit1_1);
        sceneMap.put("scene_s1_1_unit1_2", R.layout.scene_s1_1_unit1_2);
        sceneMap.put("scene_s1_1_unit1_3", R.layout.scene_s1_1_unit1_3);
        sceneMap.put("scene_s1_1_unit1_4", R.layout.scene_s1_1_unit1_4);

        sceneMap.put("scene_s1_1_unit2_1", R.layout.scene_s1_1_unit2_1);
        sceneMap.put("scene_s1_1_unit2_2", R.layout.scene_s1_1_unit2_2);

        sceneMap.put("scene_s1_1_unit3_1", R.layout.scene_s1_1_unit3_1);
        sceneMap.put("scene_s1_1_unit3_2", R.layout.scene_s1_1_unit3_2);
        sceneMap.put("scene_s1_1_unit3_3", R.layout.scene_s1_1_unit3_3);
        sceneMap.put("scene_s1_1_unit3_4", R.layout.scene_s1_1_unit3_4);

        sceneMap.put("scene_s1_1_unit4_1", R.layout.scene_s1_1_unit4_1);
        sceneMap.put("scene_s1_1_unit4_2", R.layout.scene_s1_1_unit4_2);

        sceneMap.put("scene_s1_2_unit1_1", R.layout.scene_s1_2_unit1_1);
        sceneMap.put("scene_s1_2_unit1_2", R.layout.scene_s1_2_unit1_2);

        sceneMap.put("scene_s1_2_unit2_1", R.layout.scene_s1_2_unit2_1);
        sceneMap.put("scene_s1_2_unit2_2", R.layout.scene_s1_2_unit2_2);

        sceneMap.put("scene_s1_2_unit3_1", R.layout.scene_s1_2_unit3_1);
        sceneMap.put("scene_s1_2_unit3_2", R.layout.scene_s1_2_unit3_2);

        sceneMap.put("scene_s1_2_unit4_1", R.layout.scene_s1_2_unit4_1);
        sceneMap.put("scene_s1_2_unit4_2", R.layout.scene_s1_2_unit4_2);

        sceneMap.put("scene_s1_3_unit1_1", R.layout.scene_s1_3_unit1_1);

        sceneMap.put("scene_s1_3_unit2_1", R.layout.scene_s1_3_unit2_1);
        sceneMap.put("scene_s1_3_unit2_2", R.layout.scene_s1_3_unit2_2);

        sceneMap.put("scene_s1_3_unit3_1", R.layout.scene_s1_3_unit3_1);
        sceneMap.put("scene_s1_3_unit3_2", R.layout.scene_s1_3_unit3_2);

        sceneMap.put("scene_s1_3_unit4_1", R.layout.scene_s1_3_unit4_1);
        sceneMap.put("scene_s1_3_unit4_2", R.layout.scene_s1_3_unit4_2);

        sceneMap.put("scene_s1_4_unit1_1", R.layout.scene_s1_4_unit1_1);
        sceneMap.put("scene_s1_4_unit1_2", R.layout.scene_s1_4_unit1_2);
        sceneMap.put("scene_s1_4_unit1_3", R.layout.scene_s1_4_unit1_3);

        sceneMap.put("scene_s1_4_unit2_1", R.layout.scene_s1_4_unit2_1);

        sceneMap.put("scene_s1_4_unit3_1", R.layout.scene_s1_4_unit3_1);
        sceneMap.put("scene_s1_4_unit3_2", R.layout.scene_s1_4_unit3_2);

        sceneMap.put("scene_s1_4_unit4_1", R.layout.scene_s1_4_unit4_1);
        sceneMap.put("scene_s1_4_unit4_2", R.layout.scene_s1_4_unit4_2);


        sceneMap.put("scene_s2_1_unit1_1", R.layout.scene_s2_1_unit1_1);

        sceneMap.put("scene_s2_1_unit2_1", R.layout.scene_s2_1_unit2_1);
        sceneMap.put("scene_s2_1_unit2_2", R.layout.scene_s2_1_unit2_2);

        sceneMap.put("scene_s2_1_unit3_1", R.layout.scene_s2_1_unit3_1);
        sceneMap.put("scene_s2_1_unit3_2", R.layout.scene_s2_1_unit3_2);

        sceneMap.put("scene_s2_1_unit4_1", R.layout.scene_s2_1_unit4_1);
        sceneMap.put("scene_s2_1_unit4_2", R.layout.scene_s2_1_unit4_2);

        sceneMap.put("scene_s2_2_unit1_1", R.layout.scene_s2_2_unit1_1);
        sceneMap.put("scene_s2_2_unit1_2", R.layout.scene_s2_2_unit1_2);

        sceneMap.put("scene_s2_2_unit2_1", R.layout.scene_s2_2_unit2_1);
        sceneMap.put("scene_s2_2_unit2_2", R.layout.scene_s2_2_unit2_2);

        sceneMap.put("scene_s2_2_unit3_1", R.layout.scene_s2_2_unit3_1);

        sceneMap.put("scene_s2_2_unit4_1", R.layout.scene_s2_2_unit4_1);
        sceneMap.put("scene_s2_2_unit4_2", R.layout.scene_s2_2_unit4_2);

        sceneMap.put("scene_s2_3_unit1_1", R.layout.scene_s2_3_unit1_1);
        sceneMap.put("scene_s2_3_unit1_2", R.layout.scene_s2_3_unit1_2);
        sceneMap.put("scene_s2_3_unit1_3", R.layout.scene_s2_3_unit1_3);

        sceneMap.put("scene_s2_3_unit2_1", R.layout.scene_s2_3_unit2_1);
        sceneMap.put("scene_s2_3_unit2_2", R.layout.scene_s2_3_unit2_2);

        sceneMap.put("scene_s2_3_unit3_1", R.layout.scene_s2_3_unit3_1);
        sceneMap.put("scene_s2_3_unit3_2", R.layout.scene_s2_3_unit3_2);

        sceneMap.put("scene_s2_3_unit4_1", R.layout.scene_s2_3_unit4_1);

        // Every count in this table is used as the number of entries read from an id list, so it
        // must not exceed that list's length.
        imageNum = new HashMap<>();

        imageNum.put("scene_s1_1_unit1_1", 1);
        imageNum.put("scene_s1_1_unit1_2", 1);
        imageNum.put("scene_s1_1_unit1_3", 1);
        imageNum.put("scene_s1_1_unit1_4", 1);

        imageNum.put("scene_s1_1_unit2_1", 4);
        imageNum.put("scene_s1_1_unit2_2", 3);

        imageNum.put("scene_s1_1_unit3_1", 3);
        imageNum.put("scene_s1_1_unit3_2", 2);
        imageNum.put("scene_s1_1_unit3_3", 2);
        imageNum.put("scene_s1_1_unit3_4", 1);

        imageNum.put("scene_s1_1_unit4_1", 6);
        imageNum.put("scene_s1_1_unit4_2", 5);

        imageNum.put("scene_s1_2_unit1_1", 6);
        imageNum.put("scene_s1_2_unit1_2", 6);

        imageNum.put("scene_s1_2_unit2_1", 4);
        imageNum.put("scene_s1_2_unit2_2", 4);

        imageNum.put("scene_s1_2_unit3_1", 4);
        imageNum.put("scene_s1_2_unit3_2", 5);

        imageNum.put("scene_s1_2_unit4_1", 4);
        imageNum.put("scene_s1_2_unit4_2", 3);

        imageNum.put("scene_s1_3_unit1_1", 4);

        imageNum.put("scene_s1_3_unit2_1", 4);
        imageNum.put("scene_s1_3_unit2_2", 3);

        imageNum.put("scene_s1_3_unit3_1", 4);
        imageNum.put("scene_s1_3_unit3_2", 2);

        imageNum.put("scene_s1_3_unit4_1", 3);
        imageNum.put("scene_s1_3_unit4_2", 3);

        imageNum.put("scene_s1_4_unit1_1", 6);
        imageNum.put("scene_s1_4_unit1_2", 6);
        imageNum.put("scene_s1_4_unit1_3", 2);

        imageNum.put("scene_s1_4_unit2_1", 4);

        imageNum.put("scene_s1_4_unit3_1", 7);
        imageNum.put("scene_s1_4_unit3_2", 8);

        imageNum.put("scene_s1_4_unit4_1", 4);
        imageNum.put("scene_s1_4_unit4_2", 4);


        imageNum.put("scene_s2_1_unit1_1", 3);

        imageNum.put("scene_s2_1_unit2_1", 3);
        imageNum.put("scene_s2_1_unit2_2", 4);

        imageNum.put("scene_s2_1_unit3_1", 2);
        imageNum.put("scene_s2_1_unit3_2", 3);

        imageNum.put("scene_s2_1_unit4_1", 4);
        imageNum.put("scene_s2_1_unit4_2", 5);

        imageNum.put("scene_s2_2_unit1_1", 3);
        imageNum.put("scene_s2_2_unit1_2", 2);

        imageNum.put("scene_s2_2_unit2_1", 6);
        imageNum.put("scene_s2_2_unit2_2", 6);

        imageNum.put("scene_s2_2_unit3_1", 4);

        imageNum.put("scene_s2_2_unit4_1", 4);
        imageNum.put("scene_s2_2_unit4_2", 3);

        imageNum.put("scene_s2_3_unit1_1", 5);
        imageNum.put("scene_s2_3_unit1_2", 4);
        imageNum.put("scene_s2_3_unit1_3", 3);

        imageNum.put("scene_s2_3_unit2_1", 3);
        imageNum.put("scene_s2_3_unit2_2", 4);

        imageNum.put("scene_s2_3_unit3_1", 4);
        imageNum.put("scene_s2_3_unit3_2", 4);

        imageNum.put("scene_s2_3_unit4_1", 6);


        // Eight ids, enough for the largest count in imageNum, which is 8.
        imgViewId = new ArrayList<>();
        imgViewId.add(R.id.image1);
        imgViewId.add(R.id.image2);
        imgViewId.add(R.id.image3);
        imgViewId.add(R.id.image4);
        imgViewId.add(R.id.image5);
        imgViewId.add(R.id.image6);
        imgViewId.add(R.id.image7);
        imgViewId.add(R.id.image8);

        goodViewId = new ArrayList<>();
        goodViewId.add(R.id.good1);
        goodViewId.add(R.id.good2);
        goodViewId.add(R.id.good3);
        goodViewId.add(R.id.good4);
        goodViewId.add(R.id.good5);
        goodViewId.add(R.id.good6);
        goodViewId.add(R.id.good7);
        goodViewId.add(R.id.good8);

        proViewId = new ArrayList<>();
        proViewId.add(R.id.progress1);
        proViewId.add(R.id.progress2);
        proViewId.add(R.id.progress3);
        proViewId.add(R.id.progress4);
        proViewId.add(R.id.progress5);
        proViewId.add(R.id.progress6);

        modelViewId = new ArrayList<>();
        modelViewId.add(R.id.model1);
        modelViewId.add(R.id.model2);
        modelViewId.add(R.id.model3);
        modelViewId.add(R.id.model4);
        modelViewId.add(R.id.model5);
        modelViewId.add(R.id.model6);
        modelViewId.add(R.id.model7);
        modelViewId.add(R.id.model8);

        rightViewId = new ArrayList<>();
        rightViewId.add(R.id.right1);
        rightViewId.add(R.id.right2);
        rightViewId.add(R.id.right3);
        rightViewId.add(R.id.right4);
        rightViewId.add(R.id.right5);
        rightViewId.add(R.id.right6);
        rightViewId.add(R.id.right7);
        rightViewId.add(R.id.right8);

    }

    /**
     * Returns one freshly inflated view per recognised name, in argument order. Unknown names are
     * skipped without error, so the result can be shorter than names, and a name given twice
     * yields two separate views. For example, ("scene_s1_1_unit1_1", "x") gives a list of one
     * view.
     */
    public List<View> getSceneView(Activity context, String... names) {
        List<View> list = new ArrayList<>();
        for (String name : names) {
            for (Map.Entry<String, Integer> entry : sceneMap.entrySet()) {
                // Each name is compared against every entry in turn rather than fetched with get;
                // a null element in names throws NullPointerException here.
                if (name.equals(entry.getKey())) {
                    // With a null parent the view comes back detached and the root's layout_*
                    // attributes are not applied; the caller must attach it to show it.
                    list.add(context.getLayoutInflater().inflate(entry.getValue(), null));
                }
            }
        }
        return list;
    }

    /**
     * Looks up the count for name and returns that many views from image1 upward. For example,
     * scene_s1_1_unit2_1 has count 4, which gives image1 to image4. The view should be the one
     * inflated for the same name: ids absent from it come back as null entries, and a view of
     * another type makes the cast throw.
     */
    public List<ImageView> getSceneImg(View view, String name) {
        int num = 0;
        // Stops at the first matching key; map keys are unique, so that match is the only one.
        for (Map.Entry<String, Integer> entry : imageNum.entrySet()) {
            if (name.equals(entry.getKey())) {
                num = entry.getValue();
                break;
            }
        }
        // A name missing from imageNum leaves num at 0, and the caller gets a new empty list
        // rather than null.
        if (num <= 0) {
            return new ArrayList<>();
        }
        List<ImageView> list = new ArrayList<>();
        // get(i) throws IndexOutOfBoundsException if num exceeds the list's size, here 8.
        for (int i = 0; i < num; i++) {
            list.add(((ImageView) view.findViewById(imgViewId.get(i))));
        }
        return list;
    }

    /**
     * Same lookup and count as getSceneImg, reading the good ids; for one scene both lists have
     * equal length, and index i of each belongs to slot i+1.
     */
    public List<ImageView> getSceneGood(View view, String name) {
        int num = 0;
        for (Map.Entry<String, Integer> entry : imageNum.entrySet()) {
            if (name.equals(entry.getKey())) {
                num = entry.getValue();
                break;
            }
        }
        if (num <= 0) {
            return new ArrayList<>();
        }
        List<ImageView> list = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            list.add(((ImageView) view.findViewById(goodViewId.get(i))));
        }
        return list;
    }

    /**
     * Same pattern over the right ids; a layout lacking these ids yields a list of nulls whose
     * length is the scene's count.
     */
    public List<ImageView> getSceneRight(View view, String name) {
        int num = 0;
        for (Map.Entry<String, Integer> entry : imageNum.entrySet()) {
            if (name.equals(entry.getKey())) {
                num = entry.getValue();
                break;
            }
        }
        if (num <= 0) {
            return new ArrayList<>();
        }
        List<ImageView> list = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            list.add(((ImageView) view.findViewById(rightViewId.get(i))));
        }
        return list;
    }

    /**
     * Uses the same per-scene count as the image lookups and casts each found view to
     * DonutProgress, so these ids must name DonutProgress widgets in the layout.
     */
    public List<DonutProgress> getScenePro(View view, String name) {
        int num = 0;
        for (Map.Entry<String, Integer> entry : imageNum.entrySet()) {
            if (name.equals(entry.getKey())) {
                num = entry.getValue();
                break;
            }
        }
        if (num <= 0) {
            return new ArrayList<>();
        }
        List<DonutProgress> list = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            list.add(((DonutProgress) view.findViewById(proViewId.get(i))));
        }
        return list;
    }

    /**
     * Same pattern over the model ids; because the count comes from imageNum, the image, good,
     * right and model lists for one scene all have that same length.
     */
    public List<ImageView> getSceneModel(View view, String name) {
        int num = 0;
        for (Map.Entry<String, Integer> entry : imageNum.entrySet()) {
            if (name.equals(entry.getKey())) {
                num = entry.getValue();
                break;
            }
        }
        if (num <= 0) {
            return new ArrayList<>();
        }
        List<ImageView> list = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            list.add(((ImageView) view.findViewById(modelViewId.get(i))));
        }
        return list;
    }

    /**
     * Shows the bitmap from DownloadImage.loadingByUri in the layout's image0 view, which no id
     * list includes; on a null bitmap the view keeps whatever it showed before.
     */
    public void loadBackground(View view, String bgPath) {
        // If the inflated scene has no image0, imageView is null and setImageBitmap throws
        // NullPointerException once a bitmap is returned.
        ImageView imageView = (ImageView) view.findViewById(R.id.image0);
        Bitmap bitmap = DownloadImage.loadingByUri(bgPath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Pairs path i with view i, driven by the array's length. The view list needs at least as many
     * entries as there are paths: a count-4 list with 5 paths throws on index 4, while spare views
     * are left untouched.
     */
    public void loadSceneImg(List<ImageView> sceneImgViewList, String[] sceneImgPathArr) {
        for (int i = 0; i < sceneImgPathArr.length; i++)
            ShowImage.showImage(sceneImgPathArr[i], sceneImgViewList.get(i), 1);
    }

}
