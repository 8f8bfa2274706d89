/*
 * Round-trips Android Bitmaps through gifCreator and reads the bytes back with the JDK's ImageIO
 * GIF reader. The tests run under Robolectric so that Bitmap and Color work in a plain JVM. write
 * drives the creator in a fixed order: prepareForWrite, then one writeFrame per argument with a
 * delay of 500, then finishWrite. read wraps the resulting bytes in a reader, and the tests check
 * frame count, exact pixels, palette reduction and the GIF metadata.
 */
package com.tellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifTest {

    /**
     * Takes the first registered GIF reader. setInput must come before any getNumImages or read
     * call, and the reader keeps reading from the in-memory stream.
     */
    private static ImageReader read(byte[] gif) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif));
        reader.setInput(in);
        return reader;
    }

    /**
     * Every argument, null included, goes to writeFrame. finishWrite runs last so the byte array
     * is complete before toByteArray.
     */
    private static byte[] write(Bitmap... frames) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        gifCreator gif = new gifCreator(true);
        gif.prepareForWrite(os, -1, -1);
        for (Bitmap frame : frames)
            gif.writeFrame(os, frame, 500);
        gif.finishWrite(os);
        return os.toByteArray();
    }

    /**
     * setPixels with stride w copies a row-major array, so pixel i lands at column i % w, row i /
     * w. The tests read pixels back with the same indexing.
     */
    private static Bitmap frame(int w, int h, int[] pixels) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, w, 0, 0, w, h);
        return b;
    }

    @Test
    public void twoFramesDecodeWithTheirColoursDelayTransparencyAndLoop_nullFrameSkipped() throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Columns 0 to 19 are transparent and columns 20 to 39 are blue, so (5, 5) checks
        // transparency and (30, 5) checks the opaque colour.
        int[] pixels = new int[40 * 30];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = (i % 40 < 20) ? Color.TRANSPARENT : Color.BLUE;

        // The null between the two real frames must not produce a frame of its own, which the
        // count of 2 checks.
        ImageReader reader = read(write(red, null, frame(40, 30, pixels)));

        // Passing true lets the reader scan the whole stream to count the frames.
        assertEquals(2, reader.getNumImages(true));
        BufferedImage first = reader.read(0);
        BufferedImage second = reader.read(1);
        assertEquals(40, first.getWidth());
        assertEquals(30, first.getHeight());
        assertEquals(0xFFFF0000, first.getRGB(5, 5));
        // Shifting right unsigned by 24 keeps only the alpha byte; 0 means the transparent palette
        // entry was decoded.
        assertEquals(0, second.getRGB(5, 5) >>> 24);
        assertEquals(0xFF0000FF, second.getRGB(30, 5));
        IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
        IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
        // GIF delays are in hundredths of a second, so the 500 given to writeFrame reads back as
        // 50.
        assertEquals("50", control.getAttribute("delayTime"));
        assertEquals("restoreToBackgroundColor", control.getAttribute("disposalMethod"));
        IIOMetadataNode app = (IIOMetadataNode) root.getElementsByTagName("ApplicationExtension").item(0);
        assertEquals("NETSCAPE", app.getAttribute("applicationID"));
        // The NETSCAPE extension data holds a sub-block id followed by the loop count as two
        // little-endian bytes at indexes 1 and 2. Zero in both means repeat forever.
        byte[] loop = (byte[]) app.getUserObject();
        assertEquals(0, loop[1] | loop[2]);
    }

    @Test
    public void noisyFrameFillsTheLzwTableAndStillDecodesExactly() throws Exception {
        int w = 200, h = 200;
        int[] pixels = new int[w * h];
        // The fixed seed 7 makes the noise, and so the test, the same on every run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            int k = random.nextInt(200);
            // k below 200 packs three bits each for red and green and the rest into blue, each
            // shifted left by 5, so there are at most 200 colours and all fit one palette exactly.
            // For example, k = 77 gives red 160, green 32 and blue 32.
            pixels[i] = Color.rgb((k & 7) << 5, ((k >> 3) & 7) << 5, (k >> 6) << 5);
        }

        BufferedImage image = read(write(frame(w, h, pixels))).read(0);

        // Every one of the 40000 pixels must match, including those written after the code table
        // has filled.
        for (int i = 0; i < pixels.length; i++)
            assertEquals(pixels[i], image.getRGB(i % w, i / w));
    }

    @Test
    public void moreThan255ColoursKeepTheCommonOnesAndMapTheRestToTheNearest() throws Exception {
        int w = 32, h = 16;
        int[] pixels = new int[w * h];
        // The bit packing is one-to-one for i below 512, so the first 300 pixels all differ. The
        // other 212 of the 512 pixels are yellow, which no packed value equals, giving 301 colours
        // with yellow by far the most frequent.
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = (i < 300) ? Color.rgb((i & 7) << 5, ((i >> 3) & 7) << 5, (i >> 6) << 5) : Color.YELLOW;

        BufferedImage image = read(write(frame(w, h, pixels))).read(0);

        Set<Integer> kept = new HashSet<Integer>();
        for (int i = 0; i < pixels.length; i++)
            kept.add(image.getRGB(i % w, i / w));
        // At most 255 distinct colours may survive decoding.
        assertTrue(kept.size() <= 255);
        // The last pixel lies in the yellow run, so the most common colour must come through
        // unchanged.
        assertEquals(Color.YELLOW, image.getRGB(w - 1, h - 1));
        // Each varied pixel must decode to a colour no farther from its original than any
        // surviving colour, that is, to its nearest one. Ties pass because the check uses <=.
        for (int i = 0; i < 300; i++) {
            int got = image.getRGB(i % w, i / w);
            for (int colour : kept)
                assertTrue(distance(pixels[i], got) <= distance(pixels[i], colour));
        }
    }

    /**
     * Returns the squared distance over red, green and blue, ignoring alpha. For example, pure red
     * against yellow gives 0 + 255 × 255 + 0 = 65025.
     */
    private static int distance(int a, int b) {
        int dr = Color.red(a) - Color.red(b), dg = Color.green(a) - Color.green(b), db = Color.blue(a) - Color.blue(b);
        return dr * dr + dg * dg + db * db;
    }
}
