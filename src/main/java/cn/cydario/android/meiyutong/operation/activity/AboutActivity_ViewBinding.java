/*
 * Connects AboutActivity to its layout. The constructor finds three required views, stores them in
 * the activity's fields and sends clicks on the back image and the agreement text to onClick.
 * unbind reverses this. The two view references held here exist so that unbind can later detach
 * their listeners, because the activity fields are nulled separately.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View imgReturnBackView;
  private View tvGreementView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent, naming both the field
    // and the method that depend on the view.
    view = Utils.findRequiredView(source, R.id.img_return_back, "field 'imgReturnBack' and method 'onClick'");
    target.imgReturnBack = Utils.castView(view, R.id.img_return_back, "field 'imgReturnBack'", ImageView.class);
    imgReturnBackView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on one it has just handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step; it fails with the description if the id
    // is missing or the view is not a TextView.
    target.tvViserion = Utils.findRequiredViewAsType(source, R.id.tv_viserion, "field 'tvViserion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_greement, "field 'tvGreement' and method 'onClick'");
    target.tvGreement = Utils.castView(view, R.id.tv_greement, "field 'tvGreement'", TextView.class);
    tvGreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgReturnBack = null;
    target.tvViserion = null;
    target.tvGreement = null;

    // The listeners are removed from the views themselves, since clearing the activity's fields
    // does not detach them.
    imgReturnBackView.setOnClickListener(null);
    imgReturnBackView = null;
    tvGreementView.setOnClickListener(null);
    tvGreementView = null;
  }
}
