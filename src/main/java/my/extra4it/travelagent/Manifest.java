/*
 * Declares a nested permission class holding one permission-name string constant.
 */
package my.extra4it.travelagent;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
