/*
 * Runs a claw-machine picking round on a landscape, full-screen screen. A presenter loads the
 * round's data, fills two sets of three picture slots through setPopImages, and asks for either a
 * grab sequence (setPopBom) or a miss sequence (seterrorPopBom) for a chosen target. Each sequence
 * stores the on-screen positions of the claw, the target and the box in three shared arrays. It
 * then chains AnimatorSets whose end listeners start the next stage and play sounds through one
 * reused MediaPlayer. All six slot containers are disabled when a sequence starts, and only the
 * miss sequence turns them back on. The presenter is attached in onCreate and onResume and
 * detached in onPause and onDestroy.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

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
import cn.cydario.android.meiyutong.operation.contact.CurrGameZhuaWaWaContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameZhuaWaWaModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGameZhuaWaWaPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the view side of CurrGameZhuaWaWaContact. Inside this class, only setPopImages and
 * toNextGame call the idData getters; the other interface methods are entry points for the
 * contact's other side.
 */
public class CurrGameZhuaWaWaActivity extends BaseActivity implements CurrGameZhuaWaWaContact.CurrGameZhuaWaWaV {

    /**
     * Every animator moves shen by exactly the same translation values as zhuazi, so the two
     * images stay together.
     */
    @BindView(R.id.shen)
    ImageView shen;
    /**
     * The claw image. It is measured as the start point of each sequence, and its drawable is
     * swapped to a frame animation on grab, release and miss.
     */
    @BindView(R.id.zhuazi)
    ImageView zhuazi;
    /**
     * Only measured, never animated. model1, model2 and model3 supply the end point for i == 0, 1
     * and 2 in both sequences.
     */
    @BindView(R.id.model1)
    ImageView model1;
    @BindView(R.id.model2)
    ImageView model2;
    @BindView(R.id.model3)
    ImageView model3;
    /**
     * Measured for its vertical screen position, which the last stage of the grab sequence uses to
     * drop the carried view.
     */
    @BindView(R.id.xiangzi)
    ImageView xiangzi;
    /**
     * Shared {x, y} screen coordinates filled by getLocationOnScreen. Listeners read these arrays
     * when they fire, not when they are created, so they see whatever the most recent setPopBom or
     * seterrorPopBom call stored.
     */
    private int[] endPoint = new int[2];
    private int[] firstPoint = new int[2];
    private int[] xiangziPoint = new int[2];
    /**
     * First set of picture slots. setPopImages fills it when deta is at or below its threshold.
     */
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    /**
     * Second set of picture slots. setPopImages fills it when deta is above its threshold.
     */
    @BindView(R.id.iv11)
    ImageView iv11;
    @BindView(R.id.iv22)
    ImageView iv22;
    @BindView(R.id.iv33)
    ImageView iv33;
    /**
     * Containers for the first slot set. Along with cl11, cl22 and cl33, all six are disabled at
     * the start of every sequence.
     */
    @BindView(R.id.cl1)
    ConstraintLayout cl1;
    @BindView(R.id.cl2)
    ConstraintLayout cl2;
    @BindView(R.id.cl3)
    ConstraintLayout cl3;
    @BindView(R.id.cl11)
    ConstraintLayout cl11;
    @BindView(R.id.cl22)
    ConstraintLayout cl22;
    @BindView(R.id.cl33)
    ConstraintLayout cl33;
    @BindView(R.id.root_relat)
    ConstraintLayout rootRelat;
    /**
     * Holds the frame animation currently set on zhuazi. Each stage loads a fresh instance from
     * resources and starts it, replacing the previous one.
     */
    private AnimationDrawable zhuazhu;
    /**
     * Created once in onCreate and then attached and detached as the activity moves through pause,
     * resume and destroy.
     */
    private CurrGameZhuaWaWaPresenter presenter;
    /**
     * At most one player is held here. playAudio releases the old player before creating the next
     * one, and onDestroy releases the last one and sets the field to null.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(CurrGameZhuaWaWaActivity.this);
        AndroidNavigationBar.cancel(CurrGameZhuaWaWaActivity.this);
        AndroidStatusBar.cancel(CurrGameZhuaWaWaActivity.this);
        setContentView(R.layout.activity_curr_game_zhuawawa);
        EventBus.getDefault().post("stopSongPlay");//通知音乐服务停止播放
        AndroidAudioFocus.getAudioFocus();//抢占音频焦点
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕一直亮
        // Binding must follow setContentView so the bound ids resolve in the inflated layout. The
        // binder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        presenter = new CurrGameZhuaWaWaPresenter(new CurrGameZhuaWaWaModel());
        presenter.attachView(this);
        // Data is requested only here. onResume re-attaches the view but does not ask for data
        // again.
        presenter.getGameData();
    }

    /**
     * Presenter resources are freed and the view detached before super.onDestroy. The player is
     * released and set to null, so playAudio's null check skips stop and release on a player that
     * is already gone.
     */
    @Override
    public void onDestroy() {
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//移除保持屏幕一直亮
        presenter.detachView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Picks which slot set receives the three image urls by comparing deta with a threshold: 3
     * when the word name is "Z", "O" or "X", and 4 otherwise. For example, word "Z" with deta 4
     * fills iv11 to iv33, while word "A" with deta 4 fills iv1 to iv3. Only one set is written per
     * call; the other keeps whatever images it already had.
     */
    @Override
    public void setPopImages(String url1, String url2, String url3, int deta) {
        // getwordname reparses the intent extra on every call, so this condition can parse it up
        // to three times.
        if (getwordname().equals("Z") || getwordname().equals("O") || getwordname().equals("X")) {
            if (deta > 3) {
                ShowImage.showImage(url1, iv11, 15);
                ShowImage.showImage(url2, iv22, 15);
                ShowImage.showImage(url3, iv33, 15);
            } else {
                ShowImage.showImage(url1, iv1, 15);
                ShowImage.showImage(url2, iv2, 15);
                ShowImage.showImage(url3, iv3, 15);
            }
        } else {
            if (deta > 4) {
                ShowImage.showImage(url1, iv11, 15);
                ShowImage.showImage(url2, iv22, 15);
                ShowImage.showImage(url3, iv33, 15);

            } else {
                ShowImage.showImage(url1, iv1, 15);
                ShowImage.showImage(url2, iv2, 15);
                ShowImage.showImage(url3, iv3, 15);
            }
        }
    }

    /**
     * Grab sequence for target index i: 0, 1 and 2 pick model1, model2 and model3. The claw slides
     * sideways for 1500 ms and then drops for 600 ms. At the end it shows the grab frames, rises
     * for 600 ms and slides back for 1500 ms, carrying view with it. Then it shows the release
     * frames, drops view for 700 ms, hides view and restores its position. Any other i only
     * disables the containers.
     */
    @Override
    public void setPopBom(final View view, final int i) {
        // Disabling and unclicking every container stops taps on them from registering while the
        // sequence runs. This method never turns them back on.
        cl1.setEnabled(false);
        cl1.setClickable(false);
        cl2.setEnabled(false);
        cl2.setClickable(false);
        cl3.setEnabled(false);
        cl3.setClickable(false);
        cl11.setEnabled(false);
        cl11.setClickable(false);
        cl22.setEnabled(false);
        cl22.setClickable(false);
        cl33.setEnabled(false);
        cl33.setClickable(false);
        if (i == 0) {
            // view's current x and y, meaning its left and top plus translation, are captured so
            // the final listener can put it back after hiding it.
            final float X = view.getX();
            final float Y = view.getY();
            zhuazi.getLocationOnScreen(firstPoint);//获取到开始抓娃娃的区域位置
            model1.getLocationOnScreen(endPoint);//获取到目标位置
            xiangzi.getLocationOnScreen(xiangziPoint);//获取到箱子哪里
            // Each delta is target minus claw on screen. Example: claw at (100, 50) and model1 at
            // (400, 300) gives translationX 0→300 and translationY 0→250 for both zhuazi and shen.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(zhuazi, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(zhuazi, "translationY", 0, endPoint[1] - firstPoint[1]);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(shen, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(shen, "translationY", 0, endPoint[1] - firstPoint[1]);
            // Slide and drop are kept in separate sets so each can have its own duration.
            // play(...).before(...) runs the whole 1500 ms slide before the 600 ms drop, about
            // 2100 ms in total.
            AnimatorSet clawSlideSet = new AnimatorSet();
            clawSlideSet.setDuration(1500);
            clawSlideSet.play(objectAnimator1).with(objectAnimator3);
            AnimatorSet clawDropSet = new AnimatorSet();
            clawDropSet.setDuration(600);
            clawDropSet.play(objectAnimator2).with(objectAnimator4);
            AnimatorSet animatorSetZHua = new AnimatorSet();
            animatorSetZHua.play(clawSlideSet).before(clawDropSet);
            // The outer set's end listener fires only after both stages finish, so the claw is
            // already at the target when the grab frames start.
            animatorSetZHua.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The cast requires this resource to inflate to an AnimationDrawable. A new
                    // instance replaces zhuazi's current image each time.
                    zhuazhu = (AnimationDrawable) getResources().getDrawable(R.drawable.zhuazhu_animation_list);
                    zhuazi.setImageDrawable(zhuazhu);
                    zhuazhu.start();//抓到的效果
                    playAudio(R.raw.catchbaby_true, null);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(zhuazi, "translationX", endPoint[0] - firstPoint[0], 0);
                    ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(zhuazi, "translationY", endPoint[1] - firstPoint[1], 0);
                    ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(shen, "translationX", endPoint[0] - firstPoint[0], 0);
                    ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(shen, "translationY", endPoint[1] - firstPoint[1], 0);
                    // view starts at translation 0 and moves by the opposite of the claw's delta.
                    // With the example numbers, view reaches translationY -250 during the rise and
                    // translationX -300 during the slide back.
                    ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(view, "translationX", 0, firstPoint[0] - endPoint[0]);
                    ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(view, "translationY", 0, firstPoint[1] - endPoint[1]);
                    AnimatorSet clawSlideBackSet = new AnimatorSet();
                    clawSlideBackSet.setDuration(1500);
                    clawSlideBackSet.play(objectAnimator).with(objectAnimator6).with(objectAnimator8);
                    AnimatorSet clawRiseSet = new AnimatorSet();
                    clawRiseSet.setDuration(600);
                    // In the rise set, claw, shen and view all change translationY by
                    // firstPoint[1] - endPoint[1], so view stays level with the claw as it lifts.
                    clawRiseSet.play(objectAnimator5).with(objectAnimator7).with(objectAnimator9);
                    final AnimatorSet animatorSetFanhui = new AnimatorSet();
                    // The order is the reverse of the approach: the 600 ms rise comes first, then
                    // the 1500 ms slide back.
                    animatorSetFanhui.play(clawRiseSet).before(clawSlideBackSet);
                    animatorSetFanhui.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // The claw switches to the release frames as soon as it is back at
                            // translation 0.
                            zhuazhu = (AnimationDrawable) getResources().getDrawable(R.drawable.songkai_animation_list);
                            zhuazi.setImageDrawable(zhuazhu);
                            zhuazhu.start();
                            // Moves view's translationY from where the rise left it to
                            // xiangziPoint[1] - firstPoint[1] - endPoint[1]. Example: claw y 50,
                            // target y 300 and box y 600 give a move from -250 to 250 over 700 ms.
                            ObjectAnimator cardIntoBoxAnimator = ObjectAnimator.ofFloat(view, "translationY", firstPoint[1] - endPoint[1], xiangziPoint[1] - firstPoint[1] - endPoint[1]);
                            cardIntoBoxAnimator.setDuration(700);
                            cardIntoBoxAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // The view is hidden first, then setX and setY reapply the
                                    // saved values, so its translation returns to what it was
                                    // before the sequence began.
                                    view.setVisibility(View.GONE);
                                    view.setX(X);
                                    view.setY(Y);
                                }
                            });
                            cardIntoBoxAnimator.start();
                        }
                    });
                    animatorSetFanhui.start();
                }

                // The reach sound starts together with the outer set, before the slide stage moves
                // anything.
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    playAudio(R.raw.catchbaby_shenzhuazi, null);
                }
            });
            animatorSetZHua.start();
        } else if (i == 1) {
            final float X = view.getX();
            final float Y = view.getY();
            zhuazi.getLocationOnScreen(firstPoint);//获取到开始抓娃娃的区域位置
            // These three measurements overwrite the shared arrays that any listeners still
            // pending from an earlier call will read.
            model2.getLocationOnScreen(endPoint);//获取到目标位置
            xiangzi.getLocationOnScreen(xiangziPoint);//获取到箱子哪里
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(zhuazi, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(zhuazi, "translationY", 0, endPoint[1] - firstPoint[1]);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(shen, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(shen, "translationY", 0, endPoint[1] - firstPoint[1]);
            AnimatorSet clawSlideSet = new AnimatorSet();
            clawSlideSet.setDuration(1500);
            clawSlideSet.play(objectAnimator1).with(objectAnimator3);
            AnimatorSet clawDropSet = new AnimatorSet();
            clawDropSet.setDuration(600);
            clawDropSet.play(objectAnimator2).with(objectAnimator4);
            AnimatorSet animatorSetZHua = new AnimatorSet();
            animatorSetZHua.play(clawSlideSet).before(clawDropSet);
            animatorSetZHua.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    playAudio(R.raw.catchbaby_shenzhuazi, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    zhuazhu = (AnimationDrawable) getResources().getDrawable(R.drawable.zhuazhu_animation_list);
                    zhuazi.setImageDrawable(zhuazhu);
                    zhuazhu.start();//抓到的效果
                    playAudio(R.raw.catchbaby_true, null);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(zhuazi, "translationX", endPoint[0] - firstPoint[0], 0);
                    ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(zhuazi, "translationY", endPoint[1] - firstPoint[1], 0);
                    ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(shen, "translationX", endPoint[0] - firstPoint[0], 0);
                    ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(shen, "translationY", endPoint[1] - firstPoint[1], 0);
                    ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(view, "translationX", 0, firstPoint[0] - endPoint[0]);
                    ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(view, "translationY", 0, firstPoint[1] - endPoint[1]);
                    AnimatorSet clawSlideBackSet = new AnimatorSet();
                    clawSlideBackSet.setDuration(1500);
                    clawSlideBackSet.play(objectAnimator).with(objectAnimator6).with(objectAnimator8);
                    AnimatorSet clawRiseSet = new AnimatorSet();
                    clawRiseSet.setDuration(600);
                    clawRiseSet.play(objectAnimator5).with(objectAnimator7).with(objectAnimator9);
                    final AnimatorSet animatorSetFanhui = new AnimatorSet();
                    animatorSetFanhui.play(clawRiseSet).before(clawSlideBackSet);
                    animatorSetFanhui.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            zhuazhu = (AnimationDrawable) getResources().getDrawable(R.drawable.songkai_animation_list);
                            zhuazi.setImageDrawable(zhuazhu);
                            zhuazhu.start();
                            ObjectAnimator cardIntoBoxAnimator = ObjectAnimator.ofFloat(view, "translationY", firstPoint[1] - endPoint[1], xiangziPoint[1] - firstPoint[1] - endPoint[1]);
                            cardIntoBoxAnimator.setDuration(700);
                            cardIntoBoxAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    view.setVisibility(View.GONE);
                                    view.setX(X);
                                    view.setY(Y);
                                }
                            });
                            cardIntoBoxAnimator.start();
                        }
                    });
                    animatorSetFanhui.start();
                }
            });
            animatorSetZHua.start();
        } else if (i == 2) {
            final float X = view.getX();
            final float Y = view.getY();
            zhuazi.getLocationOnScreen(firstPoint);//获取到开始抓娃娃的区域位置
            model3.getLocationOnScreen(endPoint);//获取到目标位置
            xiangzi.getLocationOnScreen(xiangziPoint);//获取到箱子哪里
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(zhuazi, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(zhuazi, "translationY", 0, endPoint[1] - firstPoint[1]);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(shen, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(shen, "translationY", 0, endPoint[1] - firstPoint[1]);
            AnimatorSet clawSlideSet = new AnimatorSet();
            clawSlideSet.setDuration(1500);
            clawSlideSet.play(objectAnimator1).with(objectAnimator3);
            AnimatorSet clawDropSet = new AnimatorSet();
            clawDropSet.setDuration(600);
            clawDropSet.play(objectAnimator2).with(objectAnimator4);
            // Declared final here, unlike the other branches; its behavior is the same.
            final AnimatorSet animatorSetZHua = new AnimatorSet();
            animatorSetZHua.play(clawSlideSet).before(clawDropSet);
            animatorSetZHua.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    playAudio(R.raw.catchbaby_shenzhuazi, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    zhuazhu = (AnimationDrawable) getResources().getDrawable(R.drawable.zhuazhu_animation_list);
                    zhuazi.setImageDrawable(zhuazhu);
                    zhuazhu.start();//抓到的效果
                    playAudio(R.raw.catchbaby_true, null);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(zhuazi, "translationX", endPoint[0] - firstPoint[0], 0);
                    ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(zhuazi, "translationY", endPoint[1] - firstPoint[1], 0);
                    ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(shen, "translationX", endPoint[0] - firstPoint[0], 0);
                    ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(shen, "translationY", endPoint[1] - firstPoint[1], 0);
                    ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(view, "translationX", 0, firstPoint[0] - endPoint[0]);
                    ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(view, "translationY", 0, firstPoint[1] - endPoint[1]);
                    AnimatorSet clawSlideBackSet = new AnimatorSet();
                    clawSlideBackSet.setDuration(1500);
                    clawSlideBackSet.play(objectAnimator).with(objectAnimator6).with(objectAnimator8);
                    AnimatorSet clawRiseSet = new AnimatorSet();
                    clawRiseSet.setDuration(600);
                    clawRiseSet.play(objectAnimator5).with(objectAnimator7).with(objectAnimator9);
                    final AnimatorSet animatorSetFanhui = new AnimatorSet();
                    animatorSetFanhui.play(clawRiseSet).before(clawSlideBackSet);
                    animatorSetFanhui.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            zhuazhu = (AnimationDrawable) getResources().getDrawable(R.drawable.songkai_animation_list);
                            zhuazi.setImageDrawable(zhuazhu);
                            zhuazhu.start();
                            ObjectAnimator cardIntoBoxAnimator = ObjectAnimator.ofFloat(view, "translationY", firstPoint[1] - endPoint[1], xiangziPoint[1] - firstPoint[1] - endPoint[1]);
                            cardIntoBoxAnimator.setDuration(700);
                            cardIntoBoxAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    view.setVisibility(View.GONE);
                                    view.setX(X);
                                    view.setY(Y);
                                }
                            });
                            cardIntoBoxAnimator.start();
                        }
                    });
                    animatorSetFanhui.start();
                }
            });
            animatorSetZHua.start();
        }
    }

    /**
     * Miss sequence for target index i: 0, 1 and 2 pick model1, model2 and model3. The approach is
     * the same 1500 ms slide and 600 ms drop as the grab. Then come the miss frames and sound, a
     * pause, and a 600 ms rise and 1500 ms slide back that carry nothing. At the end all six
     * containers are re-enabled. Any other i leaves the containers disabled.
     */
    @Override
    public void seterrorPopBom(View view, int i) {
        cl1.setEnabled(false);
        cl1.setClickable(false);
        cl2.setEnabled(false);
        cl2.setClickable(false);
        cl3.setEnabled(false);
        cl3.setClickable(false);
        cl11.setEnabled(false);
        cl11.setClickable(false);
        cl22.setEnabled(false);
        cl22.setClickable(false);
        cl33.setEnabled(false);
        cl33.setClickable(false);
        // Each branch measures its own target into the shared arrays before building animators
        // from them.
        if (i == 0) {
            zhuazi.getLocationOnScreen(firstPoint);//获取到开始抓娃娃的区域位置
            model1.getLocationOnScreen(endPoint);//获取到目标位置
            xiangzi.getLocationOnScreen(xiangziPoint);//获取到箱子哪里
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(zhuazi, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(zhuazi, "translationY", 0, endPoint[1] - firstPoint[1]);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(shen, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(shen, "translationY", 0, endPoint[1] - firstPoint[1]);
            AnimatorSet clawSlideSet = new AnimatorSet();
            clawSlideSet.setDuration(1500);
            clawSlideSet.play(objectAnimator1).with(objectAnimator3);
            AnimatorSet clawDropSet = new AnimatorSet();
            clawDropSet.setDuration(600);
            clawDropSet.play(objectAnimator2).with(objectAnimator4);
            AnimatorSet animatorSetZHua = new AnimatorSet();
            animatorSetZHua.play(clawSlideSet).before(clawDropSet);
            animatorSetZHua.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    playAudio(R.raw.catchbaby_shenzhuazi, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The miss frames replace the claw image as soon as the drop ends.
                    zhuazhu = (AnimationDrawable) getResources().getDrawable(R.drawable.zhuakong_animation_list);
                    zhuazi.setImageDrawable(zhuazhu);
                    zhuazhu.start();
                    playAudio(R.raw.catchbaby_false, null);
                    // Used as a one-shot delay. onTick does nothing, and onFinish runs after 2000
                    // ms, holding the claw at the target while the miss frames and sound play.
                    new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        // CountDownTimer calls back on the looper that created it, which here is
                        // the main thread inside an animator callback, so starting animators from
                        // it is allowed.
                        @Override
                        public void onFinish() {
                            // The return mirrors the approach: each translation runs from its
                            // delta back to 0. Example: deltas of 300 and 250 make the claw rise
                            // 250→0 and then slide 300→0.
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(zhuazi, "translationX", endPoint[0] - firstPoint[0], 0);
                            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(zhuazi, "translationY", endPoint[1] - firstPoint[1], 0);
                            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(shen, "translationX", endPoint[0] - firstPoint[0], 0);
                            ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(shen, "translationY", endPoint[1] - firstPoint[1], 0);
                            AnimatorSet clawSlideBackSet = new AnimatorSet();
                            clawSlideBackSet.setDuration(1500);
                            clawSlideBackSet.play(objectAnimator).with(objectAnimator6);
                            AnimatorSet clawRiseSet = new AnimatorSet();
                            clawRiseSet.setDuration(600);
                            clawRiseSet.play(objectAnimator5).with(objectAnimator7);
                            final AnimatorSet animatorSetFanhui = new AnimatorSet();
                            animatorSetFanhui.play(clawRiseSet).before(clawSlideBackSet);
                            // The containers become usable again only after the claw is back at
                            // translation 0, so the next sequence measures the claw at its rest
                            // position.
                            animatorSetFanhui.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    cl1.setEnabled(true);
                                    cl1.setClickable(true);
                                    cl2.setEnabled(true);
                                    cl2.setClickable(true);
                                    cl3.setEnabled(true);
                                    cl3.setClickable(true);
                                    cl11.setEnabled(true);
                                    cl11.setClickable(true);
                                    cl22.setEnabled(true);
                                    cl22.setClickable(true);
                                    cl33.setEnabled(true);
                                    cl33.setClickable(true);
                                }
                            });
                            animatorSetFanhui.start();
                        }
                    }.start();
                }
            });
            animatorSetZHua.start();
        } else if (i == 1) {
            zhuazi.getLocationOnScreen(firstPoint);//获取到开始抓娃娃的区域位置
            model2.getLocationOnScreen(endPoint);//获取到目标位置
            xiangzi.getLocationOnScreen(xiangziPoint);//获取到箱子哪里
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(zhuazi, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(zhuazi, "translationY", 0, endPoint[1] - firstPoint[1]);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(shen, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(shen, "translationY", 0, endPoint[1] - firstPoint[1]);
            AnimatorSet clawSlideSet = new AnimatorSet();
            clawSlideSet.setDuration(1500);
            clawSlideSet.play(objectAnimator1).with(objectAnimator3);
            AnimatorSet clawDropSet = new AnimatorSet();
            clawDropSet.setDuration(600);
            clawDropSet.play(objectAnimator2).with(objectAnimator4);
            AnimatorSet animatorSetZHua = new AnimatorSet();
            animatorSetZHua.play(clawSlideSet).before(clawDropSet);
            animatorSetZHua.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    playAudio(R.raw.catchbaby_shenzhuazi, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    zhuazhu = (AnimationDrawable) getResources().getDrawable(R.drawable.zhuakong_animation_list);
                    zhuazi.setImageDrawable(zhuazhu);
                    zhuazhu.start();
                    playAudio(R.raw.catchbaby_false, null);
                    new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(zhuazi, "translationX", endPoint[0] - firstPoint[0], 0);
                            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(zhuazi, "translationY", endPoint[1] - firstPoint[1], 0);
                            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(shen, "translationX", endPoint[0] - firstPoint[0], 0);
                            ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(shen, "translationY", endPoint[1] - firstPoint[1], 0);
                            AnimatorSet clawSlideBackSet = new AnimatorSet();
                            clawSlideBackSet.setDuration(1500);
                            clawSlideBackSet.play(objectAnimator).with(objectAnimator6);
                            AnimatorSet clawRiseSet = new AnimatorSet();
                            clawRiseSet.setDuration(600);
                            clawRiseSet.play(objectAnimator5).with(objectAnimator7);
                            final AnimatorSet animatorSetFanhui = new AnimatorSet();
                            animatorSetFanhui.play(clawRiseSet).before(clawSlideBackSet);
                            animatorSetFanhui.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    cl1.setEnabled(true);
                                    cl1.setClickable(true);
                                    cl2.setEnabled(true);
                                    cl2.setClickable(true);
                                    cl3.setEnabled(true);
                                    cl3.setClickable(true);
                                    cl11.setEnabled(true);
                                    cl11.setClickable(true);
                                    cl22.setEnabled(true);
                                    cl22.setClickable(true);
                                    cl33.setEnabled(true);
                                    cl33.setClickable(true);
                                }
                            });
                            animatorSetFanhui.start();
                        }
                    }.start();
                }
            });
            animatorSetZHua.start();
        } else if (i == 2) {
            zhuazi.getLocationOnScreen(firstPoint);//获取到开始抓娃娃的区域位置
            model3.getLocationOnScreen(endPoint);//获取到目标位置
            xiangzi.getLocationOnScreen(xiangziPoint);//获取到箱子哪里
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(zhuazi, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(zhuazi, "translationY", 0, endPoint[1] - firstPoint[1]);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(shen, "translationX", 0, endPoint[0] - firstPoint[0]);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(shen, "translationY", 0, endPoint[1] - firstPoint[1]);
            AnimatorSet clawSlideSet = new AnimatorSet();
            clawSlideSet.setDuration(1500);
            clawSlideSet.play(objectAnimator1).with(objectAnimator3);
            AnimatorSet clawDropSet = new AnimatorSet();
            clawDropSet.setDuration(600);
            clawDropSet.play(objectAnimator2).with(objectAnimator4);
            AnimatorSet animatorSetZHua = new AnimatorSet();
            animatorSetZHua.play(clawSlideSet).before(clawDropSet);
            animatorSetZHua.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    playAudio(R.raw.catchbaby_shenzhuazi, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    zhuazhu = (AnimationDrawable) getResources().getDrawable(R.drawable.zhuakong_animation_list);
                    zhuazi.setImageDrawable(zhuazhu);
                    zhuazhu.start();
                    playAudio(R.raw.catchbaby_false, null);
                    // This branch waits 1800 ms instead of 2000 ms before the claw rises; onTick
                    // still does nothing.
                    new CountDownTimer(1800, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(zhuazi, "translationX", endPoint[0] - firstPoint[0], 0);
                            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(zhuazi, "translationY", endPoint[1] - firstPoint[1], 0);
                            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(shen, "translationX", endPoint[0] - firstPoint[0], 0);
                            ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(shen, "translationY", endPoint[1] - firstPoint[1], 0);
                            AnimatorSet clawSlideBackSet = new AnimatorSet();
                            clawSlideBackSet.setDuration(1500);
                            clawSlideBackSet.play(objectAnimator).with(objectAnimator6);
                            AnimatorSet clawRiseSet = new AnimatorSet();
                            clawRiseSet.setDuration(600);
                            clawRiseSet.play(objectAnimator5).with(objectAnimator7);
                            AnimatorSet animatorSetFanhui = new AnimatorSet();
                            animatorSetFanhui.play(clawRiseSet).before(clawSlideBackSet);
                            animatorSetFanhui.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    cl1.setEnabled(true);
                                    cl1.setClickable(true);
                                    cl2.setEnabled(true);
                                    cl2.setClickable(true);
                                    cl3.setEnabled(true);
                                    cl3.setClickable(true);
                                    cl11.setEnabled(true);
                                    cl11.setClickable(true);
                                    cl22.setEnabled(true);
                                    cl22.setClickable(true);
                                    cl33.setEnabled(true);
                                    cl33.setClickable(true);
                                }
                            });
                            animatorSetFanhui.start();
                        }
                    }.start();
                }
            });
            animatorSetZHua.start();
        }
    }

    /**
     * Returns a new array on every call, in the fixed order iv1, iv2, iv3. Writing to the array
     * does not change the fields.
     */
    @Override
    public ImageView[] getPopImage() {
        return new ImageView[]{iv1, iv2, iv3};
    }

    /**
     * First container set, in the same 1, 2, 3 order as getPopImage.
     */
    @Override
    public ConstraintLayout[] getcl() {
        return new ConstraintLayout[]{cl1, cl2, cl3};
    }

    /**
     * Second slot set, in the same order as the containers getcl1 returns.
     */
    @Override
    public ImageView[] getPopImage1() {
        return new ImageView[]{iv11, iv22, iv33};
    }

    @Override
    public ConstraintLayout[] getcl1() {
        return new ConstraintLayout[]{cl11, cl22, cl33};
    }

    /**
     * Reads the "idData" extra, casts it to String and returns the first of the parts
     * TextChoose.splitByComma gives. The extra is read again on every call.
     */
    @Override
    public String getUnitId() {//拿到传过来的数据
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    /**
     * Second part of the same "idData" split, read fresh on each call.
     */
    @Override
    public String getMoudleId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    /**
     * Third part of the "idData" split. setPopImages compares it with "Z", "O" and "X" to choose
     * its threshold.
     */
    @Override
    public String getwordname() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2];
    }

    /**
     * True only when the fourth part equals "切卡片" exactly. String.equals is case- and
     * whitespace-sensitive.
     */
    @Override
    public boolean isFristGame() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[3].equals("切卡片");

    }

    /**
     * Compares the last part against "天空", however many parts there are. With exactly four parts,
     * that is the same field isFristGame reads.
     */
    @Override
    public boolean isLastGame() {
        String[] splitByComma = TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"));
        return splitByComma[splitByComma.length - 1].equals("天空");
    }

    /**
     * Starts the cloud jump animation and opens CurrGameKaiHuoCheActivity from its jumpPause
     * callback. The new "idData" keeps the first three parts and puts "开火车" fourth. Example: parts
     * u1, m2 and A give "u1,m2,A,开火车".
     */
    @Override
    public void toNextGame() {
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                ActivityStart.startTo(CurrGameZhuaWaWaActivity.this, CurrGameKaiHuoCheActivity.class, "idData", getUnitId() + "," + getMoudleId() + "," + getwordname() + "," + "开火车");
            }
        });
        cloudsJumpAnim.startCloudsJump();
    }

    /**
     * Each error hook here only shows a centred toast from a string resource; none retries or
     * closes the screen.
     */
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
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the bound root_relat layout itself, so the caller works on the live view.
     */
    @Override
    public ConstraintLayout getRootLayout() {
        return rootRelat;
    }

    /**
     * finish() runs from the cloud jump's jumpPause callback, so the screen closes when that
     * animation reaches its pause point, not at the moment of the tap.
     */
    @OnClick(R.id.img_back)
    public void onClick() {
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        });
        cloudsJumpAnim.startCloudsJump();
    }

    @BindView(R.id.img_back)
    ImageView imgBack;

    /**
     * Stops any clip that is playing, then resets and releases the old player before creating a
     * new one, so clips never overlap and only one player is held. listener is set only when
     * non-null, and every call in this class passes null. Example: the grab sequence plays the
     * reach sound at the outer start and the grab sound at its end; the second call cuts off the
     * first if it is still playing.
     */
    public void playAudio(int audioId, MediaPlayer.OnCompletionListener listener) {

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The player is created from the application context rather than this activity.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, audioId);
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    /**
     * Frees presenter resources and detaches on every pause, and onResume attaches again. Data is
     * not reloaded on resume, and onDestroy repeats both calls.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//移除保持屏幕一直亮
        presenter.detachView();
    }

    /**
     * Re-adds the keep-screen-on flag that onPause cleared and reattaches the view. Animators and
     * timers started before the pause are left as they were.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.attachView(this);
    }
}
