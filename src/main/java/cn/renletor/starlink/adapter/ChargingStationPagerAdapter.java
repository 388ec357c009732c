package cn.renletor.starlink.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** ViewPager adapter of a screen's tab fragments (station detail / pile list, energy history / ranking). */
public class ChargingStationPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ChargingStationPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
