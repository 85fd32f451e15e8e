package com.welrovan.macbookpro2018.view;

import android.graphics.Bitmap;

import com.welrovan.macbookpro2018.activity.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start: Launcher built through its lifecycle on Robolectric, the host here, with a dozen
 * other apps installed. Prints the home screen and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {
    @Test
    public void start() throws Exception {
        Home.reset();
        Home.install(Home.APPS);
        Launcher launcher = Home.start().get();
        System.out.println("Home screen (page:position title):\n" + Home.describe(Home.workspace(launcher)));
        Bitmap shot = Home.draw(launcher);
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
