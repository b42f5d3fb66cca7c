/*
 * Declares the contracts for a choice game on a ConstraintLayout. CurrGameSkyV extends BaseView
 * and exposes parallel ImageView, RelativeLayout and TextView arrays, the ids and a word name, and
 * accepts four choice Strings. CurrGameSkyP works on nested SkyInfo entries and plays audio by
 * index or by path. CurrGameSkyM fetches by unit id and posts completion with module and unit ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.SkyInfo;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class CurrGameSkyContact {

    public interface CurrGameSkyV extends BaseView {

        void getDataError();

        void updataLessonError();

        boolean isFristGame();

        boolean isLastGame();

        void netError();

        Activity getActivity();

        ImageView[] getimage();

        RelativeLayout[] getrl();

        ConstraintLayout getRootLayout();

        String getUnitId();

        String getMoudleId();

        void toNextGame();

        TextView[] getword();

        String getwordname();

        /**
         * Takes a RelativeLayout, a type String, one nested SkyInfo ListBean entry and an int.
         * Compared with the KaiHuoChe contract's setPopBom, it has no ArrayList of ImageViews but
         * adds the trailing int.
         */
        void setPopBom(RelativeLayout correct,String type,SkyInfo.ResultBean.ListBean lists,int whr);

        /**
         * Takes exactly four choice Strings as separate parameters, a count fixed by the
         * signature.
         */
        void setwaitToChoose(String choice1,String choice2,String choice3,String choice4);
    }

    public interface CurrGameSkyP {

        void getGameData();

        void upResData(JSONObject json);

        void setBgMusic(boolean play);

        void playStarVideo();

        void startGame();

        /**
         * Takes an index, the list of WaitToChooseBean candidates and the ListBean entry they
         * belong to.
         */
        void setBallClick(int i, List<SkyInfo.ResultBean.ListBean.WaitToChooseBean> wor, SkyInfo.ResultBean.ListBean listBean);

        void nextBall(int position);

        void playAudio(int position,MediaPlayer.OnCompletionListener callBack);

        void playAudio(final String path,MediaPlayer.OnCompletionListener callBack);

        void finishStudy();

        void destroyRes();

        void finishGame();
    }

    public interface CurrGameSkyM {

        /**
         * Keyed by unitId, not by a module id. The reply reaches the caller through the
         * StringCallback.
         */
        void getSkyResPage(String unitId,StringCallback stringCallback);

        /**
         * moduleId and unitId are both Strings, so swapping them compiles silently.
         */
        void studyFinish(String moduleId, String unitId, StringCallback stringCallback);
    }

}
