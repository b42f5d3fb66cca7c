/*
 * Wires a CurrTraceAActivity to its layout. The constructor looks up the four trace views, the
 * back image and the root layout under the source view and stores them in the activity's fields.
 * It also attaches a debounced click listener to the back image that calls the activity's onClick.
 * unbind reverses all of this once, and a second call throws.
 */
package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.a.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.a.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.a.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.a.BezierView_4;

/**
 * Binds the trace views, the back button and the root layout to CurrTraceAActivity fields, and
 * undoes this in unbind.
 */
public class CurrTraceAActivity_ViewBinding implements Unbinder {
  private CurrTraceAActivity target;

  /**
   * Kept so that unbind can still remove the click listener after the activity's imgBack field has
   * been nulled.
   */
  private View viewImgBack;

  public CurrTraceAActivity_ViewBinding(CurrTraceAActivity target) {
    // With only the activity given, the window's decor view is the search root, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CurrTraceAActivity_ViewBinding(final CurrTraceAActivity target, View source) {
    this.target = target;

    View view;
    target.bv1 = Utils.findRequiredViewAsType(source, R.id.bv1, "field 'bv1'", BezierView_1.class);
    target.bv2 = Utils.findRequiredViewAsType(source, R.id.bv2, "field 'bv2'", BezierView_2.class);
    target.bv3 = Utils.findRequiredViewAsType(source, R.id.bv3, "field 'bv3'", BezierView_3.class);
    target.bv4 = Utils.findRequiredViewAsType(source, R.id.bv4, "field 'bv4'", BezierView_4.class);
    // One lookup serves both the field and the click listener, so the error text names both.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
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
    CurrTraceAActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a repeated call fails
    // here before touching any field.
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
