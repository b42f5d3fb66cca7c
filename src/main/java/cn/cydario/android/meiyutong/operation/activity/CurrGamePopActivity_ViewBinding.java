/*
 * Binds the pop game activity's views into its fields and connects the back image to its onClick,
 * using the same lookup-then-cast pattern as the other bindings. The constructor fills all nine
 * view fields that CurrGamePopActivity declares. unbind clears those nine fields, removes the
 * listener, and throws IllegalStateException when called a second time.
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

public class CurrGamePopActivity_ViewBinding implements Unbinder {
  private CurrGamePopActivity target;

  private View imgBackView;

  public CurrGamePopActivity_ViewBinding(CurrGamePopActivity target) {
    // Looks up views in the decor view, so the layout must be set first, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public CurrGamePopActivity_ViewBinding(final CurrGamePopActivity target, View source) {
    this.target = target;

    View view;
    target.imgBottomPop = Utils.findRequiredViewAsType(source, R.id.img_bottom_pop, "field 'imgBottomPop'", ImageView.class);
    // img_pop1 to img_pop3 become the images that setPopImages, setPopBom and getPopImage address
    // by position 0 to 2.
    target.imgPop1 = Utils.findRequiredViewAsType(source, R.id.img_pop1, "field 'imgPop1'", ImageView.class);
    target.imgPop2 = Utils.findRequiredViewAsType(source, R.id.img_pop2, "field 'imgPop2'", ImageView.class);
    target.imgPop3 = Utils.findRequiredViewAsType(source, R.id.img_pop3, "field 'imgPop3'", ImageView.class);
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    // The view under root_relat must be a RelativeLayout here, matching the type getRootLayout
    // returns.
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Debounced taps go to the activity's onClick, which plays the cloud animation and then
    // finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CurrGamePopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBottomPop = null;
    target.imgPop1 = null;
    target.imgPop2 = null;
    target.imgPop3 = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.rootRelat = null;
    target.imgBack = null;

    // Removal uses the saved view because target.imgBack is already null at this point.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
