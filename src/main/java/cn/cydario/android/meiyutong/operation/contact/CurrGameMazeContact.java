/*
 * Declares the contracts for a maze game screen. CurrGameMazeV extends BaseView and hands out a
 * TimeUpVideoView, a RecyclerView, the Activity, the unit and module ids and the first and last
 * flags. CurrGameMazeP takes a fastjson JSONObject in upZipRes. CurrGameMazeM fetches by module id
 * and posts completion with both ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

public class CurrGameMazeContact {

    public interface CurrGameMazeV extends BaseView {

        void getDataError();

        void updataLessonError();

        boolean isFristGame();

        boolean isLastGame();

        void netError();

        TimeUpVideoView getTimeVideo();

        Activity getActivity();

        String getUnitId();

        String getMoudleId();

        RecyclerView getViewRecycler();

        void toNextGame();
    }

    public interface CurrGameMazeP {

        void getMazeGameData();

        /**
         * Receives an already parsed JSONObject, so the String from the StringCallback must be
         * converted before it is handed here.
         */
        void upZipRes(JSONObject json);

        void startPlayGame();

        void playStarVideo();

        void destroyRes();

        void finishStudy();

    }

    public interface CurrGameMazeM {

        /**
         * Only the module id is sent. The reply reaches the caller through the StringCallback.
         */
        void getMazeGameRes(String moduleId, StringCallback stringCallback);

        /**
         * moduleId and unitId are both Strings, so a swapped call still compiles.
         */
        void studyFinish(String moduleId, String unitId, StringCallback stringCallback);
    }
}
