/*
 * Butter Knife view binding for AnimVideoActivity. The constructor looks up each required view in
 * source by id, assigns it to the activity's fields and attaches one shared debouncing click
 * listener to six of them. unbind nulls those fields and detaches the listeners. The six clickable
 * views are also kept here, so unbind can still reach them after the activity's fields are
 * cleared.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

/**
 * Binds AnimVideoActivity's fields from activity_anim_video and routes its six clickable views to
 * target.onClick; unbind undoes both.
 */
public class AnimVideoActivity_ViewBinding implements Unbinder {
  private AnimVideoActivity target;

  private View imgBackView;
  private View imgLoveView;
  private View imgPlayView;
  private View imgAboveView;
  private View imgNextView;
  private View vClickView;

  public AnimVideoActivity_ViewBinding(AnimVideoActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public AnimVideoActivity_ViewBinding(final AnimVideoActivity target, View source) {
    this.target = target;

    // Debouncing drops a click that arrives before the frame after the previous accepted click.
    // Butter Knife keeps that flag global, so it applies across all six views.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click goes to the single onClick, which has to tell the views apart by id.
        target.onClick(p0);
      }
    };
    target.relatParent = Utils.findRequiredViewAsType(source, R.id.relat_parent, "field 'relatParent'", RelativeLayout.class);
    // findRequiredView throws IllegalStateException, with this description in the message, when
    // the id is missing from the layout.
    imgBackView = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    // castView throws if the view found is not an ImageView.
    target.imgBack = Utils.castView(imgBackView, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView.setOnClickListener(click);
    imgLoveView = Utils.findRequiredView(source, R.id.img_love, "field 'imgLove' and method 'onClick'");
    target.imgLove = Utils.castView(imgLoveView, R.id.img_love, "field 'imgLove'", ImageView.class);
    imgLoveView.setOnClickListener(click);
    imgPlayView = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onClick'");
    target.imgPlay = Utils.castView(imgPlayView, R.id.img_play, "field 'imgPlay'", ImageView.class);
    imgPlayView.setOnClickListener(click);
    imgAboveView = Utils.findRequiredView(source, R.id.img_above, "field 'imgAbove' and method 'onClick'");
    target.imgAbove = Utils.castView(imgAboveView, R.id.img_above, "field 'imgAbove'", ImageView.class);
    imgAboveView.setOnClickListener(click);
    imgNextView = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onClick'");
    target.imgNext = Utils.castView(imgNextView, R.id.img_next, "field 'imgNext'", ImageView.class);
    imgNextView.setOnClickListener(click);
    vClickView = Utils.findRequiredView(source, R.id.v_click, "field 'vClick' and method 'onClick'");
    // Bound as a plain View, so no cast is needed.
    target.vClick = vClickView;
    vClickView.setOnClickListener(click);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.seekbarAnim = Utils.findRequiredViewAsType(source, R.id.seekbar_anim, "field 'seekbarAnim'", AppCompatSeekBar.class);
    target.recyclerAnim = Utils.findRequiredViewAsType(source, R.id.recycler_anim, "field 'recyclerAnim'", RecyclerView.class);
    target.cardTopView = Utils.findRequiredViewAsType(source, R.id.card_top_view, "field 'cardTopView'", CardView.class);
    target.linearBottom = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'linearBottom'", LinearLayout.class);
    // All lookups are eager, so a single missing id fails the whole binding in the constructor.
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    AnimVideoActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops referencing the activity.
    this.target = null;

    target.relatParent = null;
    target.imgBack = null;
    target.imgLove = null;
    target.imgPlay = null;
    target.imgAbove = null;
    target.imgNext = null;
    target.vClick = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.seekbarAnim = null;
    target.recyclerAnim = null;
    target.cardTopView = null;
    target.linearBottom = null;
    target.imgLoading = null;

    // The listeners capture target, so they are dropped to let the activity go.
    imgBackView.setOnClickListener(null);
    // The views are nulled as well, so this binding object holds nothing from the view tree.
    imgBackView = null;
    imgLoveView.setOnClickListener(null);
    imgLoveView = null;
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    imgAboveView.setOnClickListener(null);
    imgAboveView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
    vClickView.setOnClickListener(null);
    vClickView = null;
  }
}
