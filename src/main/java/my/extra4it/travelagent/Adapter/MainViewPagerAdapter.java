/*
 * Feeds the main pager three pages: offers at position 0, trips at 1 and companies at 2, each
 * created anew by its newInstance factory with two empty strings. One tab array supplies both the
 * title for each position and the page count.
 */
package my.extra4it.travelagent.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import my.extra4it.travelagent.Fragment.CompaniesFragment;
import my.extra4it.travelagent.Fragment.OfferFragment;
import my.extra4it.travelagent.Fragment.TripsFragment;

public class MainViewPagerAdapter extends FragmentStatePagerAdapter {
    private String[] mTabs;

    public MainViewPagerAdapter(FragmentManager fm, String[] arr) {
        super(fm);
        this.mTabs = arr;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null when no case matches, so a position beyond 2 returns null, while the count is
        // whatever length the tab array has.
        Fragment mFragment = null;

        switch (position) {
            case 0: {
                OfferFragment mFragmentOffer = OfferFragment.newInstance("", "");
                mFragment = mFragmentOffer;
                break;
            }
            case 1: {
                TripsFragment mFragmentTrip = TripsFragment.newInstance("", "");
                mFragment = mFragmentTrip;
                break;
            }
            case 2: {
                CompaniesFragment mFragmentComapanies = CompaniesFragment.newInstance("", "");
                mFragment = mFragmentComapanies;
                break;
            }
        }


        return mFragment;
    }

    @Override
    public int getCount() {
        return mTabs.length;
    }
}
