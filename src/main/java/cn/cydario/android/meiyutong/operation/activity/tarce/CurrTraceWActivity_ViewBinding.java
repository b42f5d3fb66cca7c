/*
 * Fills CurrTraceWActivity's view fields from its layout by id, forwards img_back clicks to
 * onClick, and clears all of it again in unbind.
 */
package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.w.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.w.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.w.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.w.BezierView_4;

public class CurrTraceWActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses that null to detect a repeated call.
   */
  private CurrTraceWActivity target;

  /**
   * Holds img_back independently of the activity field so unbind can detach its listener after the
   * fields are cleared.
   */
  private View imgBackView;

  public CurrTraceWActivity_ViewBinding(CurrTraceWActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CurrTraceWActivity_ViewBinding(final CurrTraceWActivity target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing or the view is not of the stated class,
    // keeping the layout and fields in step.
    target.bv1 = Utils.findRequiredViewAsType(source, R.id.bv1, "field 'bv1'", BezierView_1.class);
    target.bv2 = Utils.findRequiredViewAsType(source, R.id.bv2, "field 'bv2'", BezierView_2.class);
    target.bv3 = Utils.findRequiredViewAsType(source, R.id.bv3, "field 'bv3'", BezierView_3.class);
    target.bv4 = Utils.findRequiredViewAsType(source, R.id.bv4, "field 'bv4'", BezierView_4.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Debouncing ignores a click that arrives before the previous one has been handled, so rapid
    // taps start onClick only once.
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
    CurrTraceWActivity target = this.target;
    // Unbinding twice is an error and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bv1 = null;
    target.bv2 = null;
    target.bv3 = null;
    target.bv4 = null;
    target.imgBack = null;
    target.rootRelat = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
