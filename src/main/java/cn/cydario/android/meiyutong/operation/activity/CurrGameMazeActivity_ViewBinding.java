/*
 * Binds the timer video view, the RecyclerView and the return image of CurrGameMazeActivity's
 * layout to its fields. Clicks on the return image go to the activity's onClick through a
 * debouncing listener. unbind clears those fields and removes the listener, and it throws if
 * called a second time.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;

public class CurrGameMazeActivity_ViewBinding implements Unbinder {
  private CurrGameMazeActivity target;

  /**
   * Kept only so unbind can take the listener off the return image.
   */
  private View view2131231369;

  public CurrGameMazeActivity_ViewBinding(CurrGameMazeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CurrGameMazeActivity_ViewBinding(final CurrGameMazeActivity target, View source) {
    this.target = target;

    View view;
    target.timeUpVideo = Utils.findRequiredViewAsType(source, R.id.time_up_video, "field 'timeUpVideo'", TimeUpVideoView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // Looked up as a plain View because it serves both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.retrun_img, "field 'retrunImg' and method 'onClick'");
    target.retrunImg = Utils.castView(view, R.id.retrun_img, "field 'retrunImg'", ImageView.class);
    view2131231369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CurrGameMazeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeUpVideo = null;
    target.recycler = null;
    target.retrunImg = null;

    view2131231369.setOnClickListener(null);
    view2131231369 = null;
  }
}
