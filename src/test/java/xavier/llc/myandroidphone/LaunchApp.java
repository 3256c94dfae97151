/*
 * Finds the package's launch intent, loads the activity class it names by reflection and drives it
 * through Robolectric's create, start and resume setup with that same intent. After the main
 * looper is drained, the decor view is walked depth first to print each shown text, then drawn
 * into a bitmap of its laid-out size and written as PNG.
 */
package xavier.llc.myandroidphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, as the README's start command does (not part of the test suite):
 * the manifest's launcher activity is created and resumed, its texts are printed and its screen is
 * saved as target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity; the class name
        // of its component is what gets loaded next.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work the activity posted during setup, so views it fills later appear in the print
        // and the picture.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName());
        printTexts(decor);
        // The decor's size comes from the layout done during setup; NATIVE graphics mode makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // Creates target/screenshots under the working directory when it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // compress returns false when the PNG cannot be written, which fails the run.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Screen saved as " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown skips text views that are hidden themselves or sit under a hidden ancestor.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
