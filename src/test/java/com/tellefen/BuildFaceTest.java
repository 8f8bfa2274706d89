/*
 * Drives the main screen under Robolectric with native graphics, clicking buttons, gallery tiles
 * and dialog buttons, then checks MainActivity's static fields, the title text, which views are
 * visible, how many tiles a gallery holds and whether the portrait bitmap changed. That state is
 * static and outlives each activity, so every test first resets it through choose, either via
 * start or directly. start then builds the activity and idles the fake main looper, so delayed
 * drawing has finished before the asserts. tile clicks a gallery child by index, so the expected
 * types depend on the order in which the activity fills each gallery.
 */
package com.tellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The jobs that build a face on the main screen: gender, New, part galleries, extras, Draw/Done/Clear, pinch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w120dp-h200dp") // a small screen keeps every drawn picture small and the runs short
public class BuildFaceTest {

    /**
     * Built anew by start; needStageIsTheFirstPartMissingOrBeingTraced never sets it and works on
     * static state alone.
     */
    private MainActivity activity;

    /** The static choices of a new process, or of a man's portrait that an earlier run left there. */
    private static void choose(boolean withPortrait) {
        // p is the index given to every face part: 0 picks a type for each part of the portrait,
        // and -1 leaves the part unchosen for a fresh start.
        int p = withPortrait ? 0 : -1;
        // The Selfy's positional arguments mix part indexes, flags and the colour values 1.2f,
        // 1.3f and 2.1f, which FaceTest sets as skin, eye and hair colour, so each value must stay
        // in its constructor position.
        MainActivity.setAsCurrentSelfy(new Selfy(-1, null, null, MainActivity.man, withPortrait ? 1 : -1, p, p, p,
                p, p, p, withPortrait ? 1 : -1, withPortrait ? 1.2f : -1, withPortrait ? 1.3f : -1,
                withPortrait ? 2.1f : -1, p, false, false, -1, -1, -1, 20, 0, -1, -1, -1, -1));
        // Nulled after setAsCurrentSelfy, so no Selfy object stays current whatever that call
        // stored, while the part choices it set remain.
        MainActivity.currentSelfy = null;
        // A stage of -1 and an all -1 procedure mean nothing is drawn or queued; substage, first
        // and last stage and the animation counters go back to their start values so an earlier
        // test's half-run animation cannot leak in.
        MainActivity.stage = -1;
        MainActivity.substage = 1;
        MainActivity.first_stage = MainActivity.last_stage = 0;
        Arrays.fill(MainActivity.procedure, -1);
        MainActivity.mode_draw = 0;
        MainActivity.step_anima = 0;
        MainActivity.custom_portrait_type = -1;
        MainActivity.currentContur = null;
        MainActivity.pointNumber = 1;
        // face.coeff holds the pinch zoom that pinchZoomsAFinishedPortrait checks, and face_focus
        // is reset beside it, so one test's zoom never reaches the next.
        face.coeff = 0;
        face.face_focus = 0;
        // Set through ReflectionHelpers instead of a direct assignment, dropping whatever an
        // earlier activity left in this static.
        ReflectionHelpers.setStaticField(MainActivity.class, "StageByStage", null);
    }

    /** Starts the app; with a portrait left, onResume draws it through Draw, and the looper runs that out. */
    private void start(boolean withPortrait) {
        // The reset has to come before buildActivity, because creating and resuming the activity
        // reads these statics.
        choose(withPortrait);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five seconds of fake time let the delayed frames run out, so a test with a portrait
        // starts at stage 10, as drawAnimatesDoneFinishesThePartClearRedraws checks.
        idle(5);
    }

    private void idle(int seconds) {
        // idleFor moves Robolectric's fake clock forward and runs every main-looper task due in
        // that span; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void click(int id) {
        // performClick runs the view's click listener at once on the test thread, so its effects
        // can be asserted on the next line.
        activity.findViewById(id).performClick();
    }

    private void tile(int galleryId, int index) {
        ((ViewGroup) activity.findViewById(galleryId)).getChildAt(index).performClick();
    }

    private int tiles(int galleryId) {
        return ((ViewGroup) activity.findViewById(galleryId)).getChildCount();
    }

    private boolean shown(int id) {
        return View.VISIBLE == activity.findViewById(id).getVisibility();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /** The portrait's picture, checked to hold a drawing (more than one colour). */
    private Bitmap portrait() {
        // The portrait ImageView must hold a BitmapDrawable at this point, or the cast throws.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.portrait)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A blank or single-colour bitmap has one distinct pixel value, so at least two are
        // required.
        assertTrue(Arrays.stream(pixels).distinct().count() > 1);
        return bitmap;
    }

    /**
     * One pointer per x value, with ids 0, 1, and so on in order, all at y 50, so only the
     * horizontal spread between fingers varies.
     */
    private static MotionEvent fingers(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 50;
        }
        // Down and event time are 0, meta and button state 0, x and y precision 1, and device,
        // edge flags, source and flags 0.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void genderSwitchesTheExtrasAndThePartListsOnOffer() {
        start(true);
        click(R.id.button_add); // redraws the portrait, animated, before the extras take clicks
        idle(5);
        for (int id : new int[] {R.id.beard_button, R.id.moustashe_button, R.id.freckles_button,
                R.id.glasses_button, R.id.accessories_button, R.id.hats_button})
            assertTrue(shown(id));
        // A man's extras exclude makeup, and the face button is out of the row while the extras
        // are shown.
        assertFalse(shown(R.id.makeup_button));
        assertFalse(shown(R.id.face_button));
        click(R.id.hats_button);
        // For a man the hats gallery offers 14 tiles.
        assertEquals(14, tiles(R.id.gallery));

        // Switching to female swaps beard and moustache for makeup, hides the open gallery and
        // lets the hats list grow to 15.
        click(R.id.female);
        assertEquals(MainActivity.woman, MainActivity.mode);
        assertTrue(shown(R.id.makeup_button));
        assertFalse(shown(R.id.beard_button));
        assertFalse(shown(R.id.moustashe_button));
        assertFalse(shown(R.id.scrollGallery));
        click(R.id.hats_button);
        assertEquals(15, tiles(R.id.gallery));
    }

    @Test
    public void newAsksFirstWhenAPortraitIsThereThenStartsAtTheSkinTones() {
        start(true);
        Bitmap before = portrait();
        // With a finished portrait, New asks first in a dialog with OK and Save buttons.
        click(R.id.button_new);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(activity.getString(R.string.save), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        // Cancelling keeps stage 10 and leaves the very same bitmap object in place.
        dialog.cancel();
        assertEquals(10, MainActivity.stage);
        assertEquals(before, portrait());

        click(R.id.button_new);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Save opens a second, different dialog that is still showing after the looper runs.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(1);
        assertNotSame(dialog, ShadowDialog.getLatestDialog()); // the save form
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(R.id.button_new);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // After OK the portrait drawable holds no bitmap, stage and body_type are reset, only the
        // 10-tile colour strip is offered, and Draw stays hidden.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.portrait)).getDrawable()).getBitmap());
        assertEquals(activity.getString(R.string.skin_tone), title());
        assertEquals(0, MainActivity.stage);
        assertEquals(-1, MainActivity.body_type);
        assertEquals(10, tiles(R.id.colorGallery));
        assertTrue(shown(R.id.scrollColor));
        assertFalse(shown(R.id.scrollGallery));
        assertFalse(shown(R.id.button_draw));
    }

    @Test
    public void aTileDrawsItsPartAndTappingThePortraitMovesOnToTheNextPart() {
        start(false);
        // With no portrait New asks nothing, so this one click opens the skin tones.
        click(R.id.button_new);
        tile(R.id.colorGallery, 4);
        // Tile 4 of the colour strip sets skinColor to 1.2f, the same value choose gives a
        // portrait.
        assertEquals(1.2f, MainActivity.skinColor, 0);
        assertEquals(8, tiles(R.id.gallery)); // the face shapes follow the colour
        assertTrue(shown(R.id.scrollGallery));

        // Tile 1 gives body_type 1, sets procedure[0] to 0, and once the ten seconds of drawing
        // have run, the stage stands at 1.
        tile(R.id.gallery, 1);
        idle(10);
        assertEquals(1, MainActivity.body_type);
        assertEquals(0, MainActivity.procedure[0]);
        assertEquals(1, MainActivity.stage); // the chin is the next part missing
        portrait();

        // the tap replays the chosen tile: it is deselected and the chin gallery opens
        activity.findViewById(R.id.portrait).performClick();
        assertEquals(activity.getString(R.string.chin_shape), title());
        assertEquals(8, tiles(R.id.gallery));
        assertFalse(shown(R.id.scrollColor));

        click(R.id.eyes_button); // eyes have colours: their strip comes first, alone
        assertEquals(activity.getString(R.string.eyes_color), title());
        assertEquals(12, tiles(R.id.colorGallery));
        assertFalse(shown(R.id.scrollGallery));
    }

    @Test
    public void colourTileOnAFinishedPortraitRedrawsItAndFreesTheButtons() {
        start(true);
        Bitmap before = portrait();
        click(R.id.face_button); // the face has its colour and its shape: both strips
        assertEquals(10, tiles(R.id.colorGallery));
        assertEquals(8, tiles(R.id.gallery));
        // Tile 0 of the skin colours gives skinColor 0.1f; with every part set the portrait is
        // redrawn and differs from before.
        tile(R.id.colorGallery, 0);
        idle(10);
        assertEquals(0.1f, MainActivity.skinColor, 0);
        assertFalse(before.sameAs(portrait()));

        // After the redraw the part buttons take clicks again, and the chin button opens its
        // gallery.
        click(R.id.chin_button);
        assertEquals(activity.getString(R.string.chin_shape), title());
    }

    @Test
    public void extrasOpenTheirGalleriesAndATileAddsTheExtra() {
        start(true);
        click(R.id.button_add);
        idle(5);
        // Taken after the extras row is shown, so the comparison below sees only the glasses.
        Bitmap before = portrait();
        click(R.id.glasses_button);
        assertEquals(activity.getString(R.string.glasses), title());
        assertEquals(7, tiles(R.id.gallery));
        // Tile 2 gives glasses_type 2, and the portrait changes without any idling.
        tile(R.id.gallery, 2);
        assertEquals(2, MainActivity.glasses_type);
        assertFalse(before.sameAs(portrait()));
        assertTrue(shown(R.id.button_done));

        // Add works as a toggle: a second click brings back the face parts and hides the extras.
        click(R.id.button_add); // back to the face parts
        assertTrue(shown(R.id.face_button));
        assertFalse(shown(R.id.glasses_button));
    }

    @Test
    public void drawAnimatesDoneFinishesThePartClearRedraws() {
        start(true);
        Bitmap drawn = portrait();
        assertEquals(10, MainActivity.stage);
        click(R.id.button_draw); // redrawn frame by frame
        // Right after the click the stage is below 10 and the ImageView holds a new bitmap object;
        // five seconds bring the stage back to 10.
        assertTrue(10 > MainActivity.stage);
        assertNotSame(drawn, portrait());
        idle(5);
        assertEquals(10, MainActivity.stage);

        click(R.id.button_add);
        idle(5);
        click(R.id.freckles_button);
        // In the freckles gallery tile 2 gives freckles_type 1, so tile index and type differ by
        // one here, unlike glasses.
        tile(R.id.gallery, 2);
        assertEquals(1, MainActivity.freckles_type);
        // Done finishes the part: the stage is 10, Done and the gallery are hidden and Draw shows
        // again.
        click(R.id.button_done);
        idle(5);
        assertEquals(10, MainActivity.stage);
        assertFalse(shown(R.id.button_done));
        assertTrue(shown(R.id.button_draw));
        assertFalse(shown(R.id.scrollGallery));

        drawn = portrait();
        // Clear swaps in a new bitmap at once, and a second later leaves stage 0 with last_stage
        // 7.
        click(R.id.button_clear);
        assertNotSame(drawn, portrait());
        idle(1);
        assertEquals(0, MainActivity.stage);
        assertEquals(7, MainActivity.last_stage);
    }

    @Test
    public void drawRightAfterClearIsNotUndoneByTheClearsRepeat() {
        start(true);
        click(R.id.button_clear);
        click(R.id.button_draw); // within the 200 ms before the clear repeats
        idle(5);
        // Stage 10 is the end of the Draw, not the 0 that Clear's repeat would leave.
        assertEquals(10, MainActivity.stage);
    }

    @Test
    public void pinchZoomsAFinishedPortrait() {
        start(true);
        Bitmap before = portrait();
        View view = activity.findViewById(R.id.portrait);
        // Finger 0 goes down at x 10 and finger 1 at x 110, index 1 in the action bits; finger 1
        // then moves to x 100, so a spread of 100 shrinks to 90, and the 0.9 expected for coeff
        // equals 90/100.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 110));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 10, 100));
        assertEquals(0.9f, face.coeff, 1e-4);
        assertFalse(before.sameAs(portrait()));
        // The zoom redraws the picture but leaves the stage at 10.
        assertEquals(10, MainActivity.stage);
    }

    @Test
    public void needStageIsTheFirstPartMissingOrBeingTraced() {
        // Only static state is used here; no activity is built.
        choose(true);
        Arrays.fill(MainActivity.procedure, 0);
        assertEquals(8, MainActivity.getNeedStage(-1)); // every part chosen
        // Unsetting nose_type leaves stage 4 as the gap that getNeedStage finds.
        MainActivity.nose_type = -1;
        assertEquals(4, MainActivity.getNeedStage(0));
        assertEquals(8, MainActivity.getNeedStage(5)); // it looks forward only
        assertEquals(4, MainActivity.getNeedStage(8)); // at the end it goes back to the gap
        // A procedure entry of 1 at stage 2 counts as a part being traced, so a search from 1
        // returns 2 ahead of the missing nose at 4.
        MainActivity.procedure[2] = 1;
        assertEquals(2, MainActivity.getNeedStage(1));
    }
}
