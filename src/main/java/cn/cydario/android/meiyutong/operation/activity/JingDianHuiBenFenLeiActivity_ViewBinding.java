/*
 * Connects a JingDianHuiBenFenLeiActivity to its views. The constructor finds the back image, two
 * RecyclerViews and the title TextView under the given source view, stores them in the activity's
 * fields, and sends the back image's clicks to the activity's onClick. unbind undoes this by
 * nulling those fields and removing the click listener. It works once per binding, because a
 * second call finds target null and throws.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

public class JingDianHuiBenFenLeiActivity_ViewBinding implements Unbinder {
    private JingDianHuiBenFenLeiActivity target;

    private View imgReturnBackView;

    /**
     * Searches from the window's decor view, so the activity's content must already be set or the
     * required-view lookups fail.
     */
    public JingDianHuiBenFenLeiActivity_ViewBinding(JingDianHuiBenFenLeiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public JingDianHuiBenFenLeiActivity_ViewBinding(final JingDianHuiBenFenLeiActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_return_back, "field 'imgReturnBack' and method 'onClick'");
        target.imgReturnBack = (ImageView) Utils.castView(view, R.id.img_return_back, "field 'imgReturnBack'", ImageView.class);
        imgReturnBackView = view;
        // The listener forwards taps to onClick through doClick. The view is also kept in
        // imgReturnBackView so unbind can detach this listener later.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.left_recycler = Utils.findRequiredViewAsType(source, R.id.rv_rvliandong_Left, "field 'left_recycler'", RecyclerView.class);
        target.right_recycler = Utils.findRequiredViewAsType(source, R.id.rv_rvliandong_Right, "field 'right_recycler'", RecyclerView.class);
        target.tv_title_activity = Utils.findRequiredViewAsType(source, R.id.tv_title_activity, "field 'tv_title_activity'", TextView.class);
    }

    @Override
    public void unbind() {
        JingDianHuiBenFenLeiActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgReturnBack = null;
        target.left_recycler = null;
        target.right_recycler = null;
        target.tv_title_activity = null;

        imgReturnBackView.setOnClickListener(null);
        imgReturnBackView = null;
    }
}
