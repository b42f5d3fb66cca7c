/*
 * Binds VoiceActivity's view fields to views found under a layout root, and sends clicks on the
 * back, love, start-voice and share views to the activity's onClick(View). unbind later undoes all
 * of this. The one-argument constructor uses the activity window's decor view as the root, and the
 * two-argument constructor does the lookups. Each clickable view is also kept in its own field so
 * that unbind can detach its listener. unbind must follow the constructor and can succeed only
 * once, because a second call throws.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;

public class VoiceActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private VoiceActivity target;

  /**
   * Holds the back image so unbind can remove its click listener. The next three fields do the
   * same for the love, start-voice and share views.
   */
  private View view2131230984;

  private View view2131231017;

  private View view2131231048;

  private View view2131231651;

  /**
   * Searches the whole window content, so every id below must be somewhere in the activity's
   * inflated layout, or the lookup throws.
   */
  public VoiceActivity_ViewBinding(VoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can call back into it. The quoted strings only name
   * the field and method in the error raised when a view is missing or has the wrong type.
   */
  public VoiceActivity_ViewBinding(final VoiceActivity target, View source) {
    this.target = target;

    View view;
    target.normalVideo = Utils.findRequiredViewAsType(source, R.id.normal_video, "field 'normalVideo'", NormalVideo.class);
    // Looked up as a plain View first because it is used twice: cast into the field, and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // The debouncing listener ignores clicks that arrive before its reset runs, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners pass the clicked view, so VoiceActivity.onClick has to tell them
        // apart by id.
        target.onClick(p0);
      }
    });
    target.tvVoiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_voice_title, "field 'tvVoiceTitle'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.recyclerType = Utils.findRequiredViewAsType(source, R.id.recycler_type, "field 'recyclerType'", RecyclerView.class);
    target.tvPlayNum = Utils.findRequiredViewAsType(source, R.id.tv_play_num, "field 'tvPlayNum'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.recyclerLove = Utils.findRequiredViewAsType(source, R.id.recycler_love, "field 'recyclerLove'", RecyclerView.class);
    target.recyclerNear = Utils.findRequiredViewAsType(source, R.id.recycler_near, "field 'recyclerNear'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_love, "field 'imgLove' and method 'onClick'");
    target.imgLove = Utils.castView(view, R.id.img_love, "field 'imgLove'", ImageView.class);
    view2131231017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_voice, "field 'tvStartVoice' and method 'onClick'");
    target.tvStartVoice = Utils.castView(view, R.id.tv_start_voice, "field 'tvStartVoice'", TextView.class);
    view2131231651 = view;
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
  }

  @Override
  public void unbind() {
    VoiceActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second call fail fast instead
    // of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree once the binding is
    // released.
    target.normalVideo = null;
    target.imgBack = null;
    target.tvVoiceTitle = null;
    target.ratingBar = null;
    target.recyclerType = null;
    target.tvPlayNum = null;
    target.tvDesc = null;
    target.recyclerLove = null;
    target.recyclerNear = null;
    target.imgLove = null;
    target.tvStartVoice = null;
    target.imgShare = null;

    // Each listener holds target, so it is detached before the field is cleared. Otherwise the
    // views would keep the activity reachable.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131231017.setOnClickListener(null);
    view2131231017 = null;
    view2131231651.setOnClickListener(null);
    view2131231651 = null;
    view2131231048.setOnClickListener(null);
    view2131231048 = null;
  }
}
