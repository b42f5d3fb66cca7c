/*
 * Declares the contracts for a second review screen. They match the first review contract, with
 * two additions: Curr2SReviewV also hands out an ImageView through getHandClapImg, and
 * Curr2SReviewP adds nextGoodStart overloads. Curr2SReviewM keeps the same pair of requests: a
 * fetch by module id and a completion call with module and unit ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.viewpage.ScrollViewPage;

import com.zhy.http.okhttp.callback.StringCallback;

public class Curr2SReviewContact {

    public interface Curr2SReviewV extends BaseView {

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

        ImageView getHandClapImg();
    }

    public interface Curr2SReviewP {

        void playStartVideo();

        void initMediaPlay();

        void setBgMusic(boolean play);

        void bindScene();

        void getReviewData();

        void finishExit();

        void playHandClap();

        /**
         * Two overloads share the text, position and size parameters. Only the second also takes
         * an ImageView. A call passing three arguments resolves to this form.
         */
        void nextGoodStart(String text, int position, int size);
        void nextGoodStart(final String text, final int position, final int size, ImageView imageView);

        void destoryRes();
    }

    public interface Curr2SReviewM {

        /**
         * Takes only moduleId; the answer comes through the StringCallback rather than as a return
         * value.
         */
        void getReviewRes(String moduleId, StringCallback stringCallback);

        /**
         * Same leading id as the fetch above, with moduleId before unitId. Both are Strings, so a
         * swap compiles unnoticed.
         */
        void finishLesson(String moduleId, String unitId, StringCallback stringCallback);
    }
}
