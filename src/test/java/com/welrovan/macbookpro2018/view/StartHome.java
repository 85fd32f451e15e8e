package com.welrovan.macbookpro2018.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welrovan.macbookpro2018.activity.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Launcher built through its lifecycle on Robolectric, the host here, with a dozen
 * other apps installed. Prints the home screen and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHome {
    @Test
    public void start() throws Exception {
        Home.reset();
        Home.install(Home.APPS);
        Launcher launcher = Home.start().get();
        System.out.println("Home screen (page:position title):\n" + Home.describe(Home.workspace(launcher)));
        View decor = launcher.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // The window shows the wallpaper through; the host draws none, so a plain one stands behind.
        canvas.drawColor(0xFF37474F);
        decor.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
