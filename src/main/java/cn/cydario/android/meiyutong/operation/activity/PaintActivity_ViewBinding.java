/*
 * Binds PaintActivity's book view, menu container and four menu icons to its fields, and sends
 * clicks on the icons to the activity's onClick. Each clickable view is also kept in a private
 * field, so unbind can null the activity's fields and then remove those listeners. A second unbind
 * throws.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.book.PageWidget;

public class PaintActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings were already released.
   */
  private PaintActivity target;

  /**
   * These four fields exist only so unbind can clear the listeners on back, share, hand and love.
   */
  private View view2131230984;

  private View view2131231048;

  private View view2131231007;

  private View view2131231017;

  public PaintActivity_ViewBinding(PaintActivity target) {
    // Uses the decor view as the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PaintActivity_ViewBinding(final PaintActivity target, View source) {
    this.target = target;

    View view;
    // bookPage must be a PageWidget in the layout, or the cast throws an exception naming the
    // field.
    target.bookPage = Utils.findRequiredViewAsType(source, R.id.book_page, "field 'bookPage'", PageWidget.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // All four listeners call the same onClick, which branches on the view id; rapid repeat clicks
    // are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onClick'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    view2131231048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_hand, "field 'imgHand' and method 'onClick'");
    target.imgHand = Utils.castView(view, R.id.img_hand, "field 'imgHand'", ImageView.class);
    view2131231007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_love, "field 'imgLove' and method 'onClick'");
    target.imgLove = Utils.castView(view, R.id.img_love, "field 'imgLove'", ImageView.class);
    view2131231017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relatMenu = Utils.findRequiredViewAsType(source, R.id.relat_menu, "field 'relatMenu'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PaintActivity target = this.target;
    // A repeated unbind throws here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookPage = null;
    target.imgBack = null;
    target.imgShare = null;
    target.imgHand = null;
    target.imgLove = null;
    target.relatMenu = null;

    // Detaching the listeners releases the anonymous objects that still hold the activity.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131231048.setOnClickListener(null);
    view2131231048 = null;
    view2131231007.setOnClickListener(null);
    view2131231007 = null;
    view2131231017.setOnClickListener(null);
    view2131231017 = null;
  }
}
