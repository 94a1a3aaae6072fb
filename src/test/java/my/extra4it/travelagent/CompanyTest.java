/*
 * Robolectric tests drive the logged-in company's own page in HomeActivity and the trip, offer,
 * details and profile screens it opens, against the test server that the inherited post helper
 * calls. Each test first stores data by posting to the server, then opens the page through profile
 * and clicks real views. Robolectric only records the activity a click starts, so each test builds
 * that activity itself from the Intent that started returns. Results are checked on screen and
 * also read back from the server through company_trips, company_offers or login. Rows can be read
 * only after tab has waited for the expected row count and laid the list out.
 */
package my.extra4it.travelagent;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import my.extra4it.travelagent.Activity.EditOfferActivity;
import my.extra4it.travelagent.Activity.EditTripActivity;
import my.extra4it.travelagent.Activity.HomeActivity;
import my.extra4it.travelagent.Activity.OfferActivity;
import my.extra4it.travelagent.Activity.TripActivity;
import my.extra4it.travelagent.Activity.TripOfferDetailsActivity;
import my.extra4it.travelagent.Activity.UpdateProfileActivity;
import my.extra4it.travelagent.Fragment.CompanyDetailsFragment;
import my.extra4it.travelagent.MainApp.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give real bitmap pixels and real PNG encoding, which png and the photo colour
 * check depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyTest extends AppTestBase {

    /**
     * The one company address used to register and log in; every login in this class pairs it with
     * the password secret1 given at registration.
     */
    private static final String SKY = "sky@example.com";

    // The company's own page: stored photo and name, own offers and trips with add, edit and
    // delete, details with Update; the page still works after switching pages and coming back.
    @Test
    public void ownPageShowsTheCompanyItsListsAndDetailsAfterSwitchingPages() throws Exception {
        // The photo field carries a Base64 PNG filled with red, so the page's photo can later be
        // matched by the colour of one pixel.
        post("register", "type", "company", "en-name", "Sky Tours", "ar-name", "سكاي", "email", SKY,
                "password", "secret1", "phone", "0791112222", "address", "Amman", "website", "sky.example",
                "facebook", "fb.com/sky", "photo", png(Color.RED));
        // The id from the login answer is the company_id that the trips and offers below are
        // stored under.
        int id = post("login", "email", SKY, "password", "secret1").getJSONObject("user").getInt("id");
        addTrip(id, "Petra", "البتراء", "100", "Tourism", "go", "2030/5/9");
        post("add_offer", "company_id", "" + id, "trip_id", "1", "price", "80", "date", "2030/6/1");
        // A second company with its own trip, so the row counts of 1 below show that the page
        // lists only Sky's items.
        int other = register("company", "Other Tours", "أخرى", "other@example.com");
        addTrip(other, "Elsewhere", "مكان آخر", "50", "Tourism", "go", "2030/5/9");
        HomeActivity home = profile(SKY);
        assertEquals("Sky Tours", text(home, R.id.tvHomeTitle));
        ImageView photo = page(home).findViewById(R.id.ivCompanyPhoto);
        // The wait ends only when the image view holds a bitmap whose top-left pixel is red, that
        // is, the uploaded photo rather than any placeholder drawable.
        waitFor(() -> tick() && photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);

        // Bottom-bar position 2 and then back to 0; everything checked below runs after this round
        // trip.
        bottomTab(home, 2);
        bottomTab(home, 0);
        // One row in each list: Sky's own offer and Petra, and no row for the other company's
        // trip.
        RecyclerView offers = tab(home, 0, R.id.rvOffers, 1);
        RecyclerView trips = tab(home, 1, R.id.rvTrips, 1);
        for (RecyclerView list : new RecyclerView[]{offers, trips}) {
            assertEquals(View.VISIBLE, fab(list).getVisibility());
            // Offer rows reuse the ivTripItemEdit id for their edit icon, so the same lookup works
            // for both lists.
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ivTripItemEdit).getVisibility());
        }
        assertEquals(View.VISIBLE, offers.getChildAt(0).findViewById(R.id.ivOfferItemDel).getVisibility());
        assertEquals(View.VISIBLE, trips.getChildAt(0).findViewById(R.id.ivTripItemDel).getVisibility());
        assertEquals("Petra", ((TextView) trips.getChildAt(0).findViewById(R.id.tvTripItemText)).getText().toString());

        ((ViewPager) page(home).findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> page(home).findViewById(R.id.bClientProfileUpdate) != null);
        View details = page(home);
        assertEquals(SKY, ((TextView) details.findViewById(R.id.tvClientCompanyDetailsEmail)).getText().toString());
        assertEquals("0791112222", ((TextView) details.findViewById(R.id.tvClientCompanyDetailsPhone)).getText().toString());
        assertEquals("fb.com/sky", ((TextView) details.findViewById(R.id.tvClientCompanyDetailsFacebook)).getText().toString());
        details.findViewById(R.id.bClientProfileUpdate).performClick();
        // The activity is built from the Intent the Update click recorded, so it receives whatever
        // extras HomeActivity put into it.
        UpdateProfileActivity update = Robolectric.buildActivity(UpdateProfileActivity.class,
                started(home, UpdateProfileActivity.class)).setup().get();
        assertEquals(View.VISIBLE, update.findViewById(R.id.llFacebook).getVisibility());
        assertEquals("fb.com/sky", text(update, R.id.etFacebook));
        assertEquals("Sky Tours", text(update, R.id.etUpdateProfileName));
        // The website typed there reaches the server too, not only this phone.
        ((TextView) update.findViewById(R.id.etUpdateProfileWebsite)).setText("www.skynew.example");
        update.findViewById(R.id.bUpdateProfileUpdate).performClick();
        // The form finishes only after the update has completed, so the check below can read the
        // saved value.
        waitFor(update::isFinishing);
        // A new login reads the stored user record, which shows whether the website reached the
        // server.
        assertEquals("www.skynew.example", post("login", "email", SKY, "password", "secret1")
                .getJSONObject("user").getString("website"));
    }

    // Add trip: each missing field refuses with MissingPar; the full form posts add_trip, closes,
    // and the trip shows in the company's trips after the page reloads.
    @Test
    public void addTripNeedsEveryFieldThenPostsItAndTheListShowsIt() throws Exception {
        int id = register("company", "Sky Tours", "سكاي", SKY);
        HomeActivity home = profile(SKY);
        // Row count 0: a newly registered company has no trips yet, and the add button belongs to
        // that empty list.
        fab(tab(home, 1, R.id.rvTrips, 0)).performClick();
        Intent started = started(home, TripActivity.class);
        TripActivity trip = Robolectric.buildActivity(TripActivity.class, started).setup().get();
        RadioButton tourism = trip.findViewById(R.id.rbTripTourism), study = trip.findViewById(R.id.rbTripStudy);
        // With both permissions granted, the picture button can go straight to launching the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Parallel arrays: typed[i] is the text entered into field texts[i].
        int[] texts = {R.id.etTripNameEn, R.id.etTripNameAr, R.id.etTripDetailsEn, R.id.etTripDetailsAr, R.id.etTripPrice};
        String[] typed = {"Petra", "البتراء", "Two days", "يومان", "120"};
        // Six steps fill the form part by part; the loop presses Add before each one, so the form
        // is refused with zero to five parts filled and accepted only once all six are done.
        Runnable[] steps = {
                () -> {
                    for (int i = 0; i < texts.length; i++) type(trip, texts[i], typed[i]);
                },
                () -> currency(trip, "JOD"),
                () -> pickDate(trip, R.id.ibTripCalender, 2030, 4, 9),
                () -> {
                    // Study is clicked after Tourism, so Study stays checked; the saved section is
                    // study and Tourism ends unchecked.
                    tourism.performClick();
                    study.performClick();
                },
                () -> trip.findViewById(R.id.rbTripTwoWay).performClick(),
                () -> {
                    // The positive button of the picture dialog starts the camera for a result;
                    // that result is then answered with a 20 by 20 bitmap in the data extra, the
                    // shape a camera thumbnail result has.
                    trip.findViewById(R.id.ibTripPic).performClick();
                    latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    waitFor(() -> true);
                    Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
                    shadowOf(trip).receiveResult(shadowOf(trip).getNextStartedActivityForResult().intent, Activity.RESULT_OK, camera);
                }};
        for (Runnable step : steps) {
            refused(trip, R.id.bTripAddTrip, R.string.MissingPar);
            step.run();
        }
        // Clearing one text field at a time shows that each of the five alone is required; each
        // field is refilled before the next is cleared.
        for (int i = 0; i < texts.length; i++) {
            type(trip, texts[i], "");
            refused(trip, R.id.bTripAddTrip, R.string.MissingPar);
            type(trip, texts[i], typed[i]);
        }
        // An empty currency is refused as well, and JOD is restored for the saved trip.
        currency(trip, "");
        refused(trip, R.id.bTripAddTrip, R.string.MissingPar);
        currency(trip, "JOD");
        assertEquals("JOD", text(trip, R.id.bTripCurrency));
        // pickDate was given month 4, counted from 0, so May shows as 2030/5/9.
        assertEquals("2030/5/9", text(trip, R.id.etTripDate));
        assertFalse(tourism.isChecked());
        // The server refuses a price it can't read: the error shows and the form is free again.
        type(trip, R.id.etTripPrice, ".");
        trip.findViewById(R.id.bTripAddTrip).performClick();
        waitFor(() -> trip.getString(R.string.ErrorMsg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, trip.findViewById(R.id.rlProgress).getVisibility());
        type(trip, R.id.etTripPrice, "120");
        trip.findViewById(R.id.bTripAddTrip).performClick();
        waitFor(trip::isFinishing);
        assertEquals(trip.getString(R.string.AddSuccess), ShadowToast.getTextOfLatestToast());
        JSONArray saved = companyTrips(id);
        assertEquals(1, saved.length());
        JSONObject t = saved.getJSONObject(0);
        // Study from the radio pair, go_back from the two-way button, JOD, the picked date, and
        // price 120 read back as the double 120.0.
        assertEquals("study go_back JOD 2030/5/9 120.0", t.getString("section") + " " + t.getString("type") + " "
                + t.getString("currency") + " " + t.getString("date") + " " + t.getDouble("price"));
        // The camera bitmap was uploaded and the server stored a path under uploads/.
        assertTrue(t.getString("photo").startsWith("uploads/"));

        // Answering the TripActivity start with a cancelled result returns control to
        // HomeActivity, which then reloads the page.
        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, null);
        RecyclerView trips = tab(home, 1, R.id.rvTrips, 1);
        // The row joins the price, read as a double, with the currency: 120 and JOD give "120.0
        // JOD".
        assertEquals("120.0 JOD", ((TextView) trips.getChildAt(0).findViewById(R.id.tvTripItemPrice)).getText().toString());
    }

    // A row's edit icon opens EditTripActivity filled from the trip; changes post update_trip
    // and show when the page is opened again.
    @Test
    public void editTripIsFilledFromTheRowAndSavesChanges() throws Exception {
        int id = register("company", "Sky Tours", "سكاي", SKY);
        // Stored as religious and go_back, so the edit form should come up with the Religious and
        // Two-way buttons checked.
        addTrip(id, "Petra", "البتراء", "100", "religious", "go_back", "2030/5/9");
        HomeActivity home = profile(SKY);
        tab(home, 1, R.id.rvTrips, 1).getChildAt(0).findViewById(R.id.ivTripItemEdit).performClick();
        Intent started = started(home, EditTripActivity.class);
        EditTripActivity edit = Robolectric.buildActivity(EditTripActivity.class, started).setup().get();
        // The price comes back as the double 100.0, and the form shows USD as the trip's currency.
        assertEquals("Petra|البتراء|100.0|USD", text(edit, R.id.etTripNameEn) + "|" + text(edit, R.id.etTripNameAr)
                + "|" + text(edit, R.id.etTripPrice) + "|" + text(edit, R.id.bTripCurrency));
        assertTrue(((RadioButton) edit.findViewById(R.id.rbTripReligious)).isChecked());
        assertTrue(((RadioButton) edit.findViewById(R.id.rbTripTwoWay)).isChecked());
        // A permission request that is cancelled answers with empty arrays and changes nothing.
        edit.onRequestPermissionsResult(Constants.CameraRequestRequestId, new String[0], new int[0]);

        type(edit, R.id.etTripNameEn, "Petra by night");
        type(edit, R.id.etTripPrice, "150");
        // Therapeutic replaces Religious in the same group, and One-way is saved as type go.
        edit.findViewById(R.id.rbTripTherapeutic).performClick();
        edit.findViewById(R.id.rbTripOneWay).performClick();
        assertFalse(((RadioButton) edit.findViewById(R.id.rbTripReligious)).isChecked());
        edit.findViewById(R.id.bTripAddTrip).performClick();
        waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.UpdateSuccess), ShadowToast.getTextOfLatestToast());
        JSONObject t = companyTrips(id).getJSONObject(0);
        assertEquals("therapeutic go 150.0", t.getString("section") + " " + t.getString("type") + " " + t.getDouble("price"));

        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, null);
        // Bottom-bar position 0 is pressed before the lists are read again.
        bottomTab(home, 0);
        View row = tab(home, 1, R.id.rvTrips, 1).getChildAt(0);
        assertEquals("Petra by night", ((TextView) row.findViewById(R.id.tvTripItemText)).getText().toString());
        assertEquals("150.0 USD", ((TextView) row.findViewById(R.id.tvTripItemPrice)).getText().toString());
    }

    // Delete a trip from its row, and another from its details screen.
    @Test
    public void deleteTripFromTheRowAndFromDetails() throws Exception {
        int id = register("company", "Sky Tours", "سكاي", SKY);
        addTrip(id, "Petra", "البتراء", "100", "Tourism", "go", "2030/5/9");
        addTrip(id, "Wadi Rum", "وادي رم", "90", "Tourism", "go", "2030/5/9");
        HomeActivity home = profile(SKY);
        // Two rows, with Petra first, since it was added first.
        RecyclerView trips = tab(home, 1, R.id.rvTrips, 2);
        trips.getChildAt(0).findViewById(R.id.ivTripItemDel).performClick();
        // The row disappears from the adapter at once, before the server has answered; the server
        // side is checked separately by waiting below.
        assertEquals(1, trips.getAdapter().getItemCount());
        waitFor(() -> companyTrips(id).length() == 1);
        // Index 1 of the remaining trip's translations holds the English title, and it reads Wadi
        // Rum, so Petra is the trip that was deleted.
        assertEquals("Wadi Rum", companyTrips(id).getJSONObject(0).getJSONArray("triptranslation").getJSONObject(1).getString("title"));

        // The list is laid out again after the removal, so child 0 is the remaining Wadi Rum row
        // and not a stale view.
        trips.measure(0, 0);
        trips.layout(0, 0, 1080, 4000);
        trips.getChildAt(0).findViewById(R.id.tvTripItemShow).performClick();
        TripOfferDetailsActivity details = Robolectric.buildActivity(TripOfferDetailsActivity.class,
                started(home, TripOfferDetailsActivity.class)).setup().get();
        // The delete icon shows on the details screen of the company's own trip.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ivDetailsDel).getVisibility());
        details.findViewById(R.id.ivDetailsDel).performClick();
        waitFor(details::isFinishing);
        assertEquals(details.getString(R.string.DeleteSuccessTrip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, companyTrips(id).length());
    }

    // Add offer: no own trip refuses with NoTrips; the spinner lists only the company's trips;
    // price and date are needed; back on the own page the saved offer shows with its trip's titles
    // and both prices.
    @Test
    public void addOfferPicksAnOwnTripNeedsPriceAndDateAndShowsBothPrices() throws Exception {
        int id = register("company", "Sky Tours", "سكاي", SKY);
        int other = register("company", "Other Tours", "أخرى", "other@example.com");
        addTrip(other, "Elsewhere", "مكان آخر", "50", "Tourism", "go", "2030/5/9");
        HomeActivity home = profile(SKY);
        // Sky has no trips yet, and the other company's trip is not offered; the spinner holds
        // only the NoTrips text.
        OfferActivity none = openOfferForm(home);
        assertEquals(none.getString(R.string.NoTrips), ((Spinner) none.findViewById(R.id.spOfferTrips)).getSelectedItem());
        type(none, R.id.etTripPrice, "80");
        // Even with a price typed in, the form refuses with NoTrips rather than MissingPar.
        refused(none, R.id.bOfferAddTrip, R.string.NoTrips);

        // These trips are stored after the page has opened; the new OfferActivity built below
        // loads its trips afresh.
        addTrip(id, "Petra", "البتراء", "100", "Tourism", "go", "2030/5/9");
        addTrip(id, "Wadi Rum", "وادي رم", "90", "Tourism", "go", "2030/5/9");
        OfferActivity offer = openOfferForm(home);
        Spinner spinner = offer.findViewById(R.id.spOfferTrips);
        // Two entries, Petra and Wadi Rum; the other company's Elsewhere is not among them.
        assertEquals(2, spinner.getCount());
        assertEquals("Petra", spinner.getItemAtPosition(0));
        // Position 1 is Wadi Rum, the trip priced at 90 that the offer row below shows.
        spinner.setSelection(1);
        waitFor(() -> true);
        // The form is refused with neither price nor date, then again with only the price.
        refused(offer, R.id.bOfferAddTrip, R.string.MissingPar);
        type(offer, R.id.etTripPrice, "80");
        refused(offer, R.id.bOfferAddTrip, R.string.MissingPar);
        // Month 5, counted from 0, is June, which the server returns as 2030/6/1.
        pickDate(offer, R.id.ibOfferCalender, 2030, 5, 1);
        offer.findViewById(R.id.bOfferAddTrip).performClick();
        waitFor(offer::isFinishing);
        assertEquals(offer.getString(R.string.AddOfferSuccess), ShadowToast.getTextOfLatestToast());

        // Back on the own page, HomeActivity reloads it: the new offer shows without reopening.
        shadowOf(home).receiveResult(offer.getIntent(), Activity.RESULT_CANCELED, null);
        View row = tab(home, 0, R.id.rvOffers, 1).getChildAt(0);
        TextView before = row.findViewById(R.id.tvOfferItemBefore);
        // Title of the picked trip, then the offer price 80.0 USD, then the trip's own price 90.0
        // USD, which is shown struck through.
        assertEquals("Wadi Rum|80.0 USD|90.0 USD", ((TextView) row.findViewById(R.id.tvOfferItemText)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tvOfferItemAfter)).getText() + "|" + before.getText());
        assertTrue((before.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("2030/6/1", post("company_offers", "company_id", "" + id).getJSONArray("offers").getJSONObject(0).getString("date"));
    }

    // A row's edit icon opens EditOfferActivity with its price and date; changes post
    // update_offer and show after the page reloads.
    @Test
    public void editOfferShowsItsPriceAndDateAndSavesChanges() throws Exception {
        int id = register("company", "Sky Tours", "سكاي", SKY);
        addTrip(id, "Petra", "البتراء", "100", "Tourism", "go", "2030/5/9");
        post("add_offer", "company_id", "" + id, "trip_id", "1", "price", "80", "date", "2030/6/1");
        HomeActivity home = profile(SKY);
        tab(home, 0, R.id.rvOffers, 1).getChildAt(0).findViewById(R.id.ivTripItemEdit).performClick();
        Intent started = started(home, EditOfferActivity.class);
        EditOfferActivity edit = Robolectric.buildActivity(EditOfferActivity.class, started).setup().get();
        // The stored price 80 comes back as the double 80.0.
        assertEquals("80.0", text(edit, R.id.etTripPrice));
        assertEquals("2030/6/1", text(edit, R.id.etOfferDate));
        type(edit, R.id.etTripPrice, "");
        refused(edit, R.id.bOfferAddTrip, R.string.MissingPar);

        type(edit, R.id.etTripPrice, "70");
        // Month 0 is January; the server returns this date as 2031-1-15.
        pickDate(edit, R.id.ibOfferCalender, 2031, 0, 15);
        edit.findViewById(R.id.bOfferAddTrip).performClick();
        waitFor(edit::isFinishing);
        JSONObject saved = post("company_offers", "company_id", "" + id).getJSONArray("offers").getJSONObject(0);
        assertEquals("70.0 2031-1-15", saved.getDouble("price") + " " + saved.getString("date"));

        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, null);
        View row = tab(home, 0, R.id.rvOffers, 1).getChildAt(0);
        // After the reload the row's offer price is the new 70.0 USD.
        assertEquals("70.0 USD", ((TextView) row.findViewById(R.id.tvOfferItemAfter)).getText().toString());
    }

    // Delete an offer from its row, and another from its details screen.
    @Test
    public void deleteOfferFromTheRowAndFromDetails() throws Exception {
        int id = register("company", "Sky Tours", "سكاي", SKY);
        addTrip(id, "Petra", "البتراء", "100", "Tourism", "go", "2030/5/9");
        post("add_offer", "company_id", "" + id, "trip_id", "1", "price", "80", "date", "2030/6/1");
        post("add_offer", "company_id", "" + id, "trip_id", "1", "price", "70", "date", "2030/7/1");
        HomeActivity home = profile(SKY);
        // Two offers on the same trip: 80 added first, then 70.
        RecyclerView offers = tab(home, 0, R.id.rvOffers, 2);
        // Deleting the first row removes the 80 offer, so 70 is the price that remains.
        offers.getChildAt(0).findViewById(R.id.ivOfferItemDel).performClick();
        assertEquals(1, offers.getAdapter().getItemCount());
        waitFor(() -> companyOffers(id).length() == 1);
        assertEquals(70.0, companyOffers(id).getJSONObject(0).getDouble("price"), 0);

        // A new layout is needed after the removal, so child 0 is the remaining row.
        offers.measure(0, 0);
        offers.layout(0, 0, 1080, 4000);
        offers.getChildAt(0).findViewById(R.id.tvOfferItemShow).performClick();
        TripOfferDetailsActivity details = Robolectric.buildActivity(TripOfferDetailsActivity.class,
                started(home, TripOfferDetailsActivity.class)).setup().get();
        details.findViewById(R.id.ivDetailsDel).performClick();
        waitFor(details::isFinishing);
        // Offers report DeleteSuccess, while trips report DeleteSuccessTrip.
        assertEquals(details.getString(R.string.DeleteSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(0, companyOffers(id).length());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and opens the own page from the side drawer. */
    private HomeActivity profile(String email) {
        loginAs(email);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Starts that HomeActivity recorded during its setup are dropped, so started later finds
        // the one caused by a test's own click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.llHomeNavProfile).performClick();
        // profile returns only once the fragment frame holds the company page.
        waitFor(() -> page(home) != null);
        return home;
    }

    /**
     * Returns the page's root view only while the fragment in llHomeFragments is a
     * CompanyDetailsFragment, and null otherwise, so a wait on page being non-null waits for the
     * company page to load.
     */
    private static View page(HomeActivity home) {
        android.app.Fragment page = home.getFragmentManager().findFragmentById(R.id.llHomeFragments);
        return page instanceof CompanyDetailsFragment ? page.getView() : null;
    }

    private static void bottomTab(HomeActivity home, int position) {
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(position).performClick();
        // A condition that is true at once, used only as a settle step after the click.
        waitFor(() -> true);
    }

    /** Shows the page's tab and waits for its list to hold that many rows, laid out. */
    private static RecyclerView tab(HomeActivity home, int position, int listId, int rows) {
        waitFor(() -> page(home) != null);
        ((ViewPager) page(home).findViewById(R.id.viewpager)).setCurrentItem(position);
        waitFor(() -> {
            RecyclerView list = page(home).findViewById(listId);
            // The wait needs the exact row count, so a list that is still loading, or one holding
            // another company's items as well, keeps it waiting.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        RecyclerView list = page(home).findViewById(listId);
        // A RecyclerView creates child views only when it is measured and laid out; the 1080 by
        // 4000 box gives room for every row, so getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The next screen started (for a result or not), checked to be the given one. */
    private static Intent started(Activity from, Class<?> screen) {
        // Each call takes the next recorded start, so a second call returns the start after that
        // one.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View fab(RecyclerView list) {
        // The add button sits two levels above the list in the layout; the offer and trip tabs
        // both use this layout.
        return ((View) list.getParent().getParent()).findViewById(R.id.fab);
    }

    private OfferActivity openOfferForm(HomeActivity home) {
        waitFor(() -> page(home).findViewById(R.id.rvOffers) != null);
        fab(page(home).findViewById(R.id.rvOffers)).performClick();
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, started(home, OfferActivity.class)).setup().get();
        // The spinner gets its adapter only after the form has loaded the company's trips, so the
        // form is not used before that.
        waitFor(() -> ((Spinner) offer.findViewById(R.id.spOfferTrips)).getAdapter() != null);
        return offer;
    }

    /** Opens the date picker with its button and picks a day (month from 0), pressing OK. */
    private static void pickDate(Activity activity, int button, int year, int month, int day) {
        activity.findViewById(button).performClick();
        // Finding the picker relies on the tag the form shows it under; if the tags differ, this
        // wait never ends.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Sets the day directly, with the month counted from 0, without going through the calendar
        // views.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        // The wait ends once the picker is dismissed, so the next step sees the date in its field.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    /** Presses the button: nothing is sent (no progress) and the snackbar refuses with the message. */
    private static void refused(Activity activity, int button, int message) {
        // Clears any earlier snackbar, so an old one showing the same message cannot satisfy the
        // wait below.
        letSnackbarsLeave();
        activity.findViewById(button).performClick();
        // Right after the click the progress view is still hidden, which shows that no request was
        // started.
        assertEquals(View.GONE, activity.findViewById(R.id.rlProgress).getVisibility());
        waitFor(() -> activity.getString(message).equals(snackbarText(activity)));
    }

    /** Answers the currency dialog of the trip form. */
    private static void currency(Activity trip, String value) {
        trip.findViewById(R.id.bTripCurrency).performClick();
        // The latest dialog is the currency dialog that the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCurrency)).setText(value);
        dialog.findViewById(R.id.bCurrency).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private JSONArray companyTrips(int id) throws Exception {
        // Returns the company_trips array from the server's answer for this company id.
        return post("company_trips", "company_id", "" + id).getJSONArray("company_trips");
    }

    private JSONArray companyOffers(int id) throws Exception {
        return post("company_offers", "company_id", "" + id).getJSONArray("offers");
    }

    /**
     * Builds an 8 by 8 image filled with one colour, encoded as PNG; PNG is lossless, so the
     * quality of 100 has no effect.
     */
    private static String png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the posted field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
