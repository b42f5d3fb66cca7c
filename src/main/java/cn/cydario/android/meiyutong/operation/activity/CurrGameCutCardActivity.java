/*
 * Runs the card cutting game screen and acts as the view for CurrGameCutCardPresenter. The
 * presenter supplies three image URLs. When it reports that slot i was hit, that image is swapped
 * for its overlay, which plays a frame animation and is hidden after 1.8 seconds. Here "idData"
 * holds unit id, module id and a word name at index 2, with game names from index 3. On
 * completion, the screen plays the cloud animation and starts CurrGameZhuaWaWaActivity with a
 * rebuilt idData. Lifecycle handling matches the card screen: release and detach on pause and
 * destroy, reattach on resume.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import cn.cydario.android.meiyutong.assistant.util.FrameAnimationDrawable;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrGameCutCardContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameCutCardModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGameCutCardPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrGameCutCardActivity extends BaseActivity implements CurrGameCutCardContact.CurrGameCutCardV {
    /**
     * imgPop11, imgPop22 and imgPop33 are the overlays for slots 0, 1 and 2. They replace imgPop1
     * to imgPop3 while the cut animation plays.
     */
    ImageView imgPop11;
    ImageView imgPop22;
    ImageView imgPop33;
    ImageView imgPop1;
    ImageView imgPop2;
    ImageView imgPop3;
    RelativeLayout rootRelat;
    private CurrGameCutCardPresenter presenter;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_curr_game_cutcard);
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        unbinder = ButterKnife.bind(this);
        presenter = new CurrGameCutCardPresenter(new CurrGameCutCardModel());
        presenter.attachView(this);
        // Called after attachView so the presenter's callbacks, such as setPopImages, reach this
        // activity.
        presenter.getPopGameData();
    }

    @Override
    public void setPopImages(String url1, String url2, String url3) {
        // Slot order 0, 1, 2 matches the i values that setPopBom later receives.
        ShowImage.showImage(url1, imgPop1, 15);
        ShowImage.showImage(url2, imgPop2, 15);
        ShowImage.showImage(url3, imgPop3, 15);

    }

    @Override
    public void setPopBom(int i, int popNum) {
        switch (i) {
            case 0:
                imgPop1.setVisibility(View.GONE);
                imgPop11.setVisibility(View.VISIBLE);
                // The word name sets the popNum threshold. For Z, O or X, a popNum above 3 picks
                // the qiechang animation at 3x scale; for any other word the threshold is 4. For
                // example, word "A" with popNum 4 gets qiezheng at the current scale, while word
                // "X" with popNum 4 gets 3x qiechang. getwordname reparses the intent extra on
                // every call.
                if (!getwordname().equals("Z") && !getwordname().equals("O") && !getwordname().equals("X")) {
                    if (popNum > 4) {
                        imgPop11.setScaleY(3.0f);
                        imgPop11.setScaleX(3.0f);
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiechang_animation_list, imgPop11);
                    } else {
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiezheng_animation_list, imgPop11);
                    }
                } else {
                    if (popNum > 3) {
                        imgPop11.setScaleY(3.0f);
                        imgPop11.setScaleX(3.0f);
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiechang_animation_list, imgPop11);
                    } else {
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiezheng_animation_list, imgPop11);
                    }
                }
                break;
            case 1:
                imgPop2.setVisibility(View.GONE);
                imgPop22.setVisibility(View.VISIBLE);
                if (!getwordname().equals("Z") && !getwordname().equals("O") && !getwordname().equals("X")) {
                    if (popNum > 4) {
                        imgPop22.setScaleY(3.0f);
                        imgPop22.setScaleX(3.0f);
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiechang_animation_list, imgPop22);
                    } else {
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiezheng_animation_list, imgPop22);
                    }
                } else {
                    if (popNum > 3) {
                        imgPop22.setScaleY(3.0f);
                        imgPop22.setScaleX(3.0f);
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiechang_animation_list, imgPop22);
                    } else {
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiezheng_animation_list, imgPop22);
                    }
                }
                break;
            case 2:
                imgPop3.setVisibility(View.GONE);
                imgPop33.setVisibility(View.VISIBLE);
                if (!getwordname().equals("Z") && !getwordname().equals("O") && !getwordname().equals("X")) {
                    if (popNum > 4) {
                        imgPop33.setScaleY(3.0f);
                        imgPop33.setScaleX(3.0f);
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiechang_animation_list, imgPop33);
                    } else {
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiezheng_animation_list, imgPop33);
                    }
                } else {
                    if (popNum > 3) {
                        imgPop33.setScaleY(3.0f);
                        imgPop33.setScaleX(3.0f);
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiechang_animation_list, imgPop33);
                    } else {
                        FrameAnimationDrawable.create().
                                animateRawManuallyFromXML(R.drawable.qiezheng_animation_list, imgPop33);
                    }
                }
                break;
        }
        // The interval is irrelevant because onTick is empty. onFinish runs once, 1800 ms after
        // this call.
        new CountDownTimer(1800, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Every call starts its own timer, and each onFinish hides all three overlays. An
                // earlier timer can therefore hide an overlay from a later hit. INVISIBLE keeps
                // the overlays' layout space, unlike the GONE used for the originals.
                FrameAnimationDrawable.create().
                        stopAnimation(true);
                imgPop11.setVisibility(View.INVISIBLE);
                imgPop22.setVisibility(View.INVISIBLE);
                imgPop33.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    @Override
    public ImageView[] getPopImage() {
        // The first three entries are the original images and the last three are their overlays,
        // in slot order. The presenter gets them by position.
        return new ImageView[]{imgPop1, imgPop2, imgPop3, imgPop11, imgPop22, imgPop33};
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
    public String getwordname() {
        // Index 2 is the word name, which shifts the first game name to index 3 in this screen's
        // idData.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2];
    }

    @Override
    public boolean isFristGame() {
        // Throws if idData has fewer than four entries.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[3].equals("切卡片");
    }

    @Override
    public boolean isLastGame() {
        String idData = (String) ActivityStart.getIntentExtras(this, "idData");
        String[] strings = TextChoose.splitByComma(idData);
        // Compares the last entry with "天空", not with this game's own name.
        return strings[strings.length - 1].equals("天空");
    }

    @Override
    public void toNextGame() {
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                ActivityStart.startTo(CurrGameCutCardActivity.this, CurrGameZhuaWaWaActivity.class, "idData", getUnitId() + "," + getMoudleId() + "," + getwordname() + ",抓娃娃");
            }
        });
        cloudsJumpAnim.startCloudsJump();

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
    public RelativeLayout getRootLayout() {
        return rootRelat;
    }

    /**
     * Bound to img_back through the view binding; the activity finishes when the cloud animation
     * reaches its pause callback.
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
        // Releases presenter resources on every pause; onResume only reattaches and does not
        // reload the pop data.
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
    public void onDestroy() {
        // These calls repeat the ones onPause already made when the activity finishes normally.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
