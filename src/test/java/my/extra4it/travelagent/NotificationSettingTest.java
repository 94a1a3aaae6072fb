/*
 * Robolectric tests of HomeActivity's notification page and of the language buttons on its
 * settings tab, driven by clicks and checked on the fragment that fills llHomeFragments. The first
 * test stores trips and user registrations in a set order and expects Lina to see only the trips
 * added after her registration, listed newest first. The second test sees the empty text first,
 * then stops the test server and expects the error text on the same page. The third test presses a
 * language button, which finishes Home and starts it again; the test builds the new Home from the
 * recorded Intent and reads the title and the first trip's title.
 */
package my.extra4it.travelagent;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eightbitlab.bottomnavigationbar.BottomNavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import my.extra4it.travelagent.Activity.HomeActivity;
import my.extra4it.travelagent.Adapter.NotificationRecyclerAdapter;
import my.extra4it.travelagent.Fragment.MainFragment;
import my.extra4it.travelagent.Fragment.NotificationFragment;
import my.extra4it.travelagent.Fragment.SettingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationSettingTest extends AppTestBase {

    // The bell lists the logged-in user's own notifications and hides the bottom bar until another page is chosen.
    @Test
    public void bellListsTheUsersNotificationsAndHidesTheBottomBarMeanwhile() throws Exception {
        int company = register("company", "Sky Travel", "سكاي", "sky@example.com");
        register("user", "Omar", "عمر", "omar@example.com");
        // Petra is added after Omar registers and before Lina does; the other two trips come after
        // Lina.
        addTrip(company, "Petra Tour", "جولة البتراء", "120", "Local", "One way", "2030-05-01");
        register("user", "Lina", "لينا", "lina@example.com");
        addTrip(company, "Wadi Rum Camp", "مخيم وادي رم", "90", "Local", "One way", "2030-06-01");
        addTrip(company, "Aqaba Dive", "غوص العقبة", "200", "Local", "One way", "2030-07-01");
        loginAs("lina@example.com");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationBar bar = home.findViewById(R.id.bottom_bar);
        home.findViewById(R.id.rlHomeNotification).performClick();
        // Runs main-thread tasks queued for the next second, so the page switch and what it posts
        // take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page(home) instanceof NotificationFragment);
        assertEquals("Notifications", text(home, R.id.tvHomeTitle));
        assertEquals(View.GONE, bar.getVisibility());

        RecyclerView list = home.findViewById(R.id.rvNotifications);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(list.getAdapter() instanceof NotificationRecyclerAdapter);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Two rows for Lina: Petra, added before she registered, is not listed, and Aqaba, the
        // later trip, comes first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Aqaba Dive", rowText(list, 0));
        assertEquals("Wadi Rum Camp", rowText(list, 1));
        assertEquals(View.GONE, home.findViewById(R.id.rlProgress).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvNoProducts).getVisibility());

        home.findViewById(R.id.llHomeNavMain).performClick();
        waitFor(() -> true);
        assertTrue(page(home) instanceof MainFragment);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // After Main the bar shows again with position 2 selected.
        assertEquals(2, bar.getSelectedPosition());
    }

    // A user with no notifications sees NoNotifications; an unreachable server shows ErrorMsg.
    @Test
    public void notificationsPageShowsEmptyAndErrorTexts() throws Exception {
        register("user", "Omar", "عمر", "omar@example.com");
        loginAs("omar@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rlHomeNotification).performClick();
        // tvNoProducts may not exist until the notification page is attached, hence the null check
        // before reading its visibility.
        waitFor(() -> home.findViewById(R.id.tvNoProducts) != null
                && home.findViewById(R.id.tvNoProducts).getVisibility() == View.VISIBLE);
        assertEquals("No notifications yet", text(home, R.id.tvNoProducts));
        assertEquals(View.GONE, home.findViewById(R.id.rlProgress).getVisibility());

        home.findViewById(R.id.llHomeNavMain).performClick();
        waitFor(() -> page(home) instanceof MainFragment);
        // With the server stopped, the next notification request cannot succeed.
        server.stop();
        home.findViewById(R.id.rlHomeNotification).performClick();
        // The wait needs both the page and the error text, since the page is opened anew after
        // Main and must reach the error state.
        waitFor(() -> page(home) instanceof NotificationFragment
                && "Something went wrong, please try again".equals(text(home, R.id.tvNoProducts)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvNoProducts).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rlProgress).getVisibility());
    }

    // The settings tab offers the language; Arabic reopens Home in Arabic, English back in English.
    @Test
    public void settingsLanguageReopensHomeInThatLanguage() throws Exception {
        int company = register("company", "Sky Travel", "سكاي", "sky@example.com");
        addTrip(company, "Petra Tour", "جولة البتراء", "120", "Local", "One way", "2030-05-01");
        // No one is logged in here; the home page lists trips without a login.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home = chooseLanguage(home, R.id.bSettingLangArb);
        assertEquals("الرئيسية", text(home, R.id.tvHomeTitle));
        assertEquals("جولة البتراء", firstTripTitle(home));

        home = chooseLanguage(home, R.id.bSettingLangEng);
        assertEquals("Home", text(home, R.id.tvHomeTitle));
        assertEquals("Petra Tour", firstTripTitle(home));
    }

    private HomeActivity chooseLanguage(HomeActivity home, int button) {
        BottomNavigationBar bar = home.findViewById(R.id.bottom_bar);
        // Bottom-bar child 4 is the settings tab.
        bar.getChildAt(4).performClick();
        waitFor(() -> page(home) instanceof SettingFragment);
        assertEquals(home.getString(R.string.Settings), text(home, R.id.tvHomeTitle));
        assertEquals(4, bar.getSelectedPosition());
        home.findViewById(button).performClick();
        Intent again = nextStarted(home);
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The relaunched Home is built from the recorded Intent, and the new language shows on it,
        // not on the finished one.
        return Robolectric.buildActivity(HomeActivity.class, again).setup().get();
    }

    private static String firstTripTitle(HomeActivity home) {
        waitFor(() -> home.findViewById(R.id.rvTrips) != null
                && ((RecyclerView) home.findViewById(R.id.rvTrips)).getAdapter() != null);
        RecyclerView trips = home.findViewById(R.id.rvTrips);
        trips.measure(0, 0);
        trips.layout(0, 0, 1080, 4000);
        return ((TextView) trips.getChildAt(0).findViewById(R.id.tvTripItemText)).getText().toString();
    }

    private static String rowText(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvItemNotificationText)).getText().toString();
    }

    /**
     * Unlike the page helper in CompanyTest, this returns the fragment itself, of any type, so
     * tests can check its class.
     */
    private static android.app.Fragment page(HomeActivity home) {
        return home.getFragmentManager().findFragmentById(R.id.llHomeFragments);
    }
}
