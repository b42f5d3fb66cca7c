/*
 * Binds the views of the puzzle activity's layout to fields of CurrGamePintuActivity and routes
 * taps on the back image to its onClick. The constructor looks up each view by id under a source
 * root, casts it to the declared type and stores it in the activity. unbind nulls those same
 * sixteen fields and detaches the click listener. The layout must be in place before construction,
 * and unbind may run only once per binding.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.util.piece.PieceImageButton;

public class CurrGamePintuActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private CurrGamePintuActivity target;

  /**
   * Kept apart from target.imgBack so unbind can still remove the click listener after that field
   * has been cleared.
   */
  private View imgBackView;

  public CurrGamePintuActivity_ViewBinding(CurrGamePintuActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public CurrGamePintuActivity_ViewBinding(final CurrGamePintuActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view has another type;
    // the quoted text names the field in that message.
    target.root_relat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'root_relat'", ConstraintLayout.class);
    target.tu1 = Utils.findRequiredViewAsType(source, R.id.tu1, "field 'tu1'", ImageView.class);
    target.xing1 = Utils.findRequiredViewAsType(source, R.id.xing1, "field 'xing1'", ImageView.class);
    target.xing2 = Utils.findRequiredViewAsType(source, R.id.xing2, "field 'xing2'", ImageView.class);
    target.xing3 = Utils.findRequiredViewAsType(source, R.id.xing3, "field 'xing3'", ImageView.class);
    target.tu = Utils.findRequiredViewAsType(source, R.id.tu, "field 'tu'", ImageView.class);
    target.model1 = Utils.findRequiredViewAsType(source, R.id.model1, "field 'model1'", ImageView.class);
    target.model2 = Utils.findRequiredViewAsType(source, R.id.model2, "field 'model2'", ImageView.class);
    target.model3 = Utils.findRequiredViewAsType(source, R.id.model3, "field 'model3'", ImageView.class);
    target.model4 = Utils.findRequiredViewAsType(source, R.id.model4, "field 'model4'", ImageView.class);
    // The imgPop fields are bound to ids p1 to p4, which do not match the field names, and each
    // must be a PieceImageButton.
    target.imgPop1 = Utils.findRequiredViewAsType(source, R.id.p1, "field 'imgPop1'", PieceImageButton.class);
    target.imgPop2 = Utils.findRequiredViewAsType(source, R.id.p2, "field 'imgPop2'", PieceImageButton.class);
    target.imgPop3 = Utils.findRequiredViewAsType(source, R.id.p3, "field 'imgPop3'", PieceImageButton.class);
    target.imgPop4 = Utils.findRequiredViewAsType(source, R.id.p4, "field 'imgPop4'", PieceImageButton.class);
    target.flSubtitle = Utils.findRequiredViewAsType(source, R.id.fl_subtitle, "field 'flSubtitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before forwarding one to the
    // activity's no-argument onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CurrGamePintuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_relat = null;
    target.tu1 = null;
    target.xing1 = null;
    target.xing2 = null;
    target.xing3 = null;
    target.tu = null;
    target.model1 = null;
    target.model2 = null;
    target.model3 = null;
    target.model4 = null;
    target.imgPop1 = null;
    target.imgPop2 = null;
    target.imgPop3 = null;
    target.imgPop4 = null;
    target.flSubtitle = null;
    target.imgBack = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
