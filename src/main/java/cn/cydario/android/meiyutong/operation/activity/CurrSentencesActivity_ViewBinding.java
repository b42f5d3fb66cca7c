/*
 * Links CurrSentencesActivity's annotated fields and click handler to views in its layout. The
 * constructor finds time_up_video, img_back and scale_ripple under a root view, sets the fields
 * and wires img_back to onClick. unbind undoes this and may run only once.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.player.ripple.ScaleRipple;

public class CurrSentencesActivity_ViewBinding implements Unbinder {
  private CurrSentencesActivity target;

  /**
   * Keeps the img_back view so unbind can remove its listener after the target's fields are
   * cleared.
   */
  private View view2131230984;

  @UiThread
  public CurrSentencesActivity_ViewBinding(CurrSentencesActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrSentencesActivity_ViewBinding(final CurrSentencesActivity target, View source) {
    this.target = target;

    View view;
    target.timeUpVideo = Utils.findRequiredViewAsType(source, R.id.time_up_video, "field 'timeUpVideo'", TimeUpVideoView.class);
    // Fails at bind time if the layout lacks img_back, instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // The debouncing listener drops repeat clicks that arrive before it resets, so quick double
    // taps give one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.scaleRipple = Utils.findRequiredViewAsType(source, R.id.scale_ripple, "field 'scaleRipple'", ScaleRipple.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrSentencesActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeUpVideo = null;
    target.imgBack = null;
    target.scaleRipple = null;

    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
