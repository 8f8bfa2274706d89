package com.tellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartoonMakerTest {

    /**
     * A finished portrait, opened from a launching intent (or else the Characters item given, drawn
     * out), taken to cartoonMaker by the clip menu item.
     */
    private static cartoonMaker openCartoonMaker(int character) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent portrait = new Intent(application, MainActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, portrait).setup().get();
        if (0 != character) {
            shadowOf(main).clickMenuItem(character);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        shadowOf(main).clickMenuItem(R.id.action_clip);
        Intent clip = shadowOf(main).getNextStartedActivity();
        assertEquals(cartoonMaker.class.getName(), clip.getComponent().getClassName());
        return Robolectric.buildActivity(cartoonMaker.class, clip).setup().get();
    }

    /** Runs the main looper until a worker thread's result has come back to it. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; !done.call()
                && System.currentTimeMillis() < end; Thread.sleep(100))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Bitmap picture(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** The picture of scene 1 in the clip strip, copied since the animation recycles its frames. */
    private static Bitmap strip(cartoonMaker maker) {
        return picture(((LinearLayout) maker.findViewById(R.id.clipLayout)).getChildAt(0)).copy(Bitmap.Config.ARGB_8888, false);
    }

    private static GridLayout gallery(cartoonMaker maker) {
        return (GridLayout) maker.findViewById(R.id.galleryAcc);
    }

    /** Opens the background gallery and waits for the tiles that a worker thread draws. */
    private static void openBackgrounds(final cartoonMaker maker) throws Exception {
        maker.findViewById(R.id.background).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return 0 < gallery(maker).getChildCount();
            }
        });
    }

    /**
     * Saves the clip under the name and waits until play shows; the clock runs on, so the strip's
     * animation goes on while the GIF is written.
     */
    private static View save(cartoonMaker maker, String name) throws Exception {
        ((EditText) maker.findViewById(R.id.edTxtName)).setText(name);
        maker.findViewById(R.id.save_cartoon).performClick();
        final View play = maker.findViewById(R.id.play_cartoon);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return View.VISIBLE == play.getVisibility();
            }
        });
        return play;
    }

    @Test
    public void addedSceneJoinsTheStripAndTappingASceneSelectsItAndPlaysIt() {
        cartoonMaker maker = openCartoonMaker(0);
        LinearLayout clips = (LinearLayout) maker.findViewById(R.id.clipLayout);
        maker.findViewById(R.id.add_cartoon).performClick();
        assertEquals(2, clips.getChildCount());
        assertEquals("Scene #2", ((TextView) maker.findViewById(R.id.scene_title)).getText().toString());

        clips.getChildAt(0).performClick();
        assertEquals("Scene #1", ((TextView) maker.findViewById(R.id.scene_title)).getText().toString());
        View first = clips.getChildAt(0);
        assertEquals(R.drawable.text_frame_selected, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.text_frame, shadowOf(clips.getChildAt(1).getBackground()).getCreatedFromResId());
        // ---> a new frame every delayAnima, the last one left at 200x200
        Bitmap frame = picture(first);
        assertEquals(250, frame.getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.delayAnima));
        assertNotSame(frame, picture(first));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(200, picture(first).getWidth());
    }

    @Test
    public void eachSceneEditLandsInTheSceneAndChangesItsPicture() throws Exception {
        final cartoonMaker maker = openCartoonMaker(0);
        // ---> background, opened while the strip still plays: tile 2 of -1, 0, 1 ...
        Bitmap before = picture(maker.findViewById(R.id.background));
        openBackgrounds(maker);
        gallery(maker).getChildAt(2).performClick();
        assertEquals(1, cartoonMaker.currentScene.getBackground());
        assertFalse(before.sameAs(picture(maker.findViewById(R.id.background))));

        // ---> emotion, from its popup: joy brings its applause
        before = strip(maker);
        maker.findViewById(R.id.emo).performClick();
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(null, 1, 0);
        assertEquals(1, cartoonMaker.currentScene.getSelfy().getEmo());
        assertEquals(Scene.moving_2_applause, cartoonMaker.currentScene.getMoving());
        assertFalse(before.sameAs(strip(maker)));

        // ---> action: the first tap previews the move, the second takes it (tile 0 is none)
        before = strip(maker);
        maker.findViewById(R.id.action).performClick();
        View scratch = gallery(maker).getChildAt(1 + Scene.moving_scratch_right);
        scratch.performClick();
        scratch.performClick();
        assertEquals(Scene.moving_scratch_right, cartoonMaker.currentScene.getMoving());
        assertFalse(before.sameAs(strip(maker)));

        // ---> hat: with a background only -1, 5, 10, 12 are offered
        before = strip(maker);
        maker.findViewById(R.id.hats).performClick();
        assertEquals(4, gallery(maker).getChildCount());
        gallery(maker).getChildAt(1).performClick();
        assertEquals(5, cartoonMaker.currentScene.getSelfy().getHats());
        assertFalse(before.sameAs(strip(maker)));

        // ---> accessory 5 (-1, 0, 3, 5 ...) brings its left-hand move beside the right-hand one
        before = strip(maker);
        maker.findViewById(R.id.accessories).performClick();
        gallery(maker).getChildAt(3).performClick();
        assertEquals(5, cartoonMaker.currentScene.getSelfy().getAccessories());
        assertEquals(Scene.moving_catch_batterfly, cartoonMaker.currentScene.getMovingCustom());
        assertFalse(before.sameAs(strip(maker)));

        // ---> the scene picked again from the strip holds every choice
        ((LinearLayout) maker.findViewById(R.id.clipLayout)).getChildAt(0).performClick();
        Scene scene = cartoonMaker.currentScene;
        assertEquals(1, scene.getBackground());
        assertEquals(1, scene.getSelfy().getEmo());
        assertEquals(Scene.moving_scratch_right, scene.getMoving());
        assertEquals(5, scene.getSelfy().getHats());
        assertEquals(Scene.moving_catch_batterfly, scene.getMovingCustom());
    }

    @Test
    public void accessoryGalleryDrawsTheSpoonTileBesideTheDefenceFists() {
        cartoonMaker maker = openCartoonMaker(0);
        // ---> accessory 3 (-1, 0, 3 ...) brings the two-fist defence
        maker.findViewById(R.id.accessories).performClick();
        gallery(maker).getChildAt(2).performClick();
        assertEquals(Scene.moving_2_defense, cartoonMaker.currentScene.getMovingCustom());

        // ---> opened again, every tile is drawn with those fists, the spoon's (17) too
        maker.findViewById(R.id.accessories).performClick();
        assertEquals(cartoonMaker.currentScene.getAvailableAccessories().size(), gallery(maker).getChildCount());
    }

    @Test
    public void reselectedSceneKeepsItsOwnBackgroundAndAfterSaveEditsLandInTheShownScene() throws Exception {
        final cartoonMaker maker = openCartoonMaker(R.id.action_viking);
        LinearLayout clips = (LinearLayout) maker.findViewById(R.id.clipLayout);
        maker.findViewById(R.id.add_cartoon).performClick();
        Scene second = cartoonMaker.currentScene;
        // ---> scene 2 takes off the Viking's hat, which allows no background, and gets background
        // 4 (tile 5 of -1, 0, 1 ...); scene 1 keeps none
        maker.findViewById(R.id.hats).performClick();
        gallery(maker).getChildAt(0).performClick();
        openBackgrounds(maker);
        gallery(maker).getChildAt(5).performClick();
        assertEquals(4, second.getBackground());
        clips.getChildAt(0).performClick();
        Scene first = cartoonMaker.currentScene;
        assertEquals(-1, first.getBackground());
        assertEquals(0, picture(clips.getChildAt(0)).getPixel(0, 0));

        // ---> saved while scene 1 is shown, a hat then goes to scene 1 alone
        save(maker, "vikclip");
        maker.findViewById(R.id.hats).performClick();
        gallery(maker).getChildAt(1).performClick();
        assertNotEquals(9, first.getSelfy().getHats());
        assertEquals(-1, second.getSelfy().getHats());
        assertEquals("Scene #1", ((TextView) maker.findViewById(R.id.scene_title)).getText().toString());
    }

    @Test
    public void twoSceneClipIsSavedAsGifWithFourFramesEachThenPlayAndSendShow() throws Exception {
        cartoonMaker maker = openCartoonMaker(0);

        maker.findViewById(R.id.add_cartoon).performClick();
        View play = save(maker, "clip");

        File gif = new File(Environment.getExternalStoragePublicDirectory("ImViv"), "clip.gif");
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        assertEquals(8, reader.getNumImages(true));
        // ---> the portrait is drawn into the frames, not left transparent
        BufferedImage first = reader.read(0);
        assertEquals(0xFF, first.getRGB(first.getWidth() / 2, first.getHeight() / 2) >>> 24);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, maker.findViewById(R.id.send_cartoon).getVisibility());

        // As on a device, the public folders lie inside external storage (the provider's root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Uri shared = Uri.parse("content://com.tellefen.fileProvider/imviv/clip.gif");
        play.performClick();
        Intent view = shadowOf(maker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(shared, view.getData());
        maker.findViewById(R.id.send_cartoon).performClick();
        Intent send = shadowOf(maker).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shared, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sceneTappedWhileTheGifIsWrittenLeavesPlayAndSendOffered() throws Exception {
        cartoonMaker maker = openCartoonMaker(0);
        ((EditText) maker.findViewById(R.id.edTxtName)).setText("tapped");
        maker.findViewById(R.id.save_cartoon).performClick();
        // ---> the strip's scene plays again while the worker draws the frames
        ((LinearLayout) maker.findViewById(R.id.clipLayout)).getChildAt(0).performClick();
        final View play = maker.findViewById(R.id.play_cartoon);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return View.VISIBLE == play.getVisibility();
            }
        });
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, maker.findViewById(R.id.send_cartoon).getVisibility());
    }
}
