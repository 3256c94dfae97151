/*
 * Static helpers that show or hide a progress bar, skipping null, and that show a short or a
 * given-length toast.
 */
package xavier.llc.myandroidphone.util;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

public class AppUIUtil {

    public static void showProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public static void hideProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            // GONE, not INVISIBLE, so the bar also gives up its layout space.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a toast; a null duration means Toast.LENGTH_SHORT.
     */
    public static void showToastNotification(Context context, String message, Integer duration) {
        // The Integer is unboxed only when non-null, so callers may pass null.
        Toast.makeText(context, message, duration == null ? Toast.LENGTH_SHORT : duration).show();
    }
}
