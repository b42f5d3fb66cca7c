/*
 * Declares view, model and command interfaces around a sentences fetch and a finish request. The
 * view supplies a play URL, a TimeUpVideoView, a ScaleRipple, both ids and an Activity through
 * getVContext. The model's two requests return void and answer only through a StringCallback.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.player.ripple.ScaleRipple;

import com.zhy.http.okhttp.callback.StringCallback;

public class CurrSentencesContact {

    public interface CurrSentencesV extends BaseView{

        void netError();
        void getDataError();
        void updataLessonError();

        String getPlayUrl();
        TimeUpVideoView getTimeVideo();
        ScaleRipple getScaleRipple();
        String getMoudleId();
        String getUnitId();
        Activity getVContext();
    }

    public interface CurrSentencesM{

        /**
         * Takes unitId before moduleId, the reverse of studyFinish and finishLesson elsewhere in
         * this package; both are Strings, so swapped arguments still compile.
         */
        void mSendFinish(String unitId,String moduleId,StringCallback stringCallback );
        void mGetSentencesDate(String moduleId,StringCallback stringCallback );
    }

    public interface CurrSentencesP{

        void finishExit();

        void destroyRes();

        void studyWords(String wordAudioUrl);

        void getWordsDate(String url);

        void sendFinish();
    }
}
