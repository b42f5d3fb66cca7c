/*
 * ButterKnife binding for CurrGameSkyActivity. It looks up each view by id under a root view,
 * assigns it to the activity's package-level fields, and wires the back image's click to onClick.
 * unbind reverses this: it sets the fields to null and removes the click listener.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class CurrGameSkyActivity_ViewBinding implements Unbinder {
	private CurrGameSkyActivity target;

	private View view7f080108;

	@UiThread
	public CurrGameSkyActivity_ViewBinding(CurrGameSkyActivity target) {
		// Uses the window's decor view as the root, so every id in the activity's layout can be
		// found.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CurrGameSkyActivity_ViewBinding(final CurrGameSkyActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is missing, with a message naming the field and the
		// method.
		view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
		target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
		// Kept so that unbind can later remove the click listener from this view.
		view7f080108 = view;
		// The debouncing listener folds rapid repeated taps on the back image into one call to
		// onClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
		target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", ConstraintLayout.class);
		target.paizi = Utils.findRequiredViewAsType(source, R.id.paizi, "field 'paizi'", ConstraintLayout.class);
		target.tu = Utils.findRequiredViewAsType(source, R.id.tu, "field 'tu'", ImageView.class);
		target.animal = Utils.findRequiredViewAsType(source, R.id.animal, "field 'animal'", ImageView.class);
		target.cloud1 = Utils.findRequiredViewAsType(source, R.id.cloud1, "field 'cloud1'", RelativeLayout.class);
		target.cloud2 = Utils.findRequiredViewAsType(source, R.id.cloud2, "field 'cloud2'", RelativeLayout.class);
		target.cloud3 = Utils.findRequiredViewAsType(source, R.id.cloud3, "field 'cloud3'", RelativeLayout.class);
		target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv01, "field 'tv01'", TextView.class);
		target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv02, "field 'tv02'", TextView.class);
		target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv03, "field 'tv03'", TextView.class);
		target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", ImageView.class);
		target.rl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rl2'", ImageView.class);
		target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl3, "field 'rl3'", ImageView.class);
	}

	@Override
	public void unbind() {
		CurrGameSkyActivity target = this.target;
		// A second unbind throws, because target was already set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.rootRelat = null;
		target.paizi = null;
		target.tu = null;
		target.animal = null;
		target.cloud1 = null;
		target.cloud2 = null;
		target.cloud3 = null;
		target.tv01 = null;
		target.tv02 = null;
		target.tv03 = null;
		target.rl1 = null;
		target.rl2 = null;
		target.rl3 = null;

		// Removing the listener stops the view from holding the activity through the anonymous
		// listener.
		view7f080108.setOnClickListener(null);
		view7f080108 = null;
	}
}
