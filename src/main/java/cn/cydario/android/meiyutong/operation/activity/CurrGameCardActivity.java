/*
 * Runs the card game screen and acts as the view side for CurrGameCardPresenter. onCreate forces
 * landscape full screen, stops song playback through an EventBus message, takes audio focus, keeps
 * the screen on, binds the views, and then has the presenter load the game data. The presenter
 * reads ids, the game's place in the sequence and the bound widgets through the getters here. All
 * of that comes from the "idData" intent extra, a comma-separated list of unit id, module id and
 * game names. On pause and destroy, presenter resources are released and the presenter is
 * detached; on resume it is attached again.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.player.ripple.ScaleRipple;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrGameCardContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameCardModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGameCardPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrGameCardActivity extends BaseActivity implements CurrGameCardContact.CurrGameCardV {

    /**
     * The view fields are filled by CurrGameCardActivity_ViewBinding when ButterKnife.bind runs,
     * and they are null before that.
     */
    TimeUpVideoView timeUpVideo;
    ScaleRipple scaleRipple;
    RecyclerView recyclerCard;
    ImageView retrunImg;
    RelativeLayout viewRelative;
    private CurrGameCardPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_curr_game_card);
        // A plain string event, so any subscriber listening for "stopSongPlay" stops its music
        // before the game starts.
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        // This flag is cleared again in onPause and onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come after setContentView, because the binding searches the decor view for required
        // ids.
        unbinder = ButterKnife.bind(this);
        presenter = new CurrGameCardPresenter(new CurrGameCardModel());
        // The view is attached before getGameData so the presenter can call back into this
        // activity while loading.
        presenter.attachView(this);
        presenter.getGameData();
    }

    @Override
    public void onDestroy() {
        // onPause already ran the same release and detach, so on a normal finish both calls happen
        // twice.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public String getUnitId() {
        // idData is split by TextChoose.splitByComma. Index 0 is the unit id, 1 is the module id, and
        // from index 2 on come the game names in play order.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    @Override
    public String getMoudleId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public boolean isFristGame() {
        // Reads index 2 only, so an idData with fewer than three entries throws
        // ArrayIndexOutOfBoundsException.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2].equals("翻卡片");
    }

    @Override
    public boolean isLastGame() {
        String idData = (String) ActivityStart.getIntentExtras(this, "idData");
        String[] strings = TextChoose.splitByComma(idData);
        // True when "翻卡片" is the final name, for example "u1,m1,拼图,翻卡片".
        return strings[strings.length - 1].equals("翻卡片");
    }

    @Override
    public void toNextGame() {
        String idData = (String) ActivityStart.getIntentExtras(this, "idData");
        String[] strings = TextChoose.splitByComma(idData);
        // Scans the game names for the first "翻卡片" and sends the EventBus message for the entry
        // that follows it. For example, "u1,m1,翻卡片,摘苹果" posts "appleGame". A following name not in
        // the list posts nothing. If "翻卡片" is the last entry, the index runs past the end and the
        // array lookup throws.
        for (int i = 2; i < strings.length; i++) {
            if (strings[i].equals("翻卡片")) {
                i++;
                if (strings[i].equals("走迷宫")) {
                    EventBus.getDefault().post("mazeGame");
                } else if (strings[i].equals("戳泡泡")) {
                    EventBus.getDefault().post("popGame");
                } else if (strings[i].equals("投篮")) {
                    EventBus.getDefault().post("toulanGame");
                } else if (strings[i].equals("摘苹果")) {
                    EventBus.getDefault().post("appleGame");
                } else if (strings[i].equals("拼图")) {
                    EventBus.getDefault().post("pintuGame");
                } else if (strings[i].equals("烟花")) {
                    EventBus.getDefault().post("yanhuaGame");
                } else if (strings[i].equals("打气球")) {
                    EventBus.getDefault().post("daqiqiuGame");
                }
                // Leaves after the first match, so any later repeat of the name is ignored.
                break;
            }
        }
    }

    @Override
    public TimeUpVideoView getTimeVideo() {
        return timeUpVideo;
    }

    @Override
    public ScaleRipple getScaleRipple() {
        return scaleRipple;
    }

    @Override
    public RecyclerView getRecyCard() {
        return recyclerCard;
    }

    @Override
    public RelativeLayout getRelatView() {
        return viewRelative;
    }

    @Override
    public void updataLessonError() {
        ShowToast.showCenter(getString(R.string.updata_lesson_error));
    }

    @Override
    public void netError() {
        ShowToast.showCenter(getString(R.string.net_error));
    }

    @Override
    public void getDataError() {
        ShowToast.showCenter(getString(R.string.get_data_error));
    }

    /**
     * Reached through the binding's back-view listener; the activity finishes only when the cloud
     * animation reports its pause point.
     */
    public void onClick() {
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        });
        cloudsJumpAnim.startCloudsJump();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching on pause stops presenter callbacks from reaching a screen that is not visible.
        // onResume attaches again but does not reload data.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();

    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.attachView(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
