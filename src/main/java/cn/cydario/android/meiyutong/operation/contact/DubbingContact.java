/*
 * Declares view, model and command interfaces for a dubbing screen. The view can add and remove a
 * VideoView and exposes a DownLoadDialog, a RecyclerView and getIntexData. The model has a single
 * request that reports only through a StringCallback. bindData takes a list of VoiceItem entities.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.entity.VoiceItem;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class DubbingContact {

    public interface DubbingV extends BaseView{

        void getDataError();
        void compoundError();
        void netError();

        void addVideoView(VideoView videoView);
        void removeVideoView();
        String getIntexData();
        Activity getThisActivity();
        DownLoadDialog getDownDialog();
        RecyclerView getRecycler();
    }

    public interface DubbingM{

        /**
         * Keyed by a voice id, not by the module or unit ids that the lesson screens' requests
         * take.
         */
        void getDubMData(String voiceId, StringCallback stringCallback);
    }

    public interface DubbingP{

        void getDubData();
        void initUrl();
        void bindData(List<VoiceItem> voiceItemList);
        void releaseResource();
        void startCompound();
        void completeDub();
        void syntheticVideo();

        void startInputVoice();
    }
}
