/*
 * Runs a landscape mini-game driven by CurrGameApplePresenter: the lanzi layout slides back and
 * forth on an endless animation while five pop images wait for taps. onCreate binds views and asks
 * the presenter for data, and the presenter fills the pop images and subtitles and calls setPopBom
 * or seterrorPopBom with a tapped view. The cycle starts when the window first gains focus, since
 * it reads screen positions that exist only after layout. setPopBom pauses it while the view flies
 * to pingguo1 and resumes it on landing. The comma-split "idData" extra gives the unit id, the
 * module id, and items from index 2 on that decide first, last and the next-game event. Both
 * playAudio overloads share one MediaPlayer, and each releases the previous player.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydario.android.meiyutong.AppApplication;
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
import cn.cydario.android.meiyutong.operation.contact.CurrGameAppleContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameAppleModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGameApplePresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrGameAppleActivity extends BaseActivity implements CurrGameAppleContact.CurrGameAppleV {


    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.boby)
    ImageView boby;
    @BindView(R.id.lanzi)
    ConstraintLayout lanzi;
    @BindView(R.id.img_pop1)
    ImageView imgPop1;
    @BindView(R.id.img_pop2)
    ImageView imgPop2;
    @BindView(R.id.img_pop3)
    ImageView imgPop3;
    @BindView(R.id.img_pop4)
    ImageView imgPop4;
    @BindView(R.id.img_pop5)
    ImageView imgPop5;
    @BindView(R.id.tv_subtitle1)
    TextView tvSubtitle1;
    @BindView(R.id.tv_subtitle2)
    TextView tvSubtitle2;
    @BindView(R.id.fl_subtitle)
    FrameLayout flSubtitle;
    @BindView(R.id.root_relat)
    ConstraintLayout rootRelat;
    @BindView(R.id.img_back)
    ImageView imgBack;

    private CurrGameApplePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_curr_game_apple);
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        unbinder = ButterKnife.bind(this);
        presenter = new CurrGameApplePresenter(new CurrGameAppleModel());
        presenter.attachView(this);
        presenter.getAppleGameData();
    }

    /**
     * Stays null until the first focus gain. onWindowFocusChanged starts the cycle only while it
     * is null, and setPopBom pauses and resumes it.
     */
    private AnimatorSet basketLoop;
    private AnimatorSet set1;
    private AnimatorSet set2;
    private AnimatorSet set3;
    private AnimatorSet set4;


    private AnimationDrawable bobyFrames;
    private AnimationDrawable starFrames;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The cycle is built and started once, when the window first gains focus; later focus
        // changes leave the running cycle as it is.
        if (hasFocus && basketLoop == null) {
            yundonghua();
        }
    }

    /**
     * Reads the screen positions of lanzi and lanzi1, starts the boby frame animation, and builds
     * four steps in sequence: slide out, instant flip, slide back, instant flip back. The end
     * listener starts the set again, so the loop never ends on its own, and pause, resume and
     * cancel also stop or restart the boby frames.
     */
    private void yundonghua() {

        lanzi.getLocationOnScreen(firstPoint);
        lanzi1.getLocationOnScreen(endPoint);

        // The boby ImageView's drawable has to be an AnimationDrawable, or this cast throws.
        bobyFrames = (AnimationDrawable) boby.getDrawable();
        bobyFrames.start();

        // The target is lanzi1's absolute screen x, used as a translation. With lanzi1 at screen x
        // 900, lanzi shifts 900 px from its laid-out place.
        ObjectAnimator start = ObjectAnimator.ofFloat(lanzi, "translationX", 0, endPoint[0]);
        start.setDuration(3500);

        ObjectAnimator go = ObjectAnimator.ofFloat(lanzi, "rotationY", 0, 180);
        // A zero duration makes the mirror flip between the two slides happen at once.
        go.setDuration(0);

        ObjectAnimator come = ObjectAnimator.ofFloat(lanzi, "translationX", endPoint[0], 0);
        come.setDuration(3500);

        ObjectAnimator go1 = ObjectAnimator.ofFloat(lanzi, "rotationY", 180, 0);
        go1.setDuration(0);

        basketLoop = new AnimatorSet();
        basketLoop.playSequentially(start, go, come, go1);
        basketLoop.setInterpolator(new LinearInterpolator());
        basketLoop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting here keeps the loop going. Each pass lasts 7000 ms: 3500 out, 0 flip,
                // 3500 back, 0 flip.
                basketLoop.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                bobyFrames.stop();
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
                bobyFrames.start();
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                // setPopBom's pause and the later resume stop and restart the boby frames together
                // with the cycle.
                bobyFrames.stop();
            }
        });
        basketLoop.start();
    }


    @Override
    public void onDestroy() {
        if (basketLoop != null) {
            // Without its listeners, since the end that a cancel reports would start the cycle again.
            basketLoop.removeAllListeners();
            basketLoop.cancel();
            bobyFrames.stop();
        }
        if (flight != null) {
            // Its end would touch the views released at destroy.
            flight.removeAllListeners();
            flight.cancel();
        }
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除常亮标志位
        presenter.detachView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public void setPopImages(String imgPop1Url, String imgPop2Url, String imgPop3Url, String imgPop4Url, String imgPop5Url) {
        // Each URL goes to the pop view in the same position, and the third argument 1 is passed
        // to ShowImage as it is.
        ShowImage.showImage(imgPop1Url, imgPop1, 1);
        ShowImage.showImage(imgPop2Url, imgPop2, 1);
        ShowImage.showImage(imgPop3Url, imgPop3, 1);
        ShowImage.showImage(imgPop4Url, imgPop4, 1);
        ShowImage.showImage(imgPop5Url, imgPop5, 1);
    }


    private ObjectAnimator translationX;
    // The picked apple's flight into the basket, cancelled at destroy.
    private AnimatorSet flight;

    @Override
    public void setPopBom(final View view) {

        // The cycle is paused so lanzi stays still while the tapped view flies. The flight's end
        // listener resumes it.
        basketLoop.pause();

        // Both points are screen coordinates, so their difference is the translation that carries
        // view onto pingguo1.
        view.getLocationOnScreen(firstPoint);
        pingguo1.getLocationOnScreen(endPoint);

        // The paused set's play time shows which slide was running, since the flips take 0 ms. Up
        // to 3500 ms is the outward slide; after that is the return slide, and the target moves
        // left by pingguo1's width. At 4200 ms, with view at x 100 and pingguo1 at x 700 and 80 px
        // wide, the shift is 700 - 100 - 80 = 520.
        if (basketLoop.getCurrentPlayTime() <= 3500) {
            translationX = ObjectAnimator.ofFloat(view, "translationX", 0, endPoint[0] - firstPoint[0]);
        } else {
            translationX = ObjectAnimator.ofFloat(view, "translationX", 0, endPoint[0] - firstPoint[0] - pingguo1.getMeasuredWidth());
        }
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, endPoint[1] - firstPoint[1]);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators share 1500 ms and a linear pace, so the view moves in a straight line
        // at constant speed while it shrinks to half size.
        animatorSet.setDuration(1500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(translationX, translationY, scaleX, scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // bringToFront keeps the moving view above its siblings. All five pop views stop
                // taking clicks at flight start, so a second tap cannot start another flight.
                view.bringToFront();
                imgPop1.setEnabled(false);
                imgPop1.setClickable(false);
                imgPop2.setEnabled(false);
                imgPop2.setClickable(false);
                imgPop3.setEnabled(false);
                imgPop3.setClickable(false);
                imgPop4.setEnabled(false);
                imgPop4.setClickable(false);
                imgPop5.setEnabled(false);
                imgPop5.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The view is hidden first and then returned to its start transform in 60 ms, so
                // it sits at its original spot but stays invisible.
                view.setVisibility(View.GONE);
                lanzi.bringToFront();
                right.clearAnimation();
                // A fresh star frame animation is loaded on each landing and played in the right
                // view.
                starFrames = (AnimationDrawable) getResources().getDrawable(R.drawable.star_animation_list);
                right.setImageDrawable(starFrames);
                starFrames.start();
                basketLoop.resume();

                view.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(60).start();

                playAudio(R.raw.good, null);

            }
        });
        animatorSet.start();
        flight = animatorSet;

    }

    @Override
    public void seterrorPopBom(final View view, final String questionMp3) {

        // A pivot at the top center makes the view swing from its top edge. The swings shrink to
        // 30, 20 and 10 degrees each way, then return to 0 over 1500 ms.
        view.setPivotX(view.getMeasuredWidth() / 2);
        view.setPivotY(0);
        ObjectAnimator rorate = ObjectAnimator.ofFloat(view, "rotation", 0, 30, -30, 20, -20, 10, -10, 0);
        rorate.setDuration(1500);
        rorate.start();

        // The question audio starts only from this completion listener, so it follows the error
        // sound. That second playAudio call replaces the shared player that played the error
        // sound.
        playAudio(R.raw.card_turn_error, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playAudio(questionMp3, null);
            }
        });

    }

    @Override
    public void setSubTitle(String Subtitle) {
        TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, Subtitle);
        TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, Subtitle);
        TextChoose.setStrokeText(tvSubtitle1, 5);
        // 显示字幕
        flSubtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public ImageView[] getPopImage() {
        // Returns a new array on each call, always in the order imgPop1 to imgPop5, which
        // setPopImages also uses.
        return new ImageView[]{imgPop1, imgPop2, imgPop3, imgPop4, imgPop5};
    }

    @Override
    public FrameLayout getTextFrame() {
        return flSubtitle;
    }

    @Override
    public String getUnitId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    @Override
    public String getMoudleId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public boolean isFristGame() {
        // Index 2 is the first item after the two ids, and only an exact match with the literal
        // counts as the first game.
        if (TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2].equals("\u6458\u82f9\u679c")) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isLastGame() {

        String[] strings = TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"));

        // The last item is checked the same way. With exactly three items, the same item is both
        // first and last.
        if (strings[strings.length - 1].equals("\u6458\u82f9\u679c")) {
            return true;
        }

        return false;
    }

    @Override
    public void toNextGame() {

        String[] idParts = TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"));

        // The search starts at index 2, where the game names begin. The item after the first match chooses
        // the event; an item matching none of the listed strings posts nothing.
        for (int i = 2; i < idParts.length; i++) {

            if (idParts[i].equals("\u6458\u82f9\u679c")) {

                // 当前游戏之后的那一项决定下一个游戏
                i++;
                // With items "id0,id1,A,B" where A matches the literal, the loop finds A at index
                // 2, steps to index 3, and posts the event chosen by B.
                if (idParts[i].equals("\u8d70\u8ff7\u5bab")) {
                    EventBus.getDefault().post("mazeGame");
                } else if (idParts[i].equals("\u7ffb\u5361\u7247")) {
                    EventBus.getDefault().post("cardGame");
                } else if (idParts[i].equals("\u6233\u6ce1\u6ce1")) {
                    EventBus.getDefault().post("popGame");
                } else if (idParts[i].equals("\u6295\u7bee")) {
                    EventBus.getDefault().post("toulanGame");
                } else if (idParts[i].equals("\u62fc\u56fe")) {
                    EventBus.getDefault().post("pintuGame");
                } else if (idParts[i].equals("\u70df\u82b1")) {
                    EventBus.getDefault().post("yanhuaGame");
                } else if (idParts[i].equals("\u6253\u6c14\u7403")) {
                    EventBus.getDefault().post("daqiqiuGame");
                }
                break;
            }

        }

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


    @Override
    public ConstraintLayout getRootLayout() {
        return rootRelat;
    }

    @OnClick(R.id.img_back)
    public void onClick() {

        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();

    }

    public void playAudio(int mp3id, MediaPlayer.OnCompletionListener listener) {
        // Any previous player is stopped, reset and released before a new one is created, so only
        // one clip plays at a time.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, mp3id);
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    public void playAudio(String mp3Url, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3Url));
        // create returns null when the URI cannot be prepared. Then nothing plays and the listener
        // is never called, so a chain like seterrorPopBom's ends here.
        if (mediaPlayer == null) {
            return;
        }
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    private MediaPlayer mediaPlayer;

    @BindView(R.id.pingguo1)
    ImageView pingguo1;
    @BindView(R.id.lanzi1)
    ImageView lanzi1;

    private int[] firstPoint = new int[2];
    private int[] endPoint = new int[2];
    private int[] point = new int[2];

    private int i;
    private long mCurrentPlayTime;

    /**
     * No flag records the pause, and onResume attaches the view again without asking for game
     * data.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除常亮标志位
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
