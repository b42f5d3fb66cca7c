/*
 * Connects TabOneFragment to its layout: eight views are looked up by id and stored in the
 * fragment's fields. Two of them, the login header and the music button, also get click listeners
 * that forward to the fragment's onClick. The raw views of those two are kept so unbind can detach
 * their listeners after clearing the fields.
 */
package cn.cydario.android.meiyutong.operation.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class TabOneFragment_ViewBinding implements Unbinder {
  private TabOneFragment target;

  /**
   * Kept only so unbind can remove the listener from relat_toLogin.
   */
  private View relatLoginView;

  private View musicTapView;

  public TabOneFragment_ViewBinding(final TabOneFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerMain = Utils.findRequiredViewAsType(source, R.id.recycler_main, "field 'recyclerMain'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // findRequiredView followed by castView keeps the untyped View for the listener and stores the
    // typed RelativeLayout in the field.
    view = Utils.findRequiredView(source, R.id.relat_toLogin, "field 'relativeLayout' and method 'onClick'");
    target.relativeLayout = Utils.castView(view, R.id.relat_toLogin, "field 'relativeLayout'", RelativeLayout.class);
    relatLoginView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.imgUserHread = Utils.findRequiredViewAsType(source, R.id.img_user_hread, "field 'imgUserHread'", RoundedImageView.class);
    target.tvUserPoints = Utils.findRequiredViewAsType(source, R.id.tv_user_points, "field 'tvUserPoints'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.music_tap, "field 'musicTap' and method 'onClick'");
    target.musicTap = Utils.castView(view, R.id.music_tap, "field 'musicTap'", ImageView.class);
    musicTapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TabOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerMain = null;
    target.swipeRefresh = null;
    target.relativeLayout = null;
    target.tvUserName = null;
    target.imgUserHread = null;
    target.tvUserPoints = null;
    target.check = null;
    target.musicTap = null;

    // Removing the listeners stops these views from calling onClick on a fragment whose fields are
    // now null.
    relatLoginView.setOnClickListener(null);
    relatLoginView = null;
    musicTapView.setOnClickListener(null);
    musicTapView = null;
  }
}
