/*
 * Resolves the app's launcher activity through the package manager and builds it through its full
 * lifecycle. It then renders the decor view into a bitmap, writes that bitmap as a PNG, and walks
 * the view tree depth-first to print each visible, non-empty text.
 */
package com.mivorio.dev637672.app713799;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app (README): runs the manifest's launcher activity under Robolectric, saves a picture
 * of its screen as target/start-screen.png and prints the texts that the screen shows.
 * Not a test: `mvn test` leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app's own activities. get(0) takes the first match
        // and throws if the manifest declares no launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup drives create, start, resume and visible, so the decor view is laid out with a
        // real width and height before it is drawn.
        Activity activity = Robolectric.buildActivity(launcherClass, main).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view. NATIVE graphics mode makes draw produce real
        // pixels rather than a blank image.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, so a target directory must
        // already exist there.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.activityInfo.name + "; its screen is in target/start-screen.png. It shows:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // isShown requires the view and all of its ancestors to be visible, so text in hidden
        // views is skipped. Subclasses such as buttons print their labels too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order after their parent, so texts print in layout-tree
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
