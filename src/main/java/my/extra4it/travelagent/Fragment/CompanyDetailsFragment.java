/*
 * Builds a company page: a header photo above a tabbed ViewPager whose pages come from
 * CompanyViewPagerAdapter. onCreateView loads the photo named in shared preferences (or a grey
 * placeholder), attaches the adapter and a DepthPageTransformer, and links the TabLayout to the
 * pager. setupTabCustomView then replaces the first three tabs' views with TextViews titled
 * Offers, Trips and CompanyDetails. It must run after setupWithViewPager, which is what creates
 * the tabs from the adapter's pages.
 */
package my.extra4it.travelagent.Fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.squareup.picasso.Picasso;

import my.extra4it.travelagent.Adapter.CompanyViewPagerAdapter;
import my.extra4it.travelagent.Decoration.DepthPageTransformer;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.CompanyModel;
import my.extra4it.travelagent.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CompanyDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CompanyDetailsFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mNameAr, mNameEn, mPhoto, mImageName;
    private ViewPager mViewPager;
    private CompanyViewPagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private SliderLayout mSlider;
    private ImageView mImageViewPhoto;
    private Bitmap mBitmapProfileImage;
    private LinearLayout mLinearLayoutAddPic;
    private String mParam1, mParam2;
    private CompanyModel mCompanyModel;

    public CompanyDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CompanyDetailsFragment.
     */
    public static CompanyDetailsFragment newInstance(String param1, String param2) {
        CompanyDetailsFragment fragment = new CompanyDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_company_details, container, false);
        // Uses the logged-in account's photo key, not a value from this fragment's arguments.
        mPhoto = MainApp.mSharedPreferences.getString(Constants.UserPhotoShardPref, "");
        //Views
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mImageViewPhoto = (ImageView) UtilsNour.onFindViewByIdFragment(view, R.id.ivCompanyPhoto);
        // A null or empty name falls back to the no_photo_grey drawable. Otherwise the name is
        // appended to Full_Image_Url, and fit scales the image to the view.
        if (mPhoto != null) {
            if (mPhoto.equalsIgnoreCase("")) {
                // Show Image From Drawable
                Picasso.with(getActivity()).load(R.drawable.no_photo_grey).fit().into(mImageViewPhoto);
            } else {
                // Show Image From Url
                Picasso.with(getActivity()).load(Constants.Full_Image_Url + mPhoto).fit().into(mImageViewPhoto);
            }
        } else {
            // Show Image From Drawable
            Picasso.with(getActivity()).load(R.drawable.no_photo_grey).fit().into(mImageViewPhoto);
        }
        // getFragmentManager places the page fragments in the host activity's manager. The tab
        // titles come from the CompanyTabs string array.
        mPagerAdapter = new CompanyViewPagerAdapter(getFragmentManager(), getResources().getStringArray(R.array.CompanyTabs), true, mCompanyModel);
        mViewPager.setAdapter(mPagerAdapter);
        // The first argument true reverses the pages' drawing order while DepthPageTransformer
        // animates them.
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Creates one tab per adapter page, which setupTabCustomView relies on.
        mTabLayout.setupWithViewPager(mViewPager);
        setupTabCustomView();
        return view;
    }

    /**
     * Tab positions 0 to 2 are fixed, so the adapter must have at least three pages in this order;
     * with fewer pages getTabAt returns null and setCustomView throws.
     */
    private void setupTabCustomView() {
        // Offers Tab
        TextView view1 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab2, null);
        view1.setText(getResources().getString(R.string.Offers));
        mTabLayout.getTabAt(0).setCustomView(view1);
        // Trips Tab
        TextView view2 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab2, null);
        view2.setText(getResources().getString(R.string.Trips));
        mTabLayout.getTabAt(1).setCustomView(view2);
        // Company Details Tab
        TextView view3 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab2, null);
        view3.setText(getResources().getString(R.string.CompanyDetails));
        mTabLayout.getTabAt(2).setCustomView(view3);
    }

}
