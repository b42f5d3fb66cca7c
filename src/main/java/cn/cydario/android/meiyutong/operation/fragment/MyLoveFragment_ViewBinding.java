/*
 * Binds MyLoveFragment's recycler and swipRefresh fields to their views in the given layout and
 * clears both on unbind. Each lookup fails if the view is absent or has another type.
 */
package cn.cydario.android.meiyutong.operation.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class MyLoveFragment_ViewBinding implements Unbinder {
  private MyLoveFragment target;

  public MyLoveFragment_ViewBinding(MyLoveFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipRefresh = Utils.findRequiredViewAsType(source, R.id.swipRefresh, "field 'swipRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyLoveFragment target = this.target;
    // A null target marks bindings already cleared, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.swipRefresh = null;
  }
}
