/*
 * Binds the views of the OneDayActivity layout to that activity's fields and sends clicks on six
 * of them to the activity's single onClick method. The constructor looks up each view under a
 * source view and casts it to the field's type. For each clickable view it also keeps a private
 * reference, so unbind can detach that listener later. unbind reverses the binding: it nulls every
 * field it set on the activity and clears each stored listener. It can succeed only once, because
 * the target is gone after the first call.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.audio.MyRecord;

public class OneDayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is what marks the bindings as
   * already released.
   */
  private OneDayActivity target;

  /**
   * Each of these six fields holds one clickable view only so unbind can remove its listener;
   * views without a click handler get no such field.
   */
  private View view2131231044;

  private View view2131231057;

  private View view2131230824;

  private View view2131230855;

  private View view2131231005;

  private View view2131230791;

  /**
   * Searches the window's decor view, so setContentView must already have put the layout in place
   * before this runs.
   */
  public OneDayActivity_ViewBinding(OneDayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; target is final so the anonymous listeners below can
   * call back into it.
   */
  public OneDayActivity_ViewBinding(final OneDayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field if the id is absent, so a layout
    // missing any of these views fails at bind time rather than later through a null field.
    view = Utils.findRequiredView(source, R.id.img_return_back, "field 'imgReturnBack' and method 'onClick'");
    target.imgReturnBack = Utils.castView(view, R.id.img_return_back, "field 'imgReturnBack'", ImageView.class);
    view2131231044 = view;
    // The debouncing listener ignores rapid repeat clicks; every clickable view here shares the
    // activity's one onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one step
    // and keeps no extra reference.
    target.tvTitleActivity = Utils.findRequiredViewAsType(source, R.id.tv_title_activity, "field 'tvTitleActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_title_share, "field 'imgTitleShare' and method 'onClick'");
    target.imgTitleShare = Utils.castView(view, R.id.img_title_share, "field 'imgTitleShare'", ImageView.class);
    view2131231057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_photo, "field 'choosePhoto' and method 'onClick'");
    target.choosePhoto = Utils.castView(view, R.id.choose_photo, "field 'choosePhoto'", ImageView.class);
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_voice, "field 'copyVoice' and method 'onClick'");
    target.copyVoice = Utils.castView(view, R.id.copy_voice, "field 'copyVoice'", ImageView.class);
    view2131230855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearTitle = Utils.findRequiredViewAsType(source, R.id.linear_title, "field 'linearTitle'", LinearLayout.class);
    target.recyclerComment = Utils.findRequiredViewAsType(source, R.id.recycler_comment, "field 'recyclerComment'", RecyclerView.class);
    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_good, "field 'imgGood' and method 'onClick'");
    target.imgGood = Utils.castView(view, R.id.img_good, "field 'imgGood'", ImageView.class);
    view2131231005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBeGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_be_good_num, "field 'tvBeGoodNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_reply, "field 'btReply' and method 'onClick'");
    target.btReply = Utils.castView(view, R.id.bt_reply, "field 'btReply'", TextView.class);
    view2131230791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearReply = Utils.findRequiredViewAsType(source, R.id.linear_reply, "field 'linearReply'", LinearLayout.class);
    // recordCustom must be a MyRecord in the layout, or the cast fails with an exception naming
    // the field.
    target.recordCustom = Utils.findRequiredViewAsType(source, R.id.record_custom, "field 'recordCustom'", MyRecord.class);
    target.relativeView = Utils.findRequiredViewAsType(source, R.id.relative_view, "field 'relativeView'", RelativeLayout.class);
    target.imgDian = Utils.findRequiredViewAsType(source, R.id.img_dian, "field 'imgDian'", ImageView.class);
  }

  @Override
  public void unbind() {
    OneDayActivity target = this.target;
    // A second call finds target already null and throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as released before the rest of the teardown
    // runs.
    this.target = null;

    target.imgReturnBack = null;
    target.tvTitleActivity = null;
    target.imgTitleShare = null;
    target.choosePhoto = null;
    target.copyVoice = null;
    target.linearTitle = null;
    target.recyclerComment = null;
    target.etReply = null;
    target.imgGood = null;
    target.tvBeGoodNum = null;
    target.btReply = null;
    target.linearReply = null;
    target.recordCustom = null;
    target.relativeView = null;
    target.imgDian = null;

    // Removing the listeners drops the anonymous objects that still hold the activity, so these
    // views no longer keep it reachable through them.
    view2131231044.setOnClickListener(null);
    view2131231044 = null;
    view2131231057.setOnClickListener(null);
    view2131231057 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
    view2131230855.setOnClickListener(null);
    view2131230855 = null;
    view2131231005.setOnClickListener(null);
    view2131231005 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
  }
}
