/*
 * Connects CompleteDubActivity to its layout. It looks up the video player, the two count labels
 * and three clickable views by id, and assigns each to the activity's field after a type check.
 * Clicks on the back, save and back-to-main views go through debounced listeners to the activity's
 * onClick, which tells them apart by id. unbind undoes this once by setting the fields to null and
 * detaching the listeners, and throws if it is called again.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;

public class CompleteDubActivity_ViewBinding implements Unbinder {
  private CompleteDubActivity target;

  private View backClickView;
  /**
   * Each clickable view is kept only so that unbind can remove its listener.
   */
  private View saveLocalClickView;
  private View backMainClickView;

  public CompleteDubActivity_ViewBinding(CompleteDubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompleteDubActivity_ViewBinding(final CompleteDubActivity target, View source) {
    this.target = target;


    View view;
    // normalVideo gets no click handler. It must exist as a NormalVideo, or binding fails at this
    // first lookup.
    target.normalVideo = Utils.findRequiredViewAsType(source, R.id.normal_video, "field 'normalVideo'", NormalVideo.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View doClick) {
          target.onClick(doClick);
        }
        });

    target.tvSentenceNum = Utils.findRequiredViewAsType(source, R.id.tv_sentence_num, "field 'tvSentenceNum'", TextView.class);
    target.tvWordsNum = Utils.findRequiredViewAsType(source, R.id.tv_words_num, "field 'tvWordsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_loact, "field 'tvSaveLoact' and method 'onClick'");
    target.tvSaveLoact = Utils.castView(view, R.id.tv_save_loact, "field 'tvSaveLoact'", TextView.class);
    saveLocalClickView = view;
    // All three listeners forward to the same onClick; the view passed in carries the id that
    // selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View doClick) {
          target.onClick(doClick);
        }
        });

    view = Utils.findRequiredView(source, R.id.tv_back_main, "field 'tvBackMain' and method 'onClick'");
    target.tvBackMain = Utils.castView(view, R.id.tv_back_main, "field 'tvBackMain'", TextView.class);
    backMainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View doClick) {
          target.onClick(doClick);
        }
        });

  }

  @Override
  public void unbind() {
    CompleteDubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalVideo = null;
    target.imgBack = null;
    target.tvSentenceNum = null;
    target.tvWordsNum = null;
    target.tvSaveLoact = null;
    target.tvBackMain = null;

    // Detaching the listeners drops the references they hold to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    saveLocalClickView.setOnClickListener(null);
    saveLocalClickView = null;
    backMainClickView.setOnClickListener(null);
    backMainClickView = null;

  }
}
