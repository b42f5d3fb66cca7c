/*
 * Declares the contracts for a card game screen. CurrGameCardV extends BaseView and hands out a
 * TimeUpVideoView, a RecyclerView, a RelativeLayout and a ScaleRipple, together with the unit and
 * module ids and the first and last flags. CurrGameCardP takes a fastjson JSONObject in upZipRes.
 * CurrGameCardM fetches by module id and posts completion with both ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.player.ripple.ScaleRipple;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

public class CurrGameCardContact {

    public interface CurrGameCardV extends BaseView {

        void getDataError();

        void updataLessonError();

        boolean isFristGame();

        boolean isLastGame();

        void netError();

        Activity getActivity();

        TimeUpVideoView getTimeVideo();

        RecyclerView getRecyCard();

        RelativeLayout getRelatView();

        ScaleRipple getScaleRipple();

        void toNextGame();

        String getUnitId();

        String getMoudleId();
    }

    public interface CurrGameCardP {

        void getGameData();

        /**
         * Receives a parsed fastjson JSONObject rather than the raw String a StringCallback
         * delivers, so the response text has to be parsed before this call.
         */
        void upZipRes(JSONObject json);

        void setBgMusic(boolean play);

        void playStarVideo();

        void studyCard();

        void playCardAnim();

        void finishStudy();

        void destroyRes();
    }

    public interface CurrGameCardM {

        void getMData(String moduleId,StringCallback stringCallback);

        /**
         * moduleId and unitId are both Strings, so a call with them swapped compiles silently.
         */
        void studyFinish(String moduleId, String unitId, StringCallback stringCallback);
    }

}
