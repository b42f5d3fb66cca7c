/*
 * Declares view, model and command interfaces for a screen built from a unit's LessonModule list.
 * The model has one resource-page request per module kind, plus getZipMPage, which downloads
 * through an okhttp-utils FileCallBack. Every request returns void, so results come back only
 * through the callbacks. The command side has a no-argument get method for most of these kinds.
 * Its only member that returns a value is isDownRes, and failed downloads go to the view's
 * downLoadError with a module id and two paths.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.support.v7.widget.RecyclerView;

import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.entity.LessonModule;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

@SuppressWarnings("ALL")
public class LessonModuleContact {

    public interface LessonModuleV extends BaseView{

        void getDataError();
        void netError();
        /**
         * Receives the module id, the partial path and the finished path of the failed download.
         */
        void downLoadError(String moduleId,String partialPath,String finishedPath);
        DownLoadDialog getDownDialog();
        String getTitleData();
        String getUnitId();
        String getLessonLevel();

        void setS1LessonBg();
        void setMestonLessonBg();

        RecyclerView getRecycler();

        void  setTitle(String title);
        void  setPonit(String ponit);

        BaseActivity getVContext();
    }

    /**
     * One resource-page request per module kind. All share the (id, StringCallback) shape, so a
     * new kind should follow the same pattern.
     */
    public interface LessonModuleM{

        /**
         * Takes a unit id, as do getZiRanPinDuResPage and getTraceResPage. Most other resource
         * requests take a module id, and getCutTheCardResPage takes a lesson id. All are Strings,
         * so the parameter name is the only guide to which id to pass.
         */
        void getUnitMData(String unitId, StringCallback stringCallback);

        void getReviewResPage(String moduleId,StringCallback stringCallback);

        void getYanhuaGameResPage(String moduleId,StringCallback stringCallback);

        void getSongResPage(String moduleId,StringCallback stringCallback);

        void getZiRanPinDuResPage(String unitId,StringCallback stringCallback);

        void getStoryResPage(String moduleId,StringCallback stringCallback);

        void getToulanGameResPage(String moduleId,StringCallback stringCallback);

        void getTraceResPage(String unitId,StringCallback stringCallback);

        void getPopGameResPage(String moduleId,StringCallback stringCallback);

        void getMazeGameResPage(String moduleId,StringCallback stringCallback);

        void getAppleGameResPage(String moduleId,StringCallback stringCallback);

        void getDaqiqiuGameResPage(String moduleId,StringCallback stringCallback);

        void getSentencesResPage(String moduleId,StringCallback stringCallback);

        void getWordsResPage(String moduleId,StringCallback stringCallback);

        void getPintuGameResPage(String moduleId,StringCallback stringCallback);

        void getCardGameResPage(String moduleId,StringCallback stringCallback);

        void getCutTheCardResPage(String lessonId,StringCallback stringCallback);

        /**
         * This is the one request that takes a URL and a FileCallBack instead of an id and a
         * StringCallback, so its result is a downloaded file.
         */
        void getZipMPage(String url, FileCallBack mCallBack);
    }

    public interface LessonModuleP{

        void judgModule();

        void startToLevel();

        void getUnitData();

        void bindUnitData(JSONObject jsonObject, List<LessonModule> unitBeanList);

        void setScrollListener(RecyclerView mRecycler);

        void startToS1();

        void startToS2();

        void startToMestion();

        void getReviewDataRes();

        void getSentenceDataRes();

        void getSongDataRes();

        void getStoryDataRes();

        void getZiRanPinDuResPage();

        void getTraceDataRes();

        void getGameDataRes();

        void getWordDataRes();

        void getPintuGameData();

        void getCardGameData();

        void getPopGameData();

        void getMazeGameData();

        void getAppleGameData();

        void getDaqiqiuGameData();

        void getToulanGameData();

        void getYanhuaGameData();

        void getZipPage(String url);

        boolean isDownRes(String url);

        /**
         * toStudyContext is the only navigation command here that takes an argument, a studyDirect
         * string; startToLevel, startToS1, startToS2 and startToMestion take none.
         */
        void toStudyContext(String studyDirect );

        void getVoicePremission();
    }
}
