/*
 * Static helpers shared by the app's screens, holding no state but one Random. They wrap resource
 * lookups and null-tolerant view changes, read display and calendar facts, build dialog titles and
 * text spans, move the hint marker kept in MainActivity.hintView, reach the public ImViv folder
 * and bulge bitmaps like a sphere. saveDialog ties them to the album store: it lists albums
 * through getAllAlbums, writes MainActivity.currentSelfy through sqlAlbumDatabase and then
 * dismisses MainActivity.alDialog, so Save closes the form only when it sits in that dialog.
 */
package com.tellefen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Shared helpers of both screens: resources, views, dialogs, text spans, storage and the
 * caricature filter. Everything is static.
 */
public class statData {

    /**
     * One shared generator serves every getRandomNumber call.
     */
    private static final Random random = new Random();

    static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * These setters do nothing on a null view, so callers may pass a lookup result that might be
     * absent.
     */
    static void setBackgroundColor(Context context, View view, int colorRes) {
        if (view != null)
            view.setBackgroundColor(getColor(context, colorRes));
    }

    static void setBackgroundDrawable(Context context, View view, int drawableRes) {
        if (view != null)
            view.setBackground(getDrawable(context, drawableRes));
    }

    static void setVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    /**
     * Changes only direct children; deeper descendants keep their own visibility.
     */
    static void allChildToDo(ViewGroup viewGroup, int visibility) {
        for (int i = 0; i < viewGroup.getChildCount(); i++)
            viewGroup.getChildAt(i).setVisibility(visibility);
    }

    static void allChildToRemove(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
    }

    /** {width, height} of the display in pixels. */
    static float[] getDisplaySizes(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first; both follow the current orientation.
        return new float[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The screen density in dpi. */
    static float getDisplayParams(Context context) {
        // densityDpi is an int such as 160 for mdpi or 480 for xxhdpi, widened to float.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    static boolean isTablet(Context context) {
        // The mask isolates the size bits; both LARGE and XLARGE pass the comparison.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The Activity behind the context, or null when there is none. */
    static Activity unwrap(Context context) {
        // Walks the wrapper chain through getBaseContext; an application context or any
        // non-wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A number from min to max, both included. */
    static int getRandomNumber(int min, int max) {
        // nextInt needs a positive bound, so max must be at least min; for min 3 and max 5 it
        // draws 0 to 2 and returns 3 to 5.
        return min + random.nextInt(max - min + 1);
    }

    /** 0 winter (December to February), 1 spring, 2 summer, 3 autumn. */
    static int getSeason() {
        // Calendar.MONTH is 0 for January; adding one and wrapping makes December 0: December 11
        // gives 12 % 12 = 0, so 0; February 1 gives 2 / 3 = 0; March 2 gives 1; November 10 gives
        // 11 / 3 = 3.
        return (getMonth() + 1) % 12 / 3;
    }

    static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A builder whose custom title (id title) shows the icon and the title text; a null message is
     * left out.
     */
    static AlertDialog.Builder dialogGrypto(Context context, String title, String message, Drawable icon) {
        // 16 dp in pixels; the title gets this padding on every side and the icon a square three
        // times as wide, 48 dp.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView tvTitle = new TextView(context);
        // The id lets the title be found by R.id.title inside the dialog's window.
        tvTitle.setId(R.id.title);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setPadding(pad, pad, pad, pad);
        // icon must not be null; setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws at whatever bounds are set, hence the explicit square.
        icon.setBounds(0, 0, 3 * pad, 3 * pad);
        tvTitle.setCompoundDrawables(icon, null, null, null);
        tvTitle.setCompoundDrawablePadding(pad);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCustomTitle(tvTitle);
        if (message != null)
            builder.setMessage(message);
        return builder;
    }

    static CharSequence addLink(Context context, String link) {
        SpannableString text = new SpannableString(link);
        // URLSpan reacts to clicks only in a text view that has a movement method such as
        // LinkMovementMethod.
        text.setSpan(new URLSpan(link), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The text in the Typeface style and relative size; coloured with colorRes when bColor. */
    static SpannableStringBuilder span(Context context, String text, int style, float relativeSize, int colorRes, boolean bColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Every span covers the whole text, and EXCLUSIVE_EXCLUSIVE keeps it from spreading to
        // text added at either end; style is a Typeface constant such as Typeface.BOLD, and
        // relativeSize 1.5 draws text half again as large.
        builder.setSpan(new StyleSpan(style), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(relativeSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bColor)
            builder.setSpan(new ForegroundColorSpan(getColor(context, colorRes)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    static void messageAbout(Context context, String title, String message) {
        // The OK button's listener is null, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Moves the hint marker (the ic_hint drawable at the start of a text view) to the view. */
    static void activeHint(Context context, View view) {
        // The previous hint view loses all its compound drawables, not just the marker; a
        // non-TextView view is still recorded but shows no marker.
        if (MainActivity.hintView instanceof TextView)
            ((TextView) MainActivity.hintView).setCompoundDrawables(null, null, null, null);
        MainActivity.hintView = view;
        if (view instanceof TextView)
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, R.drawable.ic_hint), null, null, null);
    }

    static void verifyStoragePermissions(Activity activity) {
        // Requests only when not yet granted; the request is asynchronous and the activity's
        // result callback receives request code 0.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    static boolean isNetworkConnectionEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no default network, which counts as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static File imVivFolder() {
        // A public top-level folder on shared external storage, not one private to the app.
        return Environment.getExternalStoragePublicDirectory("ImViv");
    }

    /** Opens ImViv/fileName for writing, creating the folder; null when it cannot. */
    static OutputStream getStreamForWriting(Context context, String fileName) {
        File folder = imVivFolder();
        // mkdirs returns false when the folder exists or cannot be made; the open below decides,
        // and a failure there yields null. The caller owns the stream and closes it.
        folder.mkdirs();
        try {
            return new FileOutputStream(new File(folder, fileName));
        } catch (IOException e) {
            return null;
        }
    }

    static boolean isFileExist(String name) {
        // Only the .gif file is checked; name comes without extension.
        return new File(imVivFolder(), name + ".gif").exists();
    }

    /**
     * A copy of the picture bulged like a sphere around the point: within a quarter of its shorter
     * side, the centre is magnified by 1 / (1 - strength / 10) (strength 0 to 9). A null point
     * gives the picture back.
     */
    static Bitmap sphereFilter(Bitmap bitmap, int strength, Point point) {
        // The same object comes back, not a copy.
        if (point == null)
            return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] src = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        // Sampling from src while writing into dst keeps moved pixels from being moved again.
        int[] dst = src.clone();
        // Example: a 400 by 300 picture gives radius 75, and strength 5 gives k 0.5.
        float radius = Math.min(w, h) / 4f, k = strength / 10f;
        // Only the square around point, clipped to the picture, is visited; pixels outside it keep
        // their cloned values.
        for (int y = Math.max(0, (int) (point.y - radius)); y < Math.min(h, point.y + radius); y++) {
            for (int x = Math.max(0, (int) (point.x - radius)); x < Math.min(w, point.x + radius); x++) {
                float dx = x - point.x, dy = y - point.y;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                if (d >= radius)
                    continue;
                // Pixels nearer the centre take their colour from nearer still, so the middle grows.
                float scale = 1 - k * (1 - d / radius);
                // With k 0.5, scale is 0.5 at the centre and 0.75 at d 37.5, so a pixel 37.5 out
                // shows the one about 28 out; at the rim scale reaches 1 and nothing moves,
                // leaving no seam.
                int sx = Math.round(point.x + dx * scale), sy = Math.round(point.y + dy * scale);
                // Clamping keeps the source inside the picture when point lies near an edge.
                dst[y * w + x] = src[Math.min(h - 1, Math.max(0, sy)) * w + Math.min(w - 1, Math.max(0, sx))];
            }
        }
        // The result is ARGB_8888 whatever the input's configuration.
        return Bitmap.createBitmap(dst, w, h, Bitmap.Config.ARGB_8888);
    }

    // The distinct album names in the store.
    static List<String> getAllAlbums(Context context) {
        // The file is opened lazily in listAlbumNames; a store file below version 9 gets onUpgrade
        // there.
        sqlAlbumDatabase db = new sqlAlbumDatabase(context, "ALBUM", null, 9);
        List<String> albums = db.listAlbumNames();
        db.close();
        return albums;
    }

    // The save form: album and name fields, the existing albums, and a Save button that stores
    // MainActivity.currentSelfy and dismisses MainActivity.alDialog. Null when there is no portrait.
    static View saveDialog(final Context context) {
        if (null == MainActivity.currentSelfy) return null;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText edAlbum = new EditText(context);
        edAlbum.setHint(context.getString(R.string.album));
        final EditText edName = new EditText(context);
        edName.setHint(context.getString(R.string.file_name));
        final List<String> albums = getAllAlbums(context);
        final searchListAdapter adapter = new searchListAdapter(context, albums, -1);
        ListView lvAlbums = new ListView(context);
        lvAlbums.setAdapter(adapter);
        lvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the album field from the tapped name; the user may still edit it or type a
                // new album.
                edAlbum.setText(albums.get(position));
                adapter.selectedPosition = position;
                // Only visible rows exist as children, so each is restyled with its adapter
                // position, first visible position plus child index.
                for (int i = 0; i < parent.getChildCount(); i++)
                    adapter.changeSelection(parent.getChildAt(i), parent.getFirstVisiblePosition() + i);
            }
        });
        Button btnSave = new Button(context);
        btnSave.setText(context.getString(R.string.save));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty: the toast asks for it and the
                // dialog stays open.
                String name = edName.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(context, context.getString(R.string.file_name) + "?", Toast.LENGTH_SHORT).show();
                    return;
                }
                sqlAlbumDatabase db = new sqlAlbumDatabase(context, "ALBUM", null, 9);
                // The album is trimmed too; an empty album field stores the portrait under the
                // empty album name.
                db.addSelfy(MainActivity.currentSelfy, edAlbum.getText().toString().trim(), name);
                db.close();
                // The store is closed before dismissing; with no alDialog the form stays showing.
                if (null != MainActivity.alDialog) MainActivity.alDialog.dismiss();
            }
        });
        // Callers that find fields by position rely on this order: album field, album list, name
        // field, button.
        layout.addView(edAlbum);
        layout.addView(lvAlbums);
        layout.addView(edName);
        layout.addView(btnSave);
        return layout;
    }
}
