/*
 * Builds a cartoon as an ordered list of scenes and lets the user change each scene's background,
 * emotion, action, hat and accessory. The selected scene animates on its strip thumbnail, and
 * every scene's frames can be written to a GIF that can be opened or shared. Rendering works by
 * setting MainActivity's static drawing fields and current selfy, then calling
 * MainActivity.getFace or drawing a face on a canvas. loadScenario rebuilds the strip and the
 * editor panel and restarts the DrawingOf loop, and each edit ends by calling it again. The static
 * currentScene, handler and StageByStage are shared by all these paths, so renders first cancel
 * the pending animation step.
 */
package com.tellefen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class cartoonMaker extends AppCompatActivity {
    /**
     * The activity itself, set first thing in onCreate; the listeners, the worker threads and the
     * drawing helpers use it in place of the enclosing this.
     */
    private Context context = null;
    /**
     * Snapshot of MainActivity.month taken in onCreate by saveMainActivitySettings. finish writes
     * it back, since getCadre overwrites MainActivity.month whenever it draws a month background.
     */
    private int month;
    /**
     * Snapshot of MainActivity.mode_draw, -1 until onCreate copies it. finish writes it back
     * because rendering here sets MainActivity.mode_draw to 0 or 1 many times.
     */
    private int mode_draw = -1;
    /**
     * Scene being edited or drawn. It is static and is reassigned by loadScenario, addMovieSelfies
     * and getBitmapsMovie as they walk the scenes, so after any of them it points at whatever
     * scene that method last chose; finish sets it to null.
     */
    static Scene currentScene = null;
    /**
     * Scenes in playing order. A scene's index here is its strip position, its "#n" title minus
     * one and the position of its frames in the GIF. onCreate always adds the first scene and the
     * add button only appends, so the list is not empty while editing.
     */
    private List<Scene> cartoon = null;
    private TextView tvTitle = null;
    private ImageButton btn_play = null;
    private ImageButton btn_save = null;
    private ImageButton btn_send = null;
    /**
     * Handler and runnable of the pending animation step. DrawingOf replaces both on every frame,
     * and the rendering helpers call removeCallbacks with them before drawing, so no queued step
     * runs during a render. StageByStage is static, so it stays queued beyond this instance until
     * removed.
     */
    private Handler handler = null;
    private static Runnable StageByStage = null;
    private LinearLayout downLayout = null;
    private LinearLayout upperLayout = null;
    private HorizontalScrollView clipScroll = null;
    private ScrollView sceneScroll = null;
    /**
     * Text of the name field, used as the GIF file name: save writes strName + ".gif", and play
     * and send open that same path.
     */
    private String strName = null;

    /**
     * View most recently tapped or edited. The action grid compares a tap with it to tell a first
     * tap on a cell (preview) from a second tap on the same cell (confirm).
     */
    private View lastTouchedView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon);
        context = this;

        // ---> seleziona il layout superiore
        upperLayout = findViewById(R.id.upperLayout);
        // ---> salva settaggi su activity Main, importanti in uscita
        saveMainActivitySettings();
        // ---> inizializzazioni
        strName = new String("");

        // getSupportActionBar is used without a null check, so the activity theme must provide an
        // action bar.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |
                ActionBar.DISPLAY_SHOW_TITLE);
        // ---> abilita Up Button e home
        actionbar.setHomeAsUpIndicator(android.R.drawable.arrow_up_float);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setIcon(statData.getDrawable(context, R.drawable.ic_play));

        // The name starts empty, so save, play and send take their first visibility from an empty
        // name until the watcher below updates them on each edit.
        final EditText edTxtName = findViewById(R.id.edTxtName);
        edTxtName.setText(strName);
        edTxtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { lastTouchedView = edTxtName; }

            @Override
            public void afterTextChanged(Editable s) {
                // strName keeps the raw text, including any .gif ending; the button rules below
                // are evaluated again on every change.
                strName = s.toString();
                String str = new String(strName);
                // Save appears once the name is non-empty after dropping a trailing .gif:
                // "intro.gif" gives "intro" and shows it, while ".gif" gives "" and hides it.
                // indexOf cuts at the first ".gif", so "a.gif.gif" becomes "a".
                if(str.endsWith(".gif")) {
                    int index = str.indexOf(".gif");
                    str = str.substring(0, index);
                }
                btn_save.setVisibility((str!=null && !str.isEmpty()) ? View.VISIBLE : View.GONE);
                // Play and send depend only on whether statData.isFileExist reports a file for the
                // raw name, so they reappear as soon as the typed name matches an earlier export.
                btn_play.setVisibility((statData.isFileExist(strName)) ? View.VISIBLE : View.GONE);
                btn_send.setVisibility((!statData.isFileExist(strName)) ? View.GONE : View.VISIBLE);
            }
        });

        clipScroll = findViewById(R.id.clip_scroll);
        sceneScroll = findViewById(R.id.scene_scroll);
        downLayout = findViewById(R.id.downLayout);
        tvTitle = findViewById(R.id.cartoon_title);
        // Appends a new scene copied from the last one, so it starts with that scene's settings,
        // then selects it and scrolls both the strip and the editor to their ends.
        ImageButton add_cartoon = findViewById(R.id.add_cartoon);
        add_cartoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = v;
                tvTitle.setText(v.getContentDescription());
                // ---> crea nuova scena
                cartoon.add(new Scene().copyScene(cartoon.get(cartoon.size() - 1)));
                loadScenario(context, cartoon.size() - 1);
                // The scrolls are posted so they run after the current UI pass, when the views
                // that loadScenario just added have been laid out and the end positions include
                // them.
                clipScroll.post(new Runnable() {
                    public void run() {
                        clipScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
                sceneScroll.post(new Runnable() {
                    public void run() {
                        sceneScroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
        btn_play = findViewById(R.id.play_cartoon);
        statData.setVisibility(btn_play, (statData.isFileExist(strName)) ? View.VISIBLE : View.GONE);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = v;
                tvTitle.setText(v.getContentDescription());
                // The file is read from the public ImViv folder as name + ".gif". That is the same
                // name the save thread writes through statData.getStreamForWriting; the viewer gets
                // it through the app's FileProvider, as send does.
                File file = new File(android.os.Environment.getExternalStoragePublicDirectory("ImViv").getAbsolutePath() + "/"  + strName + ".gif");
                // The authority is the package name plus ".fileProvider" and must match the
                // provider declared for the app; FileProvider.getUriForFile throws
                // IllegalArgumentException when the file lies outside that provider's configured
                // paths.
                Uri intentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The read grant lets the viewer app open the content URI without a storage
                // permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(intentUri, "image/gif");
                startActivity(intent);
            }
        });
        // ----> btn_save riferimento
        btn_save = findViewById(R.id.save_cartoon);
        // strName is still empty here, so save starts hidden; the text watcher shows it once a
        // name is typed.
        statData.setVisibility(btn_save, (strName!=null && !strName.isEmpty()) ? View.VISIBLE : View.GONE);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = v;
                tvTitle.setText(v.getContentDescription());
                // The editor is scrolled back to the top while the export runs.
                sceneScroll.post(new Runnable() {
                    public void run() {
                        sceneScroll.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                // A spinner sits at the top right of downLayout while the GIF is built; the done
                // handler removes this same view.
                final View spinnerView = View.inflate(context, R.layout.spinner, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                downLayout.addView(spinnerView, 0, params);
                // Frames are built only when there is at least one scene; onCreate always adds
                // one.
                if (cartoon.size() > 0) {
                    // The strip animation is stopped first, so it does not draw while the thread
                    // renders. The thread reports to a handler of its own, not to the shared one.
                    if (null != handler && null != StageByStage)
                        handler.removeCallbacks(StageByStage);
                    // This handler is created on the UI thread during the click, so its messages
                    // are handled there and it may touch views; the worker thread only sends it an
                    // empty message.
                    final Handler doneHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            downLayout.removeView(spinnerView);
                            // Play and send are checked again against the file system, so they
                            // appear only if the GIF now exists.
                            statData.setVisibility(btn_play, (statData.isFileExist(strName)) ? View.VISIBLE : View.GONE);
                            statData.setVisibility(btn_send, (!statData.isFileExist(strName)) ? View.GONE : View.VISIBLE);
                            super.handleMessage(msg);
                        }
                    };
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                // Waits one second before rendering. An interrupt jumps to the
                                // outer catch, which still sends the done message, so the spinner
                                // is removed on that path too.
                                sleep(1000);
                                // ---> invia lista di bitmap ad libreria per la generazione gif
                                List<Bitmap> bm = null;
                                // A null stream means nothing is written; the done message is
                                // still sent, and play and send keep their previous state.
                                OutputStream os = statData.getStreamForWriting(context, strName + ".gif");
                                if (os != null) {
                                    // getBitmapsMovie switches currentScene and the MainActivity
                                    // selfy through every scene on this worker thread and puts
                                    // them back before returning.
                                    bm = getBitmapsMovie();
                                    if (bm != null) {
                                        gifCreator gf = new gifCreator(true);
                                        try {
                                            // Frames are written in scene order, four per scene,
                                            // each held for MainActivity.delayAnima, and
                                            // finishWrite closes the GIF after the last one. With
                                            // three scenes the file holds twelve frames.
                                            gf.prepareForWrite(os, -1, -1);
                                            for (Bitmap b : bm) {
                                                gf.writeFrame(os, b, MainActivity.delayAnima);
                                            }
                                            gf.finishWrite(os);
                                        } catch (Exception ioe) {
                                            // A GIF cut short is removed, so play and send are not offered.
                                            new File(Environment.getExternalStoragePublicDirectory("ImViv"), strName + ".gif").delete();
                                        }
                                    }
                                }
                                // Sent after both a finished write and a failed one, so the
                                // spinner is removed either way.
                                doneHandler.sendEmptyMessage(0);
                            }
                            catch (Exception ie) {
                                doneHandler.sendEmptyMessage(0);
                            }
                        }
                    };
                    thread.start();
                }
            }
        });
        btn_send = findViewById(R.id.send_cartoon);
        statData.setVisibility(btn_send, (statData.isFileExist(strName)) ? View.VISIBLE : View.GONE);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = v;
                // Same path the play button and the save thread use: the public ImViv folder plus
                // strName + ".gif".
                File file = new File(android.os.Environment.getExternalStoragePublicDirectory("ImViv").getAbsolutePath() + "/"  + strName + ".gif");
                Uri uriFile = FileProvider.getUriForFile(
                        context, context.getApplicationContext().getPackageName() +
                        ".fileProvider", file);
                Intent picMessageIntent = new Intent(android.content.Intent.ACTION_SEND);
                picMessageIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                picMessageIntent.setType("image/*");
                picMessageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/gif"});// mime type
                picMessageIntent.putExtra(Intent.EXTRA_STREAM, uriFile);
                picMessageIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                picMessageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    // The chooser lists the apps that can take the share intent; its title is the
                    // send string followed by ": ".
                    startActivity(Intent.createChooser(picMessageIntent, context.getString(R.string.send)  + ": "));
                } catch (Exception ex) {
                    // If starting the chooser throws, the user is sent to pick from the MediaStore
                    // image collection instead, with request code 0.
                    picMessageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    picMessageIntent.setType("image/*");
                    startActivityForResult(picMessageIntent, 0);

                }


            }
        });


        // =================> preesegue operazioni
        cartoon = new ArrayList<Scene>();
        // ---> copia singleton
        currentScene = new Scene();
        // The first scene is a copy of a Scene built from MainActivity.currentSelfy, so edits here
        // work on the copy. Moving and custom moving values of -1 are replaced by the scene
        // defaults before first use.
        currentScene = currentScene.copyScene(new Scene(MainActivity.currentSelfy));
        if(-1 == currentScene.getMovingCustom())
            currentScene.setMovingCustomDefault();
        if(-1 == currentScene.getMoving())
            currentScene.setMovingDefault();
        // When MainActivity was in drawing mode 1, the scene takes a default background derived
        // from that mode and the month, and MainActivity.mode_draw drops to 0; finish writes back
        // the value saved earlier.
        if(1 == MainActivity.mode_draw) {
            // ---> imposta uno sfondo predefinito dalla struttura attuale
            currentScene.setBackgroundDefault(MainActivity.mode_draw, MainActivity.month);
            MainActivity.mode_draw = 0;
        }
        // custom_portrait_type is set to -1; getBitmaps later checks it when deciding whether to
        // reset MainActivity.emoitions to 0.
        MainActivity.custom_portrait_type = -1;
        cartoon.add(currentScene);
        // Draws the strip and the editor for the only scene, index 0, and starts its animation.
        loadScenario(context, cartoon.size() - 1);
    }
    /**
     * Clears the scenes and the static currentScene, and writes back the MainActivity fields
     * captured in onCreate. It then cancels the pending animation step, so the static runnable
     * stops posting frames once the activity closes.
     */
    public void finish(){
        cartoon.removeAll(cartoon);
        currentScene = null;
        // ---> salva settaggi su activity Main, importanti in uscita
        MainActivity.mode_draw = mode_draw;
        MainActivity.month = month;

        super.finish();

        if(null != handler && null != StageByStage)
            handler.removeCallbacks(StageByStage);

        System.gc();
    }

    /**
     * Called in onCreate before anything draws, so the snapshot holds MainActivity's values from
     * before this activity changes them.
     */
    private void saveMainActivitySettings() {
        // ---> salva settaggi su activity Main, importanti in uscita
        month = MainActivity.month;
        mode_draw = MainActivity.mode_draw;
    }

    /**
     * Back navigation goes through the overridden finish, as the Up button does, so MainActivity's
     * fields are written back and the animation stops.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // -----------------> metodi default overriding
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow enabled in onCreate arrives as android.R.id.home. It closes the editor
        // through finish, and the item is still passed on to the superclass.
        if (android.R.id.home == id) {
            // ---> Up Button is enabled
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // --------------> cartoon
    private void loadScenario(final Context context, int sequence) {
        // Rebuilds the whole lower area for the scene at index sequence, which must lie between 0
        // and cartoon.size() - 1 or cartoon.get throws. It empties downLayout, adds the header and
        // redraws one thumbnail per scene into the strip. It then frames the selected thumbnail,
        // appends the editor panel from addMovieSelfies and starts the thumbnail's animation.
        // Every edit in the panel calls it again, so nothing in the lower area survives a call.
        statData.allChildToRemove(downLayout);
        ImageView scenePlay = null;
        // ---> inserisce overlay
        View clipHeader = View.inflate(context, R.layout.scene_list_item, null);
        downLayout.addView(clipHeader);
        // ---> disegna le scene in basso
        final LinearLayout clipLayout = findViewById(R.id.clipLayout);
        clipLayout.removeAllViews();
        // Each scene is made current, with its selfy set on MainActivity, before getCadre draws
        // it. After the loop currentScene is the last scene, until addMovieSelfies below points it
        // at the selected one.
        for(int i=0; i<cartoon.size(); i++) {
            currentScene = cartoon.get(i);
            // ---> imposta selfy singleton Scena attuale
            MainActivity.setAsCurrentSelfy(currentScene.getSelfy());
            float[] WH = statData.getDisplaySizes(context);
            // Drawing size is the shorter screen side divided by 1.2 on phones and 2.3 on tablets.
            // A 1080 x 1920 phone gives 900, and a 1600 x 2560 tablet gives 1600 / 2.3 = 695.6,
            // truncated to 695. The same rule is repeated wherever this class renders.
            int minWH = (int) (float) (Math.min(WH[0], WH[1]) / ((statData.isTablet(context)) ? 2.3 : 1.2));
            // ---> trasforma il faccione selfy in miniatura
            Bitmap bitmap = getCadre(context, minWH, minWH, currentScene.getBackground());
            // A scene whose thumbnail fails to draw gets no strip entry; getCadre returns null on
            // a non-positive size or when memory runs out.
            if (null != bitmap) {
                // ---> inserisce scena nell'elenco
                ImageView itemLayout = new ImageView(context);
                // getResizedBitmap recycles the large source, for example 900 x 900, after making
                // the 200 x 200 copy, so only the small bitmap is kept.
                itemLayout.setImageBitmap(getResizedBitmap(bitmap, 200, 200));
                clipLayout.addView(itemLayout);
                // The tapped thumbnail's position in clipLayout is used as the scene index, so
                // tapping the third thumbnail reloads scene 2.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView mv = (ImageView) v;
                        int clipIndex = clipLayout.indexOfChild(mv);
                        loadScenario(context, clipIndex);
                    }
                });
            }
        }
        // ---> seleziona elemento
        for(int i=0; i<clipLayout.getChildCount(); i++) {
            View v = clipLayout.getChildAt(i);
            // Only the thumbnail at sequence is framed as selected and kept as the animation
            // target. If no child sits at that index, scenePlay stays null and no animation
            // starts.
            if(sequence == i) {
                statData.setBackgroundDrawable(context, v, R.drawable.text_frame_selected);
                scenePlay = (ImageView) v;
            }
            else
                statData.setBackgroundDrawable(context, v, R.drawable.text_frame);
        }
        // Built after the thumbnail loop, so addMovieSelfies sets currentScene and the
        // MainActivity selfy back to the selected scene.
        View sceneLayout = addMovieSelfies(context, cartoon.get(sequence));
        statData.setBackgroundDrawable(context, sceneLayout, R.drawable.text_frame_selected);
        downLayout.addView(sceneLayout);
        // ---> avvia animazione scena
        if(null != scenePlay) {
            // With stage set to 8, the loop below sets procedure[0] to procedure[9] all to 1; play
            // then repeats the same setup for stages 0 to 9 before drawing.
            MainActivity.stage = 8;
            MainActivity.step_anima = 0;
            MainActivity.first_stage = 0;
            MainActivity.last_stage = 9;
            for (int i = MainActivity.first_stage; i <= MainActivity.last_stage; i++) {
                if (MainActivity.stage < 8) {
                    MainActivity.procedure[i] = 0;
                } else {
                    MainActivity.procedure[i] = 1;
                }
            }
            // ---> lancia animazione
            play(scenePlay, 0, 9);
        }
    }

    /**
     * Inflates the editor panel for one scene and wires its five categories: background, emotion,
     * action, hat and accessory. Each category shows its current value on a button, and its title
     * forwards taps to that button. Tapping a button frames its row and fills the shared
     * galleryAcc grid in the scrollAcc strip with one rendered choice per available option. A tap
     * on a choice writes it into the scene and calls loadScenario. Emotion uses a popup menu
     * instead of the grid.
     */
    private View addMovieSelfies(final Context context, final Scene scene) {
        final View viewMovie = View.inflate(context, R.layout.movie, null);
        // Buttons of the five categories. Each grid-filling handler disables all of them while it
        // renders and re-enables them in a posted runnable, so another category cannot start
        // filling the same grid in the meantime.
        final ImageButton[] allButtons = new ImageButton[5];
        allButtons[0] = viewMovie.findViewById(R.id.background);
        allButtons[1] = viewMovie.findViewById(R.id.emo);
        allButtons[2] = viewMovie.findViewById(R.id.action);
        allButtons[3] = viewMovie.findViewById(R.id.hats);
        allButtons[4] = viewMovie.findViewById(R.id.accessories);
        currentScene = scene;
        MainActivity.setAsCurrentSelfy(currentScene.getSelfy());
        TextView scene_title = viewMovie.findViewById(R.id.scene_title);
        // Scene numbers shown to the user start at 1: the scene at index 0 is titled "#1".
        scene_title.setText(context.getString(R.string.scene) + " #" + (cartoon.indexOf(scene)+1));
        final TextView tvBackground = viewMovie.findViewById(R.id.background_tit);
        final ImageButton btn_background = viewMovie.findViewById(R.id.background);
        // ---> sfondo
        tvBackground.setClickable(true);
        // Taps on the title are forwarded to the button through performClick, and lastTouchedView
        // is set to the button, not to the title.
        tvBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = btn_background;
                btn_background.performClick();
            }
        });
        List<Integer> avBackground = currentScene.getAvailableBackgrounds();
        // Background picking is enabled only when the scene offers at least one background.
        // Otherwise the button shows ic_cancel and is disabled, and its title is hidden but keeps
        // its space (INVISIBLE).
        if (null != avBackground && 0 < avBackground.size()) {
            btn_background.setEnabled(true);
            statData.setVisibility(tvBackground, View.VISIBLE);
            statData.setVisibility(btn_background, View.VISIBLE);
            setBackground(context, currentScene.getBackground(), tvBackground, btn_background);
        } else {
            statData.setVisibility(tvBackground, View.INVISIBLE);
            btn_background.setImageDrawable(statData.getDrawable(context, R.drawable.ic_cancel));
            btn_background.setEnabled(false);
        }
        // Row layouts in the same order as allButtons: 0 background, 1 emotion, 2 action, 3 hats,
        // 4 accessories. Each handler frames only its own index as selected.
        final LinearLayout[] allLayouts = new LinearLayout[5];
        allLayouts[0] = viewMovie.findViewById(R.id.backgroundLayout);
        allLayouts[1] = viewMovie.findViewById(R.id.emoLayout);
        allLayouts[2] = viewMovie.findViewById(R.id.actionLayout);
        allLayouts[3] = viewMovie.findViewById(R.id.hats_layout);
        allLayouts[4] = viewMovie.findViewById(R.id.accessoriesLayout);

        // Renders every available background on a worker thread, one getObject call per
        // background, then fills the grid on the UI thread through doneHandler.
        btn_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = v;
                for(ImageButton btn : allButtons) btn.setEnabled(false);
                // ---> prende oggetto <HorizontalScrollView> necessario nella classe
                final Object objectScroll = getNeedObject(context, v, R.id.scrollAcc);
                if(objectScroll instanceof HorizontalScrollView)
                    statData.setVisibility(((HorizontalScrollView) objectScroll), View.VISIBLE);
                // ---> salva lo sfondo attuale
                final int saveBackground = scene.getBackground();
                for(int i=0; i<allLayouts.length; i++) {
                    if (0 == i) {
                        statData.setBackgroundDrawable(context, allLayouts[i], R.drawable.text_frame_selected);
                    } else {
                        statData.setBackgroundDrawable(context, allLayouts[i], R.drawable.text_frame);
                    }
                }
                // The grid is shared by all categories, so it is emptied before new choices go in.
                final GridLayout grid = viewMovie.findViewById(R.id.galleryAcc);
                grid.removeAllViews();
                final List<Integer> availableBackgrounds = scene.getAvailableBackgrounds();
                float[] WH = statData.getDisplaySizes(context);
                final float minWH = (float) (Math.min(WH[0], WH[1]) / ((statData.isTablet(context)) ? 2.3 : 1.2));
                tvTitle.setText(context.getString(R.string.please_wait));
                // A spinner left in upperLayout by an earlier background request is removed before
                // a new one is added, and the pending animation step is cancelled.
                if(null != upperLayout.findViewById(R.id.spinner_layout)) {
                    upperLayout.removeView(upperLayout.findViewById(R.id.spinner_layout));
                    if (null != handler && null != StageByStage)
                        handler.removeCallbacks(StageByStage);
                    System.gc();
                }
                // Filled by the worker thread and read by doneHandler only after the thread's done
                // message, so the list is complete when the grid is built from it.
                final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                final View spinnerView = View.inflate(context, R.layout.spinner, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                upperLayout.addView(spinnerView, upperLayout.getChildCount(), params);
                // The strip animation is stopped first, so it does not draw while the thread
                // renders. The thread reports to a handler of its own, not to the shared one.
                if (null != handler && null != StageByStage)
                    handler.removeCallbacks(StageByStage);
                // Runs on the UI thread once the worker finishes. It removes the spinner, adds one
                // grid cell per rendered bitmap and frames the cell of the background the scene
                // had before. It then puts that background back, since the worker left the last
                // one set, attaches the pick listeners and re-enables the buttons.
                final Handler doneHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        upperLayout.removeView(spinnerView);
                        if (null != handler && null != StageByStage)
                            handler.removeCallbacks(StageByStage);
                        System.gc();
                        for(Bitmap bitmap : bitmaps) {
                            insertInGrid(context, grid, bitmap);
                        }
                        // ---> trova per lo sfondo in quella posizione nella griglia
                        int indexBackground = availableBackgrounds.indexOf(saveBackground);
                        // The frame goes on the cell at the same position as the saved background
                        // in availableBackgrounds; indexOf gives -1 when the saved value is not in
                        // the list.
                        if( -1 <= saveBackground && indexBackground < grid.getChildCount()) {
                            statData.setBackgroundDrawable(context, grid.getChildAt(indexBackground) , R.drawable.text_frame_selected);
                        }
                        // ---> ripristina lo sfondo originale
                        scene.setBackground(saveBackground);
                        for(int i=0; i<grid.getChildCount(); i++) {
                            ImageView mv = (ImageView) grid.getChildAt(i);
                            // A pick is applied only while the grid is visible, and only when the
                            // grid, title, button and scroll strip are all found from the tapped
                            // cell through getNeedObject.
                            mv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    lastTouchedView = v;
                                    // ---> prende tutti gli oggetti necessari, gli stessi della vista
                                    final Object objectGrid = getNeedObject(context, v, R.id.galleryAcc);
                                    final Object objectTextView = getNeedObject(context, v, R.id.background_tit);
                                    final Object objectImageButton = getNeedObject(context, v, R.id.background);
                                    if (null != objectGrid && objectGrid instanceof GridLayout && null != objectImageButton && null != objectTextView && null != objectScroll) {
                                        GridLayout gridLayout = (GridLayout)objectGrid;
                                        int gridLayoutVisibility = gridLayout.getVisibility();
                                        if (View.VISIBLE == gridLayoutVisibility) {
                                            // ---> cerca entro il grid sfondo che corrisponda ad indice
                                            ImageView imageView = (ImageView) v;
                                            int indexView = gridLayout.indexOfChild(imageView);
                                            // The cell's position maps to the background id at the
                                            // same position in availableBackgrounds. The pick
                                            // becomes the scene's background, updates the button
                                            // image, hides the grid and its strip and rebuilds the
                                            // view for the same scene.
                                            int indexBackground = availableBackgrounds.get(indexView);
                                            // ---> imposta l'inviluppo (sfondo) nella scena corrente
                                            scene.setBackground(indexBackground);
                                            // ---> cambia lo sfondo in btn_background & tvBackground
                                            setBackground(context, indexBackground, (TextView) objectTextView, (ImageButton) objectImageButton);
                                            statData.allChildToDo(gridLayout, View.GONE);
                                            // ---> nasconde horizontal background grid activity
                                            statData.setVisibility(((HorizontalScrollView) objectScroll), View.GONE);
                                            int current = cartoon.indexOf(scene);
                                            loadScenario(context, current);
                                        }
                                    }
                                }
                            });
                        }
                        // ---> abilita tutti su activity
                        sceneScroll.post(new Runnable() {
                            // Runs after layout, so the scroll reaches the newly filled grid
                            // before the category buttons are usable again.
                            public void run() {
                                sceneScroll.fullScroll(ScrollView.FOCUS_DOWN);
                                for(ImageButton btn : allButtons) btn.setEnabled(true);
                            }
                        });
                        tvTitle.setText(btn_background.getContentDescription());
                        super.handleMessage(msg);
                    }
                };
                // Worker thread: after one second it sets each available background on the scene
                // in turn and renders it with getObject type 4, keeping the non-null bitmaps in
                // list order.
                Thread thread = new Thread() {
                    public void run() {
                        try {
                            sleep(1000);
                        } catch (InterruptedException ie) {
                            doneHandler.sendEmptyMessage(0);
                        }
                        // ---> elenco sfondi disponibili
                        for (int availableBackground : availableBackgrounds) {
                            // The scene's background changes for each render; doneHandler puts the
                            // value from saveBackground back afterwards.
                            scene.setBackground(availableBackground);
                            Bitmap bitmap = getObject(context, (int) minWH, (int) minWH, 4);
                            if (null != bitmap) {
                                bitmaps.add(bitmap);
                            }
                        }
                        // Tells the UI thread that bitmaps is complete.
                        doneHandler.sendEmptyMessage(0);
                    }
                };
                thread.start();
            }
        });
        // ---> azioni
        final TextView tvAction = viewMovie.findViewById(R.id.action_tit);
        final ImageButton btn_actions = viewMovie.findViewById(R.id.action);
        tvAction.setClickable(true);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = btn_actions;
                btn_actions.performClick();
            }
        });
        List<Integer> avActions = currentScene.getAvailableMoving();
        // Actions are offered only when more than one moving is available; the other grid
        // categories need just one.
        if (null != avActions && 1 < avActions.size()) {
            btn_actions.setEnabled(true);
            statData.setVisibility(tvAction, View.VISIBLE);
            statData.setVisibility(btn_actions, View.VISIBLE);
            setAction(context, currentScene.getMoving(), tvAction, btn_actions);
        } else {
            statData.setVisibility(tvAction, View.INVISIBLE);
            btn_actions.setImageDrawable(statData.getDrawable(context, R.drawable.ic_cancel));
            btn_actions.setEnabled(false);
        }
        // Unlike the background grid, action thumbnails are rendered on the UI thread inside this
        // handler, one getFace call per available moving.
        btn_actions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lastTouchedView = v;
                tvTitle.setText(btn_actions.getContentDescription());
                for(ImageButton btn : allButtons) btn.setEnabled(false);
                for(int i=0; i<allLayouts.length; i++) {
                    if (2 == i) {
                        statData.setBackgroundDrawable(context, allLayouts[i], R.drawable.text_frame_selected);
                    } else {
                        statData.setBackgroundDrawable(context, allLayouts[i], R.drawable.text_frame);
                    }
                }
                // ---> prende oggetto <HorizontalScrollView> necessario nella classe
                final Object objectScroll = getNeedObject(context, v, R.id.scrollAcc);
                if(objectScroll instanceof HorizontalScrollView)
                    statData.setVisibility(((HorizontalScrollView)objectScroll), View.VISIBLE);
                final GridLayout grid = viewMovie.findViewById(R.id.galleryAcc);
                grid.removeAllViews();
                final List<Integer> avActions = scene.getAvailableMoving();
                float[] WH = statData.getDisplaySizes(context);
                float minWH = (float) (Math.min(WH[0], WH[1]) / ((statData.isTablet(context)) ? 2.3 : 1.2));
                // ---> singleton movimento originale
                MainActivity.mode_draw = 0;
                // The scene's moving changes for each render and is restored after each entry, so
                // the scene leaves the loop with movAnima.
                int movAnima = currentScene.getMoving();
                for (int moving : avActions) {
                    // A moving of -1 gets an empty cell with a null bitmap and no rendering.
                    if(-1 == moving) {
                        insertInGrid(context, grid, null);
                    }
                    else {
                        currentScene.setMoving(moving);
                        // ---> imposta selfy singleton per disegno faccione (avrà l'azione nuova impostata)
                        MainActivity.stage = 8;
                        MainActivity.first_stage = 0;
                        MainActivity.last_stage = 8;
                        // Stages 0 to 8 with stage 8: procedure[8] becomes 1, procedure[0] becomes
                        // 0, and procedure[1] to procedure[7] become -1 because 8 is greater than
                        // each of them.
                        for (int i = MainActivity.first_stage; i <= MainActivity.last_stage; i++) {
                            if (8 == i) {
                                MainActivity.procedure[i] = 1;
                            } else if (0 == i) {
                                MainActivity.procedure[i] = 0;
                            } else if (MainActivity.stage > i) {
                                MainActivity.procedure[i] = -1;
                            } else {
                                MainActivity.procedure[i] = 0;
                            }
                        }
                        MainActivity.substage = 1;
                        MainActivity.step_anima = 2;
                        // getFace is called with mode 5, substage 1 and step_anima 2, and the
                        // result is scaled to a minWH square before going into the grid.
                        Bitmap bitmap = MainActivity.getFace(context, (int) minWH, (int) minWH, 5);
                        if (bitmap != null) {
                            Bitmap bm = Bitmap.createScaledBitmap(bitmap, (int) minWH, (int) minWH, false);
                            insertInGrid(context, grid, bm);
                        }
                        // ---> mette l'icona corrente con una di colore diverso
                        if (moving == movAnima) {
                            // The cell just added, the last child, is framed when its moving is
                            // the scene's current one.
                            statData.setBackgroundDrawable(context, grid.getChildAt(grid.getChildCount() - 1), R.drawable.text_frame_selected);
                        }
                    }
                    // ---> ripristina l'azione originale
                    currentScene.setMoving(movAnima);
                    // This listener loop sits inside the loop over movings, so it runs once per
                    // entry and sets listeners on every cell added so far; after the last entry
                    // every cell has one.
                    for (int i = 0; i < grid.getChildCount(); i++) {
                        ImageView mv = (ImageView) grid.getChildAt(i);
                        mv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap counts as a second tap when the same cell was the last
                                // touched view; lastTouchedView is updated right after the check.
                                boolean isSameView = false;
                                if (null != lastTouchedView && v.equals(lastTouchedView))
                                    isSameView = true;
                                lastTouchedView = v;
                                // ---> prende tutti gli oggetti necessari, gli stessi della vista
                                final Object objectGrid = getNeedObject(context, v, R.id.galleryAcc);
                                final Object objectTextView = getNeedObject(context, v, R.id.action_tit);
                                final Object objectImageButton = getNeedObject(context, v, R.id.action);

                                if (null != objectGrid && objectGrid instanceof GridLayout && null != objectImageButton && null != objectTextView && null != objectScroll) {
                                    GridLayout gridLayout = (GridLayout) objectGrid;
                                    int gridLayoutVisibility = gridLayout.getVisibility();
                                    if (View.VISIBLE == gridLayoutVisibility) {
                                        ImageView imageView = (ImageView) v;
                                        // ---> cerca entro il grid azione che corrisponda ad indice
                                        int indexView = gridLayout.indexOfChild(imageView);
                                        // The cell's position maps to the moving at the same
                                        // position in avActions. Position 0 first clears the
                                        // scene's moving and custom moving to -1.
                                        int indexMoving = avActions.get(indexView);
                                        if (0 == indexView) {
                                            currentScene.setMoving(-1);
                                            currentScene.setMovingCustom(-1);
                                        }
                                        if (false == isSameView) {
                                            // ---> imposta l'inviluppo (azione) nella scena corrente
                                            currentScene.setMoving(indexMoving);
                                            // ---> lancia animazione
                                            play(imageView, 8, 8);
                                            // On a first tap the chosen moving is set, the tapped
                                            // cell plays stage 8 only, and only that cell is
                                            // framed while the grid stays open. A second tap on
                                            // the same cell hides the grid and its strip and
                                            // reloads the scene, keeping the moving set by the
                                            // first tap.
                                            for (int i = 0; i < grid.getChildCount(); i++) {
                                                if (indexView == i) {
                                                    statData.setBackgroundDrawable(context, grid.getChildAt(i), R.drawable.text_frame_selected);
                                                } else {
                                                    statData.setBackgroundDrawable(context, grid.getChildAt(i), R.drawable.text_frame);
                                                }
                                            }
                                            return;
                                        } else {
                                            statData.allChildToDo(gridLayout, View.GONE);
                                            // ---> nasconde horizontal background grid activity
                                            statData.setVisibility(((HorizontalScrollView) objectScroll), View.GONE);
                                            int indexScenario = cartoon.indexOf(currentScene);
                                            loadScenario(context, indexScenario);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                // ---> abilita tutti su activity
                sceneScroll.post(new Runnable() {
                    public void run() {
                        sceneScroll.fullScroll(ScrollView.FOCUS_DOWN);
                        for(ImageButton btn : allButtons) btn.setEnabled(true);
                    }
                });
            }
        });
        // ---> emozioni
        final TextView tvEmotions = viewMovie.findViewById(R.id.emo_tit);
        final ImageButton btn_emotions = viewMovie.findViewById(R.id.emo);
        tvEmotions.setClickable(true);
        tvEmotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = btn_emotions;
                btn_emotions.performClick();
            }
        });
        // The emotion button always gets a value, even -1 or 0; setEmotions picks the image for
        // each case.
        setEmotions(context, currentScene.getSelfy().getEmo(), tvEmotions, btn_emotions);
        // Emotion choices use a popup menu rather than the grid, so the scroll strip is hidden and
        // the buttons stay enabled.
        btn_emotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = v;
                tvTitle.setText(btn_emotions.getContentDescription());
                for (int i = 0; i < allLayouts.length; i++) {
                    if (1 == i) {
                        statData.setBackgroundDrawable(context, allLayouts[i], R.drawable.text_frame_selected);
                    } else {
                        statData.setBackgroundDrawable(context, allLayouts[i], R.drawable.text_frame);
                    }
                }
                // ---> prende oggetto <HorizontalScrollView> necessario nella classe
                final Object objectScroll = getNeedObject(context, v, R.id.scrollAcc);
                if (objectScroll instanceof HorizontalScrollView)
                    statData.setVisibility(((HorizontalScrollView) objectScroll), View.GONE);
                PopupMenu popup = new PopupMenu(context, v);
                // forza icone
                setForceShowIcon(popup);
                // Builds 13 menu entries, i = 0 to 12. Entry 0 is "no emotion" with type -1, and
                // entries 1 to 12 use i as the emotion type for their icon. Each pass adds exactly
                // one item to a menu that started empty, so getItem(i) is the item just added.
                for (int i = 0; i <= 12; i++) {
                    int titleId = -1;
                    int type = i;
                    switch (i) {
                        case 0:
                            type = -1;
                            titleId = R.string.zero_emotion;
                            break;
                        case 1:
                            titleId = R.string.joi;
                            break;
                        case 2:
                            titleId = R.string.cry;
                            break;
                        case 3:
                            titleId = R.string.evil;
                            break;
                        case 4:
                            titleId = R.string.shame;
                            break;
                        case 5:
                            titleId = R.string.fear;
                            break;
                        case 6:
                            titleId = R.string.surprise;
                            break;
                        case 7:
                            titleId = R.string.playfulness;
                            break;
                        case 8:
                            titleId = R.string.warning;
                            break;
                        case 9:
                            titleId = R.string.doubt;
                            break;
                        case 10:
                            titleId = R.string.tiredness;
                            break;
                        case 11:
                            titleId = R.string.pleading;
                            break;
                        case 12:
                        default:
                            titleId = R.string.slyness;
                            break;
                    }
                    popup.getMenu().add(context.getString(titleId));
                    Drawable drawable = getDrawableEmo(context, type);
                    popup.getMenu().getItem(popup.getMenu().size() - 1).setIcon(drawable);
                    popup.getMenu().getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            String title = (String) item.getTitle();
                            // Before the emotion changes, any moving or custom moving that came
                            // from the old emotion through Scene.getMovingByEmotions is cleared to
                            // -1, so the old emotion's action does not remain.
                            int lastEmotion = Scene.getMovingByEmotions(currentScene.getSelfy().getEmo());
                            // ---> pulisce se presente in attuale scena
                            if(lastEmotion == currentScene.getMoving()) {
                                currentScene.setMoving(-1);
                            }
                            else if(lastEmotion == currentScene.getMovingCustom())
                                currentScene.setMovingCustom(-1);
                            // The clicked item is identified by its title, compared with the same
                            // strings used to build the menu. The no-emotion title sets -1 and the
                            // others set 1 to 12 in menu order; a title matching none of them sets
                            // 0.
                            if (title.equals(context.getString(R.string.zero_emotion))) {
                                currentScene.getSelfy().setEmo(-1);
                            } else if (title.equals(context.getString(R.string.joi))) {
                                currentScene.getSelfy().setEmo(1);
                            } else if (title.equals(context.getString(R.string.cry))) {
                                currentScene.getSelfy().setEmo(2);
                            } else if (title.equals(context.getString(R.string.evil))) {
                                currentScene.getSelfy().setEmo(3);
                            } else if (title.equals(context.getString(R.string.shame))) {
                                currentScene.getSelfy().setEmo(4);
                            } else if (title.equals(context.getString(R.string.fear))) {
                                currentScene.getSelfy().setEmo(5);
                            } else if (title.equals(context.getString(R.string.surprise))) {
                                currentScene.getSelfy().setEmo(6);
                            } else if (title.equals(context.getString(R.string.playfulness))) {
                                currentScene.getSelfy().setEmo(7);
                            } else if (title.equals(context.getString(R.string.warning))) {
                                currentScene.getSelfy().setEmo(8);
                            } else if (title.equals(context.getString(R.string.doubt))) {
                                currentScene.getSelfy().setEmo(9);
                            } else if (title.equals(context.getString(R.string.tiredness))) {
                                currentScene.getSelfy().setEmo(10);
                            } else if (title.equals(context.getString(R.string.pleading))) {
                                currentScene.getSelfy().setEmo(11);
                            } else if (title.equals(context.getString(R.string.slyness))) {
                                currentScene.getSelfy().setEmo(12);
                            } else {
                                currentScene.getSelfy().setEmo(0);
                            }
                            tvEmotions.setText(context.getString(R.string.emotions) + "\n" + title);
                            // ---> imposta emozione come azione se disponibile
                            int movType = Scene.getMovingByEmotions(currentScene.getSelfy().getEmo());
                            // The new emotion becomes the scene's moving only when
                            // Scene.getMovingByEmotions gives a value above -1 and that value is
                            // in the scene's available moving list.
                            if(-1 < movType) {
                                int indexMoving = currentScene.getAvailableMoving().indexOf(movType);
                                if(-1 != indexMoving)
                                    currentScene.setMoving(movType);
                            }
                            setEmotions(context, currentScene.getSelfy().getEmo(), tvEmotions, btn_emotions);
                            int scenario =  cartoon.indexOf(currentScene);
                            loadScenario(context, scenario);
                            // Returning false leaves the click unconsumed, so the menu's own
                            // handling of the item still applies.
                            return false;
                        }
                    });
                }
                popup.show();
            }
        });
        // ---> cappelli
        final TextView tvHats = viewMovie.findViewById(R.id.hats_tit);
        final ImageButton btn_hats = viewMovie.findViewById(R.id.hats);
        tvHats.setClickable(true);
        tvHats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = btn_hats;
                btn_hats.performClick();
            }
        });
        List<Integer> avHats = currentScene.getAvailableHats();
        // Same enable rule as backgrounds: at least one available hat.
        if (null != avHats && 0 < avHats.size()) {
            btn_hats.setEnabled(true);
            statData.setVisibility(tvHats, View.VISIBLE);
            statData.setVisibility(btn_hats, View.VISIBLE);
            setHats(context, currentScene.getSelfy().getHats(), tvHats, btn_hats);
        } else {
            statData.setVisibility(tvHats, View.INVISIBLE);
            btn_hats.setImageDrawable(statData.getDrawable(context, R.drawable.ic_cancel));
            btn_hats.setEnabled(false);
        }
        // Hat thumbnails are rendered on the UI thread. MainActivity.hats_type is set to each
        // available type in turn before getObject type 2, then put back to its value from before
        // the loop.
        btn_hats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = v;
                tvTitle.setText(btn_hats.getContentDescription());
                for(ImageButton btn : allButtons) btn.setEnabled(false);
                for(int i=0; i<allLayouts.length; i++) {
                    if (3 == i) {
                        statData.setBackgroundDrawable(context, allLayouts[i], R.drawable.text_frame_selected);
                    } else {
                        statData.setBackgroundDrawable(context, allLayouts[i], R.drawable.text_frame);
                    }
                }
                // ---> prende oggetto <HorizontalScrollView> necessario nella classe
                final Object objectScroll = getNeedObject(context, v, R.id.scrollAcc);
                if(objectScroll instanceof HorizontalScrollView)
                    statData.setVisibility(((HorizontalScrollView)objectScroll), View.VISIBLE);
                final GridLayout grid = viewMovie.findViewById(R.id.galleryAcc);
                grid.removeAllViews();
                int hats = MainActivity.hats_type;
                final List<Integer> avHats = scene.getAvailableHats();
                for (int type : avHats) {
                    MainActivity.hats_type = type;
                    float[] WH = statData.getDisplaySizes(context);
                    float minWH = (float) (Math.min(WH[0], WH[1]) / ((statData.isTablet(context)) ? 2.3 : 1.2));
                    Bitmap bitmap = getObject(context, (int) minWH, (int) minWH, 2);
                    if (null != bitmap) {
                        insertInGrid(context, grid, bitmap);
                    }
                }
                // ---> cerca per i cappelli in quella posizione nella griglia
                int indexHats = avHats.indexOf(hats);
                // Frames the cell at the position of the earlier MainActivity.hats_type in avHats.
                if( -1 <= hats && indexHats < grid.getChildCount()) {
                    statData.setBackgroundDrawable(context, grid.getChildAt(indexHats) , R.drawable.text_frame_selected);
                }
                // ---> ripristina i cappelli originali
                MainActivity.hats_type = hats;
                for(int i=0; i<grid.getChildCount(); i++) {
                    ImageView mv = (ImageView) grid.getChildAt(i);
                    mv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lastTouchedView = v;
                            // ---> prende tutti gli oggetti necessari, gli stessi della vista
                            final Object objectGrid = getNeedObject(context, v, R.id.galleryAcc);
                            final Object objectTextView = getNeedObject(context, v, R.id.hats_tit);
                            final Object objectImageButton = getNeedObject(context, v, R.id.hats);

                            if (null != objectGrid && objectGrid instanceof GridLayout && null != objectImageButton && null !=objectTextView && null != objectScroll) {
                                GridLayout gridLayout = (GridLayout)objectGrid;
                                int gridLayoutVisibility = gridLayout.getVisibility();
                                if (View.VISIBLE == gridLayoutVisibility) {
                                    // ---> cerca entro il grid il cappello che corrisponda ad indice
                                    ImageView imageView = (ImageView) v;
                                    int indexView = gridLayout.indexOfChild(imageView);
                                    // The pick sets the selfy's hats, redraws the button through
                                    // setHats, hides the grid and strip and reloads the scene.
                                    int indexHats = avHats.get(indexView);
                                    // ---> imposta cappelli nella scena corrente
                                    currentScene.getSelfy().setHats(indexHats);
                                    setHats(context, currentScene.getSelfy().getHats(), (TextView)objectTextView, (ImageView)objectImageButton);
                                    statData.allChildToDo(gridLayout, View.GONE);
                                    // ---> nasconde horizontal background grid activity
                                    statData.setVisibility(((HorizontalScrollView) objectScroll), View.GONE);
                                    int indexScenario = cartoon.indexOf(currentScene);
                                    loadScenario(context, indexScenario);
                                }
                            }
                        }
                    });
                }
                // ---> abilita tutti su activity
                sceneScroll.post(new Runnable() {
                    public void run() {
                        sceneScroll.fullScroll(ScrollView.FOCUS_DOWN);
                        for(ImageButton btn : allButtons) btn.setEnabled(true);
                    }
                });
            }

        });
        // --->  accessories
        final TextView tvAcessories = viewMovie.findViewById(R.id.accessories_tit);
        final ImageButton btn_accessories = viewMovie.findViewById(R.id.accessories);
        tvAcessories.setClickable(true);
        tvAcessories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchedView = btn_accessories;
                btn_accessories.performClick();
            }
        });
        List<Integer> avAccessories = currentScene.getAvailableAccessories();
        if (null != avAccessories && 0 < avAccessories.size()) {
            btn_accessories.setEnabled(true);
            statData.setVisibility(tvAcessories, View.VISIBLE);
            statData.setVisibility(btn_accessories, View.VISIBLE);
            setAccessories(context, currentScene.getSelfy().getAccessories(), tvAcessories, btn_accessories);
        } else {
            statData.setVisibility(tvAcessories, View.INVISIBLE);
            btn_accessories.setImageDrawable(statData.getDrawable(context, R.drawable.ic_cancel));
            btn_accessories.setEnabled(false);
        }
        final HorizontalScrollView scrollAcc = viewMovie.findViewById(R.id.scrollAcc);
        // The choice strip starts hidden; only the background, action, hats and accessories
        // handlers make it visible.
        statData.setVisibility(scrollAcc, View.GONE);
        // Mirrors the hat handler with MainActivity.accessories_type and getObject type 3. The
        // scene's selfy is also made current on MainActivity before rendering.
        btn_accessories.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {

                                                   lastTouchedView = v;
                                                   tvTitle.setText(btn_accessories.getContentDescription());
                                                   for(ImageButton btn : allButtons) btn.setEnabled(false);
                                                   for(int i=0; i<allLayouts.length; i++) {
                                                       if (4 == i) {
                                                           statData.setBackgroundDrawable(context, allLayouts[i], R.drawable.text_frame_selected);
                                                       } else {
                                                           statData.setBackgroundDrawable(context, allLayouts[i], R.drawable.text_frame);
                                                       }
                                                   }
                                                   // ---> prende oggetto <HorizontalScrollView> necessario nella classe
                                                   final Object objectScroll = getNeedObject(context, v, R.id.scrollAcc);
                                                   if(objectScroll instanceof HorizontalScrollView)
                                                       statData.setVisibility(((HorizontalScrollView)objectScroll), View.VISIBLE);
                                                   MainActivity.setAsCurrentSelfy(currentScene.getSelfy());
                                                   final GridLayout grid = viewMovie.findViewById(R.id.galleryAcc);
                                                   grid.removeAllViews();
                                                   int access = MainActivity.accessories_type;
                                                   final List<Integer> avAccessories = scene.getAvailableAccessories();
                                                   for (int type : avAccessories) {
                                                       MainActivity.accessories_type = type;
                                                       float[] WH = statData.getDisplaySizes(context);
                                                       float minWH = (float) (Math.min(WH[0], WH[1]) / ((statData.isTablet(context)) ? 2.3 : 1.2));
                                                       Bitmap bitmap = getObject(context, (int) minWH, (int) minWH, 3);
                                                       if (null != bitmap) {
                                                           insertInGrid(context, grid, bitmap);
                                                       }
                                                   }
                                                   // ---> cerca per gli accessori in quella posizione nella griglia
                                                   int indexAccessories = avAccessories.indexOf(access);
                                                   if( -1 <= access && indexAccessories < grid.getChildCount()) {
                                                       statData.setBackgroundDrawable(context, grid.getChildAt(indexAccessories) , R.drawable.text_frame_selected);
                                                   }
                                                   // ---> ripristina gli accessori originali
                                                   MainActivity.accessories_type = access;
                                                   for(int i=0; i<grid.getChildCount(); i++) {
                                                       ImageView mv = (ImageView) grid.getChildAt(i);
                                                       mv.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               lastTouchedView = v;
                                                               // ---> prende tutti gli oggetti necessari, gli stessi della vista
                                                               final Object objectGrid = getNeedObject(context, v, R.id.galleryAcc);
                                                               final Object objectTextView = getNeedObject(context, v, R.id.accessories_tit);
                                                               final Object objectImageButton = getNeedObject(context, v, R.id.accessories);

                                                               if (null != objectGrid && objectGrid instanceof GridLayout && null != objectImageButton && null !=objectTextView && null != objectScroll) {
                                                                   GridLayout gridLayout = (GridLayout)objectGrid;
                                                                   int gridLayoutVisibility = gridLayout.getVisibility();
                                                                   if (View.VISIBLE == gridLayoutVisibility) {
                                                                       // ---> cerca entro il grid l'accessorio che corrisponda ad indice
                                                                       ImageView imageView = (ImageView) v;
                                                                       int indexView = gridLayout.indexOfChild(imageView);
                                                                       int indexAccessories = avAccessories.get(indexView);
                                                                       // Accessory 17 or 18 on a selfy with no hat (-1)
                                                                       // also sets hats to 18 or 19 respectively; when a
                                                                       // hat is already set, hats are left alone.
                                                                       if((17 == indexAccessories || 18 == indexAccessories)&& -1 == currentScene.getSelfy().getHats()) {
                                                                           // ---> imposta cappelli nella scena corrente
                                                                           if (17 == indexAccessories)
                                                                               currentScene.getSelfy().setHats(18);
                                                                           else if (18 == indexAccessories)
                                                                               currentScene.getSelfy().setHats(19);
                                                                       }
                                                                       // ---> deve rimuovere l'azione se presente con uno specifico accessorio
                                                                       int lastMoving = currentScene.getMovingCustomByAccessories(currentScene.getSelfy().getAccessories());
                                                                       // A moving tied to the old accessory through
                                                                       // getMovingCustomByAccessories is cleared from both
                                                                       // moving and custom moving before the new accessory
                                                                       // is set.
                                                                       if(lastMoving == currentScene.getMoving()) {
                                                                           currentScene.setMoving(-1);
                                                                       }
                                                                       if(lastMoving == currentScene.getMovingCustom())
                                                                           currentScene.setMovingCustom(-1);
                                                                       // ---> imposta accessori nella scena corrente
                                                                       currentScene.getSelfy().setAccessories(indexAccessories);
                                                                       // ---> imposta come azione accessorio corretto se appropriato
                                                                       int movType = currentScene.getMovingCustomByAccessories(indexAccessories);
                                                                       // A new accessory with its own custom moving (a
                                                                       // value above -1) sets that as the scene's custom
                                                                       // moving; the plain moving is left alone.
                                                                       if(-1 < movType)
                                                                           currentScene.setMovingCustom(movType);
                                                                       setAccessories(context, indexAccessories, (TextView)objectTextView, ((ImageButton)objectImageButton));
                                                                       statData.allChildToDo(gridLayout, View.GONE);
                                                                       // ---> nasconde horizontal background grid activity
                                                                       statData.setVisibility(((HorizontalScrollView) objectScroll), View.GONE);
                                                                       int indexScenario = cartoon.indexOf(currentScene);
                                                                       loadScenario(context, indexScenario);
                                                                   }
                                                               }
                                                           }
                                                       });
                                                   }
                                                   // ---> abilita tutti su activity
                                                   sceneScroll.post(new Runnable() {
                                                       public void run() {
                                                           sceneScroll.fullScroll(ScrollView.FOCUS_DOWN);
                                                           for(ImageButton btn : allButtons) btn.setEnabled(true);
                                                       }
                                                   });
                                               }
                                           }
        );

        return viewMovie;
    }

    /**
     * Draws getObject type 4 at the minWH size, shrinks it to 200 x 200 and shows it on imageView,
     * or on textView as a top drawable when imageView is null. Callers make the wanted background
     * the scene's current one first, as the grid pick does.
     */
    private void setBackground(final Context context, int avBackground, TextView textView, ImageView imageView) {
        float[] WH = statData.getDisplaySizes(context);
        int minWH = (int) (float) (Math.min(WH[0], WH[1]) / ((statData.isTablet(context)) ? 2.3 : 1.2));
        Bitmap bitmap = getObject(context, minWH, minWH, 4);
        if (bitmap != null) {
            Bitmap bm = getResizedBitmap(bitmap, 200, 200);
            if (null != imageView) {
                imageView.setImageBitmap(bm);
            }
            else if(null != textView)
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new BitmapDrawable(context.getResources(), bm), null, null);
        }
    }

    /**
     * Renders a 100 x 100 action thumbnail of currentScene's selfy with getFace mode 5, after
     * setting MainActivity.mode_draw to 0 and the stage fields. The button takes precedence over
     * the text view.
     */
    private void setAction(final Context context, int avActions, TextView textView, ImageButton imageButton) {
        float[] WH = statData.getDisplaySizes(context);
        float minWH = (float) (Math.min(WH[0], WH[1]) / ((statData.isTablet(context)) ? 2.3 : 1.2));
        // ---> singleton movimento
        MainActivity.mode_draw = 0;
        // ---> imposta selfy singleton per disegno faccione (avrà moving)
        MainActivity.setAsCurrentSelfy(currentScene.getSelfy());
        MainActivity.stage = 8;
        MainActivity.first_stage = 8;
        MainActivity.last_stage = 9;
        // Stages run only from 8 to 9 here, so procedure[8] and procedure[9] are both set to 1.
        for (int i = MainActivity.first_stage; i <= MainActivity.last_stage; i++) {
            if (8 == i || 9 == i) {
                MainActivity.procedure[i] = 1;
            } else if (0 == i) {
                MainActivity.procedure[i] = 0;
            } else if (MainActivity.stage > i) {
                MainActivity.procedure[i] = -1;
            } else {
                MainActivity.procedure[i] = 0;
            }
        }
        MainActivity.substage = 1;
        MainActivity.step_anima = 2;
        Bitmap bitmap = MainActivity.getFace(context, (int) minWH, (int) minWH, 5);
        if (bitmap != null) {
            Bitmap bm = Bitmap.createScaledBitmap(bitmap, (int) minWH, (int) minWH, false);
            // The minWH square is shrunk to 100 x 100, and getResizedBitmap recycles the scaled
            // source.
            Bitmap bms = getResizedBitmap(bm, 100, 100);
            if (null != imageButton) {
                imageButton.setImageBitmap(bms);
            } else if (null != textView)
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new BitmapDrawable(context.getResources(), bms), null, null);
        }
    }

    /**
     * Icon for an emotion type in the popup: -1 and 1 to 12 map to their drawables. Any other
     * value, 0 included, returns null, and the menu item then has no icon.
     */
    private Drawable getDrawableEmo(final Context context, int emotions) {
        int drawableId = -1;
        switch(emotions) {
            case -1:
                drawableId = R.drawable.no_emotions;
                break;
            case 1:
                drawableId = R.drawable.joi;
                break;
            case 2:
                drawableId = R.drawable.cry;
                break;
            case 3:
                drawableId = R.drawable.evil;
                break;
            case 4:
                drawableId = R.drawable.shame;
                break;
            case 5:
                drawableId = R.drawable.fear;
                break;
            case 6:
                drawableId = R.drawable.surprise;
                break;
            case 7:
                drawableId = R.drawable.playfulness;
                break;
            case 8:
                drawableId = R.drawable.warning;
                break;
            case 9:
                drawableId = R.drawable.doubt;
                break;
            case 10:
                drawableId = R.drawable.tiredness;
                break;
            case 11:
                drawableId = R.drawable.pleading;
                break;
            case 12:
                drawableId = R.drawable.slyness;
                break;
            default:
                return null;
        }
        return statData.getDrawable(context, drawableId);
    }
    /**
     * Shows an emotion on the category button and title. -1 sets the no_emotions image and leaves
     * the title text as it is; 1 to 12 set the image and "emotions\n<name>". Any other value shows
     * the generic emotions image. When a button is given it gets a 200 x 200 bitmap decoded from
     * the resource; only without a button does the text view get the image as a start drawable.
     */
    private void setEmotions(final Context context, int emotions, TextView textView, ImageButton button) {
        int drawableId = -1;
        String str = null;
        switch (emotions) {
            case -1:
                drawableId = R.drawable.no_emotions;
                break;
            case 1:
                drawableId = R.drawable.joi;
                str = context.getString(R.string.joi);
                break;
            case 2:
                drawableId = R.drawable.cry;
                str = context.getString(R.string.cry);
                break;
            case 3:
                drawableId = R.drawable.evil;
                str = context.getString(R.string.evil);
                break;
            case 4:
                drawableId = R.drawable.shame;
                str = context.getString(R.string.shame);
                break;
            case 5:
                drawableId = R.drawable.fear;
                str = context.getString(R.string.fear);
                break;
            case 6:
                drawableId = R.drawable.surprise;
                str = context.getString(R.string.surprise);
                break;
            case 7:
                drawableId = R.drawable.playfulness;
                str = context.getString(R.string.playfulness);
                break;
            case 8:
                drawableId = R.drawable.warning;
                str = context.getString(R.string.warning);
                break;
            case 9:
                drawableId = R.drawable.doubt;
                str = context.getString(R.string.doubt);
                break;
            case 10:
                drawableId = R.drawable.tiredness;
                str = context.getString(R.string.tiredness);
                break;
            case 11:
                drawableId = R.drawable.pleading;
                str = context.getString(R.string.pleading);
                break;
            case 12:
                drawableId = R.drawable.slyness;
                str = context.getString(R.string.slyness);
                break;
            default:
                drawableId = R.drawable.emotions;
                break;
        }
        // textView is dereferenced whenever a name is found, so it must be non-null for types 1 to
        // 12.
        if(null != str)
            textView.setText(context.getString(R.string.emotions) + "\n" + str);
        if (null != button && -1 != drawableId) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
            if (null != bitmap) {
                bitmap = getResizedBitmap(bitmap, 200, 200);
                button.setImageBitmap(bitmap);
            }
        } else if (null != textView && -1 != drawableId) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(statData.getDrawable(context, drawableId), null, null, null);
        }
    }
    /**
     * Renders one hat type: MainActivity.hats_type is switched to type, getObject type 2 draws at
     * minWH, and the old value is put back, so callers see MainActivity.hats_type unchanged. The
     * 200 x 200 result goes to imageView, or to textView only when imageView is null.
     */
    private void setHats(final Context context, int type, TextView textView, ImageView imageView) {
        // ---> tipo di hats relativi a progresso disegno
        int saveHats = MainActivity.hats_type;
        MainActivity.hats_type = type;
        float[] WH = statData.getDisplaySizes(context);
        int minWH = (int) (float) (Math.min(WH[0], WH[1]) / ((statData.isTablet(context)) ? 2.3 : 1.2));
        Bitmap bitmap = getObject(context, minWH, minWH, 2);
        if (bitmap != null) {
            Bitmap bm = getResizedBitmap(bitmap, 200, 200);
            if (null != imageView) {
                imageView.setImageBitmap(bm);
            }
            else if(null != textView)
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new BitmapDrawable(context.getResources(), bm), null, null);
        }
        // ---> ripristina settaggi configurazione media
        MainActivity.hats_type = saveHats;
    }

    /**
     * Same pattern as setHats, using MainActivity.accessories_type and getObject type 3, but the
     * thumbnail is 100 x 100.
     */
    private void setAccessories(final Context context, int type, TextView textView, ImageButton imageButton) {
        // ---> tipo di accessori relativi a progresso disegno
        int saveAccessories = MainActivity.accessories_type;
        MainActivity.accessories_type = type;
        // ---> esegue disegno
        float[] WH = statData.getDisplaySizes(context);
        int minWH = (int) (float) (Math.min(WH[0], WH[1]) / ((statData.isTablet(context)) ? 2.3 : 1.2));
        Bitmap bitmap = getObject(context, minWH, minWH, 3);
        if (bitmap != null) {
            Bitmap bm = getResizedBitmap(bitmap, 100, 100);
            if (null != imageButton) {
                imageButton.setImageBitmap(bm);
            } else if(null != textView)
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new BitmapDrawable(context.getResources(), bm), null, null);
        }
        // ---> ripristina settaggi configurazione media
        MainActivity.accessories_type = saveAccessories;
    }

    /**
     * Adds one square cell to the grid and raises the column count by one each time, so the cells
     * line up in a single row inside the horizontal strip. The cell side is a quarter of the
     * screen width on phones and a fifth on tablets: 1080 px gives 270 and 1600 px gives 320. A
     * null bitmap gives an empty framed cell.
     */
    private void insertInGrid(Context context, GridLayout gridLayout, Bitmap bitmap) {
        gridLayout.setColumnCount(gridLayout.getColumnCount() + 1);
        // ---> recupera informazioni dimensioni schermo
        Display display = statData.unwrap(context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x / ((statData.isTablet(context)) ? 5 : 4);
        // ---> deve essere un quadrato
        int wh = width;
        // ------------------- imposta le basi
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        // ------------------- imposta parametri layout in celle griglia
        GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams();
        gridParam.height = wh;
        gridParam.width = wh;
        // Two pixels of margin on each side keep neighbouring frames from touching.
        gridParam.leftMargin = 2;
        gridParam.rightMargin = 2;
        gridParam.setGravity(Gravity.CENTER);
        // ------------------- impostati parametri gratella
        gridLayout.addView(imageView, gridParam);
        gridLayout.invalidate();
        // ---> imposta la cornice della cella
        statData.setBackgroundDrawable(context, imageView, R.drawable.text_frame);
    }

    /**
     * Collects the GIF frames. For each scene in cartoon order it makes the scene current, sets
     * mode_draw to 0, sets the selfy on MainActivity and appends the four frames from getBitmaps;
     * three scenes give twelve frames. The scene that was current before is put back, with its
     * selfy, before returning.
     */
    private List<Bitmap> getBitmapsMovie() {
        if(null != handler && null != StageByStage)
            handler.removeCallbacks(StageByStage);
        System.gc();
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        Scene shownScene = currentScene;
        for (Scene scene : cartoon) {
            // currentScene and the MainActivity selfy are switched to each scene, then put back
            // on the scene that was shown.
            currentScene = scene;
            Selfy selfy = currentScene.getSelfy();
            // ---> disegna serie azioni, salvate in bitmaps
            MainActivity.mode_draw = 0;
            MainActivity.setAsCurrentSelfy(selfy);
            Bitmap[] bitMapMovies = getBitmaps();
            for (Bitmap b : bitMapMovies) {
                bitmaps.add(b);
            }
        }
        currentScene = shownScene;
        MainActivity.setAsCurrentSelfy(shownScene.getSelfy());
        return bitmaps;
    }

    /**
     * Draws four animation frames of the current MainActivity selfy, step_anima 0 to 3, each a
     * square as wide as the screen: 1080 x 1080 on a display 1080 pixels wide. A frame slot stays
     * null when getFace returns null.
     */
    private Bitmap[] getBitmaps() {
        if(null != handler && null != StageByStage)
            handler.removeCallbacks(StageByStage);
        System.gc();
        // When no emotion is set and custom_portrait_type is -1, as onCreate leaves it,
        // MainActivity.emoitions becomes 0 before drawing.
        if(-1 == MainActivity.emoitions && -1 == MainActivity.custom_portrait_type)
            MainActivity.emoitions = 0;
        // ---> recupera informazioni dimensioni schermo
        Display display = statData.unwrap(context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int w = size.x;
        int h = w;
        int totalAnimas = 4;
        MainActivity.first_stage = 0;
        MainActivity.stage = 8;
        MainActivity.last_stage = 10;
        Bitmap[] bitmaps = new Bitmap[totalAnimas];
        for (int counter_anima = 0; counter_anima < totalAnimas; counter_anima++) {
            // Stages 0 to 10 are reset for every frame, with procedure[8] at 1 and every other
            // entry at 0, so MainActivity.procedure must hold at least eleven entries.
            for (int i = MainActivity.first_stage; i <= MainActivity.last_stage; i++) {
                if (8 == i) {
                    MainActivity.procedure[i] = 1;
                } else {
                    MainActivity.procedure[i] = 0;
                }
            }
            MainActivity.substage = 1;
            MainActivity.step_anima = counter_anima;
            Bitmap bitmap = MainActivity.getFace(context, w, h, MainActivity.mode);
            if (bitmap != null) {
                bitmaps[counter_anima] = Bitmap.createScaledBitmap(bitmap, w, h, false);
            }
        }
        return bitmaps;
    }

    /**
     * Draws one face of the given type onto a new ARGB_8888 bitmap of width x height and returns
     * it; callers here pass 2 for hats, 3 for accessories and 4 for backgrounds.
     * MainActivity.stage is set to -1 first. A zero or negative size, or an OutOfMemoryError while
     * allocating or drawing, gives null, and callers skip null results.
     */
    private Bitmap getObject(Context context, int width, int height, int type) {
        if(null != handler && null != StageByStage)
            handler.removeCallbacks(StageByStage);
        System.gc();
        MainActivity.stage = -1;
        if (width > 0 && height > 0) {
            try {
                face f = new face(context, type);
                // Create an empty bitmap
                Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Create a canvas to draw on to the Bitmap
                Canvas c = new Canvas(b);
                // ---> draw your sprite, you need to create it first
                f.draw(c);
                c.save();
                return b;
            }
            catch (OutOfMemoryError oome) {
                if(null != handler && null != StageByStage)
                    handler.removeCallbacks(StageByStage);
                System.gc();
            }
        }
        return null;
    }

    /**
     * Draws a scene thumbnail for background type. January, February, April, May, July, August and
     * October backgrounds set MainActivity.mode_draw to 1 and month to 0, 1, 3, 4, 6, 7 and 9. The
     * arabian-night background and any other value leave mode_draw at 0 and month as it was.
     * Stages 0 to 9 are cleared to 0 with stage 8 and step 2, then a face in MainActivity.mode is
     * drawn. Returns null on a non-positive size or when memory runs out.
     */
    private Bitmap getCadre(Context context, int width, int height, int type) {
        if(null != handler && null != StageByStage)
            handler.removeCallbacks(StageByStage);
        System.gc();
        MainActivity.stage = -1;
        MainActivity.mode_draw = 0;
        switch(type) {
            case Scene.background_jan:
                MainActivity.mode_draw = 1;
                MainActivity.month = 0;
                break;
            case Scene.background_feb:
                MainActivity.mode_draw = 1;
                MainActivity.month = 1;
                break;
            case Scene.background_apr:
                MainActivity.mode_draw = 1;
                MainActivity.month = 3;
                break;
            case Scene.background_may:
                MainActivity.mode_draw = 1;
                MainActivity.month = 4;
                break;
            case Scene.background_jul:
                MainActivity.mode_draw = 1;
                MainActivity.month = 6;
                break;
            case Scene.background_aug:
                MainActivity.mode_draw = 1;
                MainActivity.month = 7;
                break;
            case Scene.background_oct:
                MainActivity.mode_draw = 1;
                MainActivity.month = 9;
                break;
            case Scene.background_arabian_night:
                MainActivity.mode_draw = 0;
                break;
        }
        if (width > 0 && height > 0) {
            try {
                MainActivity.stage = 8;
                MainActivity.step_anima = 2;
                MainActivity.first_stage = 0;
                MainActivity.last_stage = 9;
                for (int i = MainActivity.first_stage; i <= MainActivity.last_stage; i++)
                    MainActivity.procedure[i] = 0;
                face f = new face(context, MainActivity.mode);
                // Create an empty bitmap
                Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Create a canvas to draw on to the Bitmap
                Canvas c = new Canvas(b);
                // ---> draw your sprite, you need to create it first
                f.draw(c);
                c.save();
                return b;
            }
            catch (OutOfMemoryError oome) {
                if(null != handler && null != StageByStage)
                    handler.removeCallbacks(StageByStage);
                System.gc();
            }
        }
        return null;
    }
    /**
     * Scales bm to newWidth x newHeight with a matrix holding the two ratios: 900 x 900 to 200 x
     * 200 uses 200 / 900 = 0.222 on both axes. bm must be non-null, and it is recycled before
     * returning, so callers must not draw or reuse it afterwards.
     */
    static Bitmap getResizedBitmap( Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // ------------------> CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // ------------------> RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // ------------------> "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }
    /**
     * Returns a 200 x 200 filtered copy of a drawable's bitmap, or null for a null drawable. The
     * drawable must be a BitmapDrawable, or the cast throws ClassCastException.
     */
    static Drawable increasedImage(Context context, Drawable image) {
        if(null == image) return null;
        Bitmap b = ((BitmapDrawable)image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 200, 200, true);

        return new BitmapDrawable(context.getResources(), bitmapResized);
    }
    /**
     * Finds a view by id inside the nearest ancestor whose id is mainLayout, starting above v's
     * direct parent, so a choice cell can reach the title, button, grid and strip of its own
     * panel. Returns null when there is no such ancestor or the ancestor holds no view with that
     * id.
     */
    private Object getNeedObject(final Context context, View v, int id) {
        ViewGroup parent = (ViewGroup) v.getParent();
        while (null != parent) {
            parent = (ViewGroup) parent.getParent();
            if (null != parent && R.id.mainLayout == parent.getId())
                break;
        }
        if (null == parent)
            return null;
        // ---> prende l'oggetto richiesto entro il layout principale
        return parent.findViewById(id);
    }
    /**
     * Starts the frame loop on scenePlay for stages begin to end. stage is set to 8, so every
     * procedure entry from begin to end becomes 1: play(v, 0, 9) sets procedure[0] to
     * procedure[9], and play(v, 8, 8) sets only procedure[8]. A null view does nothing.
     */
    private void play(final ImageView scenePlay, int begin, int end) {
        // ---> nessuna figura da animare
        if(null == scenePlay) return;
        MainActivity.stage = 8;
        MainActivity.step_anima = 0;
        MainActivity.first_stage = begin;
        MainActivity.last_stage = end;
        for (int i = MainActivity.first_stage; i <= MainActivity.last_stage; i++) {
            if (MainActivity.stage < 8) {
                MainActivity.procedure[i] = 0;
            } else {
                MainActivity.procedure[i] = 1;
            }
        }
        // ---> disegna le figure
        DrawingOf(scenePlay);
    }
    /**
     * Draws one frame of the current MainActivity selfy onto imageView at 250 x 250 and schedules
     * itself again. Nothing here advances stage, so the loop runs for as long as the shared
     * MainActivity fields keep passing the test below. Each call cancels the pending step before
     * creating a new handler and runnable, so one step is queued at a time.
     */
    private void DrawingOf(final ImageView imageView) {
        if(null != handler && null != StageByStage)
            handler.removeCallbacks(StageByStage);
        System.gc();
        final float[] WH = statData.getDisplaySizes(context);
        final float minWH = (float) (Math.min(WH[0], WH[1]) / ((statData.isTablet(context)) ? 2.3 : 1.2));
        // A frame is drawn while stage is below last_stage, or equals it with procedure[stage] at
        // 1 and stage within 0 to 10; a stage of 10 or more ends the loop. With play(v, 0, 9) and
        // stage 8, 8 < 9 passes; with play(v, 8, 8), stage equals last_stage and procedure[8] is
        // 1, so it passes as well.
        if ((MainActivity.stage < MainActivity.last_stage ||
                (MainActivity.stage == MainActivity.last_stage && 0 <= MainActivity.stage && MainActivity.stage <= 10
                        && 1 == MainActivity.procedure[MainActivity.stage])) && MainActivity.stage < 10) {
            int animaSpeed = 50;
            // Stage 8 frames use MainActivity.delayAnima, the same delay the GIF frames get; other
            // stages wait 50 ms.
            if(MainActivity.stage == 8) {
                animaSpeed = MainActivity.delayAnima;
            }
            // ----------------> CREA L'IMMAGINE DI PROVA
            float ww = minWH;
            float hh = minWH;
            Bitmap bitmap = MainActivity.getFace(context, (int) ww, (int) hh, MainActivity.mode);
            if (null != bitmap) {
                Bitmap bm = getResizedBitmap(bitmap, 250, 250);
                imageView.setImageBitmap(bm);
            }
            else {
                // A failed render stops the loop without scheduling another step.
                return;
            }

            // ---> IN OGNI CASO ESEGUE DI NUOVO UNO STADIO
            handler = new Handler();
            StageByStage = new Runnable() {

                public void run() {
                    DrawingOf(imageView);
                }
            };
            handler.postDelayed(StageByStage, animaSpeed);
        } else {
            // When the loop ends, the shown frame is replaced by a 200 x 200 copy, and
            // getResizedBitmap recycles the bitmap that was on screen once the copy exists. The
            // view's drawable must be a BitmapDrawable here.
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            Bitmap bm = getResizedBitmap(bitmap, 200, 200);
            imageView.setImageBitmap(bm);
        }
    }

    /**
     * Uses reflection to find PopupMenu's declared field named mPopup and calls
     * setForceShowIcon(true) on the helper it holds, so menu items show their icons. Any
     * Throwable, such as a missing field or method, is printed and the menu stays as it was.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
