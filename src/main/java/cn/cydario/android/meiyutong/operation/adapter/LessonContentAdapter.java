/*
 * Binds LessonModule items into module cards, choosing each card's image and title colour from the
 * adapter's lessonLevel and the module name. For levels "3" and "4", names map to local drawables
 * and colours from the s1 and s2 arrays. Any other level colours the title and background by
 * position, and loads item.getImage() when it is not empty, otherwise falling back to the images
 * array by name. A module whose isNew is "1" starts a repeating zoom on its card and is recorded
 * in viewIndex and animView for callers.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.LessonModule;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LessonContentAdapter extends BaseQuickAdapter<LessonModule, BaseViewHolder> {

    /**
     * Indexed by layout position in the default branch: position 0 gets whiteHigh, position 1 gets
     * unitYellow, and so on up to position 4, which gets bgRecord. The array has five entries.
     */
    private Integer[] bgColors = new Integer[]{R.color.whiteHigh, R.color.unitYellow, R.color.unitOrange, R.color.unitGreen, R.color.bgRecord};
    /**
     * Parallel by index to images_s1 for level "3": Songs, Words, Story, Games, then every other
     * name.
     */
    private Integer[] titleColors_s1= new Integer[]{R.color.module_text_song, R.color.module_text_word, R.color.module_text_story,R.color.module_text_game,R.color.module_text_review};
    /**
     * Parallel to images_s2 for level "4". Sentence is inserted after Words, so this array has six
     * entries against five in the s1 arrays.
     */
    private Integer[] titleColors_s2= new Integer[]{R.color.module_text_song, R.color.module_text_word, R.color.module_text_sentence,R.color.module_text_story,R.color.module_text_game,R.color.module_text_review};
    /**
     * Fallback art for the default branch. The name mapping uses index 0 for Songs, 2 for Words, 3
     * for Story, 4 for Games, and 1 for Review and any other name.
     */
    private Integer[] images  = new Integer[]{R.drawable.course_content_melstone_animal01, R.drawable.course_content_melstone_animal02, R.drawable.course_content_natural_spell_animal03, R.drawable.course_content_natural_spell_animal02, R.drawable.course_content_natural_spell_animal01};
    private Integer[] images_s1  = new Integer[]{R.drawable.lesson_module_item_songs, R.drawable.lesson_module_item_words, R.drawable.lesson_module_item_story, R.drawable.lesson_module_item_game, R.drawable.lesson_module_item_review};
    private Integer[] images_s2  = new Integer[]{R.drawable.lesson_module_item_songs, R.drawable.lesson_module_item_words, R.drawable.lesson_module_item_sentence, R.drawable.lesson_module_item_story, R.drawable.lesson_module_item_game, R.drawable.lesson_module_item_review};
    private View animView;
    private String lessonLevel;
    /**
     * Stays -1 until a module whose isNew is "1" has been bound, then holds that module's layout
     * position.
     */
    private int viewIndex = -1;//动画View Index

    public View getAnimView() {
        return animView;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public LessonContentAdapter(int layoutResId, List<LessonModule> data,String lessonLevel) {
        super(layoutResId, data);
        this.lessonLevel = lessonLevel;
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonModule item) {
        // Layout position drives viewIndex, the default-branch title colour and the bgColors
        // lookup.
        int pos = helper.getLayoutPosition();
        View itemView = helper.getView(R.id.view_item);
        // Cards that are not new have their animation cleared, because a recycled holder could
        // still carry the zoom from an earlier new module.
        if(item.getIsNew().equals("1")){
            viewIndex = pos;
            animView = itemView;
            itemView.startAnimation(AnimationUtils.loadAnimation(AppApplication.mAppContext, R.anim.zoom_loop_repeat));
        }
        else
            itemView.clearAnimation();
       // An isLock of "1" hides the relat_lock overlay, and any other value shows it.
       if(item.getIsLock().equals("1"))
            helper.getView(R.id.relat_lock).setVisibility(View.GONE);
       else
            helper.getView(R.id.relat_lock).setVisibility(View.VISIBLE);
        ImageView img = helper.getView(R.id.img);
        TextView title = helper.getView(R.id.tv_title);
        TextChoose.setTextFont(title,TextChoose.a_otf_heavy,item.getModuleName());
        // Level "3" example: a module named Story takes images_s1[2] and titleColors_s1[2], while
        // an unmatched name such as Review falls to index 4.
        if(lessonLevel.equals("3")){
            if("Songs".equals(item.getModuleName())){
                ShowImage.fadeShowLocatImage(images_s1[0], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s1[0]));
            }
            else if("Words".equals(item.getModuleName())) {
                ShowImage.fadeShowLocatImage(images_s1[1], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s1[1]));
            }
            else if("Story".equals(item.getModuleName())) {
                ShowImage.fadeShowLocatImage(images_s1[2], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s1[2]));
            }
            else if("Games".equals(item.getModuleName())) {
                ShowImage.fadeShowLocatImage(images_s1[3], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s1[3]));
            }
            else {
                ShowImage.fadeShowLocatImage(images_s1[4], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s1[4]));
            }
        }else if(lessonLevel.equals("4")){
            if("Songs".equals(item.getModuleName())){
                ShowImage.fadeShowLocatImage(images_s2[0], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s2[0]));
            }
            else if("Words".equals(item.getModuleName())) {
                ShowImage.fadeShowLocatImage(images_s2[1], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s2[1]));
            }
            else if("Sentence".equals(item.getModuleName())) {
                ShowImage.fadeShowLocatImage(images_s2[2], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s2[2]));
            }
            else if("Story".equals(item.getModuleName())) {
                ShowImage.fadeShowLocatImage(images_s2[3], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s2[3]));
            }
            else if("Games".equals(item.getModuleName())) {
                ShowImage.fadeShowLocatImage(images_s2[4], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s2[4]));
            }
            else {
                ShowImage.fadeShowLocatImage(images_s2[5], img,1);
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(titleColors_s2[5]));
            }
        }
        else{
            // Only the first card uses the dark blackLow title; later positions use whiteHigh.
            if(pos==0)
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(R.color.blackLow));
            else
                title.setTextColor(AppApplication.mAppContext.getResources().getColor(R.color.whiteHigh));
            helper.setBackgroundRes(R.id.relative_bg, bgColors[pos]);
            // A non-empty image URL from the item takes priority over the local fallback art. For
            // example, a Word module with an empty image shows images[2].
            if(!item.getImage().equals(""))
                ShowImage.fadeShowImage(item.getImage(),img,1);
            else {
                if("Songs".equals(item.getModuleName()) || "Song".equals(item.getModuleName()))
                    ShowImage.fadeShowLocatImage(images[0], img,1);
                else if("Words".equals(item.getModuleName()) || "Word".equals(item.getModuleName()))
                    ShowImage.fadeShowLocatImage(images[2], img,1);
                else if("Story".equals(item.getModuleName()))
                    ShowImage.fadeShowLocatImage(images[3], img,1);
                else if("Games".equals(item.getModuleName()))
                    ShowImage.fadeShowLocatImage(images[4], img,1);
                else if("Review".equals(item.getModuleName()))
                    ShowImage.fadeShowLocatImage(images[1], img,1);
                else
                    ShowImage.fadeShowLocatImage(images[1], img,1);
            }

        }
    }
}
