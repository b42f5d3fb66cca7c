/*
 * Binds MyDataActivity's eleven view fields to views in a layout. Taps on six of them are routed
 * to the activity's onClick: back, avatar, and the four profile rows. Each clickable view is also
 * kept in a private field, so unbind can remove its listener after the activity's fields are
 * cleared. unbind may run only once per binding.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class MyDataActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is nulled by unbind, so a second unbind can be detected.
   */
  private MyDataActivity target;

  /**
   * This field and the five View fields below it hold the clickable views, so unbind can detach
   * their listeners.
   */
  private View view2131230984;

  private View view2131230991;

  private View view2131231344;

  private View view2131231345;

  private View view2131231341;

  private View view2131231343;

  public MyDataActivity_ViewBinding(MyDataActivity target) {
    // Searches the whole window content by binding against the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyDataActivity_ViewBinding(final MyDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source. castView throws if the view is
    // not the named class.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a double tap does not open two dialogs or pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same onClick, which switches on the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_card_hread, "field 'imgCardHread' and method 'onClick'");
    target.imgCardHread = Utils.castView(view, R.id.img_card_hread, "field 'imgCardHread'", ImageView.class);
    view2131230991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text views are bound without listeners. The activity fills them in initContext and reads
    // them to skip unchanged edits.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_name, "field 'relaName' and method 'onClick'");
    target.relaName = Utils.castView(view, R.id.rela_name, "field 'relaName'", RelativeLayout.class);
    view2131231344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_sex, "field 'relaSex' and method 'onClick'");
    target.relaSex = Utils.castView(view, R.id.rela_sex, "field 'relaSex'", RelativeLayout.class);
    view2131231345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBrith = Utils.findRequiredViewAsType(source, R.id.tv_brith, "field 'tvBrith'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_brith, "field 'relaBrith' and method 'onClick'");
    target.relaBrith = Utils.castView(view, R.id.rela_brith, "field 'relaBrith'", RelativeLayout.class);
    view2131231341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tvLocal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_local, "field 'relaLocal' and method 'onClick'");
    target.relaLocal = Utils.castView(view, R.id.rela_local, "field 'relaLocal'", RelativeLayout.class);
    view2131231343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyDataActivity target = this.target;
    // A second call throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null. Any code that reads them, such as
    // initContext, must run before unbind.
    target.imgBack = null;
    target.imgCardHread = null;
    target.tvName = null;
    target.relaName = null;
    target.tvPhone = null;
    target.tvSex = null;
    target.relaSex = null;
    target.tvBrith = null;
    target.relaBrith = null;
    target.tvLocal = null;
    target.relaLocal = null;

    // Removing each listener releases the anonymous class that captured the activity.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131230991.setOnClickListener(null);
    view2131230991 = null;
    view2131231344.setOnClickListener(null);
    view2131231344 = null;
    view2131231345.setOnClickListener(null);
    view2131231345 = null;
    view2131231341.setOnClickListener(null);
    view2131231341 = null;
    view2131231343.setOnClickListener(null);
    view2131231343 = null;
  }
}
