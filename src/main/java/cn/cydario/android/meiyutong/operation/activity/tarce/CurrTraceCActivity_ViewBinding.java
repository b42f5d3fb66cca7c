/*
 * Connects CurrTraceCActivity to its layout. The constructors look up each required view by id,
 * assign the activity's package-private fields, and send img_back taps through a debouncing
 * listener to onClick; unbind clears the fields and the listener.
 */
package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.c.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.c.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.c.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.c.BezierView_4;

public class CurrTraceCActivity_ViewBinding implements Unbinder {
    private CurrTraceCActivity target;

    private View imgBackView;

    /**
     * Looks views up from the decor view, so the activity must already have its content view set.
     */
    public CurrTraceCActivity_ViewBinding(CurrTraceCActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CurrTraceCActivity_ViewBinding(final CurrTraceCActivity target, View source) {
        this.target = target;


        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // keep these ids and classes.
        target.bv1 = Utils.findRequiredViewAsType(source, R.id.bv1, "field 'bv1'", BezierView_1.class);
        target.bv2 = Utils.findRequiredViewAsType(source, R.id.bv2, "field 'bv2'", BezierView_2.class);
        target.bv3 = Utils.findRequiredViewAsType(source, R.id.bv3, "field 'bv3'", BezierView_3.class);
        target.bv4 = Utils.findRequiredViewAsType(source, R.id.bv4, "field 'bv4'", BezierView_4.class);

        View view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        // Kept so unbind can detach the click listener from the view itself.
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
        CurrTraceCActivity target = this.target;
        // Throws on a second call; this.target is nulled before the fields so the binding cannot
        // be reused.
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
