/*
 * Finds the card game screen's timer video, ripple, card list, return image and container by id in
 * a view tree, and stores them in CurrGameCardActivity's fields. A debouncing listener on the
 * return image forwards clicks to onClick. unbind clears those fields, detaches the listener and
 * throws if it is called again.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.player.ripple.ScaleRipple;

public class CurrGameCardActivity_ViewBinding implements Unbinder {
  private CurrGameCardActivity target;

  /**
   * Held so unbind can clear the listener on exactly this view.
   */
  private View view2131231369;

  public CurrGameCardActivity_ViewBinding(CurrGameCardActivity target) {
    // Searches the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CurrGameCardActivity_ViewBinding(final CurrGameCardActivity target, View source) {
    this.target = target;

    View view;
    target.timeUpVideo = Utils.findRequiredViewAsType(source, R.id.time_up_video, "field 'timeUpVideo'", TimeUpVideoView.class);
    target.scaleRipple = Utils.findRequiredViewAsType(source, R.id.scale_ripple, "field 'scaleRipple'", ScaleRipple.class);
    target.recyclerCard = Utils.findRequiredViewAsType(source, R.id.recycler_card, "field 'recyclerCard'", RecyclerView.class);
    // Fetched as a plain View so it can be both cast into retrunImg and given the listener.
    view = Utils.findRequiredView(source, R.id.retrun_img, "field 'retrunImg' and method 'onClick'");
    target.retrunImg = Utils.castView(view, R.id.retrun_img, "field 'retrunImg'", ImageView.class);
    view2131231369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Bound after the listener setup; this lookup also throws if the id is missing.
    target.viewRelative = Utils.findRequiredViewAsType(source, R.id.view_relative, "field 'viewRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CurrGameCardActivity target = this.target;
    // target is nulled next, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeUpVideo = null;
    target.scaleRipple = null;
    target.recyclerCard = null;
    target.retrunImg = null;
    target.viewRelative = null;

    // Removes the listener, which captures target, before the reference is dropped.
    view2131231369.setOnClickListener(null);
    view2131231369 = null;
  }
}
