/*
 * Drives a pager with one page per Courses entry, and every page view is inflated once in the
 * constructor. instantiateItem rebinds the stored view for a position each time the pager asks for
 * it. It sets the title and description and shows the current marker when the course id equals
 * nowCoursesID. It also picks four description lines, a letter image and a background by lesson
 * level. Taps on a page go to the ClickListener with that course. destroyItem only detaches the
 * stored view, and getMyView and getDataByPosition give callers the page view and course at a
 * position.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.Courses;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import java.util.ArrayList;
import java.util.List;

public class CoursesPageAdapter extends PagerAdapter {
    /**
     * These arrays are read by fixed index. Level 1 uses levelText1, imageBgLettle[0] and
     * backGround[0]; level 2 uses milestoneText2, imageBgLettle[1] and backGround[1]. Levels 3 and
     * 4 both use backGround[2] and set no letter image.
     */
    private Integer[] levelText1 = {R.string.level_spell1, R.string.level_spell2, R.string.level_spell3, R.string.level_spell4};
    private Integer[] milestoneText2 = {R.string.milestone_spell1, R.string.milestone_spell2, R.string.milestone_spell3, R.string.milestone_spell4};
    private Integer[] s1Text3 = {R.string.s1_spell1, R.string.s1_spell2, R.string.s1_spell3, R.string.s1_spell4};
    private Integer[] s2Text3 = {R.string.s2_spell1, R.string.s2_spell2, R.string.s2_spell3, R.string.s2_spell4};
    private Integer[] imageBgLettle = {R.drawable.courses_year_bg_natural_spell_bg, R.drawable.courses_year_bg_melstone_bg};
    private Integer[] backGround = {R.drawable.stoke_purple_write, R.drawable.stoke_purple_write2, R.drawable.stoke_bule_green};

    /**
     * Index i holds the page for coursesList.get(i). The list is filled once in the constructor,
     * so its size matches coursesList as it was then.
     */
    private List<View> viewList;
    private List<Courses> coursesList;
    private String nowCoursesID;
    private ClickListener clickListener;

    public CoursesPageAdapter(List<Courses> coursesList, String nowCoursesID, ClickListener clickListener, Activity activity) {
        this.coursesList = coursesList;
        this.nowCoursesID = nowCoursesID;
        this.clickListener = clickListener;
        viewList = new ArrayList<>();
        LayoutInflater inflater = activity.getLayoutInflater();
        for (int i = 0; i < coursesList.size(); i++) {
            // Inflated with no parent, because instantiateItem attaches each page to the pager's
            // container later.
            viewList.add(inflater.inflate(R.layout.item_courses_year, null));
        }
    }

    @Override
    public int getCount() {
        return coursesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so plain identity decides
        // ownership.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pre-inflated view is reused rather than inflated per call, and it is rebound on
        // every instantiation.
        final View view = viewList.get(position);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvDesc1 = view.findViewById(R.id.tv_desc1);
        TextView tvDesc2 = view.findViewById(R.id.tv_desc2);
        TextView tvDesc3 = view.findViewById(R.id.tv_desc3);
        TextView tvDesc4 = view.findViewById(R.id.tv_desc4);
        ImageView imgIsNow = view.findViewById(R.id.img_is_now);
        ImageView imgBgLetter = view.findViewById(R.id.img_bg_letter);
        RelativeLayout relatContent = view.findViewById(R.id.relat_content);
        final Courses courses = coursesList.get(position);
        TextChoose.setTextFont(tvTitle, TextChoose.a_otf_heavy, courses.getyName());
        TextChoose.setTextFont(tvDesc, TextChoose.cricler, courses.getLessonDesc());
        // The current marker is shown only when getyId equals nowCoursesID; every other page hides
        // it.
        if (courses.getyId().equals(nowCoursesID)) {
            imgIsNow.setVisibility(View.VISIBLE);
        } else {
            imgIsNow.setVisibility(View.GONE);
        }
        // The level is parsed from a string, and a non-numeric value throws NumberFormatException.
        // For example, level "2" gives the milestone strings, imageBgLettle[1] and backGround[1].
        // A value outside 1 to 4 sets none of these, so the four lines and the background keep
        // whatever the view already had.
        switch (Integer.parseInt(courses.getLessonLevel())) {
            case 1:
                TextChoose.setTextFont(tvDesc1, TextChoose.cricler, AppApplication.mAppContext.getString(levelText1[0]));
                TextChoose.setTextFont(tvDesc2, TextChoose.cricler, AppApplication.mAppContext.getString(levelText1[1]));
                TextChoose.setTextFont(tvDesc3, TextChoose.cricler, AppApplication.mAppContext.getString(levelText1[2]));
                TextChoose.setTextFont(tvDesc4, TextChoose.cricler, AppApplication.mAppContext.getString(levelText1[3]));
                imgBgLetter.setImageResource(imageBgLettle[0]);
                relatContent.setBackgroundResource(backGround[0]);
                break;
            case 2:
                TextChoose.setTextFont(tvDesc1, TextChoose.cricler, AppApplication.mAppContext.getString(milestoneText2[0]));
                TextChoose.setTextFont(tvDesc2, TextChoose.cricler, AppApplication.mAppContext.getString(milestoneText2[1]));
                TextChoose.setTextFont(tvDesc3, TextChoose.cricler, AppApplication.mAppContext.getString(milestoneText2[2]));
                TextChoose.setTextFont(tvDesc4, TextChoose.cricler, AppApplication.mAppContext.getString(milestoneText2[3]));
                imgBgLetter.setImageResource(imageBgLettle[1]);
                relatContent.setBackgroundResource(backGround[1]);
                break;
            case 3:
                TextChoose.setTextFont(tvDesc1, TextChoose.cricler, AppApplication.mAppContext.getString(s1Text3[0]));
                TextChoose.setTextFont(tvDesc2, TextChoose.cricler, AppApplication.mAppContext.getString(s1Text3[1]));
                TextChoose.setTextFont(tvDesc3, TextChoose.cricler, AppApplication.mAppContext.getString(s1Text3[2]));
                TextChoose.setTextFont(tvDesc4, TextChoose.cricler, AppApplication.mAppContext.getString(s1Text3[3]));
                relatContent.setBackgroundResource(backGround[2]);
                break;
            case 4:
                TextChoose.setTextFont(tvDesc1, TextChoose.cricler, AppApplication.mAppContext.getString(s2Text3[0]));
                TextChoose.setTextFont(tvDesc2, TextChoose.cricler, AppApplication.mAppContext.getString(s2Text3[1]));
                TextChoose.setTextFont(tvDesc3, TextChoose.cricler, AppApplication.mAppContext.getString(s2Text3[2]));
                TextChoose.setTextFont(tvDesc4, TextChoose.cricler, AppApplication.mAppContext.getString(s2Text3[3]));
                relatContent.setBackgroundResource(backGround[2]);
                break;
        }

        //设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing.
                if (clickListener != null) {
                    clickListener.click(courses, v);
                }
            }
        });
        // A View can have only one parent. destroyItem must remove the same stored view before
        // this position is instantiated again, or this addView would fail.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    /**
     * Returns the stored view even when the pager has not currently attached it.
     */
    public View getMyView(int position) {
        return viewList.get(position);
    }

    public Courses getDataByPosition(int position) {
        return coursesList.get(position);
    }

    /**
     * Receives the course of the tapped page together with the tapped view.
     */
    public interface ClickListener {
        void click(Courses courses, View view);
    }

}
