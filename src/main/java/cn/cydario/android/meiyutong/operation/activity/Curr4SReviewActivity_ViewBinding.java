/*
 * Connects Curr4SReviewActivity's view fields to the ids in its layout and sends taps on img_back
 * to the activity's onClick. unbind clears those fields and the listener. Required lookups throw
 * when a view is missing or has the wrong type. The stored target marks that the views are bound
 * and makes a second unbind fail.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.viewpage.ScrollViewPage;

public class Curr4SReviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. That is how a second unbind is detected.
   */
  private Curr4SReviewActivity target;

  private View imgBackView;

  public Curr4SReviewActivity_ViewBinding(Curr4SReviewActivity target) {
    // Uses the decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public Curr4SReviewActivity_ViewBinding(final Curr4SReviewActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ScrollViewPage.class);
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
    target.imagHandClap = Utils.findRequiredViewAsType(source, R.id.imag_hand_clap, "field 'imagHandClap'", ImageView.class);
    // The raw view is kept, not only the cast field, so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener from Butter Knife drops rapid repeat taps, so the exit animation is
    // not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    Curr4SReviewActivity target = this.target;
    // Unbinding twice fails loudly here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.rootRelat = null;
    target.imagHandClap = null;
    target.imgBack = null;

    // Clearing the listener drops the back view's reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
