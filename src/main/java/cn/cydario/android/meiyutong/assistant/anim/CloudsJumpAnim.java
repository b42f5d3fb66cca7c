/*
 * Covers an activity with clouds during a page change. startCloudsJump lays a full-screen cloud
 * image over the content view and slides it up from below for MOVE_MS. While the page is covered
 * it calls jumpPause, and the caller starts or finishes a page there. After a hold of tt ms the
 * clouds slide off the top and the view is removed. The sequence runs on two postDelayed steps on
 * the cloud image, not on animation listeners.
 */
package cn.cydario.android.meiyutong.assistant.anim;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;

/**
 * 转场云朵：云朵从下方升起盖住页面，盖住时回调jumpPause（在此跳转或关闭页面），
 * 停留tt毫秒后云朵上移离开
 */
public class CloudsJumpAnim {

    private static final int MOVE_MS = 500;

    private final Activity activity;
    private final ImplJumpDo jumpDo;
    /**
     * The hold is read inside the first delayed step, when jumpPause runs. A setTt call made
     * before that moment still takes effect. The default is 200 ms.
     */
    private int tt = 200;

    public CloudsJumpAnim(Activity activity, ImplJumpDo jumpDo) {
        this.activity = activity;
        this.jumpDo = jumpDo;
    }

    /**
     * 云朵盖住页面后的停留时间（毫秒）
     */
    public void setTt(int tt) {
        this.tt = tt;
    }

    public void startCloudsJump() {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final ImageView clouds = new ImageView(activity);
        clouds.setScaleType(ImageView.ScaleType.FIT_XY);
        clouds.setImageResource(R.drawable.clouds_jump);
        // A clickable full-screen view consumes the taps, so touches during the transition never
        // reach the page underneath.
        clouds.setClickable(true);
        content.addView(clouds, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        clouds.startAnimation(move(1f, 0f));
        // The steps are timed by the view's handler, so they run even where nothing is drawn.
        clouds.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpDo.jumpPause();
                Animation leave = move(0f, -1f);
                // During the start offset the leave animation applies its starting position, fromY
                // 0. The clouds stay over the page for tt ms before they move.
                leave.setStartOffset(tt);
                clouds.startAnimation(leave);
                // The removal delay is the offset plus the leave duration. With the default tt of
                // 200, removal comes 700 ms after jumpPause, or 1200 ms after the start.
                clouds.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(clouds);
                    }
                }, tt + MOVE_MS);
            }
        }, MOVE_MS);
    }

    private static Animation move(float fromY, float toY) {
        // The Y values are fractions of the image's own height. 1 puts it one full height below
        // (hidden), 0 puts it covering the page, and -1 puts it fully above.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(MOVE_MS);
        // fillAfter keeps the end position after the animation ends. Without it, the clouds would
        // jump back between the two moves.
        animation.setFillAfter(true);
        return animation;
    }

    public interface ImplJumpDo {
        void jumpPause();
    }
}
