/*
 * Connects CheckPictureActivity's view fields to the views in its window and sends clicks on the
 * back, save and share views to its onClick. The constructor looks up each view by id and fails if
 * one is missing or has the wrong type. It keeps the three clickable views so that unbind can
 * detach their listeners. unbind clears every field and listener once; a second call throws.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class CheckPictureActivity_ViewBinding implements Unbinder {
  private CheckPictureActivity target;

  private View backClickView;
  private View saveClickView;
  private View shareClickView;



  public CheckPictureActivity_ViewBinding(CheckPictureActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CheckPictureActivity_ViewBinding(final CheckPictureActivity target, View source) {
    this.target = target;


    View view;
    view = Utils.findRequiredView(source, R.id.img_return_back, "field 'imgReturnBack' and method 'onClick'");
    target.imgReturnBack = Utils.castView(view, R.id.img_return_back, "field 'imgReturnBack'", ImageView.class);
    backClickView = view;
    // The debouncing listener suppresses rapid repeat clicks before passing the clicked view to
    // onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View doClick) {
          target.onClick(doClick);
        }
        });

    // photo gets no listener; it is only the layout that is later captured as a bitmap.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View doClick) {
          target.onClick(doClick);
        }
        });

    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", TextView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View doClick) {
          target.onClick(doClick);
        }
        });

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.imgUserHread = Utils.findRequiredViewAsType(source, R.id.img_user_hread, "field 'imgUserHread'", ImageView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails at the null check above.
    this.target = null;

    target.imgReturnBack = null;
    target.photo = null;
    target.save = null;
    target.share = null;
    target.tvUserName = null;
    target.imgUserHread = null;
    target.day = null;
    target.date = null;
    target.bg = null;
    target.tv1 = null;
    target.tv2 = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listener classes.
    backClickView.setOnClickListener(null);
    backClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;

  }
}
