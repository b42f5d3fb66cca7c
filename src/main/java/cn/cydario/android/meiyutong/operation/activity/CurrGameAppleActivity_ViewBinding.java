/*
 * Looks up the apple game screen's views by resource id in a given view tree, casts each to its
 * expected type and stores it in a field of CurrGameAppleActivity. The back image also gets a
 * click listener that calls the activity's onClick. unbind reverses all of this: it clears the
 * activity's fields, removes the listener and drops its own references. The one-argument
 * constructor searches the window's decor view, so it only works after the activity has set its
 * content view.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class CurrGameAppleActivity_ViewBinding implements Unbinder {
  private CurrGameAppleActivity target;

  /**
   * Kept only so unbind can detach the listener from the same view it was attached to.
   */
  private View view2131230984;

  /**
   * Uses the whole window as the search root, so every required id must be somewhere in the
   * inflated content.
   */
  public CurrGameAppleActivity_ViewBinding(CurrGameAppleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CurrGameAppleActivity_ViewBinding(final CurrGameAppleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another class; the quoted
    // string names the field in that error.
    target.lanzi = Utils.findRequiredViewAsType(source, R.id.lanzi, "field 'lanzi'", ConstraintLayout.class);
    target.pingguo1 = Utils.findRequiredViewAsType(source, R.id.pingguo1, "field 'pingguo1'", ImageView.class);
    target.boby = Utils.findRequiredViewAsType(source, R.id.boby, "field 'boby'", ImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.lanzi1 = Utils.findRequiredViewAsType(source, R.id.lanzi1, "field 'lanzi1'", ImageView.class);
    target.imgPop1 = Utils.findRequiredViewAsType(source, R.id.img_pop1, "field 'imgPop1'", ImageView.class);
    target.imgPop2 = Utils.findRequiredViewAsType(source, R.id.img_pop2, "field 'imgPop2'", ImageView.class);
    target.imgPop3 = Utils.findRequiredViewAsType(source, R.id.img_pop3, "field 'imgPop3'", ImageView.class);
    target.imgPop4 = Utils.findRequiredViewAsType(source, R.id.img_pop4, "field 'imgPop4'", ImageView.class);
    target.imgPop5 = Utils.findRequiredViewAsType(source, R.id.img_pop5, "field 'imgPop5'", ImageView.class);
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", ConstraintLayout.class);
    // Found as a plain View and then cast, because the same view both fills imgBack and receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so rapid taps do not stack up onClick calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CurrGameAppleActivity target = this.target;
    // Clearing this.target first makes unbind one-shot: a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity no longer holds any of the bound views.
    target.lanzi = null;
    target.pingguo1 = null;
    target.boby = null;
    target.right = null;
    target.lanzi1 = null;
    target.imgPop1 = null;
    target.imgPop2 = null;
    target.imgPop3 = null;
    target.imgPop4 = null;
    target.imgPop5 = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.rootRelat = null;
    target.imgBack = null;

    // The anonymous listener captures target, so it is removed from the view before the reference
    // is dropped.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
