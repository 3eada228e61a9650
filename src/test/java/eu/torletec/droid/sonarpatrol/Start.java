/*
 * Boots the app from its launcher intent on the host, lets the intro run, and saves a PNG of it.
 * It then waits for the intro to start its next screen, starts that screen from the same intent,
 * and saves a second PNG once it has slid in. Native graphics mode makes the drawn bitmaps hold
 * real pixels. Sounds.register runs first, so the screens' media players have durations.
 */
package eu.torletec.droid.sonarpatrol;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone does, with Robolectric as the host: the manifest's launcher on an
 * 800x480 landscape screen, then the activity each screen starts. Writes target/splash.png and
 * target/menu.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Sounds.register(context);
        // The launcher intent comes from the package manager, as on a device.
        Activity intro = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // the texts slide in, then the titles fade in
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(13500));
        snap(intro, "target/splash.png");
        Intent next;
        // Polls in 500 ms steps until the intro starts an activity, then builds that activity from
        // the same intent.
        while ((next = shadowOf(intro).getNextStartedActivity()) == null) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Activity menu = launch(next);
        // 2500 ms covers the menu's slide-in.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        snap(menu, "target/menu.png");
    }

    private static Activity launch(Intent intent) throws Exception {
        // The intent must name a component, and its class is loaded and checked to be an Activity
        // before it is built with that intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void snap(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it holds the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 does not change the output, and the target
            // directory must already exist for the file to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " on screen: " + path);
    }
}
