/*
 * Stand-in for the in-house framework com.msg.android.lib (not served anywhere): the fragment
 * counterpart of BaseActivity; isShow, onVisible and onHidden follow hide/show.
 */
package com.msg.android.lib.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.msg.android.lib.app.TitleBar;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.ioc.util.IOCContextUtils;

public class BaseFragment extends Fragment {
    /** True while the fragment is the one shown. */
    protected boolean isShow;
    private TitleBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleBar = new TitleBar(getActivity(), null);
        ContextUI ui = getClass().getAnnotation(ContextUI.class);
        View root = titleBar.wrap(inflater.inflate(ui.contextLayout(), container, false));
        AnnotationContextUtils.initViewWithAnnotation(getActivity(), root, this);
        IOCContextUtils.autowire(this);
        initView();
        initData();
        initListener();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isShow = !hidden;
        if (hidden) onHidden();
        else onVisible();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /** The fragment was shown again. */
    public void onVisible() {
    }

    /** The fragment was hidden. */
    public void onHidden() {
    }

    public View getLeftButton() {
        return titleBar.getLeftButton();
    }

    public View getTitleView() {
        return titleBar.getTitleView();
    }

    public TextView getTitleTextView() {
        return titleBar.getTitleView();
    }

    public View getRightButton() {
        return titleBar.getRightButton();
    }

    public void setRightButtonUseSpaceViewOnclick(View.OnClickListener listener) {
        titleBar.setRightButtonUseSpaceViewOnclick(listener);
    }
}
