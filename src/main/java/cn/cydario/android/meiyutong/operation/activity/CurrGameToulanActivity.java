/*
 * Hosts a landscape game screen run by a presenter. onCreate binds the views, starts a looping
 * cloud drift and asks the presenter for data; the view-interface methods fill the three pop
 * images and the subtitle and play each throw. setPopBom plays the correct-answer sound: it flies
 * the chosen image onto the right view and then drops it. seterrorPopBom plays the wrong-answer
 * sound: it curves the image to one side of that view and bounces it toward the bottom. Both
 * throws disable the three images while they run and play sound through playAudio, which keeps one
 * MediaPlayer. The comma-separated idData intent extra supplies the ids and the ordered game list
 * used to pick the next game's EventBus event.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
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
import cn.cydario.android.meiyutong.assistant.util.BezierEvaluator;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrGameToulanContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameToulanModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGameToulanPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrGameToulanActivity extends BaseActivity implements CurrGameToulanContact.CurrGameToulanV {

    @BindView(R.id.bigcloud)
    ImageView bigcloud;
    @BindView(R.id.smallcloud)
    ImageView smallcloud;
    @BindView(R.id.lankuang)
    ImageView lankuang;
    @BindView(R.id.root_relat)
    ConstraintLayout rootRelat;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_pop1)
    ImageView imgPop1;
    @BindView(R.id.img_pop2)
    ImageView imgPop2;
    @BindView(R.id.img_pop3)
    ImageView imgPop3;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.lanwang1)
    ImageView lanwang1;
    @BindView(R.id.fl_subtitle)
    FrameLayout flSubtitle;
    @BindView(R.id.tv_subtitle1)
    TextView tvSubtitle1;
    @BindView(R.id.tv_subtitle2)
    TextView tvSubtitle2;


    private CurrGameToulanPresenter presenter;
    private MediaPlayer mediaPlayer;
    /**
     * Set at the start of onDestroy and checked by playAudio, so an animation callback that ends
     * after teardown cannot create a new player.
     */
    private boolean destroyed;

    /**
     * Scratch coordinate buffers that each throw method refills at its start; both throw paths
     * share and overwrite them.
     */
    private int firstPoint[] = new int[2];
    private int endPoint[] = new int[2];
    private int rootPoint[] = new int[2];
    /**
     * These sets are rebuilt on every throw. fallSet is the second stage of a correct throw and
     * the first stage of a wrong one. endSet exists only for wrong throws.
     */
    private AnimatorSet popSet;
    private AnimatorSet fallSet;
    private AnimatorSet endSet;
    /**
     * Kept so onDestroy can cancel the two infinitely repeating cloud animators.
     */
    private AnimatorSet cloudSet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this); // 横屏
        AndroidNavigationBar.cancel(this); // 沉底
        AndroidStatusBar.cancel(this); // 沉顶

        setContentView(R.layout.activity_curr_game_toulan);
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding has to happen before yundonghua and the presenter calls, because both use the
        // bound views; unbinder is inherited from BaseActivity.
        unbinder = ButterKnife.bind(this);

        yundonghua();

        // The view is attached before getToulanGameData so the presenter has a view to call back;
        // onResume attaches it again after onCreate.
        presenter = new CurrGameToulanPresenter(new CurrGameToulanModel());
        presenter.attachView(this);
        presenter.getToulanGameData();
    }

    private void yundonghua() {
        // The big cloud drifts 0 to 100 px right and back over 4000 ms, and the small cloud drifts
        // 0 to 200 px left and back over 6000 ms. Because the periods differ, the two drift out of
        // phase; both restart forever until cloudSet is cancelled.
        ObjectAnimator animationX1 = ObjectAnimator.ofFloat(bigcloud, "translationX", 0, 100, 0);
        animationX1.setRepeatCount(Animation.INFINITE);
        animationX1.setRepeatMode(Animation.RESTART);
        animationX1.setDuration(4000);
        ObjectAnimator animationX2 = ObjectAnimator.ofFloat(smallcloud, "translationX", 0, -200, 0);
        animationX2.setRepeatCount(Animation.INFINITE);
        animationX2.setRepeatMode(Animation.RESTART);
        animationX2.setDuration(6000);
        cloudSet = new AnimatorSet();
        cloudSet.play(animationX1).with(animationX2);
        cloudSet.start();
    }

    @Override
    public void onDestroy() {
        // Set before anything is released so playAudio calls from animation callbacks during
        // teardown return early.
        destroyed = true;
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        if (cloudSet != null) {
            cloudSet.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPopImages(String imgone, String imgtwo, String imgthree) {
        ShowImage.showImage(imgone, imgPop1, 1);
        ShowImage.showImage(imgtwo, imgPop2, 1);
        ShowImage.showImage(imgthree, imgPop3, 1);
    }

    @Override
    public void setPopBom(final View view) {
        // Screen positions of the thrown view and the target give the translation offsets. For
        // example, a view at (200, 600) and right at (800, 150) give translationX 0 to 600 and
        // translationY 0 to -450.
        view.getLocationOnScreen(firstPoint);
        right.getLocationOnScreen(endPoint);
        rootRelat.getLocationOnScreen(rootPoint);

        ObjectAnimator oaRotation = ObjectAnimator.ofFloat(view, "rotation", 0,360);//旋转360度
        ObjectAnimator oax0 = ObjectAnimator.ofFloat(view, "translationX", 0, endPoint[0] - firstPoint[0]);//x轴位移
        ObjectAnimator oay0 = ObjectAnimator.ofFloat(view, "translationY", 0, endPoint[1] - firstPoint[1]);//y轴位移
        // With x accelerating while y moves at a constant rate, the view rises first and sweeps
        // sideways later, so the path bows instead of running straight.
        oax0.setInterpolator(new AccelerateInterpolator());//x轴匀加速
        oay0.setInterpolator(new LinearInterpolator());//y轴匀速
        ObjectAnimator scaleX0 = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.5f);//x轴缩小
        ObjectAnimator scaleY0 = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.5f);//y轴缩小

        // Starts where oay0 ended (-450 in the example) and bounces back to -50, which is 50 px
        // above the view's layout position, while alpha fades it out over the same 1500 ms.
        ObjectAnimator oay1 = ObjectAnimator.ofFloat(view, "translationY", endPoint[1] - firstPoint[1], -50);//y轴位移微调
        oay1.setInterpolator(new BounceInterpolator());// 反弹效果

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        //飞弹位移动画
        popSet = new AnimatorSet();
        // All five animators run together for 1500 ms; fallSet is chained from popSet's end
        // listener rather than by playSequentially.
        popSet.play(oax0).with(oay0).with(scaleX0).with(scaleY0).with(oaRotation);
        popSet.setDuration(1500);

        //飞弹掉落动画
        fallSet = new AnimatorSet();
        fallSet.play(oay1).with(alpha);
        fallSet.setDuration(1500);

        popSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.bringToFront(); // 层次提前

                // The three images stay disabled and non-clickable for the whole throw; this
                // method does not re-enable them, unlike the endSet listener in seterrorPopBom.
                imgPop1.setEnabled(false);
                imgPop1.setClickable(false);
                imgPop2.setEnabled(false);
                imgPop2.setClickable(false);
                imgPop3.setEnabled(false);
                imgPop3.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The drop starts together with the correct sound. The basket and then the net are
                // raised, so the net ends up topmost and covers the falling image, and the net
                // then plays translate_pop.
                fallSet.start();
                playAudio(R.raw.goodwork, null); // 答对音效
                lankuang.bringToFront(); // 蓝框提前
                lanwang1.bringToFront(); // 兰网提前

                Animation animation1 = AnimationUtils.loadAnimation(CurrGameToulanActivity.this, R.anim.translate_pop);
                lanwang1.startAnimation(animation1);
            }
        });

        fallSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Hides the view and restores rotation, translation, scale and alpha over 60 ms,
                // so the image returns to its layout state while gone.
                view.setVisibility(View.GONE);
                view.animate()
                        .rotation(0)
                        .translationX(0)
                        .translationY(0)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(60)
                        .alpha(1f)
                        .start();
            }

        });
        popSet.start();
    }

    @Override
    public void seterrorPopBom(final View view, int index) {
        // These are window coordinates, and the curves below feed them straight into setX and
        // setY.
        view.getLocationInWindow(firstPoint);
        right.getLocationInWindow(endPoint);
        rootRelat.getLocationInWindow(rootPoint);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        ObjectAnimator oaRotation = ObjectAnimator.ofFloat(view, "rotation", 0,360);//旋转360度
        ObjectAnimator oaRotationRevesl = ObjectAnimator.ofFloat(view, "rotation", 0,-360);//反向旋转360度
        ObjectAnimator scaleX0 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f);//x轴缩小
        ObjectAnimator scaleY0 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f);//y轴缩小

        ValueAnimator anim;
        ValueAnimator anim2;
        // index picks the side. 0 lands 90 px left of right's x and drops 290 px further left.
        // Every other value lands 90 px right and drops to the right.
        if (index == 0) {
            Point pointA = new Point(firstPoint[0], firstPoint[1]);
            // A quarter of the view's height lowers the landing point. For example, endPoint (900,
            // 200) and height 120 give (810, 230).
            Point pointB = new Point(endPoint[0] - 90, endPoint[1] + view.getHeight() / 4);
            Point pointC = new Point(pointA.x + 300, pointB.y - 150);

            // pointC is given to BezierEvaluator as the extra point between pointA and pointB.
            // With firstPoint (100, 700) and the landing (810, 230), pointC is (400, 80), which
            // pulls the arc up and to the right.
            anim = ValueAnimator.ofObject(new BezierEvaluator(pointC), pointA, pointB);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point = (Point) animation.getAnimatedValue();
                    view.setX(point.x);
                    view.setY(point.y);
                    view.invalidate();
                }
            });
            // Accelerating interpolation makes the image speed up as it nears the landing point.
            anim.setInterpolator(new AccelerateInterpolator());

            fallSet = new AnimatorSet();
            fallSet.play(anim).with(scaleX0).with(scaleY0).with(oaRotation);
            fallSet.setDuration(1500);

            Point pointA2 = new Point(endPoint[0] - 90, endPoint[1] + view.getHeight() / 4);
            // The drop ends 285 px above the root's bottom edge. For example, a root height of
            // 1080 gives y 795 at x endPoint[0] - 290.
            Point pointB2 = new Point(endPoint[0] - 290, rootRelat.getHeight() - 285);
            Point pointC2 = new Point(pointA2.x - 150, pointA2.y - 200);

            anim2 = ValueAnimator.ofObject(new BezierEvaluator(pointC2), pointA2, pointB2);
            anim2.setInterpolator(new BounceInterpolator());
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point = (Point) animation.getAnimatedValue();
                    view.setX(point.x);
                    view.setY(point.y);
                    view.invalidate();
                }
            });

            //飞弹掉落动画
            endSet = new AnimatorSet();
            // The drop lasts 1900 ms, fades out, and turns counterclockwise, opposite to the
            // flight's clockwise turn.
            endSet.play(anim2).with(alpha).with(oaRotationRevesl);
            endSet.setDuration(1900);

        } else if (index == 1) {
            // For index 1 the control point is only 100 px right of the start and 200 px above the
            // landing, giving a tighter arc. Both stages turn clockwise.
            Point pointA = new Point(firstPoint[0], firstPoint[1]);
            Point pointB = new Point(endPoint[0] + 90, endPoint[1] + view.getHeight() / 4);
            Point pointC = new Point(pointA.x + 100, pointB.y - 200);

            anim = ValueAnimator.ofObject(new BezierEvaluator(pointC), pointA, pointB);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point = (Point) animation.getAnimatedValue();
                    view.setX(point.x);
                    view.setY(point.y);
                    view.invalidate();
                }
            });
            anim.setInterpolator(new AccelerateInterpolator());

            fallSet = new AnimatorSet();
            fallSet.play(anim).with(scaleX0).with(scaleY0).with(oaRotation);
            fallSet.setDuration(1500);

            Point pointA2 = new Point(endPoint[0] + 90, endPoint[1] + view.getHeight() / 4);
            Point pointB2 = new Point(endPoint[0] + 290, rootRelat.getHeight() - 280);
            Point pointC2 = new Point(pointA2.x + 150, pointA2.y - 200);

            anim2 = ValueAnimator.ofObject(new BezierEvaluator(pointC2), pointA2, pointB2);
            anim2.setInterpolator(new BounceInterpolator());
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point = (Point) animation.getAnimatedValue();
                    view.setX(point.x);
                    view.setY(point.y);
                    view.invalidate();
                }
            });

            //飞弹掉落动画
            endSet = new AnimatorSet();
            endSet.play(anim2).with(alpha).with(oaRotation);
            endSet.setDuration(1900);

        } else {
            // Any index other than 0 or 1 arcs via a point 300 px left of the start and turns
            // counterclockwise in flight, then clockwise on the drop.
            Point pointA = new Point(firstPoint[0], firstPoint[1]);
            Point pointB = new Point(endPoint[0] + 90, endPoint[1] + view.getHeight() / 4);
            Point pointC = new Point(pointA.x - 300, pointB.y - 150);

            anim = ValueAnimator.ofObject(new BezierEvaluator(pointC), pointA, pointB);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point = (Point) animation.getAnimatedValue();
                    view.setX(point.x);
                    view.setY(point.y);
                    view.invalidate();
                }
            });
            anim.setInterpolator(new AccelerateInterpolator());

            fallSet = new AnimatorSet();
            fallSet.play(anim).with(scaleX0).with(scaleY0).with(oaRotationRevesl);
            fallSet.setDuration(1500);

            Point pointA2 = new Point(endPoint[0] + 90, endPoint[1] + view.getHeight() / 4);
            Point pointB2 = new Point(endPoint[0] + 290, rootRelat.getHeight() - 280);
            Point pointC2 = new Point(pointA2.x + 150, pointA2.y - 200);

            anim2 = ValueAnimator.ofObject(new BezierEvaluator(pointC2), pointA2, pointB2);
            anim2.setInterpolator(new BounceInterpolator());
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point = (Point) animation.getAnimatedValue();
                    view.setX(point.x);
                    view.setY(point.y);
                    view.invalidate();
                }
            });

            //飞弹掉落动画
            endSet = new AnimatorSet();
            endSet.play(anim2).with(alpha).with(oaRotation);
            endSet.setDuration(1900);
        }

        // Here fallSet is the first stage. Its start disables the three images and raises the
        // thrown view above its siblings.
        fallSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.bringToFront(); // 层次提前

                imgPop1.setEnabled(false);
                imgPop1.setClickable(false);
                imgPop2.setEnabled(false);
                imgPop2.setClickable(false);
                imgPop3.setEnabled(false);
                imgPop3.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // endSet is chained from the flight's end and runs together with the wrong-answer
                // sound.
                endSet.start();
                playAudio(R.raw.sorrytryagain, null); // 答错音效
            }
        });

        endSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Only the wrong path re-enables all three images, after the drop finishes; the
                // view is then hidden and reset as in setPopBom.
                imgPop1.setEnabled(true);
                imgPop1.setClickable(true);
                imgPop2.setEnabled(true);
                imgPop2.setClickable(true);
                imgPop3.setEnabled(true);
                imgPop3.setClickable(true);

                view.setVisibility(View.GONE);
                view.animate()
                        .rotation(0)
                        .translationX(0)
                        .translationY(0)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(60)
                        .alpha(1f)
                        .start();
            }

        });

        fallSet.start();
    }

    @Override
    public void setSubTitle(String subTitle) {
        // The same text is written into both TextViews, but the stroke of 5 is applied only to
        // tvSubtitle1. The frame is shown only after both are filled.
        TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, subTitle);
        TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, subTitle);
        TextChoose.setStrokeText(tvSubtitle1, 5);
        flSubtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public ImageView[] getPopImage() {
        // Returns a new array on each call, in the order imgPop1, imgPop2, imgPop3.
        return new ImageView[]{imgPop1, imgPop2, imgPop3};
    }

    @Override
    public FrameLayout getTextFrame() {
        return flSubtitle;
    }

    @Override
    public String getUnitId() {
        // idData is split by TextChoose.splitByComma. Element 0 is returned here and element 1 by
        // getMoudleId.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrGameToulanActivity.this, "idData"))[0];
    }

    @Override
    public String getMoudleId() {
        // Element 1 of the split idData.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrGameToulanActivity.this, "idData"))[1];
    }

    @Override
    public boolean isFristGame() {
        // Compares element 2 of idData, the first entry of the ordered game list, with this
        // screen's constant game name.
        String thisGame = "\u6295\u7bee";
        if (TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrGameToulanActivity.this, "idData"))[2].equals(thisGame)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isLastGame() {
        // The last element of idData is the final game in the list.
        String[] idParts = TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrGameToulanActivity.this, "idData"));
        String thisGame = "\u6295\u7bee";
        if (idParts[idParts.length - 1].equals(thisGame)) {
            return true;
        }
        return false;
    }

    @Override
    public void toNextGame() {
        // The ordered game list starts at element 2 of idData.
        String[] idParts = TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrGameToulanActivity.this, "idData"));
        String thisGame = "\u6295\u7bee";
        // The search starts at element 2. On the first match, i steps to the following name, which
        // is mapped to one of seven EventBus event strings; an unlisted name posts nothing. The
        // break ends the search after that first match.
        for (int i = 2; i < idParts.length; i++) {
            if (idParts[i].equals(thisGame)) {
                i += 1;
                if (idParts[i].equals("\u8d70\u8ff7\u5bab")) {
                    EventBus.getDefault().post("mazeGame");
                } else if (idParts[i].equals("\u7ffb\u5361\u7247")) {
                    EventBus.getDefault().post("cardGame");
                } else if (idParts[i].equals("\u6233\u6ce1\u6ce1")) {
                    EventBus.getDefault().post("popGame");
                } else if (idParts[i].equals("\u6458\u82f9\u679c")) {
                    EventBus.getDefault().post("appleGame");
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

    /**
     * Each of the three error callbacks only shows a centered toast from a string resource and
     * leaves the game state as it is.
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
    public ConstraintLayout getRootLayout() {
        return rootRelat;
    }

    /**
     * The activity finishes only when CloudsJumpAnim invokes jumpPause on this callback, not
     * immediately on the click.
     */
    @OnClick(R.id.img_back)
    public void onClick() {
        CloudsJumpAnim.ImplJumpDo jumpDo = new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                CurrGameToulanActivity.this.finish();
            }
        };
        new CloudsJumpAnim(this, jumpDo).startCloudsJump();
    }

    //释放旧播放器并播放音频
    public void playAudio(int resId, MediaPlayer.OnCompletionListener listener) {
        if (destroyed) {
            return;
        }
        // The old player is stopped, reset and released first, so this field holds at most one
        // player and overlapping sounds cut each other off.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The application context is used, so the player holds no reference to this activity. The
        // completion listener is attached only when one is given.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, resId);
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    @Override
    public void onPause() {
        // Pausing drops keep-screen-on and detaches the presenter after destroyRes; onResume
        // restores the flag and reattaches. onDestroy repeats the same teardown steps.
        super.onPause();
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
        return CurrGameToulanActivity.this;
    }
}
