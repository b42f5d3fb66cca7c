/*
 * Runs a three-slot firework answer game in a landscape, full-screen, keep-screen-on window, with
 * CurrGameYanhuaPresenter driving the view through the CurrGameYanhuaContact callbacks. onCreate
 * binds the views, starts an endless pulse on each of the three fire images, then attaches the
 * presenter and asks it for data. The presenter fills the three words and the subtitle, reads the
 * per-slot views through the array getters, and calls setPopBom or seterrorPopBom with a slot
 * index 0 to 2 to play the matching animation chain. The comma-separated idData extra supplies the
 * unit id, the module id and the game order that toNextGame uses to post an EventBus string. All
 * sounds share one MediaPlayer field, so each new sound ends the previous one.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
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
import cn.cydario.android.meiyutong.operation.contact.CurrGameYanhuaContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameYanhuaModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGameYanhuaPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Views with the suffixes 1, 2 and 3 form three parallel slots; slot index n used by the presenter
 * always refers to the views with suffix n + 1.
 */
public class CurrGameYanHuaActivity extends BaseActivity implements CurrGameYanhuaContact.CurrGameYanhuaV {

    /**
     * Every field below stays null until ButterKnife.bind runs in onCreate, so none of them may be
     * touched before that call.
     */
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.root_relat)
    ConstraintLayout rootRelat;
    @BindView(R.id.fl_subtitle)
    FrameLayout flSubtitle;
    @BindView(R.id.fire1)
    ImageView fire1;
    @BindView(R.id.xian1)
    ImageView xian1;
    @BindView(R.id.guangzhu1)
    ImageView guangzhu1;
    @BindView(R.id.yanhua1)
    ImageView yanhua1;
    @BindView(R.id.fire2)
    ImageView fire2;
    @BindView(R.id.xian2)
    ImageView xian2;
    @BindView(R.id.guangzhu2)
    ImageView guangzhu2;
    @BindView(R.id.yanhua2)
    ImageView yanhua2;
    @BindView(R.id.fire3)
    ImageView fire3;
    @BindView(R.id.xian3)
    ImageView xian3;
    @BindView(R.id.guangzhu3)
    ImageView guangzhu3;
    @BindView(R.id.yanhua3)
    ImageView yanhua3;
    @BindView(R.id.tv_subtitle1)
    TextView tvSubtitle1;
    @BindView(R.id.img_pop1)
    ImageView imgPop1;
    @BindView(R.id.wrong1)
    ImageView wrong1;
    /**
     * c1, c2 and c3 are the per-slot containers that getcl hands to the presenter in slot order.
     */
    @BindView(R.id.c1)
    ConstraintLayout c1;
    @BindView(R.id.tv_subtitle2)
    TextView tvSubtitle2;
    @BindView(R.id.img_pop2)
    ImageView imgPop2;
    @BindView(R.id.wrong2)
    ImageView wrong2;
    @BindView(R.id.c2)
    ConstraintLayout c2;
    @BindView(R.id.img_pop3)
    ImageView imgPop3;
    @BindView(R.id.wrong3)
    ImageView wrong3;
    @BindView(R.id.c3)
    ConstraintLayout c3;
    /**
     * textView1 to textView3 hold the slot words set by setPopImages and are returned by
     * getPopImage in the same order.
     */
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView3)
    TextView textView3;

    /**
     * Created once in onCreate; onPause detaches it and onResume attaches this activity again.
     */
    private CurrGameYanhuaPresenter presenter;
    /**
     * Wrong-answer frame animations, loaded fresh from wrong_animation_list each time
     * seterrorPopBom runs the chain for a slot.
     */
    private AnimationDrawable boom1, boom2, boom3;
    /**
     * Correct-answer frame animations; setPopBom loads one before the first animation, and the
     * innermost listener starts it when the rocket finishes rising.
     */
    private AnimationDrawable drawable1, drawable2, drawable3;
    /**
     * The only player in this class; playAudio releases any earlier one before it creates the
     * next, and onDestroy releases the last one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds the endlessly repeating pulse sets so that onDestroy can cancel them, because a set
     * with INFINITE child repeats never ends on its own.
     */
    private final List<AnimatorSet> pulseAnimators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制横屏
        AndroidOrientation.windowLandscape(CurrGameYanHuaActivity.this);
        //隐藏底部虚拟导航栏
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        // The layout must be inflated before ButterKnife.bind at the binding step, because binding
        // looks up every @BindView id in it.
        setContentView(R.layout.activity_curr_game_yanhua);
        //关闭音乐
        EventBus.getDefault().post("stopSongPlay");
        //音频焦点
        AndroidAudioFocus.getAudioFocus();
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The binding must come before the yundonghua calls, which animate fire1 to fire3 and
        // would otherwise get null views.
        unbinder = ButterKnife.bind(CurrGameYanHuaActivity.this);
        // Each fire image gets its own endless pulse, and each one is recorded in pulseAnimators.
        yundonghua(fire1);
        yundonghua(fire2);
        yundonghua(fire3);

        // The view is attached before getYanhuaGameData is called, so the presenter has a view to
        // report to when the data request runs.
        presenter = new CurrGameYanhuaPresenter(new CurrGameYanhuaModel());
        presenter.attachView(CurrGameYanHuaActivity.this);
        presenter.getYanhuaGameData();
    }

    /**
     * Makes the view grow to 1.2 times its size and back to 1 on both axes in one 500 ms cycle,
     * then repeats from the start forever; the set's setDuration applies the 500 ms to both child
     * animators.
     */
    private void yundonghua(ImageView imageView) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f, 1f);
        // Repeat count and mode are set on the child animators because AnimatorSet has no repeat
        // count of its own.
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator1.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator1.setRepeatMode(ObjectAnimator.RESTART);
        AnimatorSet openAnimatorSet = new AnimatorSet();
        openAnimatorSet.setDuration(500);
        // play().with() starts both axes together, so the width and height scales stay in step and
        // the image keeps its proportions.
        openAnimatorSet.play(objectAnimator).with(objectAnimator1);
        openAnimatorSet.start();
        pulseAnimators.add(openAnimatorSet);
    }

    @Override
    public void onDestroy() {
        // Presenter resources are released and the view detached first; the pulses and the player
        // are stopped afterwards, and super.onDestroy runs last.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        for (AnimatorSet pulseAnimator : pulseAnimators) {
            pulseAnimator.cancel();
        }
        // mediaPlayer is null when no sound has played yet or when it has already been released,
        // so the guard avoids calling release on null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The three error callbacks only show a centered toast with a string resource; they change no
     * view or game state.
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

    /**
     * Gives the presenter this activity as its Activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ConstraintLayout getRootLayout() {
        return rootRelat;
    }

    @Override
    public void setPopImages(String word1, String word2, String word3) {
        textView1.setTypeface(Typeface.DEFAULT_BOLD);
        textView2.setTypeface(Typeface.DEFAULT_BOLD);
        textView3.setTypeface(Typeface.DEFAULT_BOLD);
        textView1.setText(word1);
        textView2.setText(word2);
        textView3.setText(word3);
    }

    @Override
    public void setPopBom(View vi, int n) {
        vi.setEnabled(false);
        vi.setClickable(false);
        if (n == 0) {
            // INVISIBLE keeps yanhua1 in the layout while it is hidden, so it appears in place
            // when the rocket arrives.
            yanhua1.setVisibility(View.INVISIBLE);
            // The drawable is stored in a field rather than a local so that the nested listener
            // can start it after the 1000 ms of the first two stages.
            drawable1 = (AnimationDrawable) getResources().getDrawable(R.drawable.yanhua_animation_list);
            yanhua1.setImageDrawable(drawable1);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(fire1, "translationX", 0f, 12f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(fire1, "translationY", 0f, 30f);
            // The horizontal shift accelerates while the vertical drop moves at a steady rate, so
            // the 12 px sideways move happens mostly at the end of the 400 ms.
            animatorX.setInterpolator(new AccelerateInterpolator());
            animatorY.setInterpolator(new LinearInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.play(animatorX).with(animatorY);
            set.setDuration(400);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fire1.setVisibility(View.GONE);
                    xian1.setVisibility(View.GONE);
                    guangzhu1.setVisibility(View.VISIBLE);
                    playAudio(R.raw.firework_up, null);
                    // A negative translationY moves up: from 0 to -300 carries guangzhu1 300 px
                    // above its laid-out position.
                    ObjectAnimator g = ObjectAnimator.ofFloat(guangzhu1, "translationY", 0f, -300f);
                    g.setInterpolator(new LinearInterpolator());
                    AnimatorSet set = new AnimatorSet();
                    set.play(g);
                    set.setDuration(600);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            guangzhu1.setVisibility(View.INVISIBLE);
                            yanhua1.setVisibility(View.VISIBLE);
                            // playAudio releases the player that is playing firework_up, so the
                            // open sound replaces any rest of the rising sound.
                            playAudio(R.raw.firework_open, null);
                            drawable1.start();
                            // Returns fire1 from its (12, 30) offset to (0, 0), so the translation
                            // does not stay offset even though fire1 is GONE by now.
                            ObjectAnimator fireBackX = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire1, "translationX", 12f, 0f);
                            ObjectAnimator fireBackY = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire1, "translationY", 30f, 0f);
                            AnimatorSet set = new AnimatorSet();
                            set.play(fireBackX).with(fireBackY);
                            set.setDuration(100);
                            set.start();
                        }
                    });
                    set.start();
                }
            });
            set.start();
        } else if (n == 1) {
            // Same chain as slot 0, using fire2, xian2, guangzhu2, yanhua2 and drawable2.
            yanhua2.setVisibility(View.INVISIBLE);
            drawable2 = (AnimationDrawable) getResources().getDrawable(R.drawable.yanhua_animation_list);
            yanhua2.setImageDrawable(drawable2);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(fire2, "translationX", 0f, 12f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(fire2, "translationY", 0f, 30f);
            animatorX.setInterpolator(new AccelerateInterpolator());
            animatorY.setInterpolator(new LinearInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.play(animatorX).with(animatorY);
            set.setDuration(400);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fire2.setVisibility(View.GONE);
                    xian2.setVisibility(View.GONE);
                    guangzhu2.setVisibility(View.VISIBLE);
                    playAudio(R.raw.firework_up, null);
                    ObjectAnimator g = ObjectAnimator.ofFloat(guangzhu2, "translationY", 0f, -300f);
                    g.setInterpolator(new LinearInterpolator());
                    AnimatorSet set = new AnimatorSet();
                    set.play(g);
                    set.setDuration(600);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            guangzhu2.setVisibility(View.INVISIBLE);
                            yanhua2.setVisibility(View.VISIBLE);
                            playAudio(R.raw.firework_open, null);
                            drawable2.start();
                            ObjectAnimator fireBackX = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire2, "translationX", 12f, 0f);
                            ObjectAnimator fireBackY = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire2, "translationY", 30f, 0f);
                            AnimatorSet set = new AnimatorSet();
                            set.play(fireBackX).with(fireBackY);
                            set.setDuration(100);
                            set.start();
                        }
                    });
                    set.start();
                }
            });
            set.start();
        } else if (n == 2) {
            // Same chain as slot 0, using fire3, xian3, guangzhu3, yanhua3 and drawable3.
            yanhua3.setVisibility(View.INVISIBLE);
            drawable3 = (AnimationDrawable) getResources().getDrawable(R.drawable.yanhua_animation_list);
            yanhua3.setImageDrawable(drawable3);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(fire3, "translationX", 0f, 12f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(fire3, "translationY", 0f, 30f);
            animatorX.setInterpolator(new AccelerateInterpolator());
            animatorY.setInterpolator(new LinearInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.play(animatorX).with(animatorY);
            set.setDuration(400);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fire3.setVisibility(View.GONE);
                    xian3.setVisibility(View.GONE);
                    guangzhu3.setVisibility(View.VISIBLE);
                    playAudio(R.raw.firework_up, null);
                    ObjectAnimator g = ObjectAnimator.ofFloat(guangzhu3, "translationY", 0f, -300f);
                    g.setInterpolator(new LinearInterpolator());
                    AnimatorSet set = new AnimatorSet();
                    set.play(g);
                    set.setDuration(600);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            guangzhu3.setVisibility(View.INVISIBLE);
                            yanhua3.setVisibility(View.VISIBLE);
                            playAudio(R.raw.firework_open, null);
                            drawable3.start();
                            ObjectAnimator fireBackX = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire3, "translationX", 12f, 0f);
                            ObjectAnimator fireBackY = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire3, "translationY", 30f, 0f);
                            AnimatorSet set = new AnimatorSet();
                            set.play(fireBackX).with(fireBackY);
                            set.setDuration(100);
                            set.start();
                        }
                    });
                    set.start();
                }
            });
            set.start();
        }
    }

    @Override
    public void seterrorPopBom(View vi, int n) {
        vi.setEnabled(false);
        vi.setClickable(false);
        if (n == 0) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(fire1, "translationX", 0f, 12f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(fire1, "translationY", 0f, 30f);
            animatorX.setInterpolator(new AccelerateInterpolator());
            animatorY.setInterpolator(new LinearInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.play(animatorX).with(animatorY);
            set.setDuration(400);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fire1.setVisibility(View.GONE);
                    xian1.setVisibility(View.GONE);
                    // A fresh drawable is loaded for each chain and kept in boom1 before it is
                    // started.
                    boom1 = (AnimationDrawable) getResources().getDrawable(R.drawable.wrong_animation_list);
                    wrong1.setImageDrawable(boom1);
                    wrong1.setVisibility(View.VISIBLE);
                    // These INVISIBLE calls come after the GONE calls above, so fire1 and xian1
                    // end hidden but still take up their layout space.
                    fire1.setVisibility(View.INVISIBLE);
                    imgPop1.setVisibility(View.INVISIBLE);
                    xian1.setVisibility(View.INVISIBLE);
                    playAudio(R.raw.firework_boom, null);
                    boom1.start();
                    ObjectAnimator fireBackX = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire1, "translationX", 12f, 0f);
                    ObjectAnimator fireBackY = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire1, "translationY", 30f, 0f);
                    AnimatorSet set = new AnimatorSet();
                    set.play(fireBackX).with(fireBackY);
                    set.setDuration(100);
                    set.start();
                }
            });
            set.start();
        } else if (n == 1) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(fire2, "translationX", 0f, 12f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(fire2, "translationY", 0f, 30f);
            animatorX.setInterpolator(new AccelerateInterpolator());
            animatorY.setInterpolator(new LinearInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.play(animatorX).with(animatorY);
            set.setDuration(400);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fire2.setVisibility(View.GONE);
                    xian2.setVisibility(View.GONE);
                    boom2 = (AnimationDrawable) getResources().getDrawable(R.drawable.wrong_animation_list);
                    wrong2.setImageDrawable(boom2);
                    wrong2.setVisibility(View.VISIBLE);
                    fire2.setVisibility(View.INVISIBLE);
                    imgPop2.setVisibility(View.INVISIBLE);
                    xian2.setVisibility(View.INVISIBLE);
                    playAudio(R.raw.firework_boom, null);
                    boom2.start();
                    ObjectAnimator fireBackX = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire2, "translationX", 12f, 0f);
                    ObjectAnimator fireBackY = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire2, "translationY", 30f, 0f);
                    AnimatorSet set = new AnimatorSet();
                    set.play(fireBackX).with(fireBackY);
                    set.setDuration(100);
                    set.start();
                }
            });
            set.start();
        } else if (n == 2) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(fire3, "translationX", 0f, 12f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(fire3, "translationY", 0f, 30f);
            animatorX.setInterpolator(new AccelerateInterpolator());
            animatorY.setInterpolator(new LinearInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.play(animatorX).with(animatorY);
            set.setDuration(400);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fire3.setVisibility(View.GONE);
                    xian3.setVisibility(View.GONE);
                    boom3 = (AnimationDrawable) getResources().getDrawable(R.drawable.wrong_animation_list);
                    wrong3.setImageDrawable(boom3);
                    wrong3.setVisibility(View.VISIBLE);
                    fire3.setVisibility(View.INVISIBLE);
                    // imgPop3 is hidden as well, so the slot ends showing only the wrong
                    // animation.
                    imgPop3.setVisibility(View.INVISIBLE);
                    xian3.setVisibility(View.INVISIBLE);
                    playAudio(R.raw.firework_boom, null);
                    boom3.start();
                    ObjectAnimator fireBackX = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire3, "translationX", 12f, 0f);
                    ObjectAnimator fireBackY = ObjectAnimator.ofFloat(CurrGameYanHuaActivity.this.fire3, "translationY", 30f, 0f);
                    AnimatorSet set = new AnimatorSet();
                    set.play(fireBackX).with(fireBackY);
                    set.setDuration(100);
                    set.start();
                }
            });
            set.start();
        }
    }

    @Override
    public void setSubTitle(String text) {
        TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, text);
        TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, text);
        TextChoose.setStrokeText(tvSubtitle1, 5);
        flSubtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public TextView[] getPopImage() {
        TextView[] texts = new TextView[3];
        texts[0] = textView1;
        texts[1] = textView2;
        texts[2] = textView3;
        return texts;
    }

    @Override
    public ConstraintLayout[] getcl() {
        ConstraintLayout[] cls = new ConstraintLayout[3];
        cls[0] = c1;
        cls[1] = c2;
        cls[2] = c3;
        return cls;
    }

    @Override
    public ImageView[] getfireImage() {
        ImageView[] imageViews = new ImageView[3];
        imageViews[0] = fire1;
        imageViews[1] = fire2;
        imageViews[2] = fire3;
        return imageViews;
    }

    @Override
    public ImageView[] getxianImage() {
        ImageView[] imageViews = new ImageView[3];
        imageViews[0] = xian1;
        imageViews[1] = xian2;
        imageViews[2] = xian3;
        return imageViews;
    }

    @Override
    public ImageView[] gettongImage() {
        ImageView[] imageViews = new ImageView[3];
        imageViews[0] = imgPop1;
        imageViews[1] = imgPop2;
        imageViews[2] = imgPop3;
        return imageViews;
    }

    @Override
    public FrameLayout getTextFrame() {
        return flSubtitle;
    }

    /**
     * Each of these getters parses the idData extra again with TextChoose.splitByComma. Field 0 is the
     * unit id, field 1 is the module id, and field 2 is compared against 烟花.
     */
    @Override
    public String getUnitId() {
        // For example, idData "u7,m3,烟花,拼图" gives "u7".
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    @Override
    public String getMoudleId() {
        // With the same example, this returns "m3".
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public boolean isFristGame() {
        // True when the game list that starts at field 2 opens with 烟花; for "u7,m3,烟花,拼图" it is
        // true.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2].equals("烟花");
    }

    @Override
    public boolean isLastGame() {
        // Compares only the last field: "u7,m3,烟花,拼图" gives false and "u7,m3,翻卡片,烟花" gives true; a
        // list holding only 烟花 makes both this and isFristGame true.
        String[] s = TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"));
        return s[s.length - 1].equals("烟花");
    }

    /**
     * Reads the game list from the third field of idData on. It posts the event
     * string of the game that follows the 烟花 entry. A following name not listed below posts
     * nothing.
     */
    @Override
    public void toNextGame() {
        // Trace for "u7,m3,烟花,拼图": i = 2 matches, i becomes 3, field 3 is 拼图, so "pintuGame" is
        // posted.
        String[] idParts = TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"));
        // Find this game in the list and announce the one that follows it
        for (int i = 2; i < idParts.length; i++) {
            if (idParts[i].equals("烟花")) {
                i++;
                if (idParts[i].equals("走迷宫")) {
                    EventBus.getDefault().post("mazeGame");
                } else if (idParts[i].equals("翻卡片")) {
                    EventBus.getDefault().post("cardGame");
                } else if (idParts[i].equals("戳泡泡")) {
                    EventBus.getDefault().post("popGame");
                } else if (idParts[i].equals("摘苹果")) {
                    EventBus.getDefault().post("appleGame");
                } else if (idParts[i].equals("拼图")) {
                    EventBus.getDefault().post("pintuGame");
                } else if (idParts[i].equals("投篮")) {
                    EventBus.getDefault().post("toulanGame");
                } else if (idParts[i].equals("打气球")) {
                    EventBus.getDefault().post("daqiqiuGame");
                }
                // Only the first 烟花 entry is acted on; the break ends the scan even when the
                // following name posts nothing.
                break;
            }
        }
    }

    /**
     * Each call stops, resets and releases any current player before it creates a new one for the
     * raw resource voice, so only one sound plays at a time. The player is built from the
     * application context instead of this activity, and a completion listener is set only when one
     * is passed; every call in this class passes null.
     */
    public void playAudio(int voice, MediaPlayer.OnCompletionListener completionListener) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, voice);
        if (completionListener != null) {
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        mediaPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onResume() {
        // Puts back keep-screen-on and attaches the view again; this also runs right after
        // onCreate, so on first start attachView is called a second time.
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.attachView(this);
    }

    @OnClick(R.id.img_back)
    public void onClick() {
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(CurrGameYanHuaActivity.this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        });
        cloudsJumpAnim.startCloudsJump();
    }
}
