/*
 * Connects a MusicActivity's view fields to views found in a layout, and sends taps on eight of
 * those views to the activity's single onClick method. The constructor looks up each view by id in
 * the source view, using ButterKnife's Utils. Each clickable view is also kept in a private field
 * of this class, so unbind can later remove its listener. unbind clears the activity's fields
 * first and then the listeners. It may run only once per binding, because a second call throws.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.viewpage.ScrollViewPage;

public class MusicActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. It is set to null by unbind, and that null is
   * how a repeated unbind is detected.
   */
  private MusicActivity target;

  /**
   * This field and the seven View fields below it each hold one clickable view. They are kept so
   * unbind can detach the listener even after the activity's own field has been cleared.
   */
  private View view2131230984;

  private View view2131231154;

  private View view2131231048;

  private View view2131231018;

  private View view2131231032;

  private View view2131230977;

  private View view2131231022;

  private View view2131231014;

  /**
   * Binds against the window's decor view, so every id is searched across the whole content of the
   * activity's window.
   */
  public MusicActivity_ViewBinding(MusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is not found under source or if the view is not of the
   * named class. The quoted string names the field and method in that error message.
   */
  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    this.target = target;

    View view;
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    // Clickable views are found untyped first and then cast. This keeps the plain View for the
    // listener field while the typed view goes to the activity.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131230984 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
    // debounced click is still pending. This stops a quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight buttons share target.onClick, which must tell them apart by the id of the view
        // passed in as p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_type, "field 'linearType' and method 'onClick'");
    target.linearType = Utils.castView(view, R.id.linear_type, "field 'linearType'", LinearLayout.class);
    view2131231154 = view;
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
    // Views that have no click handler are bound directly by type, and no reference to them is
    // kept here.
    target.relatTitle = Utils.findRequiredViewAsType(source, R.id.relat_title, "field 'relatTitle'", RelativeLayout.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
    target.tvMusicSinger = Utils.findRequiredViewAsType(source, R.id.tv_music_singer, "field 'tvMusicSinger'", TextView.class);
    target.viewPagerImg = Utils.findRequiredViewAsType(source, R.id.view_pager_img, "field 'viewPagerImg'", ScrollViewPage.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.img_love_music, "field 'imgLoveMusic' and method 'onClick'");
    target.imgLoveMusic = Utils.castView(view, R.id.img_love_music, "field 'imgLoveMusic'", ImageView.class);
    view2131231018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play_music, "field 'imgPlayMusic' and method 'onClick'");
    target.imgPlayMusic = Utils.castView(view, R.id.img_play_music, "field 'imgPlayMusic'", ImageView.class);
    view2131231032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_above_music, "field 'imgAboveMusic' and method 'onClick'");
    target.imgAboveMusic = Utils.castView(view, R.id.img_above_music, "field 'imgAboveMusic'", ImageView.class);
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next_music, "field 'imgNextMusic' and method 'onClick'");
    target.imgNextMusic = Utils.castView(view, R.id.img_next_music, "field 'imgNextMusic'", ImageView.class);
    view2131231022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_list_music, "field 'imgListMusic' and method 'onClick'");
    target.imgListMusic = Utils.castView(view, R.id.img_list_music, "field 'imgListMusic'", ImageView.class);
    view2131231014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgNeedle = Utils.findRequiredViewAsType(source, R.id.img_needle, "field 'imgNeedle'", ImageView.class);
    target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tvTypeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicActivity target = this.target;
    // The first call sets target to null, so a second unbind fails here instead of touching views
    // that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree. Activity code that
    // reads these fields must run before unbind.
    target.imgBg = null;
    target.imgBack = null;
    target.linearType = null;
    target.imgShare = null;
    target.relatTitle = null;
    target.tvMusicName = null;
    target.tvMusicSinger = null;
    target.viewPagerImg = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.seekBar = null;
    target.imgLoveMusic = null;
    target.imgPlayMusic = null;
    target.imgAboveMusic = null;
    target.imgNextMusic = null;
    target.imgListMusic = null;
    target.imgNeedle = null;
    target.tvTypeTitle = null;

    // Each removed listener is an anonymous class that captured target. Clearing the listeners
    // releases the activity from the views.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131231154.setOnClickListener(null);
    view2131231154 = null;
    view2131231048.setOnClickListener(null);
    view2131231048 = null;
    view2131231018.setOnClickListener(null);
    view2131231018 = null;
    view2131231032.setOnClickListener(null);
    view2131231032 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131231022.setOnClickListener(null);
    view2131231022 = null;
    view2131231014.setOnClickListener(null);
    view2131231014 = null;
  }
}
