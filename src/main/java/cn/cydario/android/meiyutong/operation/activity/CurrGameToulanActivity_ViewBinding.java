/*
 * Attaches a CurrGameToulanActivity to the views of its layout by looking up each required view by
 * id under a source view, casting it and storing it in the activity's field, and routes clicks on
 * the back image to the activity's onClick. unbind undoes this by clearing every stored view and
 * the back listener, so it may run only once, and the constructor must run after the layout is in
 * place.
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

public class CurrGameToulanActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private CurrGameToulanActivity target;

  /**
   * Keeps the back view after target.imgBack is cleared, so unbind can still remove the listener
   * from it.
   */
  private View view2131230984;

  public CurrGameToulanActivity_ViewBinding(CurrGameToulanActivity target) {
    // Searches from the window's decor view, so setContentView must already have run or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public CurrGameToulanActivity_ViewBinding(final CurrGameToulanActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException quoting the description string when the id is
    // missing or the view is not of the given class.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.lanwang1 = Utils.findRequiredViewAsType(source, R.id.lanwang1, "field 'lanwang1'", ImageView.class);
    target.bigcloud = Utils.findRequiredViewAsType(source, R.id.bigcloud, "field 'bigcloud'", ImageView.class);
    target.smallcloud = Utils.findRequiredViewAsType(source, R.id.smallcloud, "field 'smallcloud'", ImageView.class);
    target.lankuang = Utils.findRequiredViewAsType(source, R.id.lankuang, "field 'lankuang'", ImageView.class);
    target.imgPop1 = Utils.findRequiredViewAsType(source, R.id.img_pop1, "field 'imgPop1'", ImageView.class);
    target.imgPop2 = Utils.findRequiredViewAsType(source, R.id.img_pop2, "field 'imgPop2'", ImageView.class);
    target.imgPop3 = Utils.findRequiredViewAsType(source, R.id.img_pop3, "field 'imgPop3'", ImageView.class);
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CurrGameToulanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.right = null;
    target.lanwang1 = null;
    target.bigcloud = null;
    target.smallcloud = null;
    target.lankuang = null;
    target.imgPop1 = null;
    target.imgPop2 = null;
    target.imgPop3 = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.rootRelat = null;
    target.imgBack = null;

    // Detaching the listener releases the anonymous class, which holds the captured activity.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
