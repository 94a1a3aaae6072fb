package my.extra4it.travelagent.MainApp;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of every activity: wraps the base context with Calligraphy so that the default font set in
 * MainApp applies to every inflated view.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Runs before onCreate. An activity that does not extend this class misses the default font.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
