package com.welrovan.macbookpro2018.view;

import android.graphics.Bitmap;

import com.welrovan.macbookpro2018.activity.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import standin.ReportServer;
import standin.UpdateServer;

/**
 * The start: Launcher built through its lifecycle on Robolectric, the host here, with a dozen
 * other apps installed and the stand-in update server and report API on this machine. Prints the
 * home screen and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {
    @Test
    public void start() throws Exception {
        // Version code 1 is not newer than the running app, so no update dialog appears.
        UpdateServer updates = new UpdateServer(1, "1.0", "", "");
        ReportServer reports = new ReportServer();
        // These must be set before Home.start so the launcher's update check and report go to the
        // local servers.
        System.setProperty("ilauncher.upgrade_url", updates.url());
        System.setProperty("ilauncher.api_url", reports.url());
        Home.reset();
        Home.install(Home.APPS);
        Launcher launcher = Home.start().get();
        System.out.println("Home screen (page:position title):\n" + Home.describe(Home.workspace(launcher)));
        Bitmap shot = Home.draw(launcher);
        // The path is relative to the working directory, and the write fails if target/ does not
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        // Waits for the background report to arrive before the received list is printed.
        Home.settle();
        System.out.println("Device reports the report API stand-in received: " + reports.reports);
        updates.stop();
        reports.stop();
    }
}
