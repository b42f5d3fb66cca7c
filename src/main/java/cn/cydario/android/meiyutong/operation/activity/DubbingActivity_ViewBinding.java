/*
 * Binds DubbingActivity's back image, preview text, recycler view and relaLayout from a root view.
 * Debounced taps on the back image and on the preview text go to the activity's onClick(View),
 * which branches by view id. Those two clickable views are kept here so that unbind() can remove
 * their listeners. unbind() then sets the four activity fields to null and throws if the binding
 * was already cleared.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

/**
 * DubbingActivity 的视图类，这是用于绑定组件视图的类，用于分离视图和逻辑
 */

public class DubbingActivity_ViewBinding implements Unbinder {

    private DubbingActivity target;

    private View view2131230984;
    private View view2131231633;

    public DubbingActivity_ViewBinding(DubbingActivity target) {
        // Lookups start from the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public DubbingActivity_ViewBinding(final DubbingActivity target, View source) {
        this.target = target;

        View view;
        // The error text names both the field and onClick, so a missing img_back reports both
        // uses.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view2131230984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // recyclerView and relaLayout get no listener, so they are not kept for unbind().
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tvPreview' and method 'onClick'");
        target.tvPreview = Utils.castView(view, R.id.tv_preview, "field 'tvPreview'", TextView.class);
        view2131231633 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // This is the same handler as the back image's; onClick tells the two apart by id.
                target.onClick(clicked);
            }
        });
        target.relaLayout = Utils.findRequiredViewAsType(source, R.id.rela_layout, "field 'relaLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DubbingActivity target = this.target;
        // A second unbind() call throws here instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.recyclerView = null;
        target.tvPreview = null;
        target.relaLayout = null;

        view2131230984.setOnClickListener(null);
        view2131230984 = null;
        view2131231633.setOnClickListener(null);
        view2131231633 = null;
    }
}
