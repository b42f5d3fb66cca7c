/*
 * ButterKnife binding that looks up the activity's six views by id, writes them into its fields
 * and sends taps on the back image to onClick. unbind nulls those fields and removes the click
 * listener.
 */
package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.t.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.t.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.t.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.t.BezierView_4;

public class CurrTraceTActivity_ViewBinding implements Unbinder {
  private CurrTraceTActivity target;

  /**
   * Kept only so unbind can remove the listener from the same view it was set on.
   */
  private View imgBackView;

  public CurrTraceTActivity_ViewBinding(CurrTraceTActivity target) {
    // Binds from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CurrTraceTActivity_ViewBinding(final CurrTraceTActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout that lacks
    // any of these views fails at bind time.
    target.bv1 = Utils.findRequiredViewAsType(source, R.id.bv1, "field 'bv1'", BezierView_1.class);
    target.bv2 = Utils.findRequiredViewAsType(source, R.id.bv2, "field 'bv2'", BezierView_2.class);
    target.bv3 = Utils.findRequiredViewAsType(source, R.id.bv3, "field 'bv3'", BezierView_3.class);
    target.bv4 = Utils.findRequiredViewAsType(source, R.id.bv4, "field 'bv4'", BezierView_4.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap starts the clouds
    // animation only once.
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
    CurrTraceTActivity target = this.target;
    // A second unbind throws because target was already set to null by the first.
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
