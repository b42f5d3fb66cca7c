/*
 * Declares the contracts for a review screen. Curr1SReviewV extends BaseView and hands out the
 * Activity, a ScrollViewPage, a RelativeLayout root and a FrameLayout, along with the unit and
 * module ids. Curr1SReviewP lists the actions and has no widget getters of its own. Curr1SReviewM
 * fetches by module id alone and reports completion with both ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.viewpage.ScrollViewPage;

import com.zhy.http.okhttp.callback.StringCallback;

public class Curr1SReviewContact {

    public interface Curr1SReviewV extends BaseView {

        void getDataError();

        void updataLessonError();

        void netError();

        Activity getActivity();

        void setSubTitle(String title);

        ScrollViewPage getViewPager();

        String getUnitId();

        String getModelId();

        RelativeLayout getRootLayout();

        FrameLayout getTextFrame();
    }

    public interface Curr1SReviewP {

        void getReviewData();

        void initMediaPlay();

        void finishExit();

        void bindScene();

        void playStartVideo();

        void setBgMusic(boolean play);

        void startNext(String text, int position);

        /**
         * Takes the ImageView to act on along with a url, a text and a position. The text and
         * position pair appears in the same order in startNext, so values can be passed on
         * unchanged.
         */
        void playRes(ImageView imageView,final String url, final String text, final int position);

        void destoryRes();
    }

    public interface Curr1SReviewM {

        void getReviewRes(String moduleId, StringCallback stringCallback);

        /**
         * moduleId and unitId are both Strings, so a call with the two swapped compiles unnoticed;
         * keep moduleId first.
         */
        void finishLesson(String moduleId, String unitId, StringCallback stringCallback);
    }
}
