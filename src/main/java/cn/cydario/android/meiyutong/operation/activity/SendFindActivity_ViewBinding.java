/*
 * Binds SendFindActivity's text input, image list, tag label and three clickable views to its
 * fields, sending clicks on the clickable ones to the activity's onClick. Those three views are
 * kept in private fields so unbind can null the activity's fields and then clear their listeners.
 * A second unbind throws.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class SendFindActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as released.
   */
  private SendFindActivity target;

  /**
   * These three fields exist only so unbind can remove the listeners on finish, send and add-tag.
   */
  private View view2131231603;

  private View view2131231641;

  private View view2131231127;

  public SendFindActivity_ViewBinding(SendFindActivity target) {
    // Searches the window's decor view, so setContentView must run before this.
    this(target, target.getWindow().getDecorView());
  }

  public SendFindActivity_ViewBinding(final SendFindActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws an exception naming the field, so layout
    // mismatches fail at bind time.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    view2131231603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131231641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.recyImage = Utils.findRequiredViewAsType(source, R.id.recy_image, "field 'recyImage'", RecyclerView.class);
    target.tvThem = Utils.findRequiredViewAsType(source, R.id.tv_them, "field 'tvThem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_add_them, "field 'linearAddThem' and method 'onClick'");
    target.linearAddThem = Utils.castView(view, R.id.linear_add_them, "field 'linearAddThem'", LinearLayout.class);
    view2131231127 = view;
    // Like the other two, this listener calls the shared onClick, which branches on the view id;
    // rapid repeat clicks are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendFindActivity target = this.target;
    // A repeated unbind throws here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
    target.tvSend = null;
    target.etContent = null;
    target.recyImage = null;
    target.tvThem = null;
    target.linearAddThem = null;

    // Removing the listeners drops the anonymous objects that still hold the activity.
    view2131231603.setOnClickListener(null);
    view2131231603 = null;
    view2131231641.setOnClickListener(null);
    view2131231641 = null;
    view2131231127.setOnClickListener(null);
    view2131231127 = null;
  }
}
