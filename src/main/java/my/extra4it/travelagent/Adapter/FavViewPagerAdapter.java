/*
 * Supplies the favourites pager with two pages, FavOffersFragment at position 0 and
 * FavTripsFragment at 1, each newly built from two empty strings. Titles and page count are read
 * from the tab array passed in.
 */
package my.extra4it.travelagent.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import my.extra4it.travelagent.Fragment.FavOffersFragment;
import my.extra4it.travelagent.Fragment.FavTripsFragment;

public class FavViewPagerAdapter extends FragmentStatePagerAdapter {
    private String[] mTabs;

    public FavViewPagerAdapter(FragmentManager fm, String[] arr) {
        super(fm);
        this.mTabs = arr;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mFragment = null;

        switch (position) {
            case 0: {
                FavOffersFragment mFragmentOffer = FavOffersFragment.newInstance("", "");
                mFragment = mFragmentOffer;
                break;
            }
            case 1: {
                FavTripsFragment mFragmentTrip = FavTripsFragment.newInstance("", "");
                mFragment = mFragmentTrip;
                break;
            }
        }

        return mFragment;
    }

    @Override
    public int getCount() {
        // The count is the tab array's length, and it decides which positions getItem is asked
        // for; only 0 and 1 build a fragment.
        return mTabs.length;
    }
}
