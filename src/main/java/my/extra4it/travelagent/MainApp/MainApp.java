/*
 * Application subclass that, when the process starts, records itself as a static instance, opens
 * the private preferences file named by Constants.File_Name, takes the Volley request queue from
 * VolleySingleton and sets the default Calligraphy font. These statics stay null until onCreate
 * runs.
 */
package my.extra4it.travelagent.MainApp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;

import my.extra4it.travelagent.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MainApp extends Application {

    public static RequestQueue mVolleySingletonRequestQueue;
    public static SharedPreferences mSharedPreferences;
    private static MainApp mInstance;

    public static MainApp getsInstance(){

        return mInstance;
    }

    public static Context getAppContext() {

        return mInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that getAppContext works for anything called later in onCreate.
        mInstance = this;

        mSharedPreferences = getSharedPreferences(Constants.File_Name,
                MODE_PRIVATE);

        VolleySingleton mVolleySingleton = VolleySingleton.getsInstance();
        mVolleySingletonRequestQueue = mVolleySingleton.getRequestQueue();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()

                .setDefaultFontPath("fonts/JF-Flat-regular.otf")

                .setFontAttrId(R.attr.fontPath).build());

    }

}
