/*
 * Declares the contracts for a game screen on a ConstraintLayout. CurrGameSheJiV extends BaseView
 * and exposes parallel arrays: TextViews from getPopImage, ConstraintLayouts from getcl, and three
 * ImageView arrays. It also reports first and last game, hands out the ids, and accepts three
 * image urls. CurrGameSheJiP handles clicks over a List of Pop entities and plays audio by index
 * or by path. CurrGameSheJiM fetches by module id and posts completion with both ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.Pop;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class CurrGameSheJiContact {

    public interface CurrGameSheJiV extends BaseView {

        void getDataError();

        void updataLessonError();

        boolean isFristGame();

        boolean isLastGame();

        void netError();

        Activity getActivity();

        void setSubTitle(String title);

        /**
         * Returns an array of TextView, whereas the same getter in the other game contracts
         * returns ImageView arrays. Code moved between them must change the element type.
         */
        TextView[] getPopImage();

        ConstraintLayout getRootLayout();

        String getUnitId();

        String getMoudleId();

        FrameLayout getTextFrame();

        void toNextGame();

        void setPopImages(final String url1,final String url2,final String url3);

        /**
         * Takes a View plus an int, and seterrorPopBom below has the same signature. Only the
         * method chosen tells the two outcomes apart.
         */
        void setPopBom(View v,int i);

        void seterrorPopBom(View v,int i);

        ConstraintLayout[] getcl();

        ImageView[] getfireImage();

        ImageView[] gettongImage();

        ImageView[] getxianImage();

    }

    public interface CurrGameSheJiP {

        void getDaqiqiuGameData();

        void upResData(JSONObject json);

        void setBgMusic(boolean play);

        void playStarVideo();

        void startGame();

        /**
         * Takes an int and the List of Pop entities, without the path String that the Apple
         * contract's setBallClick adds.
         */
        void setBallClick(int number,final List<Pop> zhongwen);

        void nextBall(int position);

        void playAudio(int position,MediaPlayer.OnCompletionListener callBack);

        void playAudio(final String path,MediaPlayer.OnCompletionListener callBack);

        void finishStudy();

        void destroyRes();

        void finishGame();
    }

    public interface CurrGameSheJiM {

        void getDaqiqiuGameRes(String moduleId,StringCallback stringCallback);

        /**
         * moduleId comes before unitId. Both are Strings, so a swapped call still compiles.
         */
        void studyFinish(String moduleId, String unitId, StringCallback stringCallback);
    }
}
