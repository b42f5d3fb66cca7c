/*
 * Binds the back button, root layout and the remaining image and layout views of a
 * CurrGameZhuaWaWaActivity from its layout, and forwards back-button clicks to the activity's
 * onClick. Unlike the sibling bindings, the back button is looked up and its listener attached
 * first, and the other views follow. unbind clears every field and detaches the listener, and
 * throws if it runs twice.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class CurrGameZhuaWaWaActivity_ViewBinding implements Unbinder {
  private CurrGameZhuaWaWaActivity target;

  /**
   * Keeps the back view after target.imgBack is cleared so unbind can still remove the click
   * listener.
   */
  private View view2131230984;

  public CurrGameZhuaWaWaActivity_ViewBinding(CurrGameZhuaWaWaActivity target) {
    // Uses the window's decor view as the search root; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CurrGameZhuaWaWaActivity_ViewBinding(final CurrGameZhuaWaWaActivity target, View source) {
    this.target = target;

    View view;
    // Bound before the other views, so if a later required lookup throws, the back listener is
    // already attached.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // Repeated taps are debounced before onClick runs, so the activity sees one call per burst of
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Each remaining lookup throws IllegalStateException naming its field when the id is missing
    // or has another view class.
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", ConstraintLayout.class);
    target.model1 = Utils.findRequiredViewAsType(source, R.id.model1, "field 'model1'", ImageView.class);
    target.model2 = Utils.findRequiredViewAsType(source, R.id.model2, "field 'model2'", ImageView.class);
    target.model3 = Utils.findRequiredViewAsType(source, R.id.model3, "field 'model3'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.iv11 = Utils.findRequiredViewAsType(source, R.id.iv11, "field 'iv11'", ImageView.class);
    target.iv22 = Utils.findRequiredViewAsType(source, R.id.iv22, "field 'iv22'", ImageView.class);
    target.iv33 = Utils.findRequiredViewAsType(source, R.id.iv33, "field 'iv33'", ImageView.class);
    target.cl1 = Utils.findRequiredViewAsType(source, R.id.cl1, "field 'cl1'", ConstraintLayout.class);
    target.cl2 = Utils.findRequiredViewAsType(source, R.id.cl2, "field 'cl2'", ConstraintLayout.class);
    target.cl3 = Utils.findRequiredViewAsType(source, R.id.cl3, "field 'cl3'", ConstraintLayout.class);
    target.cl11 = Utils.findRequiredViewAsType(source, R.id.cl11, "field 'cl11'", ConstraintLayout.class);
    target.cl22 = Utils.findRequiredViewAsType(source, R.id.cl22, "field 'cl22'", ConstraintLayout.class);
    target.cl33 = Utils.findRequiredViewAsType(source, R.id.cl33, "field 'cl33'", ConstraintLayout.class);
    target.zhuazi = Utils.findRequiredViewAsType(source, R.id.zhuazi, "field 'zhuazi'", ImageView.class);
    target.shen = Utils.findRequiredViewAsType(source, R.id.shen, "field 'shen'", ImageView.class);
    target.xiangzi = Utils.findRequiredViewAsType(source, R.id.xiangzi, "field 'xiangzi'", ImageView.class);
  }

  @Override
  public void unbind() {
    CurrGameZhuaWaWaActivity target = this.target;
    // Detects a repeated unbind: the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the activity holds no views once unbound.
    target.imgBack = null;
    target.rootRelat = null;
    target.model1 = null;
    target.model2 = null;
    target.model3 = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv11 = null;
    target.iv22 = null;
    target.iv33 = null;
    target.cl1 = null;
    target.cl2 = null;
    target.cl3 = null;
    target.cl11 = null;
    target.cl22 = null;
    target.cl33 = null;
    target.zhuazi = null;
    target.shen = null;
    target.xiangzi = null;

    // Detaching the listener drops the anonymous class that holds the activity.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
