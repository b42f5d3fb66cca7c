/*
 * Binds LuHuiBenActivity's back image, its auto image and its Banner from the layout into the
 * activity's fields. Taps on both images go to the activity's onClick. unbind clears those fields
 * and both listeners, and it may be called only once.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

import com.ms.banner.Banner;

public class LuHuiBenActivity_ViewBinding implements Unbinder {
  private LuHuiBenActivity target;

  private View view2131230984;

  private View view2131230764;

  public LuHuiBenActivity_ViewBinding(LuHuiBenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LuHuiBenActivity_ViewBinding(final LuHuiBenActivity target, View source) {
    this.target = target;

    View view;
    // Both clickable views are required, so a layout without them fails at binding time rather
    // than on a later tap.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto, "field 'auto' and method 'onClick'");
    target.auto = Utils.castView(view, R.id.auto, "field 'auto'", ImageView.class);
    view2131230764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The banner is bound by type only and gets no listener, so unbind just sets its field to
    // null.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", Banner.class);
  }

  @Override
  public void unbind() {
    LuHuiBenActivity target = this.target;
    // target is null only after a first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.auto = null;
    target.convenientBanner = null;

    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
  }
}
