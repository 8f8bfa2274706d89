/*
 * Checks four statData helpers under Robolectric: random numbers over an inclusive range, finding
 * a written file by name, the local sphere distortion, and unwrapping a context to its activity.
 */
package com.tellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class statDataTest {

    @Test
    public void randomNumberStaysInInclusiveRangeAndReachesBothEnds() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            int n = statData.getRandomNumber(-1, 2);
            assertTrue(n >= -1 && n <= 2);
            seen.add(n);
        }
        assertTrue(seen.contains(-1));
        assertTrue(seen.contains(2));
    }

    @Test
    public void fileWrittenThroughStreamIsFoundByName() throws Exception {
        // The file is written as "scene.gif" but looked up as "scene", so the test relies on
        // isFileExist matching that name.
        assertFalse(statData.isFileExist("scene"));
        OutputStream os = statData.getStreamForWriting(RuntimeEnvironment.getApplication(), "scene.gif");
        os.write(1);
        // The stream is closed before the check so the byte is flushed to the file.
        os.close();
        assertTrue(statData.isFileExist("scene"));
    }

    @Test
    public void sphereFilterBulgesAroundThePointOnly() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Red is 2x and green is 2y, so any moved pixel changes colour; for example, (55,50) is
        // rgb(110,100,0).
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 100; x++)
                picture.setPixel(x, y, Color.rgb(2 * x, 2 * y, 0));

        Bitmap bulged = statData.sphereFilter(picture, 4, new Point(50, 50));

        // Pixels 5 and about 7.07 away from the centre (50,50) must change.
        assertNotEquals(picture.getPixel(55, 50), bulged.getPixel(55, 50));
        assertNotEquals(picture.getPixel(45, 45), bulged.getPixel(45, 45));
        // The corners lie about 70.7 from the centre, so they must stay the same; this proves the
        // effect is bounded.
        assertEquals(picture.getPixel(0, 0), bulged.getPixel(0, 0));
        assertEquals(picture.getPixel(99, 99), bulged.getPixel(99, 99));
        // With no point given, the very same bitmap is returned, not a copy.
        assertSame(picture, statData.sphereFilter(picture, 4, null));
    }

    @Test
    public void unwrapFindsTheActivityBehindWrappers() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity sits two wrappers deep.
        assertSame(activity, statData.unwrap(new ContextWrapper(new ContextWrapper(activity))));
    }
}
