package com.tellefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartoonMakerTest {

    @Test
    public void twoSceneClipIsSavedAsGifWithFourFramesEachThenPlayAndSendShow() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ---> a finished portrait, opened from a launching intent
        Intent portrait = new Intent(application, MainActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, portrait).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_clip);
        Intent clip = shadowOf(main).getNextStartedActivity();
        assertEquals(cartoonMaker.class.getName(), clip.getComponent().getClassName());
        cartoonMaker maker = Robolectric.buildActivity(cartoonMaker.class, clip).setup().get();

        maker.findViewById(R.id.add_cartoon).performClick();
        ((EditText) maker.findViewById(R.id.edTxtName)).setText("clip");
        maker.findViewById(R.id.save_cartoon).performClick();
        View play = maker.findViewById(R.id.play_cartoon);
        for (long end = System.currentTimeMillis() + 60000; View.VISIBLE != play.getVisibility()
                && System.currentTimeMillis() < end; Thread.sleep(100))
            shadowOf(Looper.getMainLooper()).idle();

        File gif = new File(Environment.getExternalStoragePublicDirectory("ImViv"), "clip.gif");
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        assertEquals(8, reader.getNumImages(true));
        // ---> the portrait is drawn into the frames, not left transparent
        BufferedImage first = reader.read(0);
        assertEquals(0xFF, first.getRGB(first.getWidth() / 2, first.getHeight() / 2) >>> 24);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, maker.findViewById(R.id.send_cartoon).getVisibility());
    }
}
