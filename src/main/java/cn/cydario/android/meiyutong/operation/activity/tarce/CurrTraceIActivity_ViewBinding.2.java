package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.i.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.i.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.i.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.i.BezierView_4;

/**
 * Binds the views and back-button click of CurrTraceIActivity. The BezierView classes come from
 * the trace.i package and must match the view types in that activity's layout.
 */
public class CurrTraceIActivity_ViewBinding implements Unbinder {
  private CurrTraceIActivity target;

  private View imgBackBound;

  public CurrTraceIActivity_ViewBinding(CurrTraceIActivity target) {
    // With no root given, views are looked up in the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CurrTraceIActivity_ViewBinding(final CurrTraceIActivity target, View source) {
    this.target = target;

    View view;
    target.bv1 = Utils.findRequiredViewAsType(source, R.id.bv1, "field 'bv1'", BezierView_1.class);
    target.bv2 = Utils.findRequiredViewAsType(source, R.id.bv2, "field 'bv2'", BezierView_2.class);
    target.bv3 = Utils.findRequiredViewAsType(source, R.id.bv3, "field 'bv3'", BezierView_3.class);
    target.bv4 = Utils.findRequiredViewAsType(source, R.id.bv4, "field 'bv4'", BezierView_4.class);
    // The same View is kept in imgBackBound so unbind can still remove its listener after the
    // field is nulled.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CurrTraceIActivity target = this.target;
    // A second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bv1 = null;
    target.bv2 = null;
    target.bv3 = null;
    target.bv4 = null;
    target.imgBack = null;
    target.rootRelat = null;

    imgBackBound.setOnClickListener(null);
    imgBackBound = null;
  }
}
