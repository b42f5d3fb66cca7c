/*
 * Binds ClassTableActivity's back button, tab strip and pager by id, and sends back-button clicks
 * to the activity's no-argument onClick. unbind sets these fields to null and removes the click
 * listener; calling it twice throws IllegalStateException.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class ClassTableActivity_ViewBinding implements Unbinder {
  private ClassTableActivity target;

  private View backClickView;

  public ClassTableActivity_ViewBinding(ClassTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassTableActivity_ViewBinding(final ClassTableActivity target, View source) {
    this.target = target;


    View view;
    view = Utils.findRequiredView(source, R.id.img_return_back, "field 'imgReturnBack' and method 'onClick'");
    target.imgReturnBack = Utils.castView(view, R.id.img_return_back, "field 'imgReturnBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View doClick) {
          // onClick takes no parameters here, so the clicked view is not passed on.
          target.onClick();
        }
        });

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpagerTab = Utils.findRequiredViewAsType(source, R.id.viewpager_tab, "field 'viewpagerTab'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ClassTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so any later unbind fails at the null check.
    this.target = null;

    target.imgReturnBack = null;
    target.tabLayout = null;
    target.viewpagerTab = null;

    backClickView.setOnClickListener(null);
    backClickView = null;

  }
}
