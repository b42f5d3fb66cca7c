/*
 * Binds FindTypeActivity's views by id from a source view and routes clicks on the return image
 * and the scroll-to-top card to the activity's onClick through debouncing listeners; unbind
 * reverses all of it. The one-argument constructor uses the window's decor view as the source, so
 * it must run after the content view is set, because findRequiredView fails on an id that is
 * absent. unbind works once: it clears the activity's fields, detaches both listeners, and throws
 * on a second call.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

/**
 * Written by hand in the form of the generated bindings: FindTypeActivity calls ButterKnife.bind
 * and has no annotations. The return image and the to-top card route their clicks to onClick.
 */
public class FindTypeActivity_ViewBinding implements Unbinder {
  private FindTypeActivity target;

  /**
   * Held so unbind can remove the listener set on this view, apart from nulling the activity's own
   * field.
   */
  private View imgReturnBackView;

  private View imgScrollTopView;

  public FindTypeActivity_ViewBinding(FindTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindTypeActivity_ViewBinding(final FindTypeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleActivity = Utils.findRequiredViewAsType(source, R.id.tv_title_activity, "field 'tvTitleActivity'", TextView.class);
    // Found as a plain View first so one reference serves both the cast field and the listener;
    // the description string names both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.img_return_back, "field 'imgReturnBack' and method 'onClick'");
    target.imgReturnBack = Utils.castView(view, R.id.img_return_back, "field 'imgReturnBack'", ImageView.class);
    imgReturnBackView = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyDataView = Utils.findRequiredViewAsType(source, R.id.recy_data_view, "field 'recyDataView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_scroll_top, "field 'imgScrollTop' and method 'onClick'");
    target.imgScrollTop = Utils.castView(view, R.id.img_scroll_top, "field 'imgScrollTop'", CardView.class);
    imgScrollTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeDateView = Utils.findRequiredViewAsType(source, R.id.swipe_date_view, "field 'swipeDateView'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FindTypeActivity target = this.target;
    // target is nulled right after this check, so any later unbind fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleActivity = null;
    target.imgReturnBack = null;
    target.recyDataView = null;
    target.imgScrollTop = null;
    target.swipeDateView = null;

    imgReturnBackView.setOnClickListener(null);
    imgReturnBackView = null;
    imgScrollTopView.setOnClickListener(null);
    imgScrollTopView = null;
  }
}
