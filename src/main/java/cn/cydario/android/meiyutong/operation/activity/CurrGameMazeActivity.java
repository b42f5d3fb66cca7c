/*
 * Landscape, full-screen game screen run by a CurrGameMazePresenter built over a
 * CurrGameMazeModel. onCreate binds the views, attaches the presenter and requests the game data.
 * The methods of CurrGameMazeContact.CurrGameMazeV give the presenter the unit and module ids, the
 * timer video and list views, error toasts, and whether this game is first or last in the lesson.
 * All of these answers come from the comma-separated "idData" intent extra. toNextGame posts an
 * EventBus string for the game that follows, and onPause and onResume detach and reattach the
 * presenter.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrGameMazeContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameMazeModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGameMazePresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrGameMazeActivity extends BaseActivity implements CurrGameMazeContact.CurrGameMazeV{

    private CurrGameMazePresenter presenter;

    /**
     * Package-private so the binding class in the same package can assign it during
     * ButterKnife.bind.
     */
    TimeUpVideoView timeUpVideo;
    RecyclerView recycler;
    ImageView retrunImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);

        setContentView(R.layout.activity_curr_game_maze);
        // EventBus delivers a String event to every subscriber that takes a String, so receivers
        // compare the text to tell events apart; toNextGame uses the same mechanism for the game
        // events.
        EventBus.getDefault().post("stopSongPlay");

        AndroidAudioFocus.getAudioFocus();
        // Keeps the display on while the game runs; onPause and onDestroy clear the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // unbinder comes from BaseActivity; binding must follow setContentView so the required
        // views already exist.
        unbinder = ButterKnife.bind(this);

        // The view is attached before getMazeGameData is requested, and onPause and onDestroy
        // detach it again.
        presenter = new CurrGameMazePresenter(new CurrGameMazeModel());
        presenter.attachView(this);
        presenter.getMazeGameData();

    }
    @Override
    public void onDestroy() {
        // Resources are freed and the view is detached before super.onDestroy runs.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }
    @Override
    public Activity getActivity() {
        return CurrGameMazeActivity.this;
    }


    /**
     * "idData" is split by TextChoose.splitByComma. Index 0 is the unit id, index 1 the module id, and
     * the ordered game labels start at index 2.
     */
    @Override
    public String getUnitId() {
        // Re-reads and re-splits the extra on every call; for an idData of "u1,m2,A,B" this
        // returns "u1".
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }
    @Override
    public String getMoudleId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }
    @Override
    public boolean isFristGame() {
        // True only when this game's label is at index 2, the first slot after the two ids; with
        // labels "A,B", only "A" counts as first.
        if (TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2].equals("\u8d70\u8ff7\u5bab"))
            return true;
        return false;
    }
    @Override
    public boolean isLastGame() {
        String intentExtras = (String) ActivityStart.getIntentExtras(this, "idData");
        String [] str= TextChoose.splitByComma(intentExtras);
        // Compares the last element, so the result is true when this game's label ends the list.
        if (str[str.length-1].equals("\u8d70\u8ff7\u5bab"))
            return true;
        return false;
    }

    // Posts the event of the game that follows this one in the game list
    @Override
    public void toNextGame() {
        String intentExtras = (String) ActivityStart.getIntentExtras(this, "idData");
        String [] str= TextChoose.splitByComma(intentExtras);

        // Scans from index 2, past the two ids, for this game's label and maps the label right
        // after it to an event string; with labels A,X,B, finding X posts the event mapped from B.
        // A following label that matches no branch posts nothing, and break stops after the first
        // match.
        for (int i = 2; i < str.length; i++) {
            if (str[i].equals("\u8d70\u8ff7\u5bab")){
                if (str[i+1].equals("\u7ffb\u5361\u7247")){
                    EventBus.getDefault().post("cardGame");
                }else if (str[i+1].equals("\u6233\u6ce1\u6ce1")){
                    EventBus.getDefault().post("popGame");
                }else if (str[i+1].equals("\u6295\u7bee")){
                    EventBus.getDefault().post("toulanGame");
                }else if (str[i+1].equals("\u6458\u82f9\u679c")){
                    EventBus.getDefault().post("appleGame");
                }else if (str[i+1].equals("\u62fc\u56fe")){
                    EventBus.getDefault().post("pintuGame");
                }else if (str[i+1].equals("\u70df\u82b1")){
                    EventBus.getDefault().post("yanhuaGame");
                }else if (str[i+1].equals("\u6253\u6c14\u7403")){
                    EventBus.getDefault().post("daqiqiuGame");
                }
                break;
            }
        }
    }


    @Override
    public TimeUpVideoView getTimeVideo() {
        return timeUpVideo;
    }

    @Override
    public RecyclerView getViewRecycler() {
        return recycler;
    }

    @Override
    public void netError() {
        ShowToast.showCenter(getString(R.string.net_error));
    }

    @Override
    public void getDataError() {
        ShowToast.showCenter(getString(R.string.get_data_error));
    }

    @Override
    public void updataLessonError() {
        ShowToast.showCenter(getString(R.string.updata_lesson_error));
    }

    /**
     * Called by the binding for a tap on the return image; the activity finishes only when the
     * cloud transition reaches jumpPause.
     */
    public void onClick() {
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen frees presenter resources and detaches the view; onResume attaches it
        // again.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the keep-screen-on flag that onPause cleared.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reattaches the same presenter; the game data is not requested again here.
        presenter.attachView(this);
    }

}
