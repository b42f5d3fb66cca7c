/*
 * Runs a three-balloon shooting game screen: three balloon containers float up and down, a
 * presenter supplies the words and decides whether a clicked balloon is right, and this activity
 * plays the matching shot. onCreate binds the views, starts the float animations, then creates and
 * attaches the presenter before asking it for data, so its callbacks always find a view. Each shot
 * is a chain of animator callbacks: the bow group turns, an arrow flies to a target marker, and
 * the arrow returns; a hit also hides the balloon and plays a burst. The fields start, end and the
 * position arrays are shared by every shot, while each shot keeps its own point arrays. The
 * comma-separated "idData" extra carries the unit id, module id and then the ordered game names
 * used to pick the next game.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrGameSheJiContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameSheJiModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGameSheJiPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 射击游戏界面，包含打气球游戏
 */
public class CurrGameSheJiActivity extends BaseActivity implements CurrGameSheJiContact.CurrGameSheJiV {

    /**
     * The three word labels, one per balloon; their order (tv1, tv2, tv3) matches the balloon
     * index 0, 1, 2 used by setPopBom, seterrorPopBom and the arrays returned by getPopImage and
     * getcl.
     */
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    /**
     * Balloon containers: each gets an endless float animation in onCreate, and a hit on index i
     * sets the matching container to GONE when the arrow arrives.
     */
    @BindView(R.id.cl1)
    ConstraintLayout cl1;
    @BindView(R.id.cl2)
    ConstraintLayout cl2;
    @BindView(R.id.cl3)
    ConstraintLayout cl3;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.c1)
    ConstraintLayout c1;
    @BindView(R.id.c2)
    ConstraintLayout c2;
    @BindView(R.id.c3)
    ConstraintLayout c3;
    @BindView(R.id.gong)
    ImageView gong;
    /**
     * Hidden while a flight arrow is on screen and shown again when that arrow has returned, so
     * only one arrow is visible at a time per shot.
     */
    @BindView(R.id.jian)
    ImageView jian;
    /**
     * The group that the turn animation rotates from start to end before each arrow is fired.
     */
    @BindView(R.id.gongjian)
    ConstraintLayout gongjian;
    /**
     * Flight arrows, one per balloon: VISIBLE during the flight, GONE on arrival, moved back while
     * gone, then INVISIBLE so they keep their layout space.
     */
    @BindView(R.id.jian1)
    ImageView jian1;
    @BindView(R.id.jian2)
    ImageView jian2;
    @BindView(R.id.jian3)
    ImageView jian3;
    /**
     * Burst images; each hit gives its image a freshly loaded AnimationDrawable, shown and started
     * only when the arrow reaches the balloon.
     */
    @BindView(R.id.zha1)
    ImageView zha1;
    @BindView(R.id.zha2)
    ImageView zha2;
    @BindView(R.id.zha3)
    ImageView zha3;
    /**
     * Target markers: the window position of marker n is where arrow n flies; zhunxin1 and
     * zhunxin2 also supply the screen positions for the aiming angle.
     */
    @BindView(R.id.zhunxin1)
    ImageView zhunxin1;
    @BindView(R.id.zhunxin2)
    ImageView zhunxin2;
    @BindView(R.id.zhunxin3)
    ImageView zhunxin3;
    /**
     * Extra markers shown when a shot begins and hidden when its arrow arrives, on both the hit
     * and the miss path.
     */
    @BindView(R.id.zhunxin11)
    ImageView zhunxin11;
    @BindView(R.id.zhunxin22)
    ImageView zhunxin22;
    @BindView(R.id.zhunxin33)
    ImageView zhunxin33;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.root_relat)
    ConstraintLayout rootRelat;
    @BindView(R.id.fl_subtitle)
    FrameLayout flSubtitle;
    @BindView(R.id.tv_subtitle1)
    TextView tvSubtitle1;
    @BindView(R.id.tv_subtitle2)
    TextView tvSubtitle2;

    private CurrGameSheJiPresenter presenter;
    /**
     * Kept in fields so the arrival callback can start the drawable that was loaded for that
     * balloon; each hit on the same index replaces it.
     */
    private AnimationDrawable drawable1;
    private AnimationDrawable drawable2;
    private AnimationDrawable drawable3;
    /**
     * At most one player exists: playAudio releases the previous one before creating the next, so
     * a new clip cuts off the one playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set first thing in onDestroy; animation callbacks still pending after that call playAudio,
     * which then returns without creating a player.
     */
    private boolean destroyed;
    /**
     * The three endless float animations, kept only so onDestroy can cancel them.
     */
    private final List<AnimatorSet> floatAnimators = new ArrayList<>();
    /**
     * The sight and arrow positions are shared by every shot and read before its animations are
     * scheduled. Each shot keeps its own firstPoint and endPoint for its callbacks.
     */
    private int[] sight1Position = new int[2];
    private int[] sight2Position = new int[2];
    private int[] jian1Position = new int[2];
    /**
     * Rotation of the bow group in degrees. Each shot animates from start to end and then sets
     * start = end, so the next shot turns from wherever the last one stopped; e.g. after a shot at
     * balloon 0 with end -36.87, a shot at balloon 2 turns from -36.87 to +36.
     */
    private float start = 0f;
    private float end = 0f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind, and binding must happen
        // before yundonghua, which animates the bound containers.
        super.onCreate(savedInstanceState);

        //设置横屏
        AndroidOrientation.windowLandscape(this);
        //隐藏导航栏
        AndroidNavigationBar.cancel(CurrGameSheJiActivity.this);
        //隐藏状态栏
        AndroidStatusBar.cancel(CurrGameSheJiActivity.this);
        setContentView(R.layout.activity_curr_game_sheji);
        //停止歌曲的播放
        EventBus.getDefault().post("stopSongPlay");
        //获取音频焦点
        AndroidAudioFocus.getAudioFocus();

        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //绑定
        unbinder = ButterKnife.bind(this);

        // One float animation per balloon container, started right after binding; nothing stops
        // them until onDestroy.
        yundonghua(cl1);
        yundonghua(cl2);
        yundonghua(cl3);

        // attachView runs before getDaqiqiuGameData so the presenter can call back into
        // setPopImages and the other view methods as soon as the data arrives.
        presenter = new CurrGameSheJiPresenter(new CurrGameSheJiModel());

        presenter.attachView(this);

        presenter.getDaqiqiuGameData();

    }

    //给气球添加上下浮动的动画
    private void yundonghua(ConstraintLayout balloon) {
        // One cycle moves the balloon 20 px down and back to 0; since the cycle ends where it
        // began, RESTART repeats it without a visible jump.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(balloon, "translationY", 0f, 20f, 0f);
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator1.setRepeatMode(ObjectAnimator.RESTART);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration is applied to its child, so one full down-and-up cycle takes 1500 ms.
        animatorSet.setDuration(1500);
        animatorSet.play(objectAnimator1);
        animatorSet.start();
        floatAnimators.add(animatorSet);
    }

    /**
     * destroyRes and detachView also run in every onPause, so here they usually run a second time
     * after the pause.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        //首先调用presenter销毁资源的方法
        presenter.destroyRes();

        //取消常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //然后解绑View
        presenter.detachView();
        // The float animations repeat forever and hold references to the containers; cancelling
        // them stops the work once the screen is gone.
        for (AnimatorSet floatAnimator : floatAnimators) {
            floatAnimator.cancel();
        }
        // Releases whatever clip playAudio left behind; destroyed is already true, so no later
        // callback can create a new player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    //页面上的气球上显示的词语
    @Override
    public void setPopImages(String word1, String word2, String word3) {
        // Bold is set on all three labels before their text; word1 goes on balloon 0, word2 on
        // balloon 1, word3 on balloon 2.
        tv1.setTypeface(Typeface.DEFAULT_BOLD);
        tv2.setTypeface(Typeface.DEFAULT_BOLD);
        tv3.setTypeface(Typeface.DEFAULT_BOLD);
        tv1.setText(word1);
        tv2.setText(word2);
        tv3.setText(word3);

    }

    //气球点击后执行的动画，包括炸气球的图标和打气球的动画
    @Override
    public void setPopBom(View view, final int i) {
        // Disabling the clicked view first blocks any further click on it while this shot's
        // animations are still running.
        view.setEnabled(false);
        view.setClickable(false);
        final int[] firstPoint = new int[2];
        final int[] endPoint = new int[2];
        zhunxin1.getLocationOnScreen(sight1Position);
        zhunxin2.getLocationOnScreen(sight2Position);
        jian1.getLocationOnScreen(jian1Position);
        // ab is the horizontal gap between the two markers and cd the vertical gap from arrow 1 up
        // to marker 2, each shortened by half the arrow's height; the angle from the vertical to
        // the vector (ab, cd) aims the side shots.
        int ab = sight2Position[0] - sight1Position[0] - jian1.getHeight() / 2;
        int cd = jian1Position[1] - sight2Position[1] - jian1.getHeight() / 2;
        // acos(cd / length) converted to degrees. Example: ab = 300, cd = 400 gives length 500,
        // acos(0.8) = 36.87°. If ab and cd are both 0 the ratio is 0/0 and the angle is NaN.
        double degreeacos = Math.acos(cd / Math.sqrt(ab * ab + cd * cd)) * 180 / Math.PI;
        // Balloon 0 is aimed with the negative angle, balloon 1 straight up with 0, balloon 2 with
        // the positive angle; any other index only disables the view.
        if (i == 0) {
            //准心显示，并显示动画
            zhunxin11.setVisibility(View.VISIBLE);
            // A new drawable is loaded for each hit and stored in drawable1 so the arrival
            // callback can start it.
            drawable1 = (AnimationDrawable) getResources().getDrawable(R.drawable.zha_animation_list);
            zha1.setImageDrawable(drawable1);
            // The int cast truncates toward zero, so an angle of 36.87 sets the arrow to -36,
            // while end below keeps -36.87.
            jian1.setRotation((int) -degreeacos);
            // The arrow's window position is read now, before any translation, and every offset of
            // this shot is measured from it.
            jian1.getLocationInWindow(firstPoint);
            end = -(float) degreeacos;
            final ObjectAnimator animation1 = ObjectAnimator.ofFloat(gongjian, "rotation", start, end);
            start = end;
            AnimatorSet bowTurnSet = new AnimatorSet();
            bowTurnSet.play(animation1);
            bowTurnSet.setDuration(500);
            // Chain for a hit: turn (500 ms), then shot sound and flight (500 ms), then hit sound,
            // balloon hidden, burst started and arrow returned (200 ms), then the arrows are
            // swapped back; about 1200 ms in all.
            bowTurnSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation1) {
                    super.onAnimationEnd(animation1);
                    playAudio(R.raw.balloon_shot, null);
                    jian1.setVisibility(View.VISIBLE);
                    jian.setVisibility(View.GONE);
                    // The target is read when the flight starts, after the turn, not when the
                    // balloon was clicked.
                    zhunxin1.getLocationInWindow(endPoint);
                    // Offset = target minus (start minus half the arrow height). Example:
                    // firstPoint (100, 600), endPoint (400, 200), height 40 give translationX 400
                    // - 80 = 320 and translationY 200 - 580 = -380.
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(jian1, "translationX", 0f, endPoint[0] - (firstPoint[0] - jian1.getHeight() / 2));
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(jian1, "translationY", 0f, endPoint[1] - (firstPoint[1] - jian1.getHeight() / 2));
                    animator2.setInterpolator(new LinearInterpolator());
                    animator3.setInterpolator(new LinearInterpolator());
                    AnimatorSet arrowFlightSet = new AnimatorSet();
                    // Both axes run together with a linear interpolator, so the arrow moves in a
                    // straight line at constant speed.
                    arrowFlightSet.play(animator2).with(animator3);
                    arrowFlightSet.setDuration(500);
                    arrowFlightSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation2) {
                            super.onAnimationEnd(animation2);
                            // On arrival the markers, the arrow and the balloon container are
                            // hidden, and the hit clip replaces the shot clip through playAudio.
                            zhunxin11.setVisibility(View.GONE);
                            zhunxin1.setVisibility(View.GONE);
                            jian1.setVisibility(View.GONE);
                            cl1.setVisibility(View.GONE);
                            playAudio(R.raw.balloon_true, null);
                            zha1.setVisibility(View.VISIBLE);
                            drawable1.start();
                            // The return runs the same offsets back to 0 while the arrow is GONE,
                            // so it is reset out of sight for the next shot.
                            ObjectAnimator animator4 = ObjectAnimator.ofFloat(jian1, "translationX", endPoint[0] - (firstPoint[0] - jian1.getHeight() / 2), 0f);
                            ObjectAnimator animator5 = ObjectAnimator.ofFloat(jian1, "translationY", endPoint[1] - (firstPoint[1] - jian1.getHeight() / 2), 0f);
                            animator4.setInterpolator(new LinearInterpolator());
                            animator5.setInterpolator(new LinearInterpolator());
                            AnimatorSet arrowReturnSet = new AnimatorSet();
                            arrowReturnSet.play(animator4).with(animator5);
                            arrowReturnSet.setDuration(200);
                            arrowReturnSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation3) {
                                    super.onAnimationEnd(animation3);
                                    // INVISIBLE rather than GONE keeps the arrow's layout space,
                                    // so its next firstPoint is read from the same place.
                                    jian1.setVisibility(View.INVISIBLE);
                                    jian.setVisibility(View.VISIBLE);
                                }
                            });
                            arrowReturnSet.start();
                        }
                    });
                    arrowFlightSet.start();
                }
            });
            bowTurnSet.start();

        } else if (i == 1) {
            // The middle balloon needs no turn: the bow is animated to 0 and the arrow flies only
            // vertically.
            zhunxin22.setVisibility(View.VISIBLE);
            drawable2 = (AnimationDrawable) getResources().getDrawable(R.drawable.zha_animation_list);
            zha2.setImageDrawable(drawable2);
            jian2.setRotation(0);
            jian2.getLocationInWindow(firstPoint);
            end = 0;
            final ObjectAnimator animation2 = ObjectAnimator.ofFloat(gongjian, "rotation", start, end);
            start = end;
            AnimatorSet bowTurnSet = new AnimatorSet();
            bowTurnSet.play(animation2);
            bowTurnSet.setDuration(500);
            bowTurnSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation2) {
                    super.onAnimationEnd(animation2);
                    playAudio(R.raw.balloon_shot, null);
                    jian2.setVisibility(View.VISIBLE);
                    jian.setVisibility(View.GONE);
                    zhunxin2.getLocationInWindow(endPoint);
                    // Only translationY is animated; e.g. firstPoint y 600, endPoint y 200, height
                    // 40 move the arrow by 200 - 580 = -380.
                    ObjectAnimator animator4 = ObjectAnimator.ofFloat(jian2, "translationY", 0f, endPoint[1] - (firstPoint[1] - jian2.getHeight() / 2));
                    animator4.setInterpolator(new LinearInterpolator());
                    AnimatorSet arrowFlightSet = new AnimatorSet();
                    arrowFlightSet.play(animator4);
                    arrowFlightSet.setDuration(500);
                    arrowFlightSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation3) {
                            super.onAnimationEnd(animation3);
                            zhunxin22.setVisibility(View.GONE);
                            zhunxin2.setVisibility(View.GONE);
                            jian2.setVisibility(View.GONE);
                            cl2.setVisibility(View.GONE);
                            playAudio(R.raw.balloon_true, null);
                            zha2.setVisibility(View.VISIBLE);
                            drawable2.start();
                            ObjectAnimator animator6 = ObjectAnimator.ofFloat(jian2, "translationY", endPoint[1] - (firstPoint[1] - jian2.getHeight() / 2), 0f);
                            animator6.setInterpolator(new LinearInterpolator());
                            AnimatorSet arrowReturnSet = new AnimatorSet();
                            arrowReturnSet.play(animator6);
                            arrowReturnSet.setDuration(200);
                            arrowReturnSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation5) {
                                    super.onAnimationEnd(animation5);
                                    jian2.setVisibility(View.INVISIBLE);
                                    jian.setVisibility(View.VISIBLE);
                                }
                            });
                            arrowReturnSet.start();
                        }
                    });
                    arrowFlightSet.start();
                }
            });
            bowTurnSet.start();
        } else if (i == 2) {
            // Balloon 2 mirrors balloon 0 with the positive angle; the cast truncates it, so 36.87
            // becomes 36 for both the arrow and end.
            zhunxin33.setVisibility(View.VISIBLE);
            drawable3 = (AnimationDrawable) getResources().getDrawable(R.drawable.zha_animation_list);
            zha3.setImageDrawable(drawable3);
            jian3.setRotation((int) degreeacos);
            jian3.getLocationInWindow(firstPoint);
            end = (int) degreeacos;
            final ObjectAnimator animation3 = ObjectAnimator.ofFloat(gongjian, "rotation", start, end);
            start = end;
            AnimatorSet bowTurnSet = new AnimatorSet();
            bowTurnSet.play(animation3);
            bowTurnSet.setDuration(500);
            bowTurnSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation3) {
                    super.onAnimationEnd(animation3);
                    playAudio(R.raw.balloon_shot, null);
                    jian3.setVisibility(View.VISIBLE);
                    jian.setVisibility(View.GONE);
                    zhunxin3.getLocationInWindow(endPoint);
                    // Same offset formula as balloon 0, measured from arrow 3's own window
                    // position.
                    ObjectAnimator animator4 = ObjectAnimator.ofFloat(jian3, "translationX", 0f, endPoint[0] - (firstPoint[0] - jian3.getHeight() / 2));
                    ObjectAnimator animator5 = ObjectAnimator.ofFloat(jian3, "translationY", 0f, endPoint[1] - (firstPoint[1] - jian3.getHeight() / 2));
                    animator4.setInterpolator(new LinearInterpolator());
                    animator5.setInterpolator(new LinearInterpolator());
                    AnimatorSet arrowFlightSet = new AnimatorSet();
                    arrowFlightSet.play(animator4).with(animator5);
                    arrowFlightSet.setDuration(500);
                    arrowFlightSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation4) {
                            super.onAnimationEnd(animation4);
                            zhunxin33.setVisibility(View.GONE);
                            zhunxin3.setVisibility(View.GONE);
                            jian3.setVisibility(View.GONE);
                            cl3.setVisibility(View.GONE);
                            playAudio(R.raw.balloon_true, null);
                            zha3.setVisibility(View.VISIBLE);
                            drawable3.start();
                            ObjectAnimator animator6 = ObjectAnimator.ofFloat(jian3, "translationX", endPoint[0] - (firstPoint[0] - jian3.getHeight() / 2), 0f);
                            ObjectAnimator animator7 = ObjectAnimator.ofFloat(jian3, "translationY", endPoint[1] - (firstPoint[1] - jian3.getHeight() / 2), 0f);
                            animator6.setInterpolator(new LinearInterpolator());
                            animator7.setInterpolator(new LinearInterpolator());
                            AnimatorSet arrowReturnSet = new AnimatorSet();
                            arrowReturnSet.play(animator6).with(animator7);
                            arrowReturnSet.setDuration(200);
                            arrowReturnSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation5) {
                                    super.onAnimationEnd(animation5);
                                    jian3.setVisibility(View.INVISIBLE);
                                    jian.setVisibility(View.VISIBLE);
                                }
                            });
                            arrowReturnSet.start();
                        }
                    });
                    arrowFlightSet.start();
                }
            });
            bowTurnSet.start();
        }

    }

    //气球点击出错，执行的动画
    @Override
    public void seterrorPopBom(View view, final int i) {
        // Miss path: the clicked view stays enabled, the balloon stays visible and no burst is
        // played; only the arrow flies and returns.
        final int[] firstPoint = new int[2];
        final int[] endPoint = new int[2];
        zhunxin1.getLocationOnScreen(sight1Position);
        zhunxin2.getLocationOnScreen(sight2Position);
        jian1.getLocationOnScreen(jian1Position);
        // Here half the arrow height is added instead of subtracted. Example: raw gaps 300 and 400
        // with height 40 give ab 320 and cd 420, about 37.3°, where the hit path gives ab 280, cd
        // 380, about 36.4°.
        int ab = sight2Position[0] - sight1Position[0] + jian1.getHeight() / 2;
        int cd = jian1Position[1] - sight2Position[1] + jian1.getHeight() / 2;
        double degreeacos = Math.acos(cd / Math.sqrt(ab * ab + cd * cd)) * 180 / Math.PI;
        if (i == 0) {
            zhunxin11.setVisibility(View.VISIBLE);
            // The float cast keeps the fraction, so arrow and bow get the same -37.3 in the
            // example above.
            jian1.setRotation((float) -degreeacos);
            jian1.getLocationInWindow(firstPoint);
            end = -(float) degreeacos;
            final ObjectAnimator animation1 = ObjectAnimator.ofFloat(gongjian, "rotation", start, end);
            start = end;
            AnimatorSet bowTurnSet = new AnimatorSet();
            bowTurnSet.play(animation1);
            bowTurnSet.setDuration(500);
            bowTurnSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation1) {
                    super.onAnimationEnd(animation1);
                    playAudio(R.raw.balloon_shot, null);
                    jian1.setVisibility(View.VISIBLE);
                    jian.setVisibility(View.GONE);
                    zhunxin1.getLocationInWindow(endPoint);
                    // Flight offsets on the miss path use start plus half the arrow height, e.g.
                    // firstPoint (100, 600), endPoint (400, 200), height 40 give 280 and -420.
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(jian1, "translationX", 0f, endPoint[0] - (firstPoint[0] + jian1.getHeight() / 2));
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(jian1, "translationY", 0f, endPoint[1] - (firstPoint[1] + jian1.getHeight() / 2));
                    animator2.setInterpolator(new LinearInterpolator());
                    animator3.setInterpolator(new LinearInterpolator());
                    AnimatorSet arrowFlightSet = new AnimatorSet();
                    arrowFlightSet.play(animator2).with(animator3);
                    arrowFlightSet.setDuration(500);
                    arrowFlightSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation2) {
                            super.onAnimationEnd(animation2);
                            zhunxin11.setVisibility(View.GONE);
                            zhunxin1.setVisibility(View.GONE);
                            jian1.setVisibility(View.GONE);
                            // The miss clip replaces the shot clip; the balloon container is left
                            // as it is, so the player can try again.
                            playAudio(R.raw.balloon_false, null);
                            ObjectAnimator animator4 = ObjectAnimator.ofFloat(jian1, "translationX", endPoint[0] - (firstPoint[0] + jian1.getHeight() / 2), 0f);
                            ObjectAnimator animator5 = ObjectAnimator.ofFloat(jian1, "translationY", endPoint[1] - (firstPoint[1] + jian1.getHeight() / 2), 0f);
                            animator4.setInterpolator(new LinearInterpolator());
                            animator5.setInterpolator(new LinearInterpolator());
                            AnimatorSet arrowReturnSet = new AnimatorSet();
                            arrowReturnSet.play(animator4).with(animator5);
                            arrowReturnSet.setDuration(200);
                            arrowReturnSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation3) {
                                    super.onAnimationEnd(animation3);
                                    jian1.setVisibility(View.INVISIBLE);
                                    jian.setVisibility(View.VISIBLE);
                                }
                            });
                            arrowReturnSet.start();
                        }
                    });
                    arrowFlightSet.start();
                }
            });
            bowTurnSet.start();

        } else if (i == 1) {
            // As in the hit path, the middle balloon is reached with no turn and a vertical-only
            // flight.
            zhunxin22.setVisibility(View.VISIBLE);
            jian2.setRotation(0);
            jian2.getLocationInWindow(firstPoint);
            end = 0;
            final ObjectAnimator animation2 = ObjectAnimator.ofFloat(gongjian, "rotation", start, end);
            start = end;
            AnimatorSet bowTurnSet = new AnimatorSet();
            bowTurnSet.play(animation2);
            bowTurnSet.setDuration(500);
            bowTurnSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation2) {
                    super.onAnimationEnd(animation2);
                    playAudio(R.raw.balloon_shot, null);
                    jian2.setVisibility(View.VISIBLE);
                    jian.setVisibility(View.GONE);
                    zhunxin2.getLocationInWindow(endPoint);
                    ObjectAnimator animator4 = ObjectAnimator.ofFloat(jian2, "translationY", 0f, endPoint[1] - (firstPoint[1] + jian2.getHeight() / 2));
                    animator4.setInterpolator(new LinearInterpolator());
                    AnimatorSet arrowFlightSet = new AnimatorSet();
                    arrowFlightSet.play(animator4);
                    arrowFlightSet.setDuration(500);
                    arrowFlightSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation3) {
                            super.onAnimationEnd(animation3);
                            zhunxin22.setVisibility(View.GONE);
                            zhunxin2.setVisibility(View.GONE);
                            jian2.setVisibility(View.GONE);
                            playAudio(R.raw.balloon_false, null);
                            ObjectAnimator animator6 = ObjectAnimator.ofFloat(jian2, "translationY", endPoint[1] - (firstPoint[1] + jian2.getHeight() / 2), 0f);
                            animator6.setInterpolator(new LinearInterpolator());
                            AnimatorSet arrowReturnSet = new AnimatorSet();
                            arrowReturnSet.play(animator6);
                            arrowReturnSet.setDuration(200);
                            arrowReturnSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation5) {
                                    super.onAnimationEnd(animation5);
                                    jian2.setVisibility(View.INVISIBLE);
                                    jian.setVisibility(View.VISIBLE);
                                }
                            });
                            arrowReturnSet.start();
                        }
                    });
                    arrowFlightSet.start();
                }
            });
            bowTurnSet.start();
        } else if (i == 2) {

            // The right balloon uses the positive, int-truncated angle for both arrow and bow, as
            // in the hit path.
            zhunxin33.setVisibility(View.VISIBLE);
            jian3.setRotation((int) degreeacos);
            jian3.getLocationInWindow(firstPoint);
            end = (int) degreeacos;
            final ObjectAnimator animation3 = ObjectAnimator.ofFloat(gongjian, "rotation", start, end);
            start = end;
            AnimatorSet bowTurnSet = new AnimatorSet();
            bowTurnSet.play(animation3);
            bowTurnSet.setDuration(500);
            bowTurnSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation3) {
                    super.onAnimationEnd(animation3);
                    playAudio(R.raw.balloon_shot, null);
                    jian3.setVisibility(View.VISIBLE);
                    jian.setVisibility(View.GONE);
                    zhunxin3.getLocationInWindow(endPoint);
                    ObjectAnimator animator4 = ObjectAnimator.ofFloat(jian3, "translationX", 0f, endPoint[0] - (firstPoint[0] - jian3.getHeight()));
                    ObjectAnimator animator5 = ObjectAnimator.ofFloat(jian3, "translationY", 0f, endPoint[1] - (firstPoint[1] + jian3.getHeight() / 2));
                    animator4.setInterpolator(new LinearInterpolator());
                    animator5.setInterpolator(new LinearInterpolator());
                    AnimatorSet arrowFlightSet = new AnimatorSet();
                    arrowFlightSet.play(animator4).with(animator5);
                    arrowFlightSet.setDuration(500);
                    arrowFlightSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation4) {
                            super.onAnimationEnd(animation4);
                            zhunxin33.setVisibility(View.GONE);
                            zhunxin3.setVisibility(View.GONE);
                            jian3.setVisibility(View.GONE);
                            // Miss clip only; markers and arrow are hidden, and the balloon and
                            // its burst image are not touched.
                            playAudio(R.raw.balloon_false, null);
                            ObjectAnimator animator6 = ObjectAnimator.ofFloat(jian3, "translationX", endPoint[0] - (firstPoint[0] - jian1.getHeight() / 2), 0f);
                            ObjectAnimator animator7 = ObjectAnimator.ofFloat(jian3, "translationY", endPoint[1] - (firstPoint[1] + jian1.getHeight() / 2), 0f);
                            animator6.setInterpolator(new LinearInterpolator());
                            animator7.setInterpolator(new LinearInterpolator());
                            AnimatorSet arrowReturnSet = new AnimatorSet();
                            arrowReturnSet.play(animator6).with(animator7);
                            arrowReturnSet.setDuration(200);
                            arrowReturnSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation5) {
                                    super.onAnimationEnd(animation5);
                                    jian3.setVisibility(View.INVISIBLE);
                                    jian.setVisibility(View.VISIBLE);
                                }
                            });
                            arrowReturnSet.start();
                        }
                    });
                    arrowFlightSet.start();
                }
            });
            bowTurnSet.start();
        }
    }

    @Override
    public void setSubTitle(String s) {
        // Both subtitle views get the same text in the same font; only tvSubtitle1 gets the stroke
        // of width 5, so the two differ only in that outline.
        TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, s);
        TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, s);
        TextChoose.setStrokeText(tvSubtitle1, 5);
        //设置字幕显示
        flSubtitle.setVisibility(View.VISIBLE);
    }


    @Override
    public TextView[] getPopImage() {
        // A new array on each call, in balloon index order.
        return new TextView[]{tv1, tv2, tv3};
    }

    @Override
    public ConstraintLayout[] getcl() {
        return new ConstraintLayout[]{cl1, cl2, cl3};
    }

    @Override
    public ImageView[] getxianImage() {
        // The burst images in balloon index order, matching getcl and getPopImage.
        return new ImageView[]{zha1, zha2, zha3};
    }

    @Override
    public ImageView[] getfireImage() {
        // Returns null, so a caller has to check the result before use.
        return null;
    }

    @Override
    public ImageView[] gettongImage() {
        // Also returns null; the same check applies.
        return null;
    }

    @Override
    public FrameLayout getTextFrame() {
        return flSubtitle;
    }

    @Override
    public String getUnitId() {
        // The extra is split by commas and entry 0 is the unit id; e.g. "u1,m7,打气球,走迷宫" gives
        // "u1".
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    @Override
    public String getMoudleId() {
        // Entry 1 is the module id; for "u1,m7,打气球,走迷宫" that is "m7".
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public boolean isFristGame() {
        // Entry 2 is the first game name, so "u1,m7,打气球,走迷宫" returns true; fewer than three
        // entries make the index throw.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2].equals("打气球");
    }

    @Override
    public boolean isLastGame() {
        // Compares the last entry of the split extra with "打气球". An empty array makes the index
        // -1.
        String[] idParts = TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"));
        // For "u1,m7,走迷宫,打气球" the last entry matches and this returns true.
        return idParts[idParts.length - 1].equals("打气球");
    }

    @Override
    public void toNextGame() {
        // Reads and splits the extra again on each call rather than caching it.
        String[] idParts = TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"));

        // The game names start at entry 2 of idParts.
        // The search starts at index 2. Only the first "打气球" found counts, because of the break;
        // the name after it picks the event that is posted.
        for (int i = 2; i < idParts.length; i++) {
            // When "打气球" is the last entry, idParts[i + 1] is past the end and throws
            // ArrayIndexOutOfBoundsException; isLastGame reports that case.
            if (idParts[i].equals("打气球")) {
                // Example: "u1,m7,打气球,走迷宫" matches at i = 2, entry 3 is "走迷宫", and "mazeGame" is
                // posted; a name not listed here posts nothing but still ends the loop.
                if (idParts[i + 1].equals("走迷宫")) {
                    EventBus.getDefault().post("mazeGame");
                } else if (idParts[i + 1].equals("翻卡片")) {
                    EventBus.getDefault().post("cardGame");
                } else if (idParts[i + 1].equals("戳泡泡")) {
                    EventBus.getDefault().post("popGame");
                } else if (idParts[i + 1].equals("摘苹果")) {
                    EventBus.getDefault().post("appleGame");
                } else if (idParts[i + 1].equals("拼图")) {
                    EventBus.getDefault().post("pintuGame");
                } else if (idParts[i + 1].equals("投篮")) {
                    EventBus.getDefault().post("toulanGame");
                } else if (idParts[i + 1].equals("烟花")) {
                    EventBus.getDefault().post("yanhuaGame");
                }
                break;
            }
        }
    }

    @Override
    public void netError() {
        // All three error callbacks only show a centered toast with a string resource; none
        // changes game state.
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
        //返回上一级
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }

    /**
     * Returns at once after onDestroy. Otherwise any previous player is stopped if playing, reset
     * and released, and a new one is created with the application context and started.
     */
    public void playAudio(int audioResId, MediaPlayer.OnCompletionListener listener) {
        if (destroyed) {
            return;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, audioResId);
        // Every call in this activity passes null, so no completion listener is set here.
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    @Override
    public void onPause() {
        // Runs the same teardown as onDestroy on every pause. After a pause, until onResume, the
        // presenter holds no view and the screen is no longer kept on.
        super.onPause();
        //首先调用presenter销毁资源的方法
        presenter.destroyRes();

        //取消常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //然后解绑View
        presenter.detachView();
    }

    @Override
    public void onResume() {
        // Undoes onPause: keeps the screen on again and reattaches this view; on first start
        // attachView thus runs in both onCreate and onResume.
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.attachView(this);
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter this activity as its context.
        return this;
    }
}
