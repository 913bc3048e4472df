/*
 * Launches the splash activity under Robolectric and reads the intent it starts next. It then
 * builds the activity named in that intent, with the same intent, up to visible, and prints its
 * class and the server's base URL. Only when the robolectric.graphicsMode system property equals
 * NATIVE does it draw the window's decor view into an ARGB_8888 bitmap and write it as PNG.
 */
package com.zennomex.hippius;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zennomex.hippius.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start run (README): the launcher under Robolectric against the stand-in server, up to the
 * first screen it opens; with -Drobolectric.graphicsMode=NATIVE it also writes that screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-xhdpi")
public class StartRun {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started intent carries only a class name, so the class is loaded and narrowed with
        // asSubclass; a name that is not an Activity throws ClassCastException.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(screen, next).setup().visible().get();
        System.out.println("first screen: " + first.getClass().getName() + ", server " + TestHippiusApplication.server.baseUrl());
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View decor = first.getWindow().getDecorView();
            // The decor size comes from the layout done by visible(); createBitmap throws
            // IllegalArgumentException for a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/start.png");
            // Creates target/screenshots when absent so the stream below can open the file.
            png.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }
}
