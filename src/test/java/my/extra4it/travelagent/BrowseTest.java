/*
 * Robolectric tests that post companies, trips, offers and favourites to the test server, then
 * build the app's activities and check what their lists, detail screens, hearts, search and
 * navigation show. Each test seeds data first, then builds HomeActivity, so the screens load what
 * is already stored. The helpers below drive the main looper, find a fragment by walking its
 * view's parents up to a host, and lay out RecyclerViews by hand so their rows exist. The sun and
 * moon ids are set only by seed, so a test that reads them must call seed first. Tests that stop
 * the server do so after their screens have loaded.
 */
package my.extra4it.travelagent;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable.IconState;
import com.balysv.materialmenu.MaterialMenuView;
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import my.extra4it.travelagent.Activity.CompanyDetailsActivity;
import my.extra4it.travelagent.Activity.HomeActivity;
import my.extra4it.travelagent.Activity.OfferActivity;
import my.extra4it.travelagent.Activity.SearchResultActivity;
import my.extra4it.travelagent.Activity.TripOfferDetailsActivity;
import my.extra4it.travelagent.Fragment.ClientCompanyDetailsFragment;
import my.extra4it.travelagent.Fragment.ClientCompanyOfferFragment;
import my.extra4it.travelagent.Fragment.ClientCompanyTripsFragment;
import my.extra4it.travelagent.Fragment.ClientProfileFragment;
import my.extra4it.travelagent.Fragment.CompaniesFragment;
import my.extra4it.travelagent.Fragment.FavOffersFragment;
import my.extra4it.travelagent.Fragment.FavTripsFragment;
import my.extra4it.travelagent.Fragment.FavouriteFragment;
import my.extra4it.travelagent.Fragment.MainFragment;
import my.extra4it.travelagent.Fragment.OfferFragment;
import my.extra4it.travelagent.Fragment.SearchFragment;
import my.extra4it.travelagent.Fragment.SettingFragment;
import my.extra4it.travelagent.Fragment.TripsFragment;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.UtilsNour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing: main page lists, details, favourites, company page, search, favourites page, navigation. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest extends AppTestBase {

    /**
     * Ids that register returns for the two companies. JUnit makes a fresh instance for each test
     * method, so they are zero until that test calls seed.
     */
    private int sun, moon;

    /** Two companies; Sun's trip 1 "Petra Walk" with offer 1, Moon's trip 2 "Wadi Rum". */
    private void seed() throws Exception {
        // The returned id is later sent as company_id and user_id, so it must be the id the server
        // stores.
        sun = register("company", "Sun Tours", "شمس", "sun@x.com");
        moon = register("company", "Moon Trips", "قمر", "moon@x.com");
        // The offer below points at trip_id 1, which this trip is described as being, so it has to
        // stay the first trip added.
        addTrip(sun, "Petra Walk", "البتراء", "150", "Tourism", "go", "2030-05-09");
        addTrip(moon, "Wadi Rum", "وادي رم", "80", "study", "go_back", "2030-05-20");
        // The offer price is below the trip's price, so offer rows and details can show both a new
        // and an old price.
        post("add_offer", "company_id", "" + sun, "trip_id", "1", "price", "99", "date", "2030-05-01");
    }

    // The three tabs list the server's offers, trips and companies; a pull reloads.
    @Test
    public void mainPageTabsListOffersTripsAndCompaniesAndPullRefreshes() throws Exception {
        // Seeding happens before home() so the first load already has rows; data added later shows
        // only after a reload.
        seed();
        HomeActivity home = home();
        MainFragment main = (MainFragment) page(home);
        // Row 0 is the single offer; row() waits until the adapter has it and lays the list out.
        View offer = row(child(main, OfferFragment.class), R.id.rvOffers, 0);
        assertEquals("Petra Walk", text(offer, R.id.tvOfferItemText));
        // Prices show with one decimal and a currency suffix: the posted "99" reads as "99.0 USD".
        assertEquals("99.0 USD", text(offer, R.id.tvOfferItemAfter));
        assertEquals("150.0 USD", text(offer, R.id.tvOfferItemBefore));
        assertEquals("Available to 2030-05-01", text(offer, R.id.tvOfferItemDate));
        TripsFragment trips = child(main, TripsFragment.class);
        // Row 1 is moon's trip because it was added second; row 0 is sun's trip.
        View trip = row(trips, R.id.rvTrips, 1);
        assertEquals("Wadi Rum", text(trip, R.id.tvTripItemText));
        assertEquals("80.0 USD", text(trip, R.id.tvTripItemPrice));
        assertEquals("2030-05-20", text(trip, R.id.tvTripItemDate));

        // Added after the trips list loaded, so it is not shown until the pull reloads the list.
        addTrip(moon, "Dead Sea", "البحر الميت", "60", "therapeutic", "go", "2030-06-01");
        pull(trips);
        // Index 2 means the reload appended it after the two seeded trips.
        assertEquals("Dead Sea", text(row(trips, R.id.rvTrips, 2), R.id.tvTripItemText));
        // Page 2 of the ViewPager is the companies tab; moon is row 1 since it registered second.
        swipe(main.getView(), 2);
        assertEquals("Moon Trips", text(row(child(main, CompaniesFragment.class), R.id.rvCompanies, 1), R.id.tvCompanyItemText));
    }

    // Empty lists say so; with the server stopped a reload shows the error text.
    @Test
    public void emptyListsShowTheirMessagesAndAStoppedServerShowsTheError() {
        HomeActivity home = home();
        MainFragment main = (MainFragment) page(home);
        // A ViewPager keeps one page on each side by default, so from page 1 all three pages have
        // views to check.
        swipe(main.getView(), 1);
        Fragment[] pages = {child(main, OfferFragment.class), child(main, TripsFragment.class), child(main, CompaniesFragment.class)};
        int[] empty = {R.string.NoOffers, R.string.NoTravels, R.string.NoCompanies};
        // Offers and trips share one empty-message id, while companies use their own.
        int[] texts = {R.id.tvNoProducts, R.id.tvNoProducts, R.id.tvNoCompanies};
        for (int i = 0; i < 3; i++) {
            TextView message = pages[i].getView().findViewById(texts[i]);
            String expected = home.getString(empty[i]);
            waitFor(() -> message.getVisibility() == View.VISIBLE && message.getText().toString().equals(expected));
        }
        // Stopping only after the empty messages showed means the reloads below are the requests
        // that fail.
        server.stop();
        for (int i = 0; i < 3; i++) {
            TextView message = pages[i].getView().findViewById(texts[i]);
            pull(pages[i]);
            waitFor(() -> message.getText().toString().equals(home.getString(R.string.ErrorMsg)));
        }
    }

    // "show" opens the trip's and the offer's details by locale; Book now opens the website.
    @Test
    public void showOpensTripAndOfferDetailsAndBookNowOpensTheWebsite() throws Exception {
        seed();
        HomeActivity home = home();
        MainFragment main = (MainFragment) page(home);
        // Clicks "show" on sun's trip, whose details start in a new activity that nextStarted
        // returns.
        row(child(main, TripsFragment.class), R.id.rvTrips, 0).findViewById(R.id.tvTripItemShow).performClick();
        TripOfferDetailsActivity trip = details(nextStarted(home));
        assertEquals("Petra Walk", text(trip, R.id.tvDetailsText));
        assertEquals("Petra Walk details", text(trip, R.id.tvDetailsDetails));
        assertEquals("150.0 USD", text(trip, R.id.tvDetailsAfter));
        assertEquals("2030-05-09", text(trip, R.id.tvDetailsDate));
        // A plain trip has no old price, so that view is hidden rather than left empty.
        assertEquals(View.GONE, trip.findViewById(R.id.tvDetailsBefore).getVisibility());
        trip.findViewById(R.id.bDetailsBookNow).performClick();
        Intent web = nextStarted(trip);
        // Action and data are compared as one string so a failure shows both parts at once.
        assertEquals(Intent.ACTION_VIEW + " http://www.SunTours.example", web.getAction() + " " + web.getDataString());

        row(child(main, OfferFragment.class), R.id.rvOffers, 0).findViewById(R.id.tvOfferItemShow).performClick();
        // The intent is taken before the locale switch so the offer's screen is built only after
        // it.
        Intent offerIntent = nextStarted(home);
        // With the locale set to Arabic, the details screen built next shows the Arabic name and
        // details fields.
        UtilsNour.onSetLocal(home, "ar");
        TripOfferDetailsActivity offer = details(offerIntent);
        assertEquals("البتراء", text(offer, R.id.tvDetailsText));
        assertEquals("البتراء تفاصيل", text(offer, R.id.tvDetailsDetails));
        assertEquals("99.0 USD", text(offer, R.id.tvDetailsAfter));
        TextView before = offer.findViewById(R.id.tvDetailsBefore);
        assertEquals("150.0 USD", before.getText().toString());
        // The old price must be drawn crossed out, which the paint flag shows.
        assertTrue((before.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Only the end is checked because the date text carries a prefix that depends on the
        // locale.
        assertTrue(text(offer, R.id.tvDetailsDate).endsWith("2030-05-01"));
    }

    // A user favourites a trip on its row and drops it on details; an offer the other way round.
    @Test
    public void userTogglesFavouritesFromRowsAndDetailsAndTheServerFollows() throws Exception {
        seed();
        // A user account, as opposed to a company, is what gets hearts on rows and details.
        int lina = register("user", "Lina", "لينا", "lina@x.com");
        // Login comes before home() because the screens read the login state when they are built.
        loginAs("lina@x.com");
        HomeActivity home = home();
        MainFragment main = (MainFragment) page(home);
        View trip = row(child(main, TripsFragment.class), R.id.rvTrips, 0);
        ImageView heart = trip.findViewById(R.id.ivTripItemFav);
        assertEquals(View.VISIBLE, heart.getVisibility());
        assertFalse(heart.isSelected());
        heart.performClick();
        // The heart first asks for confirmation; the positive button must read AddToFav when the
        // item is not yet a favourite.
        confirm(R.string.AddToFav);
        waitFor(heart::isSelected);
        // The server count proves the click posted the favourite, not just redrew the heart.
        assertEquals(1, favourites("favorite_trips", lina));
        trip.findViewById(R.id.tvTripItemShow).performClick();
        TripOfferDetailsActivity details = details(nextStarted(home));
        ImageView detailsHeart = details.findViewById(R.id.ivDetailsFav);
        // The details screen starts with the heart selected, matching the favourite just added on
        // the row.
        assertTrue(detailsHeart.isSelected());
        detailsHeart.performClick();
        confirm(R.string.RemoveFromFav);
        waitFor(() -> !detailsHeart.isSelected());
        assertEquals(0, favourites("favorite_trips", lina));

        row(child(main, OfferFragment.class), R.id.rvOffers, 0).findViewById(R.id.tvOfferItemShow).performClick();
        Intent offerIntent = nextStarted(home);
        details = details(offerIntent);
        ImageView offerHeart = details.findViewById(R.id.ivDetailsFav);
        offerHeart.performClick();
        confirm(R.string.AddToFav);
        waitFor(offerHeart::isSelected);
        assertEquals(1, favourites("favorite_offers", lina));
        // Coming back from details reloads the main page, whose row now shows the favourite.
        shadowOf(home).receiveResult(offerIntent, Activity.RESULT_CANCELED, null);
        idle();
        // The page is looked up again because the reload may have replaced the fragment that held
        // the old rows.
        ImageView rowHeart = row(child(page(home), OfferFragment.class), R.id.rvOffers, 0).findViewById(R.id.ivOfferItemFav);
        assertTrue(rowHeart.isSelected());
        rowHeart.performClick();
        confirm(R.string.RemoveFromFav);
        waitFor(() -> !rowHeart.isSelected());
        assertEquals(0, favourites("favorite_offers", lina));

        // A failed request leaves the heart as it was; the list's page shows the error text.
        server.stop();
        // The heart is unselected now, so this asks to add the offer again while the server is
        // down.
        rowHeart.performClick();
        confirm(R.string.AddToFav);
        View offers = child(page(home), OfferFragment.class).getView();
        waitFor(() -> text(offers, R.id.tvNoProducts).equals(home.getString(R.string.ErrorMsg)));
        // The heart stays unselected because the add request failed.
        assertFalse(rowHeart.isSelected());
    }

    // Neither a guest nor a company gets a heart, on rows or on details.
    @Test
    public void guestsAndCompaniesSeeNoFavouriteHeart() throws Exception {
        seed();
        // Pass 0 runs as a guest and pass 1 as the moon company; each pass builds a fresh home
        // screen.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                loginAs("moon@x.com");
            }
            HomeActivity home = home();
            MainFragment main = (MainFragment) page(home);
            View trip = row(child(main, TripsFragment.class), R.id.rvTrips, 0);
            assertEquals(View.GONE, trip.findViewById(R.id.ivTripItemFav).getVisibility());
            assertEquals(View.GONE, row(child(main, OfferFragment.class), R.id.rvOffers, 0).findViewById(R.id.ivOfferItemFav).getVisibility());
            trip.findViewById(R.id.tvTripItemShow).performClick();
            // The heart is hidden on the details screen too, not only on the rows.
            assertEquals(View.GONE, details(nextStarted(home)).findViewById(R.id.ivDetailsFav).getVisibility());
        }
    }

    // Browse on a company row opens its page with only its offers and trips, and its details.
    @Test
    public void browseOpensTheCompanyPageWithOnlyItsOffersTripsAndDetails() throws Exception {
        seed();
        // A second offer, on moon's trip 2, lets the company page prove it lists moon's offer and
        // not sun's.
        post("add_offer", "company_id", "" + moon, "trip_id", "2", "price", "70", "date", "2030-05-15");
        // The photo is posted as a Base64 PNG that the companies row later loads as the logo.
        post("update_profile/" + moon, "photo", redPng());
        HomeActivity home = home();
        MainFragment main = (MainFragment) page(home);
        swipe(main.getView(), 2);
        View company = row(child(main, CompaniesFragment.class), R.id.rvCompanies, 1);
        // The logo is asked at Full_Image_Url + the stored photo name: the stand-in's red picture arrives.
        ImageView logo = company.findViewById(R.id.ivCompanyItemLogo);
        // Loading the image is asynchronous, so the wait repeats until the view holds a decoded
        // bitmap.
        waitFor(() -> tick() && logo.getDrawable() instanceof BitmapDrawable);
        // Pixel (1, 1) lies inside the 4 by 4 red image, so it must be red if the posted photo
        // arrived.
        assertEquals(Color.RED, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(1, 1));
        company.findViewById(R.id.bCompanyItemBrowse).performClick();
        Intent intent = nextStarted(home);
        assertEquals(CompanyDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The company page is built from the exact intent Browse started, so it sees the company
        // that row passed.
        CompanyDetailsActivity page = Robolectric.buildActivity(CompanyDetailsActivity.class, intent).setup().get();
        assertEquals("Moon Trips", text(page, R.id.tvCompanyDetailsName));
        Fragment offers = child(page, ClientCompanyOfferFragment.class);
        assertEquals("70.0 USD", text(row(offers, R.id.rvOffers, 0), R.id.tvOfferItemAfter));
        // A count of 1 shows sun's offer on trip 1 is left out.
        assertEquals(1, count(offers, R.id.rvOffers));
        Fragment trips = child(page, ClientCompanyTripsFragment.class);
        assertEquals("Wadi Rum", text(row(trips, R.id.rvTrips, 0), R.id.tvTripItemText));
        assertEquals(1, count(trips, R.id.rvTrips));
        // Page 2 of the company page holds the contact details fragment.
        swipe(page.getWindow().getDecorView(), 2);
        View contact = child(page, ClientCompanyDetailsFragment.class).getView();
        assertEquals("moon@x.com", text(contact, R.id.tvClientCompanyDetailsEmail));
        assertEquals("0790000000", text(contact, R.id.tvClientCompanyDetailsPhone));
        assertEquals("www.MoonTrips.example", text(contact, R.id.tvClientCompanyDetailsWebsite));
        assertEquals("Amman", text(contact, R.id.tvClientCompanyDetailsLocation));
    }

    // Answers that come after the user has left a screen are dropped, whether they
    // bring empty lists or errors.
    @Test
    public void answersThatComeAfterTheUserLeftAScreenAreDropped() throws Exception {
        // Only one company is registered, so its row is index 0 and the other lists load empty.
        register("company", "Moon Trips", "قمر", "moon@x.com");
        HomeActivity first = home();
        MainFragment main = (MainFragment) page(first);
        swipe(main.getView(), 2);
        row(child(main, CompaniesFragment.class), R.id.rvCompanies, 0).findViewById(R.id.bCompanyItemBrowse).performClick();
        // The Browse intent is kept so each pass can rebuild the company page from it.
        Intent browse = nextStarted(first);
        // Pass 0 has the server running and empty answers; pass 1 stops it so the answers are
        // errors.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                server.stop();
            }
            answerAfter(() -> {
                ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
                // Bottom tab 1 is search, whose button sends a request.
                bar(home.get()).getChildAt(1).performClick();
                idle();
                page(home.get()).getView().findViewById(R.id.bSearch).performClick();
                // Home is torn down right after its requests go out, so their answers arrive after
                // it is destroyed.
                home.pause().stop().destroy();
                // The company page is likewise created and destroyed at once, leaving its requests
                // to answer afterwards.
                Robolectric.buildActivity(CompanyDetailsActivity.class, browse).setup().pause().stop().destroy();
            });
        }
    }

    // A phone in a language the app has no texts for shows the English names.
    @Test
    @Config(qualifiers = "fr")
    public void aPhoneInAnotherLanguageShowsTheEnglishNames() throws Exception {
        seed();
        // Logging in as sun gives the offer screen a company whose trips fill its spinner.
        loginAs("sun@x.com");
        MainFragment main = (MainFragment) page(home());
        swipe(main.getView(), 2);
        assertEquals("Moon Trips", text(row(child(main, CompaniesFragment.class), R.id.rvCompanies, 1), R.id.tvCompanyItemText));
        // The offer screen's trip spinner fills only after its request returns, hence the wait.
        Spinner trips = Robolectric.buildActivity(OfferActivity.class).setup().get().findViewById(R.id.spOfferTrips);
        waitFor(() -> trips.getAdapter() != null);
        // The first spinner item is sun's trip under its English name, not the Arabic one.
        assertEquals("Petra Walk", trips.getAdapter().getItem(0));
    }

    // The search page filters by section, way, company and dates; no match gives a toast.
    @Test
    public void searchShowsOnlyMatchingTripsAndNoMatchGivesAToast() throws Exception {
        seed();
        // Each extra trip fails one filter: this one is return, the next is outside the dates, the
        // next is study, and the last belongs to moon.
        addTrip(sun, "Aqaba Dive", "العقبة", "120", "Tourism", "go_back", "2030-05-10");
        addTrip(sun, "Jerash Day", "جرش", "40", "Tourism", "go", "2030-08-01");
        addTrip(sun, "Ajloun Study", "عجلون", "30", "study", "go", "2030-05-11");
        addTrip(moon, "Moon Petra", "قمر البتراء", "140", "Tourism", "go", "2030-05-09");
        HomeActivity home = home();
        bar(home).getChildAt(1).performClick();
        idle();
        SearchFragment search = (SearchFragment) page(home);
        View view = search.getView();
        Spinner companies = view.findViewById(R.id.spSearchCompany);
        waitFor(() -> companies.getAdapter() != null);
        // The first spinner entry means any company; companies follow in registration order.
        String[] names = {"All companies", "Sun Tours", "Moon Trips"};
        assertEquals(3, companies.getAdapter().getCount());
        for (int i = 0; i < 3; i++) assertEquals(names[i], companies.getAdapter().getItem(i));
        // Index 1 selects sun, so moon's trip with the same section and way is left out.
        companies.setSelection(1);
        view.findViewById(R.id.rbSearchTourism).performClick();
        view.findViewById(R.id.rbSearchOneWay).performClick();
        // The picker's month is zero-based: month 4 shows as 5 in the From field.
        pickDate(home, view.findViewById(R.id.ibSearchCalenderFrom), 2030, 4, 1);
        pickDate(home, view.findViewById(R.id.ibSearchCalenderTo), 2030, 5, 30);
        assertEquals("2030/5/1", text(view, R.id.etSearchDateFrom));
        assertEquals("2030/6/30", text(view, R.id.etSearchDateTo));
        view.findViewById(R.id.bSearch).performClick();
        // A one-slot array lets the lambda store the intent, since lambdas can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(home)) != null);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, started[0]).setup().get();
        RecyclerView list = results.findViewById(R.id.rvSearchResults);
        View found = row(list, 0);
        // Exactly one trip matches: sun's first trip, the only one that passes every filter.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Petra Walk", text(found, R.id.tvSearchItemText));
        assertEquals("150.0 USD", text(found, R.id.tvSearchItemPrice));
        found.findViewById(R.id.bSearchItemShowDetails).performClick();
        assertEquals("Petra Walk", text(details(nextStarted(results)), R.id.tvDetailsText));

        // No seeded trip has the therapeutic section, so this search matches nothing.
        view.findViewById(R.id.rbSearchTherapeutic).performClick();
        view.findViewById(R.id.bSearch).performClick();
        waitFor(() -> home.getString(R.string.NoSearchResult).equals(ShadowToast.getTextOfLatestToast()));
        // nextStarted gives null here, so no results screen was started.
        assertEquals(null, nextStarted(home));
    }

    // A user's favourites page lists both kinds, removing one reloads; a company is refused.
    @Test
    public void favouritesPageListsAUsersFavouritesAndCompaniesAreRefused() throws Exception {
        seed();
        int lina = register("user", "Lina", "لينا", "lina@x.com");
        // Favourites are posted directly so the page has one of each kind before it loads.
        post("favorite_trip", "user_id", "" + lina, "trip_id", "2");
        post("favorite_offer", "user_id", "" + lina, "offer_id", "1");
        loginAs("lina@x.com");
        HomeActivity home = home();
        // Bottom tab 3 is the favourites page.
        bar(home).getChildAt(3).performClick();
        idle();
        FavouriteFragment favourites = (FavouriteFragment) page(home);
        assertEquals("Petra Walk", text(row(child(favourites, FavOffersFragment.class), R.id.rvOffers, 0), R.id.tvOfferItemText));
        FavTripsFragment trips = child(favourites, FavTripsFragment.class);
        View trip = row(trips, R.id.rvTrips, 0);
        assertEquals("Wadi Rum", text(trip, R.id.tvTripItemText));
        trip.findViewById(R.id.ivTripItemFav).performClick();
        confirm(R.string.RemoveFromFav);
        // After its only trip is removed the list reloads empty and shows the no-trips text.
        waitFor(() -> count(trips, R.id.rvTrips) == 0 && text(trips.getView(), R.id.tvNoProducts).equals(home.getString(R.string.NoTravels)));
        assertEquals(0, favourites("favorite_trips", lina));

        // Clearing the login flag ends the user's session so the next login takes effect.
        MainApp.mSharedPreferences.edit().putBoolean(Constants.LoginStatusShardPref, false).commit(); // as Logout does
        loginAs("sun@x.com");
        HomeActivity company = home();
        bar(company).getChildAt(3).performClick();
        // A company pressing the favourites tab gets a snackbar message instead of the page.
        waitFor(() -> company.getString(R.string.NoCompanyFavMsg).equals(snackbarText(company)));
        assertTrue(page(company) instanceof MainFragment);
        // The bottom bar stays on tab 2, the main page, after the refusal.
        assertEquals(2, bar(company).getSelectedPosition());
    }

    // The side menu opens and closes the drawer, its entries and the bottom tabs switch pages, Back returns.
    @Test
    public void drawerAndBottomBarSwitchPagesAndBackReturnsToMain() throws Exception {
        register("user", "Lina", "لينا", "lina@x.com");
        loginAs("lina@x.com");
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.dlNavbar);
        MaterialMenuView menu = home.findViewById(R.id.ivHomeSideMenu);
        // Each round opens the drawer with the icon and closes it with an entry, or with the icon (4th).
        int[] entries = {R.id.llHomeNavProfile, R.id.llHomeNavSearch, R.id.llHomeNavFav, R.id.ivHomeSideMenu, R.id.llHomeNavMain};
        Class<?>[] pages = {ClientProfileFragment.class, SearchFragment.class, FavouriteFragment.class, FavouriteFragment.class, MainFragment.class};
        // Bottom bar positions matching each round's page: 0 profile, 1 search, 2 main, 3
        // favourites.
        int[] tabs = {0, 1, 3, 3, 2};
        for (int i = 0; i < entries.length; i++) {
            menu.performClick();
            // Drawer and menu-icon animations move forward only while frames are drawn, so the
            // checks follow frames().
            frames(home);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(IconState.ARROW, menu.getIconState());
            home.findViewById(entries[i]).performClick();
            frames(home);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(IconState.BURGER, menu.getIconState());
            // In round 4 the icon closes the drawer with no entry chosen, so the favourites page
            // from round 3 stays.
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page(home)));
            assertEquals(tabs[i], bar(home).getSelectedPosition());
        }

        // Pages by bottom bar position, used to check each tab click below.
        Class<?>[] tabPages = {ClientProfileFragment.class, SearchFragment.class, MainFragment.class, FavouriteFragment.class, SettingFragment.class};
        // The order visits every tab and ends on settings, so Back has a page other than main to
        // leave.
        for (int i : new int[]{4, 0, 3, 1, 2, 4}) {
            bar(home).getChildAt(i).performClick();
            idle();
            assertTrue(tabPages[i].getSimpleName(), tabPages[i].isInstance(page(home)));
            assertEquals(i, bar(home).getSelectedPosition());
        }
        // The first Back from a page other than main returns to main and tab 2 without finishing.
        home.onBackPressed();
        idle();
        assertTrue(page(home) instanceof MainFragment);
        assertEquals(2, bar(home).getSelectedPosition());
        assertFalse(home.isFinishing());
        // Back on the main page finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static void idle() {
        // Runs every task queued on the main looper, such as posted UI work and delivered answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the ViewPager inside root to the given page and lets its fragments settle.
     */
    private static void swipe(View root, int page) {
        ((ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(page);
        idle();
    }

    /** Lets animations run by drawing the screen frame after frame, as a device does. */
    private static void frames(Activity activity) {
        // The decor view must already be laid out: createBitmap throws for a zero width or height.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 steps of 20 ms give about 800 ms of looper time, with a draw after each step to
        // advance draw-driven animations.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /**
     * setup() runs create, start, resume and makes the activity visible; idling then runs the work
     * it posted.
     */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * The page is whichever fragment currently sits in the home screen's fragment container.
     */
    private static Fragment page(HomeActivity home) {
        return home.getFragmentManager().findFragmentById(R.id.llHomeFragments);
    }

    private static BottomNavigationBar bar(HomeActivity home) {
        return home.findViewById(R.id.bottom_bar);
    }

    /** The fragment of that type shown inside a page (a fragment) or an activity. */
    private static <T extends Fragment> T child(Object host, Class<T> type) {
        // A fragment host is searched within its own view and an activity within its whole window.
        Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
        View root = host instanceof Fragment ? ((Fragment) host).getView() : activity.getWindow().getDecorView();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Walks up the parents of each fragment's view, only for fragments of the wanted type
            // that have a view, until it meets the host root.
            for (ViewParent p = f.getView() == null ? null : f.getView().getParent(); type.isInstance(f) && p != null; p = p.getParent()) {
                if (p == root) return type.cast(f);
            }
        }
        // Fails the test when no fragment of that type sits under the host.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(Fragment fragment, int list, int i) {
        return row((RecyclerView) fragment.getView().findViewById(list), i);
    }

    /**
     * Reads the adapter's item count without waiting, so it is used after a row or a wait has
     * shown the list loaded.
     */
    private static int count(Fragment fragment, int list) {
        return ((RecyclerView) fragment.getView().findViewById(list)).getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int i) {
        // Waits until the adapter holds more than i items, so index i exists.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        // The list is measured and laid out by hand at 1080 by 4000 px so it creates child views;
        // getChildAt(i) then matches item i while the rows fit in that height.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Pulls the page's list down: its SwipeRefreshLayout tells its listener. */
    private static void pull(Fragment page) {
        // Assumes the page's layout has this refresh layout id; findViewById gives null otherwise.
        SwipeRefreshLayout layout = page.getView().findViewById(R.id.srlRefreshLayout);
        try {
            // The listener sits in a private field with no getter, so reflection reads it to call
            // it directly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Refreshing is set first so that the page ending the refresh is what ends the wait
            // below.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test rather than skipping the pull.
            throw new AssertionError(e);
        }
        // Returns once the page has stopped refreshing, which it does when its reload ends.
        waitFor(() -> !layout.isRefreshing());
    }

    private static TripOfferDetailsActivity details(Intent intent) {
        // Checks the intent targets the details activity before building that activity from it.
        assertEquals(TripOfferDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TripOfferDetailsActivity.class, intent).setup().get();
    }

    /** Presses the confirm dialog's positive button, which must read as expected. */
    private static void confirm(int label) {
        // Takes the most recent dialog's positive button.
        Button ok = latestDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        // The label tells add from remove, so a wrong label means the heart's state was wrong.
        assertEquals(ok.getContext().getString(label), ok.getText().toString());
        ok.performClick();
    }

    /** How many favourites the stand-in keeps for the user: favorite_trips or favorite_offers. */
    private int favourites(String endpoint, int user) throws Exception {
        // Lists the user's favourites and counts the array: "favorite_trips".substring(9) is
        // "trips", so the key read is "favorit_trips".
        return post(endpoint, "user_id", "" + user).getJSONArray("favorit_" + endpoint.substring(9)).length();
    }

    /** Picks a date in the picker the button opens and presses OK. */
    private static void pickDate(Activity activity, View button, int year, int month, int day) {
        button.performClick();
        // Idling lets the click show the picker fragment before it is looked up by tag.
        idle();
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month argument is zero-based, so 4 selects the fifth month.
        picker.onDayOfMonthSelected(year, month, day);
        // Pressing OK hands the date to the screen, which writes it into the date field.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    private static String redPng() {
        // A small all-red bitmap that the logo check can test pixel by pixel.
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the red survives exactly.
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the encoded text on one line, with no newlines in the posted field.
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }
}
