/*
 * Drives MainActivity through its launching intent, options menu, dialogs and Back/Up under
 * Robolectric, checking which intents it starts, what it stores and how its views and statics
 * change. Most tests start empty with start(null) or open PORTRAIT with startWithPortrait. They
 * then advance the paused main looper with idle, which moves the fake clock so timed drawing steps
 * run. The send tests go through startedBySend, which picks an entry from the share popup and then
 * polls in real time. That polling is needed because the picture is saved on a worker thread that
 * posts its result back to the main looper. freshProcess clears the activity's statics first so
 * every test begins from a new process's state.
 */
package com.tellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** Menu send, demo, info and licence, voice comments, Back and Up, the launching intent, ExceptionHandler. */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest {

    // Skin 4, face 2, chin 3, eye colour 5, eyes 1, eyebrows 2, nose 3, lip colour 4, lips 5, ears 1,
    // hair colour 6, hair 7, no chin dimple, dimples, freckles, male.
    private static final String PORTRAIT = "4|2|3|5|1|2|3|4|5|1|6|7|0|1|1|0";

    /**
     * Set by start or startWithPortrait; portrait, title and the send helpers all read views
     * through it.
     */
    private MainActivity activity;

    @Before
    public void freshProcess() {
        // The app keeps its state in statics, which outlive one test in Robolectric's class loader.
        MainActivity.currentSelfy = null;
        MainActivity.alDialog = null;
        // StageByStage is reset through reflection rather than by plain assignment.
        ReflectionHelpers.setStaticField(MainActivity.class, "StageByStage", null);
    }

    @Test
    public void sendStillPictureSharesTheStoredImageThroughAChooser() {
        startWithPortrait();
        // The host has no media store: an empty query and a stream for the first inserted image.
        Uri stored = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new RoboCursor());
        shadowOf(activity.getContentResolver()).registerOutputStream(stored, jpeg);

        Intent shared = send(0);

        // The shared stream must be exactly the entry the app inserted, and bytes must have
        // reached the stream registered for that entry.
        assertEquals(stored, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(jpeg.size() > 0);
    }

    @Test
    public void sendStillPictureWhoseOldCopyCannotBeDeletedOpensThePicker() {
        startWithPortrait();
        // An earlier copy under the portrait's title that the app may no longer delete.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor copies = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
                copies.addRow(new Object[] {7L});
                return copies;
            }
            public int delete(Uri uri, String selection, String[] args) { throw new SecurityException(uri + " is not ours"); }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });

        // With the old copy undeletable, the worker must start ACTION_PICK instead of a chooser.
        assertEquals(Intent.ACTION_PICK, startedBySend(0).getAction());
    }

    @Test
    public void sendAnimationSharesImvivGifThroughTheFileProvider() {
        startWithPortrait();
        // As on a device, the public folders lie inside external storage (the provider's root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());

        Intent shared = send(1);

        // Choice 1 writes the animation as imviv.gif in the public ImViv folder. It shares the
        // file as a content URI under the file provider's imviv path, not as a file path.
        assertEquals(Uri.parse("content://com.tellefen.fileProvider/imviv/imviv.gif"),
                shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory("ImViv"), "imviv.gif").length() > 0);
    }

    @Test
    public void demoBuildsAFaceAndGivesTheControlsBack() {
        activity = start(null);
        // Male is clicked first; the indexes and colours expected below are the ones for a man.
        activity.findViewById(R.id.male).performClick();
        shadowOf(activity).clickMenuItem(R.id.subaction_demo);
        // While the demo runs, the part buttons and the New button stay disabled until it ends.
        assertFalse(activity.findViewById(R.id.face_button).isEnabled());
        assertFalse(activity.findViewById(R.id.button_new).isEnabled());

        // Forty-five seconds of fake time let every timed step of the demo run before the checks.
        idle(45);

        // A man: the second tile (index 1) of every gallery, the second colour of every strip.
        for (int type : new int[] {MainActivity.body_type, MainActivity.chin_type, MainActivity.eyes_type,
                MainActivity.eyebrows_type, MainActivity.nose_type, MainActivity.lips_type, MainActivity.ears_type,
                MainActivity.hair_type})
            assertEquals(1, type);
        assertEquals(0.2f, MainActivity.skinColor, 0f);
        assertEquals(0.2f, MainActivity.hairColor, 0f);
        // Stage 10 is the finished portrait, the same value the launching-intent test expects.
        assertEquals(10, MainActivity.stage);
        assertEquals(activity.getString(R.string.app_name), title());
        assertNotNull(portrait().getDrawable());
        assertTrue(activity.findViewById(R.id.face_button).isEnabled());
        assertTrue(activity.findViewById(R.id.button_new).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_draw).getVisibility());
    }

    @Test
    public void infoDialogOpensItsLinksAndLikeAndUnlike() {
        activity = start(null);
        shadowOf(activity).clickMenuItem(R.id.action_info);
        ViewGroup body = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The dialog body's children are found by position. Children 0 and 1 open links, and child
        // 2 is a row holding the mail button (child 0) and the market button (child 1). Reordering
        // the layout breaks these indexes.
        ViewGroup likeRow = (ViewGroup) body.getChildAt(2);

        body.getChildAt(0).performClick();
        // Each click must queue one started activity, which nextStarted reads back in click order.
        assertEquals(Uri.parse("https://www.example.com"), nextStarted().getData());
        body.getChildAt(1).performClick();
        assertEquals(Uri.parse(activity.getString(R.string.newProductLink)), nextStarted().getData());
        likeRow.getChildAt(1).performClick();
        // Only the host is checked, so the rest of the market link may vary.
        assertEquals("market.android.com", nextStarted().getData().getHost());
        likeRow.getChildAt(0).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail intent must carry the company address from resources as its first recipient.
        assertEquals(activity.getString(R.string.companyMail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void licenceDialogOpensItsLinks() {
        activity = start(null);
        shadowOf(activity).clickMenuItem(R.id.action_license);
        ViewGroup body = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();

        // Children 0, 1 and 2 of the licence body each open one page, checked by exact URI.
        body.getChildAt(0).performClick();
        assertEquals(Uri.parse("https://www.example.com"), nextStarted().getData());
        body.getChildAt(1).performClick();
        assertEquals(Uri.parse("https://www.example.com/license-policy"), nextStarted().getData());
        body.getChildAt(2).performClick();
        assertEquals(Uri.parse("https://www.example.com/privacy-policy"), nextStarted().getData());
    }

    @Test
    public void voiceCommentSpeaksThePromptShownInTheTitle() {
        activity = start(null);
        shadowOf(activity).clickMenuItem(R.id.subaction_demo);
        // Two seconds into the demo, the first prompt shown is the skin-tone one.
        idle(2);

        assertEquals(activity.getString(R.string.skin_tone), title());
        // Text-to-speech must have last spoken exactly what the title shows.
        assertEquals(title(), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void backClosesThingsInLayersThenLeaves() {
        startWithPortrait();

        // Back is tested layer by layer: first the open gallery, then the add panel, then a
        // running drawing. Only when nothing is left open does Back finish the activity.
        activity.findViewById(R.id.nose_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollGallery).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.scrollGallery).getVisibility());

        activity.findViewById(R.id.button_add).performClick();
        // The add panel's buttons appear after a timed step, hence the idle before the check.
        idle(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.freckles_button).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.freckles_button).getVisibility());
        // Closing the add panel must bring the part buttons back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nose_button).getVisibility());

        activity.findViewById(R.id.button_draw).performClick();
        activity.onBackPressed();
        // The drawable held when Back stopped the drawing must still be shown a second later, so
        // no further drawing step ran.
        Drawable stopped = portrait().getDrawable();
        idle(1);
        assertSame(stopped, portrait().getDrawable());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upSavesThePortraitAndLeaves() {
        startWithPortrait();
        // Drawing saves the portrait as it ends: forget it, so that only Up's save can bring it back.
        MainActivity.currentSelfy = null;

        // android.R.id.home is the Up item; choosing it must both save the portrait and finish the
        // activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
        // Hair 7 and skin 1.2f are the values PORTRAIT opens with, as
        // launchingIntentOpensThatPortrait shows.
        assertEquals(7, MainActivity.currentSelfy.getHair());
        assertEquals(1.2f, MainActivity.currentSelfy.getSkinColor(), 0f);
    }

    @Test
    public void launchingIntentOpensThatPortrait() {
        startWithPortrait();

        // PORTRAIT's skin 4 reads as 1.2f, eye colour 5 as 2.2f and hair colour 6 as 2.1f, while
        // the part fields such as chin 3 and hair 7 keep their numbers.
        assertEquals(1.2f, MainActivity.skinColor, 0f);
        assertEquals(2, MainActivity.body_type);
        assertEquals(3, MainActivity.chin_type);
        assertEquals(2.2f, MainActivity.eyesColor, 0f);
        assertEquals(5, MainActivity.lips_type);
        assertEquals(2.1f, MainActivity.hairColor, 0f);
        assertEquals(7, MainActivity.hair_type);
        // Mode 0 and stage 10 after startWithPortrait's thirty seconds mean the drawing has
        // finished.
        assertEquals(0, MainActivity.mode);
        assertEquals(10, MainActivity.stage);
        assertNotNull(portrait().getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_draw).getVisibility());
        assertEquals(activity.getString(R.string.app_name), title());
    }

    @Test
    public void exceptionHandlerLogsAndHandsOn() {
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before start, so the handler the activity sets up during start has this
        // recorder to pass throwables on to. The finally block restores the handler that was there
        // before.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        try {
            start(null);
            RuntimeException boom = new RuntimeException("boom");
            // Calls the now-current default handler as the runtime would for an uncaught
            // exception, without throwing on the test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);

            assertEquals(1, handedOn.size());
            // The throwable must be handed on as the same object, not as a wrapper.
            assertSame(boom, handedOn.get(0));
            boolean logged = false;
            // The log must hold an ERROR entry that carries this very throwable.
            for (ShadowLog.LogItem item : ShadowLog.getLogs())
                logged |= item.type == Log.ERROR && item.throwable == boom;
            assertTrue(logged);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    /**
     * setup runs the activity through create, start and resume and makes it visible. A null text
     * launches it with no portrait.
     */
    private MainActivity start(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (text != null)
            intent.putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    // Opens PORTRAIT from the launching intent and lets its step-by-step drawing finish.
    private void startWithPortrait() {
        activity = start(PORTRAIT);
        // Thirty seconds of fake time let the step-by-step drawing reach the finished portrait.
        idle(30);
    }

    // Menu Send with storage granted, the popup's item, then the wait for the worker's chooser;
    // gives the intent that the chooser offers.
    private Intent send(int choice) {
        Intent started = startedBySend(choice);
        // The chooser wraps the shared intent in EXTRA_INTENT, and that inner intent must be a
        // plain SEND.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        return shared;
    }

    // Menu Send with storage granted, the popup's item, then the wait for what the worker starts;
    // the spinner is gone by then.
    private Intent startedBySend(int choice) {
        // Granting storage before the click lets the app's permission check pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.action_send);
        // idle(0) runs only the tasks already queued, which is enough to show the popup.
        idle(0);
        ListView popup = null;
        // Searches every window root for a ListView whose first entry is a MenuItem, which marks
        // the popup's list. If several match, the last one found is kept.
        for (String root : WindowManagerGlobal.getInstance().getViewRootNames())
            for (View v : AlbumTest.find(WindowManagerGlobal.getInstance().getRootView(root), ListView.class))
                if (0 < ((ListView) v).getCount() && ((ListView) v).getAdapter().getItem(0) instanceof MenuItem)
                    popup = (ListView) v;
        // Two entries: the send tests use 0 for the still picture and 1 for the animation.
        assertEquals(2, popup.getCount());
        popup.performItemClick(null, choice, 0);
        Intent started = null;
        // Runs up to 100 rounds of 100 ms real sleep, about ten seconds, because the worker thread
        // does not follow the fake clock. Each round drains the main looper so the worker's posted
        // start can run.
        for (int i = 0; i < 100 && null == started; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so the loop stops at the first
            // started activity.
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        // By the time something is started, the spinner view must already be gone.
        assertNull(activity.findViewById(R.id.spinner_layout));
        return started;
    }

    private Intent nextStarted() {
        // Reads the started intents recorded for the application, one per call, in the order they
        // were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ImageView portrait() {
        return (ImageView) activity.findViewById(R.id.portrait);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /**
     * First runs whatever is already due. Then each second advances the fake clock by one second
     * and runs what came due, so idle(2) moves it two seconds and idle(0) only drains.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < seconds; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
