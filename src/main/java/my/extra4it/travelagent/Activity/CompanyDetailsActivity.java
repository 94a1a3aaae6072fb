/*
 * Shows one company picked from a list passed in the launching intent: a header image, the company
 * name in the current language, and a three-tab pager for that company. onCreate sets up the
 * toolbar and then reads the intent before building views, because every view step reads
 * mCompanyModel. The pager is built first and the tab strip is then bound to it. Only after that
 * are the tab labels replaced with inflated custom views.
 */
package my.extra4it.travelagent.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import my.extra4it.travelagent.Adapter.CompanyViewPagerAdapter;
import my.extra4it.travelagent.Decoration.DepthPageTransformer;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.CompanyModel;
import my.extra4it.travelagent.R;

public class CompanyDetailsActivity extends MainActivity {

    private CompanyModel mCompanyModel;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CompanyViewPagerAdapter mPagerAdapter;
    private ImageView mImageViewImage;
    private TextView mTextViewTitle;
    private CompanyDetailsActivity mContext;

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_company_details );
        Toolbar toolbar = (Toolbar) findViewById ( R.id.toolbar );
        setSupportActionBar ( toolbar );
        getSupportActionBar ().setDisplayHomeAsUpEnabled ( true );
        getSupportActionBar ().setTitle ( "" );
        onGetIntentData ();
        onInitViews ();
    }

    private void onGetIntentData () {
        // Requires extras holding both keys. Bundle.getInt returns 0 for a missing "position", so
        // without it the first company in the list is shown.
        ArrayList<CompanyModel> companyModels = getIntent ().getExtras ().getParcelableArrayList ( "CompanyModels" );
        int position = getIntent ().getExtras ().getInt ( "position" );
        mCompanyModel = companyModels.get ( position );
    }

    private void onInitViews () {

        mContext = this;
        mImageViewImage = (ImageView)
                UtilsNour.onFindViewById ( mContext, R.id.ivCompanyDetailsImage );
        // A null or empty photo shows the grey placeholder drawable. Any other value is treated as
        // a path relative to Constants.Full_Image_Url: a photo of "a.jpg" loads Full_Image_Url +
        // "a.jpg". fit() scales the image to the ImageView's measured size.
        if (mCompanyModel.getPhoto () != null) {
            if (mCompanyModel.getPhoto ().equalsIgnoreCase ( "" ))
                Picasso.with ( mContext )
                        .load ( R.drawable.no_photo_grey ).fit ()
                        .into ( mImageViewImage );
            else
                Picasso.with ( mContext )
                        .load ( Constants.Full_Image_Url + mCompanyModel.getPhoto () ).fit ()
                        .into ( mImageViewImage );
        } else
            Picasso.with ( mContext )
                    .load ( R.drawable.no_photo_grey ).fit ()
                    .into ( mImageViewImage );
        mTextViewTitle = (TextView) UtilsNour.onFindViewById ( mContext, R.id.tvCompanyDetailsName );
        String local = UtilsNour.onGetCurrentLocal ( mContext );
        // onGetCurrentLocal gives "en" or "ar", so one branch always sets the title.
        if (local.equalsIgnoreCase ( "en" ) || local.equalsIgnoreCase ( "en_us" ))
            mTextViewTitle.setText ( mCompanyModel.getNameEn () );
        else if (local.equalsIgnoreCase ( "ar" ))
            mTextViewTitle.setText ( mCompanyModel.getNameAr () );

        mViewPager = (ViewPager) findViewById ( R.id.viewpager );
        // The adapter receives the tab titles from the CompanyTabs array and the selected company,
        // so the pages it builds work from the same model as the header.
        mPagerAdapter =
                new CompanyViewPagerAdapter ( getFragmentManager (),
                        getResources ().getStringArray ( R.array.CompanyTabs ),
                        false, mCompanyModel );
        mViewPager.setAdapter ( mPagerAdapter );
        // Passing true reverses the drawing order, so the page on the left is drawn on top, which
        // the depth effect relies on while swiping.
        mViewPager.setPageTransformer ( true, new DepthPageTransformer () );
        mTabLayout = (TabLayout) findViewById ( R.id.tabs );
        // setupWithViewPager creates one tab per adapter page. It must run before
        // setupTabCustomView, which fetches the tabs by index.
        mTabLayout.setupWithViewPager ( mViewPager );
        setupTabCustomView ();
    }

    //Set customView For tabLayout
    private void setupTabCustomView () {
        // Assumes at least three tabs exist; getTabAt returns null past the tab count. Each tab
        // gets a freshly inflated TextView because a view can have only one parent. The string
        // resources set here replace the labels that setupWithViewPager took from the adapter.
        TextView textView = (TextView) LayoutInflater.from ( this ).inflate ( R.layout.custom_tab2, null );
        textView.setText ( getResources ().getString ( R.string.Offers ) );
        mTabLayout.getTabAt ( 0 ).setCustomView ( textView );
        textView = (TextView) LayoutInflater.from ( this ).inflate ( R.layout.custom_tab2, null );
        textView.setText ( getResources ().getString ( R.string.Trips ) );
        mTabLayout.getTabAt ( 1 ).setCustomView ( textView );
        textView = (TextView) LayoutInflater.from ( this ).inflate ( R.layout.custom_tab2, null );
        textView.setText ( getResources ().getString ( R.string.CompanyDetails ) );
        mTabLayout.getTabAt ( 2 ).setCustomView ( textView );
    }
}
