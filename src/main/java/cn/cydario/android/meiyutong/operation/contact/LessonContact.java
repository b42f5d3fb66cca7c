/*
 * Declares view, model and command interfaces for a lesson screen. The view returns title, name
 * and level views, two RecyclerViews, a HorizontalScrollView and the ImageViews from getToLeft and
 * getToRight. The model's single getLesson request takes a lesson id and answers only through a
 * StringCallback.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;

import com.zhy.http.okhttp.callback.StringCallback;

public class LessonContact {

    public interface LessonV extends BaseView{

        void netError();
        void getDataError();
        String getIntentData();
        Activity getActivity();

        RelativeLayout getTitleType();
        TextView getNameView();
        TextView getLevelView();
        RecyclerView getBgRecycler();

        RecyclerView getClassRecycler();

        HorizontalScrollView getCouldScroll();

        View getUpView();

        ImageView getToLeft();
        ImageView getToRight();
    }

    public interface LessonM{

        void getLesson(String lessonId, StringCallback stringCallback);
    }

    public interface LessonP{

        void setBgRes(int type );
        void floatAnim();
        /**
         * getClassesData and bindClassesData take no arguments, so whatever the first loads has to
         * be held by the implementation for the second.
         */
        void getClassesData();
        void bindClassesData();
    }
}
