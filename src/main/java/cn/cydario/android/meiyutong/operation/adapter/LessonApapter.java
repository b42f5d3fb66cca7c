/*
 * Binds Lesson items into rows with an image, a title and two overlay views, and keeps one row's
 * background view animated. convert first resets every view to a default look, because holders are
 * reused. It then restyles rows whose isLock is "1", and among those the rows whose isNew is also
 * "1". Those rows get an enlarged image on a white circle background, a looping zoom animation and
 * a bolder, larger title. getAnimView returns the background view of the last such row bound.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.Lesson;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LessonApapter extends BaseQuickAdapter<Lesson, BaseViewHolder> {
    /**
     * Holds the bgView of the latest bound row with both flags "1". It stays null until such a row
     * is bound.
     */
    private View animView;

    public View getAnimView() {
        return animView;
    }

    public LessonApapter(int layoutResId, List<Lesson> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Lesson item) {
        View bgView = helper.getView(R.id.img_bg);
        TextView nameView = helper.getView(R.id.tv_name);
        ImageView lessonImageView = helper.getView(R.id.img_lesson_img);
        ViewGroup.LayoutParams imgLayoutParams = null;
        helper.getView(R.id.img_clock).setVisibility(View.VISIBLE);
        helper.getView(R.id.img_ag_black).setVisibility(View.VISIBLE);
        // Stops any zoom left over from an earlier binding of this holder before hiding the
        // background, so only the current new lesson animates.
        if(bgView.getAnimation() != null)
            bgView.clearAnimation();
        bgView.setVisibility(View.GONE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nameView.setTextColor(AppApplication.mAppContext.getResources().getColor(R.color.blackHigh));
        // The same LayoutParams object is set to 100dp here and to 120dp in the new-lesson branch,
        // so each bind starts from the small size.
        imgLayoutParams = lessonImageView.getLayoutParams();
        imgLayoutParams.width = Density.dp2int(100);
        imgLayoutParams.height = Density.dp2int(100);
        lessonImageView.setLayoutParams(imgLayoutParams);
        lessonImageView.setBackground(null);

        ShowImage.fadeShowImage(item.getcImage(), lessonImageView, 50);
        nameView.setText(item.getcTitle());
        // Items whose isLock is anything other than "1" keep the defaults: a 100dp image with the
        // clock and img_ag_black views visible.
        if(item.getIsLock().equals("1")){
            helper.getView(R.id.img_clock).setVisibility(View.GONE);
            helper.getView(R.id.img_ag_black).setVisibility(View.GONE);
            if(item.getIsNew().equals("1")){
                animView = bgView;
                bgView.setVisibility(View.VISIBLE);
                bgView.startAnimation(AnimationUtils.loadAnimation(AppApplication.mAppContext, R.anim.zoom_loop));
                imgLayoutParams.width = Density.dp2int(120);
                imgLayoutParams.height = Density.dp2int(120);
                lessonImageView.setLayoutParams(imgLayoutParams);
                lessonImageView.setBackground(AppApplication.mAppContext.getDrawable(R.drawable.cricler_white2));
                ShowImage.fadeShowImage(item.getcImage(), lessonImageView, 60);
                // Lesson level "3" gets the text_bg_yellow title colour, and any other level gets
                // whiteHigh.
                if(item.getLessonLevel().equals("3"))
                    nameView.setTextColor(AppApplication.mAppContext.getResources().getColor(R.color.text_bg_yellow));
                else
                    nameView.setTextColor(AppApplication.mAppContext.getResources().getColor(R.color.whiteHigh));
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                TextChoose.setTextFont(nameView, TextChoose.a_otf_heavy, item.getcTitle());

            }
        }
    }
}
