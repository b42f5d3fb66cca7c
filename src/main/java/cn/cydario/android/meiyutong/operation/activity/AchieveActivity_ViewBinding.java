/*
 * Connects AchieveActivity to its layout. It finds the back image, the medal count text and the
 * recycler, stores them in the activity's fields, and sends back-image clicks to the activity's
 * no-argument onClick. unbind clears the fields and removes the listener through the kept
 * imgBackView reference, and it may run only once per binding.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class AchieveActivity_ViewBinding implements Unbinder {
  private AchieveActivity target;

  private View imgBackView;

  public AchieveActivity_ViewBinding(AchieveActivity target) {
    // Searches the window's decor view, so setContentView must already have run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public AchieveActivity_ViewBinding(final AchieveActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout has no img_back, naming the field and the method
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is dropped because the target method takes no arguments.
        target.onClick();
      }
    });
    target.tvAchieveNum = Utils.findRequiredViewAsType(source, R.id.tv_achieve_num, "field 'tvAchieveNum'", TextView.class);
    // Found and cast in one step; a missing id or a view that is not a RecyclerView fails with the
    // description string.
    target.recyAchive = Utils.findRequiredViewAsType(source, R.id.recy_achive, "field 'recyAchive'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AchieveActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvAchieveNum = null;
    target.recyAchive = null;

    // The listener is detached from the view itself; nulling the activity's imgBack field alone
    // would leave it attached.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
