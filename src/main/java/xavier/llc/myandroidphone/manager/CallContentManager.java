/*
 * Loads a contact photo from its content URI through the app's content resolver and decodes it
 * into a Bitmap.
 */
package xavier.llc.myandroidphone.manager;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import xavier.llc.myandroidphone.application.MyAndroidApplication;

public class CallContentManager {
    /** Get photo image of contact */
    public static Bitmap getContactPhotoImage(String photoUri) {
        ContentResolver cr = MyAndroidApplication.getAppContext().getContentResolver();

        InputStream input = null;
        try {
            // A missing file is logged and leaves input null, so the method returns null instead
            // of failing.
            input = cr.openInputStream(Uri.parse(photoUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (input == null) {
            return null;
        }
        // The stream is closed once the photo is decoded.
        Bitmap photo = BitmapFactory.decodeStream(input);
        try {
            // A close failure is only logged; the decoded bitmap is still returned, and it is null
            // if decoding failed.
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photo;
    }
}
