/*
 * Declares view, model and command interfaces for a review screen. The view hands back its ids,
 * activity, root layout and a ScrollViewPage, plus getEndVideoType as an int. The model's two
 * requests, for review resources and for finishing the lesson, return void and report only through
 * a StringCallback.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.viewpage.ScrollViewPage;

import com.zhy.http.okhttp.callback.StringCallback;

public class CurrReviewContact {

    public interface CurrReviewV extends BaseView{

        void updataLessonError();
        void getDataError();
        void netError();
        void setSubTitle(String title);
        FrameLayout getTextFrame();
        RelativeLayout getRootLayout();
        ScrollViewPage getViewPager();
        String getModelId();
        String getUnitId();
        Activity getActivity();
        int getEndVideoType();
    }

    /**
     * Both requests take a module id first, and finishLesson also takes the unit id; these match
     * what the view returns from getModelId and getUnitId.
     */
    public interface CurrReviewM{

        void getReviewRes(String moduleId, StringCallback reviewResCallBack);
        void finishLesson(String moduleId,String unitId,StringCallback stringCallback);
    }

    public interface CurrReviewP{

        void getReviewData();
        void playStartVideo();
        void playEndVideo();
        void initMediaPlay();
        void setBgMusic(boolean isBgMusic);

        void bindScene();

        void nextGoodStart(String tag,int time,int delay);
        void destoryRes();

        void finishExit();
    }
}
