/*
 * Binds CheckInActivity's back image, grid and check text, and sends back taps to the activity's
 * onClick with the tapped view. unbind clears the fields and detaches the listener, and it throws
 * if it is called twice.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class CheckInActivity_ViewBinding implements Unbinder {
  private CheckInActivity target;

  /**
   * Holds the back image so that unbind can remove its listener.
   */
  private View view2131231044;

  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckInActivity_ViewBinding(final CheckInActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such id. The string only labels the error.
    view = Utils.findRequiredView(source, R.id.img_return_back, "field 'imgReturnBack' and method 'onClick'");
    target.imgReturnBack = Utils.castView(view, R.id.img_return_back, "field 'imgReturnBack'", ImageView.class);
    view2131231044 = view;
    // The debounced listener ignores rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are bound as fields only. The check text's listener is attached in the activity
    // itself.
    target.mGridview = Utils.findRequiredViewAsType(source, R.id.main_gridview, "field 'mGridview'", GridView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgReturnBack = null;
    target.mGridview = null;
    target.check = null;

    // Removing the listener releases the view's reference to the activity.
    view2131231044.setOnClickListener(null);
    view2131231044 = null;
  }
}
