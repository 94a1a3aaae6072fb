/*
 * Registration screen that hosts a swipeable ViewPager of registration pages linked to a
 * TabLayout, with a zoom-out page transition. Tab titles come from a string array resource. The
 * first two tabs then get custom text views labelled for client and company.
 */
package my.extra4it.travelagent.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.TextView;

import my.extra4it.travelagent.Adapter.RegisterViewPagerAdapter;
import my.extra4it.travelagent.Decoration.ZoomOutPageTransformer;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.R;

public class RegisterActivity extends MainActivity {

    private RegisterActivity mContext;

    private ViewPager mViewPagerRegister;
    private RegisterViewPagerAdapter mPagerAdapterRegister;
    private TabLayout mTabLayoutRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Handle Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        onInitViews();
    }

    private void onInitViews() {
        mContext = this;
        // Init Viewpager, Adapter And TabLayout
        mViewPagerRegister = (ViewPager) findViewById(R.id.viewpager);
        // Create Adapter and set text
        mPagerAdapterRegister = new RegisterViewPagerAdapter(getFragmentManager(),
                getResources().getStringArray(R.array.RegisterTabs));
        mViewPagerRegister.setAdapter(mPagerAdapterRegister);
        // Zoom Transformer Anim
        mViewPagerRegister.setPageTransformer(false, new ZoomOutPageTransformer());
        mTabLayoutRegister = (TabLayout) findViewById(R.id.tabs);
        // Creates one tab per adapter page, so it must run before setupTabCustomView, which reads
        // those tabs.
        mTabLayoutRegister.setupWithViewPager(mViewPagerRegister);
        setupTabCustomView();
    }

    // Custom View For TabLayout
    private void setupTabCustomView() {
        TextView Tab1 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        Tab1.setText(getResources().getString(R.string.Client));
        // Replaces the default title of tab 0 with an inflated custom view. getTabAt(0) and
        // getTabAt(1) need the adapter to supply at least two pages.
        mTabLayoutRegister.getTabAt(0).setCustomView(Tab1);

        TextView Tab2 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        Tab2.setText(getResources().getString(R.string.Company));
        mTabLayoutRegister.getTabAt(1).setCustomView(Tab2);

    }

}
