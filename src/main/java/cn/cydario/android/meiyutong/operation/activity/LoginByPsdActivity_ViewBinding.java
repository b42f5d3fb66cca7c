/*
 * Connects LoginByPsdActivity to its layout. The constructor looks up each required view under the
 * source view, stores it in the activity's fields, and routes clicks on the return, login and
 * agreement views to the activity's onClick. unbind reverses this by clearing the fields and
 * removing the click listeners, and it may be called only once.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.input.TextInput;

public class LoginByPsdActivity_ViewBinding implements Unbinder {
  private LoginByPsdActivity target;

  /**
   * The three view fields hold the clickable views, so unbind can still remove their listeners
   * after the activity's own fields are cleared.
   */
  private View view2131231043;

  private View view2131231613;

  private View view2131231607;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   */
  public LoginByPsdActivity_ViewBinding(LoginByPsdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginByPsdActivity_ViewBinding(final LoginByPsdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and castView throws when the
    // view has another type. The description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_return, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = Utils.castView(view, R.id.img_return, "field 'imgReturn'", ImageView.class);
    view2131231043 = view;
    // ButterKnife's debouncing listener drops a repeat click in quick succession and forwards the
    // clicked view, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two input fields are bound by type only and get no listener.
    target.textInputPhone = Utils.findRequiredViewAsType(source, R.id.textInput_phone, "field 'textInputPhone'", TextInput.class);
    target.textInputPsd = Utils.findRequiredViewAsType(source, R.id.textInput_psd, "field 'textInputPsd'", TextInput.class);
    view = Utils.findRequiredView(source, R.id.tv_login_do, "field 'tvLoginDo' and method 'onClick'");
    target.tvLoginDo = Utils.castView(view, R.id.tv_login_do, "field 'tvLoginDo'", TextView.class);
    view2131231613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_greement_user, "field 'tvGreementUser' and method 'onClick'");
    target.tvGreementUser = Utils.castView(view, R.id.tv_greement_user, "field 'tvGreementUser'", TextView.class);
    view2131231607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginByPsdActivity target = this.target;
    // target acts as the already-unbound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgReturn = null;
    target.textInputPhone = null;
    target.textInputPsd = null;
    target.tvLoginDo = null;
    target.tvGreementUser = null;

    view2131231043.setOnClickListener(null);
    view2131231043 = null;
    view2131231613.setOnClickListener(null);
    view2131231613 = null;
    view2131231607.setOnClickListener(null);
    view2131231607 = null;
  }
}
