/*
 * Robolectric tests that drive MainActivity through its menu, save form, album popup and album
 * gallery dialog, then check results in the SQLite store named ALBUM at version 9. The store and
 * list helpers bypass the UI to set up and inspect rows; openSaveForm, pressSave and openAlbum
 * click menu items and idle the main looper so posted work and dialogs finish. MainActivity's
 * static fields persist between tests in one run, so setUp clears the portrait and dialog before
 * building a new activity. The last test writes a version 8 file by hand to exercise the upgrade
 * path.
 */
package com.tellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.GridLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Save, albums, open and delete (jobs 14 and 15), then the rules of the album store. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Cleared so nothing from an earlier test is read as this test's portrait or dialog.
        MainActivity.currentSelfy = null;
        MainActivity.alDialog = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void saveStoresThePortraitUnderTheAlbumTappedInTheForm() {
        // This earlier row puts Egypt at position 0 of the form's list and makes the saved
        // portrait the second row by id.
        store("Egypt", "sphinx", 0, 3, 2.2f);
        shadowOf(activity).clickMenuItem(R.id.action_nefertiti);
        View form = openSaveForm();
        ListView albums = (ListView) find(form, ListView.class).get(0);
        // Tapping the only listed album must copy it into field 0 and mark it selected in the
        // adapter.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        assertEquals("Egypt", field(form, 0).getText().toString());
        assertEquals(0, ((searchListAdapter) albums.getAdapter()).selectedPosition);
        field(form, 1).setText("queen");
        pressSave(form);

        // Dismissal happens only after a successful store.
        assertFalse(MainActivity.alDialog.isShowing());
        // Still one album: the new row joined Egypt instead of making another.
        assertEquals(1, statData.getAllAlbums(activity).size());
        List<Selfy> stored = list("Egypt");
        assertEquals(2, stored.size());
        Selfy s = stored.get(1);
        assertEquals("Egypt", s.getAlbumName());
        assertEquals("queen", s.getName());
        // Expected values of the portrait that action_nefertiti leaves in
        // MainActivity.currentSelfy; the sphinx row had sex 0.
        assertEquals(1, s.getSex());
        assertEquals(2, s.getFaceContour());
        assertEquals(1.2f, s.getSkinColor(), 0f);
        assertEquals(3.1f, s.getEyesColor(), 0f);
        assertEquals(5, s.getLipsColor());
        assertEquals(0, s.getMakeup());
        assertEquals(20, s.getAge());

        openAlbum("Egypt");
        // The second cell's name is the new portrait, so the gallery follows insertion order.
        assertEquals("queen", ((TextView) cell(1, 0)).getText().toString());
    }

    @Test
    public void tappingAThumbnailOpensThatPortrait() {
        store("Friends", "bob", 0, 3, 2.2f);
        store("Friends", "ann", 1, 4, 1.1f);
        openAlbum("Friends");

        // cell(0, 1) is bob's thumbnail; idling runs the click's posted work that loads the
        // portrait.
        cell(0, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, MainActivity.mode);
        // hair 3 and eyes colour 2.2 are the values bob was stored with, and the title shows his
        // name.
        assertEquals(3, MainActivity.hair_type);
        assertEquals(2.2f, MainActivity.eyesColor, 0f);
        assertEquals("bob", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theDeleteButtonRemovesThePortraitAfterAsking() {
        store("Friends", "bob", 0, 3, 2.2f);
        store("Friends", "ann", 1, 4, 1.1f);
        openAlbum("Friends");

        ((ViewGroup) cell(0, 0).getParent()).getChildAt(1).performClick();
        // The delete control sits beside the name in a cell's first row and asks first; the
        // positive button confirms.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Selfy> left = list("Friends");
        assertEquals(1, left.size());
        assertEquals("ann", left.get(0).getName());
        // The gallery drops the deleted cell as well as the row.
        assertEquals(1, gallery().getChildCount());
    }

    // The store's rules.

    @Test
    public void twoAlbumsStayApart() {
        store("A", "one", 0, 1, 1.1f);
        store("B", "two", 1, 2, 1.2f);

        // Two albums with one row each: listing filters on the exact album text.
        assertEquals(2, statData.getAllAlbums(activity).size());
        assertEquals("one", list("A").get(0).getName());
        assertEquals(1, list("A").size());
        assertEquals("two", list("B").get(0).getName());
        assertEquals(1, list("B").size());
    }

    @Test
    public void anEmptyNameIsRefused() {
        shadowOf(activity).clickMenuItem(R.id.action_nefertiti);
        View form = openSaveForm();
        field(form, 0).setText("Egypt");
        // Only spaces, which trimming turns empty.
        field(form, 1).setText("  ");
        pressSave(form);

        assertNotNull(ShadowToast.getLatestToast());
        // The dialog stays open and nothing is written, so no album exists.
        assertTrue(MainActivity.alDialog.isShowing());
        assertTrue(statData.getAllAlbums(activity).isEmpty());
    }

    @Test
    public void updateOldSelfiesFillsTheDefaultsOfAnOlderRow() {
        // Writes the file at the path the helper uses, with the table lacking every later column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("ALBUM"), null);
        old.execSQL("CREATE TABLE selfies (id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, name TEXT,"
                + " sex INTEGER, face_contour INTEGER, chin INTEGER, eyes INTEGER, eyebrows INTEGER,"
                + " nose INTEGER, lips INTEGER, ears INTEGER, hair INTEGER, skin_color REAL, eyes_color REAL,"
                + " hair_color REAL, lips_color INTEGER, dimple_on_chin INTEGER, dimples INTEGER,"
                + " freckles INTEGER)");
        ContentValues row = new ContentValues();
        row.put("album", "Old");
        row.put("name", "early");
        row.put("hair", 7);
        old.insert("selfies", null, row);
        // Version 8 is below the helper's 9, so the next open runs onUpgrade, which adds the
        // missing columns as NULL.
        old.setVersion(8);
        old.close();

        sqlAlbumDatabase db = new sqlAlbumDatabase(activity, "ALBUM", null, 9);
        // Its getWritableDatabase opens the file, so the upgrade runs here before the defaults are
        // filled.
        db.updateOldSelfies();
        Selfy s = db.listSelfiesByAlbumName("Old").get(0);
        db.close();

        // The value stored before the upgrade survives; the later columns take LATER_DEFAULTS.
        assertEquals(7, s.getHair());
        assertEquals(20, s.getAge());
        assertEquals(0, s.getEmo());
        assertEquals(-1, s.getBeard());
        assertEquals(-1, s.getMoustashe());
        assertEquals(-1, s.getMakeup());
        assertEquals(-1, s.getGlasses());
        assertEquals(-1, s.getAccessories());
        assertEquals(-1, s.getHats());
    }

    // Menu Save: the form in the dialog it opens.
    private View openSaveForm() {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        // The decor view is the root of the dialog's window, so find reaches the form inside it.
        return MainActivity.alDialog.getWindow().getDecorView();
    }

    // The album field (0) or the name field (1).
    private static EditText field(View form, int index) {
        // find lists views depth-first in layout order, so 0 is the album field and 1 the name
        // field.
        return (EditText) find(form, EditText.class).get(index);
    }

    private void pressSave(View form) {
        // Matched by label, since the form's button has no id.
        for (View v : find(form, Button.class))
            if (activity.getString(R.string.save).equals(((Button) v).getText().toString()))
                v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Menu Albums, the album chosen in its popup, then the wait for the worker's album dialog.
    private void openAlbum(String album) {
        shadowOf(activity).clickMenuItem(R.id.action_albums);
        shadowOf(Looper.getMainLooper()).idle();
        ListView popup = null;
        // The popup lives in its own window, so every root is searched; the list whose first item
        // is a MenuItem is taken as the popup, and a missing one ends the test with a
        // NullPointerException.
        for (String root : WindowManagerGlobal.getInstance().getViewRootNames())
            for (View v : find(WindowManagerGlobal.getInstance().getRootView(root), ListView.class))
                if (0 < ((ListView) v).getCount() && ((ListView) v).getAdapter().getItem(0) instanceof MenuItem)
                    popup = (ListView) v;
        for (int i = 0; i < popup.getAdapter().getCount(); i++)
            if (album.equals(popup.getAdapter().getItem(i).toString()))
                popup.performItemClick(null, i, 0);
        // Polls up to 100 times, 100 ms apart, about ten seconds, idling the looper each time
        // until both the dialog and its gallery exist.
        for (int i = 0; i < 100 && (null == MainActivity.alDialog || null == gallery()); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Rethrown unchecked since the helper declares no exceptions; an interrupt ends
                // the test.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(gallery());
    }

    private GridLayout gallery() {
        return MainActivity.alDialog.findViewById(R.id.anAlbumGallery);
    }

    // The name (row 0) or the thumbnail (row 1) of the album dialog's cell at index.
    private View cell(int index, int row) {
        ViewGroup cell = (ViewGroup) gallery().getChildAt(index);
        // A cell's child 0 is a row whose child 0 is the name; child 1 is the thumbnail.
        return 0 == row ? ((ViewGroup) cell.getChildAt(0)).getChildAt(0) : cell.getChildAt(1);
    }

    private void store(String album, String name, int sex, int hair, float eyesColor) {
        sqlAlbumDatabase db = new sqlAlbumDatabase(activity, "ALBUM", null, 9);
        // addSelfy reads neither the Selfy's id nor its album and name: it uses the arguments and
        // the store assigns the id. The other features are fixed: skin 1.2, hair colour 3.0, lips
        // colour 5, age 20, emo 0, the rest 2 or -1.
        db.addSelfy(new Selfy(-1, null, null, sex, 2, 2, 2, 2, 2, 2, 2, hair, 1.2f, eyesColor, 3.0f,
                5, false, false, -1, -1, -1, 20, 0, -1, -1, -1, -1), album, name);
        db.close();
    }

    private List<Selfy> list(String album) {
        sqlAlbumDatabase db = new sqlAlbumDatabase(activity, "ALBUM", null, 9);
        List<Selfy> selfies = db.listSelfiesByAlbumName(album);
        db.close();
        return selfies;
    }

    static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<View>();
        // Pre-order: a group is listed before its children, and matches at every depth are kept.
        if (type.isInstance(view))
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        return found;
    }
}
