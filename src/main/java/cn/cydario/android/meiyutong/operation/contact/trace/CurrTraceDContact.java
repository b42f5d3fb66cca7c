/*
 * Declares the contract for a trace screen. The view supplies the Activity, the module and unit
 * ids, getzimu, a root layout and a BezierView_4. The presenter runs loading, music, videos and
 * finishing. The model fetches resources by unit id and reports a finish with the unit and module
 * ids.
 */
package cn.cydario.android.meiyutong.operation.contact.trace;

import android.app.Activity;
import android.widget.RelativeLayout;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.trace.d.BezierView_4;

import com.zhy.http.okhttp.callback.StringCallback;

public class CurrTraceDContact {
    public interface CurrTraceV extends BaseView{
        Activity getActivity();
        String getMoudleId();
        String getUnitId();
        String getzimu();
        RelativeLayout getRootLayout();
        /**
         * This BezierView_4 comes from the trace.d package, so a view built on another package's
         * class of that name cannot implement this interface.
         */
        BezierView_4 getBezierView_B4();
        void netError();

        void getDataError();

        void updataLessonError();
    }

    public interface CurrTraceP{
        void getTraceDate();

        void setBgMusic(boolean isLoop);

        void playStartVideo();

        void playEndVideo();

        void sendFinish();

        void finishExit();

        void destoryRes();
    }

    public interface CurrTraceM{
        void getTraceRes(String unitId,StringCallback callback);
        void studyFinish(String unitId, String moduleId, StringCallback callback);
    }


}
