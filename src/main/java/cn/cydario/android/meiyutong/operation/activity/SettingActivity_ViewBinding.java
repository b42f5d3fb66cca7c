/*
 * Connects SettingActivity's annotated fields and its click handler to the views in the layout.
 * The constructor looks up each required id in the source view, casts it to the field's type and
 * assigns it on the target. For the seven clickable ids it also installs a debouncing listener
 * that forwards to target.onClick. Those clickable views are kept in private fields so that unbind
 * can detach their listeners later. unbind nulls the target's fields, then clears and drops each
 * listener, and it may run only once per binding.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View imgBackView;
  private View linearGiveGoodView;
  private View linearGiveIdeaView;
  private View linearClearCacherView;
  private View linearSetPwdView;
  private View linearUpdateView;
  private View linearLoginOutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no explicit source, the window's decor view is searched, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description text goes into the error that is thrown when the id is missing, naming both
    // the field and the method that needed the view.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Kept apart from target.imgBack because unbind nulls the target's fields first and still
    // needs this view to remove its listener.
    imgBackView = view;
    // The debouncing listener ignores further clicks until the current one has been re-enabled on
    // the main thread, so a rapid double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final target parameter, which holds a reference to the
        // activity for as long as it stays attached.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_give_good, "field 'linearGiveGood' and method 'onClick'");
    target.linearGiveGood = Utils.castView(view, R.id.linear_give_good, "field 'linearGiveGood'", LinearLayout.class);
    linearGiveGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_give_idea, "field 'linearGiveIdea' and method 'onClick'");
    target.linearGiveIdea = Utils.castView(view, R.id.linear_give_idea, "field 'linearGiveIdea'", LinearLayout.class);
    linearGiveIdeaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_clear_cacher, "field 'linearClearCacher' and method 'onClick'");
    target.linearClearCacher = Utils.castView(view, R.id.linear_clear_cacher, "field 'linearClearCacher'", LinearLayout.class);
    linearClearCacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_set_pwd, "field 'linearSetPwd' and method 'onClick'");
    target.linearSetPwd = Utils.castView(view, R.id.linear_set_pwd, "field 'linearSetPwd'", LinearLayout.class);
    linearSetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_update, "field 'linearUpdate' and method 'onClick'");
    target.linearUpdate = Utils.castView(view, R.id.linear_update, "field 'linearUpdate'", LinearLayout.class);
    linearUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_login_out, "field 'linearLoginOut' and method 'onClick'");
    target.linearLoginOut = Utils.castView(view, R.id.linear_login_out, "field 'linearLoginOut'", LinearLayout.class);
    linearLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text views take no listener, so they need no saved reference and are only nulled in
    // unbind.
    target.tvCacher = Utils.findRequiredViewAsType(source, R.id.tv_cacher, "field 'tvCacher'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the work below, so even a partial run counts as unbound.
    this.target = null;

    target.imgBack = null;
    target.linearGiveGood = null;
    target.linearGiveIdea = null;
    target.linearClearCacher = null;
    target.linearSetPwd = null;
    target.linearUpdate = null;
    target.linearLoginOut = null;
    target.tvCacher = null;
    target.tvVersion = null;

    // Removing each listener drops the anonymous listener and its captured reference to the
    // activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    linearGiveGoodView.setOnClickListener(null);
    linearGiveGoodView = null;
    linearGiveIdeaView.setOnClickListener(null);
    linearGiveIdeaView = null;
    linearClearCacherView.setOnClickListener(null);
    linearClearCacherView = null;
    linearSetPwdView.setOnClickListener(null);
    linearSetPwdView = null;
    linearUpdateView.setOnClickListener(null);
    linearUpdateView = null;
    linearLoginOutView.setOnClickListener(null);
    linearLoginOutView = null;
  }
}
