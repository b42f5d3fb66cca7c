/*
 * Wires ChangePwdActivity's view fields and click handling. The constructor finds four views under
 * the given root and assigns them to the activity's fields. It attaches debounced click listeners
 * to the back image and the commit text, and both listeners forward to onClick. unbind reverses
 * this by clearing the fields and detaching the listeners, and it may run only once.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.input.TextInput;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  /**
   * Holds the back image view so that unbind can detach its listener.
   */
  private View view2131230984;

  /**
   * Holds the commit text view for the same reason.
   */
  private View view2131231575;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // Uses the window's decor view as the root, so it must be called after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string only names the field and
    // the method in that error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on commit does not
    // start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myput1 = Utils.findRequiredViewAsType(source, R.id.myput_1, "field 'myput1'", TextInput.class);
    target.myput2 = Utils.findRequiredViewAsType(source, R.id.myput_2, "field 'myput2'", TextInput.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view2131231575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.myput1 = null;
    target.myput2 = null;
    target.tvCommit = null;

    // Detaching the listeners stops the views from keeping a reference to the activity.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131231575.setOnClickListener(null);
    view2131231575 = null;
  }
}
