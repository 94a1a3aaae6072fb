package my.extra4it.travelagent.MainApp;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the process, built from the application context.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private final RequestQueue mRequestQueue;

    private VolleySingleton() {
        // The application context keeps the queue from holding an activity. MainApp must have its
        // context before the first call.
        mRequestQueue = Volley.newRequestQueue(MainApp.getAppContext());
    }

    /**
     * synchronized so that two threads cannot build two queues.
     */
    public static synchronized VolleySingleton getsInstance() {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
