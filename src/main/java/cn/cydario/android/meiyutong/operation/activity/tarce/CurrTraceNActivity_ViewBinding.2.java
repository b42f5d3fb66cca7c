package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.n.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.n.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.n.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.n.BezierView_4;

/**
 * Generated binding. Every lookup is required, so a layout missing any of these ids, or holding a
 * view of another type, throws at bind time.
 */
public class CurrTraceNActivity_ViewBinding implements Unbinder {
    private CurrTraceNActivity target;
    private View imgBackView;

    public CurrTraceNActivity_ViewBinding(CurrTraceNActivity target) {
        // Looks views up in the window decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public CurrTraceNActivity_ViewBinding(final CurrTraceNActivity target, View source) {
        this.target = target;

        View view;
        target.bv1 = Utils.findRequiredViewAsType(source, R.id.bv1, "field 'bv1'", BezierView_1.class);
        target.bv2 = Utils.findRequiredViewAsType(source, R.id.bv2, "field 'bv2'", BezierView_2.class);
        target.bv3 = Utils.findRequiredViewAsType(source, R.id.bv3, "field 'bv3'", BezierView_3.class);
        target.bv4 = Utils.findRequiredViewAsType(source, R.id.bv4, "field 'bv4'", BezierView_4.class);
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // The debouncing listener collapses rapid repeated taps on img_back into one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
        target.rootRelat = Utils.findRequiredViewAsType(source, R.id.root_relat, "field 'rootRelat'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CurrTraceNActivity target = this.target;
        // A second unbind throws, because target is cleared below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bv1 = null;
        target.bv2 = null;
        target.bv3 = null;
        target.bv4 = null;
        target.imgBack = null;
        target.rootRelat = null;

        // Removing the listener drops the back view's reference to the activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
