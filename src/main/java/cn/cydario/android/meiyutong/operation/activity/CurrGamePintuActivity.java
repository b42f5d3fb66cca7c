/*
 * Landscape, full-screen game screen run by a CurrGamePintuPresenter built over a
 * CurrGamePintuModel. onCreate binds the views, attaches the presenter, requests the game data and
 * starts three frame animations. Through the CurrGamePintuV methods the presenter gets the root
 * layout, the four PieceImageButtons, the four model images and the two image views, and it can
 * set their pictures. setPopBom hides all four buttons and plays a scale-and-fade burst with a
 * sound on the main image. The ids and the game order come from the comma-separated "idData"
 * intent extra, and toNextGame posts the event for the following game.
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

import butterknife.ButterKnife;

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
import cn.cydario.android.meiyutong.assistant.util.piece.PieceImageButton;
import cn.cydario.android.meiyutong.operation.contact.CurrGamePintuContact;
import cn.cydario.android.meiyutong.operation.model.CurrGamePintuModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGamePintuPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrGamePintuActivity extends BaseActivity implements CurrGamePintuContact.CurrGamePintuV {

    private CurrGamePintuPresenter presenter;

    /**
     * Package-private so the binding class in the same package can assign these fields during
     * ButterKnife.bind.
     */
    ConstraintLayout root_relat;
    PieceImageButton imgPop1;
    PieceImageButton imgPop2;
    PieceImageButton imgPop3;
    PieceImageButton imgPop4;
    ImageView xing1;
    ImageView xing2;
    ImageView xing3;
    ImageView tu;
    ImageView tu1;
    ImageView imgBack;
    FrameLayout flSubtitle;
    ImageView model1;
    ImageView model2;
    ImageView model3;
    ImageView model4;

    /**
     * At most one player exists at a time: each playAudio releases the previous player before
     * creating the next, and onDestroy releases the last one.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_curr_game_pintu);

        EventBus.getDefault().post("stopSongPlay");

        AndroidAudioFocus.getAudioFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        unbinder= ButterKnife.bind(this);

        presenter = new CurrGamePintuPresenter(new CurrGamePintuModel());
        presenter.attachView(this);
        presenter.getPintuGameData();

        // The cast needs the resource to be an animation-list drawable; any other drawable type
        // makes the cast throw ClassCastException.
        xing1.setImageResource(R.drawable.xing);
        ((AnimationDrawable)xing1.getDrawable()).start();
        xing2.setImageResource(R.drawable.xing);
        ((AnimationDrawable)xing2.getDrawable()).start();
        xing3.setImageResource(R.drawable.xing);
        ((AnimationDrawable)xing3.getDrawable()).start();

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        // Same teardown order as onPause, plus releasing the sound player so it holds no native
        // resources once the screen is gone.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPopImages(String popImages) {
        // Dims the main image to 15% opacity before loading popImages into it.
        tu.setAlpha(0.15f);
        ShowImage.showImage(popImages,tu, 1);
    }

    @Override
    public void setPop1Images(String popImages) {
        ShowImage.showImage(popImages,tu1,1);
    }

    @Override
    public void setSubTitle(String subTitle) {

    }

    @Override
    public void setPopBom() {
        imgPop1.setVisibility(View.GONE);
        imgPop2.setVisibility(View.GONE);
        imgPop3.setVisibility(View.GONE);
        imgPop4.setVisibility(View.GONE);
        // Scale goes 1, 2, 1 and alpha 1, 0, 1 over the set's shared 600 ms with a linear timing.
        // At 300 ms the image is at double size and fully transparent; it ends at normal size and
        // full opacity.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tu, "scaleX", 1f, 2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tu, "scaleY", 1f, 2f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(tu,"alpha", 1f,0f,1f);

        AnimatorSet animatorSet = new AnimatorSet();

        // A duration set on the AnimatorSet overrides the durations of all three child animators.
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new LinearInterpolator());

        animatorSet.playTogether(animator,scaleX, scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The sound starts together with the animation and replaces any audio that
                // playAudio is already playing.
                CurrGamePintuActivity.this.playAudio(R.raw.good,null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    @Override
    public ImageView getPopImage() {
        return tu;
    }

    @Override
    public ImageView getPop1Image() {
        return tu1;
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
        // Index 2 is the first label after the unit and module ids, so only a list that opens with
        // this game's label returns true.
        if (TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2].equals("\u62fc\u56fe"))
            return true;
        return false;
    }
    @Override
    public boolean isLastGame() {
        String intentExtras = (String) ActivityStart.getIntentExtras(this, "idData");
        String [] str= TextChoose.splitByComma(intentExtras);
        // Compares the final element, so the result is true when this game's label ends the list.
        if (str[str.length-1].equals("\u62fc\u56fe"))
            return true;
        return false;
    }


    // Posts the event of the game that follows this one in the game list
    @Override
    public void toNextGame() {
        String intentExtras = (String) ActivityStart.getIntentExtras(this, "idData");
        String [] idParts= TextChoose.splitByComma(intentExtras);
        // The game names start at element 2 of the same list.

        for (int i = 2; i < idParts.length; i++) {
            // Only the first occurrence of this game's label is used; the label right after it
            // picks the event, and a label that matches no branch posts nothing before break.
            if (idParts[i].equals("\u62fc\u56fe")){
                if (idParts[i+1].equals("\u8d70\u8ff7\u5bab")){
                    EventBus.getDefault().post("mazeGame");
                }else if (idParts[i+1].equals("\u7ffb\u5361\u7247")){
                    EventBus.getDefault().post("cardGame");
                }else if (idParts[i+1].equals("\u6233\u6ce1\u6ce1")){
                    EventBus.getDefault().post("popGame");
                }else if (idParts[i+1].equals("\u6295\u7bee")){
                    EventBus.getDefault().post("toulanGame");
                }else if (idParts[i+1].equals("\u6458\u82f9\u679c")){
                    EventBus.getDefault().post("appleGame");
                }else if (idParts[i+1].equals("\u70df\u82b1")){
                    EventBus.getDefault().post("yanhuaGame");
                }else if (idParts[i+1].equals("\u6253\u6c14\u7403")){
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
        return root_relat;
    }


    @Override
    public PieceImageButton[] getpuzzleImage() {
        // Builds a new array on each call, always in the order imgPop1 to imgPop4, the same order
        // getmodelImage uses for the model images.
        return new PieceImageButton[]{imgPop1, imgPop2, imgPop3, imgPop4};
    }

    @Override
    public ImageView[] getmodelImage() {
        return new ImageView[]{model1, model2, model3, model4};
    }


    @Override
    public Activity getActivity() {
        return CurrGamePintuActivity.this;
    }

    /**
     * Called by the binding for a tap on the back image; the activity finishes only when the cloud
     * transition reaches jumpPause.
     */
    public void onClick() {
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }



    /**
     * Stops, resets and releases the current player before creating one for the raw resource, so
     * two sounds never overlap and no old player is left unreleased; the listener is set only when
     * it is non-null.
     */
    public void playAudio(int audio, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();

            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, audio);
        if (onCompletionListener != null)
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.start();
    }
    public void playAudio(String audio, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();

            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The string is parsed as a URI. When create returns null, for example for a path that
        // cannot be played, the method returns without playing and mediaPlayer stays null.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(audio));
        if (mediaPlayer == null)
            return;
        if (onCompletionListener != null)
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.start();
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
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reattaches the same presenter; the game data is not requested again here.
        presenter.attachView(this);
    }
}
