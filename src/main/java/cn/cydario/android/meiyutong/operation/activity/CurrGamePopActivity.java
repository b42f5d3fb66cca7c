/*
 * Runs the bubble-popping game screen as the view side of a presenter. onCreate forces landscape
 * and full screen, binds the views, then creates a CurrGamePopPresenter with its model, attaches
 * this view and asks it to load the game data. The presenter then calls back into the setters here
 * to fill the three pop images, the bottom background and the subtitle, and calls setPopBom to
 * animate one pop by index. The comma-separated "idData" intent extra carries the unit id, the
 * module id and the ordered list of games. toNextGame reads that list to post a string event
 * naming the game after this one, and pausing detaches the presenter while resuming reattaches it.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrGamePopContact;
import cn.cydario.android.meiyutong.operation.model.CurrGamePopModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGamePopPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrGamePopActivity extends BaseActivity implements CurrGamePopContact.CurrGamePopV {

    /**
     * Created in onCreate; onPause, onResume and onDestroy all dereference it without a null
     * check.
     */
    private CurrGamePopPresenter presenter;
    /**
     * Package-private so CurrGamePopActivity_ViewBinding can write them during ButterKnife.bind
     * and null them in unbind.
     */
    FrameLayout flSubtitle;
    ImageView imgBack,imgBottomPop,imgPop1,imgPop2,imgPop3;
    RelativeLayout rootRelat;
    TextView tvSubtitle1,tvSubtitle2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        // The layout must be set before ButterKnife.bind, which looks up views in the window's
        // decor view.
        setContentView(R.layout.activity_curr_game_pop);
        // Posts the plain string "stopSongPlay" on the default EventBus; only subscribers that
        // take String events receive it.
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        // Binding comes before the presenter is created so that view callbacks such as
        // setPopImages and setSubTitle find their fields already set.
        unbinder = ButterKnife.bind(this);
        presenter=new CurrGamePopPresenter(new CurrGamePopModel());
        presenter.attachView(this);
        presenter.getPopGameData();
    }

    @Override
    public void onDestroy() {
        // Releases presenter resources and detaches the view before the superclass teardown runs.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setPopImageRes() {
        ShowImage.showlocatImage(R.drawable.pop_bottom_bg,imgBottomPop);
    }

    @Override
    public void setPopImages(String data1, String data2, String data3) {
        // Sources map by position: data1 goes to imgPop1, data2 to imgPop2 and data3 to imgPop3.
        ShowImage.showImage(data1,imgPop1,1);
        ShowImage.showImage(data2,imgPop2,1);
        ShowImage.showImage(data3,imgPop3,1);
    }

    @Override
    public void setPopBom( int po) {
        // po values 0, 1 and 2 select imgPop1, imgPop2 and imgPop3, the same order getPopImage
        // returns; the cast assumes pop_animation_list inflates to an AnimationDrawable.
        AnimationDrawable animationDrawable = null;
        switch (po){
            case 0:
                imgPop1.setImageResource(R.drawable.pop_animation_list);
                 animationDrawable = (AnimationDrawable) imgPop1.getDrawable();
                break;
            case 1:
                imgPop2.setImageResource(R.drawable.pop_animation_list);
                animationDrawable = (AnimationDrawable) imgPop2.getDrawable();
                break;
            case 2:
                imgPop3.setImageResource(R.drawable.pop_animation_list);
                animationDrawable = (AnimationDrawable) imgPop3.getDrawable();
                break;
        }
        // Any other po, such as 3 or -1, matches no case, so animationDrawable stays null and
        // nothing starts.
        if(animationDrawable!=null)animationDrawable.start();
    }

    @Override
    public void setSubTitle(String data) {
        // Both subtitle views receive the same text and font, but only tvSubtitle1 gets the stroke
        // width of 5.
        TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, data);
        TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, data);
        TextChoose.setStrokeText(tvSubtitle1, 5);//设置粗体
        flSubtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public ImageView[] getPopImage() {
        // A new array is built on each call, and index 0, 1 and 2 correspond to the po values of
        // setPopBom.
        return new ImageView[]{imgPop1,imgPop2,imgPop3};
    }

    @Override
    public FrameLayout getTextFrame() {
        return flSubtitle;
    }

    /**
     * The "idData" extra is split by TextChoose.splitByComma. Entry 0 is read as the unit id and entry
     * 1 as the module id.
     */
    @Override
    public String getUnitId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"))[0];
    }
    @Override
    public String getMoudleId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"))[1];
    }

    /**
     * True when entry 2, the first game in the sequence, equals this game's marker string; the
     * extra needs at least three entries for that index.
     */
    @Override
    public boolean isFristGame() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"))[2].equals("戳泡泡");
    }
    @Override
    public boolean isLastGame() {
        String[] game=TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"));
        return game[game.length-1].equals("戳泡泡");
    }

    @Override
    public void toNextGame() {
        // The game sequence starts at index 2 of the split extra.
        String[] data=TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"));
        // Scans from index 2 for the first entry equal to this game's marker, then maps the entry
        // right after it to an event string. Example: for ["12","3","A",marker,"Y"], where Y
        // equals the name paired with "mazeGame" below, the scan stops at i = 3, steps to i = 4
        // and posts "mazeGame".
        int i=2;
        while (i<data.length){
            if(data[i].equals("戳泡泡")){
                i++;
                if(data[i].equals("走迷宫")){
                    EventBus.getDefault().post("mazeGame");
                }else if(data[i].equals("翻卡片")){
                    EventBus.getDefault().post("cardGame");
                }else if(data[i].equals("投篮")){
                    EventBus.getDefault().post("toulanGame");
                }else if(data[i].equals("摘苹果")){
                    EventBus.getDefault().post("appleGame");
                }else if(data[i].equals("拼图")){
                    EventBus.getDefault().post("pintuGame");
                }else if(data[i].equals("烟花")){
                    EventBus.getDefault().post("yanhuaGame");
                }else if(data[i].equals("打气球")){
                    EventBus.getDefault().post("daqiqiuGame");
                }
                // The loop ends at the first marker whether or not the following name matched, and
                // an unmatched name posts nothing. With no marker at all, the scan reaches the end
                // without posting.
                break;
            }else{
                i++;
            }
        }
    }

    @Override
    public void netError() {
        // Each error callback shows a centered toast built from its own string resource.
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
    @Override
    public RelativeLayout getRootLayout() {
        return rootRelat;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Called through the binding when the back image is tapped; the activity finishes only once
     * the cloud jump animation reaches its jumpPause callback.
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
        // Every pause releases presenter resources and detaches the view; onResume reattaches the
        // view but does not request the data again.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the keep-screen-on flag that onPause cleared.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.attachView(this);
    }
}
