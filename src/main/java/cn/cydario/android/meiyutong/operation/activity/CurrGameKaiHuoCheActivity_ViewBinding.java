/*
 * Fills the view fields of CurrGameKaiHuoCheActivity from its layout and sends clicks on the back
 * image to the activity's onClick, then clears all of it on unbind. The constructor looks up each
 * view by resource id under one root view, checks the view's class and assigns it to the matching
 * activity field. The clicked view is also kept here so unbind can remove its listener. unbind may
 * run only once: it sets target to null, so a second call throws.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class CurrGameKaiHuoCheActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, and that null marks the
   * binding as already cleared.
   */
  private CurrGameKaiHuoCheActivity target;

  /**
   * Back image view, kept only so unbind can take its click listener off again.
   */
  private View view2131230984;

  /**
   * The window's decor view is the root for every lookup, so the content view must be set before
   * this runs, or the required lookups throw.
   */
  public CurrGameKaiHuoCheActivity_ViewBinding(CurrGameKaiHuoCheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CurrGameKaiHuoCheActivity_ViewBinding(final CurrGameKaiHuoCheActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first because the same view becomes both the field value and the
    // click source; castView then checks it is an ImageView and uses the description text in its
    // error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    // Each remaining lookup finds the view by id and checks its class in one step; a missing or
    // wrongly typed view throws with the field name in the message.
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", ConstraintLayout.class);
    target.paizi = Utils.findRequiredViewAsType(source, R.id.paizi, "field 'paizi'", ConstraintLayout.class);
    target.tu = Utils.findRequiredViewAsType(source, R.id.tu, "field 'tu'", ImageView.class);
    target.tou = Utils.findRequiredViewAsType(source, R.id.tou, "field 'tou'", ImageView.class);
    target.model1 = Utils.findRequiredViewAsType(source, R.id.model1, "field 'model1'", ImageView.class);
    target.animal1 = Utils.findRequiredViewAsType(source, R.id.animal1, "field 'animal1'", ImageView.class);
    target.animal2 = Utils.findRequiredViewAsType(source, R.id.animal2, "field 'animal2'", ImageView.class);
    target.animal3 = Utils.findRequiredViewAsType(source, R.id.animal3, "field 'animal3'", ImageView.class);
    target.animal4 = Utils.findRequiredViewAsType(source, R.id.animal4, "field 'animal4'", ImageView.class);
    target.animal5 = Utils.findRequiredViewAsType(source, R.id.animal5, "field 'animal5'", ImageView.class);
    target.train1 = Utils.findRequiredViewAsType(source, R.id.train1, "field 'train1'", RelativeLayout.class);
    target.train2 = Utils.findRequiredViewAsType(source, R.id.train2, "field 'train2'", RelativeLayout.class);
    target.train3 = Utils.findRequiredViewAsType(source, R.id.train3, "field 'train3'", RelativeLayout.class);
    target.train4 = Utils.findRequiredViewAsType(source, R.id.train4, "field 'train4'", RelativeLayout.class);
    target.train5 = Utils.findRequiredViewAsType(source, R.id.train5, "field 'train5'", RelativeLayout.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
    target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv5, "field 'iv5'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv01, "field 'tv01'", TextView.class);
    target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv02, "field 'tv02'", TextView.class);
    target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv03, "field 'tv03'", TextView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
    target.rl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rl2'", RelativeLayout.class);
    target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl3, "field 'rl3'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local first so the null check and the field clearing below use the same
    // reference after this.target is nulled.
    CurrGameKaiHuoCheActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.rootRelat = null;
    target.paizi = null;
    target.tu = null;
    target.tou = null;
    target.model1 = null;
    target.animal1 = null;
    target.animal2 = null;
    target.animal3 = null;
    target.animal4 = null;
    target.animal5 = null;
    target.train1 = null;
    target.train2 = null;
    target.train3 = null;
    target.train4 = null;
    target.train5 = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv01 = null;
    target.tv02 = null;
    target.tv03 = null;
    target.rl1 = null;
    target.rl2 = null;
    target.rl3 = null;

    // The anonymous listener holds the activity through the final target parameter, so removing it
    // drops that reference from the view.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
