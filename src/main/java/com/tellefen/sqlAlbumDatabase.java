/*
 * Persists portraits in one SQLite table, each row holding an album name, a portrait name and the
 * Selfy's 24 feature values. addSelfy writes a row, listSelfiesByAlbumName rebuilds Selfy objects
 * in insertion order, listAlbumNames gives the distinct albums and deleteSelfy removes a row by
 * id. When an older file is opened with a higher version, onUpgrade adds whichever later columns
 * are absent, and updateOldSelfies then replaces their NULLs with defaults. COLUMNS, and
 * LATER_COLUMNS with LATER_DEFAULTS, are arrays that these methods index by position.
 */
package com.tellefen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The album store: one table of portraits, a row per Selfy with its album and name.
 * Older versions of the table lacked the columns from beard on; onUpgrade adds them empty (NULL)
 * and updateOldSelfies gives such rows their defaults.
 */
public class sqlAlbumDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "selfies";
    // In the order of Selfy's 27-argument constructor.
    private static final String[] COLUMNS = {"id", "album", "name", "sex", "face_contour", "chin", "eyes",
            "eyebrows", "nose", "lips", "ears", "hair", "skin_color", "eyes_color", "hair_color", "lips_color",
            "dimple_on_chin", "dimples", "freckles", "beard", "moustashe", "age", "emo", "makeup", "glasses",
            "accessories", "hats"};
    private static final String[] LATER_COLUMNS = {"beard", "moustashe", "age", "emo", "makeup", "glasses",
            "accessories", "hats"};
    /**
     * Paired by index with LATER_COLUMNS, so age defaults to 20, emo to 0 and the other six
     * columns to -1; both arrays must keep the same length and order.
     */
    private static final int[] LATER_DEFAULTS = {-1, -1, 20, 0, -1, -1, -1, -1};

    public sqlAlbumDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here need not match COLUMNS, because reads name their columns through
        // COLUMNS and get them back in that order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, name TEXT,"
                + " sex INTEGER, face_contour INTEGER, chin INTEGER, eyes INTEGER, eyebrows INTEGER,"
                + " nose INTEGER, lips INTEGER, ears INTEGER, hair INTEGER, skin_color REAL, eyes_color REAL,"
                + " hair_color REAL, lips_color INTEGER, dimple_on_chin INTEGER, dimples INTEGER,"
                + " freckles INTEGER, beard INTEGER, moustashe INTEGER, age INTEGER, emo INTEGER,"
                + " makeup INTEGER, glasses INTEGER, accessories INTEGER, hats INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // LIMIT 0 returns no rows but still carries the table's column names, which is all
        // getColumnIndex needs; a missing column gives -1.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE + " LIMIT 0", null);
        for (String column : LATER_COLUMNS) {
            // Added columns have no default, so existing rows hold NULL in them until
            // updateOldSelfies runs.
            if (-1 == c.getColumnIndex(column))
                db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + column + " INTEGER");
        }
        c.close();
    }

    // Rows stored by an older version get the defaults of the values they lack.
    public void updateOldSelfies() {
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < LATER_COLUMNS.length; i++) {
            ContentValues values = new ContentValues();
            values.put(LATER_COLUMNS[i], LATER_DEFAULTS[i]);
            // Each UPDATE touches only rows where that column is NULL, so filled rows keep their
            // values and a second call changes nothing.
            db.update(TABLE, values, LATER_COLUMNS[i] + " IS NULL", null);
        }
    }

    /**
     * No id is put, so AUTOINCREMENT gives the row a new one; album and name come from the
     * arguments, not from the Selfy.
     */
    public void addSelfy(Selfy selfy, String album, String name) {
        ContentValues v = new ContentValues();
        v.put("album", album);
        v.put("name", name);
        v.put("sex", selfy.getSex());
        v.put("face_contour", selfy.getFaceContour());
        v.put("chin", selfy.getChin());
        v.put("eyes", selfy.getEyes());
        v.put("eyebrows", selfy.getEyebrows());
        v.put("nose", selfy.getNose());
        v.put("lips", selfy.getLips());
        v.put("ears", selfy.getEars());
        v.put("hair", selfy.getHair());
        v.put("skin_color", selfy.getSkinColor());
        v.put("eyes_color", selfy.getEyesColor());
        v.put("hair_color", selfy.getHairColor());
        v.put("lips_color", selfy.getLipsColor());
        v.put("dimple_on_chin", selfy.getDimpleOnChin());
        v.put("dimples", selfy.getDimples());
        v.put("freckles", selfy.getFreckles());
        v.put("beard", selfy.getBeard());
        v.put("moustashe", selfy.getMoustashe());
        v.put("age", selfy.getAge());
        v.put("emo", selfy.getEmo());
        v.put("makeup", selfy.getMakeup());
        v.put("glasses", selfy.getGlasses());
        v.put("accessories", selfy.getAccessories());
        v.put("hats", selfy.getHats());
        getWritableDatabase().insert(TABLE, null, v);
    }

    public List<Selfy> listSelfiesByAlbumName(String album) {
        List<Selfy> selfies = new ArrayList<Selfy>();
        // Ordering by id returns rows in insertion order; the album is a bound argument, so its
        // text is never parsed as SQL.
        Cursor c = getReadableDatabase().query(TABLE, COLUMNS, "album = ?", new String[]{album}, null, null, "id");
        while (c.moveToNext()) {
            // Cursor indices follow COLUMNS; dimple_on_chin and dimples become booleans, true for
            // any non-zero value.
            selfies.add(new Selfy(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4),
                    c.getInt(5), c.getInt(6), c.getInt(7), c.getInt(8), c.getInt(9), c.getInt(10), c.getInt(11),
                    c.getFloat(12), c.getFloat(13), c.getFloat(14), c.getInt(15), 0 != c.getInt(16),
                    0 != c.getInt(17), c.getInt(18), c.getInt(19), c.getInt(20), c.getInt(21), c.getInt(22),
                    c.getInt(23), c.getInt(24), c.getInt(25), c.getInt(26)));
        }
        c.close();
        return selfies;
    }

    public List<String> listAlbumNames() {
        List<String> albums = new ArrayList<String>();
        // distinct true with order by album yields each album once, sorted by SQLite's text
        // comparison.
        Cursor c = getReadableDatabase().query(true, TABLE, new String[]{"album"}, null, null, null, null,
                "album", null);
        while (c.moveToNext()) {
            albums.add(c.getString(0));
        }
        c.close();
        return albums;
    }

    public void deleteSelfy(Selfy selfy) {
        // Matches on id alone, so the Selfy needs the id it got from a listing; an id that no row
        // has deletes nothing.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(selfy.getId())});
    }
}
