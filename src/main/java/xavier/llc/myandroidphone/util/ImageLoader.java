package xavier.llc.myandroidphone.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import xavier.llc.myandroidphone.manager.CallContentManager;

/**
 * Shows a contact's photo, found by the phone number, or else the default picture with the
 * initial of the name. Photos are kept in memory per number until cleanImageCache.
 */
public class ImageLoader {

    /**
     * displayImage sets views and fills a plain HashMap, so call it only from the main thread.
     */
    private final Context context;
    private final Drawable defaultImage;
    // Number to photo; a number without a photo maps to null, so it is looked up only once.
    private final HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

    public ImageLoader(Context context, Drawable defaultImage) {
        this.context = context;
        this.defaultImage = defaultImage;
    }

    public void displayImage(String number, ImageView imageView, String firstName, TextView shortNameView) {
        if (!imageCache.containsKey(number)) {
            // The contacts lookup runs on the calling thread the first time a number is seen.
            imageCache.put(number, loadContactPhoto(number));
        }
        Bitmap photo = imageCache.get(number);
        if (photo != null) {
            imageView.setImageBitmap(photo);
            // Hidden so the initial does not sit over the photo; both branches set both views, so
            // a reused row shows no stale state.
            shortNameView.setVisibility(View.GONE);
        } else {
            imageView.setImageDrawable(defaultImage);
            shortNameView.setText(AppUtil.containsData(firstName)
                    ? firstName.substring(0, 1).toUpperCase(AppUtil.getApplicationLocale()) : "");
            shortNameView.setVisibility(View.VISIBLE);
        }
    }

    /** Reads the photo of the contact that has this number; null when there is none. */
    private Bitmap loadContactPhoto(String number) {
        Cursor cursor = null;
        Bitmap photo = null;
        try {
            // Encoded so characters such as + or # stay inside a single path segment.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String photoUri = cursor.getString(0);
                if (photoUri != null) {
                    photo = CallContentManager.getContactPhotoImage(photoUri);
                }
            }
        } catch (Exception e) {
            // No contacts permission or no such number: the default picture is shown.
        } finally {
            // Runs on every path, including after an exception.
            AppUtil.closeCursor(cursor);
        }
        return photo;
    }

    public void cleanImageCache() {
        // Clears cached misses too, so numbers without a photo are looked up again.
        imageCache.clear();
    }
}
