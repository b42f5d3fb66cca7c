/*
 * Attaches a CurrReviewActivity to its layout: finds the root layout, paging view, subtitle texts,
 * subtitle frame and back image by id, stores them in the activity's fields, and sends back-image
 * clicks to the activity's onClick. The activity creates this class through ButterKnife.bind and
 * keeps the returned Unbinder; unbind clears the fields and the listener and throws on a second
 * call.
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

public class CurrReviewActivity_ViewBinding implements Unbinder {
  private CurrReviewActivity target;

  /**
   * Held so unbind can detach the back listener after target.imgBack has already been cleared.
   */
  private View view2131230984;

  public CurrReviewActivity_ViewBinding(CurrReviewActivity target) {
    // Looks views up from the decor view; setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CurrReviewActivity_ViewBinding(final CurrReviewActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the id is missing or the view is not of
    // the requested class.
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ScrollViewPage.class);
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // The debouncing listener ignores repeat clicks until it re-enables, so one tap burst starts
    // the back animation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CurrReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRelat = null;
    target.viewPager = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.imgBack = null;

    // Dropping the listener releases the anonymous class holding the activity.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
