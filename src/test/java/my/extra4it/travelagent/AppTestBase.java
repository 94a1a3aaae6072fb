package my.extra4it.travelagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for each test and points the app at it; helpers to seed it, to wait
 * for Volley's answers and to read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so the tests never contend for a fixed one.
        server = BackendServer.start("127.0.0.1", 0);
        // The app builds its request URLs from these statics, so they must be set before any
        // screen is built.
        Constants.Full_Url = server.baseUrl() + "api/";
        Constants.Full_Image_Url = server.baseUrl();
    }

    @After
    public void stopServer() {
        // Answers still on their way belong to this test only.
        MainApp.mVolleySingletonRequestQueue.cancelAll(request -> true);
        server.stop();
        // A test may switch the app to Arabic; resetting the default locale lets the next test
        // start in English.
        Locale.setDefault(Locale.US);
    }

    /** Runs the main looper until the condition holds; Volley answers on it. */
    protected static void waitFor(Callable<Boolean> condition) {
        // 15 s of real time, not looper time, because Volley's network threads run on the wall
        // clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling comes first, so answers already delivered count at the first check.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // Gives the network threads time to work between looks.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test instead of being retried.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Moves the clock on a little, for waits on Picasso: it hands a fetched image to the screen
     *  only after a short delay on its own thread, which runs on the test's clock. */
    protected static boolean tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Always true, so it can sit in a waitFor condition ahead of the real check.
        return true;
    }

    /** Holds the app's requests while the steps run, as a slow network would, then lets the answers
     *  come and waits until each has been handed to the screen that asked. */
    protected static void answerAfter(Runnable steps) {
        RequestQueue queue = MainApp.mVolleySingletonRequestQueue;
        // Only requests asked while the steps run are awaited; one asked earlier may finish meanwhile.
        Set<Request<?>> open = ConcurrentHashMap.newKeySet();
        RequestQueue.RequestEventListener tracker = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.remove(request);
        };
        // The listener is added before stopping, so no queued event is missed.
        queue.addRequestEventListener(tracker);
        // A stopped queue holds new requests until start.
        queue.stop();
        try {
            steps.run();
        } finally {
            // Restarted even if the steps throw, so the test's later requests still run.
            queue.start();
        }
        waitFor(open::isEmpty);
        queue.removeRequestEventListener(tracker);
    }

    /** Posts form fields (name, value, ...) to the stand-in's API, as the app does. */
    protected JSONObject post(String endpoint, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields come in name/value pairs, and an odd count throws at fields[i + 1]. Only values
        // are URL-encoded: "email", "a@b" gives email=a%40b.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.Full_Url + endpoint).openConnection();
        // Writing a body makes this a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx answer makes getInputStream throw, which fails the caller.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers an account on the stand-in and returns its id. */
    protected int register(String type, String nameEn, String nameAr, String email) throws Exception {
        post("register", "type", type, "en-name", nameEn, "ar-name", nameAr, "email", email, "password", "secret1",
                "phone", "0790000000", "address", "Amman", "website", "www." + nameEn.replace(" ", "") + ".example",
                "lat", "31.9", "lang", "35.9", "en-details", nameEn + " details", "ar-details", "تفاصيل");
        // The register answer is not read; the id comes from a login.
        return post("login", "email", email, "password", "secret1").getJSONObject("user").getInt("id");
    }

    /** Adds a trip for a company on the stand-in. */
    protected void addTrip(int companyId, String titleEn, String titleAr, String price, String section, String type,
                           String date) throws Exception {
        // Trips always get USD and an empty photo.
        post("add_trip", "company_id", "" + companyId, "en-title", titleEn, "ar-title", titleAr,
                "en-details", titleEn + " details", "ar-details", titleAr + " تفاصيل", "price", price, "currency", "USD",
                "section", section, "type", type, "date", date, "photo", "");
    }

    /** Stores a login as LoginActivity does, by logging in through the app's own screen. */
    protected void loginAs(String email) {
        ActivityController<my.extra4it.travelagent.Activity.LoginActivity> login =
                Robolectric.buildActivity(my.extra4it.travelagent.Activity.LoginActivity.class).setup();
        ((TextView) login.get().findViewById(R.id.etLoginEmail)).setText(email);
        ((TextView) login.get().findViewById(R.id.etLoginPassword)).setText("secret1");
        login.get().findViewById(R.id.bLoginLogin).performClick();
        // Waits only for the login flag; if an earlier login already set it, the wait ends at
        // once.
        waitFor(() -> MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false));
    }

    /** The text of the latest snackbar the activity has shown since the test last looked, or null. */
    protected static String snackbarText(Activity activity) {
        // Reading removes the text, so a second call returns null until another snackbar shows.
        return shownSnackbars.remove(activity);
    }

    /** Lets the clock run until the last snackbar has timed out and left (LENGTH_LONG and its two
     *  slides take about 3.3 s), so that the next one shows at once: the design library's
     *  SnackbarManager holds a snackbar queued behind another only weakly, and a garbage collection
     *  while it waits drops it unseen. */
    protected static void letSnackbarsLeave() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Texts of the snackbars shown and not yet looked at, by activity. */
    private static final Map<Activity, String> shownSnackbars = new HashMap<>();

    /** Catches each snackbar's text as the app shows it: under the paused looper the clock moves on
     *  with each frame, so one idle() can run a snackbar's whole life between two looks of a test. */
    @Before
    public void catchSnackbars() {
        // Cleared here because the map is static and would otherwise carry texts into the next
        // test.
        shownSnackbars.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // UtilsNour.onSnackbar shows every snackbar in the activity's content view.
                ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Only direct children of the content view are seen; the snackbar's layout
                        // holds the text view with this id.
                        TextView text = child.findViewById(android.support.design.R.id.snackbar_text);
                        if (text != null) {
                            shownSnackbars.put(activity, text.getText().toString());
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Snackbars of earlier tests are forgotten: the design library's SnackbarManager is a static
     *  that outlives each test's looper, and a record left in it can hold back the next snackbar. */
    @Before
    public void forgetEarlierSnackbars() throws Exception {
        // Reflection on a private static: the class and field names must match the design library
        // in use.
        java.lang.reflect.Field manager = Class.forName("android.support.design.widget.SnackbarManager")
                .getDeclaredField("sSnackbarManager");
        manager.setAccessible(true);
        // With the field nulled, the library builds a fresh manager on next use.
        manager.set(null, null);
    }
}
