/*
 * Builds a two-tab page inside onCreateView. A ViewPager is fed by FavViewPagerAdapter with titles
 * from the FavTabs array, pages move with a depth transition, and a TabLayout is bound to the
 * pager. setupTabCustomView runs last because the tabs exist only after setupWithViewPager has
 * created one per adapter page.
 */
package my.extra4it.travelagent.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import my.extra4it.travelagent.Adapter.FavViewPagerAdapter;
import my.extra4it.travelagent.Decoration.DepthPageTransformer;
import my.extra4it.travelagent.R;

/**
 * The favourites page of a user: tabs favourite offers and favourite trips over FavViewPagerAdapter.
 */
public class FavouriteFragment extends Fragment {

    private ViewPager mViewPager;
    private FavViewPagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;

    /**
     * The page takes no parameters; the two are those every page of HomeActivity is made with.
     */
    public static FavouriteFragment newInstance(String param1, String param2) {
        return new FavouriteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mPagerAdapter = new FavViewPagerAdapter(getFragmentManager(), getResources().getStringArray(R.array.FavTabs));
        mViewPager.setAdapter(mPagerAdapter);
        // Passing true reverses the drawing order of the pages while they move.
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        mTabLayout.setupWithViewPager(mViewPager);
        setupTabCustomView();
        return view;
    }

    private void setupTabCustomView() {
        // Entry i labels tab i, so this array must follow the adapter's page order and have no
        // more entries than it has pages, or getTabAt returns null.
        int[] mTitles = {R.string.Offers, R.string.Trips};
        for (int i = 0; i < mTitles.length; i++) {
            // Inflated with a null parent, so the layout's own root layout parameters are not
            // applied and the tab sizes the view.
            TextView mTab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab2, null);
            mTab.setText(getResources().getString(mTitles[i]));
            mTabLayout.getTabAt(i).setCustomView(mTab);
        }
    }
}
