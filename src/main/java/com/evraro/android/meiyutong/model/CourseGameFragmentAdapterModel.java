/*
 * Holds one word card for a course game: the word text read from the JSON key wordsName, its audio
 * and image strings, a background drawable resource, and several UI flags that start false. The
 * nested WordsList wraps one server reply that carries a list of these cards together with a list
 * of CourseGameModel modules. Cards built with no arguments get a random background, while cards
 * built with arguments keep the background they are given.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evraro.android.meiyutong.R;
import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;
import java.util.Random;

public class CourseGameFragmentAdapterModel extends NetResponse {

   /**
    * Twelve background resources in which the last four repeat the first four. With nextInt(12),
    * each of wl1_03, wl1_05, wl1_07 and wl1_10 is picked with chance 2/12, and each of the other
    * four with chance 1/12.
    */
   private static int[] back_list = new int[]{
            R.mipmap.wl1_03, R.mipmap.wl1_05, R.mipmap.wl1_07, R.mipmap.wl1_10,
            R.mipmap.wl1_17, R.mipmap.wl1_19, R.mipmap.wl1_22, R.mipmap.wl1_24,
            R.mipmap.wl1_03, R.mipmap.wl1_05, R.mipmap.wl1_07, R.mipmap.wl1_10};
   /**
    * Drawable resource id used as the card background, either chosen at random or passed to the
    * second constructor.
    */
   private int back;
    private int image;
    @JSONField(name = "wordsName")
    private String text;
    /**
     * choose, display, hasPlay and hasChecked start false and change only through their setters;
     * showText can also be set by the second constructor.
     */
    private boolean choose = false;
    private boolean showText = false;

    private boolean display = false;

    private boolean hasPlay = false;

    private String wordsMp3;
    private String wordsImage;

    private boolean hasChecked = false;

    public CourseGameFragmentAdapterModel() {
       // A new Random is made for each object, and indices 0 to 11 cover every slot of back_list,
       // so the lookup stays in bounds.
       Random random = new Random();
        back = this.back_list[random.nextInt(12)];
    }

    /**
     * The trailing varargs lets callers leave out showText. Only the first value is used and extra
     * values are ignored, while a null or empty array leaves showText false. Unlike the
     * no-argument constructor, back is taken as given rather than chosen at random.
     */
    public CourseGameFragmentAdapterModel(int back,int image, String text, boolean... showText) {
        this.back = back;
        this.image = image;
        this.text = text;
        if (showText != null && showText.length > 0) {
            this.showText = showText[0];
        }
    }

    public int getBack() {
        return back;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isShowText() {
        return showText;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    public String getWordsMp3() {
        return wordsMp3;
    }

    public void setWordsMp3(String wordsMp3) {
        this.wordsMp3 = wordsMp3;
    }

    public String getWordsImage() {
        return wordsImage;
    }

    public void setWordsImage(String wordsImage) {
        this.wordsImage = wordsImage;
    }

    public boolean isHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    @JsonClass(type = JsonType.JSONOBJECT)
    public static class WordsList extends NetResponse{
        private List<CourseGameFragmentAdapterModel> wordsResult;
        private List<CourseGameModel> moduleResult;

        private String lessonId;
        private String lessonName;



        public List<CourseGameFragmentAdapterModel> getWordsResult() {
            return wordsResult;
        }

        public void setWordsResult(List<CourseGameFragmentAdapterModel> wordsResult) {
            this.wordsResult = wordsResult;
        }

        public List<CourseGameModel> getModuleResult() {
            return moduleResult;
        }

        public void setModuleResult(List<CourseGameModel> moduleResult) {
            this.moduleResult = moduleResult;
        }
    }


}
