/*
 * Connects AddFindThemActivity to its layout. The two topic texts are stored in the activity's
 * fields. They and the back image each get a debounced listener that forwards to onClick(View),
 * which chooses the action by view id. unbind nulls both fields and removes all three listeners,
 * and it throws if called a second time.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class AddFindThemActivity_ViewBinding implements Unbinder {
  private AddFindThemActivity target;

  private View tvOneView;
  private View tvTwoView;
  private View imgReturnBackView;

  public AddFindThemActivity_ViewBinding(AddFindThemActivity target) {
    // Searches the decor view, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public AddFindThemActivity_ViewBinding(final AddFindThemActivity target, View source) {
    this.target = target;

    View view;
    // Each description names what depends on the view, so a missing id fails with a message naming
    // both the field and onClick.
    view = Utils.findRequiredView(source, R.id.tv_one, "field 'tvOne' and method 'onClick'");
    target.tvOne = Utils.castView(view, R.id.tv_one, "field 'tvOne'", TextView.class);
    tvOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two, "field 'tvTwo' and method 'onClick'");
    target.tvTwo = Utils.castView(view, R.id.tv_two, "field 'tvTwo'", TextView.class);
    tvTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back image is looked up only to receive clicks; the activity has no field for it, so
    // nothing is cast or assigned.
    view = Utils.findRequiredView(source, R.id.img_return_back, "method 'onClick'");
    imgReturnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddFindThemActivity target = this.target;
    // target is nulled on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOne = null;
    target.tvTwo = null;

    tvOneView.setOnClickListener(null);
    tvOneView = null;
    tvTwoView.setOnClickListener(null);
    tvTwoView = null;
    // The back image's listener is removed even though no activity field refers to it, because the
    // view itself still holds the listener.
    imgReturnBackView.setOnClickListener(null);
    imgReturnBackView = null;
  }
}
