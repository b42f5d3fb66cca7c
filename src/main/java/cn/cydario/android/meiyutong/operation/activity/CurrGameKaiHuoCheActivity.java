/*
 * Runs the train word game screen, in which animals hop onto train carriages and a word sign drops
 * down before the whole train slides off to the left. onCreate sets up a full-screen landscape
 * window, attaches a presenter built on a fresh model and asks it for game data. The presenter
 * then drives the view: it pulls the parallel view arrays through the getters, fills in texts and
 * images, and starts the boarding chain with setPopBom. setPopBom ends in right(), which shows the
 * sign, plays the word audio and sends the train away. Both playAudio overloads share one
 * MediaPlayer field, so a new sound always replaces the previous one. The "idData" intent extra is
 * a comma-separated string that feeds the id getters and is rebuilt when moving to the next
 * screen.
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
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.KaiHuoCheInfo;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrGameKaiHuoCheContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameKaiHuoCheModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGameKaiHuoChePresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>description:开火车页面
 */
public class CurrGameKaiHuoCheActivity extends BaseActivity implements CurrGameKaiHuoCheContact.CurrGameKaiHuoCheV{

    /**
     * These views form five parallel slots: train i, animal i, tv i and iv i share the same index,
     * and the getters below return them in that order.
     */
    ConstraintLayout rootRelat;
    ImageView tu;
    TextView tv01, tv02, tv03;
    RelativeLayout train1, train2, train3, train4, train5;
    TextView tv1, tv2, tv3, tv4, tv5;
    ImageView imgBack, tou, animal1, animal2, animal3, animal4, animal5, iv1, iv2, iv3, iv4, iv5;
    /**
     * rl1 to rl3 are only exposed through getrl(), as a three-element array.
     */
    RelativeLayout rl1, rl2, rl3;
    ImageView model1;
    ConstraintLayout paizi;

    private CurrGameKaiHuoChePresenter presenter;
    /**
     * Both arrays receive screen coordinates from getLocationOnScreen in setPopBom, with x at [0]
     * and y at [1]; only the y values are used.
     */
    private int[] endPoint = new int[2];
    private int[] firstPoint = new int[2];
    /**
     * There is a single player for all sounds; each playAudio call releases the old one before
     * creating a new one, and onDestroy releases the last.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set at the start of onDestroy so that animation callbacks firing later turn playAudio into a
     * no-op instead of creating a new player.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(CurrGameKaiHuoCheActivity.this);
        AndroidNavigationBar.cancel(CurrGameKaiHuoCheActivity.this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_curr_game_kaihuoche);
        // Posts a plain string event on the default EventBus before this screen's own audio
        // starts.
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The binding result goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        presenter = new CurrGameKaiHuoChePresenter(new CurrGameKaiHuoCheModel());
        // The view must be attached before getGameData so the presenter's callbacks have a target.
        presenter.attachView(this);
        presenter.getGameData();
    }

    @Override
    public void onDestroy() {
        // Raised before the player is released, so a callback running during teardown cannot start
        // a fresh player.
        destroyed = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Presenter resources are released while the view is still attached; the view is detached
        // afterwards.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * 表明火车图文信息并加载图片
     * @param imageUrl 图片路径
     */
    @Override
    public void setwaitToChoose(String choice1, String choice2, String choice3, String imageUrl) {
        TextChoose.setTextFont(tv01, TextChoose.a_otf_ultra, choice1);
        TextChoose.setTextFont(tv02, TextChoose.a_otf_ultra, choice2);
        TextChoose.setTextFont(tv03, TextChoose.a_otf_ultra, choice3);
        // Loads the picture for the three choices into tu.
        ShowImage.showImage(imageUrl, tu, 15);
    }

    /**
     * 展示单词
     */
    @Override
    public void setword(View view, String text) {
        // A null word hides the slot rather than showing empty text; view must be a TextView, or
        // the cast throws.
        if (null != text) {
            TextChoose.setTextFont((TextView) view, TextChoose.a_otf_ultra, text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPopBom(ArrayList<ImageView> iv,
                          RelativeLayout translateLayout, String audioPath, KaiHuoCheInfo.ResultBean.ListBean listBean) {
        // Shows every given view first, so the positions measured next refer to the visible
        // layout.
        for (int i = 0; i < iv.size(); i++) {
            iv.get(i).setVisibility(View.VISIBLE);
        }
        // Only animal1 and model1 are measured, so every animal and train moves by the same
        // vertical delta, endPoint[1] - firstPoint[1], whatever its own position.
        animal1.getLocationOnScreen(firstPoint);
        model1.getLocationOnScreen(endPoint);
        // Example: animal1 at y 200 and model1 at y 500 give a delta of 300, so the keyframes are
        // 0, 270, 300. The animal rises to 30 px short of the target, lands on it and stays
        // shifted.
        ObjectAnimator animal1y = ObjectAnimator.ofFloat(animal1, "translationY", 0, endPoint[1] - firstPoint[1] - 30, endPoint[1] - firstPoint[1]);
        ObjectAnimator animal2y = ObjectAnimator.ofFloat(animal2, "translationY", 0, endPoint[1] - firstPoint[1] - 30, endPoint[1] - firstPoint[1]);
        ObjectAnimator animal3y = ObjectAnimator.ofFloat(animal3, "translationY", 0, endPoint[1] - firstPoint[1] - 30, endPoint[1] - firstPoint[1]);
        ObjectAnimator animal4y = ObjectAnimator.ofFloat(animal4, "translationY", 0, endPoint[1] - firstPoint[1] - 30, endPoint[1] - firstPoint[1]);
        ObjectAnimator animal5y = ObjectAnimator.ofFloat(animal5, "translationY", 0, endPoint[1] - firstPoint[1] - 30, endPoint[1] - firstPoint[1]);

        // The carriage dips by the same delta and returns to 0, so it bounces while its animal
        // lands.
        ObjectAnimator train1y = ObjectAnimator.ofFloat(train1, "translationY", 0, endPoint[1] - firstPoint[1], 0);
        ObjectAnimator train2y = ObjectAnimator.ofFloat(train2, "translationY", 0, endPoint[1] - firstPoint[1], 0);
        ObjectAnimator train3y = ObjectAnimator.ofFloat(train3, "translationY", 0, endPoint[1] - firstPoint[1], 0);
        ObjectAnimator train4y = ObjectAnimator.ofFloat(train4, "translationY", 0, endPoint[1] - firstPoint[1], 0);
        ObjectAnimator train5y = ObjectAnimator.ofFloat(train5, "translationY", 0, endPoint[1] - firstPoint[1], 0);

        // Each set pairs animal i with train i for 500 ms; the sets are chained through their
        // listeners rather than played together.
        final AnimatorSet set1 = new AnimatorSet();
        set1.setDuration(500);
        set1.play(animal1y).with(train1y);

        final AnimatorSet set2 = new AnimatorSet();
        set2.setDuration(500);
        set2.play(animal2y).with(train2y);

        final AnimatorSet set3 = new AnimatorSet();
        set3.setDuration(500);
        set3.play(animal3y).with(train3y);

        final AnimatorSet set4 = new AnimatorSet();
        set4.setDuration(500);
        set4.play(animal4y).with(train4y);

        final AnimatorSet set5 = new AnimatorSet();
        set5.setDuration(500);
        set5.play(animal5y).with(train5y);

        // Chain rule: when set i ends, set i+1 starts only if animal i+1 is visible; otherwise
        // right() runs. right() therefore runs once, after the last visible animal in sequence. A
        // hidden animal stops the chain, even if later ones are visible.
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animal2.getVisibility() == View.VISIBLE) {
                    set2.start();
                } else {
                    right(audioPath, listBean, translateLayout);

                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Set1 is always started, but the frame animation and sound only play if animal1
                // is visible.
                if (animal1.getVisibility() == View.VISIBLE) {
                    // Swaps the static image for a frame animation, which must be started
                    // explicitly after it is set.
                    AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.songshu_animation_list);
                    animal1.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                    // Each boarding restarts the same sound; playAudio stops any sound still
                    // playing.
                    playAudio(R.raw.train_tananimals, null);
                }
            }
        });

        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animal3.getVisibility() == View.VISIBLE) {
                    set3.start();
                } else {
                    right(audioPath, listBean, translateLayout);

                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animal2.getVisibility() == View.VISIBLE) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.xiaoxiong_animation_list);
                    animal2.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                    playAudio(R.raw.train_tananimals, null);
                }

            }
        });

        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animal4.getVisibility() == View.VISIBLE) {
                    set4.start();
                } else {
                    right(audioPath, listBean, translateLayout);

                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animal3.getVisibility() == View.VISIBLE) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.xiongmao_animation_list);
                    animal3.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                    playAudio(R.raw.train_tananimals, null);
                }
            }
        });

        set4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animal5.getVisibility() == View.VISIBLE) {
                    set5.start();
                } else {
                    right(audioPath, listBean, translateLayout);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animal4.getVisibility() == View.VISIBLE) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.hema_animation_list);
                    animal4.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                    playAudio(R.raw.train_tananimals, null);
                }
            }
        });

        // There is no sixth slot, so the end of set5 always leads to right().
        set5.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                right(audioPath, listBean, translateLayout);
            }


            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animal5.getVisibility() == View.VISIBLE) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.maotouying_animation_list);
                    animal5.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                    playAudio(R.raw.train_tananimals, null);
                }
            }
        });

        // Starting set1 is the only entry point; every later set starts from a listener.
        set1.start();
    }

    /**
     * 正确抽取动画
     * @param audioPath 路径
     * @param listBean 单词
     * @param translateLayout 抽动
     */
    public void right(String audioPath, final KaiHuoCheInfo.ResultBean.ListBean listBean, final RelativeLayout translateLayout) {
        // The sign starts 500 px above its resting place and bounces down over 1000 ms. The steps
        // that follow run strictly in sequence through nested listeners: drop, 1 s pause, rise,
        // then the train leaves.
        ObjectAnimator paizi_dianp = ObjectAnimator.ofFloat(paizi, "translationY", -500, 0);
        paizi_dianp.setInterpolator(new BounceInterpolator());
        paizi_dianp.setDuration(1000);
        paizi_dianp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With the total time equal to the interval (1000 ms each), the timer acts as a
                // one-second delay; only onFinish matters.
                new CountDownTimer(1000 + 0, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Reverses the drop, from 0 back to -500 over 1000 ms, without the bounce
                        // interpolator.
                        ObjectAnimator paizi_lazhu = ObjectAnimator.ofFloat(paizi, "translationY", 0, -500);
                        paizi_lazhu.setDuration(1000);
                        paizi_lazhu.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The sign is hidden only after it has risen, so it does not flash
                                // off while still on screen.
                                paizi.setVisibility(View.INVISIBLE);
                                // All twelve views slide 2400 px left together over 1000 ms. Their
                                // earlier translationY offsets are left alone, so the animals stay
                                // on their carriages as they move.
                                ObjectAnimator objectAnimatorBg = ObjectAnimator.ofFloat(tou, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(train1, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(train2, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(train3, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(train4, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(train5, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(translateLayout, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(animal1, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(animal2, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(animal3, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(animal4, "translationX", 0, -2400);
                                ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(animal5, "translationX", 0, -2400);
                                final AnimatorSet set = new AnimatorSet();
                                set.setDuration(1000);
                                set.play(objectAnimatorBg).with(objectAnimator1).with(objectAnimator2).with(objectAnimator3)
                                        .with(objectAnimator4).with(objectAnimator5).with(objectAnimator6).with(objectAnimator7)
                                        .with(objectAnimator8).with(objectAnimator9).with(objectAnimator10).with(objectAnimator11);

                                set.start();
                            }
                        });
                        paizi_lazhu.start();
                    }
                }.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The sign is made visible at the start of the drop; until then it stays hidden
                // from the last round.
                paizi.setVisibility(View.VISIBLE);
                // The path is built by plain concatenation: audioPath "/w/" with word "cat" gives
                // "/w/cat.mp3". The separator must therefore already end audioPath.
                playAudio(audioPath + listBean.getWordName() + ".mp3", new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        });
        paizi_dianp.start();
    }

    @Override
    public ImageView gettou() {
        return tou;
    }

    /**
     * 获取动物
     * @return animal1 to animal5
     */
    @Override
    public ImageView[] getanimal() {
        // Each getter builds a new array on every call; callers rely on the fixed index order of
        // the slots.
        return new ImageView[]{animal1, animal2, animal3, animal4, animal5};
    }

    /**
     * 获取图片
     * @return iv1 to iv5
     */
    @Override
    public ImageView[] getimage() {
        return new ImageView[]{this.iv1, iv2, iv3, iv4, iv5};
    }

    /**
     * 获取单词
     * @return tv1 to tv5
     */
    @Override
    public TextView[] getword() {
        return new TextView[]{tv1, tv2, tv3, tv4, tv5};
    }

    /**
     * 获取火车车厢
     * @return train1 to train5
     */
    @Override
    public RelativeLayout[] gettrain() {
        return new RelativeLayout[]{train1, train2, train3, train4, train5};
    }

    /**
     * 抽动数组
     * @return rl1 rl2 rl3
     */
    @Override
    public RelativeLayout[] getrl() {
        return new RelativeLayout[]{rl1, rl2, rl3};
    }

    /**
     * 获取上一页的数据
     * @return the unit id
     */
    @Override
    public String getUnitId() {
        // idData holds comma-separated fields: index 0 is the unit id, 1 the module id, 2 the word
        // name and 3 a marker. For example, "12,34,cat,X" yields "12" here. Each getter re-reads
        // and re-splits the extra.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrGameKaiHuoCheActivity.this, "idData"))[0];
    }

    @Override
    public String getMoudleId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrGameKaiHuoCheActivity.this, "idData"))[1];
    }

    @Override
    public String getwordname() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrGameKaiHuoCheActivity.this, "idData"))[2];
    }

    @Override
    public boolean isFristGame() {
        // Compares field 3 with a fixed literal, so idData needs at least four fields.
        if (TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrGameKaiHuoCheActivity.this, "idData"))[3].equals("切卡片")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isLastGame() {
        // Unlike isFristGame, this checks the last field. With exactly four fields, both look at
        // the same value.
        String obj = (String) ActivityStart.getIntentExtras(CurrGameKaiHuoCheActivity.this, "idData");
        String[] ids = TextChoose.splitByComma(obj);
        if (ids[ids.length - 1].equals("天空")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void toNextGame() {
        // The next screen is opened only from jumpPause, meaning partway through the cloud
        // animation, not when this method is called.
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                // Rebuilds idData from the first three fields plus the literal that isLastGame
                // tests for as the last field. "12,34,cat,X" becomes "12,34,cat," followed by that
                // literal.
                ActivityStart.startTo(CurrGameKaiHuoCheActivity.this, CurrGameSkyActivity.class, "idData", getUnitId() + "," + getMoudleId() + "," + getwordname() +","+"天空");
            }
        });
        cloudsJumpAnim.startCloudsJump();
    }

    @Override
    public void netError() {
        // Each error callback shows a centred toast with its own string resource and does nothing
        // else.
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
        // Returned to the presenter through the contract interface.
        return rootRelat;
    }

    /**
     * Plays the cloud animation, then closes the screen from jumpPause instead of finishing at
     * once.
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

    /**
     * 播放语音
     * @param resid 语音id
     * @param onCompletionListener 监听
     */
    public void playAudio(int resid, MediaPlayer.OnCompletionListener onCompletionListener) {
        // After onDestroy nothing new is created, so late animation callbacks are ignored.
        if (destroyed) {
            return;
        }
        // The old player is stopped if needed, reset, released and nulled before a new one is
        // made; only one player exists at any time.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The application context is used for creation, so the player does not hold on to this
        // activity.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, resid);
        if (null != onCompletionListener) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
        mediaPlayer.start();
    }

    /**
     * 播放语音
     * @param path 语音路径
     * @param onCompletionListener 监听
     */
    public void playAudio(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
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
        // MediaPlayer.create returns null when the source cannot be prepared. In that case no
        // sound plays, the listener is never set, and mediaPlayer stays null.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        if (mediaPlayer == null) {
            return;
        }
        if (null != onCompletionListener) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
        mediaPlayer.start();
    }

    @Override
    public void onPause() {
        // Pausing releases presenter resources and detaches the view. onResume only re-attaches
        // it, without asking for game data again.
        super.onPause();
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen-on is restored on resume, since onPause clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.attachView(this);
    }

    @Override
    public Activity getActivity() {
        // Returns this activity through the contract, so the presenter can use it as an Activity.
        return CurrGameKaiHuoCheActivity.this;
    }
}
