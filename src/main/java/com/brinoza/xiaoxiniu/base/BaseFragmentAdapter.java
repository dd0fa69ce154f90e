package com.brinoza.xiaoxiniu.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of the app's fragments.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragmentList;

    public BaseFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        // The pages rely on setUserVisibleHint to load when shown.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
