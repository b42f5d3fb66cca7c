/*
 * Connects a CurrTraceYActivity to its layout views. The constructor finds each required view by
 * id under the source view and assigns it to the activity's fields. Clicks on img_back go through
 * a debouncing listener to onClick. unbind nulls those fields and removes the listener, and a
 * second call throws IllegalStateException.
 */
package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.y.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.y.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.y.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.y.BezierView_4;

public class CurrTraceYActivity_ViewBinding implements Unbinder {
  private CurrTraceYActivity target;

  /**
   * Kept so unbind can still reach the clicked view once the activity's imgBack is nulled.
   */
  private View viewImgBack;

  public CurrTraceYActivity_ViewBinding(CurrTraceYActivity target) {
    // The decor view spans the whole window, so this constructor only works after setContentView.
    // Missing required ids throw.
    this(target, target.getWindow().getDecorView());
  }

  public CurrTraceYActivity_ViewBinding(final CurrTraceYActivity target, View source) {
    this.target = target;

    View view;
    target.bv1 = Utils.findRequiredViewAsType(source, R.id.bv1, "field 'bv1'", BezierView_1.class);
    target.bv2 = Utils.findRequiredViewAsType(source, R.id.bv2, "field 'bv2'", BezierView_2.class);
    target.bv3 = Utils.findRequiredViewAsType(source, R.id.bv3, "field 'bv3'", BezierView_3.class);
    target.bv4 = Utils.findRequiredViewAsType(source, R.id.bv4, "field 'bv4'", BezierView_4.class);
    // One lookup serves both the field and the click source. castView then verifies the ImageView
    // type.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // Further clicks are dropped until the current one finishes, so a quick double tap starts
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CurrTraceYActivity target = this.target;
    // Because target is cleared next, this check turns any repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bv1 = null;
    target.bv2 = null;
    target.bv3 = null;
    target.bv4 = null;
    target.imgBack = null;
    target.rootRelat = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
