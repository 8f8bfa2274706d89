/*
 * Runs the main drawing screen's action-bar menu. Each choice writes a group of static fields and
 * then calls one of the class's drawing or dialog routines, which read those fields. The fields
 * are gender mode, drawing mode, emotion code, season and month, hat, accessory and portrait
 * codes, the stage range and the procedure array. Album loading and image sharing share one
 * pattern: add a spinner view, replace the static handler, sleep a second on a worker thread, do
 * the database or image work, then post an empty message. That message's handler runs on the main
 * thread, removes the spinner and uses what the worker stored in fields. Staged drawing is queued
 * through the static handler and the StageByStage runnable, which most actions and finish() cancel
 * first.
 */
package com.tellefen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import java.io.File;
import java.io.OutputStream;
import java.util.List;

/**
 * Most drawing state is held in static fields with package access. Those values therefore belong
 * to the class rather than to one activity instance, and they keep their last values across a
 * recreated activity for as long as the process lives. Code that reads them must not assume they
 * start from their initializers on a second launch.
 */
public class MainActivity extends AppCompatActivity {

    // Constants
    static final int playfulness = 7;
    /**
     * These emotion codes, together with playfulness above, continue the sequence joi to surprise
     * declared further down: 7, 8, 9, 11 and 12. Value 10 has no named constant, and the tiredness
     * menu branch assigns the literal 10 to emoitions. Any new emotion code must avoid all of
     * these values.
     */
    static final int warning = 8;
    static final int doubt = 9;
    static final int pleading = 11;
    static final int slyness = 12;

    /**
     * Codes from 0 to 11 for the preset character portraits. Each portrait branch of
     * onOptionsItemSelected stores one in custom_portrait_type. They share numbers with the
     * emotion codes (othello and playfulness are both 7), so a value only has meaning in the field
     * it was written to.
     */
    static final int nefertiti = 0;
    static final int viking = 1;
    static final int carmen = 2;
    static final int caliph = 3;
    static final int pocahontas = 4;
    static final int legionnaire = 5;
    static final int geisha = 6;
    static final int othello = 7;
    static final int scheherazade = 8;
    static final int zorro = 9;
    static final int witch = 10;
    static final int chaplin = 11;

    /**
     * Emotion codes stored in emoitions by the emotion menu branches. The class also writes two
     * values that are not listed here: the month branch resets emoitions to 0, and the stranger
     * and zero-emotion branches set it to -1.
     */
    static final int joi = 1;
    static final int cry = 2;
    static final int evil = 3;
    static final int shame = 4;
    static final int fear = 5;
    static final int surprise = 6;
    /**
     * A single handler shared by every asynchronous action in the class. The album and send
     * actions each replace it with a new instance bound to the main thread. Every later
     * removeCallbacks(StageByStage) call therefore acts on whichever instance was assigned last.
     */
    private static Handler handler;
    /**
     * The step-by-step drawing runnable. Each cancel point in this class checks that both handler
     * and StageByStage are non-null before calling removeCallbacks, because either can still be
     * null when nothing has been queued yet.
     */
    private static Runnable StageByStage;
    /**
     * Animation step counter. The aging and emotion branches reset it to 0 just before calling
     * agingImage or ShowEmotion, so each of those sequences starts from its first step.
     */
    static int step_anima = 0;

    /**
     * displayInterstitial uses this ad only when it reports itself loaded. While the ad is still
     * loading, or if loading failed, the call does nothing.
     */
    static PublisherInterstitialAd interstitial;
    /**
     * -1 until the first rejuvenate selection. At that point the aging branch copies the hair
     * colour of currentSelfy into it, but only when currentSelfy is non-null.
     */
    static float hairColor = -1;
    /**
     * Null until a portrait is built. Each preset-character branch replaces it with a newly built
     * Selfy and then calls returnCurrentSelfy.
     */
    static Selfy currentSelfy = null;
    /**
     * accessories_type, hats_type and custom_portrait_type all use -1 as their reset value. The
     * stranger and month branches set all three back to -1 before drawing.
     */
    static int accessories_type = -1;
    static int hats_type = -1;
    static int custom_portrait_type = -1;
    /**
     * The current emotion code, taken from the constants above. It is 0 at start and after a month
     * selection, and -1 after the stranger or zero-emotion actions.
     */
    static int emoitions = 0;
    /**
     * The drawing modes this class assigns are 0 and 4 for the preset portraits, 1 for the
     * stranger and month actions, 4 for every emotion action, and 5 and 6 for the two sides of the
     * aging toggle.
     */
    static int mode_draw = 0;
    /**
     * Starts at -1. The emotion, aging and month actions set it to 8, and the portrait actions set
     * it to first_stage, which is 0.
     */
    static int stage = -1;
    /**
     * Each preset-portrait branch resets it to 1 before drawing starts.
     */
    static int substage = 1;
    static int mode; // gender of a user's image
    /**
     * Eleven entries, indices 0 to 10, one for each stage between first_stage 0 and last_stage 10.
     * The month branch writes 0 into indices 0 to 7 and 1 into indices 8 to 10. The emotion and
     * aging branches only set index 8 to 1 and leave the other entries as they were.
     */
    static int[] procedure = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}; //Representation of steps for drawings
    /**
     * month holds 0 to 11 and season holds 0 to 3 once set, either from the month menu or from
     * statData for the stranger action. Example: choosing October stores month 9, and since
     * October is in none of the first three groups, season 3.
     */
    static int month = -1;
    static int season = -1;
    /**
     * Drives the aging toggle. It starts at 20, so the first aging selection takes the lower
     * branch and stores 21. From then on age is above 20, so later selections take the upper
     * branch, which stores 69.
     */
    static int age = 20;
    /**
     * In every branch of this class that sets them, first_stage is 0 and last_stage is 10.
     */
    static int first_stage;
    static int last_stage;
    /**
     * Passed unchanged to gifCreator.writeFrame for every frame, so all frames of the shared
     * animation carry the same delay value of 500.
     */
    static int delayAnima = 500;

    /**
     * Holds the most recent save dialog built by the save action. It is static, so it outlives the
     * activity instance that created it.
     */
    static AlertDialog alDialog = null;

    private LinearLayout buttonsLayout;
    private Context context;
    private ImageView ivPortrait;
    private RadioButton rbFemale;
    private RadioButton rbMale;
    private HorizontalScrollView scroll;
    private HorizontalScrollView scrollColor;
    private TextView tvTitle;
    /**
     * Written by the worker thread of the "statics" send item and read by its main-thread handler.
     * It is set to null first, so any failure before the bitmap is fetched leaves it null and the
     * handler falls back to the picker.
     */
    private Bitmap bitmapToSend = null;
    /**
     * True only for the duration of each drawAll(0, 0, 7, 0) call in the aging and emotion
     * branches; it is set just before each call and cleared right after.
     */
    private boolean bOnlyToLastStage = false;
    /**
     * The content URI string returned by MediaStore insertImage for the static send. Each send
     * item resets it to null before starting its worker, so a stale value from an earlier send
     * cannot pass the handler's check.
     */
    String path;

    /**
     * Shows the interstitial only when it has finished loading, so calling this early is harmless
     * and simply does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void finish() {
        // super.finish() runs first, and the pending drawing step is cancelled afterwards on the
        // same main thread. No queued step can run between these two calls.
        super.finish();
        // Removes any queued StageByStage posts, so a delayed drawing step does not run against
        // views of an activity that is finishing.
        if (handler != null && StageByStage != null)
            handler.removeCallbacks(StageByStage);
        // Only a request to the garbage collector; the runtime may ignore it.
        System.gc();
    }

    /**
     * Records whether clip, save or send was chosen last. It is assigned before the permission
     * check, so it keeps the choice even when the handler returns early because permission is
     * missing.
     */
    private int activeButton = -1;
    /**
     * Set in onCreateOptionsMenu. The aging branch reads it to retitle the aging item and change
     * its icon.
     */
    private Menu mainMenu = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.selfy_menu, menu);
        // Keeps the inflated menu so later branches can change item titles and icons without
        // another inflation.
        mainMenu = menu;
        // The send item is visible only when statData.isNetworkConnectionEnabled returns true. The
        // check runs each time the menu is created, not each time it is opened.
        menu.findItem(R.id.action_send).setVisible(statData.isNetworkConnectionEnabled(context));
        // Called after mainMenu has been assigned, so mainMenu is already non-null when it runs.
        normalizeCntrlLayout();
        // Returning true lets the framework display the inflated menu.
        return true;
    }

    /**
     * Both lists are written by the album worker thread and read by the main-thread handler after
     * the empty message arrives. The handler reads bitmaps only.
     */
    private List<Bitmap> bitmaps;
    private List<Selfy> selfies;

    /**
     * Dispatches every action-bar and submenu item through a nested if/else chain keyed on the
     * item id. The chain sets shared static state and calls the matching routine. Every path that
     * does not return early ends in the single super call at the bottom.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both horizontal scroll panels are hidden for every item, including Home, before the id
        // is examined.
        scroll.setVisibility(View.GONE);
        scrollColor.setVisibility(View.GONE);
        int id = item.getItemId();
        // The Up/Home button saves the current portrait and then finishes the activity. The
        // overridden finish() also cancels pending drawing steps.
        if (android.R.id.home == id) {
            saveCurrentSelfy();
            finish();
        } else {
            // The demo item runs scenario_main, and the next two branches open the About and Info
            // screens. None of the three changes the drawing fields here.
            if (id == R.id.subaction_demo) {
                scenario_main();
            } else {
                if (id == R.id.action_license) About();
                else {
                    if (id == R.id.action_info) Info();
                    else {
                        // Opens a popup that lists every album name. Choosing one loads that
                        // album's portraits on a worker thread.
                        if (R.id.action_albums == id) {
                            // Stops any running stage animation before the album popup appears, so
                            // it does not keep drawing behind the album list.
                            if (handler != null && StageByStage != null) {
                                handler.removeCallbacks(StageByStage);
                            }
                            System.gc();
                            // The title is changed first because the popup below is anchored to
                            // tvTitle.
                            tvTitle.setText(context.getString(R.string.all_albums));
                            List<String> albums = statData.getAllAlbums(context);
                            // A null or empty album list shows the no_albums message instead of a
                            // popup.
                            if (albums != null && albums.size() > 0) {
                                PopupMenu popup_menu = new PopupMenu(context, tvTitle);
                                for (final String album : albums) {
                                    // Each album name becomes a styled menu entry. The arguments
                                    // 3, 1.5f, the black colour and true are passed through to
                                    // statData.span unchanged.
                                    SpannableStringBuilder item_text = statData.span(context, album, 3, 1.5f, R.color.black, true);
                                    popup_menu.getMenu().add(item_text);
                                    // The listener is attached by looking the name up with
                                    // indexOf, which returns the first equal string. The item
                                    // index matches the loop position only while album names are
                                    // distinct.
                                    popup_menu.getMenu()
                                            .getItem(albums.indexOf(album))
                                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                                @Override
                                                public boolean onMenuItemClick(MenuItem item) {
                                                    // A spinner left by an earlier album choice is
                                                    // removed, and any running animation is cancelled,
                                                    // so two spinners never stack in buttonsLayout.
                                                    if (buttonsLayout.findViewById(R.id.spinner_layout) != null) {
                                                        buttonsLayout.removeView(buttonsLayout.findViewById(R.id.spinner_layout));
                                                        if (handler != null && StageByStage != null)
                                                            handler.removeCallbacks(StageByStage);
                                                        System.gc();
                                                    }
                                                    // Spinner
                                                    final View spinnerView = View.inflate(context, R.layout.spinner, null);
                                                    // Sets up the spinner's placement rules, aligning it
                                                    // to the top and right of its parent.
                                                    RelativeLayout.LayoutParams layoutParams =
                                                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                    // Index 0 places the spinner first among
                                                    // buttonsLayout's children.
                                                    buttonsLayout.addView(spinnerView, 0, layoutParams);
                                                    // The handler is created inside a menu click
                                                    // callback, which runs on the main thread, so
                                                    // handleMessage also runs there and may touch views.
                                                    // It replaces the shared static handler.
                                                    handler = new Handler() {
                                                        @Override
                                                        public void handleMessage(Message msg) {
                                                            // The spinner is always removed, whether or not the
                                                            // worker finished successfully.
                                                            buttonsLayout.removeView(spinnerView);
                                                            // SelfyFromAnAlbum is called only when the list is
                                                            // non-null and not empty.
                                                            if (bitmaps != null && bitmaps.size() > 0)
                                                                SelfyFromAnAlbum(album, bitmaps);
                                                            super.handleMessage(msg);
                                                        }
                                                    };
                                                    (new Thread() {
                                                        @Override
                                                        public void run() {
                                                            // Every exception in the worker is caught, and the
                                                            // catch block still posts the message, so the
                                                            // spinner is removed on failure too.
                                                            try {
                                                                // A fixed one-second delay before the database work,
                                                                // which keeps the spinner on screen for at least
                                                                // that long.
                                                                Thread.sleep(1000);
                                                                // Opens the album database with the name "ALBUM" and
                                                                // version number 9 as literal arguments. Both must
                                                                // stay consistent wherever else this database is
                                                                // opened.
                                                                final sqlAlbumDatabase dbSql = new sqlAlbumDatabase(context, "ALBUM", null, 9);
                                                                // updateOldSelfies runs before the query, so the
                                                                // listing reads whatever state it leaves behind.
                                                                dbSql.updateOldSelfies();
                                                                selfies = dbSql.listSelfiesByAlbumName(album);
                                                                // The database is closed before the bitmaps are
                                                                // built, because building them only needs the
                                                                // already fetched selfies list.
                                                                dbSql.close();
                                                                // Converts the fetched portraits into bitmaps on
                                                                // this worker thread, keeping that work off the main
                                                                // thread.
                                                                bitmaps = getListOfBitmaps(selfies);
                                                                // Posts to whatever handler the static field holds
                                                                // at this moment. That is normally the one created
                                                                // just above, unless another action replaced it
                                                                // during the delay.
                                                                handler.sendEmptyMessage(0);
                                                            } catch (Exception e) {
                                                                handler.sendEmptyMessage(0);
                                                            }
                                                        }
                                                    }).start();
                                                    return true;
                                                }
                                            });
                                }
                                popup_menu.show();
                            } else
                                statData.messageAbout(context, null, context.getString(R.string.no_albums));
                        } else {
                            // The clip action asks for storage permission, saves the current
                            // portrait and starts cartoonMaker.
                            if (R.id.action_clip == id) {
                                activeButton = R.id.action_clip;
                                // statData.verifyStoragePermissions receives the unwrapped
                                // context. The result of the permission check below decides
                                // whether to go on.
                                statData.verifyStoragePermissions(statData.unwrap(context));
                                // Check if we have write permission
                                int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                // Without write permission the method returns at once with the
                                // superclass result. Nothing is saved and no activity is started,
                                // but activeButton has already been set.
                                if (permission != PackageManager.PERMISSION_GRANTED) return super.onOptionsItemSelected(item);
                                // The portrait is saved before cartoonMaker starts, so the save
                                // happens while this activity is still in the foreground.
                                saveCurrentSelfy();
                                Intent cartoonIntent = new Intent(context, cartoonMaker.class);
                                startActivity(cartoonIntent);
                            } else {
                                // The save action shows a dialog whose content view comes from
                                // statData.saveDialog.
                                if (R.id.action_save == id) {
                                    activeButton = R.id.action_save;
                                    System.gc();
                                    // A null view from statData.saveDialog means no dialog is
                                    // shown at all.
                                    View saveViewDialog = statData.saveDialog(context);
                                    if (saveViewDialog != null) {
                                        // The builder comes from statData.dialogGrypto with the
                                        // save explanation text, no second text and the save icon,
                                        // in that order.
                                        AlertDialog.Builder builder = statData.dialogGrypto(context,
                                                context.getString(R.string.save_explanation), null, statData.getDrawable(context, R.drawable.ic_save));
                                        // The dialog can be dismissed with Back or by touching
                                        // outside it, and the cancel listener then dismisses it
                                        // explicitly.
                                        builder.setCancelable(true);
                                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(final DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.setView(saveViewDialog);
                                        // The created dialog is kept in the static alDialog before
                                        // it is shown.
                                        alDialog = builder.create();
                                        alDialog.show();
                                    }
                                } else {
                                    // The send action asks for storage permission, then offers two
                                    // sharing choices: the current still portrait or an animated
                                    // GIF.
                                    if (R.id.action_send == id) {
                                        activeButton = R.id.action_send;
                                        statData.verifyStoragePermissions(statData.unwrap(context));
                                        // Check if we have write permission
                                        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        // As with clip, missing write permission ends the method
                                        // early, without building the popup.
                                        if (permission != PackageManager.PERMISSION_GRANTED) return super.onOptionsItemSelected(item);
                                        System.gc();
                                        tvTitle.setText(context.getString(R.string.send));
                                        // The popup is anchored to tvTitle, which has just been
                                        // set to the send label.
                                        PopupMenu popup_menu = new PopupMenu(context, tvTitle);
                                        // The entries are added in a fixed order: "statics" first,
                                        // "animation" second. The getItem(0) and getItem(1) calls
                                        // below depend on that order.
                                        SpannableStringBuilder item_text = statData.span(context, context.getString(R.string.statics), 3, 1.5f, R.color.black, true);
                                        popup_menu.getMenu().add(item_text);
                                        item_text = statData.span(context, context.getString(R.string.animation), 3, 1.5f, R.color.black, true);
                                        popup_menu.getMenu().add(item_text);
                                        // Item 0 shares the still portrait, after storing it in
                                        // the device image collection.
                                        popup_menu.getMenu()
                                                .getItem(0)
                                                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                                    @Override
                                                    public boolean onMenuItemClick(MenuItem item) {
                                                        // Spinner
                                                        final View spinnerView = View.inflate(context, R.layout.spinner, null);
                                                        // Same spinner placement as the album action: top
                                                        // and right of the parent, at child index 0.
                                                        RelativeLayout.LayoutParams layoutParams =
                                                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                        buttonsLayout.addView(spinnerView, 0, layoutParams);
                                                        // Cleared before the worker starts, so the handler's
                                                        // path check reflects only this run.
                                                        path = null;
                                                        // A new main-thread handler replaces the shared
                                                        // static one. It either opens a share chooser for
                                                        // the stored image or, if storing failed, opens the
                                                        // image picker.
                                                        handler = new Handler() {
                                                            @Override
                                                            public void handleMessage(Message msg) {
                                                                // The spinner is removed first, whichever branch
                                                                // follows.
                                                                buttonsLayout.removeView(spinnerView);
                                                                // Sharing goes ahead only when the worker fetched a
                                                                // bitmap and insertImage returned a URI string. Any
                                                                // other outcome leads to the picker.
                                                                if (bitmapToSend != null && path != null) {
                                                                    // The share intent carries the stored image's
                                                                    // content URI as its stream extra, with a generic
                                                                    // image MIME type.
                                                                    final Intent intent = new Intent(Intent.ACTION_SEND);
                                                                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                                    intent.setType("image/*");
                                                                    // path is the content URI string that insertImage
                                                                    // returned, so Uri.parse rebuilds the URI from it.
                                                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                                                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    // If no chooser can be started, the exception is
                                                                    // swallowed and the screen simply stays as it is.
                                                                    try {
                                                                        startActivity(Intent.createChooser(intent, context.getString(R.string.send) + ": "));
                                                                    } catch (Exception ignored) {
                                                                    }
                                                                } else {
                                                                    // Fallback: opens the image picker instead, using
                                                                    // request code 0.
                                                                    final Intent intent = new Intent(android.content.Intent.ACTION_PICK);
                                                                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                                    intent.setType("image/*");
                                                                    startActivityForResult(intent, 0);
                                                                }
                                                                // Turns off the drawing cache the worker enabled, on
                                                                // both the success and the fallback paths.
                                                                ivPortrait.setDrawingCacheEnabled(false);
                                                                super.handleMessage(msg);
                                                            }
                                                        };
                                                        (new Thread() {
                                                            @Override
                                                            public void run() {
                                                                // The outer try catches failures such as the cast
                                                                // below and still posts the message, so the spinner
                                                                // is removed.
                                                                try {
                                                                    // Same one-second delay as the other worker threads.
                                                                    Thread.sleep(1000);
                                                                    // Reset before the fetch, so that if the fetch
                                                                    // throws, the handler sees null and opens the
                                                                    // picker.
                                                                    bitmapToSend = null;
                                                                    // send portrait
                                                                    ivPortrait.setDrawingCacheEnabled(true);
                                                                    // Expects the portrait view to hold a
                                                                    // BitmapDrawable. Any other drawable type throws a
                                                                    // ClassCastException, which the outer catch handles.
                                                                    bitmapToSend = ((BitmapDrawable) ivPortrait.getDrawable()).getBitmap(); // send portrait
                                                                    // Every stored copy of the portrait uses this one
                                                                    // title, so a title match finds all earlier copies.
                                                                    final String title = context.getString(R.string.selfypan_portrait);
                                                                    final String[] CAMERA_IMAGE_BUCKET_ID = {MediaStore.Images.Media._ID};
                                                                    final Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                                                    final ContentResolver cr = context.getContentResolver();
                                                                    // Queries only the _ID column of external images
                                                                    // whose TITLE equals the portrait title, passing the
                                                                    // title as a bound argument.
                                                                    final Cursor cur = cr.query(queryUri, CAMERA_IMAGE_BUCKET_ID, MediaStore.Images.Media.TITLE + " = ? ", new String[]{title}, null);
                                                                    if (cur != null) {
                                                                        try {
                                                                            // Deletes every earlier image that carries the same
                                                                            // title, by building each row's URI from its id.
                                                                            // After the insert below, only the newest portrait
                                                                            // copy is left under that title.
                                                                            if (cur.moveToFirst()) {
                                                                                do {
                                                                                    int idColumn = cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                                                                                    final long imageId = cur.getLong(idColumn);
                                                                                    final Uri uri = ContentUris.withAppendedId(queryUri, imageId);
                                                                                    cr.delete(uri, null, null);
                                                                                } while (cur.moveToNext());
                                                                            }
                                                                            // insertImage stores the bitmap under the shared
                                                                            // title and returns the new content URI as a string,
                                                                            // or null if storing fails. A null result sends the
                                                                            // handler to the picker.
                                                                            path = MediaStore.Images.Media.insertImage(cr, bitmapToSend, title, null);
                                                                            // Posted only after the delete loop and the insert
                                                                            // have both finished.
                                                                            handler.sendEmptyMessage(0);
                                                                        } catch (Exception e) {
                                                                        }
                                                                        // The cursor is closed after the insert attempt,
                                                                        // whether or not that attempt succeeded.
                                                                        cur.close();
                                                                    }
                                                                } catch (Exception e) {
                                                                    // Any failure in the outer block, such as the cast
                                                                    // or the query, still posts the message.
                                                                    handler.sendEmptyMessage(0);
                                                                }
                                                            }
                                                        }).start();
                                                        return true;
                                                    }
                                                });
                                        // Item 1 encodes the portrait's animation frames into a
                                        // GIF named imviv.gif, then shares that file through a
                                        // FileProvider.
                                        popup_menu.getMenu()
                                                .getItem(1)
                                                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                                    @Override
                                                    public boolean onMenuItemClick(MenuItem item) {
                                                        // Spinner
                                                        final View spinnerView = View.inflate(context, R.layout.spinner, null);
                                                        RelativeLayout.LayoutParams layoutParams =
                                                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                        buttonsLayout.addView(spinnerView, 0, layoutParams);
                                                        // Reset for consistency with the still-image path,
                                                        // although this handler never reads path.
                                                        path = null;
                                                        // This handler always tries to share the GIF file at
                                                        // the fixed path, whatever the worker's outcome. It
                                                        // falls back to the picker only if starting the
                                                        // chooser throws.
                                                        handler = new Handler() {
                                                            @Override
                                                            public void handleMessage(Message msg) {
                                                                buttonsLayout.removeView(spinnerView);
                                                                // Builds the file as imviv.gif inside the public
                                                                // "/ImViv/" directory. This assumes
                                                                // statData.getStreamForWriting wrote to that same
                                                                // place under the same name.
                                                                File file = new File(Environment.getExternalStoragePublicDirectory("/ImViv/").getAbsolutePath() + "/imviv.gif");
                                                                // The authority is the application package name plus
                                                                // ".fileProvider". It must equal the authority
                                                                // declared for the FileProvider in the manifest, or
                                                                // getUriForFile throws.
                                                                Uri sharedFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
                                                                final Intent intent = new Intent(Intent.ACTION_SEND);
                                                                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                                intent.setType("image/*");
                                                                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/gif"});
                                                                intent.putExtra(Intent.EXTRA_STREAM, sharedFileUri);
                                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                // If the chooser cannot be started, the user is sent
                                                                // to the image picker with request code 0, as on the
                                                                // still-image path.
                                                                try {
                                                                    startActivity(Intent.createChooser(intent, context.getString(R.string.send) + ": "));
                                                                } catch (Exception e) {
                                                                    final Intent intentPick = new Intent(android.content.Intent.ACTION_PICK);
                                                                    intentPick.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                                    intentPick.setType("image/*");
                                                                    startActivityForResult(intentPick, 0);
                                                                }
                                                                super.handleMessage(msg);
                                                            }
                                                        };
                                                        (new Thread() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    // The same one-second delay as the other workers.
                                                                    // Every exit below posts the message, so the spinner
                                                                    // is always removed.
                                                                    Thread.sleep(1000);
                                                                    // The output stream comes from statData for the name
                                                                    // imviv.gif. A null stream ends the job at once.
                                                                    final OutputStream outputStream = statData.getStreamForWriting(context, "imviv.gif");
                                                                    if (outputStream == null) {
                                                                        handler.sendEmptyMessage(0);
                                                                        return;
                                                                    }
                                                                    // This local array shadows the bitmaps field, so the
                                                                    // album list is left untouched. A null array from
                                                                    // getBitmaps ends the job.
                                                                    Bitmap[] bitmaps = getBitmaps();
                                                                    if (bitmaps == null) {
                                                                        handler.sendEmptyMessage(0);
                                                                        return;
                                                                    }
                                                                    // Creates the encoder with true as its only
                                                                    // argument; the flag is passed to gifCreator
                                                                    // unchanged.
                                                                    gifCreator encoder = new gifCreator(true);
                                                                    try {
                                                                        // prepareForWrite must run before any frame is
                                                                        // written. The two -1 arguments are passed through
                                                                        // unchanged.
                                                                        encoder.prepareForWrite(outputStream, -1, -1);
                                                                        // Writes the frames in array order, each with the
                                                                        // same delayAnima value of 500.
                                                                        for (final Bitmap bitmap : bitmaps)
                                                                            encoder.writeFrame(outputStream, bitmap, delayAnima);
                                                                        // finishWrite is called only after every frame has
                                                                        // been written. If a frame write throws, the catch
                                                                        // below posts the message without it.
                                                                        encoder.finishWrite(outputStream);
                                                                        handler.sendEmptyMessage(0);
                                                                    } catch (Exception e) {
                                                                        handler.sendEmptyMessage(0);
                                                                    }
                                                                } catch (Exception e) {
                                                                    handler.sendEmptyMessage(0);
                                                                }
                                                            }
                                                        }).start();
                                                        return true;
                                                    }
                                                });
                                        popup_menu.show();
                                    } else {
                                        // Toggles between aging and rejuvenating the current
                                        // portrait. The title, the menu item's label and icon,
                                        // mode_draw and age are all switched together.
                                        if (R.id.subaction_aging == id) {
                                            // The upper branch is taken once age is above 20. It
                                            // sets mode_draw 6, relabels the item "aging" and
                                            // stores age 69. The lower branch sets mode_draw 5 and
                                            // stores 21.
                                            if (20 < age) {
                                                mode_draw = 6;
                                                tvTitle.setText(context.getString(R.string.rejuvenate));
                                                mainMenu.findItem(R.id.subaction_aging).setTitle(context.getString(R.string.aging));
                                                mainMenu.findItem(R.id.subaction_aging).setIcon(statData.getDrawable(context, R.drawable.aging));
                                                // Copies the portrait's hair colour into hairColor,
                                                // but only when a portrait exists.
                                                if (currentSelfy != null) hairColor = currentSelfy.getHairColor();
                                                age = 69;
                                            } else {
                                                mode_draw = 5;
                                                // In the lower branch the portrait is saved before
                                                // the aged version is drawn.
                                                saveCurrentSelfy();
                                                tvTitle.setText(context.getString(R.string.aging));
                                                mainMenu.findItem(R.id.subaction_aging).setTitle(context.getString(R.string.rejuvenate));
                                                mainMenu.findItem(R.id.subaction_aging).setIcon(statData.getDrawable(context, R.drawable.rejuvenate));
                                                age = 21;
                                            }
                                            // The running stage animation is cancelled before
                                            // redrawing, so its queued steps do not mix with the
                                            // aging sequence.
                                            if (handler != null && StageByStage != null)
                                                handler.removeCallbacks(StageByStage);
                                            System.gc();
                                            // The flag is set only for this one drawAll(0, 0, 7,
                                            // 0) call and cleared right after. The same bracket,
                                            // followed by stage 8, procedure[8] = 1 and step_anima
                                            // 0, comes before agingImage here and before
                                            // ShowEmotion in each emotion branch below.
                                            bOnlyToLastStage = true;
                                            drawAll(0, 0, 7, 0);
                                            stage = 8;
                                            bOnlyToLastStage = false;
                                            procedure[8] = 1;
                                            step_anima = 0;
                                            agingImage();
                                        } else {
                                            // Builds a stranger portrait for the current season
                                            // and month. Hat, accessory and portrait type are
                                            // reset to -1, and the emotion is set to -1 first.
                                            if (R.id.subaction_stranger == id) {
                                                // Season and month come from statData, not from the
                                                // month menu, so the stranger always follows the
                                                // date that statData reports.
                                                season = statData.getSeason();
                                                month = statData.getMonth();
                                                custom_portrait_type = -1;
                                                accessories_type = -1;
                                                hats_type = -1;
                                                emoitions = -1;
                                                mode_draw = 1;
                                                // mode 0 gives the "stranger" title; any other value
                                                // gives "stranger_woman".
                                                if (mode == 0) tvTitle.setText(context.getString(R.string.stranger));
                                                else tvTitle.setText(context.getString(R.string.stranger_woman));
                                                makeStranger(true);
                                            } else {
                                                // Emotion parade and caricature only set the title
                                                // and call their routine. makeCaricature receives
                                                // null.
                                                if (R.id.subaction_emotion_parade == id) {
                                                    tvTitle.setText(context.getString(R.string.emotion_parade));
                                                    EmotionParade();
                                                } else {
                                                    if (R.id.subaction_caric == id) {
                                                        tvTitle.setText(context.getString(R.string.caricature));
                                                        makeCaricature(null);
                                                    } else {
                                                        // Zero emotion stores -1 in emoitions. Every later
                                                        // emotion branch follows the same sequence with its
                                                        // own code; for example cry stores 2 and evil stores
                                                        // 3.
                                                        if (R.id.subaction_zero_emo == id) {
                                                            mode_draw = 4;
                                                            tvTitle.setText(context.getString(R.string.zero_emotion));
                                                            emoitions = -1;
                                                            bOnlyToLastStage = true;
                                                            drawAll(0, 0, 7, 0);
                                                            stage = 8;
                                                            bOnlyToLastStage = false;
                                                            procedure[8] = 1;
                                                            step_anima = 0;
                                                            ShowEmotion();
                                                        } else {
                                                            if (R.id.subaction_cry == id) {
                                                                mode_draw = 4;
                                                                tvTitle.setText(context.getString(R.string.cry));
                                                                emoitions = cry;
                                                                bOnlyToLastStage = true;
                                                                drawAll(0, 0, 7, 0);
                                                                stage = 8;
                                                                bOnlyToLastStage = false;
                                                                procedure[8] = 1;
                                                                step_anima = 0;
                                                                ShowEmotion();
                                                            } else {
                                                                if (R.id.subaction_evil == id) {
                                                                    mode_draw = 4;
                                                                    tvTitle.setText(context.getString(R.string.evil));
                                                                    emoitions = evil;
                                                                    bOnlyToLastStage = true;
                                                                    drawAll(0, 0, 7, 0);
                                                                    stage = 8;
                                                                    bOnlyToLastStage = false;
                                                                    procedure[8] = 1;
                                                                    step_anima = 0;
                                                                    ShowEmotion();
                                                                } else {
                                                                    if (R.id.subaction_shame == id) {
                                                                        mode_draw = 4;
                                                                        tvTitle.setText(context.getString(R.string.shame));
                                                                        emoitions = shame;
                                                                        bOnlyToLastStage = true;
                                                                        drawAll(0, 0, 7, 0);
                                                                        stage = 8;
                                                                        bOnlyToLastStage = false;
                                                                        procedure[8] = 1;
                                                                        step_anima = 0;
                                                                        ShowEmotion();
                                                                    } else {
                                                                        // Joy stores code 1, the lowest named emotion code.
                                                                        // The steps around it are the same as in the other
                                                                        // emotion branches.
                                                                        if (R.id.subaction_joi == id) {
                                                                            mode_draw = 4;
                                                                            tvTitle.setText(context.getString(R.string.joi));
                                                                            emoitions = joi;
                                                                            bOnlyToLastStage = true;
                                                                            drawAll(0, 0, 7, 0);
                                                                            stage = 8;
                                                                            bOnlyToLastStage = false;
                                                                            procedure[8] = 1;
                                                                            step_anima = 0;
                                                                            ShowEmotion();
                                                                        } else {
                                                                            if (R.id.subaction_fear == id) {
                                                                                mode_draw = 4;
                                                                                tvTitle.setText(context.getString(R.string.fear));
                                                                                emoitions = fear;
                                                                                bOnlyToLastStage = true;
                                                                                drawAll(0, 0, 7, 0);
                                                                                stage = 8;
                                                                                bOnlyToLastStage = false;
                                                                                procedure[8] = 1;
                                                                                step_anima = 0;
                                                                                ShowEmotion();
                                                                            } else {
                                                                                if (R.id.subaction_surprise == id) {
                                                                                    mode_draw = 4;
                                                                                    tvTitle.setText(context.getString(R.string.surprise));
                                                                                    emoitions = surprise;
                                                                                    bOnlyToLastStage = true;
                                                                                    drawAll(0, 0, 7, 0);
                                                                                    stage = 8;
                                                                                    bOnlyToLastStage = false;
                                                                                    procedure[8] = 1;
                                                                                    step_anima = 0;
                                                                                    ShowEmotion();
                                                                                } else {
                                                                                    // Playfulness stores 7, the same number as the
                                                                                    // othello portrait code. This causes no conflict
                                                                                    // because the two are kept in different fields.
                                                                                    if (R.id.subaction_playfulness == id) {
                                                                                        mode_draw = 4;
                                                                                        tvTitle.setText(context.getString(R.string.playfulness));
                                                                                        emoitions = playfulness;
                                                                                        bOnlyToLastStage = true;
                                                                                        drawAll(0, 0, 7, 0);
                                                                                        stage = 8;
                                                                                        bOnlyToLastStage = false;
                                                                                        procedure[8] = 1;
                                                                                        step_anima = 0;
                                                                                        ShowEmotion();
                                                                                    } else {
                                                                                        if (R.id.subaction_warning == id) {
                                                                                            mode_draw = 4;
                                                                                            tvTitle.setText(context.getString(R.string.warning));
                                                                                            emoitions = warning;
                                                                                            bOnlyToLastStage = true;
                                                                                            drawAll(0, 0, 7, 0);
                                                                                            stage = 8;
                                                                                            bOnlyToLastStage = false;
                                                                                            procedure[8] = 1;
                                                                                            step_anima = 0;
                                                                                            ShowEmotion();
                                                                                        } else {
                                                                                            if (R.id.subaction_doubt == id) {
                                                                                                mode_draw = 4;
                                                                                                tvTitle.setText(context.getString(R.string.doubt));
                                                                                                emoitions = doubt;
                                                                                                bOnlyToLastStage = true;
                                                                                                drawAll(0, 0, 7, 0);
                                                                                                stage = 8;
                                                                                                bOnlyToLastStage = false;
                                                                                                procedure[8] = 1;
                                                                                                step_anima = 0;
                                                                                                ShowEmotion();
                                                                                            } else {
                                                                                                // Tiredness is the one emotion set with a bare
                                                                                                // literal: 10, which has no named constant.
                                                                                                if (R.id.subaction_tiredness == id) {
                                                                                                    mode_draw = 4;
                                                                                                    tvTitle.setText(context.getString(R.string.tiredness));
                                                                                                    emoitions = 10;
                                                                                                    bOnlyToLastStage = true;
                                                                                                    drawAll(0, 0, 7, 0);
                                                                                                    stage = 8;
                                                                                                    bOnlyToLastStage = false;
                                                                                                    procedure[8] = 1;
                                                                                                    step_anima = 0;
                                                                                                    ShowEmotion();
                                                                                                } else {
                                                                                                    // Pleading and slyness store 11 and 12, continuing
                                                                                                    // the codes after the unnamed 10 used by tiredness.
                                                                                                    if (R.id.subaction_pleading == id) {
                                                                                                        mode_draw = 4;
                                                                                                        tvTitle.setText(context.getString(R.string.pleading));
                                                                                                        emoitions = pleading;
                                                                                                        bOnlyToLastStage = true;
                                                                                                        drawAll(0, 0, 7, 0);
                                                                                                        stage = 8;
                                                                                                        bOnlyToLastStage = false;
                                                                                                        procedure[8] = 1;
                                                                                                        step_anima = 0;
                                                                                                        ShowEmotion();
                                                                                                    } else {
                                                                                                        if (R.id.subaction_slyness == id) {
                                                                                                            mode_draw = 4;
                                                                                                            tvTitle.setText(context.getString(R.string.slyness));
                                                                                                            emoitions = slyness;
                                                                                                            bOnlyToLastStage = true;
                                                                                                            drawAll(0, 0, 7, 0);
                                                                                                            stage = 8;
                                                                                                            bOnlyToLastStage = false;
                                                                                                            procedure[8] = 1;
                                                                                                            step_anima = 0;
                                                                                                            ShowEmotion();
                                                                                                        } else {
                                                                                                            // Any of the twelve month items draws a seasonal
                                                                                                            // portrait for that month. All the portrait, hat,
                                                                                                            // accessory and emotion choices are cleared first.
                                                                                                            if (R.id.subaction_janvary == id
                                                                                                                    || R.id.subaction_february == id
                                                                                                                    || R.id.subaction_mart == id
                                                                                                                    || R.id.subaction_april == id
                                                                                                                    || R.id.subaction_may == id
                                                                                                                    || R.id.subaction_june == id
                                                                                                                    || R.id.subaction_july == id
                                                                                                                    || R.id.subaction_august == id
                                                                                                                    || R.id.subaction_septembre == id
                                                                                                                    || R.id.subaction_october == id
                                                                                                                    || R.id.subaction_november == id
                                                                                                                    || R.id.subaction_decembre == id) {
                                                                                                                accessories_type = -1;
                                                                                                                hats_type = -1;
                                                                                                                custom_portrait_type = -1;
                                                                                                                emoitions = 0;
                                                                                                                // Marks stages 0 to 7 with 0 and stages 8 to 10 with
                                                                                                                // 1 in procedure, which covers all eleven entries.
                                                                                                                for (int i = 0; i <= 7; i++)
                                                                                                                    procedure[i] = 0;
                                                                                                                for (int i = 8; i <= 10; i++)
                                                                                                                    procedure[i] = 1;
                                                                                                                // Maps months to seasons: December, January and
                                                                                                                // February give 0; March to May give 1; June to
                                                                                                                // August give 2; September to November fall through
                                                                                                                // to 3. Example: April gives 1.
                                                                                                                if (R.id.subaction_decembre == id
                                                                                                                        || R.id.subaction_janvary == id
                                                                                                                        || R.id.subaction_february == id)
                                                                                                                    season = 0;
                                                                                                                else {
                                                                                                                    if (R.id.subaction_mart == id
                                                                                                                            || R.id.subaction_april == id
                                                                                                                            || R.id.subaction_may == id)
                                                                                                                        season = 1;
                                                                                                                    else {
                                                                                                                        if (R.id.subaction_june == id
                                                                                                                                || R.id.subaction_july == id
                                                                                                                                || R.id.subaction_august == id)
                                                                                                                            season = 2;
                                                                                                                        else
                                                                                                                            season = 3;
                                                                                                                    }
                                                                                                                }
                                                                                                                String month_name = null;
                                                                                                                // Converts the menu id into a zero-based month index
                                                                                                                // and its localized name. Example: the "mart" item
                                                                                                                // gives month 2 and the marth string.
                                                                                                                switch (id) {
                                                                                                                    case R.id.subaction_janvary:
                                                                                                                        month = 0;
                                                                                                                        month_name = context.getString(R.string.jan);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_february:
                                                                                                                        month = 1;
                                                                                                                        month_name = context.getString(R.string.feb);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_mart:
                                                                                                                        month = 2;
                                                                                                                        month_name = context.getString(R.string.marth);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_april:
                                                                                                                        month = 3;
                                                                                                                        month_name = context.getString(R.string.apr);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_may:
                                                                                                                        month = 4;
                                                                                                                        month_name = context.getString(R.string.may);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_june:
                                                                                                                        month = 5;
                                                                                                                        month_name = context.getString(R.string.jun);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_july:
                                                                                                                        month = 6;
                                                                                                                        month_name = context.getString(R.string.jul);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_august:
                                                                                                                        month = 7;
                                                                                                                        month_name = context.getString(R.string.aug);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_septembre:
                                                                                                                        month = 8;
                                                                                                                        month_name = context.getString(R.string.sept);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_october:
                                                                                                                        month = 9;
                                                                                                                        month_name = context.getString(R.string.oct);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_november:
                                                                                                                        month = 10;
                                                                                                                        month_name = context.getString(R.string.nov);
                                                                                                                        break;
                                                                                                                    case R.id.subaction_decembre:
                                                                                                                        month = 11;
                                                                                                                        month_name = context.getString(R.string.dec);
                                                                                                                        break;
                                                                                                                }
                                                                                                                if (month_name != null) tvTitle.setText(month_name);
                                                                                                                // The month portrait uses mode_draw 1 and the full
                                                                                                                // stage range 0 to 10, but starts at stage 8 before
                                                                                                                // DrawingOf runs.
                                                                                                                mode_draw = 1;
                                                                                                                first_stage = 0;
                                                                                                                last_stage = 10;
                                                                                                                stage = 8;
                                                                                                                DrawingOf();
                                                                                                            } else {
                                                                                                                // Preset portrait. Every character branch from here
                                                                                                                // on follows the same sequence: set mode_draw and
                                                                                                                // gender mode, and click the matching gender radio
                                                                                                                // button. Then reset substage, set the title, build
                                                                                                                // a Selfy with fixed values and load it, set the
                                                                                                                // portrait, hat and accessory codes, and draw the
                                                                                                                // stages from 0 to 10.
                                                                                                                if (R.id.action_nefertiti == id) {
                                                                                                                    mode_draw = 0;
                                                                                                                    mode = 1;
                                                                                                                    // performClick checks the radio button and runs any
                                                                                                                    // click listener attached to it, just as a user tap
                                                                                                                    // would.
                                                                                                                    rbFemale.performClick();
                                                                                                                    substage = 1;
                                                                                                                    String charName = context.getString(R.string.nefertiti);
                                                                                                                    tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                    // The constructor arguments are fixed values for
                                                                                                                    // this character; changing them changes only this
                                                                                                                    // preset.
                                                                                                                    currentSelfy = new Selfy(-1, null, charName, 1, 2, 2, 2, 2, 2, 2, 2, 0, 1.2f, 3.1f, 3.0f,
                                                                                                                            5, false, false, -1, -1, -1, 20, 0, 0, -1, -1, -1);
                                                                                                                    // returnCurrentSelfy runs after currentSelfy has
                                                                                                                    // been replaced, so it works with the new preset.
                                                                                                                    returnCurrentSelfy();
                                                                                                                    custom_portrait_type = nefertiti;
                                                                                                                    accessories_type = -1;
                                                                                                                    hats_type = 11;
                                                                                                                    first_stage = 0;
                                                                                                                    last_stage = 10;
                                                                                                                    stage = first_stage;
                                                                                                                    // stage, first_stage and last_stage are 0, 0 and 10
                                                                                                                    // here, so drawing covers the whole range. The final
                                                                                                                    // argument, 1, is passed to drawAll unchanged.
                                                                                                                    drawAll(stage, first_stage, last_stage, 1);
                                                                                                                } else {
                                                                                                                    if (R.id.action_viking == id) {
                                                                                                                        mode_draw = 0;
                                                                                                                        mode = 0;
                                                                                                                        rbMale.performClick();
                                                                                                                        substage = 1;
                                                                                                                        String charName = context.getString(R.string.viking);
                                                                                                                        tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                        // The last two constructor arguments, 6 and 9, are
                                                                                                                        // the same values assigned to accessories_type and
                                                                                                                        // hats_type just below.
                                                                                                                        currentSelfy = new Selfy(-1, null, charName, 0, 4, 6, 5, 1, 6, 1, 3, 14, 0.2f, 1.2f, 0.0f,
                                                                                                                                2, false, false, -1, 6, 4, 20, 6, -1, -1, 6, 9);
                                                                                                                        returnCurrentSelfy();
                                                                                                                        custom_portrait_type = viking;
                                                                                                                        accessories_type = 6;
                                                                                                                        hats_type = 9;
                                                                                                                        first_stage = 0;
                                                                                                                        last_stage = 10;
                                                                                                                        stage = first_stage;
                                                                                                                        drawAll(stage, first_stage, last_stage, 1);
                                                                                                                    } else {
                                                                                                                        if (R.id.action_carmen == id) {
                                                                                                                            // This preset uses mode_draw 4 and clears the
                                                                                                                            // portrait view's background before drawing. Unlike
                                                                                                                            // most presets, it does not assign accessories_type.
                                                                                                                            mode_draw = 4;
                                                                                                                            mode = 1;
                                                                                                                            rbFemale.performClick();
                                                                                                                            substage = 1;
                                                                                                                            String charName = context.getString(R.string.carmen);
                                                                                                                            tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                            currentSelfy = new Selfy(-1, null, charName, 1, 3, 3, 1, 1, 3, 7, 4, 28, 1.2f, 3.4f, 3.0f,
                                                                                                                                    6, false, false, -1, -1, -1, 20, 0, 0, -1, -1, 8);
                                                                                                                            returnCurrentSelfy();
                                                                                                                            custom_portrait_type = carmen;
                                                                                                                            hats_type = 8;
                                                                                                                            first_stage = 0;
                                                                                                                            last_stage = 10;
                                                                                                                            stage = first_stage;
                                                                                                                            ivPortrait.setBackground(null);
                                                                                                                            drawAll(stage, first_stage, last_stage, 1);
                                                                                                                        } else {
                                                                                                                            // The caliph preset sets hats_type 10 and resets
                                                                                                                            // accessories_type to -1; its last two constructor
                                                                                                                            // arguments are -1 and 10.
                                                                                                                            if (R.id.action_caliph == id) {
                                                                                                                                mode_draw = 0;
                                                                                                                                mode = 0;
                                                                                                                                rbMale.performClick();
                                                                                                                                substage = 1;
                                                                                                                                String charName = context.getString(R.string.caliph);
                                                                                                                                tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                                currentSelfy = new Selfy(-1, null, charName, 0, 3, 3, 1, 5, 11, 4, 6, 0, 1.3f, 3.2f, 3.0f,
                                                                                                                                        7, false, false, -1, 1, 1, 20, -1, -1, -1, -1, 10);
                                                                                                                                returnCurrentSelfy();
                                                                                                                                custom_portrait_type = caliph;
                                                                                                                                hats_type = 10;
                                                                                                                                accessories_type = -1;
                                                                                                                                first_stage = 0;
                                                                                                                                last_stage = 10;
                                                                                                                                stage = first_stage;
                                                                                                                                drawAll(stage, first_stage, last_stage, 1);
                                                                                                                            } else {
                                                                                                                                // The Pocahontas preset uses mode 1 and the female
                                                                                                                                // button; its accessory and hat codes, 7 and 5,
                                                                                                                                // match the last two constructor arguments.
                                                                                                                                if (R.id.action_Pocahontas == id) {
                                                                                                                                    mode_draw = 0;
                                                                                                                                    mode = 1;
                                                                                                                                    rbFemale.performClick();
                                                                                                                                    substage = 1;
                                                                                                                                    String charName = context.getString(R.string.pocahontas);
                                                                                                                                    tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                                    currentSelfy = new Selfy(-1, null, charName, 1, 4, 4, 8, 1, 4, 5, 4, 16, 1.2f, 3.3f, 3.0f,
                                                                                                                                            6, false, false, -1, -1, -1, 20, 0, -1, -1, 7, 5);
                                                                                                                                    returnCurrentSelfy();
                                                                                                                                    custom_portrait_type = pocahontas;
                                                                                                                                    accessories_type = 7;
                                                                                                                                    hats_type = 5;
                                                                                                                                    first_stage = 0;
                                                                                                                                    last_stage = 10;
                                                                                                                                    stage = first_stage;
                                                                                                                                    drawAll(stage, first_stage, last_stage, 1);
                                                                                                                                } else {
                                                                                                                                    // The legionnaire preset pairs hats_type 12 with
                                                                                                                                    // accessories_type 3, the same pair as its last two
                                                                                                                                    // constructor arguments.
                                                                                                                                    if (R.id.action_legionnaire == id) {
                                                                                                                                        mode_draw = 0;
                                                                                                                                        mode = 0;
                                                                                                                                        rbMale.performClick();
                                                                                                                                        substage = 1;
                                                                                                                                        String charName = context.getString(R.string.legionnaire);
                                                                                                                                        tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                                        currentSelfy = new Selfy(-1, null, charName, 0, 3, 7, 3, 4, 10, 1, 1, 0, 1.2f, 3.2f, 3.0f,
                                                                                                                                                7, false, false, -1, -1, -1, 20, -1, -1, -1, 3, 12);
                                                                                                                                        returnCurrentSelfy();
                                                                                                                                        custom_portrait_type = legionnaire;
                                                                                                                                        hats_type = 12;
                                                                                                                                        accessories_type = 3;
                                                                                                                                        first_stage = 0;
                                                                                                                                        last_stage = 10;
                                                                                                                                        stage = first_stage;
                                                                                                                                        drawAll(stage, first_stage, last_stage, 1);
                                                                                                                                    } else {
                                                                                                                                        // The geisha preset uses mode_draw 0 but still
                                                                                                                                        // clears the view background before drawing, like
                                                                                                                                        // the mode_draw 4 presets.
                                                                                                                                        if (R.id.action_geisha == id) {
                                                                                                                                            mode_draw = 0;
                                                                                                                                            mode = 1;
                                                                                                                                            rbFemale.performClick();
                                                                                                                                            substage = 1;
                                                                                                                                            String charName = context.getString(R.string.geisha);
                                                                                                                                            tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                                            currentSelfy = new Selfy(-1, null, charName, 1, 4, 0, 9, 0, 0, 0, 0, 24, 0.1f, 3.3f, 3.0f,
                                                                                                                                                    2, false, false, -1, -1, -1, 20, 0, 0, -1, 1, 6);
                                                                                                                                            returnCurrentSelfy();
                                                                                                                                            custom_portrait_type = geisha;
                                                                                                                                            hats_type = 6;
                                                                                                                                            accessories_type = 1;
                                                                                                                                            first_stage = 0;
                                                                                                                                            last_stage = 10;
                                                                                                                                            stage = first_stage;
                                                                                                                                            ivPortrait.setBackground(null);
                                                                                                                                            drawAll(stage, first_stage, last_stage, 1);
                                                                                                                                        } else {
                                                                                                                                            // The othello preset stores -1 as hats_type and 2 as
                                                                                                                                            // accessories_type, both matching its constructor's
                                                                                                                                            // final arguments.
                                                                                                                                            if (R.id.action_othello == id) {
                                                                                                                                                mode_draw = 4;
                                                                                                                                                mode = 0;
                                                                                                                                                rbMale.performClick();
                                                                                                                                                substage = 1;
                                                                                                                                                String charName = context.getString(R.string.othello);
                                                                                                                                                tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                                                currentSelfy = new Selfy(-1, null, charName, 0, 5, 6, 6, 4, 12, 8, 5, 9, 2.3f, 3.4f, 3.0f,
                                                                                                                                                        3, false, false, -1, 5, 1, 45, 3, -1, -1, 2, -1);
                                                                                                                                                returnCurrentSelfy();
                                                                                                                                                custom_portrait_type = othello;
                                                                                                                                                hats_type = -1;
                                                                                                                                                accessories_type = 2;
                                                                                                                                                first_stage = 0;
                                                                                                                                                last_stage = 10;
                                                                                                                                                stage = first_stage;
                                                                                                                                                ivPortrait.setBackground(null);
                                                                                                                                                drawAll(stage, first_stage, last_stage, 1);
                                                                                                                                            } else {
                                                                                                                                                // Like carmen, the scheherazade preset sets only
                                                                                                                                                // hats_type, here 7, and clears the background
                                                                                                                                                // before drawing.
                                                                                                                                                if (R.id.action_scheherazade == id) {
                                                                                                                                                    mode_draw = 4;
                                                                                                                                                    mode = 1;
                                                                                                                                                    rbFemale.performClick();
                                                                                                                                                    substage = 1;
                                                                                                                                                    String charName = context.getString(R.string.scheherazade);
                                                                                                                                                    tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                                                    currentSelfy = new Selfy(-1, null, charName, 1, 1, 5, 3, 5, 4, 5, 0, 25, 1.2f, 3.2f, 3.0f,
                                                                                                                                                            5, false, false, -1, -1, -1, 20, 0, 0, -1, -1, 7);
                                                                                                                                                    returnCurrentSelfy();
                                                                                                                                                    custom_portrait_type = scheherazade;
                                                                                                                                                    hats_type = 7;
                                                                                                                                                    first_stage = 0;
                                                                                                                                                    last_stage = 10;
                                                                                                                                                    stage = first_stage;
                                                                                                                                                    ivPortrait.setBackground(null);
                                                                                                                                                    drawAll(stage, first_stage, last_stage, 1);
                                                                                                                                                } else {
                                                                                                                                                    // The zorro preset uses accessory code 12 and hat
                                                                                                                                                    // code 3, both repeated in its constructor's last
                                                                                                                                                    // two arguments.
                                                                                                                                                    if (R.id.action_zorro == id) {
                                                                                                                                                        mode_draw = 4;
                                                                                                                                                        mode = 0;
                                                                                                                                                        rbMale.performClick();
                                                                                                                                                        substage = 1;
                                                                                                                                                        String charName = context.getString(R.string.zorro);
                                                                                                                                                        tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                                                        currentSelfy = new Selfy(-1, null, charName, 0, 3, 6, 11, 1, 3, 7, 3, 8, 1.3f, 2.4f, 2.3f,
                                                                                                                                                                6, true, false, -1, 0, 2, 20, 0, -1, -1, 12, 3);
                                                                                                                                                        returnCurrentSelfy();
                                                                                                                                                        custom_portrait_type = zorro;
                                                                                                                                                        accessories_type = 12;
                                                                                                                                                        hats_type = 3;
                                                                                                                                                        first_stage = 0;
                                                                                                                                                        last_stage = 10;
                                                                                                                                                        stage = first_stage;
                                                                                                                                                        ivPortrait.setBackground(null);
                                                                                                                                                        drawAll(stage, first_stage, last_stage, 1);
                                                                                                                                                    } else {
                                                                                                                                                        // The witch preset uses accessory code 15 and hat
                                                                                                                                                        // code 16, the highest codes assigned in this class;
                                                                                                                                                        // both also appear as its last two constructor
                                                                                                                                                        // arguments.
                                                                                                                                                        if (R.id.action_witch == id) {
                                                                                                                                                            mode_draw = 4;
                                                                                                                                                            mode = 1;
                                                                                                                                                            rbFemale.performClick();
                                                                                                                                                            substage = 1;
                                                                                                                                                            String charName = context.getString(R.string.witch);
                                                                                                                                                            tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                                                            currentSelfy = new Selfy(-1, null, charName, 1, 1, 5, 6, 2, 12, 4, 4, 27, 1.1f, 2.3f, 3.0f,
                                                                                                                                                                    7, true, false, 0, -1, -1, 80, 0, 1, -1, 15, 16);
                                                                                                                                                            returnCurrentSelfy();
                                                                                                                                                            custom_portrait_type = witch;
                                                                                                                                                            hats_type = 16;
                                                                                                                                                            accessories_type = 15;
                                                                                                                                                            first_stage = 0;
                                                                                                                                                            last_stage = 10;
                                                                                                                                                            stage = first_stage;
                                                                                                                                                            ivPortrait.setBackground(null);
                                                                                                                                                            drawAll(stage, first_stage, last_stage, 1);
                                                                                                                                                        } else {
                                                                                                                                                            // The chaplin preset is the last branch of the
                                                                                                                                                            // chain. An id that matches no branch falls through
                                                                                                                                                            // to the super call below and changes nothing.
                                                                                                                                                            if (R.id.action_chaplin == id) {
                                                                                                                                                                mode_draw = 4;
                                                                                                                                                                mode = 0;
                                                                                                                                                                rbMale.performClick();
                                                                                                                                                                substage = 1;
                                                                                                                                                                String charName = context.getString(R.string.chaplin);
                                                                                                                                                                tvTitle.setText(context.getString(R.string.custom_portrait) + ": " + charName);
                                                                                                                                                                currentSelfy = new Selfy(-1, null, charName, 0, 3, 7, 6, 4, 10, 3, 3, 2, 1.1f, 3.4f, 2.3f,
                                                                                                                                                                        5, false, false, -1, -1, 3, 35, 0, 0, -1, 13, 2);
                                                                                                                                                                returnCurrentSelfy();
                                                                                                                                                                custom_portrait_type = chaplin;
                                                                                                                                                                hats_type = 2;
                                                                                                                                                                accessories_type = 13;
                                                                                                                                                                first_stage = 0;
                                                                                                                                                                last_stage = 10;
                                                                                                                                                                stage = first_stage;
                                                                                                                                                                ivPortrait.setBackground(null);
                                                                                                                                                                drawAll(stage, first_stage, last_stage, 1);
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every handled item reaches this line as well, so the method always returns whatever the
        // superclass reports, never a value of its own.
        return super.onOptionsItemSelected(item);
    }
}
