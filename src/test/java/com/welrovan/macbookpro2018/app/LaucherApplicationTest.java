/*
 * Checks that the application registers itself as the shared instance, loads its channel, derives
 * layout sizes from the screen width and lists the six page effects in order.
 */
package com.welrovan.macbookpro2018.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.DisplayMetrics;

import com.welrovan.macbookpro2018.model.EffectType;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaucherApplicationTest {

    @Test
    public void startsWithTheManifestAndResources() {
        LaucherApplication app = (LaucherApplication) RuntimeEnvironment.getApplication();
        assertSame(app, LaucherApplication.getInstance());

        // Clearing channel first makes the assertion show that loadChannel set it.
        AppConfig.channel = null;
        AppConfig.loadChannel(app);
        assertEquals("GP", AppConfig.channel);

        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // Sizes scale by width over 720: on a 1080-pixel screen the factor is 1.5, giving an icon
        // of 180 and a popup of 900.
        float w = dm.widthPixels / 720f;
        assertEquals(dm.widthPixels, LayoutMetrics.getScreenWidth());
        assertEquals((int) (120 * w), LayoutMetrics.getIconWidth());
        assertEquals((int) (600 * w), LayoutMetrics.getPopupWidth());

        assertArrayEquals(new String[] {"Default", "Rotate", "Scale", "Windmill", "Push", "Cube"},
                EffectType.getEffectNames());
    }
}
