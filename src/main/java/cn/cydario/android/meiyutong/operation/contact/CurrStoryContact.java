/*
 * Declares view, model and command interfaces for a story screen with a download step keyed by
 * Role. Beside the usual StringCallback requests, the model has getZipMPage, which takes a URL and
 * an okhttp-utils FileCallBack; none of its three requests returns a value. On failure, the view's
 * downLoadError receives the module id and both paths. isDownRes is the one command that returns a
 * result.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.entity.Role;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

public class CurrStoryContact {

    public interface CurrStoryV extends BaseView{
        void updataLessonError();
        void getDataError();
        void netError();
        /**
         * Receives the module id, the partial download path and the finished path, so the view knows
         * exactly which item failed.
         */
        void downLoadError(String moduleId, String partialPath,String finishedPath);
        void compoundError();
        void cloudFinish();
        void setSubTitle(String title);
        void showAfter();
        void showStart();
        void hintSubTitle();
        void hintAllView();
        Activity getActivity();
        RecyclerView getRoleRecy();
        DownLoadDialog getDownDialog();
        String getPlayUrl();
        TimeUpVideoView getVideoView();
        String getUnitId();
        String getModuleId();
    }

    public interface CurrStoryM{

        void getDataByNet(String moduleId, StringCallback stringCallback);
        /**
         * Delivers a file through FileCallBack, which in okhttp-utils reports download progress
         * and then the finished File, instead of a string response.
         */
        void getZipMPage(String url, FileCallBack fileCallBack);
        void finishMStudy(String moduleId,String unitId,StringCallback stringCallback);
    }

    public interface CurrStoryP{

        void getStoryData();
        /**
         * Takes a Role, so a download is requested per role rather than once for the whole story.
         */
        void downLoadRes(Role role);
        void initVideoView();
        void initMediaPlay();
        void startPlay();
        void destoryRes();
        void initPath();
        void bindRoles();
        void readlyVoice();
        boolean isDownRes(String url);
        void afterCompound(int i);
        void startInputVoice(int i);
        void startCompound(int i);
        void rerecoding();

        void finishStudy();
    }
}
