/*
 * Connects the layout to CurrTraceSActivity for ButterKnife. The constructor finds the four
 * BezierView layers, the back image and the root layout in the source view, stores each in the
 * activity after a type cast, and forwards back-image clicks to onClick. unbind undoes this once;
 * a repeat call throws IllegalStateException.
 */
package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.s.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.s.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.s.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.s.BezierView_4;

public class CurrTraceSActivity_ViewBinding implements Unbinder {
  private CurrTraceSActivity target;

  private View viewImgBack;

  public CurrTraceSActivity_ViewBinding(CurrTraceSActivity target) {
    // Takes the decor view as the source, so setContentView must have run before.
    this(target, target.getWindow().getDecorView());
  }

  public CurrTraceSActivity_ViewBinding(final CurrTraceSActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if an id is absent from activity_trace_s or the view has a different
    // type.
    target.bv1 = Utils.findRequiredViewAsType(source, R.id.bv1, "field 'bv1'", BezierView_1.class);
    target.bv2 = Utils.findRequiredViewAsType(source, R.id.bv2, "field 'bv2'", BezierView_2.class);
    target.bv3 = Utils.findRequiredViewAsType(source, R.id.bv3, "field 'bv3'", BezierView_3.class);
    target.bv4 = Utils.findRequiredViewAsType(source, R.id.bv4, "field 'bv4'", BezierView_4.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // The debouncing listener ignores a click that arrives before it has re-enabled itself after
    // the previous one, so a quick double tap calls onClick only once.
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
    CurrTraceSActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bv1 = null;
    target.bv2 = null;
    target.bv3 = null;
    target.bv4 = null;
    target.imgBack = null;
    target.rootRelat = null;

    // Removes the listener, which holds the activity, from the back image.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
