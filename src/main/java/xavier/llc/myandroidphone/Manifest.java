/*
 * Declares the app's custom C2D_MESSAGE permission name as a string constant.
 */
package xavier.llc.myandroidphone;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "xavier.llc.myandroidphone.permission.C2D_MESSAGE";
    }
}
