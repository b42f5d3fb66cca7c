/*
 * Connects CurrTraceBActivity to its layout. The constructors look up each required view by id,
 * store it in the activity's package-private fields, and route taps on img_back through a
 * debouncing listener to onClick; unbind reverses all of this.
 */
package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.b.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.b.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.b.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.b.BezierView_4;

public class CurrTraceBActivity_ViewBinding implements Unbinder {
    private CurrTraceBActivity target;

    private View imgBackView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set.
     */
    public CurrTraceBActivity_ViewBinding(CurrTraceBActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CurrTraceBActivity_ViewBinding(final CurrTraceBActivity target, View source) {
        this.target = target;


        // Each lookup throws if the id is absent or the view has another type, so a layout change
        // must keep these ids and classes.
        target.bv1 = Utils.findRequiredViewAsType(source, R.id.bv1, "field 'bv1'", BezierView_1.class);
        target.bv2 = Utils.findRequiredViewAsType(source, R.id.bv2, "field 'bv2'", BezierView_2.class);
        target.bv3 = Utils.findRequiredViewAsType(source, R.id.bv3, "field 'bv3'", BezierView_3.class);
        target.bv4 = Utils.findRequiredViewAsType(source, R.id.bv4, "field 'bv4'", BezierView_4.class);

        View view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        // The raw view is kept so unbind can remove the listener after the activity fields are
        // cleared.
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });

        target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CurrTraceBActivity target = this.target;
        // A second call throws; this.target is cleared first so the binding cannot be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bv1 = null;
        target.bv2 = null;
        target.bv3 = null;
        target.bv4 = null;
        target.imgBack = null;
        target.rootRelat = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
