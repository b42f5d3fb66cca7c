/*
 * Runs a lesson's module screen. It loads the unit's modules into a horizontal RecyclerView. When
 * an enabled item is tapped, it checks the microphone and storage permissions, picks a handler by
 * lesson level and module name, fetches that module's resource page and, when a zip package is
 * needed, downloads it. It then opens the matching study Activity behind a cloud-jump animation.
 * The tapped index is kept in position, and every later step looks the item up again through
 * adapter.getData().get(position), so bindUnitData must have built the adapter before any click
 * path runs. The handlers pass state through the foldePath, loadFilePath, finishFilePath, gameStr
 * and wordName fields, which must be set before isDownRes, getZipPage or toStudyContext read them.
 * Each entry point and network callback first tests isViewAttached, so a detached view ends the
 * chain quietly.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LessonModule;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUtil;
import cn.cydario.android.meiyutong.assistant.system.AndroidPremission;
import cn.cydario.android.meiyutong.assistant.system.OnPermissionResultListener;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.activity.Curr1SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr2SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr3SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr4SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr5SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr6SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameAppleActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameCardActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameCutCardActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameMazeActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGamePintuActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGamePopActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameSheJiActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameToulanActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameYanHuaActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrSentencesActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrSongActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrStoryActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrWordsActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceAActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceBActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceCActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceDActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceEActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceFActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceGActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceHActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceIActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceJActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceKActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceLActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceMActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceNActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceOActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTracePActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceQActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceRActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceSActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceTActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceUActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceVActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceWActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceXActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceYActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceZActivity;
import cn.cydario.android.meiyutong.operation.adapter.LessonContentAdapter;
import cn.cydario.android.meiyutong.operation.contact.LessonModuleContact;
import cn.cydario.android.meiyutong.operation.model.LessonModuleModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Presenter for the lesson-module screen. It implements the contract's presenter interface and is
 * also the adapter's item-click listener, which is how a tap reaches onItemClick.
 */
public class LessonModulePresenter extends BasePresenter<LessonModuleContact.LessonModuleV>
        implements LessonModuleContact.LessonModuleP, BaseQuickAdapter.OnItemClickListener {

    /**
     * Source of every network request made here; results come back only through the callbacks
     * passed to it, never as return values.
     */
    private LessonModuleModel model;
    /**
     * Created by bindUnitData and null until a unit load succeeds with a non-null list; every
     * click-path method reads adapter.getData(), so they all rely on that load having happened
     * first.
     */
    private LessonContentAdapter adapter;
    /**
     * Taken from the RecyclerView after ShowRecyclerView has configured it; the scroll listener
     * reads it to find the visible range and does nothing while it is null.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Index of the last tapped enabled item, stored by onItemClick before the permission chain
     * starts; later steps, including network callbacks, read the item back from this index rather
     * than receiving it as an argument.
     */
    private int position;
    /**
     * Folder of the module currently being prepared, for example FileUrl.LESSON + "12/" for a
     * plain module or FileUrl.LESSON + "12/cardGame/" for a game; toStudyContext also compares it
     * to pick the game Activity.
     */
    private String foldePath;
    /**
     * Path the package is written to while downloading, foldePath + FileUrl.LESSON_ZIP_NF; it
     * turns into finishFilePath only through the rename in getZipPage.
     */
    private String loadFilePath;
    /**
     * Path whose existence marks the package as fully downloaded, foldePath + FileUrl.LESSON_ZIP;
     * isDownRes returns false when it exists, so the download is skipped.
     */
    private String finishFilePath;
    /**
     * Comma-separated game data from the unit reply, stored only for lesson levels "3" and "4";
     * its first part selects the game and the whole string is handed to the game Activity.
     */
    private String gameStr;
    /**
     * Word name from the level-1 Games reply, appended to the extra for the card-cutting Activity.
     */
    private String wordName;


    /**
     * Keeps only the model; the view is not passed in here, which is why each method checks
     * isViewAttached() before it calls getMvpView().
     */
    public LessonModulePresenter(LessonModuleModel model) {
        this.model = model;
    }

    /**
     * Starts the screen by asking the model for the unit named by the view's unit id. A transport
     * failure goes to netError. A reply that Json2Obj.isSuccessful rejects goes to getDataError,
     * so the user gets different feedback for a network failure and a refused reply. An accepted
     * reply is parsed into LessonModule items and bound.
     */
    @Override
    public void getUnitData() {
        if (!isViewAttached()) {
            return;
        }
        // The unit id is read from the view at call time, so a repeated call follows whatever unit
        // the screen currently shows.
        model.getUnitMData(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The reply can arrive after the screen has gone; returning here keeps
                // getMvpView() from being used on a detached view.
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // isSuccessful gives the parsed object for an accepted reply and null otherwise;
                // the same test guards every reply handled in this class.
                JSONObject jsonObject = Json2Obj.isSuccessful(response);
                if (jsonObject == null) {
                    getMvpView().getDataError();
                } else {
                    // The parsed object is passed along with the list because bindUnitData still
                    // reads the point value and the game list from it.
                    bindUnitData(jsonObject, Json2Obj.getLessonModelList(jsonObject));
                }
            }
        });
    }

    /**
     * Builds the list UI from a parsed unit: title and point first, then a background and item
     * layout chosen by level, then the RecyclerView wiring. A null list returns before any change,
     * leaving adapter null, so no item can be tapped and no click-path method can run. The level
     * string is compared with equals, so the view must supply a non-null level.
     */
    @Override
    public void bindUnitData(JSONObject jsonObject, List<LessonModule> dataList) {
        if (!isViewAttached()) {
            return;
        }
        if (dataList == null) {
            return;
        }
        // Point value read from the same reply and passed to setPonit as is.
        String point = Json2Obj.getPonit(jsonObject);
        getMvpView().setTitle(getMvpView().getTitleData());
        getMvpView().setPonit(point);
        // Levels "3" and "4" share the item_lesson_s1_module layout and the S1 background, and
        // only they store gameStr. getGameDataRes is reached only from startToS1 and startToS2,
        // which judgModule runs for exactly these two levels, so gameStr has been assigned
        // whenever it is read.
        if (getMvpView().getLessonLevel().equals("3")) {
            getMvpView().setS1LessonBg();
            gameStr = Json2Obj.getGameList(jsonObject);
            adapter = new LessonContentAdapter(R.layout.item_lesson_s1_module, dataList, getMvpView().getLessonLevel());
        } else if (getMvpView().getLessonLevel().equals("4")) {
            getMvpView().setS1LessonBg();
            gameStr = Json2Obj.getGameList(jsonObject);
            adapter = new LessonContentAdapter(R.layout.item_lesson_s1_module, dataList, getMvpView().getLessonLevel());
        } else {
            // Every other level, "1" and "2" included, uses the item_lesson_module layout and
            // leaves gameStr unchanged.
            getMvpView().setMestonLessonBg();
            adapter = new LessonContentAdapter(R.layout.item_lesson_module, dataList, getMvpView().getLessonLevel());
        }
        RecyclerView recyclerView = getMvpView().getRecycler();
        // ShowRecyclerView attaches the adapter with a horizontal orientation; the cast below
        // depends on the manager it installs being a LinearLayoutManager.
        ShowRecyclerView.setRecyclerView(recyclerView, ShowRecyclerView.HORIZONTAL, -1, true, adapter);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The presenter is the click handler, so a tap arrives in onItemClick with this adapter
        // and the item index.
        adapter.setOnItemClickListener(this);
        // Each call adds a new listener to the RecyclerView, so binding the same RecyclerView
        // twice would leave two listeners restarting the animation.
        setScrollListener(recyclerView);
    }

    /**
     * Keeps the adapter's marked item pulsing. On every scroll event, if the index the adapter
     * reports lies inside the visible range, its animation view gets the looping zoom animation
     * again. For example, with items 2 to 5 on screen and getViewIndex() returning 4 the animation
     * restarts, while with index 7 nothing happens.
     */
    @Override
    public void setScrollListener(RecyclerView recyclerView) {

        if (!isViewAttached()) {
            return;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isViewAttached()) {
                    return;
                }
                // The listener reads the field rather than capturing a manager, so it skips its
                // work in any scroll event while no manager has been stored.
                if (layoutManager == null) {
                    return;
                }

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int index = adapter.getViewIndex();
                if (index >= firstVisibleItemPosition && index <= lastVisibleItemPosition) {
                    // getAnimView can return null when the adapter holds no view for the marked
                    // item; in that case nothing is animated.
                    View viewByPosition = adapter.getAnimView();
                    if (viewByPosition == null) {
                        return;
                    } else {
                        // Clears the animation already running so the zoom restarts from its first
                        // frame instead of carrying on the earlier one.
                        if (viewByPosition.getAnimation() != null) {
                            viewByPosition.clearAnimation();
                        }
                        // This runs for every scroll callback while the item is visible, so a long
                        // scroll restarts the loop many times; the animation is loaded with the
                        // application context.
                        viewByPosition.startAnimation(AnimationUtils.loadAnimation(AppApplication.mAppContext, R.anim.zoom_loop_repeat));
                    }
                }
            }
        });
    }

    /**
     * Entry point of the click path. Only an item whose getIsLock() equals "1" goes on; any other
     * value ends the tap with no feedback. The index is stored before the permission chain because
     * every later step, some of them inside callbacks, reads it back from the field.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (!isViewAttached()) {
            return;
        }
        // The adapter passed in is the LessonContentAdapter built in bindUnitData, so its data
        // items are LessonModule objects.
        LessonModule item = (LessonModule) adapter.getData().get(position);
        if (!item.getIsLock().equals("1")) {
            return;
        }
        this.position = position;
        getVoicePremission();
    }

    /**
     * Requires the microphone permission first and the storage permission second, and calls
     * judgModule only once both are held. Four paths reach judgModule: both already granted,
     * microphone held with storage granted on request, microphone granted on request with storage
     * already held, and both granted on request. A rejection at either step shows a centred toast
     * for that permission and ends the tap.
     */
    @Override
    public void getVoicePremission() {
        if (!isViewAttached()) {
            return;
        }
        // Microphone is tested before storage; the storage test and request are repeated inside
        // the microphone callback so the same order holds when the microphone is granted late.
        if (EasyPermissions.hasPermissions(getMvpView().getVContext(), AndroidPremission.PERMISSIONS_MICROPHONE)) {
            if (EasyPermissions.hasPermissions(getMvpView().getVContext(), AndroidPremission.PERMISSIONS_STORAGE)) {
                judgModule();
            } else {
                // Only storage is missing here, so only storage is requested and its grant goes
                // straight to judgModule.
                AndroidPremission.requestPermissions(getMvpView().getVContext(), getMvpView().getVContext().getString(R.string.get_storage_pression), AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                    @Override
                    public void onPermit() {
                        judgModule();
                    }

                    @Override
                    public void onReject() {
                        ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_storage_error));
                    }
                });
            }
        } else {
            // Microphone missing: it is requested first, and the storage step follows only inside
            // its grant callback.
            AndroidPremission.requestPermissions(getMvpView().getVContext(), getMvpView().getVContext().getString(R.string.voice_voice_pression), AndroidPremission.PERMISSIONS_MICROPHONE, new OnPermissionResultListener() {
                @Override
                public void onPermit() {
                    // Storage is tested again after the microphone grant because it may already be
                    // held, in which case no second prompt appears.
                    if (EasyPermissions.hasPermissions(getMvpView().getVContext(), AndroidPremission.PERMISSIONS_STORAGE)) {
                        judgModule();
                    } else {
                        AndroidPremission.requestPermissions(getMvpView().getVContext(), getMvpView().getVContext().getString(R.string.get_storage_pression), AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                            @Override
                            public void onPermit() {
                                judgModule();
                            }

                            @Override
                            public void onReject() {
                                ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_storage_error));
                            }
                        });
                    }
                }

                @Override
                public void onReject() {
                    // Rejecting the microphone ends the tap before storage is ever asked for.
                    ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_voice_error));
                }
            });
        }
    }

    /**
     * Dispatches by numeric lesson level. Level 1 goes to startToLevel, 2 to startToMestion
     * followed by a gift toast, 3 to startToS1 and 4 to startToS2. Any other number does nothing,
     * and a level string that is not an integer makes parseInt throw NumberFormatException.
     */
    @Override
    public void judgModule() {
        if (!isViewAttached()) {
            return;
        }
        int lessonLevel = Integer.parseInt(getMvpView().getLessonLevel());
        switch (lessonLevel) {
            case 1:
                startToLevel();
                break;
            case 2:
                startToMestion();
                // The toast is shown after startToMestion returns, on every level-2 tap that
                // reaches here.
                ShowToast.showImgCenter(AppApplication.mAppContext.getString(R.string.hopeful), R.drawable.gift);
                break;
            case 3:
                startToS1();
                break;
            case 4:
                startToS2();
                break;
        }
    }

    /**
     * Level-3 dispatch by module name, matched exactly and case-sensitively. Songs, Words, Story,
     * Games and Review each start their resource step, and any other name, Sentence included, does
     * nothing. Putting the constant first keeps a null module name from throwing.
     */
    @Override
    public void startToS1() {
        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        if ("Songs".equals(item.getModuleName())) {
            getSongDataRes();
        } else if ("Words".equals(item.getModuleName())) {
            getWordDataRes();
        } else if ("Story".equals(item.getModuleName())) {
            getStoryDataRes();
        } else if ("Games".equals(item.getModuleName())) {
            getGameDataRes();
        } else if ("Review".equals(item.getModuleName())) {
            getReviewDataRes();
        }
    }

    /**
     * Level-4 dispatch: the same names as startToS1 plus Sentence, which goes to
     * getSentenceDataRes. An unmatched name does nothing.
     */
    @Override
    public void startToS2() {

        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        if ("Songs".equals(item.getModuleName())) {
            getSongDataRes();
        } else if ("Words".equals(item.getModuleName())) {
            getWordDataRes();
        } else if ("Sentence".equals(item.getModuleName())) {
            getSentenceDataRes();
        } else if ("Story".equals(item.getModuleName())) {
            getStoryDataRes();
        } else if ("Games".equals(item.getModuleName())) {
            getGameDataRes();
        } else if ("Review".equals(item.getModuleName())) {
            getReviewDataRes();
        }
    }

    /**
     * Level-2 handler; after its attach check it takes no action, and judgModule shows the level-2
     * toast itself.
     */
    @Override
    public void startToMestion() {

        if (!isViewAttached()) {
            return;
        }

    }

    /**
     * Level-1 dispatch. Letter and Words both fetch through getWordDataRes, and toStudyContext
     * later tells them apart by module name. Trace goes to getTraceDataRes and Games to
     * getZiRanPinDuResPage, whose bare-folder path leads to the card-cutting game. Unmatched names
     * do nothing.
     */
    @Override
    public void startToLevel() {

        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        if ("Letter".equals(item.getModuleName())) {
            getWordDataRes();
        } else if ("Words".equals(item.getModuleName())) {
            getWordDataRes();
        } else if ("Trace".equals(item.getModuleName())) {
            getTraceDataRes();
        } else if ("Games".equals(item.getModuleName())) {
            getZiRanPinDuResPage();
        }
    }

    /**
     * Final step of every click path. It plays the cloud-jump animation and, at the animation's
     * pause callback, starts the Activity chosen by module name with a comma-joined string under
     * the extra key "idData". The string always begins with the unit id and the module id. For
     * unit "7", module "12" and url "a.mp4", the Words branch sends "7,12,a.mp4". url is null only
     * when a download-checking path (Songs, Review, games) calls in, and none of those branches
     * append url.
     */
    @Override
    public void toStudyContext(String url) {

        if (!isViewAttached()) {
            return;
        }
        // Read once, before the animation, and captured by the callback, so the launch uses the
        // item at position when this method was called.
        LessonModule lessonModule = adapter.getData().get(position);
        // Nothing is started until the animation reaches jumpPause; this method returns as soon as
        // the animation has been started.
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(getMvpView().getVContext(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                // The view can detach while the animation plays; this check stops a launch for a
                // screen that is gone.
                if (!isViewAttached()) {
                    return;
                }
                if ("Letter".equals(lessonModule.getModuleName())) {
                    // Letter opens the same Activity as Words, with the playUrl from
                    // getWordDataRes as the third part.
                    ActivityStart.startTo(getMvpView().getVContext(), CurrWordsActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                } else if ("Trace".equals(lessonModule.getModuleName())) {
                    // url holds "videoUrl,wordName"; the second part picks the trace screen
                    if (TextChoose.splitByComma(url)[1].equals("A")) {
                        // Only single letters A to Z are matched. For "v.mp4,C" index 1 is "C",
                        // and CurrTraceCActivity opens with extra "7,12,v.mp4,C". Index 1 holds
                        // the word name only when videoUrl itself has no comma, and a second part
                        // outside A to Z opens nothing.
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceAActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("B")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceBActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("C")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceCActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("D")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceDActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("E")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceEActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("F")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceFActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("G")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceGActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("H")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceHActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("I")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceIActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("J")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceJActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("K")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceKActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("L")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceLActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("M")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceMActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("N")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceNActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("O")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceOActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("P")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTracePActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("Q")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceQActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("R")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceRActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("S")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceSActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("T")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceTActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("U")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceUActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("V")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceVActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("W")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceWActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("X")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceXActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("Y")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceYActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    } else if (TextChoose.splitByComma(url)[1].equals("Z")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrTraceZActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                    }

                } else if ("Songs".equals(lessonModule.getModuleName())) {
                    // Songs is the only branch that sends just the two ids; url is null on both
                    // paths that lead here.
                    ActivityStart.startTo(getMvpView().getVContext(), CurrSongActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId());
                } else if ("Words".equals(lessonModule.getModuleName())) {
                    // The playUrl that getWordDataRes fetched becomes the third part of the extra.
                    ActivityStart.startTo(getMvpView().getVContext(), CurrWordsActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                } else if ("Sentence".equals(lessonModule.getModuleName())) {
                    // Sentence and Story follow the Words pattern, each with the playUrl fetched
                    // for its own module.
                    ActivityStart.startTo(getMvpView().getVContext(), CurrSentencesActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                } else if ("Story".equals(lessonModule.getModuleName())) {
                    ActivityStart.startTo(getMvpView().getVContext(), CurrStoryActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + url);
                } else if ("Games".equals(lessonModule.getModuleName())) {
                    // The game is chosen from foldePath, which the game step set to the module
                    // folder plus that game's sub-folder. The field is read when jumpPause runs,
                    // so it must still hold that path then. Every game branch appends the whole
                    // gameStr.
                    if (foldePath.equals(FileUrl.LESSON + lessonModule.getModuleId() + "/cardGame/")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrGameCardActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + gameStr);
                    } else if (foldePath.equals(FileUrl.LESSON + lessonModule.getModuleId() + "/mazeGame/")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrGameMazeActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + gameStr);
                    } else if (foldePath.equals(FileUrl.LESSON + lessonModule.getModuleId() + "/popGame/")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrGamePopActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + gameStr);
                    } else if (foldePath.equals(FileUrl.LESSON + lessonModule.getModuleId() + "/toulanGame/")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrGameToulanActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + gameStr);
                    } else if (foldePath.equals(FileUrl.LESSON + lessonModule.getModuleId() + "/appleGame/")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrGameAppleActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + gameStr);
                    } else if (foldePath.equals(FileUrl.LESSON + lessonModule.getModuleId() + "/pintuGame/")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrGamePintuActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + gameStr);
                    } else if (foldePath.equals(FileUrl.LESSON + lessonModule.getModuleId() + "/yanhuaGame/")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrGameYanHuaActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + gameStr);
                    } else if (foldePath.equals(FileUrl.LESSON + lessonModule.getModuleId() + "/daqiqiuGame/")) {
                        ActivityStart.startTo(getMvpView().getVContext(), CurrGameSheJiActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + gameStr);
                    } else if (foldePath.equals(FileUrl.LESSON + lessonModule.getModuleId() + "/")) {
                        // The bare module folder comes from getZiRanPinDuResPage on the level-1
                        // Games path. This branch appends wordName and a fixed Chinese tag instead
                        // of gameStr, and a foldePath matching none of the tested paths launches
                        // nothing.
                        ActivityStart.startTo(getMvpView().getVContext(), CurrGameCutCardActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + wordName + "," + "切卡片");
                    }
                } else if ("Review".equals(lessonModule.getModuleName())) {
                    // isSpecial must hold an integer, since parseInt throws on anything else.
                    // Values 1, 4 and 5 open CurrReviewActivity, 2, 3, 6, 7, 8 and 9 open the
                    // numbered review screens as listed, and other numbers open nothing. The value
                    // itself is the third part of the extra, for example "7,12,6" for
                    // Curr4SReviewActivity.
                    String reviewType = lessonModule.getIsSpecial();
                    Log.e("sssssss", reviewType);
                    switch (Integer.parseInt(reviewType)) {
                        case 1:
                            ActivityStart.startTo(getMvpView().getVContext(), CurrReviewActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + reviewType);
                            break;
                        case 2:
                            ActivityStart.startTo(getMvpView().getVContext(), Curr1SReviewActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + reviewType);
                            break;
                        case 3:
                            ActivityStart.startTo(getMvpView().getVContext(), Curr2SReviewActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + reviewType);
                            break;
                        case 4:
                            ActivityStart.startTo(getMvpView().getVContext(), CurrReviewActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + reviewType);
                            break;
                        case 5:
                            ActivityStart.startTo(getMvpView().getVContext(), CurrReviewActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + reviewType);
                            break;
                        case 6:
                            ActivityStart.startTo(getMvpView().getVContext(), Curr4SReviewActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + reviewType);
                            break;
                        case 7:
                            ActivityStart.startTo(getMvpView().getVContext(), Curr3SReviewActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + reviewType);
                            break;
                        case 8:
                            ActivityStart.startTo(getMvpView().getVContext(), Curr5SReviewActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + reviewType);
                            break;
                        case 9:
                            ActivityStart.startTo(getMvpView().getVContext(), Curr6SReviewActivity.class, "idData", getMvpView().getUnitId() + "," + lessonModule.getModuleId() + "," + reviewType);
                            break;
                    }
                }
            }
        });
        // Starts the animation; the launch happens later, in jumpPause.
        cloudsJumpAnim.startCloudsJump();
    }

    /**
     * Level-1 Trace step. It sets the module's path fields, requests the trace page by the unit id
     * rather than the module id, and passes "videoUrl,wordName" from the result to toStudyContext.
     * No disk check or download runs on this path.
     */
    @Override
    public void getTraceDataRes() {

        if (!isViewAttached()) {
            return;
        }

        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;


        model.getTraceResPage(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("fsfsdfsfa", response);
                if (!isViewAttached()) {
                    return;
                }
                JSONObject object = Json2Obj.isSuccessful(response);
                if (object == null) {
                    getMvpView().getDataError();
                } else {
                    // Both values come from the "result" object and are joined with a comma;
                    // toStudyContext splits them again to choose the trace Activity.
                    toStudyContext(object.getJSONObject("result").getString("videoUrl") + "," + object.getJSONObject("result").getString("wordName"));
                }
            }
        });
    }

    /**
     * Level-1 Games step. It points the path fields at the bare module folder, requests the page
     * by unit id and stores wordName. It then downloads the unit package or, when the package is
     * already on disk, goes straight to toStudyContext. The bare folder left in foldePath is what
     * toStudyContext matches to open the card-cutting game.
     */
    @Override
    public void getZiRanPinDuResPage() {

        if (!isViewAttached()) {
            return;
        }

        // item is captured by the callback, so the download check uses the module that was tapped
        // when the request started.
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;


        model.getZiRanPinDuResPage(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject object = Json2Obj.isSuccessful(response);
                if (object == null) {
                    getMvpView().getDataError();
                } else {
                    // Stored before any download so it is set when toStudyContext runs, whether
                    // directly or after getZipPage finishes.
                    wordName = object.getJSONObject("result").getString("wordName");
                    // isDownRes also deletes a leftover partial file, so a download that stopped
                    // part-way starts again from the beginning.
                    if (isDownRes(item.getModuleId())) {
                        getZipPage(object.getJSONObject("result").getString("unitPackage"));
                    } else {
                        toStudyContext(null);
                    }


                }
            }
        });
    }

    /**
     * Unlike the Words, Sentence and Story steps, this one checks the disk first. If the finished
     * package exists, no request is made and toStudyContext runs at once. Otherwise it requests
     * the song page by module id and downloads the unitPackage that Json2Obj.getCurrSong extracts.
     */
    @Override
    public void getSongDataRes() {
        if (!isViewAttached()) {
            return;
        }

        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;
        if (isDownRes(item.getModuleId())) {
            model.getSongResPage(item.getModuleId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    JSONObject jsonObject = Json2Obj.isSuccessful(response);
                    if (jsonObject == null) {
                        getMvpView().getDataError();
                    } else {
                        // getZipPage calls toStudyContext itself once the download has been
                        // renamed into place.
                        getZipPage(Json2Obj.getCurrSong(jsonObject).getUnitPackage());
                    }
                }
            });
        } else {
            toStudyContext(null);
        }

    }

    /**
     * Used for Words at levels 1, 3 and 4 and for Letter at level 1. It sets the path fields,
     * requests the words page by module id and passes result.playUrl to toStudyContext. There is
     * no disk check or download here, so every tap makes a request.
     */
    @Override
    public void getWordDataRes() {

        if (!isViewAttached()) {
            return;
        }

        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;

        model.getWordsResPage(item.getModuleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject object = Json2Obj.isSuccessful(response);
                if (object == null) {
                    getMvpView().getDataError();
                } else {
                    toStudyContext(object.getJSONObject("result").getString("playUrl"));
                }
            }
        });
    }

    /**
     * Level-4 Sentence step; the same flow as getWordDataRes against the sentences page,
     * forwarding result.playUrl.
     */
    @Override
    public void getSentenceDataRes() {

        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;

        model.getSentencesResPage(item.getModuleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject object = Json2Obj.isSuccessful(response);
                if (object == null) {
                    getMvpView().getDataError();
                } else {
                    toStudyContext(object.getJSONObject("result").getString("playUrl"));
                }
            }
        });
    }

    /**
     * Story step for levels 3 and 4; the same flow as getWordDataRes against the story page,
     * forwarding result.playUrl.
     */
    @Override
    public void getStoryDataRes() {
        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;

        model.getStoryResPage(item.getModuleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject object = Json2Obj.isSuccessful(response);
                if (object == null) {
                    getMvpView().getDataError();
                } else {
                    toStudyContext(object.getJSONObject("result").getString("playUrl"));
                }
            }
        });
    }

    /**
     * Chooses the game by matching the first comma-separated part of gameStr exactly against eight
     * Chinese game names, then calls that game's step. A first part that matches none shows a
     * bottom toast and nothing else. gameStr comes from bindUnitData for levels 3 and 4, the only
     * levels that lead here.
     */
    @Override
    public void getGameDataRes() {
        if (!isViewAttached()) {
            return;
        }
        // For gameStr "X,a,b", gameParts[0] is "X"; the game Activity later receives the whole
        // gameStr, not only this part.
        String[] gameParts = TextChoose.splitByComma(gameStr);
        if (gameParts[0].equals("翻卡片")) {
            getCardGameData();
        } else if (gameParts[0].equals("走迷宫")) {
            getMazeGameData();
        } else if (gameParts[0].equals("戳泡泡")) {
            getPopGameData();
        } else if (gameParts[0].equals("投篮")) {
            getToulanGameData();
        } else if (gameParts[0].equals("摘苹果")) {
            getAppleGameData();
        } else if (gameParts[0].equals("拼图")) {
            getPintuGameData();
        } else if (gameParts[0].equals("烟花")) {
            getYanhuaGameData();
        } else if (gameParts[0].equals("打气球")) {
            getDaqiqiuGameData();
        } else {
            ShowToast.showBottom("该游戏参数错误，没有该游戏");
        }
    }

    /**
     * Review step for levels 3 and 4. It uses the same disk-first flow as getSongDataRes and
     * downloads result.unitPackage from the review page when the finished file is missing.
     * toStudyContext later picks the Activity from the item's isSpecial value.
     */
    @Override
    public void getReviewDataRes() {
        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;
        if (isDownRes(item.getModuleId())) {
            model.getReviewResPage(item.getModuleId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    JSONObject object = Json2Obj.isSuccessful(response);
                    if (object == null) {
                        getMvpView().getDataError();
                    } else {
                        getZipPage(object.getJSONObject("result").getString("unitPackage"));
                    }
                }
            });
        } else {
            toStudyContext(null);
        }
    }

    /**
     * Every game step has this shape. It points the path fields at a per-game sub-folder of the
     * module, for example FileUrl.LESSON + "12/cardGame/", then asks isDownRes. It then either
     * requests the game page and downloads its unitPackage, or goes straight to toStudyContext.
     * The sub-folder string must equal the one toStudyContext tests, or no game opens.
     */
    @Override
    public void getCardGameData() {

        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        // Its own sub-folder gives this game a partial and a finished file separate from the
        // module's own package and from every other game's.
        foldePath = FileUrl.LESSON + item.getModuleId() + "/cardGame/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;
        if (isDownRes(item.getModuleId())) {
            model.getCardGameResPage(item.getModuleId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    JSONObject object = Json2Obj.isSuccessful(response);
                    if (object == null) {
                        getMvpView().getDataError();
                    } else {
                        getZipPage(object.getJSONObject("result").getString("unitPackage"));
                    }
                }
            });
        } else {
            toStudyContext(null);
        }
    }

    /**
     * Maze step; the same flow as getCardGameData with the mazeGame sub-folder and the maze page.
     */
    @Override
    public void getMazeGameData() {

        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/mazeGame/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;

        if (isDownRes(item.getModuleId())) {
            model.getMazeGameResPage(item.getModuleId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    JSONObject object = Json2Obj.isSuccessful(response);
                    if (object == null) {
                        getMvpView().getDataError();
                    } else {
                        getZipPage(object.getJSONObject("result").getString("unitPackage"));
                    }
                }
            });
        } else {
            toStudyContext(null);
        }
    }

    /**
     * Pop step; the same flow as getCardGameData with the popGame sub-folder and the pop page.
     */
    @Override
    public void getPopGameData() {

        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/popGame/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;

        if (isDownRes(item.getModuleId())) {
            model.getPopGameResPage(item.getModuleId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    JSONObject object = Json2Obj.isSuccessful(response);
                    if (object == null) {
                        getMvpView().getDataError();
                    } else {
                        getZipPage(object.getJSONObject("result").getString("unitPackage"));
                    }
                }
            });
        } else {
            toStudyContext(null);
        }

    }

    /**
     * Toulan step; the same flow as getCardGameData with the toulanGame sub-folder and its page.
     */
    @Override
    public void getToulanGameData() {
        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/toulanGame/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;
        if (isDownRes(item.getModuleId())) {
            model.getToulanGameResPage(item.getModuleId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    JSONObject object = Json2Obj.isSuccessful(response);
                    if (object == null) {
                        getMvpView().getDataError();
                    } else {
                        getZipPage(object.getJSONObject("result").getString("unitPackage"));
                    }
                }
            });
        } else {
            toStudyContext(null);
        }
    }

    /**
     * Apple step; the same flow as getCardGameData with the appleGame sub-folder and the apple
     * page.
     */
    @Override
    public void getAppleGameData() {

        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/appleGame/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;
        if (isDownRes(item.getModuleId())) {
            model.getAppleGameResPage(item.getModuleId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    JSONObject object = Json2Obj.isSuccessful(response);
                    if (object == null) {
                        getMvpView().getDataError();
                    } else {
                        getZipPage(object.getJSONObject("result").getString("unitPackage"));
                    }
                }
            });
        } else {
            toStudyContext(null);
        }
    }

    /**
     * Pintu step; the same flow as getCardGameData with the pintuGame sub-folder and its page.
     */
    @Override
    public void getPintuGameData() {

        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/pintuGame/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;
        if (isDownRes(item.getModuleId())) {
            model.getPintuGameResPage(item.getModuleId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    JSONObject object = Json2Obj.isSuccessful(response);
                    if (object == null) {
                        getMvpView().getDataError();
                    } else {
                        getZipPage(object.getJSONObject("result").getString("unitPackage"));
                    }
                }
            });
        } else {
            toStudyContext(null);
        }
    }

    /**
     * Yanhua step; the same flow as getCardGameData with the yanhuaGame sub-folder and its page.
     */
    @Override
    public void getYanhuaGameData() {
        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/yanhuaGame/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;

        if (isDownRes(item.getModuleId())) {
            model.getYanhuaGameResPage(item.getModuleId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    JSONObject object = Json2Obj.isSuccessful(response);
                    if (object == null) {
                        getMvpView().getDataError();
                    } else {
                        getZipPage(object.getJSONObject("result").getString("unitPackage"));
                    }
                }
            });
        } else {
            toStudyContext(null);
        }
    }

    /**
     * Daqiqiu step; the same flow as getCardGameData with the daqiqiuGame sub-folder.
     * toStudyContext maps this folder to CurrGameSheJiActivity.
     */
    @Override
    public void getDaqiqiuGameData() {
        if (!isViewAttached()) {
            return;
        }
        LessonModule item = adapter.getData().get(position);
        foldePath = FileUrl.LESSON + item.getModuleId() + "/daqiqiuGame/";
        loadFilePath = foldePath + FileUrl.LESSON_ZIP_NF;
        finishFilePath = foldePath + FileUrl.LESSON_ZIP;
        if (isDownRes(item.getModuleId())) {
            model.getDaqiqiuGameResPage(item.getModuleId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    JSONObject object = Json2Obj.isSuccessful(response);
                    if (object == null) {
                        getMvpView().getDataError();
                    } else {
                        getZipPage(object.getJSONObject("result").getString("unitPackage"));
                    }
                }
            });
        } else {
            toStudyContext(null);
        }

    }

    /**
     * Decides whether a download is needed, working only from the three path fields, so callers
     * must set foldePath, loadFilePath and finishFilePath first. It creates the folder if missing
     * and deletes any partial file from an earlier attempt. It returns false when the finished
     * file exists and true otherwise. A detached view also gives false, and callers then call
     * toStudyContext, which stops at its own attach check.
     */
    @Override
    public boolean isDownRes(String moduleId) {
        if (!isViewAttached()) {
            return false;
        }
        File folder = new File(foldePath);
        if (!folder.exists()) {
            // mkdirs creates missing parent folders too, so the download has a folder to write
            // into.
            folder.mkdirs();
        }
        File loadFile = new File(loadFilePath);
        if (loadFile.exists()) {
            // Removed before the test below, so only a completed rename, never a partial file,
            // counts as downloaded.
            loadFile.delete();
        }
        File finishFile = new File(finishFilePath);
        // Only the renamed file counts, and getZipPage renames only after a download that ended
        // without error.
        if (finishFile.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Downloads the package at zipurl to loadFilePath and shows the view's download dialog with a
     * percentage. When the transfer ends without error, the partial file is renamed to
     * finishFilePath, the dialog is dismissed and toStudyContext(null) opens the module. An error
     * or a failed rename goes to downLoadError with the module id and both paths.
     */
    @Override
    public void getZipPage(String zipurl) {
        if (!isViewAttached()) {
            return;
        }
        // Captured for the error reports; toStudyContext reads position again when it runs.
        LessonModule lessonModule = adapter.getData().get(position);
        // FileCallBack gets the target folder and file name, which together make up loadFilePath.
        model.getZipMPage(zipurl, new FileCallBack(foldePath, FileUrl.LESSON_ZIP_NF) {
            @Override
            public void onBefore(Request request, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // The dialog appears before any bytes arrive and is updated by inProgress.
                getMvpView().getDownDialog().show();
            }

            // Set by onError and read in onAfter. onAfter can run after a failed request too, and
            // without the flag a failed download would still be renamed and opened.
            private boolean failed;

            @Override
            public void onError(Call call, Exception e, int id) {
                failed = true;
                if (!isViewAttached()) {
                    return;
                }
                // The view receives the module id and both paths along with the failure.
                getMvpView().downLoadError(lessonModule.getModuleId(), loadFilePath, finishFilePath);
            }


            @Override
            public void inProgress(float progress, long total, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // progress is a fraction, so 0.375 gives (int) 37.5 = 37; the value is cut off,
                // not rounded.
                getMvpView().getDownDialog().setTv_progress((int) (100 * progress));
            }

            // Left empty: completion is handled in onAfter, where the rename decides success.
            @Override
            public void onResponse(File response, int id) {
            }

            @Override
            public void onAfter(int id) {
                // A detached view also skips the rename, so the partial file stays until the next
                // isDownRes deletes it.
                if (failed || !isViewAttached()) {
                    return;
                }
                // The rename marks the download complete: from then on isDownRes returns false for
                // this folder, and later taps skip the download.
                if (FileUtil.renameFile(loadFilePath, finishFilePath)) {
                    getMvpView().getDownDialog().dismiss();
                    toStudyContext(null);
                } else {
                    // A failed rename is reported through the same downLoadError call as a failed
                    // transfer.
                    getMvpView().downLoadError(lessonModule.getModuleId(), loadFilePath, finishFilePath);
                }
            }
        });
    }
}
