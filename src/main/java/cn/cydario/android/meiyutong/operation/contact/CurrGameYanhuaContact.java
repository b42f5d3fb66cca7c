/*
 * Declares three nested interfaces for one game screen. The view side extends BaseView and exposes
 * error hooks, ids, the activity, layouts and arrays of widgets. The model side has two requests
 * that return void and report only through an okhttp-utils StringCallback. The third side is a set
 * of void commands for audio, ball clicks, data loading and game flow. The view's getMoudleId and
 * getUnitId return the two strings that studyFinish takes.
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

@SuppressWarnings("ALL")
public class CurrGameYanhuaContact {

    public interface CurrGameYanhuaV extends BaseView{

        void getDataError();
        void netError();
        void updataLessonError();

        void toNextGame();
        void setPopBom(View view, int position);
        void seterrorPopBom(View view, int position);

        /**
         * Takes exactly three image URLs as separate strings, so a round with any other number of
         * images does not fit this signature.
         */
        void setPopImages(String Image1Url,String Image2Url,String Image3Url);
        FrameLayout getTextFrame();
        void setSubTitle(String mSubTitle);
        String getMoudleId();
        String getUnitId();
        Activity getActivity();
        ConstraintLayout getRootLayout();
        ConstraintLayout[] getcl();
        TextView[] getPopImage();
        ImageView[] gettongImage();
        ImageView[] getxianImage();
        ImageView[] getfireImage();
        boolean isLastGame();
        boolean isFristGame();
    }

    public interface CurrGameYanhuaM{

        void getYanhuaGameRes(String moduleId, StringCallback stringCallback);
        void studyFinish(String moduleId,String unitId,StringCallback stringCallback);
    }

    public interface CurrGameYanhuaP{

        /**
         * The two overloads differ only in the source argument, a URL string or an int. Each takes
         * a MediaPlayer.OnCompletionListener, the standard hook for when playback reaches its end,
         * so work that must follow playback belongs in that listener.
         */
        void playAudio(String url, MediaPlayer.OnCompletionListener listener);

        void playStarVideo();

        void nextBall(int ballNum);

        void setBgMusic(boolean isBgMusic);

        void setBallClick(int ballNum,List<Pop> pops);

        void getYanhuaGameData();

        void destroyRes();

        void upResData(JSONObject jsonObject);

        void finishStudy();

        void playAudio(int i,MediaPlayer.OnCompletionListener listener);

        void startGame();

        void finishGame();
    }
}
