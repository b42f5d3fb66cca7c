/*
 * Wires a KanFragment to its inflated layout: the constructor looks up four views by id and stores
 * them, typed, in the fragment's fields, and unbind sets those fields back to null. Each lookup
 * fails if the view is missing or has another type.
 */
package cn.cydario.android.meiyutong.operation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

import com.airbnb.lottie.LottieAnimationView;

public class KanFragment_ViewBinding implements Unbinder {
  private KanFragment target;

  public KanFragment_ViewBinding(KanFragment target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.bofang = Utils.findRequiredViewAsType(source, R.id.bofang, "field 'bofang'", ImageView.class);
    target.yeshu = Utils.findRequiredViewAsType(source, R.id.yeshu, "field 'yeshu'", TextView.class);
    target.lottie = Utils.findRequiredViewAsType(source, R.id.lottie, "field 'lottie'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    KanFragment target = this.target;
    // A null target means unbind already ran, so a second call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.bofang = null;
    target.yeshu = null;
    target.lottie = null;
  }
}
