/*
 * Exercises the options menu's portrait actions on MainActivity under Robolectric with native
 * graphics, so portraits are real pixels that can be compared. start launches the activity with or
 * without a portrait string and pulls the inflated menu out by reflection. choose fires an item,
 * and play then runs the looper's posted steps one by one while recording how a watched static
 * changes. The two assert helpers turn those records and bitmaps into checks: stages rising to 10,
 * and an opaque centre pixel. freshProcess first resets the shared statics to a new process's
 * values.
 */
package com.tellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.function.IntSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options menu's portrait jobs: emotions, calendar, characters, stranger, ageing, caricature. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuPortraitTest {

    /** A finished portrait, as a launching intent opens it. */
    private static final String PORTRAIT = "1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";

    /**
     * Created anew by start in every test.
     */
    private MainActivity activity;
    /**
     * The activity's private mainMenu, read after setup once the activity has built it.
     */
    private Menu menu;

    @Before
    public void freshProcess() {
        // statics keep their values from earlier tests in this JVM; a new process starts with these
        MainActivity.currentSelfy = null;
        MainActivity.stage = -1;
        MainActivity.step_anima = 0;
        MainActivity.custom_portrait_type = -1;
        MainActivity.mode = 0;
        face.face_focus = 0;
        face.coeff = 0;
    }

    private void start(String portrait) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (null != portrait)
            intent.putExtra(Intent.EXTRA_TEXT, portrait);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the options menu the activity inflated
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("mainMenu");
        field.setAccessible(true);
        menu = (Menu) field.get(activity);
    }

    /** Chooses a menu item as the menu does; the item (or its submenu) must be on offer. */
    private void choose(int shown, int id) {
        // Fails if the shown item is hidden. For an entry inside a submenu, shown is its parent
        // item, so the parent's visibility is what counts.
        assertTrue(menu.findItem(shown).isVisible());
        // Runs the item as a click would, without any menu being on screen.
        menu.performIdentifierAction(id, 0);
    }

    /**
     * Runs the posted steps until none is left, failing on an endless chain; returns the values
     * that the watched static took in turn, from the one it holds now.
     */
    private static List<Integer> play(IntSupplier watched) {
        // The first entry is the value before any task runs.
        List<Integer> values = new ArrayList<>(Arrays.asList(watched.getAsInt()));
        // The main looper is paused, and getNextScheduledTaskTime gives Duration.ZERO once nothing
        // is queued, which ends the loop.
        for (int steps = 0; !Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); ) {
            // The cap of 500 tasks separates a long animation from one that keeps reposting
            // itself.
            assertTrue("endless animation", 500 > ++steps);
            // runOneTask runs only the next task, moving the fake clock up to that task's time if
            // it was delayed.
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The list's Integer is unboxed before the != comparison, so values are compared, not
            // objects. Only changes are recorded, so a stage read as 8, 8, 9, 10 is kept as 8, 9,
            // 10.
            if (values.get(values.size() - 1) != watched.getAsInt())
                values.add(watched.getAsInt());
        }
        return values;
    }

    private Bitmap portrait() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.portrait)).getDrawable()).getBitmap();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /** The stages rise one part after another, from the first to the finished portrait. */
    private static void assertDrawnStageByStage(List<Integer> stages) {
        // TreeSet sorts the stages and drops repeats, so the list equals it only if the stages
        // strictly rise. For example, 0, 1, 2 … 10 passes, but 0, 1, 3, 2 fails.
        List<Integer> rising = new ArrayList<>(new TreeSet<>(stages));
        assertEquals(rising, stages);
        // The stages must start at 0, 1 and end at 8, 9, 10, so at least five are seen and the
        // last is the finished portrait.
        assertEquals(Arrays.asList(0, 1), stages.subList(0, 2));
        assertEquals(Arrays.asList(8, 9, 10), stages.subList(stages.size() - 3, stages.size()));
    }

    /** A drawn portrait: the middle of the face is painted. */
    private static void assertShows(Bitmap bitmap) {
        assertNotNull(bitmap);
        // Only the centre pixel's alpha is checked; 0xFF means something opaque was painted there.
        assertEquals(0xFF, Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
    }

    @Test
    public void emotionIsAnimatedAndTheParadePlaysEveryEmotionInTurn() throws Exception {
        start(PORTRAIT);
        // Cry sits under the emotions submenu, so choose checks that the submenu item is visible.
        choose(R.id.action_emotions, R.id.subaction_cry);
        assertEquals(activity.getString(R.string.cry), title());
        assertEquals(MainActivity.cry, MainActivity.emoitions);
        Bitmap first = portrait();
        // An emotion redraws from stage 8 onward, not from the start.
        assertEquals(Arrays.asList(8, 9, 10), play(() -> MainActivity.stage));
        assertFalse(first.sameAs(portrait()));
        assertShows(portrait());
        // The chosen emotion is stored in currentSelfy as well.
        assertEquals(MainActivity.cry, MainActivity.currentSelfy.getEmo());

        choose(R.id.subaction_emotion_parade, R.id.subaction_emotion_parade);
        assertEquals(activity.getString(R.string.emotion_parade), title());
        // The parade's emotion static is watched as it changes.
        List<Integer> shown = play(() -> MainActivity.emoitions);
        // from none through the thirteen, each in turn, back to none
        assertEquals(14, shown.size());
        // play keeps only changes, so 14 entries with 13 distinct values allow just one repeat,
        // and the parade must end at -1.
        assertEquals(13, new HashSet<>(shown).size());
        assertEquals(-1, (int) shown.get(13));
        assertEquals(activity.getString(R.string.zero_emotion), title());
        assertEquals(10, MainActivity.stage);
        assertShows(portrait());
    }

    @Test
    public void monthPortraitGetsItsSeasonAndBackground() throws Exception {
        start(PORTRAIT);
        // The corner is transparent before the month is chosen, so an opaque corner afterwards can
        // only come from the month's background.
        assertEquals(0, Color.alpha(portrait().getPixel(0, 0)));
        choose(R.id.action_calendar, R.id.subaction_april);
        assertEquals(activity.getString(R.string.apr), title());
        // April is held as month 3, and choosing it also sets season 1, emotion 0 and no hat.
        assertEquals(3, MainActivity.month);
        assertEquals(1, MainActivity.season);
        assertEquals(0, MainActivity.emoitions);
        assertEquals(-1, MainActivity.hats_type);
        assertEquals(Arrays.asList(8, 9, 10), play(() -> MainActivity.stage));
        assertShows(portrait());
        // the month's background fills the picture behind the figure
        assertEquals(0xFF, Color.alpha(portrait().getPixel(0, 0)));
    }

    @Test
    public void characterIsDrawnStepByStepToAFinishedPortrait() throws Exception {
        start(null);
        // The viking item is its own parent in the menu, so it is both the one shown and the one
        // chosen.
        choose(R.id.action_viking, R.id.action_viking);
        assertEquals(activity.getString(R.string.custom_portrait) + ": " + activity.getString(R.string.viking), title());
        // Choosing the character sets the male radio button itself.
        assertTrue(((RadioButton) activity.findViewById(R.id.male)).isChecked());
        assertEquals(MainActivity.viking, MainActivity.custom_portrait_type);
        assertEquals(9, MainActivity.hats_type);
        assertEquals(6, MainActivity.accessories_type);
        assertEquals(14, MainActivity.hair_type);
        assertDrawnStageByStage(play(() -> MainActivity.stage));
        assertShows(portrait());
        assertEquals(activity.getString(R.string.app_name), title());
        // a finished portrait offers the menu's portrait actions
        assertTrue(menu.findItem(R.id.action_emotions).isVisible());
        // The finished character is stored together with its hat.
        assertEquals(9, MainActivity.currentSelfy.getHats());
    }

    @Test
    public void strangerIsARandomFinishedPortrait() throws Exception {
        start(null);
        // With no portrait yet the emotions item is hidden, so the stranger must make it visible
        // by the end.
        assertFalse(menu.findItem(R.id.action_emotions).isVisible());
        choose(R.id.subaction_stranger, R.id.subaction_stranger);
        assertEquals(activity.getString(R.string.stranger), title());
        // The random portrait only has to stay in range: body, nose and skin non-negative, and
        // hair between 0 and 15.
        assertTrue(0 <= MainActivity.body_type && 0 <= MainActivity.nose_type && 0 <= MainActivity.skinColor);
        assertTrue(0 <= MainActivity.hair_type && 15 >= MainActivity.hair_type);
        assertEquals(-1, MainActivity.hats_type);
        assertEquals(-1, MainActivity.custom_portrait_type);
        assertDrawnStageByStage(play(() -> MainActivity.stage));
        assertShows(portrait());
        assertTrue(menu.findItem(R.id.action_emotions).isVisible());
    }

    @Test
    public void backStopsTheEmotionParade() throws Exception {
        start(PORTRAIT);
        choose(R.id.subaction_emotion_parade, R.id.subaction_emotion_parade);
        // Four seconds in, the parade is showing fear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(activity.getString(R.string.fear), title());
        activity.onBackPressed();
        // A whole minute later the title has not changed, so no further parade step ran after
        // Back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(activity.getString(R.string.fear), title());
    }

    @Test
    public void ageingThenRejuvenatingSwitchesTheItem() throws Exception {
        start(PORTRAIT);
        // The same MenuItem object is kept, so its title and icon can be read again after each
        // choice.
        MenuItem item = menu.findItem(R.id.subaction_aging);
        assertEquals(activity.getString(R.string.aging), item.getTitle().toString());
        Drawable icon = item.getIcon();
        Bitmap young = portrait();

        choose(R.id.subaction_aging, R.id.subaction_aging);
        assertEquals(activity.getString(R.string.aging), title());
        // After ageing is chosen, the item switches to rejuvenate, with a new title and a
        // different icon object.
        assertEquals(activity.getString(R.string.rejuvenate), item.getTitle().toString());
        assertNotSame(icon, item.getIcon());
        // The first recorded age is the one already set when choose returns. The animation then
        // passes through 40 to 70 and leaves the portrait finished at stage 10.
        assertEquals(Arrays.asList(25, 40, 70), play(() -> MainActivity.age));
        assertEquals(10, MainActivity.stage);
        assertFalse(young.sameAs(portrait()));

        choose(R.id.subaction_aging, R.id.subaction_aging);
        assertEquals(activity.getString(R.string.rejuvenate), title());
        assertEquals(activity.getString(R.string.aging), item.getTitle().toString());
        // Rejuvenating steps back down through 25 and ends at 20; the item's title has flipped
        // back to ageing.
        assertEquals(Arrays.asList(40, 25, 20), play(() -> MainActivity.age));
        assertEquals(10, MainActivity.stage);
        assertShows(portrait());
    }

    @Test
    public void caricatureBulgesThePortraitWhereItIsTouched() throws Exception {
        start(PORTRAIT);
        choose(R.id.subaction_caric, R.id.subaction_caric);
        assertEquals(activity.getString(R.string.caricature), title());
        // The caricature first asks for a point in a dialog that must be showing.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        Bitmap before = portrait();
        // OK without a point gives the picture back unchanged
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picture is processed off the main thread, so each check waits for the spinner to go.
        waitForWorker();
        assertTrue(before.sameAs(portrait()));

        ImageView view = activity.findViewById(R.id.portrait);
        // A point at 70 percent of the view's width and height, in view coordinates.
        float[] touch = {view.getWidth() * 0.7f, view.getHeight() * 0.7f};
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to trigger the bulge; the final 0 is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, touch[0], touch[1], 0));
        waitForWorker();
        Bitmap bulged = portrait();

        // the bulge is centred on the bitmap pixel shown under the finger
        Matrix toBitmap = new Matrix();
        // Inverting the image matrix turns the view point into the bitmap pixel under it. The
        // expected picture is sphereFilter applied to the untouched bitmap at that pixel, with the
        // same 4 as given here.
        view.getImageMatrix().invert(toBitmap);
        toBitmap.mapPoints(touch);
        assertTrue(bulged.sameAs(statData.sphereFilter(before, 4, new Point((int) touch[0], (int) touch[1]))));
        // The bulge must also actually change the picture.
        assertFalse(bulged.sameAs(before));
    }

    /** Lets the caricature's worker thread finish: its message takes the spinner away. */
    private void waitForWorker() throws InterruptedException {
        // Polls for up to ten seconds of real time in 20 ms sleeps, draining the main looper each
        // time so the worker's message can remove the spinner. If time runs out it simply returns,
        // and the asserts that follow decide the outcome.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (null == activity.findViewById(R.id.spinner_layout))
                return;
        }
    }
}
