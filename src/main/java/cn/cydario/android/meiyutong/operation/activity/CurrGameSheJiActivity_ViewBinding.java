/*
 * Binds the views of CurrGameSheJiActivity's layout into its fields and routes taps on the back
 * image to its onClick. The constructor resolves thirty-one views by id and stores each in the
 * activity. Most come in numbered sets of three: jian, cl, c, tv, zha, iv, zhunxin and the
 * doubled-digit zhunxin. unbind nulls all thirty-two fields, including imgBack, and removes the
 * listener. Every view must exist under the source root with its declared type when the binding is
 * built, and unbind can run only once.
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

public class CurrGameSheJiActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private CurrGameSheJiActivity target;

  /**
   * Held so the back image's listener can be removed after target.imgBack has been nulled.
   */
  private View imgBackView;

  public CurrGameSheJiActivity_ViewBinding(CurrGameSheJiActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CurrGameSheJiActivity_ViewBinding(final CurrGameSheJiActivity target, View source) {
    this.target = target;

    View view;
    // gongjian, cl1 to cl3, c1 to c3 and rootRelat are bound as ConstraintLayout; a view of
    // another type under any of these ids makes the lookup throw IllegalStateException naming the
    // quoted field.
    target.gongjian = Utils.findRequiredViewAsType(source, R.id.gongjian, "field 'gongjian'", ConstraintLayout.class);
    target.jian = Utils.findRequiredViewAsType(source, R.id.jian, "field 'jian'", ImageView.class);
    target.jian1 = Utils.findRequiredViewAsType(source, R.id.jian1, "field 'jian1'", ImageView.class);
    target.jian2 = Utils.findRequiredViewAsType(source, R.id.jian2, "field 'jian2'", ImageView.class);
    target.jian3 = Utils.findRequiredViewAsType(source, R.id.jian3, "field 'jian3'", ImageView.class);
    target.gong = Utils.findRequiredViewAsType(source, R.id.gong, "field 'gong'", ImageView.class);
    target.cl1 = Utils.findRequiredViewAsType(source, R.id.cl1, "field 'cl1'", ConstraintLayout.class);
    target.cl2 = Utils.findRequiredViewAsType(source, R.id.cl2, "field 'cl2'", ConstraintLayout.class);
    target.cl3 = Utils.findRequiredViewAsType(source, R.id.cl3, "field 'cl3'", ConstraintLayout.class);
    target.c1 = Utils.findRequiredViewAsType(source, R.id.c1, "field 'c1'", ConstraintLayout.class);
    target.c2 = Utils.findRequiredViewAsType(source, R.id.c2, "field 'c2'", ConstraintLayout.class);
    target.c3 = Utils.findRequiredViewAsType(source, R.id.c3, "field 'c3'", ConstraintLayout.class);
    // tv1 to tv3 and the two subtitle views are the only TextViews this binding resolves.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.zha1 = Utils.findRequiredViewAsType(source, R.id.zha1, "field 'zha1'", ImageView.class);
    target.zha2 = Utils.findRequiredViewAsType(source, R.id.zha2, "field 'zha2'", ImageView.class);
    target.zha3 = Utils.findRequiredViewAsType(source, R.id.zha3, "field 'zha3'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.zhunxin1 = Utils.findRequiredViewAsType(source, R.id.zhunxin1, "field 'zhunxin1'", ImageView.class);
    target.zhunxin2 = Utils.findRequiredViewAsType(source, R.id.zhunxin2, "field 'zhunxin2'", ImageView.class);
    target.zhunxin3 = Utils.findRequiredViewAsType(source, R.id.zhunxin3, "field 'zhunxin3'", ImageView.class);
    // zhunxin11, zhunxin22 and zhunxin33 are separate views from zhunxin1 to zhunxin3, and each
    // needs its own id in the layout.
    target.zhunxin11 = Utils.findRequiredViewAsType(source, R.id.zhunxin11, "field 'zhunxin11'", ImageView.class);
    target.zhunxin22 = Utils.findRequiredViewAsType(source, R.id.zhunxin22, "field 'zhunxin22'", ImageView.class);
    target.zhunxin33 = Utils.findRequiredViewAsType(source, R.id.zhunxin33, "field 'zhunxin33'", ImageView.class);
    // The subtitle pair and fl_subtitle use the same ids as in the pop game binding, so this
    // layout must define them too.
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle1, "field 'tvSubtitle1'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tvSubtitle2'", TextView.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    // Here rootRelat is a ConstraintLayout, unlike the RelativeLayout field of the same name in
    // the pop game activity.
    target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // ButterKnife's debouncing listener forwards one tap at a time to the activity's no-argument
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling the field lets the rest of unbind clear the
    // activity, while a repeated call finds null and throws.
    CurrGameSheJiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gongjian = null;
    target.jian = null;
    target.jian1 = null;
    target.jian2 = null;
    target.jian3 = null;
    target.gong = null;
    target.cl1 = null;
    target.cl2 = null;
    target.cl3 = null;
    target.c1 = null;
    target.c2 = null;
    target.c3 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.zha1 = null;
    target.zha2 = null;
    target.zha3 = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.zhunxin1 = null;
    target.zhunxin2 = null;
    target.zhunxin3 = null;
    target.zhunxin11 = null;
    target.zhunxin22 = null;
    target.zhunxin33 = null;
    target.tvSubtitle1 = null;
    target.tvSubtitle2 = null;
    target.flSubtitle = null;
    target.rootRelat = null;
    target.imgBack = null;

    // Listener removal goes through the saved view because target.imgBack was already cleared
    // above.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
