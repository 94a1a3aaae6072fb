/*
 * Drives account screens through Robolectric against the backend that AppTestBase starts for each
 * test: client and company registration, the forgotten-password steps, profile update and logout.
 * Each test works like a user would. It types into fields, taps buttons, answers pickers with
 * built result intents, and then checks snackbars, toasts, shared preferences and the server's
 * stored data. Server state comes from AppTestBase's register and loginAs helpers, and
 * MainApp.mSharedPreferences carries the login between screens. Call order matters: allowPickers
 * must run before a map or picture button is tapped, and expect clears old snackbars before each
 * check.
 */
package my.extra4it.travelagent;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import my.extra4it.travelagent.Activity.ForgetPasswordActivity;
import my.extra4it.travelagent.Activity.HomeActivity;
import my.extra4it.travelagent.Activity.LoginActivity;
import my.extra4it.travelagent.Activity.RegisterActivity;
import my.extra4it.travelagent.Activity.StartActivity;
import my.extra4it.travelagent.Activity.UpdateProfileActivity;
import my.extra4it.travelagent.Fragment.RegisterClientFragment;
import my.extra4it.travelagent.Fragment.RegisterCompanyFragment;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.UtilsNour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extending AppTestBase gives each test a fresh server, a cleared snackbar record and the shared
 * wait helpers.
 */
public class AccountTest extends AppTestBase {

    // The client form refuses each missing part in order, takes a gallery picture and a picked
    // place, registers, closes, and the new account logs in as a user.
    @Test
    public void clientRegistrationChecksInOrderThenRegistersAUserWhoCanLogIn() throws Exception {
        // Grants camera, storage and location permissions and switches GPS on, so the map button
        // opens the place picker instead of the GPS dialog.
        allowPickers(true);
        RegisterActivity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Page 0 of the pager is the client form.
        View f = page(act, 0).getView();
        int signUp = R.id.bRegisterClientSignUp;
        type(f, R.id.etRegisterClientName, "Sami");
        expect(act, f, signUp, R.string.NoNameMsg);   // the Arabic name is still empty
        type(f, R.id.etRegisterClientNameAr, "سامي");
        type(f, R.id.etRegisterClientEmail, "sami@mail");
        // An address with no dotted domain is refused with NoEmailMsg; the dotted one below passes
        // on to the phone check.
        expect(act, f, signUp, R.string.NoEmailMsg);
        type(f, R.id.etRegisterClientEmail, "sami@mail.example");
        expect(act, f, signUp, R.string.NoPhoneMsg);
        type(f, R.id.etRegisterClientPhone, "0791234567");
        // A five-character password is refused even when both fields match.
        type(f, R.id.etRegisterClientPassword, "secre");
        type(f, R.id.etRegisterClientConfirmPassword, "secre");
        expect(act, f, signUp, R.string.NoPasswordMsg);
        type(f, R.id.etRegisterClientPassword, "secret1");
        type(f, R.id.etRegisterClientConfirmPassword, "secret2");
        // A mismatched confirmation is refused with the same NoPasswordMsg, so the two cases share
        // one message.
        expect(act, f, signUp, R.string.NoPasswordMsg);
        type(f, R.id.etRegisterClientConfirmPassword, "secret1");
        expect(act, f, signUp, R.string.NoTermsMsg);
        f.findViewById(R.id.cbRegisterClientTerms).performClick();
        // With terms ticked, the next missing part is the picture.
        expect(act, f, signUp, R.string.NoImageMsg);

        tap(f.findViewById(R.id.ibRegisterClientImage));
        tap(latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE));   // Gallery
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The stream registered for this content URI is a blank 80 by 60 PNG.
        Uri picture = Uri.parse("content://media/external/images/media/42");
        shadowOf(act.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png(80, 60)));
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The image field shows the last path segment of the picked URI, here 42.
        assertEquals("42", text(f, R.id.etRegisterClientImage));
        expect(act, f, signUp, R.string.NoLocationMsg);

        tap(f.findViewById(R.id.ibRegisterClientMap));
        // The picked place's name starts with a digit, so the address line is expected in the
        // field. The second test shows a plain name kept as it is.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, place(31.95, 35.93, "12 Rainbow St", "Rainbow Street, Amman"));
        assertEquals("Rainbow Street, Amman", text(f, R.id.etRegisterClientAddress));

        f.findViewById(signUp).performClick();
        // Registration goes through Volley, whose answer arrives on the main looper, so the test
        // waits for the screen to finish.
        waitFor(act::isFinishing);
        assertEquals(act.getString(R.string.RegisterSuccess), ShadowToast.getTextOfLatestToast());

        loginAs("sami@mail.example");
        assertEquals("user", MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref, ""));
        assertEquals("Rainbow Street, Amman", MainApp.mSharedPreferences.getString(Constants.UserAddressShardPref, ""));
        // The latitude is stored as text, 31.95 exactly as the picker gave it.
        assertEquals("31.95", MainApp.mSharedPreferences.getString(Constants.UserLatShardPref, ""));
        // The 80 by 60 source is expected back from the server as 300 by 300.
        assertPng(download(MainApp.mSharedPreferences.getString(Constants.UserPhotoShardPref, "")), 300, 300);
    }

    // A camera thumbnail is saved at the asked size and named in the form; GPS off shows its
    // dialog and no picker; a cancelled pick changes nothing; a place name kept when not a number.
    @Test
    public void clientPictureFromCameraAndPlaceFromThePickerAfterTheGpsCheck() throws Exception {
        // GPS off makes the map button show the GPS dialog and start nothing.
        allowPickers(false);
        RegisterActivity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View f = page(act, 0).getView();
        tap(f.findViewById(R.id.ibRegisterClientMap));
        assertEquals(act.getString(R.string.GpsMsg), shadowOf(latestDialog()).getMessage().toString());
        assertNull(shadowOf(act).getNextStartedActivity());

        allowPickers(true);
        tap(f.findViewById(R.id.ibRegisterClientMap));
        Intent picker = shadowOf(act).getNextStartedActivity();
        // A cancelled result leaves the address empty; the same picker intent is then answered
        // again with RESULT_OK.
        shadowOf(act).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("", text(f, R.id.etRegisterClientAddress));
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, place(31.95, 35.93, "Citadel", "Jabal Al-Qal'a, Amman"));
        // The name here holds no digits, so it is shown instead of the address.
        assertEquals("Citadel", text(f, R.id.etRegisterClientAddress));

        String name = cameraPicture(act, f.findViewById(R.id.ibRegisterClientImage));
        assertEquals(name, text(f, R.id.etRegisterClientImage));
        // The saved file is named IMG_, then digits, then .png, and it lies in the activity's
        // cache directory.
        assertTrue(name, name.matches("IMG_\\d+\\.png"));
        // The 40 by 30 camera thumbnail is saved at 300 by 300.
        assertPng(Files.readAllBytes(new File(act.getCacheDir(), name).toPath()), 300, 300);
    }

    // The company form refuses a missing name and then a missing subscription type; with Gold
    // it registers a company account, with its website, links and details, that logs in as one.
    @Test
    public void companyRegistrationNeedsASubscriptionTypeThenLogsInAsACompany() throws Exception {
        allowPickers(true);
        RegisterActivity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Page 1 is the company form.
        View f = page(act, 1).getView();
        // On an empty company form the name is the first check that fails.
        expect(act, f, R.id.bRegisterCompanySignUp, R.string.NoNameMsg);
        fillCompany(act, f, "tours@mail.example");
        expect(act, f, R.id.bRegisterCompanySignUp, R.string.NoSubscriptionTypeMsg);
        // Position 2 of the spinner is expected to be stored later as Gold.
        subscription(f, 2);
        tap(f.findViewById(R.id.bRegisterCompanySignUp));
        waitFor(act::isFinishing);
        assertEquals(act.getString(R.string.RegisterSuccess), ShadowToast.getTextOfLatestToast());

        loginAs("tours@mail.example");
        assertEquals("company", MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref, ""));
        assertEquals("Gold", MainApp.mSharedPreferences.getString(Constants.UserSubscriptionShardPref, ""));
        String[] keys = {Constants.UserWebsiteShardPref, Constants.UserFacebookShardPref, Constants.UserTwitterShardPref,
                Constants.UserYoutubeShardPref, Constants.UserInstagramShardPref, Constants.UserLinkedInShardPref,
                Constants.UserDetailsEnShardPref, Constants.UserAddressShardPref};
        StringBuilder stored = new StringBuilder();
        for (String key : keys) stored.append(MainApp.mSharedPreferences.getString(key, "")).append('|');
        // The values are joined with '|' in key order; the address is Petra, the picked place's
        // name, not its address line.
        assertEquals("www.tours.example|fb|tw|yt|ig|in|Desert trips|Petra|", stored.toString());
        assertEquals("Petra Tours", MainApp.mSharedPreferences.getString(Constants.UserNameEnShardPref, ""));
        assertPng(download(MainApp.mSharedPreferences.getString(Constants.UserPhotoShardPref, "")), 300, 300);
    }

    // An email that already has an account is refused with ErrorMsg and the form stays.
    @Test
    public void companyRegistrationWithATakenEmailIsRefusedAndTheFormStays() throws Exception {
        // Seeds an account with the same email before the form is sent.
        register("user", "Taken", "مأخوذ", "taken@mail.example");
        allowPickers(true);
        // The controller is kept so the screen can be destroyed later while a request is held.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity act = screen.get();
        View f = page(act, 1).getView();
        fillCompany(act, f, "taken@mail.example");
        subscription(f, 1);
        tap(f.findViewById(R.id.bRegisterCompanySignUp));
        // The company form shows the generic ErrorMsg here, not the server's own text.
        waitFor(() -> act.getString(R.string.ErrorMsg).equals(snackbarText(act)));
        assertFalse(act.isFinishing());
        // After a refusal the progress overlay is hidden again and the fields keep what was typed.
        assertEquals(View.GONE, f.findViewById(R.id.rlProgress).getVisibility());
        assertEquals("Petra Tours", text(f, R.id.etRegisterCompanyName));

        // Sent again and left before the answer comes: the answer finds no screen and is dropped.
        answerAfter(() -> {
            tap(f.findViewById(R.id.bRegisterCompanySignUp));
            // The screen is destroyed while the queue is stopped, so the answer arrives only after
            // onDestroy; answerAfter then waits until that request has finished.
            screen.pause().stop().destroy();
        });
    }

    // Each of the three steps refuses a bad entry with its message; a good password closes.
    @Test
    public void forgotPasswordRefusesBadEmailEmptyCodeAndBadPasswordThenCloses() {
        // All three steps sit on one screen and share the one button.
        Activity act = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        View root = act.getWindow().getDecorView();
        int next = R.id.bForgetPasswordCode;
        type(root, R.id.etForgetPasswordEmail, "nobody@");
        expect(act, root, next, R.string.NoEmailMsg);
        // A refused email keeps the code step hidden.
        assertEquals(View.GONE, act.findViewById(R.id.tilForgetPasswordCode).getVisibility());
        type(root, R.id.etForgetPasswordEmail, "nobody@mail.example");
        // A valid email shows the code field at once, with no server answer awaited.
        root.findViewById(next).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.tilForgetPasswordCode).getVisibility());
        expect(act, root, next, R.string.NoCodeMsg);
        type(root, R.id.etForgetPasswordEnterCode, "1234");
        root.findViewById(next).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.llForgetPasswordNewPassword).getVisibility());
        type(root, R.id.etForgetPasswordNewPassword, "abc12");
        type(root, R.id.etForgetPasswordConfirmNewPassword, "abc12");
        // Five characters are refused even when both fields match.
        expect(act, root, next, R.string.NoPasswordMsg);
        type(root, R.id.etForgetPasswordNewPassword, "abc123");
        // Six characters with a mismatched confirmation are refused as well, and the screen stays
        // open.
        expect(act, root, next, R.string.NoPasswordMsg);
        assertFalse(act.isFinishing());
        type(root, R.id.etForgetPasswordConfirmNewPassword, "abc123");
        root.findViewById(next).performClick();
        // A matching six-character password closes the screen right away, without waiting on the
        // looper.
        assertTrue(act.isFinishing());
    }

    // The profile shows the stored user; Update opens prefilled, takes a new picture and
    // place, posts update_profile, stores the new values, closes, and the profile reloads them
    // (in Arabic it shows the Arabic name).
    @Test
    public void clientProfileUpdateStoresNewValuesAndTheProfileShowsThem() throws Exception {
        // register stores phone 0790000000, address Amman and password secret1, which the profile
        // checks below rely on.
        register("user", "Lina", "لينا", "lina@mail.example");
        loginAs("lina@mail.example");
        allowPickers(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.llHomeNavProfile));
        // The profile's name, email, phone and address, joined with '|'.
        assertEquals("Lina|lina@mail.example|0790000000|Amman", profile(home));
        tap(home.findViewById(R.id.bClientProfileUpdate));
        // Home starts the update screen for a result; its intent is reused to build that screen as
        // the system would.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Constants.UpdateProfileRequestId, started.requestCode);
        UpdateProfileActivity up = Robolectric.buildActivity(UpdateProfileActivity.class, started.intent).setup().get();
        View f = up.getWindow().getDecorView();
        // The update form opens prefilled with both names and the stored contact values.
        assertEquals("Lina|لينا|lina@mail.example|0790000000|Amman", text(f, R.id.etUpdateProfileName) + "|"
                + text(f, R.id.etUpdateProfileNameAr) + "|" + text(f, R.id.etUpdateProfileEmail) + "|"
                + text(f, R.id.etUpdateProfilePhone) + "|" + text(f, R.id.etUpdateProfileAddress));

        type(f, R.id.etUpdateProfileName, "Lina Haddad");
        type(f, R.id.etUpdateProfileEmail, "lina.h@mail.example");
        type(f, R.id.etUpdateProfilePhone, "0799999999");
        // This picture is later expected on the server at 150 by 150, not at the 300 by 300 of
        // registration.
        cameraPicture(up, f.findViewById(R.id.ivUpdateProfileImage));
        tap(f.findViewById(R.id.ibUpdateProfileLocation));
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivity(), Activity.RESULT_OK, place(32.5, 35.85, "Irbid", "Irbid, Jordan"));
        tap(f.findViewById(R.id.bUpdateProfileUpdate));
        waitFor(up::isFinishing);
        assertEquals(up.getString(R.string.UpdateSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("32.5", MainApp.mSharedPreferences.getString(Constants.UserLatShardPref, ""));
        assertPng(download(MainApp.mSharedPreferences.getString(Constants.UserPhotoShardPref, "")), 150, 150);
        // Logging in with the new email and the unchanged password reads back what the server
        // stored.
        JSONObject user = post("login", "email", "lina.h@mail.example", "password", "secret1").getJSONObject("user");
        assertEquals("0799999999|Irbid", user.getString("phone") + "|" + user.getString("address"));

        // The result is RESULT_CANCELED, yet the profile is expected to show the new values, so
        // the reload must run on any result for this request.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lina Haddad|lina.h@mail.example|0799999999|Irbid", profile(home));
        // After switching to Arabic, reopening the profile tab is expected to show the Arabic
        // name.
        UtilsNour.onSetLocal(home, "ar");
        tap(((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(0));   // profile tab
        assertEquals("لينا", text(home, R.id.tvClientProfileName));
    }

    // Update refuses a missing name, a bad email and an empty phone in that order; the
    // server's error (an email another account has) is shown and the form and login stay.
    @Test
    public void profileUpdateChecksTheFormAndShowsTheServersError() throws Exception {
        // Two accounts exist so that the update can try to take the first one's email.
        register("user", "Huda", "هدى", "huda@mail.example");
        register("user", "Omar", "عمر", "omar@mail.example");
        loginAs("omar@mail.example");
        // The update screen is opened with hand-built extras, as Home would pass them.
        UpdateProfileActivity up = Robolectric.buildActivity(UpdateProfileActivity.class, new Intent()
                .putExtra(Constants.EmailIntent, "omar@mail.example").putExtra(Constants.PhoneIntent, "0790000000")
                .putExtra(Constants.NameEnIntent, "Omar").putExtra(Constants.NameArIntent, "عمر")
                .putExtra(Constants.AddressIntent, "Amman").putExtra(Constants.PhotoIntent, "")).setup().get();
        View f = up.getWindow().getDecorView();
        int update = R.id.bUpdateProfileUpdate;
        // An empty Arabic name alone gives NoNameMsg, even though the English name is filled.
        type(f, R.id.etUpdateProfileNameAr, "");
        expect(up, f, update, R.string.NoNameMsg);
        type(f, R.id.etUpdateProfileNameAr, "عمر");
        type(f, R.id.etUpdateProfileEmail, "huda@mail");
        expect(up, f, update, R.string.NoEmailMsg);
        type(f, R.id.etUpdateProfileEmail, "huda@mail.example");
        type(f, R.id.etUpdateProfilePhone, "");
        expect(up, f, update, R.string.NoPhoneMsg);
        type(f, R.id.etUpdateProfilePhone, "0791111111");
        // Earlier snackbars must leave first, otherwise the server's message could queue behind
        // one and be lost.
        letSnackbarsLeave();
        tap(f.findViewById(update));
        // The server's own message is shown as it is, unlike ErrorMsg on the company form.
        waitFor(() -> "The email has already been taken".equals(snackbarText(up)));
        assertFalse(up.isFinishing());
        assertEquals("huda@mail.example", text(f, R.id.etUpdateProfileEmail));
        // The refused update leaves the stored login email unchanged.
        assertEquals("omar@mail.example", MainApp.mSharedPreferences.getString(Constants.UserEmailShardPref, ""));
    }

    // Logout asks first; Cancel stays logged in; Logout clears the flag and opens the start
    // screen, after which the login screen shows its form instead of going on to Home.
    @Test
    public void logoutAsksThenClearsTheLoginAndTheNextLaunchShowsTheLoginForm() throws Exception {
        register("user", "Rami", "رامي", "rami@mail.example");
        loginAs("rami@mail.example");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clears the queue so the assertNull below sees only starts caused by the dialog.
        shadowOf(home).clearNextStartedActivities();   // the login's own start of Home
        tap(home.findViewById(R.id.llHomeNavLogout));
        assertEquals(home.getString(R.string.LogoutMsg), shadowOf(latestDialog()).getMessage().toString());
        // The negative button cancels: the login flag stays set and nothing is started.
        tap(latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false));
        assertFalse(home.isFinishing());
        assertNull(nextStarted(home));

        tap(home.findViewById(R.id.llHomeNavLogout));
        tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, true));
        assertTrue(home.isFinishing());
        // The intent Home started on logout is used to build the start screen.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, nextStarted(home)).setup().get();
        tap(start.findViewById(R.id.bStartLangEng));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(start)).setup().get();
        assertFalse(login.isFinishing());
        // With the flag cleared, the login screen neither finishes nor starts Home.
        assertNull(nextStarted(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.bLoginLogin).getVisibility());
    }

    // ---------------------------------------------------------------- helpers of this class

    private static void allowPickers(boolean gps) {
        // The permissions are granted whatever the gps argument is; only the GPS provider follows
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    }

    /**
     * Pager children attach only after the looper runs, so the fragment is found by its class
     * rather than by position. It throws if the page never appears.
     */
    private static Fragment page(RegisterActivity act, int position) {
        ViewPager pager = act.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fr : act.getFragmentManager().getFragments()) {
            if ((position == 0 ? RegisterClientFragment.class : RegisterCompanyFragment.class).isInstance(fr)) return fr;
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Idling runs anything the click posted, such as a dialog or an activity start.
     */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text only; no looper idle is needed for later clicks to read it.
     */
    private static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets any earlier snackbar time out, clicks the button and checks the snackbar it shows. */
    private static void expect(Activity act, View root, int button, int message) {
        letSnackbarsLeave();
        assertNull(snackbarText(act));
        root.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(act.getString(message), snackbarText(act));
    }

    /** Answers the picture dialog with Camera and a thumbnail; returns the name the app gives it. */
    private static String cameraPicture(Activity act, View button) {
        tap(button);
        tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent camera = shadowOf(act).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        File[] saved = act.getCacheDir().listFiles((d, n) -> n.startsWith("IMG_"));
        assertEquals(1, saved.length);
        return saved[0].getName();
    }

    /**
     * Fills every company field, the terms box, a camera picture and a place, but leaves the
     * subscription unset, so the first sign-up stops on that check.
     */
    private static void fillCompany(Activity act, View f, String email) {
        type(f, R.id.etRegisterCompanyName, "Petra Tours");
        type(f, R.id.etRegisterCompanyNameArabic, "البتراء");
        type(f, R.id.etRegisterCompanyEmail, email);
        type(f, R.id.etRegisterCompanyPhone, "065000000");
        type(f, R.id.etRegisterCompanyWebsite, "www.tours.example");
        type(f, R.id.etRegisterCompanyFacebook, "fb");
        type(f, R.id.etRegisterCompanyTwitter, "tw");
        type(f, R.id.etRegisterCompanyYoutube, "yt");
        type(f, R.id.etRegisterCompanyInstagram, "ig");
        type(f, R.id.etRegisterCompanyLinkedin, "in");
        type(f, R.id.etRegisterDetailsEn, "Desert trips");
        type(f, R.id.etRegisterCompanyPassword, "secret1");
        type(f, R.id.etRegisterCompanyConfirmPassword, "secret1");
        tap(f.findViewById(R.id.cbRegisterCompanyTerms));
        cameraPicture(act, f.findViewById(R.id.ibRegisterCompanyImage));
        tap(f.findViewById(R.id.ibRegisterCompanyMap));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, place(30.33, 35.44, "Petra", "Wadi Musa"));
    }

    private static String profile(Activity home) {
        return text(home, R.id.tvClientProfileName) + "|" + text(home, R.id.tvClientProfileEmail) + "|"
                + text(home, R.id.tvClientProfilePhone) + "|" + text(home, R.id.tvClientProfileAddress);
    }

    /**
     * Idling delivers the spinner's selection callback to the form.
     */
    private static void subscription(View f, int position) {
        ((Spinner) f.findViewById(R.id.spRegisterCompanySubscriptionType)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The picker result carries latitude, longitude, name and address as extras under these keys.
     */
    private static Intent place(double lat, double lng, String name, String address) {
        return new Intent().putExtra("latitude", lat).putExtra("longitude", lng).putExtra("name", name).putExtra("address", address);
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes.
     */
    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * The stored photo must be a path under uploads/, fetched from the image base URL.
     */
    private static byte[] download(String photo) throws Exception {
        assertTrue(photo, photo.startsWith("uploads/"));
        try (InputStream in = new URL(Constants.Full_Image_Url + photo).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A PNG's size from its IHDR header. */
    private static void assertPng(byte[] png, int w, int h) {
        ByteBuffer b = ByteBuffer.wrap(png);
        assertEquals(w + "x" + h, b.getInt(16) + "x" + b.getInt(20));
    }
}
