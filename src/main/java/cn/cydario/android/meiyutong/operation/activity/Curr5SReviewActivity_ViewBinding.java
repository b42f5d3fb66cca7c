/*
 * Assigns Curr5SReviewActivity's view fields from the ids in its layout and sends img_back taps to
 * onClick. unbind clears the fields and the listener. Required lookups throw when an id is absent
 * or its view has the wrong type. The target field shows whether the views are still bound.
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

public class Curr5SReviewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are gone.
   */
  private Curr5SReviewActivity target;

  private View imgBackView;

  public Curr5SReviewActivity_ViewBinding(Curr5SReviewActivity target) {
    // The decor view is the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public Curr5SReviewActivity_ViewBinding(final Curr5SReviewActivity target, View source) {
    this.target = target;

    View view;
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ScrollViewPage.class);
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    // The uncast view is stored in imgBackView so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Butter Knife's debouncing listener drops rapid repeat taps on back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    Curr5SReviewActivity target = this.target;
    // A repeated unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRelat = null;
    target.viewPager = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.imgBack = null;

    // Removing the listener lets go of the listener's reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
