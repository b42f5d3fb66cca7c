/*
 * Declares the contracts for a game screen on a ConstraintLayout. CurrGameToulanV extends
 * BaseView, reports first and last game, hands out an ImageView array, a FrameLayout and the ids,
 * and accepts three image urls. CurrGameToulanP handles clicks over a List of Pop entities and
 * plays audio by index or by path. CurrGameToulanM fetches by module id and posts completion with
 * both ids.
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

public class CurrGameToulanContact {

    public interface CurrGameToulanV extends BaseView {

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
        void setPopImages(final String url1,final String url2,final String url3);
        /**
         * Takes only the View. seterrorPopBom on the next line also takes an int, so the two
         * signatures differ.
         */
        void setPopBom(View v);
        void seterrorPopBom(View v,int i);
    }

    public interface CurrGameToulanP {

        void getToulanGameData();
        void upResData(JSONObject json);
        void setBgMusic(boolean play);
        void playStarVideo();
        void startToulan();
        /**
         * Takes an int and the List of Pop entities, the same shape as setBallClick in the SheJi
         * contract.
         */
        void setBallClick(int number,final List<Pop> zhongwen);
        void nextBall(int position);
        void playAudio(int position,MediaPlayer.OnCompletionListener callBack);
        void playAudio(final String path,MediaPlayer.OnCompletionListener callBack);
        void finishStudy();
        void destroyRes();
        void finishToulan();
    }

    public interface CurrGameToulanM {

        void getToulanGameRes(String moduleId,StringCallback stringCallback);
        /**
         * moduleId comes before unitId. Both are Strings, so swapping them compiles unnoticed.
         */
        void studyFinish(String moduleId, String unitId, StringCallback stringCallback);
    }
}
