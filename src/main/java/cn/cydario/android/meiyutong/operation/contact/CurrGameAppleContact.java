/*
 * Declares the contracts for a game screen built on a ConstraintLayout. CurrGameAppleV extends
 * BaseView, tells whether this is the first or last game, hands out an array of ImageViews plus
 * the unit and module ids, and accepts five image urls. CurrGameAppleP reacts to clicks by
 * position over a List of Pop entities and plays audio either by index or by path. CurrGameAppleM
 * fetches the game by module id and posts completion with both ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.Pop;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class CurrGameAppleContact {

    public interface CurrGameAppleV extends BaseView {

        void getDataError();

        void updataLessonError();

        boolean isFristGame();

        boolean isLastGame();

        void netError();

        Activity getActivity();

        void setSubTitle(String title);

        ImageView[] getPopImage();

        ConstraintLayout getRootLayout();

        String getUnitId();

        String getMoudleId();

        FrameLayout getTextFrame();

        void toNextGame();

        /**
         * Takes exactly five urls as separate parameters, so the count is fixed by the signature
         * and not by the length of the getPopImage array.
         */
        void setPopImages(final String url1,final String url2,final String url3,final String url4,final String url5);

        void setPopBom(View v);

        void seterrorPopBom(View v,String text);
    }

    public interface CurrGameAppleP {

        void getAppleGameData();

        void upResData(JSONObject json);

        void setBgMusic(boolean play);

        void playStarVideo();

        void startGame();

        void setBallClick(final int position,final List<Pop> popBalls,final String path);

        void nextBall(int position);

        /**
         * One overload picks the audio by an int position, the other by a path String. Both report
         * the end of playback through MediaPlayer.OnCompletionListener, so any follow-up step
         * belongs in that callback.
         */
        void playAudio(int position,MediaPlayer.OnCompletionListener callBack);

        void playAudio(final String path,MediaPlayer.OnCompletionListener callBack);

        void finishStudy();

        void destroyRes();

        void finishGame();
    }

    public interface CurrGameAppleM {

        void getAppleGameRes(String moduleId,StringCallback stringCallback);

        /**
         * Both ids are Strings, so a swapped call compiles; keep moduleId before unitId.
         */
        void studyFinish(String moduleId, String unitId, StringCallback stringCallback);
    }
}
