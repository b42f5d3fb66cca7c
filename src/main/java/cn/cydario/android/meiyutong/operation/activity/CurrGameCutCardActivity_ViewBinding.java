/*
 * Finds the cut card screen's three images, their three overlays, the root layout and the back
 * image by id in a view tree, and stores them in CurrGameCutCardActivity's fields. A debouncing
 * listener on the back image calls onClick. unbind nulls every field, detaches that listener and
 * throws if it is called twice.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class CurrGameCutCardActivity_ViewBinding implements Unbinder {
  private CurrGameCutCardActivity target;

  /**
   * Held only so unbind can detach the listener from this view.
   */
  private View view2131230984;

  public CurrGameCutCardActivity_ViewBinding(CurrGameCutCardActivity target) {
    // The decor view is searched, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CurrGameCutCardActivity_ViewBinding(final CurrGameCutCardActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view is not an ImageView or
    // RelativeLayout as requested.
    target.imgPop11 = Utils.findRequiredViewAsType(source, R.id.img_pop11, "field 'imgPop11'", ImageView.class);
    target.imgPop22 = Utils.findRequiredViewAsType(source, R.id.img_pop22, "field 'imgPop22'", ImageView.class);
    target.imgPop33 = Utils.findRequiredViewAsType(source, R.id.img_pop33, "field 'imgPop33'", ImageView.class);
    target.imgPop1 = Utils.findRequiredViewAsType(source, R.id.img_pop1, "field 'imgPop1'", ImageView.class);
    target.imgPop2 = Utils.findRequiredViewAsType(source, R.id.img_pop2, "field 'imgPop2'", ImageView.class);
    target.imgPop3 = Utils.findRequiredViewAsType(source, R.id.img_pop3, "field 'imgPop3'", ImageView.class);
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
    // Looked up untyped first, so one view both fills imgBack and gets the click listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CurrGameCutCardActivity target = this.target;
    // Because target is nulled right after this check, a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPop11 = null;
    target.imgPop22 = null;
    target.imgPop33 = null;
    target.imgPop1 = null;
    target.imgPop2 = null;
    target.imgPop3 = null;
    target.rootRelat = null;
    target.imgBack = null;

    // The listener captures target, so it is cleared from the view before this reference is
    // dropped.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
