/*
 * Declares two custom permission name strings, both prefixed with the app's package, as shared
 * constants.
 */
package alrira.com.travelmart;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "alrira.com.travelmart.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "alrira.com.travelmart.permission.MAPS_RECEIVE";
    }
}
