/*
 * Pairs tab titles with fragments by index for a FragmentPagerAdapter. The page count comes from
 * the title array, so the fragment list needs at least that many entries.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabLayoutAdapter extends FragmentPagerAdapter {
    private String[] mTabData;
    private List<Fragment> mfragmentList;

    public TabLayoutAdapter(FragmentManager fm, String[] mTabData, List<Fragment> mfragmentList) {
        super(fm);
        this.mTabData = mTabData;
        this.mfragmentList = mfragmentList;
    }


    @Override
    public Fragment getItem(int position) {
        return mfragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count is taken from the titles, not from mfragmentList.
        return mTabData.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabData[position];
    }
}
