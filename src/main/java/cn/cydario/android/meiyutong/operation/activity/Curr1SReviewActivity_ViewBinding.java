/*
 * Fills Curr1SReviewActivity's six view fields by id from a root view and sends back-image taps to
 * its onClick; unbind clears the fields and removes the listener. The replay image is not handled
 * here, which is why the activity looks it up itself.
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

public class Curr1SReviewActivity_ViewBinding implements Unbinder {
  private Curr1SReviewActivity target;

  /**
   * Back image kept so unbind can remove its listener.
   */
  private View view2131230984;

  public Curr1SReviewActivity_ViewBinding(Curr1SReviewActivity target) {
    // Searches the window's decor view, so it has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public Curr1SReviewActivity_ViewBinding(final Curr1SReviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ScrollViewPage.class);
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // Debounced, so taps that come too soon after a handled one are ignored and the animation
    // starts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    Curr1SReviewActivity target = this.target;
    // A second unbind call throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.rootRelat = null;
    target.imgBack = null;

    // Removing the listener drops the activity reference that the click listener holds through the
    // final target parameter.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
