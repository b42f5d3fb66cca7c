/*
 * Connects Curr6SReviewActivity's @BindView fields and its @OnClick handler to real views,
 * following the ButterKnife binding pattern. The constructor finds each view by id under a source
 * view (the window's decor view by default), casts it and stores it in the activity's field.
 * unbind nulls those fields and removes the click listener, and it can succeed only once.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class Curr6SReviewActivity_ViewBinding implements Unbinder {
  private Curr6SReviewActivity target;

  private View imgBackView;

  @UiThread
  public Curr6SReviewActivity_ViewBinding(Curr6SReviewActivity target) {
    // Uses the decor view as the search root, so an id anywhere in the activity's window resolves.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Curr6SReviewActivity_ViewBinding(final Curr6SReviewActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or the view has another type, and the quoted text
    // names the field in the error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ScrollViewPage.class);
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
    target.imagHandClap = Utils.findRequiredViewAsType(source, R.id.imag_hand_clap, "field 'imagHandClap'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Kept so that unbind can remove the click listener set below.
    imgBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it forwards one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Curr6SReviewActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.rootRelat = null;
    target.imagHandClap = null;
    target.imgBack = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
