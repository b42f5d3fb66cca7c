/*
 * Binds the trace-F activity's views by id into its fields and routes taps on the back image to
 * its onClick. unbind undoes both steps. The constructor fails if any required view is missing
 * from the given root or has the wrong type. unbind clears fields and the listener, and a second
 * call throws.
 */
package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.f.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.f.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.f.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.f.BezierView_4;

public class CurrTraceFActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings were cleared.
   */
  private CurrTraceFActivity target;

  /**
   * Held so unbind can remove the click listener without a new lookup.
   */
  private View imgBackView;

  public CurrTraceFActivity_ViewBinding(CurrTraceFActivity target) {
    // Looks up views from the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public CurrTraceFActivity_ViewBinding(final CurrTraceFActivity target, View source) {
    this.target = target;

    View view;
    target.bv1 = Utils.findRequiredViewAsType(source, R.id.bv1, "field 'bv1'", BezierView_1.class);
    target.bv2 = Utils.findRequiredViewAsType(source, R.id.bv2, "field 'bv2'", BezierView_2.class);
    target.bv3 = Utils.findRequiredViewAsType(source, R.id.bv3, "field 'bv3'", BezierView_3.class);
    target.bv4 = Utils.findRequiredViewAsType(source, R.id.bv4, "field 'bv4'", BezierView_4.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // A debounced listener, so repeated quick taps do not call onClick each time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CurrTraceFActivity target = this.target;
    // Rejects a second unbind instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bv1 = null;
    target.bv2 = null;
    target.bv3 = null;
    target.bv4 = null;
    target.imgBack = null;
    target.rootRelat = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
