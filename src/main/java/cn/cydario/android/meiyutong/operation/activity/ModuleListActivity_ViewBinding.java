/*
 * Binds ModuleListActivity's view fields to views found by id under a root view. It also attaches
 * debounced click listeners on the back and "my works" views, and both forward to the activity's
 * onClick. unbind reverses this by nulling the fields and removing the two listeners.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class ModuleListActivity_ViewBinding implements Unbinder {
  /**
   * This is the only link to the activity, and it is nulled on unbind so that a second unbind can
   * be detected.
   */
  private ModuleListActivity target;

  private View imgBackView;
  private View tvMyWorksView;

  public ModuleListActivity_ViewBinding(ModuleListActivity target) {
    // The window's decor view is used as the root, so the content view must already be set, which
    // the activity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ModuleListActivity_ViewBinding(final ModuleListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string only labels that error.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // cannot finish the screen or open it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", ObservableRecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_my_works, "field 'tvMyWorks' and method 'onClick'");
    target.tvMyWorks = Utils.castView(view, R.id.tv_my_works, "field 'tvMyWorks'", TextView.class);
    tvMyWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
  }

  @Override
  public void unbind() {
    ModuleListActivity target = this.target;
    // A second call to unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.recycler = null;
    target.swipe = null;
    target.tvMyWorks = null;
    target.vBg = null;

    // The listeners are removed through the views kept here, because the activity's fields were
    // already nulled above.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvMyWorksView.setOnClickListener(null);
    tvMyWorksView = null;
  }
}
