/*
 * Binds ChannelListActivity's back image, recycler and title, and routes back taps to the
 * activity's onClick. It keeps the back view so that unbind can detach the listener, and unbind
 * throws if it is called twice.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class ChannelListActivity_ViewBinding implements Unbinder {
  private ChannelListActivity target;

  /**
   * Kept only so that unbind can remove the back listener.
   */
  private View view2131230984;

  @UiThread
  public ChannelListActivity_ViewBinding(ChannelListActivity target) {
    // The decor view root requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelListActivity_ViewBinding(final ChannelListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's onClick takes no argument, so the tapped view is not passed on.
        target.onClick();
      }
    });
    // Both lookups throw if the layout lacks the id. Neither view gets a listener.
    target.recyclerType = Utils.findRequiredViewAsType(source, R.id.recycler_type, "field 'recyclerType'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelListActivity target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.recyclerType = null;
    target.tvTitle = null;

    // Detaching the listener drops the view's reference to the activity.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
