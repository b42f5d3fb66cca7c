/*
 * Fills CoursesYearActivity's four view fields by id from a root view and sends back-image taps to
 * its onClick; unbind clears the fields and removes the listener. The one-argument constructor
 * searches the window's decor view, so it needs setContentView to have run first.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class CoursesYearActivity_ViewBinding implements Unbinder {
  private CoursesYearActivity target;

  /**
   * Back image kept so unbind can remove its click listener.
   */
  private View view2131230984;

  public CoursesYearActivity_ViewBinding(CoursesYearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CoursesYearActivity_ViewBinding(final CoursesYearActivity target, View source) {
    this.target = target;

    View view;
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager.class);
    // Looked up once as a plain View, so the same reference fills imgBack and gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // DebouncingOnClickListener ignores taps that arrive too soon after one it has just handled,
    // so a fast double tap starts the animation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.relatParent = Utils.findRequiredViewAsType(source, R.id.relat_parent, "field 'relatParent'", RelativeLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CoursesYearActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPage = null;
    target.imgBack = null;
    target.relatParent = null;
    target.imgBg = null;

    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
