/*
 * Declares view, model and command interfaces for a song screen with recording and compounding
 * steps. The view exposes a DownLoadDialog, a TimeUpVideoView, ids and an Activity, plus error
 * hooks including compoundError. The model's two requests return void and report only through a
 * StringCallback. initDataView and playUrlVideo both take the CurrSong entity.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.entity.CurrSong;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;

import com.zhy.http.okhttp.callback.StringCallback;

public class CurrSongContact {

    public interface CurrSongV extends BaseView{
        void updataLessonError();
        void getDataError();
        void netError();
        void compoundError();
        void finishLesson();
        void hintAfter();
        void showAfter();

        Activity getActivity();
        DownLoadDialog getDownDialog();
        String getUnitId();
        String getModelId();
        TimeUpVideoView getTimeVideoView();
    }

    public interface CurrSongM{

        void getResPage(String moduleId, StringCallback stringCallback);
        void finishMStudy(String moduleId,String unitId,StringCallback stringCallback);
    }

    public interface CurrSongP{

        void getNetDataRes();

        void initDataView(CurrSong currSong);

        void startRecord();

        void playUrlVideo(CurrSong currSong);

        /**
         * startInputVoice, startCompound and afterCompound each take an int index, while
         * rerecoding takes none; no signature bounds the index.
         */
        void startInputVoice(int i);

        void startCompound(int i);

        void afterCompound(int i);

        void rerecoding();

        void destoryRes();

        void finishStudy();
    }
}
