/*
 * Links CurrSongActivity's fields and its onClick method to views found under a root view. The
 * constructor finds seven views. Five of them (return, my-work, save-album, rerecoding and next)
 * get a debouncing listener that passes the clicked view to onClick, which switches on its id.
 * Each clickable view is also kept in its own field, so unbind can clear the listeners after
 * nulling the target's fields. linearController is only bound and gets no click listener.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;

public class CurrSongActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CurrSongActivity target;

  /**
   * Holds the retrun_img view so unbind can remove its listener.
   */
  private View view2131231369;

  /**
   * Holds the linear_my_work view for listener removal.
   */
  private View view2131231141;

  /**
   * Holds the linear_save_album view for listener removal.
   */
  private View view2131231148;

  /**
   * Holds the linear_rerecoding view for listener removal.
   */
  private View view2131231147;

  /**
   * Holds the img_next view for listener removal.
   */
  private View view2131231021;

  @UiThread
  public CurrSongActivity_ViewBinding(CurrSongActivity target) {
    // The root is the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrSongActivity_ViewBinding(final CurrSongActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TimeUpVideoView.
    target.timeUpVideoView = Utils.findRequiredViewAsType(source, R.id.time_video, "field 'timeUpVideoView'", TimeUpVideoView.class);
    view = Utils.findRequiredView(source, R.id.retrun_img, "field 'retrunImg' and method 'onClick'");
    target.retrunImg = Utils.castView(view, R.id.retrun_img, "field 'retrunImg'", ImageView.class);
    view2131231369 = view;
    // p0 is the clicked view, passed on so onClick can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_my_work, "field 'linearMyWork' and method 'onClick'");
    target.linearMyWork = Utils.castView(view, R.id.linear_my_work, "field 'linearMyWork'", LinearLayout.class);
    view2131231141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_save_album, "field 'linearSaveAlbum' and method 'onClick'");
    target.linearSaveAlbum = Utils.castView(view, R.id.linear_save_album, "field 'linearSaveAlbum'", LinearLayout.class);
    view2131231148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_rerecoding, "field 'linearRerecoding' and method 'onClick'");
    target.linearRerecoding = Utils.castView(view, R.id.linear_rerecoding, "field 'linearRerecoding'", LinearLayout.class);
    view2131231147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener, because the activity only changes its visibility and animation.
    target.linearController = Utils.findRequiredViewAsType(source, R.id.linear_controller, "field 'linearController'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onClick'");
    target.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", ImageView.class);
    view2131231021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrSongActivity target = this.target;
    // Throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeUpVideoView = null;
    target.retrunImg = null;
    target.linearMyWork = null;
    target.linearSaveAlbum = null;
    target.linearRerecoding = null;
    target.linearController = null;
    target.imgNext = null;

    // Listeners are removed from the kept views, so they no longer call into the activity after
    // unbind.
    view2131231369.setOnClickListener(null);
    view2131231369 = null;
    view2131231141.setOnClickListener(null);
    view2131231141 = null;
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
    view2131231147.setOnClickListener(null);
    view2131231147 = null;
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
  }
}
