/*
 * Binds CurrWordsActivity's video view, ripple view and back image from a root view. Debounced
 * taps on the back image are routed to the activity's no-argument onClick(). Only the back image
 * is kept here, so that unbind() can remove its listener. unbind() also sets the three activity
 * fields to null and throws if it is called twice.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.player.ripple.ScaleRipple;

/**
 * CurrWordsActivity 的视图类，这是用于绑定组件视图的类，用于分离视图和逻辑
 */

public class CurrWordsActivity_ViewBinding implements Unbinder {

    private CurrWordsActivity target;

    private View view2131230984;

    public CurrWordsActivity_ViewBinding(CurrWordsActivity target) {
        // The window's decor view is the lookup root, so the content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public CurrWordsActivity_ViewBinding(final CurrWordsActivity target, View source) {
        this.target = target;

        View view;
        target.timeUpVideo = Utils.findRequiredViewAsType(source, R.id.time_up_video, "field 'timeUpVideo'", TimeUpVideoView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view2131230984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is not passed on, because the activity's onClick takes no
                // argument and only the back image is wired to it.
                target.onClick();
            }
        });
        target.scaleRipple = Utils.findRequiredViewAsType(source, R.id.scale_ripple, "field 'scaleRipple'", ScaleRipple.class);
    }

    @Override
    public void unbind() {
        CurrWordsActivity target = this.target;
        // Once the target is null, any further unbind() call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeUpVideo = null;
        target.imgBack = null;
        target.scaleRipple = null;

        view2131230984.setOnClickListener(null);
        view2131230984 = null;
    }
}
