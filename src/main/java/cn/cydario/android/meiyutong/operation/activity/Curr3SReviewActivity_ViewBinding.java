/*
 * Connects the layout's views to Curr3SReviewActivity's fields and wires the back image to its
 * onClick, then undoes both in unbind. Each id is looked up under the source view.
 * findRequiredView and findRequiredViewAsType throw if a view is missing or has the wrong type.
 * The target reference doubles as the bound state, so unbind can run once.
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

public class Curr3SReviewActivity_ViewBinding implements Unbinder {
  /**
   * Holds a non-null value while the views are bound. unbind sets it to null, and a later unbind
   * call checks for that.
   */
  private Curr3SReviewActivity target;

  private View imgBackView;

  public Curr3SReviewActivity_ViewBinding(Curr3SReviewActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Curr3SReviewActivity_ViewBinding(final Curr3SReviewActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ScrollViewPage.class);
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
    target.imagHandClap = Utils.findRequiredViewAsType(source, R.id.imag_hand_clap, "field 'imagHandClap'", ImageView.class);
    // img_back is looked up as a plain View and then cast. The uncast reference is kept in
    // imgBackView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Butter Knife's debouncing listener ignores taps that come in quick succession, so a double
    // tap starts the cloud animation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    Curr3SReviewActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.rootRelat = null;
    target.imagHandClap = null;
    target.imgBack = null;

    // The listener is removed so the back view no longer refers to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
