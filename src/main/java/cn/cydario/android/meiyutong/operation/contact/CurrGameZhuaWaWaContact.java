/*
 * Declares view, model and command interfaces for another game screen, shaped like the
 * CurrGameYanhua set. Its view side adds a second group of layouts and images (getcl1,
 * getPopImage1) and a getwordname getter. The model's two requests return void and answer only
 * through a StringCallback. Unlike the Yanhua model, the resource request here is keyed by a unit
 * id, not a module id.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.ZhuaWaWaInfo;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

@SuppressWarnings("ALL")
public class CurrGameZhuaWaWaContact {

    public interface CurrGameZhuaWaWaV extends BaseView{

        void getDataError();
        void netError();
        void updataLessonError();

        void toNextGame();

        void setPopBom(View view, int position);
        void seterrorPopBom(View view, int position);

        /**
         * Besides the three image URLs, takes an int orientation whose allowed values this
         * signature does not restrict.
         */
        void setPopImages(String Image1Url, String Image2Url, String Image3Url, int mOrientation);
        String getMoudleId();
        String getUnitId();
        Activity getActivity();
        ConstraintLayout getRootLayout();
        ConstraintLayout[] getcl();
        ImageView[] getPopImage();
        ConstraintLayout[] getcl1();
        ImageView[] getPopImage1();
        boolean isLastGame();
        boolean isFristGame();
         String getwordname();
    }

    public interface CurrGameZhuaWaWaM{

        void getZhuaWaWaResPage(String unitId, StringCallback stringCallback);
        void studyFinish(String moduleId,String unitId,StringCallback stringCallback);
    }

    public interface CurrGameZhuaWaWaP{

        void playAudio(String url, MediaPlayer.OnCompletionListener listener);

        void playStarVideo();

        void nextBall(int ballNum);

        void setBgMusic(boolean isBgMusic);

        /**
         * Takes a list of the nested ZhuaWaWaInfo.ResultBean.ListBean.ToysBean type alongside the
         * ball index, rather than a flat entity list like the Pop list used by the Yanhua game.
         */
        void setBallClick(int ballNum,List<ZhuaWaWaInfo.ResultBean.ListBean.ToysBean> info);

        void getGameData();

        void destroyRes();

        void upResData(JSONObject jsonObject);

        void finishStudy();

        void playAudio(int i,MediaPlayer.OnCompletionListener listener);

        void startGame();

        void finishGame();
    }
}
