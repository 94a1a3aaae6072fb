/*
 * Builds the three tabs of one company's screen: offers at position 0, trips at 1 and details at
 * 2. Each is made by its newInstance factory with two empty strings, the company flag and the same
 * CompanyModel. Tab titles and the page count both come from the array given to the constructor.
 */
package my.extra4it.travelagent.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import my.extra4it.travelagent.Fragment.ClientCompanyDetailsFragment;
import my.extra4it.travelagent.Fragment.ClientCompanyOfferFragment;
import my.extra4it.travelagent.Fragment.ClientCompanyTripsFragment;
import my.extra4it.travelagent.Model.CompanyModel;

public class CompanyViewPagerAdapter extends FragmentStatePagerAdapter {
    private final CompanyModel mCompanyModel;
    private final boolean mCompany;
    private String[] mTabs;

    public CompanyViewPagerAdapter(FragmentManager fm, String[] arr, boolean company, CompanyModel CompanyModel) {
        super(fm);
        this.mTabs = arr;
        this.mCompanyModel = CompanyModel;
        this.mCompany = company;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs[position];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls getItem only when it needs a new fragment for a page,
        // restoring any saved state afterwards, so each call builds a fresh instance; a position
        // outside 0 to 2 leaves this null.
        Fragment mFragment = null;

        switch (position) {
            case 0: {
                ClientCompanyOfferFragment mFragmentOffer = ClientCompanyOfferFragment.newInstance("", "", mCompany, mCompanyModel);
                mFragment = mFragmentOffer;
                break;
            }
            case 1: {
                ClientCompanyTripsFragment mFragmentTrip = ClientCompanyTripsFragment.newInstance("", "", mCompany, mCompanyModel);
                mFragment = mFragmentTrip;
                break;
            }
            case 2: {
                ClientCompanyDetailsFragment mFragmentDetails = ClientCompanyDetailsFragment.newInstance("", "", mCompany, mCompanyModel);

                mFragment = mFragmentDetails;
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
