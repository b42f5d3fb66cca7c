/*
 * Fills the view fields of a CurrGameYanHuaActivity from its layout and wires the back image to
 * the activity's onClick; unbind clears the same fields and the listener. The layout is looked up
 * as three parallel sets of eight views whose ids end in 1, 2 and 3, followed by the shared
 * subtitle texts, subtitle frame, root layout and back button. Every id is required, so a layout
 * missing any one of them fails at bind time, not later when the activity first touches the field.
 * The binding is one-shot: after unbind, calling it again throws.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class CurrGameYanHuaActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; set to null there to mark the binding as
   * cleared.
   */
  private CurrGameYanHuaActivity target;

  /**
   * Survives the clearing of target.imgBack so the listener can still be detached in unbind.
   */
  private View view2131230984;

  public CurrGameYanHuaActivity_ViewBinding(CurrGameYanHuaActivity target) {
    // The decor view is the lookup root, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CurrGameYanHuaActivity_ViewBinding(final CurrGameYanHuaActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run in this order; the first missing or wrongly typed id throws
    // IllegalStateException with its description string, and fields after it stay unset.
    target.c1 = Utils.findRequiredViewAsType(source, R.id.c1, "field 'c1'", ConstraintLayout.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.imgPop1 = Utils.findRequiredViewAsType(source, R.id.img_pop1, "field 'imgPop1'", ImageView.class);
    target.fire1 = Utils.findRequiredViewAsType(source, R.id.fire1, "field 'fire1'", ImageView.class);
    target.xian1 = Utils.findRequiredViewAsType(source, R.id.xian1, "field 'xian1'", ImageView.class);
    target.guangzhu1 = Utils.findRequiredViewAsType(source, R.id.guangzhu1, "field 'guangzhu1'", ImageView.class);
    target.yanhua1 = Utils.findRequiredViewAsType(source, R.id.yanhua1, "field 'yanhua1'", ImageView.class);
    target.wrong1 = Utils.findRequiredViewAsType(source, R.id.wrong1, "field 'wrong1'", ImageView.class);
    // Second set, same eight kinds of views as the first, with ids ending in 2.
    target.c2 = Utils.findRequiredViewAsType(source, R.id.c2, "field 'c2'", ConstraintLayout.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.imgPop2 = Utils.findRequiredViewAsType(source, R.id.img_pop2, "field 'imgPop2'", ImageView.class);
    target.fire2 = Utils.findRequiredViewAsType(source, R.id.fire2, "field 'fire2'", ImageView.class);
    target.xian2 = Utils.findRequiredViewAsType(source, R.id.xian2, "field 'xian2'", ImageView.class);
    target.guangzhu2 = Utils.findRequiredViewAsType(source, R.id.guangzhu2, "field 'guangzhu2'", ImageView.class);
    target.yanhua2 = Utils.findRequiredViewAsType(source, R.id.yanhua2, "field 'yanhua2'", ImageView.class);
    target.wrong2 = Utils.findRequiredViewAsType(source, R.id.wrong2, "field 'wrong2'", ImageView.class);
    // Third set, again the same eight kinds of views, with ids ending in 3.
    target.c3 = Utils.findRequiredViewAsType(source, R.id.c3, "field 'c3'", ConstraintLayout.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.imgPop3 = Utils.findRequiredViewAsType(source, R.id.img_pop3, "field 'imgPop3'", ImageView.class);
    target.fire3 = Utils.findRequiredViewAsType(source, R.id.fire3, "field 'fire3'", ImageView.class);
    target.xian3 = Utils.findRequiredViewAsType(source, R.id.xian3, "field 'xian3'", ImageView.class);
    target.guangzhu3 = Utils.findRequiredViewAsType(source, R.id.guangzhu3, "field 'guangzhu3'", ImageView.class);
    target.yanhua3 = Utils.findRequiredViewAsType(source, R.id.yanhua3, "field 'yanhua3'", ImageView.class);
    target.wrong3 = Utils.findRequiredViewAsType(source, R.id.wrong3, "field 'wrong3'", ImageView.class);
    // Subtitle views shared by all three sets.
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", ConstraintLayout.class);
    // The description names both the field and the method, because this one view both fills
    // imgBack and carries the click listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // Clicks pass through the debouncing listener, which drops repeats until it re-enables itself,
    // then call the activity's onClick with no view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CurrGameYanHuaActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field keeps the activity from holding views after its layout is gone; the
    // order here has no effect.
    target.c1 = null;
    target.textView1 = null;
    target.imgPop1 = null;
    target.fire1 = null;
    target.xian1 = null;
    target.guangzhu1 = null;
    target.yanhua1 = null;
    target.wrong1 = null;
    target.c2 = null;
    target.textView2 = null;
    target.imgPop2 = null;
    target.fire2 = null;
    target.xian2 = null;
    target.guangzhu2 = null;
    target.yanhua2 = null;
    target.wrong2 = null;
    target.c3 = null;
    target.textView3 = null;
    target.imgPop3 = null;
    target.fire3 = null;
    target.xian3 = null;
    target.guangzhu3 = null;
    target.yanhua3 = null;
    target.wrong3 = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.rootRelat = null;
    target.imgBack = null;

    // Removes the listener so the captured activity is no longer reachable from the back view.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
