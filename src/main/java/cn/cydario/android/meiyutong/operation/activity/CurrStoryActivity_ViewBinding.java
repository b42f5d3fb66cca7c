/*
 * Binds a CurrStoryActivity to its layout. The constructor looks up ten required views under a
 * root view and stores them in the activity's fields. It attaches debounced click listeners to six
 * of those views, and every listener forwards the clicked view to the activity's single
 * onClick(View). The six clickable views are also kept in this object's own fields so that
 * unbind() can detach their listeners later. unbind() clears the activity fields, removes the
 * listeners and drops every reference, and it throws if the binding was already cleared.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;

/**
 * CurrStoryActivity 的视图类，这是用于绑定组件视图的类，用于分离视图和逻辑
 */

public class CurrStoryActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound. unbind() sets it to null, and that null is how a second unbind()
     * call is detected.
     */
    private CurrStoryActivity target;

    /**
     * These views are kept only so that unbind() can remove their click listeners. The constructor
     * fills each one and unbind() sets each one back to null.
     */
    private View view2131231021;
    private View view2131230984;
    private View view2131231147;
    private View view2131231051;
    private View view2131231148;
    private View view2131231141;

    public CurrStoryActivity_ViewBinding(CurrStoryActivity target) {
        // Uses the window's decor view as the root, so each id is looked up across the whole
        // activity window. The content view must already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public CurrStoryActivity_ViewBinding(final CurrStoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type. The layout and the field types must therefore stay in step.
        target.timeUpVideo = Utils.findRequiredViewAsType(source, R.id.time_up_video, "field 'timeUpVideo'", TimeUpVideoView.class);
        target.recyclerChoose = Utils.findRequiredViewAsType(source, R.id.recycler_choose, "field 'recyclerChoose'", RecyclerView.class);
        // The description names both the field and onClick, so a failed lookup reports both uses
        // of the id.
        view = Utils.findRequiredView(source, R.id.linear_my_work, "field 'linearMyWork' and method 'onClick'");
        // The view is looked up once, checked as a LinearLayout, and then reused for the field,
        // the retained reference and the listener.
        target.linearMyWork = Utils.castView(view, R.id.linear_my_work, "field 'linearMyWork'", LinearLayout.class);
        view2131231141 = view;
        // A debounced listener keeps quick repeated taps from each reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All six listeners call the same onClick with the clicked view, so the activity
                // must tell them apart by view id.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_save_album, "field 'linearSaveAlbum' and method 'onClick'");
        target.linearSaveAlbum = Utils.castView(view, R.id.linear_save_album, "field 'linearSaveAlbum'", LinearLayout.class);
        view2131231148 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_rerecoding, "field 'linearRerecoding' and method 'onClick'");
        target.linearRerecoding = Utils.castView(view, R.id.linear_rerecoding, "field 'linearRerecoding'", LinearLayout.class);
        view2131231147 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // linearController gets no listener, so no reference to it is kept here and unbind() only
        // clears its field.
        target.linearController = Utils.findRequiredViewAsType(source, R.id.linear_controller, "field 'linearController'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onClick'");
        target.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", ImageView.class);
        view2131231021 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_start, "field 'imgStart' and method 'onClick'");
        target.imgStart = Utils.castView(view, R.id.img_start, "field 'imgStart'", ImageView.class);
        view2131231051 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view2131230984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        CurrStoryActivity target = this.target;
        // A second call throws IllegalStateException instead of repeating the cleanup on views
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so the guard above trips on any later call.
        this.target = null;

        target.timeUpVideo = null;
        target.recyclerChoose = null;
        target.linearMyWork = null;
        target.linearSaveAlbum = null;
        target.linearRerecoding = null;
        target.linearController = null;
        target.imgNext = null;
        target.imgStart = null;
        target.imgBack = null;
        target.tvSubtitle = null;

        // Listeners are removed through the retained views, not through the activity fields that
        // were just set to null.
        view2131231141.setOnClickListener(null);
        view2131231141 = null;
        view2131231148.setOnClickListener(null);
        view2131231148 = null;
        view2131231147.setOnClickListener(null);
        view2131231147 = null;
        view2131231021.setOnClickListener(null);
        view2131231021 = null;
        view2131231051.setOnClickListener(null);
        view2131231051 = null;
        view2131230984.setOnClickListener(null);
        view2131230984 = null;
    }
}
