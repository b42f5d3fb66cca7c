/*
 * Declares the contracts for a game screen on a RelativeLayout. CurrGamePopV extends BaseView,
 * reports first and last game, hands out an ImageView array, a FrameLayout and the ids, and
 * accepts three image urls. CurrGamePopP handles clicks over a List of Pop entities and plays
 * audio by index or by path. CurrGamePopM fetches by module id and posts completion with both ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.Pop;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class CurrGamePopContact {

    public interface CurrGamePopV extends BaseView {

        void getDataError();
        void updataLessonError();
        boolean isFristGame();
        boolean isLastGame();
        void netError();
        Activity getActivity();
        void setSubTitle(String title);
        ImageView[] getPopImage();
        RelativeLayout getRootLayout();
        String getUnitId();
        String getMoudleId();
        FrameLayout getTextFrame();
        void toNextGame();
        /**
         * Takes no arguments, unlike setPopImages below, which takes three urls.
         */
        void setPopImageRes();
        void setPopImages(final String url1,final String url2,final String url3);
        /**
         * Takes a single int index, which fits as an index into the getPopImage array.
         */
        void setPopBom(int index);
    }

    public interface CurrGamePopP {

        void getPopGameData();
        void upResData(JSONObject json);
        void setBgMusic(boolean play);
        void playStarVideo();
        void startPop();
        /**
         * Takes an int plus the List of Pop entities. Unlike the setBallClick methods of sibling
         * contracts, it has no path or image String.
         */
        void setPopClick(int number,final List<Pop> pops);
        void playAudio(int position,MediaPlayer.OnCompletionListener callBack);
        void playAudio(final String path,MediaPlayer.OnCompletionListener callBack);
        void finishStudy();
        void destroyRes();
    }

    public interface CurrGamePopM {

        void getPopGameRes(String moduleId,StringCallback stringCallback);
        /**
         * moduleId comes before unitId. Both are Strings, so swapping them compiles unnoticed.
         */
        void studyFinish(String moduleId, String unitId, StringCallback stringCallback);
    }
}
