/*
 * Declares view, model and command interfaces with the same members as the CurrSentences set, with
 * two differences: the model fetches through mGetWordsDate, and studyWords takes no audio URL.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.player.ripple.ScaleRipple;

import com.zhy.http.okhttp.callback.StringCallback;

public class CurrWordsContact {

    public interface CurrWordsV extends BaseView{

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

    public interface CurrWordsM{

        /**
         * As in the sentences set, unitId comes first and moduleId second; both are Strings, so
         * swapped arguments compile without error.
         */
        void mSendFinish(String unitId,String moduleId,StringCallback stringCallback );
        void mGetWordsDate(String moduleId,StringCallback stringCallback );
    }

    public interface CurrWordsP{

        void finishExit();

        void destroyRes();

        void studyWords();

        void getWordsDate(String url);

        void sendFinish();
    }
}
