/*
 * Starts whatever activity the package manager names as the launch target and lets the main looper
 * settle. It then draws the whole decor view into a bitmap and saves it as a PNG. Native graphics
 * mode makes the drawing produce real pixels, and the w360dp-h640dp qualifier fixes the window
 * size.
 */
package com.evvolor.skudlarski.runcalculator;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a launcher does, in Robolectric as its host, and writes a picture of the
 * whole window to target/screens/main.png. Run alone: mvn -B -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package's manifest entry, not from a named activity, so
        // the picture shows what a launcher would open.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The decor view has its size from the layout pass during setup; ARGB_8888 uses four bytes
        // per pixel.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screens/main.png");
        // mkdirs creates target/screens if it is missing. Its result is not checked, so a failure
        // only shows when the stream is opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
