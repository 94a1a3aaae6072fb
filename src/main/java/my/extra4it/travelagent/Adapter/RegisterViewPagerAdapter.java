/*
 * Supplies the pages of the registration ViewPager. Position 0 builds a client registration
 * fragment and position 1 a company one, and the tab titles come from the array passed in.
 * FragmentStatePagerAdapter may destroy and recreate pages, so getItem builds a new fragment on
 * each call.
 */
package my.extra4it.travelagent.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import my.extra4it.travelagent.Fragment.RegisterClientFragment;
import my.extra4it.travelagent.Fragment.RegisterCompanyFragment;

public class RegisterViewPagerAdapter extends FragmentStatePagerAdapter {

    private String mTabs [];

    public RegisterViewPagerAdapter(FragmentManager fm, String[] arr) {
        super(fm);
        mTabs=arr;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mFragment=null;
        // Only positions 0 and 1 are handled; any other position returns null.
        switch (position){
            case 0:
                RegisterClientFragment mFragmentClient= RegisterClientFragment.newInstance("","");
                mFragment=mFragmentClient;
                break;
            case 1:
                RegisterCompanyFragment mFragmentComapny= RegisterCompanyFragment.newInstance("","");
                mFragment=mFragmentComapny;
                break;
        }
        return mFragment;
    }

    @Override
    public int getCount() {
        // The page count follows the length of the title array.
        return mTabs.length;
    }
}
