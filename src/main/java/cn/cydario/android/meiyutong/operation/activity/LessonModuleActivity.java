/*
 * Runs the module list for one lesson as a full-screen landscape view, while LessonModulePresenter
 * does the loading and calls back into this class through the LessonModuleV methods. The presenter
 * pulls what it needs from here: the RecyclerView, a shared download dialog, and the three parts
 * of the "unitId" extra. It pushes back the background, title and points text. It must be attached
 * before the first getUnitData call and is detached in onDestroy. Strings posted on EventBus from
 * other screens either reload the list or start the presenter's fetch for a named game.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.LessonModuleContact;
import cn.cydario.android.meiyutong.operation.model.LessonModuleModel;
import cn.cydario.android.meiyutong.operation.presenter.LessonModulePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * 一课的模块列表：extra "unitId" 为 "课id,课名,课程级别"。模块页学完时发 "updataMoudle"，
 * 列表重新加载；游戏页结束时发下一个游戏的名字（"mazeGame"等），这里接着打开那个游戏。
 */
public class LessonModuleActivity extends BaseActivity implements LessonModuleContact.LessonModuleV {

    private ImageView imgBg;
    private TextView tvTitle;
    private TextView tvPoint;
    private RecyclerView recyclerModule;
    /**
     * Built lazily by getDownDialog and reused afterwards. It stays null until the presenter first
     * asks for it, which is why onDestroy and downLoadError both null-check it.
     */
    private DownLoadDialog dialog;

    private LessonModulePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window mode, navigation bar and status bar are set before setContentView, so the layout
        // is inflated into the final landscape, full-screen window.
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_lesson_module);
        imgBg = findViewById(R.id.img_bg);
        tvTitle = findViewById(R.id.tv_unit_title);
        tvPoint = findViewById(R.id.tv_point);
        recyclerModule = findViewById(R.id.recycler_module);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes only from the jumpPause callback, so the screen closes
                // when the cloud animation reaches that point rather than immediately on the tap.
                new CloudsJumpAnim(LessonModuleActivity.this, new CloudsJumpAnim.ImplJumpDo() {
                    @Override
                    public void jumpPause() {
                        finish();
                    }
                }).startCloudsJump();
            }
        });
        // Registering here lets onEvent receive the strings posted while the list screen is alive.
        registerEventBus();
        presenter = new LessonModulePresenter(new LessonModuleModel());
        // attachView must run before getUnitData, because the data request calls back into this
        // view through the getters and setters below.
        presenter.attachView(this);
        presenter.getUnitData();
    }

    @Override
    protected void onDestroy() {
        // Closes a download dialog that may still be showing, so it does not outlive the
        // activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * 模块学完后刷新列表；游戏页结束后打开下一个游戏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Runs on the main thread (ThreadMode.MAIN), so the presenter calls start on the UI
        // thread. Any string not listed here is ignored.
        switch (event) {
            case "updataMoudle":
                presenter.getUnitData();
                break;
            case "cardGame":
                presenter.getCardGameData();
                break;
            case "mazeGame":
                presenter.getMazeGameData();
                break;
            case "popGame":
                presenter.getPopGameData();
                break;
            case "toulanGame":
                presenter.getToulanGameData();
                break;
            case "appleGame":
                presenter.getAppleGameData();
                break;
            case "pintuGame":
                presenter.getPintuGameData();
                break;
            case "yanhuaGame":
                presenter.getYanhuaGameData();
                break;
            case "daqiqiuGame":
                presenter.getDaqiqiuGameData();
                break;
        }
    }

    @Override
    public void getDataError() {
        ShowToast.showCenter(getString(R.string.get_data_error));
    }

    @Override
    public void netError() {
        ShowToast.showCenter(getString(R.string.net_error));
    }

    /**
     * Removes the partial and the finished package, so the next tap downloads again.
     */
    @Override
    public void downLoadError(String moduleId, String partialPath, String finishedPath) {
        // Each path is deleted only if it exists, and the result of delete is not checked.
        // Removing the finished file as well means a half-written package is never taken as
        // complete.
        for (String path : new String[]{partialPath, finishedPath}) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        // The dialog can still be null if the failure came before getDownDialog was ever called.
        if (dialog != null) {
            dialog.dismiss();
        }
        ShowToast.showImgCenter(getString(R.string.down_load_lesson_error), R.drawable.down_load_error);
    }

    @Override
    public DownLoadDialog getDownDialog() {
        // Only the first call creates and configures the dialog with progress 0 and the download
        // title. Later calls return the same instance without resetting its progress.
        if (dialog == null) {
            dialog = new DownLoadDialog(this);
            dialog.setImageRes(R.drawable.voice_loading);
            dialog.setTv_progress(0);
            dialog.setTvTitle(getString(R.string.down_load_lesson));
        }
        return dialog;
    }

    @Override
    public String getTitleData() {
        // Each call re-reads the intent extra and splits it on commas. Index 1 is the lesson name,
        // so "12,Colors,S1" gives "Colors".
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "unitId"))[1];
    }

    @Override
    public String getUnitId() {
        // Index 0 is the lesson id. The extra must have at least three comma-separated parts, or
        // these getters throw ArrayIndexOutOfBoundsException.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "unitId"))[0];
    }

    @Override
    public String getLessonLevel() {
        // Index 2 is the course level, so "12,Colors,S1" gives "S1".
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "unitId"))[2];
    }

    @Override
    public void setS1LessonBg() {
        // This is one of the two backgrounds the presenter chooses between; the other is set by
        // setMestonLessonBg.
        imgBg.setImageResource(R.mipmap.courses_year_bg_s1);
    }

    @Override
    public void setMestonLessonBg() {
        imgBg.setImageResource(R.mipmap.courses_year_bg_melstone);
    }

    @Override
    public RecyclerView getRecycler() {
        return recyclerModule;
    }

    @Override
    public void setTitle(String title) {
        // The title is drawn in the a_otf_heavy font through TextChoose instead of a plain
        // setText.
        TextChoose.setTextFont(tvTitle, TextChoose.a_otf_heavy, title);
    }

    @Override
    public void setPonit(String ponit) {
        tvPoint.setText(ponit);
    }

    @Override
    public BaseActivity getVContext() {
        // Returns the activity itself, so the presenter can use it as both a Context and a
        // BaseActivity.
        return this;
    }
}
