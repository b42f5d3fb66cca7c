/*
 * Connects TabThreeFragment's fields to views in an inflated layout and sends row clicks to the
 * fragment. The constructor looks up each required id in source and casts it into the fragment's
 * field. Twelve clickable rows also get a DebouncingOnClickListener that forwards to
 * target.onClick, and each of these views is kept in a private field. Five display views are bound
 * without listeners. unbind reverses all of this and may run only once.
 */
package cn.cydario.android.meiyutong.operation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Written by hand in the form of the generated bindings: TabThreeFragment calls ButterKnife.bind
 * and has no annotations. Every entry row routes its click to onClick.
 */
public class TabThreeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; the null check there turns a second unbind into an
   * IllegalStateException.
   */
  private TabThreeFragment target;
  /**
   * Each view_* field keeps the clickable view so unbind can still remove its listener after the
   * fragment's own field has been cleared.
   */
  private View view_user;
  private View view_xunzhang;
  private View view_baogao;
  private View view_zuopin;
  private View view_linear_set;
  private View view_linear_about;
  private View view_linear_yijian;
  private View view_linear_zan;
  private View view_linear_love;
  private View view_linear_friend;
  private View view_linear_reade;
  /**
   * linear_achieve has no fragment field, so this reference is the only handle unbind has for
   * removing its listener.
   */
  private View view_linear_achieve;

  /**
   * source must contain every id used here; ButterKnife's Utils lookups throw, quoting the given
   * description, when an id is missing or has the wrong type.
   */
  public TabThreeFragment_ViewBinding(final TabThreeFragment target, View source) {
    this.target = target;

    // The same local is reused for every lookup, so each block stores it into its view_* field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.user, "field 'user' and method 'onClick'");
    target.user = Utils.castView(view, R.id.user, "field 'user'", LinearLayout.class);
    view_user = view;
    // The debouncing listener drops rapid repeated taps, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row passes the clicked view itself, so the fragment's single onClick can tell rows
        // apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xunzhang, "field 'xunzhang' and method 'onClick'");
    target.xunzhang = Utils.castView(view, R.id.xunzhang, "field 'xunzhang'", LinearLayout.class);
    view_xunzhang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baogao, "field 'baogao' and method 'onClick'");
    target.baogao = Utils.castView(view, R.id.baogao, "field 'baogao'", LinearLayout.class);
    view_baogao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zuopin, "field 'zuopin' and method 'onClick'");
    target.zuopin = Utils.castView(view, R.id.zuopin, "field 'zuopin'", LinearLayout.class);
    view_zuopin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_set, "field 'linear_set' and method 'onClick'");
    target.linear_set = Utils.castView(view, R.id.linear_set, "field 'linear_set'", LinearLayout.class);
    view_linear_set = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_about, "field 'linear_about' and method 'onClick'");
    target.linear_about = Utils.castView(view, R.id.linear_about, "field 'linear_about'", LinearLayout.class);
    view_linear_about = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_yijian, "field 'linear_yijian' and method 'onClick'");
    target.linear_yijian = Utils.castView(view, R.id.linear_yijian, "field 'linear_yijian'", LinearLayout.class);
    view_linear_yijian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_zan, "field 'linear_zan' and method 'onClick'");
    target.linear_zan = Utils.castView(view, R.id.linear_zan, "field 'linear_zan'", LinearLayout.class);
    view_linear_zan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_love, "field 'linear_love' and method 'onClick'");
    target.linear_love = Utils.castView(view, R.id.linear_love, "field 'linear_love'", LinearLayout.class);
    view_linear_love = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_friend, "field 'linear_friend' and method 'onClick'");
    target.linear_friend = Utils.castView(view, R.id.linear_friend, "field 'linear_friend'", LinearLayout.class);
    view_linear_friend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_reade, "field 'linear_reade' and method 'onClick'");
    target.linear_reade = Utils.castView(view, R.id.linear_reade, "field 'linear_reade'", LinearLayout.class);
    view_linear_reade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click is bound here; the description names just the method because no fragment
    // field receives this view.
    view = Utils.findRequiredView(source, R.id.linear_achieve, "method 'onClick'");
    view_linear_achieve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views only display data and get no listener, so unbind clears their fields but
    // has no stored view to detach.
    target.imgCardHread = Utils.findRequiredViewAsType(source, R.id.img_card_hread, "field 'imgCardHread'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", ImageView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied and nulled before any clearing, so a later call sees the cleared state
    // and fails fast.
    TabThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding on to views once its layout is gone.
    target.user = null;
    target.xunzhang = null;
    target.baogao = null;
    target.zuopin = null;
    target.linear_set = null;
    target.linear_about = null;
    target.linear_yijian = null;
    target.linear_zan = null;
    target.linear_love = null;
    target.linear_friend = null;
    target.linear_reade = null;
    target.imgCardHread = null;
    target.tvUserName = null;
    target.userSex = null;
    target.age = null;
    target.time = null;

    // The anonymous listeners capture target, so they are removed from the stored views; otherwise
    // the views would keep the fragment reachable.
    view_user.setOnClickListener(null);
    view_user = null;
    view_xunzhang.setOnClickListener(null);
    view_xunzhang = null;
    view_baogao.setOnClickListener(null);
    view_baogao = null;
    view_zuopin.setOnClickListener(null);
    view_zuopin = null;
    view_linear_set.setOnClickListener(null);
    view_linear_set = null;
    view_linear_about.setOnClickListener(null);
    view_linear_about = null;
    view_linear_yijian.setOnClickListener(null);
    view_linear_yijian = null;
    view_linear_zan.setOnClickListener(null);
    view_linear_zan = null;
    view_linear_love.setOnClickListener(null);
    view_linear_love = null;
    view_linear_friend.setOnClickListener(null);
    view_linear_friend = null;
    view_linear_reade.setOnClickListener(null);
    view_linear_reade = null;
    // linear_achieve's listener is removed here even though no fragment field was cleared for it.
    view_linear_achieve.setOnClickListener(null);
    view_linear_achieve = null;
  }
}
