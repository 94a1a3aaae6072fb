/*
 * Hosts one page fragment at a time in a shared container, chosen from a five-tab bottom bar, a
 * side drawer or a notification button. The string mStage records which page is shown, and back
 * handling, drawer items and tab resynchronising all read it. Login status and type are read from
 * shared preferences once, in onInitViews. The profile, favourite, notification and logout actions
 * check that status, and when logged out they show a login alert instead. The notification page
 * slides the bottom bar away, and onCheckBtmBarVisibility brings it back once another page is
 * shown. Results from started activities reload the profile or main page.
 */
package my.extra4it.travelagent.Activity;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.eightbitlab.bottomnavigationbar.BottomBarItem;
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar;

import my.extra4it.travelagent.Fragment.ClientProfileFragment;
import my.extra4it.travelagent.Fragment.CompanyDetailsFragment;
import my.extra4it.travelagent.Fragment.FavouriteFragment;
import my.extra4it.travelagent.Fragment.MainFragment;
import my.extra4it.travelagent.Fragment.NotificationFragment;
import my.extra4it.travelagent.Fragment.SearchFragment;
import my.extra4it.travelagent.Fragment.SettingFragment;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

public class HomeActivity extends MainActivity implements View.OnClickListener, DrawerLayout.DrawerListener {

    private HomeActivity mContext;

    private TextView mTextViewTitle;

    private DrawerLayout mDrawerLayoutNavBar;

    private RelativeLayout mRelativeLayoutNotification;

    private LinearLayout mLinearLayoutFragments;
    private LinearLayout mLinearLayoutNavMain;
    private LinearLayout mLinearLayoutNavProfile;
    private LinearLayout mLinearLayoutNavSearch;
    private LinearLayout mLinearLayoutNavFav;
    private LinearLayout mLinearLayoutNavLogout;

    private MaterialMenuView mImageViewSideMenu;

    private ImageView mImageViewNotification;

    /**
     * Page keys that mStage is compared against with equals. Each loader method assigns one of
     * them after replacing the fragment.
     */
    private String Main = "Main";
    private String Setting = "Setting";
    private String Favourite = "Favourite";
    private String Search = "Search";
    private String Profile = "Profile";
    private String Notification = "Notification";
    /**
     * Empty until onMainFragment runs at the end of onInitViews. An empty value matches no page
     * key.
     */
    private String mStage;

    /**
     * Both values are read only in onInitViews. A login type other than "User" or "Company" loads
     * no favourites page and is treated as a company on the profile page.
     */
    private boolean mLoginStatus;
    private String mLoginType;

    private BottomNavigationBar mBottomNavigationBar;
    private BottomBarItem mItemFav;
    private BottomBarItem mItemHome;
    private BottomBarItem mItemSetting;
    private BottomBarItem mItemSearch;
    private BottomBarItem mItemUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        onInitViews();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority, and a back press only closes it.
        if (mDrawerLayoutNavBar.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayoutNavBar.closeDrawer(GravityCompat.START);
            mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
        } else {
            // Only the main page lets the activity handle back itself. Any other page, including
            // notifications, returns to main, and the bottom bar is re-shown in case it was
            // hidden.
            if (mStage.equals(Main)) {
                super.onBackPressed();
            } else {
                onMainFragment();
                onCheckBtmBarVisibility();
                mBottomNavigationBar.selectTab(2,true);
            }
        }
    }

    private void onInitViews() {

        //Initialize the Context
        mContext = this;
        mStage = "";

        //Initialize login status from shared preferences
        mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        mLoginType = MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref, "User");

        //Initialize Drawer Layout Side Navigation Bar
        mDrawerLayoutNavBar = (DrawerLayout) UtilsNour.onFindViewById(mContext, R.id.dlNavbar);
        // Lets the drawer callbacks below keep the menu icon in step when the drawer is swiped
        // instead of tapped.
        mDrawerLayoutNavBar.addDrawerListener(this);

        //Initialize Material Icon
        mImageViewSideMenu = (MaterialMenuView) UtilsNour.onFindViewById(mContext, R.id.ivHomeSideMenu);
        mImageViewSideMenu.setOnClickListener(this);

        // Bottom Navigation Bar Initializing
        mBottomNavigationBar = (BottomNavigationBar) UtilsNour.onFindViewById(mContext, R.id.bottom_bar);

        mItemSetting = new BottomBarItem(R.drawable.btmbar_setting);
        mItemFav = new BottomBarItem(R.drawable.btmbar_fav);
        mItemHome = new BottomBarItem(R.drawable.btmbar_home);
        mItemSearch = new BottomBarItem(R.drawable.btmbar_search);
        mItemUser = new BottomBarItem(R.drawable.btmbar_user);

        // The order these tabs are added fixes positions 0 to 4 (user, search, home, favourite,
        // setting). The switch below and every selectTab index in this class rely on it.
        mBottomNavigationBar.addTab(mItemUser);
        mBottomNavigationBar.addTab(mItemSearch);
        mBottomNavigationBar.addTab(mItemHome);
        mBottomNavigationBar.addTab(mItemFav);
        mBottomNavigationBar.addTab(mItemSetting);

        mBottomNavigationBar.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                switch (position) {
                    case 0:
                        onProfileFragment();
                        break;
                    case 1:
                        onSearchFragment();
                        break;
                    case 2:
                        onMainFragment();
                        break;
                    case 3:
                        onFavouriteFragment();
                        // When the favourites page was refused, mStage still holds the previous
                        // page, so its tab is highlighted again. When the page loaded, mStage is
                        // Favourite, which onCheckPositions does not handle, so nothing changes.
                        onCheckPositions();
                        break;
                    case 4:
                        onSettingFragment();
                        break;
                    default:
                        break;
                }
            }
        });

        //Initialize notification Layout Stuff
        mRelativeLayoutNotification = (RelativeLayout) UtilsNour.onFindViewById(mContext, R.id.rlHomeNotification);
        mRelativeLayoutNotification.setOnClickListener(this);
        mImageViewNotification = (ImageView) UtilsNour.onFindViewById(mContext, R.id.ivHomeNotification);

        //Initialize fragment Layout for all the pages
        mLinearLayoutFragments = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llHomeFragments);

        //Initialize Drawer Layout Components(LinearLayout and TextView)
        mLinearLayoutNavMain = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llHomeNavMain);
        mLinearLayoutNavProfile = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llHomeNavProfile);
        mLinearLayoutNavFav = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llHomeNavFav);
        mLinearLayoutNavSearch = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llHomeNavSearch);
        mLinearLayoutNavLogout = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llHomeNavLogout);
        mTextViewTitle = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvHomeTitle);

        //Initialize On Click Listener
        mLinearLayoutNavMain.setOnClickListener(this);
        mLinearLayoutNavProfile.setOnClickListener(this);
        mLinearLayoutNavSearch.setOnClickListener(this);
        mLinearLayoutNavFav.setOnClickListener(this);
        mLinearLayoutNavLogout.setOnClickListener(this);

        //Start on the main Page
        onMainFragment();
        // Selects the home tab to match the main page just loaded.
        mBottomNavigationBar.selectTab(2,true);
    }

    /**
     * Re-highlights the tab of the page still shown after a refused navigation, passing false as
     * the second argument. Only Main, Setting and Search are handled. For example, on the search
     * page a logged-out tap on favourites calls selectTab(1,false), while Profile, Favourite and
     * Notification leave the bar as it is.
     */
    private void onCheckPositions() {
        if (mStage.equals(Main)) {
            mBottomNavigationBar.selectTab(2,false);
        } else if (mStage.equals(Setting)) {
            mBottomNavigationBar.selectTab(4,false);
        } else if (mStage.equals(Search)){
            mBottomNavigationBar.selectTab(1,false);
        }
    }

    /**
     * Settings needs no login, so it always replaces the page.
     */
    private void onSettingFragment() {
        getFragmentManager().beginTransaction().replace(R.id.llHomeFragments, SettingFragment.newInstance("", "")).commit();
        mStage = Setting;
        mTextViewTitle.setText(getResources().getString(R.string.Settings));
        YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(mLinearLayoutFragments);
    }

    private void onFavouriteFragment() {
        if (mLoginStatus) {
            // The type check ignores case.
            if (mLoginType.equalsIgnoreCase("User")) {
                // Only the "User" type gets the favourites page.
                getFragmentManager().beginTransaction().replace(R.id.llHomeFragments, FavouriteFragment.newInstance("", "")).commit();
                mStage = Favourite;
                mTextViewTitle.setText(getResources().getString(R.string.Favourite));
                YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(mLinearLayoutFragments);
            } else if (mLoginType.equalsIgnoreCase("Company")) {
                // A company sees a message and the bar returns to the current page's tab. Any
                // other type gets neither, only the drawer handling below.
                UtilsNour.onSnackbar(mContext, getResources().getString(R.string.NoCompanyFavMsg));
                onCheckPositions();
            }
            // Runs for every logged-in type, so a drawer opened from the menu closes whether or
            // not the page changed.
            if (mDrawerLayoutNavBar.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayoutNavBar.closeDrawer(GravityCompat.START);
                mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
            }
        } else {
            // Nothing is replaced when logged out, so mStage keeps the current page for
            // onCheckPositions.
            Constants.onLoginAlert(mContext);
            onCheckPositions();
        }
    }

    private void onMainFragment() {
        // Main needs no login. onBackPressed, the drawer item, onActivityResult and the initial
        // setup all route back here.
        getFragmentManager().beginTransaction().replace(R.id.llHomeFragments, MainFragment.newInstance("", "")).commit();
        mStage = Main;
        mTextViewTitle.setText(getResources().getString(R.string.MainPage));
        YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(mLinearLayoutFragments);
    }

    private void onSearchFragment() {
        getFragmentManager().beginTransaction().replace(R.id.llHomeFragments, SearchFragment.newInstance("", "")).commit();
        mStage = Search;
        mTextViewTitle.setText(getResources().getString(R.string.Search));
        YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(mLinearLayoutFragments);
    }

    /**
     * Users get their profile page; any other login type gets the company page, titled with the
     * stored name in the current language. The drawer is closed after either page is loaded.
     */
    private void onProfileFragment() {
        if (mLoginStatus) {
            if (mLoginType.equalsIgnoreCase("User")) {
                getFragmentManager().beginTransaction().replace(R.id.llHomeFragments, ClientProfileFragment.newInstance("", "")).commit();
                mTextViewTitle.setText(getResources().getString(R.string.Profile));
            } else {
                String local = UtilsNour.onGetCurrentLocal(mContext);
                String mNameEn = MainApp.mSharedPreferences.getString(Constants.UserNameEnShardPref, "");
                String mNameAr = MainApp.mSharedPreferences.getString(Constants.UserNameArShardPref, "");
                // "en" and "en_us" pick the English name and "ar" picks the Arabic one. Any other
                // locale leaves the previous title in place.
                if (local.equalsIgnoreCase("en") || local.equalsIgnoreCase("en_us")) {
                    mTextViewTitle.setText(mNameEn);
                } else if (local.equalsIgnoreCase("ar")) {
                    mTextViewTitle.setText(mNameAr);
                }
                getFragmentManager().beginTransaction().replace(R.id.llHomeFragments, CompanyDetailsFragment.newInstance("", "")).commit();
            }
            // The drawer is closed here only on the logged-in path. A logged-out drawer tap
            // therefore leaves the drawer open behind the login alert.
            if (mDrawerLayoutNavBar.isDrawerOpen(GravityCompat.START)) {
                mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
                mDrawerLayoutNavBar.closeDrawer(GravityCompat.START);
            }
            // Set for both the user and company pages, so the drawer item treats either one as
            // already shown.
            mStage = Profile;
            YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(mLinearLayoutFragments);
        } else {
            Constants.onLoginAlert(mContext);
            onCheckPositions();
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch handles one clickable view. Every click then falls through to the bottom bar
        // check after the switch.
        switch (view.getId()) {
            case R.id.ivHomeSideMenu:
                if (mDrawerLayoutNavBar.isDrawerOpen(GravityCompat.START)) {
                    mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
                    mDrawerLayoutNavBar.closeDrawer(GravityCompat.START);
                } else {
                    mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.ARROW);
                    mDrawerLayoutNavBar.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.rlHomeNotification:
                onNotificationFragment();
                break;
            case R.id.llHomeNavMain:
                // Reloading is skipped when main is already shown, which avoids replacing the
                // fragment and replaying its animation. The drawer closes in either case.
                if (!mStage.equals(Main)) {
                    mBottomNavigationBar.selectTab(2,true);
                    onMainFragment();
                }
                mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
                mDrawerLayoutNavBar.closeDrawer(GravityCompat.START);
                break;
            case R.id.llHomeNavProfile:
                // Profile and favourites only close the drawer when already shown. Otherwise their
                // loader methods close it, but only when logged in.
                if (mStage.equals(Profile)) {
                    mDrawerLayoutNavBar.closeDrawer(GravityCompat.START);
                    mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
                } else {
                    mBottomNavigationBar.selectTab(0,true);
                    onProfileFragment();
                }
                break;
            case R.id.llHomeNavSearch:
                // Same pattern as main: reload only when the page differs, then always close the
                // drawer.
                if (!mStage.equals(Search))
                {
                    mBottomNavigationBar.selectTab(1,true);
                    onSearchFragment();
                }
                mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
                mDrawerLayoutNavBar.closeDrawer(GravityCompat.START);
                break;
            case R.id.llHomeNavFav:
                if (mStage.equals(Favourite)) {
                    mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
                    mDrawerLayoutNavBar.closeDrawer(GravityCompat.START);
                } else {
                    mBottomNavigationBar.selectTab(3,true);
                    onFavouriteFragment();
                }
                break;
            // Logout leaves mStage unchanged. The post-switch check then runs as for any other
            // click.
            case R.id.llHomeNavLogout:
                onLogout();
                break;

        }
        // Runs after every click, so leaving the notification page through the drawer makes the
        // hidden bottom bar slide back in.
        onCheckBtmBarVisibility();
    }

    private void onCheckBtmBarVisibility() {
        // The bar is shown only when it is hidden and the page is not notifications. Only
        // onNotificationFragment hides it.
        if (!mStage.equals(Notification)) {
            if (mBottomNavigationBar.getVisibility() == View.GONE) {
                mBottomNavigationBar.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInUp).duration(1000).playOn(mBottomNavigationBar);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A profile update or the profile request code reloads the profile page. A details request
        // returns to the main page and home tab. Any other code does nothing.
        if (requestCode == Constants.UpdateProfileRequestId) {
            onProfileFragment();
        } else if(requestCode == Constants.DetailsRequestId) {
            onMainFragment();
            mBottomNavigationBar.selectTab(2,true);
        } else if (requestCode == Constants.ProfileRequestCode) {
            onProfileFragment();
        }
    }

    private void onNotificationFragment() {
        // A repeat tap while notifications are shown is ignored, so the bar is not slid out twice.
        if (mLoginStatus) {
            if (!mStage.equals(Notification)) {
                YoYo.with(Techniques.SlideOutDown).duration(500).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The bar is set to GONE only after the 500 ms slide-out ends, so it stays
                        // in the layout while it animates away.
                        mBottomNavigationBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(mBottomNavigationBar);
                getFragmentManager().beginTransaction().replace(R.id.llHomeFragments, NotificationFragment.newInstance("", "")).commit();
                mStage = Notification;
                mTextViewTitle.setText(getResources().getString(R.string.Notification));
                YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(mLinearLayoutFragments);
            }
        } else {
            Constants.onLoginAlert(mContext);
        }
    }

    /**
     * Asks for confirmation before logging out, and a logged-out user gets the login alert
     * instead.
     */
    private void onLogout() {
        if (mLoginStatus) {
            AlertDialog.Builder mAlertDialog = UtilsNour.onAlert(mContext, getResources().getString(R.string.LogoutMsg));
            mAlertDialog.setPositiveButton(getResources().getString(R.string.Logout), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // commit writes the flag synchronously, so the login status is already false
                    // when the start screen opens. finish then removes this screen from the back
                    // stack.
                    MainApp.mSharedPreferences.edit().putBoolean(Constants.LoginStatusShardPref, false).commit();
                    Intent mIntentStart = new Intent(mContext, StartActivity.class);
                    startActivity(mIntentStart);
                    finish();
                }
            });
            mAlertDialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancelling only closes the dialog, and the login status and page stay as
                    // they were.
                    dialogInterface.dismiss();
                }
            });
            mAlertDialog.show();
        } else {
            Constants.onLoginAlert(mContext);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    /**
     * Keeps the menu icon as an arrow while the drawer is open, including when it was opened by a
     * swipe.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.ARROW);
    }

    /**
     * Returns the icon to the burger shape however the drawer was closed.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        mImageViewSideMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
