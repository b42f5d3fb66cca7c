package com.evraro.android.meiyutong.fragment;

import com.msg.android.lib.app.fragment.BaseFragment;

/**
 * A fragment that may also sit in a ViewPager: becoming the pager's current page counts as being
 * shown, like show/hide in a FragmentTransaction.
 */
public class ViewPagerFragment extends BaseFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) return;
        isShow = isVisibleToUser;
        if (isVisibleToUser) onVisible();
        else onHidden();
    }
}
