/*
 * Attaches MainActivity to its layout by looking up the fragment container and the three tab
 * RadioButtons as required views. Each button's clicks pass through a debouncing listener to
 * MainActivity.onClick, which reads the view id to choose the tab. unbind may be called only once;
 * it clears the four fields and removes the three listeners.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These fields hold the tab buttons in tab one, tab two, tab three order, so unbind can still
   * reach them after the activity's fields are cleared.
   */
  private View view2131231477;

  private View view2131231479;

  private View view2131231478;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The container is bound by type only and gets no listener; MainActivity.finish later calls
    // removeAllViews on it.
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_one, "field 'tabOne' and method 'onClick'");
    target.tabOne = Utils.castView(view, R.id.tab_one, "field 'tabOne'", RadioButton.class);
    view2131231477 = view;
    // All tabs share the single onClick, so the three listeners differ only in the view they pass
    // along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_two, "field 'tabTwo' and method 'onClick'");
    target.tabTwo = Utils.castView(view, R.id.tab_two, "field 'tabTwo'", RadioButton.class);
    view2131231479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_three, "field 'tabThree' and method 'onClick'");
    target.tabThree = Utils.castView(view, R.id.tab_three, "field 'tabThree'", RadioButton.class);
    view2131231478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment = null;
    target.tabOne = null;
    target.tabTwo = null;
    target.tabThree = null;

    view2131231477.setOnClickListener(null);
    view2131231477 = null;
    view2131231479.setOnClickListener(null);
    view2131231479 = null;
    view2131231478.setOnClickListener(null);
    view2131231478 = null;
  }
}
