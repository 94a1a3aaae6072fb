/*
 * Robolectric tests that walk the language screen, the login screen and Home by clicking real
 * views, using the backend and helpers (register, nextStarted, waitFor, snackbarText,
 * latestDialog, letSnackbarsLeave, text, server) inherited from AppTestBase. Robolectric records
 * started activities without launching them, so each test takes the intent one activity started
 * and builds the next activity from it. Outcomes are read from MainApp.mSharedPreferences, toasts,
 * snackbars, dialogs and the progress view. Server answers come after the click, so checks on them
 * sit behind waitFor.
 */
package my.extra4it.travelagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eightbitlab.bottomnavigationbar.BottomNavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import my.extra4it.travelagent.Activity.ForgetPasswordActivity;
import my.extra4it.travelagent.Activity.HomeActivity;
import my.extra4it.travelagent.Activity.LoginActivity;
import my.extra4it.travelagent.Activity.RegisterActivity;
import my.extra4it.travelagent.Activity.StartActivity;
import my.extra4it.travelagent.Fragment.MainFragment;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.UtilsNour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends AppTestBase {

    // Each language button sets that locale and opens the login screen in it.
    @Test
    public void startButtonsSetTheLanguageAndOpenLogin() {
        // setup runs the lifecycle through resume, so the buttons exist and accept clicks.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        start.get().findViewById(R.id.bStartLangArb).performClick();
        // The click only records the intent; nothing is launched until the test builds it.
        Intent login = nextStarted(start.get());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The language screen must finish itself, leaving only the login screen.
        assertTrue(start.get().isFinishing());
        LoginActivity arabic = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("ar", UtilsNour.onGetCurrentLocal(arabic));
        assertEquals(arabic.getString(R.string.Login), ((android.widget.Button) arabic.findViewById(R.id.bLoginLogin)).getText().toString());
        // Equality alone would also pass if both sides fell back to English; the regex requires at
        // least one character from the Arabic block U+0600 to U+06FF.
        assertTrue(arabic.getString(R.string.Login).matches(".*[\\u0600-\\u06FF].*"));

        // A fresh StartActivity, since the first one is finishing.
        start = Robolectric.buildActivity(StartActivity.class).setup();
        start.get().findViewById(R.id.bStartLangEng).performClick();
        LoginActivity english = Robolectric.buildActivity(LoginActivity.class, nextStarted(start.get())).setup().get();
        // English is expected as language plus country, "en_US", read from the resource
        // configuration, unlike the bare "ar" checked through UtilsNour above.
        assertEquals("en_US", english.getResources().getConfiguration().locale.toString());
        assertEquals("Log in", english.getString(R.string.Login));
    }

    // A registered account logs in, its profile is stored, Home opens; the next launch skips the form.
    @Test
    public void loginStoresTheProfileAndOpensHomeThenLaterLaunchesSkipTheForm() throws Exception {
        // The returned id is the account's server id, compared below with the stored user id
        // string.
        int id = register("user", "Sara Ali", "سارة علي", "sara@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each link click only records an intent, so the same login screen is then used for the
        // real submission.
        login.findViewById(R.id.tvLoginRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        login.findViewById(R.id.tvLoginForgetPassword).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        submit(login, "sara@example.com", "secret1");
        // The login answer arrives after the click, so the test waits for the activity to finish
        // before checking what it stored.
        waitFor(login::isFinishing);
        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false));
        // Prepending "" turns the int id into the string form kept in preferences.
        assertEquals("" + id, pref(Constants.UserIdShardPref));
        assertEquals("user", pref(Constants.LoginTypeShardPref));
        assertEquals("sara@example.com", pref(Constants.UserEmailShardPref));
        assertEquals("Sara Ali", pref(Constants.UserNameEnShardPref));
        assertEquals("سارة علي", pref(Constants.UserNameArShardPref));
        // Details, phone, address and latitude are not passed by this test, so they are the values
        // the register helper posts.
        assertEquals("Sara Ali details", pref(Constants.UserDetailsEnShardPref));
        assertEquals("0790000000", pref(Constants.UserPhoneShardPref));
        assertEquals("Amman", pref(Constants.UserAddressShardPref));
        // Latitude is stored as the string the server sent, not as a number.
        assertEquals("31.9", pref(Constants.UserLatShardPref));
        // The earlier nextStarted calls took the register and forgot-password intents, so the next
        // one is Home's.
        Intent home = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals("Home", text(homeActivity, R.id.tvHomeTitle));

        // With the login status now stored, a new login screen forwards to Home and finishes
        // without any input.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    // A bad email or an empty password is refused locally; a wrong password and a dead server get their messages.
    @Test
    public void loginRefusesBadInputWrongPasswordAndAnUnreachableServer() throws Exception {
        register("user", "Sara Ali", "سارة علي", "sara@example.com");
        // One email without a dot after the at sign, one with a space and no at sign, and a
        // correct email with an empty password; all must be rejected before any request.
        String[][] refused = {{"sara@example", "secret1"}, {"sara example.com", "secret1"}, {"sara@example.com", ""}};
        for (String[] input : refused) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            submit(login, input[0], input[1]);
            waitFor(() -> "Enter a valid email and a password".equals(snackbarText(login)));
            // The progress view stays hidden, showing no request was started for refused input.
            assertEquals(View.GONE, login.findViewById(R.id.rlProgress).getVisibility());
        }

        LoginActivity wrong = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(wrong, "sara@example.com", "secret2");
        // Checked before waiting: the progress view shows while the request is in flight.
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.rlProgress).getVisibility());
        waitFor(() -> "Wrong email or password".equals(snackbarText(wrong)));
        assertEquals(View.GONE, wrong.findViewById(R.id.rlProgress).getVisibility());
        assertFalse(wrong.isFinishing());
        // A refused login must not set the stored login status.
        assertFalse(MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false));

        // Stopping the server makes the connection itself fail, a different path from the server
        // answering a failure.
        server.stop();
        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(offline, "sara@example.com", "secret1");
        waitFor(() -> "Something went wrong, please try again".equals(snackbarText(offline)));
        assertEquals(View.GONE, offline.findViewById(R.id.rlProgress).getVisibility());
        // Nothing was started after the network failure.
        assertNull(nextStarted(offline));
    }

    // Browse opens Home's main page as a guest; guest-only pages ask to log in, and that login hides Browse.
    @Test
    public void guestBrowsesHomeAndIsAskedToLogInForPersonalPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no login stored, the Browse link is offered.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvLoginBrowse).getVisibility());
        login.findViewById(R.id.tvLoginBrowse).performClick();
        Intent browse = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), browse.getComponent().getClassName());
        // The default here is true, so this passes only if the status is stored as false, not
        // merely absent.
        assertFalse(MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, true));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, browse).setup().get();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.llHomeFragments) instanceof MainFragment);
        BottomNavigationBar bar = home.findViewById(R.id.bottom_bar);
        // Four drawer or toolbar views plus bottom tabs 0 and 3, each needing a logged-in user.
        View[] personal = {home.findViewById(R.id.llHomeNavProfile), home.findViewById(R.id.llHomeNavFav),
                home.findViewById(R.id.rlHomeNotification), home.findViewById(R.id.llHomeNavLogout),
                bar.getChildAt(0), bar.getChildAt(3)};
        // Starts as null so the first assertNotSame compares the first dialog against nothing.
        AlertDialog prompt = null;
        for (View tap : personal) {
            tap.performClick();
            waitFor(() -> true);
            // Each tap must raise a new dialog rather than leave the previous one showing.
            assertNotSame(prompt, latestDialog());
            prompt = latestDialog();
            assertTrue(prompt.isShowing());
            // One prompt a tap: a drawer entry's tab highlight does not load the page a second time.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
            assertEquals("You need to log in first", shadowOf(prompt).getMessage().toString());
            assertTrue(home.getFragmentManager().findFragmentById(R.id.llHomeFragments) instanceof MainFragment);
            // A refused tab tap must move the highlight back to position 2, the main page.
            assertEquals(2, bar.getSelectedPosition());
            assertEquals("Home", text(home, R.id.tvHomeTitle));
            // Every prompt but the last is cancelled; the last is kept to test the positive
            // button.
            if (tap != personal[personal.length - 1]) {
                AlertDialog cancelled = prompt;
                cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                // Waits for the cancelled dialog to close so the next tap's dialog is checked
                // alone.
                waitFor(() -> !cancelled.isShowing());
            }
        }
        // The positive button on the last prompt is expected to open the login screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !latestDialog().isShowing());
        Intent toLogin = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity fromPrompt = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // A login screen opened from the prompt hides Browse and its separator but keeps the login
        // button.
        assertEquals(View.GONE, fromPrompt.findViewById(R.id.tvLoginBrowse).getVisibility());
        assertEquals(View.GONE, fromPrompt.findViewById(R.id.tvLoginOr).getVisibility());
        assertEquals(View.VISIBLE, fromPrompt.findViewById(R.id.bLoginLogin).getVisibility());
    }

    /**
     * Called once per submission, including each pass of the refused-input loop.
     */
    private static void submit(LoginActivity login, String email, String password) {
        // Runs first so a snackbar left from an earlier submission is cleared before snackbarText
        // is polled for this one.
        letSnackbarsLeave();
        ((TextView) login.findViewById(R.id.etLoginEmail)).setText(email);
        ((TextView) login.findViewById(R.id.etLoginPassword)).setText(password);
        // The click runs the activity's own input checks before any request.
        login.findViewById(R.id.bLoginLogin).performClick();
    }

    /**
     * The null default tells a missing key apart from a stored empty string.
     */
    private static String pref(String key) {
        return MainApp.mSharedPreferences.getString(key, null);
    }
}
