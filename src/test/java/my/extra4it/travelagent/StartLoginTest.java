package my.extra4it.travelagent;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import my.extra4it.travelagent.Activity.LoginActivity;
import my.extra4it.travelagent.Activity.StartActivity;
import my.extra4it.travelagent.MainApp.UtilsNour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartLoginTest extends AppTestBase {

    // J1: each language button sets that locale and opens the login screen in it.
    @Test
    public void startButtonsSetTheLanguageAndOpenLogin() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        start.get().findViewById(R.id.bStartLangArb).performClick();
        Intent login = nextStarted(start.get());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(start.get().isFinishing());
        LoginActivity arabic = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("ar", UtilsNour.onGetCurrentLocal(arabic));
        assertEquals(arabic.getString(R.string.Login), ((android.widget.Button) arabic.findViewById(R.id.bLoginLogin)).getText().toString());
        assertTrue(arabic.getString(R.string.Login).matches(".*[\\u0600-\\u06FF].*"));

        start = Robolectric.buildActivity(StartActivity.class).setup();
        start.get().findViewById(R.id.bStartLangEng).performClick();
        LoginActivity english = Robolectric.buildActivity(LoginActivity.class, nextStarted(start.get())).setup().get();
        assertEquals("en_US", UtilsNour.onGetCurrentLocal(english));
        assertEquals("Log in", english.getString(R.string.Login));
    }
}
