/*
 * Binds SongListActivity's v_finish view and its recycler to the matching fields, and attaches a
 * debouncing click listener to v_finish that calls the no-argument onClick. unbind may run only
 * once: it nulls both fields, then removes the listener through the saved vFinishView, because
 * target.vFinish has already been nulled by then.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class SongListActivity_ViewBinding implements Unbinder {
  private SongListActivity target;

  private View vFinishView;

  @UiThread
  public SongListActivity_ViewBinding(SongListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongListActivity_ViewBinding(final SongListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.v_finish, "field 'vFinish' and method 'onClick'");
    // vFinish is declared as a plain View, so unlike the recycler it needs no cast.
    target.vFinish = view;
    vFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFinish = null;
    target.recyclerList = null;

    vFinishView.setOnClickListener(null);
    vFinishView = null;
  }
}
