/*
 * Declares the state of the app's main screen, with no behaviour of its own. Integer code groups
 * name genders, drawing modes, makeup kinds, steps, contours, portraits, emotions, characters and
 * substages. Static fields hold the current stage, the chosen face features, the animation
 * counters and the ad objects; being static, they are shared by every MainActivity instance and
 * outlive any one of them while the class stays loaded. Instance fields hold the widgets, touch
 * mode, speech options and gallery lists. Most selections start at -1, the value of nothing,
 * meaning not chosen yet.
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
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MainActivity extends AppCompatActivity
{

    //-------------------------- States ----------------------------
    final  static  int   common              = 0;

    /**
     * Code groups overlap: man, common, draw, makeup_as_accessorie and first_step are all 0, so a
     * stored value only means something together with the field that holds it.
     */
    final  static  int   man                 = 0;
    final  static  int   woman               = 1;

    /**
     * Compared with the checker argument of insertInGrid: 0 gives a colour listener, any other
     * value a grid listener.
     */
    final  static  int   draw                = 0;
    final  static  int   draw_step_by_step   = 1;

    /**
     * makeup_all is 4, just past the single kinds 0 to 3.
     */
    final  static  int   makeup_as_accessorie = 0;
    final  static  int   makeup_manicure      = 1;
    final  static  int   makeup_contour       = 2;
    final  static  int   makeup_eyes          = 3;
    final  static  int   makeup_all           = 4;

    final  static  int   first_step          = 0;
    final  static  int   second_step         = 1;
    final  static  int   third_step          = 2;

    //---------------------- Contours numbers --------------------------
    final  static  int   etap_portrait       = 0;
    /**
     * Contour numbers run 0 to 7, but animate_portrait is 4 and aging_portrait is 5, the reverse
     * of their declared order.
     */
    final  static  int   random_portrait     = 1;
    final  static  int   reportrait          = 2;
    final  static  int   album_portrait      = 3;
    final  static  int   aging_portrait      = 5;
    final  static  int   animate_portrait    = 4;
    final  static  int   rejuvenate_portrait = 6;
    final  static  int   clean_portrait      = 7;

    //----------------------- Portraits -------------------------------------------
    final  static  int   carmen              = 2;
    /**
     * Portrait numbers are 0, 2 and 3; carmen above takes 2.
     */
    final  static  int   caliph              = 3;
    /**
     * Codes from 0 to 11 for the preset character portraits. Each portrait branch of
     * onOptionsItemSelected stores one in custom_portrait_type. They share numbers with the
     * emotion codes (othello and playfulness are both 7), so a value only has meaning in the field
     * it was written to.
     */
    final  static  int   nefertiti           = 0;


    //-------------------------- Emotions numbers --------------------------------------------
    /**
     * Emotion codes stored in emoitions by the emotion menu branches. The class also writes two
     * values that are not listed here: the month branch resets emoitions to 0, and the stranger
     * and zero-emotion branches set it to -1.
     */
    final  static  int   joi            = 1;
    /**
     * Emotion numbers run 1 (joi) to 12 (slyness), so 0 lies outside the range.
     */
    final  static  int   cry            = 2;
    final  static  int   evil           = 3;
    final  static  int   shame          = 4;
    final  static  int   fear           = 5;
    final  static  int   surprise       = 6;
    final  static  int   playfulness    = 7;
    /**
     * These emotion codes, together with playfulness above, continue the sequence joi to surprise
     * declared further down: 7 to 12; the tiredness menu branch sets stress (10). Any new emotion
     * code must avoid all of these values.
     */
    final  static  int   warning        = 8;
    final  static  int   doubt          = 9;
    final  static  int   stress         = 10;
    final  static  int   pleading       = 11;
    final  static  int   slyness        = 12;
    /**
     * Character names reuse the emotion numbers, for example chaplin 11 equals pleading and zorro
     * 9 equals doubt, so one switch cannot use both sets as case labels, since Java rejects
     * duplicate case constants.
     */
    final  static  int   chaplin        = 11;
    final  static  int   zorro          = 9;
    final  static  int   othello        = 7;
    final  static  int   viking         = 1;
    final  static  int   legionnaire    = 5;
    final  static  int   pocahontas     = 4;
    final  static  int   geisha         = 6;
    final  static  int   witch          = 10;
    final  static  int   scheherazade   = 8;

    /**
     * Substage codes: color 0, shape 1.
     */
    final  static int    substage_color  = 0;
    final  static int    substage_shape  = 1;

    //--------------------------
    final  static int    stage_clearning = 30;

    /**
     * Marker for no selection, equal to the -1 that stage, season, month and the face fields start
     * with.
     */
    final  static int nothing = -1;

    //-------------------------------------- Variables ---------------------------------------
    /**
     * -1 means no portrait has been started; btn_draw treats -1 as a request to start a new one
     * through btn_new.
     */
    /**
     * Starts at -1. The emotion, aging and month actions set it to 8, and the portrait actions set
     * it to first_stage, which is 0.
     */
    /**
     * -1 means no drawing has started yet; 10 is treated as the last stage by ShowEmotion, onResume
     * and normalizeCntrlLayout.
     */
    /**
     * Selects the switch branch in loadGridGallery; the initial -1 matches no case and falls to
     * default, which only sets substage to 1.
     */
    /**
     * Current drawing stage; -1 makes DrawingOf start over by asking getNeedStage and clicking
     * btn_new.
     */
    /**
     * -1 means no stage, and getNeedButtonByStage returns null for it, so no button is highlighted
     * yellow.
     */
    /**
     * Starts at -1; it is used as an index into procedure only after the 0..10 range check,
     * because the array has exactly 11 slots.
     */
    static int stage       = -1;
    /**
     * Each preset-portrait branch resets it to 1 before drawing starts.
     */
    /**
     * 0 means the color strip was just filled; 1 means the type strip was filled.
     */
    /**
     * Starts at 1, which is substage_shape.
     */
    static int substage    =  1;

    /**
     * Both are reset to null and 1 at the end of every gallery rebuild.
     */
    /**
     * Null until a contour is assigned; pointNumber starts counting at 1.
     */
    static float[][] currentContur = null;
    //for contur
    static int pointNumber = 1;

    /**
     * One slot per stage, indices 0..10, so btn_done can write procedure[stage] for any stage up
     * to 10; clear only resets indices 0..9.
     */
    /**
     * Eleven entries, indices 0 to 10, one for each stage between first_stage 0 and last_stage 10.
     * The month branch writes 0 into indices 0 to 7 and 1 into indices 8 to 10. The emotion and
     * aging branches only set index 8 to 1 and leave the other entries as they were.
     */
    //Representation of steps for drawings
    /**
     * One slot per stage 0..10, written only by setProcedure; -1 marks a stage outside
     * first_stage..last_stage.
     */
    //0-not done,1-current,2-done already
    /**
     * Eleven per-stage entries; loadGridGallery writes 0 into the entries it needs (indexes 0 to
     * 8) after each setProcedure call.
     */
    /**
     * One slot per stage 0..10; drawAll writes the draw type into its range, and a 1 makes
     * getNeedStage treat that stage as still pending.
     */
    /**
     * Holds one flag per stage 0 to 10. Loops index it up to last_stage, so its length must stay
     * at least last_stage + 1.
     */
    /**
     * One slot for each stage index from 0 to 10. All slots start at -1, and the Selfy click sets
     * slot 8 to 1 before it starts emotions.
     */
    //0 - face; 1 - chin; 2 - eyes; 3 - eyebrows; 4 - nose; 5 - mouth; 6 - ears; 7 - hair
    /**
     * Eleven slots, each starting at -1, the value of nothing.
     */
    static int[] procedure = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * first_stage and last_stage bound the range handed to DrawingOf, for example 0..7 from
     * btn_add or 10..10 when the draw button runs past the facial parts.
     */
    /**
     * In every branch of this class that sets them, first_stage is 0 and last_stage is 10.
     */
    //оба включительно
    /**
     * Overwritten while previews are rendered and restored from locals before loadGridGallery
     * returns.
     */
    /**
     * first_stage and last_stage are the lower and upper stage bounds passed to drawAll; each grid
     * click lowers the first with Math.min and raises the last with Math.max.
     */
    static int  first_stage = 0;
    static int  last_stage  = 0;

    /**
     * Drives the aging toggle. It starts at 20, so the first aging selection takes the lower
     * branch and stores 21. From then on age is above 20, so later selections take the upper
     * branch, which stores 69.
     */
    /**
     * Defaults restored by clearData are age 20 and emotion 0, not -1, so they never block a
     * stage.
     */
    /**
     * Age defaults to 20. A loaded age of 70 or more switches the aging menu item to its
     * rejuvenate form.
     */
    static int  age = 20;
    /**
     * Holds the most recent save dialog built by the save action. It is static, so it outlives the
     * activity instance that created it.
     */
    /**
     * Static so the nested delete listeners and the recursive redraw can reach and dismiss the
     * album dialog that is showing. It is replaced each time SelfyFromAnAlbum finishes.
     */
    static AlertDialog alDialog = null;
    static View hintView = null;

    /**
     * handler and StageByStage together mark a pending delayed step: the part buttons refuse
     * clicks while both are non-null, and clear, draw and new remove the callback before they
     * change state.
     */
    /**
     * A single handler shared by every asynchronous action in the class. The album and send
     * actions each replace it with a new instance bound to the main thread. Every later
     * removeCallbacks(StageByStage) call therefore acts on whichever instance was assigned last.
     */
    /**
     * These two are static and shared; when both are non-null, onMenuOpened and onBackPressed treat an
     * animation as running.
     */
    /**
     * Shared by getFace and the drawing chain so that either can cancel the pending StageByStage
     * callback before starting new work or after running out of memory.
     */
    /**
     * Static, so every instance shares them; makeCaricature removes any pending StageByStage
     * callback before its filter runs.
     */
    /**
     * Static and replaced on every call to scenario_main. Each step posts its successor through
     * this field, not through a captured reference, so once a later call has replaced it, the
     * later steps of an earlier run post to the newer Handler.
     */
    /**
     * Both start null; being private and static, they are shared by all instances of this class.
     */
    private static Handler handler = null;
    /**
     * The step-by-step drawing runnable. Each cancel point in this class checks that both handler
     * and StageByStage are non-null before calling removeCallbacks, because either can still be
     * null when nothing has been queued yet.
     */
    /**
     * Static, so every rebuild can cancel a pending run through the static handler before it
     * redraws.
     */
    /**
     * Is static, so every entry point can cancel the one pending repaint before it starts its own.
     */
    /**
     * scenario_main only removes this Runnable from handler, before and after scheduling. The
     * removal is skipped while either one is null. The anonymous step Runnables are separate
     * objects, so these removals never cancel them.
     */
    /**
     * When both StageByStage and handler are non-null, facial-part clicks are ignored.
     */
    private static Runnable StageByStage = null;
    /**
     * Runs the emotion parade's chained steps, so that leaving the parade can remove them all.
     */
    private final Handler paradeHandler = new Handler();

    /**
     * Null until a portrait is built. Each preset-character branch replaces it with a newly built
     * Selfy and then calls returnCurrentSelfy.
     */
    static Selfy currentSelfy = null;



    /**
     * Static, so the gender choice survives a new activity instance; onCreate uses it to preselect
     * the radio button.
     */
    // 0=male, 1=female
    // gender of a user's image
    /**
     * Render mode passed to getFace for most previews; hats always use 2, accessories 3, and
     * makeup value 1 uses 5 in place of this field.
     */
    /**
     * 1 selects the female lists and Selfy sex; any other value is handled as male.
     */
    /**
     * When mode is 1, makeStranger takes hair types 16 to 32 and may roll makeup; other modes take
     * hair 0 to 15. A mode_draw of 5 swaps the ages agingImage picks.
     */
    /**
     * Voice choice shared by every instance: 0 selects the male voice name and 1 the female one.
     * Any other value leaves the engine's current voice in place.
     */
    /**
     * Only the value 1 is treated differently; 0 and every other value take the same branch. The
     * gallery index is fixed from mode once per call, but the colour choices read mode again when
     * their own step runs. If mode changes during a run, the index stays the same while the later
     * colours follow the new value.
     */
    /**
     * Without an initializer, mode and mode_draw start at Java's default 0, which is common or man
     * for mode and draw for mode_draw.
     */
    static int mode;
    static int season = -1;
    /**
     * month holds 0 to 11 and season holds 0 to 3 once set, either from the month menu or from
     * statData for the stranger action. Example: choosing October stores month 9, and since
     * October is in none of the first three groups, season 3.
     */
    static int month  = -1;

    /**
     * Set by each button handler before drawing: clear sets 7, draw sets 2, add, new and the part
     * buttons set 0.
     */
    // 0 = paint, 2 - Draw me, 7 = clear mode
    /**
     * The drawing modes this class assigns are 0 and 4 for the preset portraits, 1 for the
     * stranger and month actions, 4 for every emotion action, and 5 and 6 for the two sides of the
     * aging toggle.
     */
    static int mode_draw;

    // Face data
    static int makeup = -1;
    /**
     * Face data fields use -1 for not chosen; the colours are floats starting at -1f.
     */
    static int lips_type  = -1;
    static int lipsColor = -1;

    static int hair_type  = -1;
    /**
     * -1 until the first rejuvenate selection. At that point the aging branch copies the hair
     * colour of currentSelfy into it, but only when currentSelfy is non-null.
     */
    /**
     * Colour picks; -1 marks an unset value, and isSelfyFull and getNeedStage test these with -1
     * >= value.
     */
    static float hairColor = -1f;

    static int nose_type = -1;
    static int eyebrows_type = -1;
    static int chin_type = -1;
    static int ears_type = -1;

    /**
     * For the part types, -1 means "not chosen"; setNeedParamsForButtons treats any value <= -1 as
     * unset when it picks a button's look.
     */
    /**
     * A value of -1 marks a feature as unset or absent; for example a freckles_type of -1 leaves
     * charFreckles false. The stage fields bound drawing, and every path shown uses 0 to 10.
     */
    /**
     * Trait indices, where -1 means unset. A freckles_type of -1 also makes charFreckles false
     * when a Selfy is loaded.
     */
    /**
     * Every *_type field uses -1 for "not chosen yet"; the color listener tests -1 < body_type,
     * eyes_type, lips_type and hair_type to decide whether to redraw.
     */
    //face_contur
    static int body_type = -1;

    static float eyesColor = -1f;
    /**
     * -1 marks a color not yet chosen; the color stages check it before moving on to the type
     * strip.
     */
    /**
     * These colours stay -1 until getSelfyFromIntArray sets them from its lookup tables.
     */
    //colors
    static float skinColor = -1f;

    static int glasses_type  = -1;
    static int freckles_type = -1;
    static int beard_type    = -1;
    static int moustache_type = -1;
    static int eyes_type = -1;

    /**
     * accessories_type, hats_type and custom_portrait_type all use -1 as their reset value. The
     * stranger and month branches set all three back to -1 before drawing.
     */
    static int accessories_type = -1;
    static int hats_type = -1;

    /**
     * Character flags start off.
     */
    static boolean charDimples = false;
    static boolean charDimpleOnChin = false;
    static boolean charFreckles = false;

    static int custom_portrait_type = -1;

    //------------------------ Ads --------------------------
    static AdRequest adRequest = null;                         // For loading ad
    /**
     * Ad objects, null or unset until assigned.
     */
    static AdView mAdView = null;
    /**
     * displayInterstitial uses this ad only when it reports itself loaded. While the ad is still
     * loading, or if loading failed, the call does nothing.
     */
    static PublisherInterstitialAd interstitial;              // Interstitial ad


    //---------------------- animation ---------------------------------------------------------
    /**
     * Passed unchanged to gifCreator.writeFrame for every frame, so all frames of the shared
     * animation carry the same delay value of 500.
     */
    /**
     * Base delay in milliseconds for postDelayed; the emotion parade waits six times this between
     * steps, 3000 ms at the default 500.
     */
    /**
     * Milliseconds between redraws while stage is 8; every other stage reposts after 50 ms.
     */
    /**
     * Sets the delay between agingImage repaints, in milliseconds as postDelayed takes it.
     */
    static int delayAnima = 500;
    /**
     * Animation step counter. The aging and emotion branches reset it to 0 just before calling
     * agingImage or ShowEmotion, so each of those sequences starts from its first step.
     */
    /**
     * Animation counters start at 0; for emoitions this is below joi, the lowest emotion number.
     */
    static int step_anima = 0;
    /**
     * The current emotion code, taken from the constants above. It is 0 at start and after a month
     * selection, and -1 after the stranger or zero-emotion actions.
     */
    static int emoitions = 0;

    //-------------------------- Vars ------------------------------------------------------------
    final static int GALLERY_REQUEST = 0;
    /**
     * Both request codes are 0; Android delivers activity results and permission results through
     * separate callbacks, so the shared value does not mix them up.
     */
    final static int PERMISSION_REQUEST_CODE = 0;

    //------------------------ widgets ----------------------------------------------------------
    private ImageButton btn_done;
    private ImageButton btn_add;
    /**
     * Clicked by the first step. If it is null, scenario_main returns before anything is disabled
     * or scheduled.
     */
    private Button      btn_new;
    private Button      btn_draw;
    private Button      btn_clear;

    /**
     * Only the first entry is used, for the rationale check in onRequestPermissionsResult.
     */
    /**
     * A single permission, write access to external storage.
     */
    private String[] allPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Written by the worker thread of the "statics" send item and read by its main-thread handler.
     * It is set to null first, so any failure before the bitmap is fetched leaves it null and the
     * handler falls back to the picker.
     */
    /**
     * Reset to null every time a new portrait bitmap is placed in ivPortrait.
     */
    /**
     * Written on the worker thread and read in handleMessage; the message is sent only after the
     * assignment, so the handler always sees the new bitmap.
     */
    //изображение для отрпавки
    private Bitmap   bitmapToSend   = null;


    private ImageView ivPortrait;
    /**
     * Must have ImageView children. The child at the chosen index is cast, marked with the hint
     * and clicked.
     */
    private GridLayout  gridGallery;
    /**
     * Must have ImageView children. The child at the chosen index is used as the swatch: it gets
     * the hint image, a background colour and a click.
     */
    private GridLayout colorGallery;

    private ImageButton makeup_button;
    private ImageButton face_button;
    /**
     * Unlike the other part buttons, this one is given R.drawable.blue_eye when its hint is taken
     * away, not a drawable with the part's own name.
     */
    private ImageButton eyes_button;
    private ImageButton nose_button;
    private ImageButton eyebrows_button;
    private ImageButton freckles_button;
    private ImageButton ears_button;
    private ImageButton lips_button;
    private ImageButton hair_button;
    private ImageButton moustache_button;
    private ImageButton accessories_button;
    private ImageButton beard_button;
    private ImageButton glasses_button;
    private ImageButton hats_button;
    /**
     * Face-part buttons. During the run each one shows the shared hint drawable for one step and
     * gets a part drawable back two seconds later. For example, chin_button is marked at about 8 s
     * and gets R.drawable.chin at about 10 s.
     */
    private ImageButton chin_button;


    /**
     * Its direct ImageButton children are disabled for the whole run and enabled again only by the
     * final step.
     */
    private LinearLayout buttonsLayout;

    /**
     * Scroll view moved to its left end before each grid gallery click.
     */
    private HorizontalScrollView scroll;
    /**
     * Scroll view moved to its left end before each colour swatch is painted and clicked.
     */
    private HorizontalScrollView scrollColor;
    /**
     * Its direct Button children are disabled at the start of the run and enabled again by the
     * last step.
     */
    private GridLayout cntrlLayout;

    private RadioButton rbMale;
    private RadioButton rbFemale;
    private RadioGroup  rgGender;

    /**
     * Records whether clip, save or send was chosen last. It is assigned before the permission
     * check, so it keeps the choice even when the handler returns early because permission is
     * missing.
     */
    /**
     * Id of the control or menu action waiting to be resumed, or -1 for none; compared with the
     * portrait's id and with R.id.action_send and R.id.action_clip.
     */
    /**
     * View id of the last view touched through onCaricTouchListener, or -1 before any touch.
     */
    /**
     * Holds the id of the currently active category button, with -1 meaning none; the accessories
     * branch compares it with accessories_button.getId().
     */
    /**
     * No button is active at -1; NONE, DRAG and ZOOM are per-instance touch modes 0 to 2.
     */
    private int activeButton = -1;
    final int NONE = 0;
    final int DRAG = 1;
    final int ZOOM = 2;

    /**
     * The gallery cell selected last, or null when nothing is selected; the grid listener, the
     * color listener and the portrait click all share it.
     */
    private View      touchedView = null;

    /**
     * True only for the duration of each drawAll(0, 0, 7, 0) call in the aging and emotion
     * branches; it is set just before each call and cleared right after.
     */
    /**
     * When true, a finished drawing chain saves the selfy and stops without moving to another
     * stage.
     */
    //false - all stage; true - last stage
    /**
     * Set to true only around the initialising drawAll call in the Selfy click, and only when
     * emotions are positive; it is reset right after that call.
     */
    private boolean bOnlyToLastStage = false;

    private TextToSpeech textToSpeech = null;
    /**
     * Last text passed on to the engine. Voice compares new text against it so that the same text
     * is not spoken twice in a row.
     */
    private String       lastTextToVoice = null;
    /**
     * Set the first time speak reports ERROR and never cleared in this code.
     */
    /**
     * The warning starts not done, while voice comments start enabled.
     */
    private boolean    bWarningDone = false;
    /**
     * Gate for Voice: while false, nothing is spoken and lastTextToVoice is not updated.
     */
    private boolean    bVoiceComment = true;
    /**
     * Read when the engine finishes initialising, to set its language, and on every Voice call, to
     * choose a voice; it must be non-null before either happens.
     */
    private Locale     locale = null;

    /**
     * Paired with bitmaps by index: element i of each describes the same entry. SelfyFromAnAlbum
     * removes from both at once, so they must start with equal lengths.
     */
    private List<Selfy> selfies = null;
    /**
     * Both lists are written by the album worker thread and read by the main-thread handler after
     * the empty message arrives. The handler reads bitmaps only.
     */
    private List<Bitmap>  bitmaps = null;
    /**
     * The content URI string returned by MediaStore insertImage for the static send. Each send
     * item resets it to null before starting its worker, so a stale value from an earlier send
     * cannot pass the handler's check.
     */
    String path = null;

    /**
     * Passed to statData, contour and Voice in every step, so it must stay non-null until the last
     * step has run.
     */
    private Context context;

    /**
     * Set in onCreateOptionsMenu. The aging branch reads it to retitle the aging item and change
     * its icon.
     */
    private Menu mainMenu = null;

    /**
     * Starts true, so drawing is on from the first use.
     */
    private boolean bDraw = true;
    /**
     * Its text is read again in every step and passed to Voice, so each call gets whatever text
     * the last scripted click left here.
     */
    private TextView tvTitle;


/*
 * Hosts the portrait editor screen: onCreate loads the ads, finds every view, and attaches click
 * handlers that drive a drawing procedure through static state (stage, first_stage, last_stage,
 * procedure, mode_draw). The part buttons set stage to a fixed number and reload the gallery,
 * while the draw, done and add buttons compute the next stage and hand off to DrawingOf. Clear and
 * new cancel any pending StageByStage runnable before they reset state, and clear re-posts itself
 * on the handler every 200 ms. When the launching intent carries '|'-separated numbers, they are
 * rebuilt into currentSelfy and drawn, and the intent extras are then wiped.
 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the process-wide default handler, so uncaught exceptions on any thread go to
		// ExceptionHandler; it is installed again on every onCreate.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		setContentView(R.layout.activity_main);

		context = this;

		ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setHomeAsUpIndicator(android.R.drawable.arrow_up_float);

		actionBar.setTitle(getString(R.string.app_name));

		actionBar.setDisplayHomeAsUpEnabled(true);


		// Create the interstitial.
		interstitial = new PublisherInterstitialAd(this);
		interstitial.setAdUnitId(this.getString(R.string.interstitial));

		// Begin loading your interstitial.
		interstitial.loadAd(new PublisherAdRequest.Builder().build());

		//Ads
		mAdView = findViewById(R.id.adView);
		// The banner request is also kept in the static adRequest field.
		AdRequest adRequestBanner = adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequestBanner);

		// Starts loading a new interstitial each time one is closed, so that a loaded ad is ready
		// for the next show.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial.
				interstitial.loadAd(new PublisherAdRequest.Builder().build());
			}
		});


		cntrlLayout = findViewById(R.id.cntrlLayout);
		statData.allChildToDo(cntrlLayout, 0);
		buttonsLayout = findViewById(R.id.buttonsLayout);
		buttonsLayout.setVisibility(View.VISIBLE);
		tvTitle = findViewById(R.id.title);

		tvTitle.setText(context.getString(R.string.app_name));

		ivPortrait = findViewById(R.id.portrait);
		// Removes any touch listener so taps reach the click listener, which forwards them through
		// onPortraitClickListener.
		ivPortrait.setOnTouchListener(null);
		ivPortrait.setClickable(true);
		ivPortrait.setOnClickListener(new onPortraitClickListener());

		colorGallery = findViewById(R.id.colorGallery);
		gridGallery = findViewById(R.id.gallery);

		scroll = findViewById(R.id.scrollGallery);
		scrollColor = findViewById(R.id.scrollColor);

		btn_clear = findViewById(R.id.button_clear);
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeButton = v.getId();

				// Mode 7 marks clearing; the pending step is cancelled first so that an earlier
				// post cannot also run this handler.
				mode_draw = 7;

				if (handler != null)
					if (StageByStage != null)
						handler.removeCallbacks(StageByStage);
				
				System.gc();
				float[] dimensions = statData.getDisplaySizes(context);
				// Base side of the square face bitmap: the shorter screen side divided by 2.3 on
				// tablets or 1.2 otherwise, e.g. a 1080-pixel short side on a phone gives 900.
				float iW = (float) (Math.min(dimensions[0], dimensions[1]) / (statData.isTablet(context) ? 2.3 : 1.2));

				handler = new Handler();

				// Raises stage to at least 30, so with the starting -1 or any part stage it
				// becomes 30 and the if branch runs; only a stage already above 30 reaches the
				// else branch.
				stage = Math.max(stage, stage_clearning);

				if (stage <= stage_clearning) {
					for (int i = 0; i < 10; i++)
						procedure[i] = 0;

					// If no face bitmap comes back, the handler returns before the image is
					// changed or the next step is posted.
					Bitmap face_bitmap = getFace(context, (int)iW, (int)iW, mode);

					if (null == face_bitmap)
						return;

					ivPortrait.setImageBitmap(face_bitmap);

					bitmapToSend = null;

					handler = new Handler();

					// The runnable clicks btn_clear again after 200 ms, so the clear step repeats
					// as long as stage is 30 or below on each pass.
					StageByStage = new Runnable(){
						@Override
						public void run() {
							btn_clear.performClick();
						}
					};

					handler.postDelayed(StageByStage, 200);
				}
				else {
					stage = 0;
					first_stage = 0;
					last_stage = 7;
					// Cleared only once the repeat is over, so while it is queued the part buttons'
					// guard holds and draw, new or the next clear can remove it.
					StageByStage = null;
				}
			}
		});

		btn_draw = findViewById(R.id.button_draw);
		btn_draw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeButton = v.getId();

				mode_draw = 2;

				if (handler != null)
					if (StageByStage != null)
						handler.removeCallbacks(StageByStage);

				System.gc();

				// With no portrait started, getNeedStage(-1) picks the stage and btn_new resets
				// everything and begins with the face button.
				if (-1 == stage) {
					stage = getNeedStage(stage);
					btn_new.performClick();
				}
				else {
					int need_stage = getNeedStage(stage);

					// Stages 0..7 map to facial-part buttons, so the draw handler clicks the
					// matching button and its listener drives that step.
					if (-1 < need_stage && need_stage <= 7) {
						stage = need_stage;
						ImageButton imgb = getNeedButtonByStage(stage);
						if (imgb != null)
							imgb.performClick();
					}
					else {
						// Any other result (below 0 or above 7) jumps to the final stage 10 and
						// draws just that stage.
						stage = 10; //last stage
						first_stage = stage;
						last_stage = stage;

						DrawingOf();
					}
				}
			}
		});

		btn_add = findViewById(R.id.button_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeButton = v.getId();

				mode_draw = 0;

				first_stage = 0;
				last_stage = 7;
				substage = 1;

				scroll.setVisibility(View.GONE);
				scrollColor.setVisibility(View.GONE);
				// Passes whether the freckles button is visible, which the gender listener passes
				// negated.
				normalizeButtonsLayout(freckles_button.getVisibility() == View.VISIBLE);
				normalizeCntrlLayout();

				DrawingOf();
			}
		});

		btn_done = findViewById(R.id.button_done);
		btn_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeButton = v.getId();

				// procedure has 11 slots, so only stages 0..10 can be marked; outside that range
				// the click does nothing beyond recording activeButton.
				if (-1 < stage && stage <= 10) {

					bOnlyToLastStage = false;

					// Marks the current stage in procedure before getNeedStage picks the following
					// one, and DrawingOf then draws from the new stage.
					procedure[stage] = 0;

					stage = getNeedStage(stage);

					DrawingOf();
				}
			}
		});

		btn_new = findViewById(R.id.button_new);

		btn_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null)
					if (StageByStage != null)
						handler.removeCallbacks(StageByStage);

				System.gc();

				StageByStage = null;

				// A portrait in progress (currentSelfy non-null) requires confirmation; with none,
				// the reset runs straight away.
				bDraw = (currentSelfy != null) ? false : true;

				if (!bDraw) {

					AlertDialog.Builder alBuilder = statData.dialogGrypto(context,
							context.getString(R.string.affirm_new_portrait),
							null,
							statData.getDrawable(context, R.drawable.ic_draw));

					alBuilder
							.setCancelable(true)
							.setPositiveButton(context.getString(android.R.string.ok),
									new DialogInterface.OnClickListener() {
										// OK drops the current portrait and clicks btn_new again;
										// on that second pass currentSelfy is null, so the reset
										// goes through.
										public void onClick(DialogInterface dialog, int id) {
											currentSelfy = null;
											btn_new.performClick();
										}
									})

							.setNeutralButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Save runs the action_save menu item, so mainMenu must
									// already be set; this handler does not check it for null.
									mainMenu.performIdentifierAction(R.id.action_save, 0);
								}
							})

							.setOnCancelListener(new DialogInterface.OnCancelListener(){
								public void onCancel(DialogInterface dialog){
									dialog.dismiss();
								}
							});
					alDialog = alBuilder.create();
					alDialog.show();
				}

				// After the dialog is shown the handler stops; nothing is reset until the user
				// picks OK.
				if (!bDraw)
					return;

				accessories_type = -1;
				hats_type = -1;
				custom_portrait_type = -1;

				face.coeff = 0f;

				activeButton = v.getId();
				
				mode_draw = 0;

				clearData();

				// The reset also returns the aging menu item to its default title and icon, and
				// uses mainMenu without a null check.
				mainMenu.findItem(R.id.subaction_aging).setTitle(context.getString(R.string.aging));
				mainMenu.findItem(R.id.subaction_aging).setIcon(statData.getDrawable(context, R.drawable.aging));

				
				ivPortrait.setImageBitmap(null);
				bitmapToSend = null;

				statData.allChildToDo(cntrlLayout, 0);

				normalizeButtonsLayout(true);
				normalizeCntrlLayout();

				// New drawing starts at stage 0 with a single-stage range, and clicking the face
				// button (part 0) starts the first step.
				stage = 0;
				first_stage = stage;
				last_stage = stage;

				face_button.performClick();
			}
		});

		rgGender = findViewById(R.id.genderGroup);
		rbMale = findViewById(R.id.male);
		rbMale.setButtonDrawable(null);
		rbFemale = findViewById(R.id.female);
		rbFemale.setButtonDrawable(null);
		rgGender.check(mode == 0 ? R.id.male : R.id.female);
		
		// Gives the radio button for the stored mode the highlight color and makes the other
		// transparent, because the button drawables were removed above.
		if (mode == 0) {
			statData.setBackgroundColor(context, rbMale, android.R.color.holo_orange_light);
			statData.setBackgroundColor(context, rbFemale, android.R.color.transparent);
		}
		else {
			statData.setBackgroundColor(context, rbMale, android.R.color.transparent);
			statData.setBackgroundColor(context, rbFemale, android.R.color.holo_orange_light);
		}
		
		rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				scroll.setVisibility(View.GONE);
				scrollColor.setVisibility(View.GONE);
				
				switch (checkedId) {
				
					case R.id.male:
						mode = 0;

						statData.setBackgroundColor(context, rbMale, android.R.color.holo_orange_light);
						statData.setBackgroundColor(context, rbFemale, android.R.color.transparent);
						// mainMenu may not exist yet when this fires, so the stranger menu title
						// is updated only if it does.
						if (mainMenu != null)
							mainMenu.findItem(R.id.subaction_stranger).setTitle(context.getString(R.string.stranger) );
						break;

					case R.id.female:
						mode = 1;
						
						statData.setBackgroundColor(context, rbFemale, android.R.color.holo_orange_light);
						statData.setBackgroundColor(context, rbMale, android.R.color.transparent);
						if (mainMenu != null)
							mainMenu.findItem(R.id.subaction_stranger).setTitle(context.getString(R.string.stranger_woman) );
						break;

					default:
						break;
				}
				
				normalizeButtonsLayout(!(freckles_button.getVisibility() == View.VISIBLE));
				normalizeCntrlLayout();
			}
		});

		face_button = findViewById(R.id.face_button);
		// The number passed to each listener is its part index 0..7 (face through hair), matching
		// the stages that btn_draw maps back to buttons through getNeedButtonByStage.
		face_button.setOnClickListener(new onFacialPartClickListener(0));

		chin_button = findViewById(R.id.chin_button);
		chin_button.setOnClickListener(new onFacialPartClickListener(1));

		eyes_button = findViewById(R.id.eyes_button);
		eyes_button.setOnClickListener(new onFacialPartClickListener(2));
		
		eyebrows_button = findViewById(R.id.eyebrows_button);
		eyebrows_button.setOnClickListener(new onFacialPartClickListener(3));
		
		nose_button = findViewById(R.id.nose_button);
		nose_button.setOnClickListener(new onFacialPartClickListener(4));
		
		lips_button = findViewById(R.id.lips_button);
		lips_button.setOnClickListener(new onFacialPartClickListener(5));
		
		ears_button = findViewById(R.id.ears_button);
		ears_button.setOnClickListener(new onFacialPartClickListener(6));
		
		hair_button = findViewById(R.id.hair_button);
		hair_button.setOnClickListener(new onFacialPartClickListener(7));
		
		freckles_button = findViewById(R.id.freckles_button);
		freckles_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				// Ignores the click while a delayed StageByStage step is pending on the handler;
				// the other part buttons use the same guard.
				if (handler != null)
					if (StageByStage != null)
						return;

				activeButton = v.getId();

				mode_draw = 0;

				// Each extra-part button sets its own fixed stage before loading the gallery:
				// makeup 0, beard 1, glasses 3, moustache 5, freckles 6, hats 7, accessories 8.
				stage = 6;
				// Only the freckles button sets charFreckles, before the gallery is loaded.
				charFreckles = true;
				tvTitle.setText(context.getString(R.string.freckles));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});
		
		moustache_button = findViewById(R.id.moustashe_button);
		moustache_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				activeButton = v.getId();

				mode_draw = 0;

				stage = 5;
				tvTitle.setText(context.getString(R.string.moustashe));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});
		
		beard_button = findViewById(R.id.beard_button);
		beard_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				activeButton = v.getId();

				mode_draw = 0;

				stage = 1;
				tvTitle.setText(context.getString(R.string.beard));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});
		
		makeup_button = findViewById(R.id.makeup_button);
		makeup_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				activeButton = v.getId();

				mode_draw = 0;

				stage = 0;
				tvTitle.setText(context.getString(R.string.makeup));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});
		
		glasses_button = findViewById(R.id.glasses_button);
		glasses_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				activeButton = v.getId();
				
				mode_draw = 0;

				stage = 3;
				tvTitle.setText(context.getString(R.string.glasses));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});
		
		accessories_button = findViewById(R.id.accessories_button);
		accessories_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				// Accessories and hats reset custom_portrait_type to -1 before switching stage;
				// the other part buttons leave it as it is.
				custom_portrait_type = -1;

				activeButton = v.getId();

				mode_draw = 0;

				stage = 8;
				tvTitle.setText(context.getString(R.string.accessories));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});

		
		hats_button = findViewById(R.id.hats_button);
		hats_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				custom_portrait_type = -1;

				activeButton = v.getId();

				mode_draw = 0;

				stage = 7;
				tvTitle.setText(context.getString(R.string.hats));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});

		
		// Restores a portrait passed as '|'-separated indices in the intent text
		Intent intent = getIntent();
		if (intent != null) {

			String uriOrPath = intent.getStringExtra(Intent.EXTRA_TEXT);

			if (uriOrPath != null) {

				final ArrayList<Integer> selfyIndexes = new ArrayList<Integer>();

				int _position;

				// Splits the text on '|': each piece before a separator is parsed, then the rest
				// is kept starting at the separator, which the next pass strips. For example,
				// "3|12|5" yields 3 and 12 in the loop and 5 after it.
				while (-1 != (uriOrPath.indexOf("|"))) {

					// Handles the leading separator left by the previous pass, as well as one at
					// the very start of the text.
					if (uriOrPath.indexOf("|") == 0) {
						uriOrPath = uriOrPath.substring(1);
					}

					_position = uriOrPath.indexOf("|");

					// After a leading '|' is stripped the text may have no separator left, e.g.
					// "|5" becomes "5"; the loop then stops and the code after it adds the
					// remainder.
					if (-1 == _position)
						break;
					String st = uriOrPath.substring(0, _position);
					// Empty pieces from doubled separators are skipped; a non-numeric piece makes
					// Integer.parseInt throw NumberFormatException, which is not caught here.
					if (null != st && st.length() > 0)
						selfyIndexes.add(Integer.parseInt(st));

					uriOrPath = uriOrPath.substring(_position);
				}

				// Adds the last number, which has no separator after it; a trailing '|' leaves an
				// empty string, so nothing is added.
				if (uriOrPath.length() > 0)
					selfyIndexes.add(Integer.parseInt(uriOrPath));

				if (selfyIndexes.size() > 0) {
					// Set values to Selfy from Selfy index list
					currentSelfy = getSelfyFromIntArray(selfyIndexes);

					if (currentSelfy != null) {
						returnCurrentSelfy();
					}

					normalizeCntrlLayout();

					step_anima = 0;
					bOnlyToLastStage = false;
					// Draws every stage from 0 through 10 of the restored portrait right away,
					// with step_anima and bOnlyToLastStage reset just before.
					drawAll(0, 0, 10, 1);
				}
			}

			// Clears the intent's extras, action, data and flags, so a later onCreate that gets
			// the same intent does not restore the portrait again.
			intent.replaceExtras(new Bundle());
			intent.setAction("");
			intent.setData(null);
			intent.setFlags(0);
		}

		normalizeCntrlLayout();

		locale = Locale.getDefault();

		// Inits text-to-speach
		initTextToSpeach(this);

		
		season = statData.getSeason();
		month = statData.getMonth();
	}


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
/**
 * Most drawing state is held in static fields with package access. Those values therefore belong
 * to the class rather than to one activity instance, and they keep their last values across a
 * recreated activity for as long as the process lives. Code that reads them must not assume they
 * start from their initializers on a second launch.
 */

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
        paradeHandler.removeCallbacksAndMessages(null);
        // Only a request to the garbage collector; the runtime may ignore it.
        System.gc();
    }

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
                                                            // non-null and not empty. The bitmaps are made here:
                                                            // getListOfBitmaps updates the menu, which only this
                                                            // thread may touch.
                                                            if (selfies != null) bitmaps = getListOfBitmaps(selfies);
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
                                                                    startActivityForResult(intent, GALLERY_REQUEST);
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
                                                                            // A failed delete or insert posts the message too, so the
                                                                            // spinner goes and the picker opens.
                                                                            handler.sendEmptyMessage(0);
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
                                                                // "ImViv" directory. This assumes
                                                                // statData.getStreamForWriting wrote to that same
                                                                // place under the same name.
                                                                File file = new File(Environment.getExternalStoragePublicDirectory("ImViv").getAbsolutePath() + "/imviv.gif");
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
                                                                    startActivityForResult(intentPick, GALLERY_REQUEST);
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
                                                                                                if (R.id.subaction_tiredness == id) {
                                                                                                    mode_draw = 4;
                                                                                                    tvTitle.setText(context.getString(R.string.tiredness));
                                                                                                    emoitions = stress;
                                                                                                    bOnlyToLastStage = true;
                                                                                                    drawAll(0, 0, 7, 0);
                                                                                                    stage = 8;
                                                                                                    bOnlyToLastStage = false;
                                                                                                    procedure[8] = 1;
                                                                                                    step_anima = 0;
                                                                                                    ShowEmotion();
                                                                                                } else {
                                                                                                    // Pleading and slyness store 11 and 12, continuing
                                                                                                    // the codes after stress (10), which tiredness sets.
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


/*
 * Drives the main portrait screen. It steps a face drawing through stages 0 to 10, runs timed
 * emotion animations and offers menu extras. Static fields hold the session state so other code
 * can read it: the current stage, the stage range, per-stage flags, the emotion, the accessory
 * type and the mode. handler and StageByStage together hold the one pending animation step. Back
 * presses close things in layers, from the running animation to open panels, and only then save
 * and leave. Permission results resume the menu action kept in activeButton, and two normalize
 * methods match buttons and menu items to how complete the portrait is.
 */



@Override
public boolean onMenuOpened(int featureId, Menu menu) {
    if (menu != null) {
		if((null!=handler) && (null!=StageByStage)){
			menu.close();
			return false;
		}
		
        // show icons in the overflow menu
        if(menu.getClass().getSimpleName().equals("MenuBuilder")){
            try{
                // The method is not public, so it is looked up as declared and made accessible; if
                // it is absent, icons simply stay hidden, and any other reflection failure is
                // rethrown unchecked.
                Method m = menu.getClass().getDeclaredMethod(
                    "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            }
            catch(NoSuchMethodException e){
            }
            catch(Exception e){
                throw new RuntimeException(e);
            }
        }
    }
    return super.onMenuOpened(featureId, menu);
}

 

@Override
public void onResume(){   
super.onResume();

 	
if(null!=handler) if(null!=StageByStage) handler.removeCallbacks(StageByStage);
// The cancelled step no longer counts as running for onMenuOpened and the part buttons.
StageByStage=null;
System.gc();

if(View.VISIBLE==btn_draw.getVisibility()){
	// With stage, first_stage and last_stage all 10, setProcedure leaves procedure[10]=1 and every
	// other slot -1, so only the final stage is marked.
	stage=10;
	first_stage=stage;
	last_stage=stage;
	setProcedure();
	btn_draw.performClick();
}
	
}


@Override
protected void onDestroy() {
super.onDestroy();

if(null!=MainActivity.mAdView) MainActivity.mAdView.destroy();
if(null!=textToSpeech){
	textToSpeech.stop();
	textToSpeech.shutdown();
}
if(null!=MainActivity.handler) if(null!=MainActivity.StageByStage) handler.removeCallbacks(StageByStage);
StageByStage=null;
paradeHandler.removeCallbacksAndMessages(null);
System.gc();

}



@Override
public void onBackPressed()
{

// The range is reset to all stages before any early return, so whichever branch runs next draws
// from stage 0 through 10.
first_stage=0;
last_stage=10;
stage=0;


// First layer: a running animation, with the emotion parade's next steps, is cancelled,
// StageByStage is cleared so it no longer counts as running, and every ImageButton and control
// Button is enabled again.
if(null!=handler) if(null!=StageByStage){
	handler.removeCallbacks(StageByStage);
	paradeHandler.removeCallbacksAndMessages(null);
	System.gc();
	StageByStage=null;
	for(int i=0;i<buttonsLayout.getChildCount();i++){
		if (this.buttonsLayout.getChildAt(i) instanceof ImageButton)
			this.buttonsLayout.getChildAt(i).setEnabled(true);
	}
	
	for(int i=0;i<cntrlLayout.getChildCount();i++){
		if(cntrlLayout.getChildAt(i) instanceof Button)
			cntrlLayout.getChildAt(i).setEnabled(true);
	}
	return;
}

// An open dialog is dismissed, but the press goes on to the checks below.
if((null!=MainActivity.alDialog)) if(MainActivity.alDialog.isShowing()){
	MainActivity.alDialog.dismiss();
}

// Leaving portrait editing: the touch listener is restored and the whole face is redrawn from
// stage 0 with the reset range.
if(activeButton==ivPortrait.getId()){
	ivPortrait.setOnTouchListener(new OnImageTouchListener(context));
	drawAll(stage,first_stage,last_stage,0);
	activeButton=-1;
	return; 
}

// A visible freckles button means the accessory buttons are shown; the press swaps back to the
// base buttons.
if(freckles_button.getVisibility()==View.VISIBLE){
	normalizeButtonsLayout(true);
	return; 
}

// Open scroll pickers are closed and the control buttons are put back to match the portrait's
// state.
if((scroll.getVisibility()==View.VISIBLE) || (scrollColor.getVisibility()==View.VISIBLE)){
	statData.setVisibility(scrollColor,View.GONE);
	statData.setVisibility(scroll,View.GONE);
	statData.allChildToDo(cntrlLayout,0);
	normalizeCntrlLayout();
	return; 
}

// Reached only when nothing else was open: the portrait is saved before the activity finishes.
saveCurrentSelfy();
super.onBackPressed();
}

@Override
public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	if(permissions.length>grantResults.length){
		requestMultiplePermissions(this,permissions);
	}else if(ActivityCompat.shouldShowRequestPermissionRationale(this,allPermissions[0])){ 
		statData.messageAbout(this.context,null,context.getString(R.string.permission_explain));
	}else{ 
		if(R.id.action_send==activeButton) mainMenu.performIdentifierAction(activeButton, 0);
		else
	    if(R.id.action_clip==activeButton){
		saveCurrentSelfy();
		Intent intent=new Intent(context, cartoonMaker.class);
		startActivity(intent);
		}
	}
}

/**
 * Null permissions means asking for the default set, filtered down to those not yet granted; a
 * non-null array is requested as given. Nothing is requested when the final list is empty.
 */
public static void requestMultiplePermissions(Context context,String[] permissions){
	List<String> permissionRequired=new ArrayList<String>();
	if(permissions==null){
		permissionRequired.add(Manifest.permission.INTERNET);
		permissionRequired.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
		permissionRequired.add(Manifest.permission.ACCESS_WIFI_STATE);
		permissionRequired.add(Manifest.permission.ACCESS_NETWORK_STATE);
		permissionRequired.add(Manifest.permission.VIBRATE);
		permissionRequired.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		permissionRequired.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	
		// keep only the permissions not granted yet
		for(int i = 0 ; i<permissionRequired.size() ; i++){
			if(ContextCompat.checkSelfPermission(context,permissionRequired.get(i))== PackageManager.PERMISSION_GRANTED){
				// Decrementing i makes the next element, now shifted into slot i, get checked too;
				// if the first two are granted, i goes 0, back to -1, then 0 again for the new
				// first element.
				permissionRequired.remove(i);
				i--;
			}
		}
		// If everything is granted, permissions stays null and the check below skips the request.
		if(permissionRequired.size() > 0){
			permissions = new String [permissionRequired.size()];
			for (int i=0; i<permissions.length; i++){
				permissions[i] = permissionRequired.get(i);
			}
		}
	}
	if(permissions !=null && permissions.length > 0){ 
		// Request code 0 is used for every request.
		ActivityCompat.requestPermissions(statData.unwrap(context), permissions, PERMISSION_REQUEST_CODE);
	}
}

@Override
public void onActivityResult(int requestCode,int resultCode, Intent
imageReturnedIntent) {

super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
if(RESULT_OK==resultCode) 
{ 
	switch(requestCode){
	case GALLERY_REQUEST:
		Uri selectedImageUri = imageReturnedIntent.getData();

		System.gc();
		try{
			bitmapToSend = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
			// A Uri that cannot be decoded stops the share before any chooser is shown.
			if(null==bitmapToSend) return;
		}catch(IOException e){
			Log.i("TAG", "Some exception "+e); return;
		}

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, selectedImageUri);
		sharingIntent.setType("image/gif");
		// The flag lets the chooser start the target activity in its own task.
		sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String sharing_title=context.getString(R.string.send);
		// A failure to start the chooser is ignored, so the share just does not happen.
		try {
			startActivity(Intent.createChooser(sharingIntent, sharing_title+": "));
		} catch (Exception e){
			
		}
      break;
	}
}
} 


private void EmotionParade()
{
	if(null!=handler) if(null!=StageByStage) handler.removeCallbacks(StageByStage);
	System.gc();
	substage=1;
	
	if(null==currentSelfy){
		return;
	}
	// Emotion and accessory are reset to -1 before the parade starts.
	emoitions=-1;
	accessories_type=-1;
	// A fresh Handler on the calling thread's looper serves the emotions; paradeHandler runs every
	// step of the chain.
	handler=new Handler();
	
	
	
	// show each emotion in turn through the menu actions
	paradeHandler.postDelayed(new Runnable() {
		public void run() {
			mainMenu.performIdentifierAction(R.id.subaction_fear, 0);
			paradeHandler.postDelayed(new Runnable() {
				public void run() {
					mainMenu.performIdentifierAction(R.id.subaction_tiredness, 0);
					paradeHandler.postDelayed(new Runnable() {
						public void run() {
							mainMenu.performIdentifierAction(R.id.subaction_cry, 0);
							paradeHandler.postDelayed(new Runnable() {
								public void run() {
									mainMenu.performIdentifierAction(R.id.subaction_shame, 0);
									paradeHandler.postDelayed(new Runnable() {
										public void run() {
											mainMenu.performIdentifierAction(R.id.subaction_evil, 0);
											paradeHandler.postDelayed(new Runnable() {
												public void run() {
													mainMenu.performIdentifierAction(R.id.subaction_warning, 0);
													paradeHandler.postDelayed(new Runnable() {
														public void run() {
															mainMenu.performIdentifierAction(R.id.subaction_surprise, 0);
															paradeHandler.postDelayed(new Runnable() {
																public void run() {
																	mainMenu.performIdentifierAction(R.id.subaction_pleading, 0);
																	paradeHandler.postDelayed(new Runnable() {
																		public void run() {
																			mainMenu.performIdentifierAction(R.id.subaction_doubt, 0);
																			paradeHandler.postDelayed(new Runnable() {
																				public void run() {
																					mainMenu.performIdentifierAction(R.id.subaction_slyness, 0);
																					paradeHandler.postDelayed(new Runnable() {
																						public void run() {
																							mainMenu.performIdentifierAction(R.id.subaction_playfulness, 0);
																							paradeHandler.postDelayed(new Runnable() {
																								public void run() {
																									mainMenu.performIdentifierAction(R.id.subaction_joi, 0);
																								    paradeHandler.postDelayed(new Runnable() {
																								    	public void run() {
																								    		mainMenu.performIdentifierAction(R.id.subaction_zero_emo, 0);
																								    	}
																								    }, 6*delayAnima);
																								}
																							}, 6*delayAnima);
																						}
																					}, 6*delayAnima);
																				}
																			}, 6*delayAnima);
																		}
																	}, 6*delayAnima);
																}
															}, 6*delayAnima);
														}
													}, 6*delayAnima);
												}
											}, 6*delayAnima);
										}
									}, 6*delayAnima);
								}
							}, 6*delayAnima);
						}
					}, 6*delayAnima);
				}
			}, 6*delayAnima);
		}
	}, 6*delayAnima);

}




private void ShowEmotion()
{
	if(null!=handler) if(null!=StageByStage) handler.removeCallbacks(StageByStage);
	System.gc();
	substage=1;
	 
	// Only reached with no current portrait; the line below relies on saveCurrentSelfy having
	// filled currentSelfy.
	if(currentSelfy==null) saveCurrentSelfy();//сохранили картинку в current
	currentSelfy.setEmo(MainActivity.emoitions);
	float[] screenSize=statData.getDisplaySizes(context);
	// Face size is the shorter screen side divided by 1.2, or by 2.3 on tablets; a 1080x1920 phone
	// gives 1080/1.2 = 900 pixels.
	float	sz=(float)(Math.min(screenSize[0],screenSize[1])/(statData.isTablet(context)?2.3:1.2));
	Bitmap bmpTemp;
	
	handler=new Handler();
		
	if(10>stage){
		bmpTemp=getFace(this.context,(int)sz,(int)sz,mode);
		// A null face ends the loop without scheduling another step.
		if(null==bmpTemp) return;
		ivPortrait.setImageBitmap(bmpTemp);
	
		// The shown image has changed, so any bitmap kept for sharing is dropped.
		bitmapToSend=null;
	
		handler=new Handler();
		StageByStage=new Runnable() {
			public void run() {
				ShowEmotion();
			}
		};
		handler.postDelayed(StageByStage, delayAnima);
	}else{
		if(null!=handler) if(null!=StageByStage) handler.removeCallbacks(StageByStage);
		System.gc();
		StageByStage=null;
	}
}




private void normalizeCntrlLayout(){

int full;
		
		full=isSelfyFull();
		// Empty portrait: only the New button stays, every finished-portrait menu item is hidden,
		// and taps are passed on through onPortraitClickListener.
		if(0==full){ 
			statData.setVisibility(btn_new, View.VISIBLE);
			statData.setVisibility(btn_draw, View.GONE);
			statData.setVisibility(btn_clear, View.GONE);
			statData.setVisibility(btn_add, View.GONE);
			statData.setVisibility(btn_done, View.GONE);
			if(null!=mainMenu){
				mainMenu.findItem(R.id.subaction_aging).setVisible(false);
				mainMenu.findItem(R.id.subaction_emotion_parade).setVisible(false);
				mainMenu.findItem(R.id.subaction_caric).setVisible(false);
				mainMenu.findItem(R.id.subaction_aging).setVisible(false);	
				mainMenu.findItem(R.id.action_emotions).setVisible(false);
				mainMenu.findItem(R.id.action_clip).setVisible(false);
				
				////save save save save save save save save
				mainMenu.findItem(R.id.action_save).setVisible(false);
				////send send send send send send send send
				mainMenu.findItem(R.id.action_send).setVisible(false);
				mainMenu.findItem(R.id.action_calendar).setVisible(false);
			}
			ivPortrait.setOnTouchListener(null);
			ivPortrait.setOnClickListener(new onPortraitClickListener());
		}else if(10<=full){
			statData.setVisibility(btn_draw, View.VISIBLE);
			statData.setVisibility(btn_clear, View.VISIBLE);
			statData.setVisibility(btn_new, View.VISIBLE);
			statData.setVisibility(btn_add, View.VISIBLE);
			statData.setVisibility(btn_done, View.GONE);
			first_stage=10;
			last_stage=10;
			stage=10;
			if(null!=mainMenu){
				mainMenu.findItem(R.id.subaction_aging).setVisible(true);
				mainMenu.findItem(R.id.subaction_emotion_parade).setVisible(true);
				mainMenu.findItem(R.id.subaction_caric).setVisible(true);
				mainMenu.findItem(R.id.subaction_aging).setVisible(true);
				mainMenu.findItem(R.id.action_emotions).setVisible(true);
				mainMenu.findItem(R.id.action_clip).setVisible(true);
				
				////save save save save save save save save
				mainMenu.findItem(R.id.action_save).setVisible(true);
				////send send send send send send send send
				mainMenu.findItem(R.id.action_send).setVisible(true);
				mainMenu.findItem(R.id.action_calendar).setVisible(true);
			}
			ivPortrait.setOnTouchListener(new OnImageTouchListener(context));
		}else{
			// Partly drawn: draw, clear and new are shown, Add is hidden, finished-portrait
			// actions stay hidden, and taps are passed on as for the empty case.
			statData.setVisibility(btn_draw, View.VISIBLE);
			statData.setVisibility(btn_clear, View.VISIBLE);
			statData.setVisibility(btn_new, View.VISIBLE);
			statData.setVisibility(btn_add, View.GONE);
			statData.setVisibility(btn_add, View.GONE);
			if(null!=mainMenu){
				mainMenu.findItem(R.id.subaction_aging).setVisible(false);
				mainMenu.findItem(R.id.subaction_emotion_parade).setVisible(false);
				mainMenu.findItem(R.id.subaction_caric).setVisible(false);
				mainMenu.findItem(R.id.action_emotions).setVisible(false);
				mainMenu.findItem(R.id.action_clip).setVisible(false);
				
				////save save save save save save save save
				mainMenu.findItem(R.id.action_save).setVisible(false);
				////send send send send send send send send
				mainMenu.findItem(R.id.action_send).setVisible(false);
				mainMenu.findItem(R.id.action_calendar).setVisible(false);
			}
			ivPortrait.setOnTouchListener(null);
			ivPortrait.setOnClickListener(new onPortraitClickListener());
		}
}


private void normalizeButtonsLayout(boolean showBaseParts){
	// With showBaseParts=true, the base buttons are shown and the accessory set (freckles, facial
	// hair, makeup, glasses, accessories, hats) is hidden; showBaseParts=false does the reverse.
	// Moustache and beard never show in mode 1, and makeup shows only in mode 1. button_add always
	// stays visible.
	if(null==buttonsLayout) return;
	for(int i=0;i<this.buttonsLayout.getChildCount();i++){
		if ((this.buttonsLayout.getChildAt(i) instanceof ImageButton)){
			ImageButton imgButton=(ImageButton)this.buttonsLayout.getChildAt(i);
	
    	if(R.id.freckles_button==imgButton.getId()){
    		statData.setVisibility(imgButton,showBaseParts?View.GONE:View.VISIBLE);  
	    }else if((R.id.moustashe_button==imgButton.getId())||(R.id.beard_button==imgButton.getId())){
	    	statData.setVisibility(imgButton,(showBaseParts || (MainActivity.mode==1))?View.GONE:View.VISIBLE); 
	    	//MainActivity.mode - определяет, мужчина или женщина рисуется сейчас 
	    	//(0-мужчина, 1-женщина)
	    }else{
	    	if(R.id.makeup_button==imgButton.getId()){
	    		statData.setVisibility(imgButton,(showBaseParts || (MainActivity.mode!=1))?View.GONE:View.VISIBLE); 
	    	}else if(R.id.glasses_button==imgButton.getId()){
	    		statData.setVisibility(imgButton,showBaseParts?View.GONE:View.VISIBLE); 
	    	}else if(R.id.accessories_button==imgButton.getId()){
	    		statData.setVisibility(imgButton,showBaseParts?View.GONE:View.VISIBLE); 
	    	}else if(R.id.hats_button==imgButton.getId()){
	    		statData.setVisibility(imgButton,showBaseParts?View.GONE:View.VISIBLE); 
	    	}else{
	    		if(R.id.button_add==imgButton.getId()){
	    			statData.setVisibility(imgButton,View.VISIBLE);
    	    	}else{
	    			statData.setVisibility(imgButton,showBaseParts?View.VISIBLE:View.GONE); 
	    	}
	    }
			}
		}
	}
	setNeedParamsForButtons(this.buttonsLayout);
	
	// The Add button's icon shows which set is open: an arrow while accessories are visible, a
	// plus otherwise.
	if(freckles_button.getVisibility()==View.VISIBLE)
	 btn_add.setImageDrawable(statData.getDrawable(context,R.drawable.ic_arrow_to_left));
	else
	 btn_add.setImageDrawable(statData.getDrawable(context,R.drawable.ic_plus));
}


private void setProcedure(){
	// Each slot is 1 for the current stage, 0 for other stages in range and -1 outside it; with
	// first_stage 0, last_stage 10 and stage 3, slot 3 is 1 and the rest are 0. The value 2 is
	// never set here.
	procedure[0]=(first_stage<=0)&&(last_stage>=0)?((stage==0)?1:0):-1;
	procedure[1]=(first_stage<=1)&&(last_stage>=1)?((stage==1)?1:0):-1;
	procedure[2]=(first_stage<=2)&&(last_stage>=2)?((stage==2)?1:0):-1;
	procedure[3]=(first_stage<=3)&&(last_stage>=3)?((stage==3)?1:0):-1;
	procedure[4]=(first_stage<=4)&&(last_stage>=4)?((stage==4)?1:0):-1;
	procedure[5]=(first_stage<=5)&&(last_stage>=5)?((stage==5)?1:0):-1;
	procedure[6]=(first_stage<=6)&&(last_stage>=6)?((stage==6)?1:0):-1;
	procedure[7]=(first_stage<=7)&&(last_stage>=7)?((stage==7)?1:0):-1;
	procedure[8]=(first_stage<=8)&&(last_stage>=8)?((stage==8)?1:0):-1;
	procedure[9]=(first_stage<=9)&&(last_stage>=9)?((stage==9)?1:0):-1;
	procedure[10]=(first_stage<=10)&&(last_stage>=10)?((stage==10)?1:0):-1;
}


/*
 * Builds the picture galleries of a face editor: for the current stage it renders one preview per
 * choice (skin, chin or beard, eyes, glasses or eyebrows, nose, lips or moustache, ears or
 * freckles, hair or hats, accessories) and adds each to a horizontal grid. Every choice lives in a
 * shared static field, so each preview is made by briefly writing a candidate into that field,
 * rendering with getFace, and then restoring the saved value. Color stages use two steps: substage
 * 0 fills the color strip, and substage 1 fills the type strip. The method narrows first_stage,
 * last_stage and procedure for the duration of the rebuild and restores them at the end.
 */
/**
 * Editor selections are static, so the renderer and every gallery rebuild read the same values;
 * the loader below changes them only while it builds previews and then puts them back.
 */

	/**
	 * Rebuilds the galleries for the current stage and highlights the tile that matches the saved
	 * choice. When a color step ends with a type already chosen, it calls itself once more to show
	 * the type strip.
	 */
	private void loadGridGallery(final Context context){
		// A pending staged run is removed first so it cannot fire while the views below are being
		// cleared and refilled.
		if(null != handler && null != StageByStage)
			handler.removeCallbacks(StageByStage);
		
		System.gc();
		
        // Each square tile is the smaller display dimension divided by 2.3 on tablets or 1.2
        // otherwise; for example, 1080 gives 900 on a phone, and 1600 gives about 695 on a tablet
        // after the int cast.
        float [] ss = statData.getDisplaySizes(context);
        float l = Math.min(ss[0], ss[1]);
        float size = (float) (l / (statData.isTablet(context)?2.3:1.2));
		// All control children are hidden, and the two strips are shown; each branch then sets the
		// strip visibility it needs.
		statData.allChildToDo(cntrlLayout, View.GONE);
		scroll.setVisibility(View.VISIBLE);
		scrollColor.setVisibility(View.VISIBLE);
		gridGallery.removeAllViews();
		
        // These saved values are written back at the end, so callers see the same stage bounds
        // before and after the rebuild.
        int currentFirstStage = first_stage;
        int currentLastStage = last_stage;
        int currentStage = stage;
        
        // Narrowing the range to this one stage before setProcedure limits the procedure to it;
        // some branches widen it again.
        first_stage = stage;
        last_stage = stage;
        setProcedure();
		
		switch (stage) {
		case 0:			
		    // While the makeup button is showing, the color strip is hidden, because makeup has no
		    // color step.
		    statData.setVisibility(scrollColor, makeup_button.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
			procedure[0] = 0;
			if(View.VISIBLE == makeup_button.getVisibility()){
				statData.setVisibility(scroll, View.VISIBLE);
				substage = 1;
				first_stage = 0;
				last_stage = 10;
				setProcedure();
				procedure[0] = 0;
				int currentMakeup = makeup;
				int currentEmotions = emoitions;
				// Values start at -1, so each value sits at child index value + 1; makeup 2 is
				// highlighted at child 3.
				int [] values = new int [] {-1, 0, 1, 2, 3, 4};
				stage = currentStage;
				for (int current : values) {
				    makeup = current;
					// Value 1 is previewed with emotions forced to 4 and render mode 5; every
					// other value restores the saved emotions first.
					if(1 == makeup)
						emoitions = 4;
					else{
						emoitions = currentEmotions;
						stage = currentStage;
						// procedure[stage] is cleared again on each pass, because the value-1 pass
						// skips this step.
						procedure[stage] = 0;
					}
					if(2 == makeup)
						face.face_focus = 4;
					else if(3 == makeup)
						face.face_focus = 2;
					else
						face.face_focus = 0;
					Bitmap bm = null;
					if(1 == makeup)
						bm = getFace(context, (int) size, (int) size, 5);
					else
						bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					// Stage is reset after every render, so the next preview and tile use the
					// stage being edited, whatever the render left in it.
					stage = currentStage;
				}
					// The real choices are put back after all previews, so the loop leaves no
					// trace in the shared state.
					makeup = currentMakeup;
					emoitions = currentEmotions;
					if(-1 <= makeup && (gridGallery.getChildCount() > makeup + 1))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(makeup + 1), R.drawable.text_frame_selected);
			}else{
				// The body-type strip is offered only right after a color step, and only once a
				// skin color exists; otherwise the skin colors are offered.
				if(0 == substage && (-1 != skinColor)){
					statData.setVisibility(scroll, View.VISIBLE);
					int currentVal = body_type;
					substage = 1;
					int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7};
                    face.face_focus = 0;
					stage = currentStage;
					for (final int current : values) {
						body_type = current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, gridGallery, bm, stage, 1);
						}
						stage = currentStage;
					}
						body_type = currentVal;
						// Body types 0 to 7 are inserted in order, so the value is used directly
						// as the child index.
						if((-1 < body_type) && (gridGallery.getChildCount() > body_type))
							statData.setBackgroundDrawable(context, gridGallery.getChildAt(body_type), R.drawable.text_frame_selected);
				}else{
					// Showing colors hides the type strip and sets substage 0, which the check
					// near the end of the method acts on.
					statData.setVisibility(scroll, View.GONE);
					float color = skinColor;
					substage = 0;
					// A render that returns null adds no tile, so child positions follow only the
					// renders that succeeded.
					float [] values = new float [] {0.1F, 0.2F, 0.3F, 1.1F, 1.2F, 1.3F, 2.1F, 2.2F, 2.3F, 3.0F};
					colorGallery.removeAllViews();
					for (float current : values) {
						skinColor = current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, colorGallery, bm, stage, 0);
						}
					}
						skinColor = color;
						int pos = -1;
						// Exact float comparison finds the saved color because it was stored from
						// these same literals; for example, 1.2F matches index 4.
						for (int i = 0; i < 10; i++) {
							if(skinColor == values[i]){
								pos = i;
								break;
							}
						}
						if(-1 < pos && colorGallery.getChildCount() > pos)
							statData.setBackgroundDrawable(context, colorGallery.getChildAt(pos), R.drawable.text_frame_selected);
				}
			}
			break;
		case 1:
		    statData.setVisibility(scrollColor, View.GONE);
		    statData.setVisibility(scroll, View.VISIBLE);
			substage = 1;
			// When the beard button is showing, this stage offers beards (with a "none" value -1)
			// in place of chins.
			if(View.VISIBLE == beard_button.getVisibility()){
				first_stage = 0;
				last_stage = 5;
				setProcedure();
				procedure[1] = 0;
				int currentBeard = beard_type;
				int [] values = new int [] {-1, 0, 1, 2, 3, 4, 5, 6, 7};
                face.face_focus = 0;
				stage = currentStage;
				for (int current : values) {
					beard_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}					
					stage = currentStage;
				}
					beard_type = currentBeard;
					// As with makeup, -1 is child 0, so beard_type 3 is highlighted at child 4.
					if((-1 <= beard_type) && (gridGallery.getChildCount() > beard_type + 1))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(beard_type + 1), R.drawable.text_frame_selected);
			}else{
				procedure[1] = 0;
				int currentChin = chin_type;
				int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7};
                // The chin strip uses focus 1 and offers values 0 to 7 with no "none" entry, so
                // the value equals the child index.
                face.face_focus = 1;
				stage = currentStage;
				for (int current : values) {
					chin_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}					
					stage = currentStage;
				}
					chin_type = currentChin;
					if((-1 < chin_type) && (gridGallery.getChildCount() > chin_type))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(chin_type), R.drawable.text_frame_selected);
			}
			break;
		case 2:
		    statData.setVisibility(scrollColor, View.VISIBLE);
			procedure[2] = 0;
			// Eye shapes are offered only after a color step and only once an eye color exists.
			if(0 == substage && (-1.0F != eyesColor)){
				statData.setVisibility(scroll, View.VISIBLE);
				substage = 1;
				int currentEyesType = eyes_type;
				int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
                face.face_focus = 2;
				stage = currentStage;
				for (int current : values) {
					eyes_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					eyes_type = currentEyesType;
					if((-1 < eyes_type) && (gridGallery.getChildCount() > eyes_type))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(eyes_type), R.drawable.text_frame_selected);
			}else{
				statData.setVisibility(scroll, View.GONE);
				float eyesColors = eyesColor;
				substage = 0;
				// Twelve eye colors; the saved color is found by its position in this array.
				float [] values = new float [] {1.1F, 1.2F, 1.3F, 1.4F, 2.1F, 2.2F, 2.3F, 2.4F, 3.1F, 3.2F, 3.3F, 3.4F};
				colorGallery.removeAllViews();
				for (float current : values) {
					eyesColor = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, colorGallery, bm, stage, 0);
					}
				}
					eyesColor = eyesColors;
					int pos = -1;
					for (int i = 0; i < values.length; i++) {
						if(eyesColor == values[i]){
							pos = i;
							break;
						}
					}
					if(-1 < pos && colorGallery.getChildCount() > pos)
						statData.setBackgroundDrawable(context, colorGallery.getChildAt(pos), R.drawable.text_frame_selected);
			}
			break;
		case 3: 
			procedure[3] = 0;
			face.face_focus = 3;
			// When the glasses button is showing, glasses replace eyebrows, and the range is
			// widened to stages 0 through 4.
			if(View.VISIBLE == glasses_button.getVisibility()){
				statData.setVisibility(scroll, View.VISIBLE);
				statData.setVisibility(scrollColor, View.GONE);
				substage = 1;
				first_stage = 0;
				last_stage = 4;
				setProcedure();
				procedure[4] = 0;
				procedure[3] = 0;
				int currentGlasses = glasses_type;
				// The list skips 0, so each value from 1 to 6 sits at the child with the same
				// index, and -1 is child 0.
				int [] values = new int [] {-1, 1, 2, 3, 4, 5, 6};
				stage = currentStage;
				for (int current : values) {
					glasses_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					glasses_type = currentGlasses;
					if(0 <= glasses_type && (gridGallery.getChildCount() > glasses_type))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(glasses_type), R.drawable.text_frame_selected);
			}else{
				statData.setVisibility(scrollColor, View.GONE);
				statData.setVisibility(scroll, View.VISIBLE);
				substage = 1;
				// The eyebrow strip has no "none" entry; values 0 to 5 map directly to children.
				int currentEyebrows = eyebrows_type;
				int [] values = new int [] {0, 1, 2, 3, 4, 5};
				stage = currentStage;
				for (int current : values) {
					eyebrows_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					eyebrows_type = currentEyebrows;
					if((-1 < eyebrows_type) && (gridGallery.getChildCount() > eyebrows_type))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(eyebrows_type), R.drawable.text_frame_selected);
			}
			break;
		case 4: {
		    statData.setVisibility(scrollColor, View.GONE);
		    statData.setVisibility(scroll, View.VISIBLE);
			substage = 1;
			procedure[4] = 0;
            face.face_focus = 4;
			int currentNoseType = nose_type;
			// Fifteen nose shapes, all rendered with focus 4.
			int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
			stage = currentStage;
			for (int current : values) {
				nose_type = current;
				Bitmap bm = getFace(context, (int) size, (int) size, mode);
				if(null != bm){
					insertInGrid(context, gridGallery, bm, stage, 1);
				}
				stage = currentStage;
			}
				nose_type = currentNoseType;
				if(-1 < nose_type && gridGallery.getChildCount() > nose_type)
					statData.setBackgroundDrawable(context, gridGallery.getChildAt(nose_type), R.drawable.text_frame_selected);
			break;
		}
		case 5:
			procedure[5] = 0; 
			face.face_focus = 5;
			// When the moustache button is showing, moustaches replace lips; -1 is the first tile,
			// as with beards.
			if(View.VISIBLE == moustache_button.getVisibility()){
				statData.setVisibility(scroll, View.VISIBLE);
				statData.setVisibility(scrollColor, View.GONE);
				substage = 1;
				first_stage = 0;
				last_stage = 5;
				setProcedure();
				procedure[5] = 0;
				int currentMoustache = moustache_type;
				int [] values = new int [] {-1, 0, 1, 2, 3, 4, 5, 6, 7};
				stage = currentStage;
				for (int current : values) {
					moustache_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					moustache_type = currentMoustache;
					if((-1 <= moustache_type) && (gridGallery.getChildCount() > moustache_type + 1))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(moustache_type + 1), R.drawable.text_frame_selected);
			}else{
				// Lip shapes come after a color step and only once a lip color exists; here both
				// strips stay visible.
				if(0 == substage && (-1 != lipsColor)){
					statData.setVisibility(scroll, View.VISIBLE);
					statData.setVisibility(scrollColor, View.VISIBLE);
					substage = 1;
					procedure[5] = 0;
					int currentLips = lips_type;
					int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7, 8};
					stage = currentStage;
					for (int current : values) {
						lips_type = current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, gridGallery, bm, stage, 1);
						}
						stage = currentStage;
					}
						lips_type = currentLips;
						if((-1 < lips_type) && (gridGallery.getChildCount() > lips_type))
							statData.setBackgroundDrawable(context, gridGallery.getChildAt(lips_type), R.drawable.text_frame_selected);
				}else{
				    statData.setVisibility(scrollColor, View.VISIBLE);
				    statData.setVisibility(scroll, View.GONE);
					int lipsColors = lipsColor;
					substage = 0;
					// Held as floats but cast to int before storing, because lipsColor is an int
					// field.
					float [] values = new float [] {0, 1, 2, 3, 4, 5, 6, 7};
					colorGallery.removeAllViews();
					for (float current : values) {
						lipsColor = (int) current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, colorGallery, bm, stage, 0);
						}
					}
						lipsColor = lipsColors;
						int pos = -1;
						for (int i = 0; i < 8; i++) {
							// The int lipsColor is widened to float for this comparison, so a lip
							// color of 3 matches index 3.
							if(lipsColor == values[i]){
								pos = i;
								break;
							}
						}
						if(-1 < pos && colorGallery.getChildCount() > pos)
							statData.setBackgroundDrawable(context, colorGallery.getChildAt(pos), R.drawable.text_frame_selected);
				}
			}
			break;
		case 6:
		    statData.setVisibility(scrollColor, View.GONE);
		    statData.setVisibility(scroll, View.VISIBLE);
			substage = 1;
			procedure[6] = 0;
			// When the freckles button is showing, freckles (with -1 for none) replace ears, and
			// procedure entries 6, 0 and 4 are cleared once setProcedure has filled the range.
			if(View.VISIBLE == freckles_button.getVisibility()){				
				substage = 1;
				first_stage = 0;
				last_stage = 7;
				setProcedure();
				procedure[6] = 0;
				procedure[0] = 0;
				procedure[4] = 0;
				int currentFreckles = freckles_type;
				int [] values = new int [] {-1, 0, 1, 2};
                face.face_focus = 4;
				stage = currentStage;
				for (int current : values) {
					freckles_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					freckles_type = currentFreckles;
					if((-1 <= freckles_type) && (gridGallery.getChildCount() > freckles_type + 1))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(freckles_type + 1), R.drawable.text_frame_selected);
			}else{
				// The ear strip uses focus 6 and values 0 to 7 that match the child indexes.
				int currentEars = ears_type;
				int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7};
                face.face_focus = 6;
				stage = currentStage;
				for (int current : values) {
					ears_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					ears_type = currentEars;
					if((-1 < ears_type) && (gridGallery.getChildCount() > ears_type))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(ears_type), R.drawable.text_frame_selected);
			}
			break;
		case 7:
		    statData.setVisibility(scrollColor, View.VISIBLE);
            face.face_focus = 0;
			procedure[7] = 0;
			// When the hats button is showing, hats replace hair; getAvailableHats gives the list,
			// and each preview uses render mode 2.
			if(View.VISIBLE == hats_button.getVisibility()){
				statData.setVisibility(scroll, View.VISIBLE);
				statData.setVisibility(scrollColor, View.GONE);
				substage = 1;
				first_stage = 0;
				last_stage = 9;
				setProcedure();
				procedure[7] = 0;
				int currentHats = hats_type;
				List<Integer> values = getAvailableHats();
				stage = currentStage;
				for (int current : values) {
					hats_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, 2);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					hats_type = currentHats;
				int pos = -1;
				for (int i = 0; i < values.size(); i++) {
					if(hats_type == (int) values.get(i)){
						pos = i;
						break;
					}
				}
				// A saved hat not in the list falls back to highlighting the first tile.
				if(-1 == pos)
					pos = 0;
				if(-1 < pos && (gridGallery.getChildCount() > pos))
					statData.setBackgroundDrawable(context, gridGallery.getChildAt(pos), R.drawable.text_frame_selected);
			}else{
				// Hair styles come after a color step and only once a hair color exists;
				// procedure[0] is cleared as well.
				if((0 == substage) && (-1.0F != hairColor)){
					statData.setVisibility(scroll, View.VISIBLE);
					substage = 1;
					procedure[7] = 0;
					procedure[0] = 0;
					int currentHair = hair_type;
					// Mode 0 offers styles 0 to 15; any other mode offers 17 styles, 16 to 32, so
					// hair_type 18 in that mode is found at position 2.
					int [] values = new int [0 == mode?16:17];
					for (int i = 0; i < values.length; i++) {
						if(0 == mode)
							values[i] = 0 + i;
						else
							values[i] = 16 + i;
					}
					stage = currentStage;
					for (int current : values) {
						hair_type = current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, gridGallery, bm, stage, 1);
						}
						stage = currentStage;
					}
					hair_type = currentHair;
					int pos = -1;
					for (int i = 0; i < values.length; i++) {
						if(hair_type == values[i]){
							pos = i;
							break;
						}
					}
					if(-1 < pos && (gridGallery.getChildCount() > pos))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(pos), R.drawable.text_frame_selected);
				}else{
					// Hair colors use the same ten values as skin colors.
					statData.setVisibility(scroll, View.GONE);
					substage = 0;
					float hairColors = hairColor;
					float [] values = new float [] {0.1F, 0.2F, 0.3F, 1.1F, 1.2F, 1.3F, 2.1F, 2.2F, 2.3F, 3.0F};
					colorGallery.removeAllViews();
					for (float current : values) {
						hairColor = current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, colorGallery, bm, stage, 0);
						}
					}
						hairColor = hairColors;
						int pos = -1;
						for (int i = 0; i < 10; i++) {
							if(hairColor == values[i]){
								pos = i;
								break;
							}
						}
						if(-1 < pos && colorGallery.getChildCount() > pos)
							statData.setBackgroundDrawable(context, colorGallery.getChildAt(pos), R.drawable.text_frame_selected);
				}
			}
			break;
		// Accessories come from getAvailableAccessories and render with mode 3; procedure[7] is
		// cleared along with procedure[8].
		case 8: {
		    statData.setVisibility(scrollColor, View.GONE);
			face.face_focus = 0;
			procedure[8] = 0;
			statData.setVisibility(scroll, View.VISIBLE);
			statData.setVisibility(scrollColor, View.GONE);
			substage = 1;
			first_stage = 0;
			last_stage = 9;
			setProcedure();
			procedure[7] = 0;
			int currentAccessories = accessories_type;
			List<Integer> values = getAvailableAccessories();
			stage = currentStage;
			for (int current : values) {
				accessories_type = current;
				Bitmap bm = getFace(context, (int) size, (int) size, 3);
				if(null != bm){
					insertInGrid(context, gridGallery, bm, stage, 1);
				}
				stage = currentStage;
			}
			accessories_type = currentAccessories;
			int pos = -1;
			for (int i = 0; i < values.size(); i++) {
				if(accessories_type == (int) values.get(i)){
					pos = i;
					break;
				}
			}
			// As with hats, a saved accessory not in the list highlights the first tile.
			if(-1 == pos)
				pos = 0;
			if(-1 < pos && (gridGallery.getChildCount() > pos))
				statData.setBackgroundDrawable(context, gridGallery.getChildAt(pos), R.drawable.text_frame_selected);
			break;
		}
		// Any other stage builds nothing and leaves the type step selected.
		default:
			substage = 1;
			break;
		}
		
		System.gc();
		
		boolean found = false;
		// Substage is still 0 only when a color strip was just built; re-entering then takes the
		// type branch of the same stage, because the color is set, and that switches substage to
		// 1.
		if(0 == substage){
			// a color was chosen while a type is already set: reload to show the type gallery
			switch (currentStage) {
			case 0:
				if(-1 < body_type){
					loadGridGallery(context);
				}
				break;
			case 2:
				if(-1 < eyes_type){
					loadGridGallery(context);
				}
				break;
			case 5:
				if(-1 < lips_type){
					loadGridGallery(context);
				}
				break;
			case 7:
				if(-1 < hair_type){
					loadGridGallery(context);
				}
				break;
			}
		}else{
			// found is set only when getNeedStage returns this same stage, and only then is the
			// strip scrolled back to its start.
			int stageForLoad = stage;
			if(stageForLoad == getNeedStage(stageForLoad)){
				found = true;
			}
		}
		if(found){
			if(0 == substage){
    			// Posting the scroll delays it until after the current pass, once the new tiles
    			// are in the view hierarchy.
    			scrollColor.post(new Runnable() {           
    		        @Override
    		        public void run() {
    		        	scrollColor.fullScroll(View.FOCUS_LEFT);                       
    		        }
    			});
			}else if(1 == substage){
				scroll.post(new Runnable() {           
    		        @Override
    		        public void run() {
    		        	scroll.fullScroll(View.FOCUS_LEFT);                       
    		        }
    			});				
			}
		}
		
		// This runs after any recursive reload has returned, so the bounds saved on entry to this
		// call are the ones left in place.
		first_stage = currentFirstStage;
		last_stage = currentLastStage;
    	stage = currentStage;
        setProcedure();
        // The drawn contour, point counter and render focus are reset after every rebuild, so
        // editing starts fresh on the restored stage.
        currentContur = null;
        pointNumber = 1;
        face.face_focus = 0;
	}


/*
 * Main screen of a portrait builder that keeps every chosen feature (sex, colours, face parts,
 * extras) in static fields, where -1 means not chosen yet. drawAll marks a range of stages in
 * procedure and either renders the face bitmap at once or starts DrawingOf. DrawingOf is a redraw
 * chain that reposts itself through the shared handler and StageByStage runnable. When the chain
 * ends, the choices are copied into currentSelfy and getNeedStage picks the first stage (0 skin
 * and contour up to 7 hair) still lacking data. Stage 10 shows the property controls. Because the
 * state is static, it outlives and is shared by every instance of this activity.
 */

    private void insertInGrid(final Context context, GridLayout gridLayout, Bitmap bitmap, int needStage, int checker) {
        // A null bitmap is ignored, so the grid gets no column and no listener for it.
        if(null == bitmap) return;
        // Each thumbnail adds one column, so the grid forms a single row inside its horizontal
        // scroll.
        gridLayout.setColumnCount(gridLayout.getColumnCount() + 1);

        Point size_display = new Point();
        statData.unwrap(context).getWindowManager().getDefaultDisplay().getSize(size_display);
        // Square cell side: on a 1080 px wide phone this is 1080/4 = 270 px, and on a tablet the
        // width is split into 5.
        int px = size_display.x/(statData.isTablet(context)? 5 : 4);

        ImageView item = new ImageView(context);
        item.setImageBitmap(bitmap);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.height = px;
        params.width = px;
        params.leftMargin = 2;
        params.rightMargin = 2;
        params.setGravity(Gravity.CENTER);
        gridLayout.addView(item, params);
        gridLayout.invalidate();

        statData.setBackgroundDrawable(context, item, R.drawable.text_frame);
        // The listener gets the index of the child just added (count - 1) and the stage passed in,
        // so callers must add items in the order their indexes should match.
        if (draw == checker) {
            item.setOnClickListener(new onColorClickListener(context, gridLayout.getChildCount() - 1, needStage));
        } else {
            item.setOnClickListener(new onGridClickListener(context, gridLayout.getChildCount() - 1, needStage));
        }
    }

    //сделать новое лицо
    static Bitmap getFace(Context context, int width, int height, int type) {
        // Renders a face of the given type into a new ARGB_8888 bitmap, which takes 4 bytes per
        // pixel, so a 900x900 area needs about 3.2 MB. It returns null for a non-positive size or
        // on OutOfMemoryError, and the callers then skip the image update.
        System.gc();

        if((0 < width) && (0 < height)){
            try {
                face face =  new face(context, type);

                Bitmap mydrawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mydrawing);

                face.draw(canvas);
                canvas.save();
                return mydrawing;
            } catch (OutOfMemoryError e){
                // Stopping the pending redraw keeps the chain from allocating another bitmap right
                // after memory ran out.
                if (null != handler && null != StageByStage){
                    handler.removeCallbacks(StageByStage);
                }
                System.gc();
                return null;
            }
        } else {
            return null;
        }
    }
    //перенести имэйдж на холст
    static Bitmap moveImageToPortrait(ImageView imageView) {
        // Round-trips the bitmap through lossless PNG bytes and decodes it, so the result is a new
        // Bitmap with the same pixels, independent of the view's drawable. The drawable must be a
        // BitmapDrawable, otherwise the cast throws.
        Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return bitmap;
    }
    //установить сетку картинок
    private void setGridParams(Context context, GridLayout content) {
        Point size_display = new Point();
        statData.unwrap(context).getWindowManager().getDefaultDisplay().getSize(size_display);
        int pxWidth = size_display.x;
        int pxHeight = size_display.y;

        int px;
        // Landscape fits twice as many cells across: a 1920 px wide phone gives 1920/8 = 240 px,
        // while a portrait 1080 px phone gives 1080/4 = 270 px.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            px = pxWidth/(statData.isTablet(context)? 10 : 8);
        } else {
            px = pxWidth/(statData.isTablet(context)? 5 : 4);
        }

        for (int i = 0; i < content.getChildCount(); ++i){

            GridLayout.LayoutParams params = (GridLayout.LayoutParams) content.getChildAt(i).getLayoutParams();

            // Only the view last stored in touchedView gets the selected frame and the moving
            // animation; all others are reset to the plain frame.
            if(content.getChildAt(i).equals(touchedView)){
                statData.setBackgroundDrawable(context, content.getChildAt(i), R.drawable.text_frame_selected);
                moving(content.getChildAt(i));

                params.width = px;
                params.height = px;
            } else {
                statData.setBackgroundDrawable(context, content.getChildAt(i), R.drawable.text_frame);
                params.width = px;
            }
            // Height is set for every child here, so both branches end with square cells.
            params.height = px;
            params.leftMargin = 2;
            params.rightMargin = 2;

            params.setGravity(Gravity.CENTER);
            content.getChildAt(i).setLayoutParams(params);

        }
    }
    //получить доступные шляпы
    static List<Integer> getAvailableHats() {
        // Builds the hat choices for the current mode, keeping array order and always including
        // -1.
        int[] hats = null;
        if(1 == mode){//female
            hats = new int[]{-1, 1, 4, 5, 6, 7, 8, 11, 13, 14,
                    15, 16, 17, 18, 19};
        } else {//male
            hats = new int[]{-1, 0, 1, 2, 3, 5, 9, 10, 12, 13,
                    14, 17, 18, 19};
        }
        List<Integer> myList = new ArrayList<>();
        for (Integer item : hats) {
            // With accessory 17 or 18 chosen, hats 1, 3, 13 and 16 are left out; for example, a
            // female list with accessory 17 drops 1 and 13.
            if ((accessories_type == 17 || accessories_type == 18) && (1 == item || 3 == item || 13 == item || 16 == item)){
                continue;
            } else {
                myList.add(item);
            }
        }
        return myList;
    }
    //получить доступные аксессуары
    static List<Integer> getAvailableAccessories() {
        // Builds the accessory choices for the current mode; ids falling to default, such as -1,
        // 5, 8, 10 and 12, are always offered.
        int[] accessories = null;
        if(1 == mode){//female
            accessories = new int[]{-1, 0, 1, 2, 4, 5, 8, 9, 10, 11,
                    12, 14, 15, 17, 18};
        } else {//male
            accessories = new int[]{-1, 0, 3, 5, 6, 7, 9, 10, 11, 12,
                    13, 14, 15, 16, 17, 18};
        }
        List<Integer> myList = new ArrayList<>();
        for (Integer item : accessories) {
            switch (item) {
                case 2:
                {
                    // Accessory 2 is kept in male mode, and in female mode only when hair_type is
                    // none of 16, 17, 18, 21, 26, 28, 29 or 32.
                    if (0 == mode ||
                            (16 != hair_type && 17 != hair_type && 18 != hair_type
                                    && 21 != hair_type && 26 != hair_type && 28 != hair_type
                                    && 29 != hair_type && 32 != hair_type)){
                        myList.add(item);
                    }
                    break;
                }
                case 4:
                case 17:
                case 18:
                case 16:
                case 13:
                case 15:
                case 14:
                case 11:
                case 9:
                case 7:
                case 6:
                case 3:
                case 1:
                case 0:
                {
                    // skipped when its moving neither conflicts with the emotion's moving nor is a non-conflicting one
                    int moving = Scene.getMovingByAccessories(item);
                    if (!Scene.checkConflict(Scene.getMovingByEmotions(emoitions), moving)
                            && -1 == Scene.getNotConflictMoving().indexOf(Integer.valueOf(moving))){
                        // The continue skips the add below, so these ids depend on the Scene
                        // checks against the current emotion.
                        continue;
                    } else {
                        myList.add(item);
                    }
                    break;
                }
                default: {
                    myList.add(item);
                }
            }
        }
        return myList;
    }
    //анимация
    private void moving (View v){
        Animation textAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.moving);
        v.startAnimation(textAnimation);
    }
    //сохранить выбранные параметры
    private void saveCurrentSelfy(){
        // Creates currentSelfy on first use and then overwrites every field from the statics;
        // charFreckles is not stored, because setAsCurrentSelfy rebuilds it from freckles_type.
        if(null == currentSelfy){
            currentSelfy = new Selfy();
        }
        currentSelfy.setSex(mode);
        currentSelfy.setFaceContour(body_type);
        currentSelfy.setChin(chin_type);
        currentSelfy.setEyes(eyes_type);
        currentSelfy.setEyebrows(eyebrows_type);
        currentSelfy.setNose(nose_type);
        currentSelfy.setLips(lips_type);
        currentSelfy.setEars(ears_type);
        currentSelfy.setHair(hair_type);
        currentSelfy.setEyesColor(eyesColor);
        currentSelfy.setSkinColor(skinColor);
        currentSelfy.setHairColor(hairColor);
        currentSelfy.setLipsColor(lipsColor);
        currentSelfy.setDimpleOnChin(charDimpleOnChin);
        currentSelfy.setDimples(charDimples);
        currentSelfy.setFreckles(freckles_type);
        currentSelfy.setBeard(beard_type);
        currentSelfy.setMoustashe(moustache_type);
        currentSelfy.setAge(age);
        currentSelfy.setEmo(emoitions);
        currentSelfy.setMakeup(makeup);
        currentSelfy.setGlasses(glasses_type);
        currentSelfy.setAccessories(accessories_type);
        currentSelfy.setHats(hats_type);
    }
    //задать текущие параметры
    static void setAsCurrentSelfy(Selfy selfy){
        // Copies a stored selfy back into the statics, the reverse of saveCurrentSelfy. It does
        // not touch the radio group, stage or procedure.
        mode = selfy.getSex();
        body_type = selfy.getFaceContour();
        chin_type = selfy.getChin();
        eyes_type = selfy.getEyes();
        eyebrows_type = selfy.getEyebrows();
        nose_type = selfy.getNose();
        lips_type = selfy.getLips();
        ears_type = selfy.getEars();
        hair_type = selfy.getHair();
        eyesColor = selfy.getEyesColor();
        skinColor = selfy.getSkinColor();
        lipsColor = selfy.getLipsColor();
        hairColor = selfy.getHairColor();
        charDimpleOnChin = selfy.getDimpleOnChin();
        charDimples = selfy.getDimples();
        freckles_type = selfy.getFreckles();
        // Freckles count as on whenever a freckles type of 0 or more is stored.
        charFreckles = -1 < freckles_type? true : false;
        beard_type = selfy.getBeard();
        moustache_type = selfy.getMoustashe();
        makeup = selfy.getMakeup();
        glasses_type = selfy.getGlasses();
        accessories_type = selfy.getAccessories();
        hats_type = selfy.getHats();
        age = selfy.getAge();
        emoitions = selfy.getEmo();
    }
    //взять значения currentSelfy
    private void returnCurrentSelfy(){
        // currentSelfy must be set by a previous save, and the gender radio button is moved to
        // match the restored mode.
        setAsCurrentSelfy(currentSelfy);
        rgGender.check(1 == mode ? R.id.female : R.id.male);
    }
    //обнулить значения
    private void clearData() {
        // Resets every feature to unset, age to 20 and emotion to 0, clears all procedure slots
        // and restores face.coeff. mode, stage and currentSelfy are left as they were.
        body_type = -1;
        chin_type = -1;
        eyes_type = -1;
        eyebrows_type = -1;
        nose_type = -1;
        lips_type = -1;
        ears_type = -1;
        hair_type = -1;
        eyesColor = -1;
        skinColor = -1;
        lipsColor = -1;
        hairColor = -1;
        charDimpleOnChin = false;
        charFreckles = false;
        charDimples = false;
        freckles_type = -1;
        beard_type = -1;
        moustache_type = -1;
        makeup = -1;
        glasses_type = -1;
        accessories_type = -1;
        hats_type = -1;

        custom_portrait_type = -1;
        age = 20;
        emoitions = 0;
        step_anima = -1;
        for(int i = 0; i < procedure.length; ++i){
            procedure[i] = -1;
        }

        face.coeff = face.standard_coeff;
    }
    //нарисовать этапы с first_stage по last_stage
    private void drawAll(int stage, int first_stage, int last_stage, int type) {
        // Any pending redraw is cancelled first so two chains never run at once.
        if((null != handler) && (null != StageByStage)){
            handler.removeCallbacks(StageByStage);
        }

        System.gc();

        MainActivity.stage = stage;
        MainActivity.first_stage = first_stage;
        MainActivity.last_stage = last_stage;
        // procedure is filled only when both ends lie in 0..10; if first_stage is greater than
        // last_stage, the loop writes nothing.
        if (0 <= first_stage && 10 >= first_stage && 0 <= last_stage && 10 >= last_stage){
            for (int i = first_stage; i <= last_stage; ++i){
                procedure[i] = type;
            }
        }

        float[] sizes = statData.getDisplaySizes(this.context);
        double scale = statData.isTablet(this.context)? 2.3 : 1.2;
        // Square drawing side: with a 1080x1920 phone display this gives 1080/1.2 = 900 px, and on
        // a tablet 1080/2.3 gives about 469 px.
        float draw_area = (float)(Math.min(sizes[0], sizes[1])/scale);

        // Type 0 draws the whole face in one pass and saves it; the selfy is saved only if the
        // bitmap was created.
        if (0 == type) {
            Bitmap bitmap = getFace(this.context, (int)draw_area, (int)draw_area, mode);
            if (null != bitmap) {
                bitmapToSend = null;
                ivPortrait.setImageBitmap(bitmap);
                saveCurrentSelfy();
            }
            return;
        }

        // Any other type clears the portrait and hands over to the timed chain in DrawingOf.
        ivPortrait.setImageBitmap(null);
        bitmapToSend = null;
        DrawingOf();
    }
    //запрос настоящего состояния
    private int isSelfyFull(){
        // Returns the first stage, in order 0 to 7, whose colour or type is unset, or 10 when all
        // are set. Unlike getNeedStage, it ignores procedure.
        if(-1 >= skinColor) return 0;
        if(-1 >= body_type) return 0;//face_contour

        if(-1 >= chin_type) return 1;//chin

        if(-1 >= eyesColor) return 2;//eyes
        if(-1 >= eyes_type) return 2;

        if(-1 >= eyebrows_type) return 3;//eyebrows

        if(-1 >= nose_type) return 4;//nose

        if(-1 >= lipsColor || -1 >= lips_type) return 5;//lips

        if(-1 >= ears_type) return 6;

        if(-1 >= hairColor) return 7;//hair
        if(-1 >= hair_type) return 7;

        return 10;
    }
    //получить этап
    static int getNeedStage(int current) {
        // Walks forward from current by falling through the cases: each case returns the stage it
        // reached if that stage's data is unset or its procedure slot is 1, and otherwise moves
        // on. For example, current 3 with eyebrows set, procedure[3] not 1 and nose_type -1
        // returns 4. Starting anywhere in -1..7 with everything complete gives 8.
        int result = -1 == current ? 0 : current;//выбранный
        switch(current) {
            case -1:
            case 0:
            {//цвет кожи - тип лица
                if(-1 >= skinColor || -1 >= body_type || 1 == procedure[0]) return result;
                ++result;
            }
            case 1:
            {//тип лица - тип подбородка
                if(-1 >= chin_type || 1 == procedure[1]) return result;
                ++result;
            }
            case 2:
            {//тип подбородка - цвет и тип глаз
                if(-1 >= eyesColor || -1 >= eyes_type || 1 == procedure[2]) return result;
                ++result;
            }
            case 3:
            {//цвет и тип глаз - тип бровей
                if(-1 >= eyebrows_type || 1 == procedure[3]) return result;
                ++result;
            }
            case 4:
            {//тип бровей - тип носа
                if(-1 >= nose_type || 1 == procedure[4]) return result;
                ++result;
            }
            case 5:
            {//тип носа - цвет и тип рта
                if(-1 >= lipsColor || -1 >= lips_type || 1 == procedure[5]) return result;
                ++result;
            }
            case 6:
            {//цвет и тип рта - тип ушей
                if(-1 >= ears_type || 1 == procedure[6]) return result;
                ++result;
            }
            case 7:
            { //type hair
                if(-1 >= hairColor || -1 >= hair_type || 1 == procedure[7]) return result;
                ++result;
            }
            default:
            {}
        }
        //если все закончено переход в свойства
        if (stage_clearning == result){
            return 10;
        }
        //если мы на финиш,
        if (current == result) {
            int temp = getNeedStage(0);
            return (temp > -1 && 8 > temp) ? temp : result;
        }
        return result;
    }
    //цепочка рисования
    private void DrawingOf() {
        if((null != handler) && (null != StageByStage)){
            handler.removeCallbacks(StageByStage);
        }

        System.gc();

        // Sets the stage to start from and clicks btn_new, so that button's handler takes over the
        // start.
        if(-1 == stage) {//если начать с начала
            stage = MainActivity.getNeedStage(stage);
            btn_new.performClick();
            return;
        }

        float[] sizes = statData.getDisplaySizes(this.context);

        float draw_area;

        double scale = statData.isTablet(this.context)? 2.3 : 1.2;
        draw_area = (float)(Math.min(sizes[0], sizes[1])/scale);


        // A finished portrait (stage, first_stage and last_stage all 10) is redrawn by animating
        // every stage 0..10 again from stage 8.
        if(10 == stage && first_stage == stage && last_stage == stage){
            currentContur = null;
            drawAll(8, 0, 10, 1);
        } else if (((stage < last_stage) || ((stage == last_stage) &&
                (0 <= stage && 10 >= stage && 1 == procedure[stage]))) && stage < 10){
            int delay;
            if(stage == 8){
                delay = delayAnima;
            } else {
                delay = 50;
            }

            Bitmap bitmap = getFace(this.context, (int)draw_area, (int)draw_area, mode);

            if(null == bitmap) return;
            ivPortrait.setImageBitmap(bitmap);
            bitmapToSend = null;

            // A new Handler and Runnable are stored in the statics each round, so the cancel at
            // the top of this method and the cancel in getFace always reach the latest callback.
            handler = new Handler();
            StageByStage = new Runnable() {
                @Override
                public void run() {
                    DrawingOf();  //рисуем
                }
            };
            handler.postDelayed(StageByStage, delay);
        } else {
            // The chain is over: the pending callback is cancelled and StageByStage is cleared so
            // later cancels do nothing.
            if((null != handler) && (null != StageByStage)){
                handler.removeCallbacks(StageByStage);
            }

            System.gc();

            StageByStage = null;

            saveCurrentSelfy();

            if(bOnlyToLastStage) return;

            // Drawing of stages 0..7 ended: the first incomplete stage is found from 0, and its
            // button is clicked to open that stage's choices.
            if(stage <= 7){
                stage = getNeedStage(0);
                ImageButton handleButton = getNeedButtonByStage(stage);
                if (handleButton != null) handleButton.performClick();
            } else if (stage >= 8 && stage < 10){
                // After stage 8 or 9, an incomplete stage 0..7 sends the user back to it.
                // Otherwise the range is widened to start at 0, procedure is rebuilt and the chain
                // runs again straight away.
                int need = getNeedStage(stage);
                if ((-1 < need) && (7 >= need)){
                    stage = need;
                    ImageButton handleButton = getNeedButtonByStage(stage);
                    if (handleButton != null) handleButton.performClick();

                    return;
                }
                first_stage = 0;
                last_stage = Math.max(last_stage, stage);
                setProcedure();
                currentContur = null;
                pointNumber = 1;

                DrawingOf();
            } else if (stage == 10){
                currentContur = null;
                pointNumber = 1;

                statData.setVisibility(scrollColor, View.GONE);
                statData.setVisibility(scroll, View.GONE);
                tvTitle.setText(context.getString(R.string.app_name));

                substage = 1;

                statData.allChildToDo(cntrlLayout, View.VISIBLE);
                normalizeCntrlLayout();
                first_stage = last_stage = 10;

            }
        }
    }


/*
 * Holds the portrait being edited as static fields and runs the button strip that steps through
 * its drawing stages. getNeedButtonByStage picks which of two buttons stands for a stage.
 * setNeedParamsForButtons sizes each ImageButton in a strip for the current orientation and
 * colours it: yellow for the current stage, green once its part is chosen, a plain frame
 * otherwise. getSelfyFromIntArray copies an index list into those static fields and into a Selfy.
 * makeCaricature shows a dialog; once it is confirmed, a worker thread runs a sphere filter and
 * returns the bitmap to the portrait view through a Handler.
 */

	/**
	 * Installed by makeCaricature; each touch-down calls makeCaricature again with a point, and
	 * that point makes the dialog confirm itself.
	 */
	private class onCaricTouchListener implements View.OnTouchListener {
		private float x, y = 0;
		private Point touchPoint = null;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Records the touched view's id for every action, not only for the press.
			activeButton = v.getId();
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					// View coordinates are cut down to whole pixels, e.g. (120.7, 45.2) becomes
					// (120, 45).
					touchPoint = new Point();
					touchPoint.x = (int) x;
					touchPoint.y = (int) y;
					makeCaricature(touchPoint);
					return true;
			}

		// Only ACTION_DOWN is consumed; moves and releases return false.
		return false;
		}
	}

	/**
	 * Each stage has a first-choice button that is used while it is visible, otherwise a fallback;
	 * stages 8 to 10 share one pair, and any other stage, including -1, gives null.
	 */
	private ImageButton getNeedButtonByStage(int needStage) {
		ImageButton needButton = null;
		switch(needStage) {
			case 0:
				if (face_button.getVisibility() == View.VISIBLE) {
					needButton = face_button;
				}
				else {
					needButton = makeup_button;
				}
				break;
			case 1:
				if (chin_button.getVisibility() == View.VISIBLE) {
					needButton = chin_button;
				}
				else {
					needButton = beard_button;
				}
				break;
			case 2:
				needButton = eyes_button;
				break;
			case 3:
				if (eyebrows_button.getVisibility() == View.VISIBLE) {
					needButton = eyebrows_button;
				}
				else {
					needButton = glasses_button;
				}
				break;
			case 4:
				needButton = nose_button;
				break;
			case 5:
				if (lips_button.getVisibility() == View.VISIBLE) {
					needButton = lips_button;
				}
				else {
					needButton = moustache_button;
				}
				break;
			case 6:
				if (ears_button.getVisibility() == View.VISIBLE) {
					needButton = ears_button;
				}
				else {
					needButton = freckles_button;
				}
				break;
			case 7:
				if (hair_button.getVisibility() == View.VISIBLE) {
					needButton = hair_button;
				}
				else {
					needButton = hats_button;
				}
				break;
			case 8:
			case 9:
			case 10:
				if (accessories_button.getVisibility() == View.VISIBLE) {
					needButton = accessories_button;
				}
				else {
					// hair_button is also stage 7's first choice, so with accessories hidden,
					// stages 7 to 10 can all highlight the same button.
					needButton = hair_button;
				}
				break;
		}

		return needButton;
	}

	private void setNeedParamsForButtons(LinearLayout linearLayout) {
		// Children that are not ImageButtons are left untouched.
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			if (linearLayout.getChildAt(i) instanceof ImageButton) {
				ImageButton button = (ImageButton) linearLayout.getChildAt(i);
				int id = button.getId();
				// A chosen part defaults to the done frame plus a green fill; the cases below
				// switch to the plain frame with -1 as the "no colour" marker.
				int frameDrawable = R.drawable.done_frame;
				int colorDrawable = R.color.myColorGreenLight;
				switch (id) {
					case R.id.makeup_button:
						if (makeup <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.moustashe_button:
						if (moustache_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.beard_button:
						if (beard_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.glasses_button:
						if (glasses_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.freckles_button:
						if (freckles_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.accessories_button:
						if (accessories_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.hats_button:
						if (hats_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.face_button:
						// For face through hair, the button keeps the plain frame while
						// getNeedStage(n) returns n or less.
						if (getNeedStage(0) <= 0) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.chin_button:
						if (getNeedStage(1) <= 1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.eyes_button:
						if (getNeedStage(2) <= 2) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.eyebrows_button:
						if (getNeedStage(3) <= 3) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.nose_button:
						if (getNeedStage(4) <= 4) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.lips_button:
						if (getNeedStage(5) <= 5) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.ears_button:
						if (getNeedStage(6) <= 6) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.hair_button:
						if (getNeedStage(7) <= 7) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					// Any unlisted button id always gets the plain frame.
					default:
						frameDrawable = R.drawable.text_frame;
						colorDrawable = -1;
				}

				LinearLayout.LayoutParams lpButtons;
				if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
					lpButtons =
							new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.MATCH_PARENT);
				} else {
					lpButtons =
							new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// Setting the main-axis size to 0 with weight 1 splits the strip evenly, e.g. four
				// buttons each get a quarter of its length before margins.
				if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
					lpButtons.width = 0;
				} else {
					lpButtons.height = 0;
				}
				lpButtons.weight = 1;
				// The 20 px top and bottom margins are used in both orientations.
				lpButtons.setMargins(0, 20, 0, 20);
				button.setLayoutParams(lpButtons);
				// The current-stage highlight takes precedence over the done state; when
				// getNeedButtonByStage returns null, equals never matches.
				if (button.getVisibility() == View.VISIBLE && button.equals(getNeedButtonByStage(stage))) {
					statData.setBackgroundColor(context, button, R.color.myColorYellowLight);
				}
				else {
					if (-1 != frameDrawable) {
						statData.setBackgroundDrawable(context, button, frameDrawable);
					}
					// The colour is applied after the frame, so a chosen part shows green.
					if (-1 != colorDrawable) {
						statData.setBackgroundColor(context, button, colorDrawable);
					}
				}
			}
		}
	}

	// Builds a Selfy from a list of indices: colours are looked up in fixed tables, types are taken as they are
	private Selfy getSelfyFromIntArray(ArrayList<Integer> iList) {
		// A null or empty list returns null; the list must have at least 16 entries, and a shorter
		// one throws IndexOutOfBoundsException after the static fields read so far have already
		// been overwritten.
		Selfy selfy = null;
		if (iList != null && iList.size() > 0) {
			selfy = new Selfy();
		}
		else {
			return selfy;
		}

		int skinColor_Type = iList.get(0);
		// Entry 0 indexes this table, e.g. 4 gives 1.2f; a value outside 0..9 throws
		// ArrayIndexOutOfBoundsException.
		final float[] skin_colors = {0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
		skinColor = skin_colors[skinColor_Type];

		body_type = iList.get(1);
		chin_type = iList.get(2);

		int eyes_Color = iList.get(3);
		// Entry 3 must lie in 0..11; e.g. 5 gives 2.2f.
		final float[] eyes_colors = {1.1f, 1.2f, 1.3f, 1.4f, 2.1f, 2.2f, 2.3f, 2.4f, 3.1f, 3.2f, 3.3f, 3.4f};
		eyesColor = eyes_colors[eyes_Color];
		eyes_type = iList.get(4);
		eyebrows_type = iList.get(5);
		nose_type = iList.get(6);

		int lips_Color = iList.get(7);
		// The table maps each index to itself, so lipsColor equals entry 7, but values outside
		// 0..7 still throw.
		final int[] lips_colors = {0, 1, 2, 3, 4, 5, 6, 7};
		lipsColor = lips_colors[lips_Color];
		lips_type = iList.get(8);

		ears_type = iList.get(9);
		int hair_Color = iList.get(10);
		final float[] hair_colors = {0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
		hairColor = hair_colors[hair_Color];
		hair_type = iList.get(11);

		// A chin dimple forces chin_type to 6 and overrides entry 2.
		charDimpleOnChin = iList.get(12) > 0 ? true : false;
		if (charDimpleOnChin)
			chin_type = 6;
		charDimples = iList.get(13) > 0 ? true : false;
		// Entry 14 only toggles freckles: 1 when positive, otherwise -1 (unset).
		freckles_type = iList.get(14) > 0 ? 1 : -1;
		// Age and emotions are reset on every call, whatever the list holds.
		age = 20;
		emoitions = 0;

		// Entry 15 becomes the fourth argument; the static fields were also changed above, so this
		// call changes shared state as well as returning a value.
		selfy = new Selfy(-1, null, null, iList.get(15), body_type, chin_type, eyes_type, eyebrows_type,
				nose_type, lips_type, ears_type, hair_type, skinColor, eyesColor,
				hairColor, lipsColor, charDimpleOnChin, charDimples, freckles_type,
				-1, -1, age, emoitions, -1, -1, -1, -1);

		return selfy;
	}

	/**
	 * With a null point the dialog shows a prompt and waits; with a point it confirms itself at
	 * once and filters around that point.
	 */
	private void makeCaricature(final Point touchPoint) {
		// From now on, touches on the portrait choose the filter centre instead of going to the
		// usual image listener.
		ivPortrait.setOnTouchListener(new onCaricTouchListener());

		if (handler != null && StageByStage != null) {
			handler.removeCallbacks(StageByStage);
		}

		// Asks the VM to collect garbage before another bitmap is made; the JVM treats this only
		// as a hint.
		System.gc();

		String sMessage = null;
		if (touchPoint == null) {
			sMessage = context.getString(R.string.any_point);
		}

		AlertDialog.Builder builder = statData.dialogGrypto(this.context, sMessage, null,
				statData.getDrawable(context, R.drawable.caric));

		builder.setPositiveButton(context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						final View spinnerView = View.inflate(context, R.layout.spinner, null);
						RelativeLayout.LayoutParams lpRel = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						lpRel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						lpRel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						// The spinner goes first in buttonsLayout and is removed in handleMessage
						// when the worker finishes.
						buttonsLayout.addView(spinnerView, 0, lpRel);

						// Created inside onClick on the UI thread, so handleMessage runs there and
						// may touch views. Each run's worker reports to its own handler, which
						// removes that run's spinner.
						final Handler doneHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								buttonsLayout.removeView(spinnerView);
								ivPortrait.setImageBitmap(bitmapToSend);
								super.handleMessage(msg);
							}
						};

						// Applies the sphere filter off the UI thread, then notifies the handler
						class SphereFilterThread extends Thread {

							public void run() {
								// The cast assumes the portrait holds a BitmapDrawable; any other
								// drawable throws ClassCastException on the worker thread.
								BitmapDrawable bmpDrawable = (BitmapDrawable) ivPortrait.getDrawable();
								bitmapToSend = bmpDrawable.getBitmap();
								// With no point the original bitmap is sent back unchanged, and
								// the spinner is still removed.
								if (touchPoint != null) {
									bitmapToSend = statData.sphereFilter(bitmapToSend, 4, touchPoint);
								}
								doneHandler.sendEmptyMessage(0);
							}
						}

						(new SphereFilterThread()).start();

					}
				});

		builder.setCancelable(true).setOnCancelListener(
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						dialog.cancel();
						// Cancelling restores the normal touch listener and restarts a full pass
						// from stage 0 to 10.
						ivPortrait.setOnTouchListener(new OnImageTouchListener(context));
						first_stage = 0;
						last_stage = 10;
						stage = first_stage;
						drawAll(stage, first_stage, last_stage, 0);
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		// getButton returns a button only after show(); a programmatic click dismisses the dialog
		// and starts the filter without waiting for the user.
		if (touchPoint != null) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
	}


/*
 * Holds the whole portrait as static fields that getFace and drawAll read, and fills those fields
 * in three ways. makeStranger rolls a random face and draws every stage. agingImage repaints the
 * portrait on a timer, with an age picked from step_anima and mode_draw. getBitmaps and
 * getListOfBitmaps render faces off screen, at the display width. All paths share the type,
 * colour, stage and procedure fields, so each one sets all it needs before drawing. Each path
 * first cancels the static handler's pending StageByStage, so an old timer cannot repaint over the
 * new face.
 */


	/**
	 * Builds a random face. When bManual is false the profile number is 0, no case matches, and
	 * the full lists below are used. When bManual is true, one of seven profiles narrows the
	 * colour, eye, lips and hair lists before the picks.
	 */
	private void makeStranger(boolean bManual){
		if(null!=handler && null!=StageByStage)
			handler.removeCallbacks(StageByStage);
		System.gc();
		custom_portrait_type=-1;

		face.coeff=0.0f;

		float[] arrSkinColor={0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
		float [] arrEyesColor={1.1f, 1.2f, 1.3f, 1.4f, 2.1f, 2.2f, 2.3f, 2.4f, 3.1f, 3.2f, 3.3f, 3.4f};
		float [] arrHairColor={0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
		int [] arrLipsColor={0, 1, 2, 3, 4, 5, 6, 7};

		int [] arrEyesType={0, 1, 2, 3, 4, 5, 6, 11, 7, 8, 9, 10};
		int [] arrLipsType={0, 1, 2, 3, 4, 5, 6, 7, 8};

		// Every profile keeps this split: hair 16 to 32 for mode 1, and 0 to 15 otherwise.
		int [] arrHairType= 1==mode ? new int[]{16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

		int prettyrandomFetch= !bManual ? 0 : statData.getRandomNumber(1, 7);
		switch (prettyrandomFetch){
			case 1 : {
				if(bManual) {
					arrSkinColor = new float[]{0.3f, 1.1f, 1.2f, 1.3f, 2.1f};
					arrEyesColor = new float[]{1.3f, 1.4f, 2.3f, 2.4f, 3.1f, 3.2f, 3.3f};
					arrLipsColor = new int[]{2, 3, 4, 5, 6, 7};
					arrHairColor = new float[]{0.3f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f};

					arrEyesType = new int[]{0, 1, 2, 3, 4, 5, 6, 11, 8};
					arrLipsType = new int[]{2, 3, 4, 5, 6, 7};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14};
				}
			} break;
			case 2 : {
				if(bManual) {
					arrSkinColor = new float[]{0.3f, 1.1f, 1.2f, 1.3f};
					arrEyesColor = new float[]{1.4f, 2.4f, 3.1f, 3.2f, 3.3f, 3.4f};
					arrHairColor = new float[]{1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
					arrLipsColor = new int[]{2, 3, 4};

					arrEyesType = new int[]{2, 6, 11, 8, 9, 10};
					arrLipsType = new int[]{0, 1, 2, 3, 4};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 10, 11, 12, 13};
				}
			} break;
			case 3 : {
				if(bManual) {
					arrSkinColor = new float[]{0.3f, 1.1f, 1.2f, 1.3f};
					arrEyesColor = new float[]{3.1f, 3.2f, 3.3f, 3.4f};
					arrHairColor = new float[]{2.1f, 2.2f, 2.3f, 3.0f};
					arrLipsColor = new int[]{0, 1, 2, 3, 4};

					arrEyesType = new int[]{6, 11, 8, 9, 10};
					arrLipsType = new int[]{0, 1, 3, 4, 5};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 10, 11, 12, 13, 14};
				}
			} break;
			case 4 : {
				if(bManual) {
					arrSkinColor = new float[]{0.1f, 0.2f, 0.3f};
					arrEyesColor = new float[]{1.1f, 1.2f, 2.1f, 2.2f, 3.1f};
					arrHairColor = new float[]{0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f};
					arrLipsColor = new int[]{0, 1, 2, 3, 4};

					arrEyesType = new int[]{0, 1, 3, 4, 5};
					arrLipsType = new int[]{0, 1, 3, 4, 5, 6};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 26, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 10, 11, 12, 13, 14};
				}
			} break;
			case 5 : {
				if(bManual) {
					arrSkinColor = new float[]{0.1f, 0.2f, 0.3f, 1.1f, 1.2f};
					arrEyesColor = new float[]{1.1f, 1.2f, 1.3f, 1.4f, 2.1f, 2.2f, 2.3f, 2.4f, 3.1f, 3.2f, 3.3f};
					arrHairColor = new float[]{0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
					arrLipsColor = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

					arrEyesType = new int[]{0, 1, 2, 3, 4, 5, 6, 11, 7, 8};
					arrLipsType = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14};
				}
			} break;
			case 6 : {
				if(bManual) {
					arrSkinColor = new float[]{0.3f, 1.1f, 1.2f, 1.3f, 2.1f};
					arrEyesColor = new float[]{1.3f, 1.4f, 2.3f, 2.4f, 3.1f, 3.2f, 3.3f, 3.4f};
					arrHairColor = new float[]{0.3f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
					arrLipsColor = new int[]{2, 3, 4, 5, 6};

					arrEyesType = new int[]{0, 1, 2, 3, 6, 11, 7, 8};
					arrLipsType = new int[]{1, 3, 2, 4, 5, 6, 7, 8};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14};
				}
			} break;
			case 7 : {
				if(bManual) {
					arrSkinColor = new float[]{1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
					arrEyesColor = new float[]{3.1f, 3.2f, 3.3f, 3.4f};
					arrHairColor = new float[]{1.3f, 2.2f, 2.3f, 3.0f};
					arrLipsColor = new int[]{0, 1, 5};

					arrEyesType = new int[]{0, 1, 2, 3, 4, 5, 6, 11, 7};
					arrLipsType = new int[]{2, 3, 4, 6, 7, 8};

					arrHairType = 1 == mode ? new int[]{16, 17,  19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 13, 14, 15};
				}
			} break;
		}

		// Each pick passes 0 and length - 1 as the index range, so the value always comes from the
		// chosen list. For example, under profile 7 lipsColor is 0, 1 or 5.
		skinColor=-1;
		skinColor=arrSkinColor[statData.getRandomNumber(0, arrSkinColor.length-1)];

		lipsColor=-1;
		lipsColor=arrLipsColor[statData.getRandomNumber(0, arrLipsColor.length-1)];

		eyesColor=-1;
		eyesColor=arrEyesColor[statData.getRandomNumber(0, arrEyesColor.length-1)];

		hairColor=-1;
		hairColor=arrHairColor[statData.getRandomNumber(0, arrHairColor.length-1)];

		body_type=-1;
		// Body, chin, eyebrows and ears ignore the profile and use fixed ranges.
		body_type=0+statData.getRandomNumber(0, 7);

		chin_type=-1;
		chin_type=0+statData.getRandomNumber(0, 7);

		eyes_type=-1;
		eyes_type=arrEyesType[statData.getRandomNumber(0, arrEyesType.length-1)];

		eyebrows_type=-1;
		eyebrows_type=0+statData.getRandomNumber(0, 5);

		nose_type=-1;
		// Uses skinColor, so it must run after the skin pick. With bManual set, a skin of 2.3 or
		// more gives a nose from 12 to 14, and a skin of 0.3 or less gives one from 0 to 9. In
		// every other case it is 0 to 14. For example, a skin of 3.0 on a manual call yields 12,
		// 13 or 14.
		nose_type=0+((bManual && 2.3f<=skinColor) ?
				statData.getRandomNumber(12, 14) :
				(bManual && 0.3f>=skinColor) ?
				statData.getRandomNumber(0, 9) :
				statData.getRandomNumber(0, 14));

		lips_type=-1;
		lips_type=arrLipsType[statData.getRandomNumber(0, arrLipsType.length-1)];

		ears_type=-1;
		ears_type=0+statData.getRandomNumber(0, 7);

		hair_type=-1;
		hair_type=arrHairType[statData.getRandomNumber(0, arrHairType.length-1)];

		charDimpleOnChin=false;
		charFreckles=false;

		// With bManual set, a skin of 2.1 or more means no freckles. Otherwise a roll from -1 to 2
		// applies, where -1 again means none, and charFreckles follows that result.
		if(bManual && 2.1f<=skinColor){
			freckles_type=-1;
		}else
			freckles_type=statData.getRandomNumber(-1, 2);

		charFreckles=(freckles_type>=0);

		charDimples=false;

		beard_type=-1;

		moustache_type=-1;

		// Stays -1 unless mode is 1, in which case the roll from -1 to 4 may also give -1.
		makeup=-1;
		if(1==mode)
			makeup=statData.getRandomNumber(-1, 4);

		glasses_type=-1;

		accessories_type=-1;

		hats_type=-1;

		custom_portrait_type=-1;

		emoitions=0;

		age=20;

		// Sets every stage flag so that the draw covers all eleven stages.
		for(int i=0; i<procedure.length; i++)
			procedure[i]=1;

		bitmapToSend=null;

		// Clears the view and the stored image before the new face is drawn.
		ivPortrait.setImageBitmap(bitmapToSend);

		bOnlyToLastStage=false;

		first_stage=0;

		last_stage=10;

		stage=0;

		substage=1;

		// Starts drawing at stage 0, passed both as the first stage and as the current one, and
		// runs through stage 10 with substage 1.
		drawAll(first_stage, first_stage, last_stage, substage);

	}

	/**
	 * Repaints the portrait at a new age. The method reposts itself every delayAnima ms while
	 * stage is below 10 and getFace returns a bitmap. Once stage is 10 or more, it cancels the
	 * timer.
	 */
	private void agingImage() {
		if (null != handler && null != StageByStage)
			handler.removeCallbacks(StageByStage);
		System.gc();
		substage=1;

		float[] displayMetrics=statData.getDisplaySizes(context);

		// Sizes a square from the shorter display side. For example, a 1080 by 1920 phone gives
		// 1080 / 1.2 = 900 px; a tablet divides by 2.3 instead.
		float SIZE_DEFAULT=(float)(Math.min(displayMetrics[0], displayMetrics[1])/(statData.isTablet(context) ? 2.3 : 1.2));

		if(10>stage)	{
			// Step 0 gives age 40, step 1 gives 25, and step 2 or more gives 20. When mode_draw is
			// 5 these become 25, 40 and 70.
			if(MainActivity.step_anima==0)
				age=5!=mode_draw ? 40 : 25;
			else
				if(1==MainActivity.step_anima)
					age=5==mode_draw ? 40 : 25;
				else
					if(2<=MainActivity.step_anima)
						age=5==mode_draw ? 70 : 20;

			Bitmap bitmap=MainActivity.getFace(context, (int)SIZE_DEFAULT, (int)SIZE_DEFAULT, mode);

			if(null==bitmap)
				return;


			ivPortrait.setImageBitmap(bitmap);

			bitmapToSend=null;

			// Replaces the shared handler and runnable, so the next cancel call targets the
			// repaint posted here.
			handler=new Handler();
			StageByStage=new Runnable() {
				@Override
				public void run() {
					agingImage();
				}
			};
			handler.postDelayed(StageByStage, delayAnima);
		}
		else{
			if(null!=handler && null!=StageByStage)
				handler.removeCallbacks(StageByStage);
			System.gc();
			// Nulling the runnable makes later cancel checks skip removal.
			StageByStage=null;
		}
	}

	/**
	 * Stores the current face with saveCurrentSelfy and returns null when nothing was stored.
	 * Otherwise it renders four frames at display width, one for each step_anima value from 0 to
	 * 3, with stage 8.
	 */
	private Bitmap[] getBitmaps() {
		saveCurrentSelfy();

		if(null==currentSelfy)
			return null;

		returnCurrentSelfy();

		// Turns an emotion of -1 into 0 when no custom portrait is set.
		if(-1==emoitions && -1== custom_portrait_type)
			emoitions=0;

		Point constraints= new Point();
		statData.unwrap(context).getWindowManager().getDefaultDisplay().getSize(constraints);
		int size = constraints.x;

		first_stage = 0;
		stage = 8;
		last_stage = 10;
		bOnlyToLastStage = false;

		int count=4;
		int step=0;

		Bitmap[] list=new Bitmap[count];

		for(int i=0; i<count; i++){
			// Rewrites the flags before each frame, so that every frame starts with only stage 8
			// enabled.
			for (int position = first_stage; position<=last_stage; position++) {
						if(8==position)
							procedure[position]=1;
						else
							procedure[position]=0;
					}

			substage = 1;

			step_anima = step + i;

			Bitmap bitmap=MainActivity.getFace(context, size, size, mode);

			if(null!=bitmap) {
				Bitmap.createScaledBitmap(bitmap, size, size, false);
				// Frames where getFace returned null stay null in the array.
				list[i]=bitmap;
			}
		}

		return list;
	}

	/**
	 * Renders one bitmap per Selfy. It first copies each Selfy's fields into the shared statics,
	 * then draws with fixed settings: step 2, stage 9, mode_draw 3 and all stage flags cleared.
	 * Failed renders are skipped, so the result can be shorter than the input list.
	 */
	private List<Bitmap> getListOfBitmaps(List<Selfy> list){
		if (null != handler && null != StageByStage)
			handler.removeCallbacks(StageByStage);
		System.gc();

		List<Bitmap> bitmaps=new ArrayList<>();

		for(Selfy selfy: list){
			mode = selfy.getSex();
			body_type = selfy.getFaceContour();
			chin_type = selfy.getChin();
			eyes_type = selfy.getEyes();
			eyebrows_type = selfy.getEyebrows();
			nose_type = selfy.getNose();
			lips_type = selfy.getLips();
			ears_type = selfy.getEars();
			hair_type = selfy.getHair();
			eyesColor = selfy.getEyesColor();
			skinColor = selfy.getSkinColor();
			lipsColor = selfy.getLipsColor();
			hairColor = selfy.getHairColor();
			charDimpleOnChin = selfy.getDimpleOnChin();
			charDimples = selfy.getDimples();
			freckles_type = selfy.getFreckles();

			// Derives the freckles flag from freckles_type, not from a separate stored value.
			charFreckles = (freckles_type>-1);

			beard_type = selfy.getBeard();

			moustache_type = selfy.getMoustashe();

			makeup = selfy.getMakeup();

			glasses_type = selfy.getGlasses();

			accessories_type = selfy.getAccessories();

			hats_type = selfy.getHats();

			custom_portrait_type=-1;

			age = selfy.getAge();
			// Needs mainMenu to be set. An age of 70 or more switches the aging item to its
			// rejuvenate title and icon; any lower age restores it.
			if(70<=age){
				mainMenu.findItem(R.id.subaction_aging).setTitle(context.getString(R.string.rejuvenate));
				mainMenu.findItem(R.id.subaction_aging).setIcon(statData.getDrawable(context, R.drawable.rejuvenate));
			} else {
				mainMenu.findItem(R.id.subaction_aging).setTitle(context.getString(R.string.aging));
				mainMenu.findItem(R.id.subaction_aging).setIcon(statData.getDrawable(context, R.drawable.aging));
			}

			emoitions = selfy.getEmo();

			step_anima = 2;

			// Sets coeff to the standard value, whereas makeStranger sets it to 0.
			face.coeff=face.standard_coeff;

			Point constraints=new Point();
			statData.unwrap(context).getWindowManager().getDefaultDisplay().getSize(constraints);
			int size = constraints.x;

			first_stage = 0;
			stage = 9;
			last_stage = 10;
			bOnlyToLastStage = false;

			for(int i=0; i<=last_stage; i++)
				procedure[i]=0;

			substage=1;

			mode_draw=3;

			Bitmap bit=MainActivity.getFace(context, size, size, mode);

			if(null!=bit) {
				Bitmap.createScaledBitmap(bit, size, size, false);
				bitmaps.add(bit);
			}
		}

		return bitmaps;
	}


/*
 * Builds the activity's dialogs and its spoken feedback. SelfyFromAnAlbum fills a grid dialog from
 * two parallel lists, emptying them as it goes, and rebuilds itself after a delete is confirmed;
 * the only static album dialog is held in alDialog so that listeners can close it. Info and About
 * compose link and button views into dialogs that call displayInterstitial when cancelled. Speech
 * goes through a single TextToSpeech engine created by initTextToSpeach; Voice then picks a voice
 * from locale and mode, skips repeated text and speaks.
 */

    /**
     * Adds one cell per selfy to the album grid, with its name, a delete button and its image,
     * then shows the dialog. Both the bitmaps argument and the selfies field are emptied in the
     * process, so callers must reload them before another call; the delete path does exactly that.
     */
    private void SelfyFromAnAlbum(final String strAlbum, final List<Bitmap> bitmaps) {
        // Returns before any dialog is built when there is nothing to show. A null or empty list
        // therefore leaves the previous alDialog untouched.
        if(null == bitmaps || 0 >= bitmaps.size()){
            return;
        }
        // Albums Dlg
        View viewAlbums = View.inflate(this.context, R.layout.albums, null );
        if(null == viewAlbums){
            return;
        }

        new statData();
        AlertDialog.Builder dlgAlbum = statData.dialogGrypto(this.context, this.context.getString(R.string.all_albums), null, statData.getDrawable(this.context, R.drawable.album));
        dlgAlbum .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The check is needed because alDialog may already have been replaced or
                        // dismissed by the delete path.
                        if( null != alDialog && alDialog.isShowing()){
                            alDialog.dismiss();
                        }
                    }});
        dlgAlbum.setView(viewAlbums);
        TextView tv = viewAlbums.findViewById(R.id.title_album);
        tv.setText(strAlbum);
        // Save current Selfies
        saveCurrentSelfy();
        // Get the grid
        GridLayout myAlbumsFragment = viewAlbums.findViewById(R.id.anAlbumGallery);

        // Pops pairs from the front until either list runs out. With 3 bitmaps and 2 selfies, two
        // cells are built and one bitmap is left over.
        while ( 0 < bitmaps.size() && 0 < selfies.size()) {
            Bitmap bitmap = bitmaps.get(0);
            // Final so the delete and click listeners keep this exact entry after the list itself
            // has been emptied.
            final Selfy selfy = selfies.get(0);
            // Create a column for one selfy in list
            LinearLayout selfyColumn = new LinearLayout(this.context);
            selfyColumn.setOrientation(LinearLayout.VERTICAL);
            LinearLayout titleRow = new LinearLayout(this.context);
            titleRow.setOrientation(LinearLayout.HORIZONTAL);
            // Create a delete button
            ImageButton delButton = new ImageButton(this.context);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnParams.gravity = Gravity.TOP | Gravity.RIGHT;
            delButton.setLayoutParams(btnParams);
            delButton.setImageDrawable(statData.getDrawable(context, R.drawable.ic_delete));
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // on delete listener
                    // Confirmation is required before deletion; setCancelable(false) means it can
                    // only be closed with OK or Cancel.
                    AlertDialog.Builder delDialog = statData.dialogGrypto(context, null, context.getString(R.string.remove_question) + " \"" + selfy.getName() + "\"?", statData.getDrawable(context, R.drawable.ic_close));
                    delDialog.setCancelable(false)
                            .setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Close the dialog
                                    dialog.cancel();
                                    // Close the Albums Dlg
                                    if (null != alDialog && alDialog.isShowing()) {
                                        alDialog.dismiss();
                                    }
                                    // From SQLite database remove the selfy
                                    sqlAlbumDatabase database = new sqlAlbumDatabase(context, "ALBUM", null, 9);
                                    if (null != selfy) {
                                        database.deleteSelfy(selfy);
                                        // Re-reads the album from the database, so the redraw
                                        // shows what is stored rather than the lists this method
                                        // has emptied.
                                        selfies = database.listSelfiesByAlbumName(strAlbum);
                                        MainActivity.this.bitmaps = getListOfBitmaps(selfies);
                                        database.close();
                                        // Redraw list of selfies in that Album
                                        SelfyFromAnAlbum(strAlbum, MainActivity.this.bitmaps);
                                    }
                                }
                            })
                            .setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog deleteAlert = delDialog.create();
                    deleteAlert.show();
                    // Buttons exist only after show(), so the icons and the button bar colour are
                    // applied after the dialog is displayed.
                    Button button = deleteAlert.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setCompoundDrawablesWithIntrinsicBounds(statData.getDrawable(context, R.drawable.ic_done), null, null, null);
                    statData.setBackgroundColor( context, (ViewGroup)(button.getParent()), R.color.colorUpperList);
                    button = deleteAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    button.setCompoundDrawablesWithIntrinsicBounds(statData.getDrawable(context, R.drawable.ic_cancel), null, null, null);
                }
            });
            // Create TextView with a name
            TextView textView = new TextView(this.context);
            textView.setText(selfy.getName());
            try {
                // setTextAppearance(int) is missing from older platform levels and throws
                // NoSuchMethodError there. The catch keeps the default text style instead of
                // crashing.
                textView.setTextAppearance(android.R.style.TextAppearance_Holo_Medium);
            } catch (NoSuchMethodError e) {
            }
            // Gravity value 1 is CENTER_HORIZONTAL, so the name is centred within the cell.
            textView.setGravity(1);
            textView.setBackgroundColor(statData.getColor( context, R.color.colorDownList));
            // Add all in one horizontal layout
            ImageView imv = new ImageView(this.context);
            imv.setImageBitmap(bitmap);
            imv.setClickable(true);
            // A listener is built per cell around its own selfy, so tapping the image always
            // refers to that entry.
            imv.setOnClickListener(new onSelfyClickListener(selfy));
            titleRow.addView(textView);
            titleRow.addView(delButton);
            selfyColumn.addView(titleRow);
            selfyColumn.addView(imv);
            myAlbumsFragment.addView(selfyColumn);
            // The frame drawable is set after the view is added to the grid.
            statData.setBackgroundDrawable(context, imv, R.drawable.text_frame);
            // Remove element what was added
            bitmaps.remove(bitmap);
            selfies.remove(selfy);
        }
        // Retrieve current selfy
        returnCurrentSelfy();
        // One extra row beyond full rows: 5 cells in 2 columns gives 5/2+1 = 3 rows, while 4 cells
        // gives 3 rows, one of them empty.
        int rows = (myAlbumsFragment.getChildCount()/myAlbumsFragment.getColumnCount()) + 1;
        myAlbumsFragment.invalidate();
        myAlbumsFragment.setRowCount(rows);

        // The new dialog is stored before it is shown so that the cancel and delete listeners
        // dismiss this instance.
        alDialog = dlgAlbum.create();
        alDialog.show();
    }

    /**
     * Shows the information dialog: a company link, a new-product link with an icon, and a row of
     * like and unlike buttons. Cancelling it triggers displayInterstitial.
     */
    private void Info() {
        // Web Link
        TextView linkTextView = new TextView(this.context);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView.append( statData.addLink(this.context, this.context.getString(R.string.companyLink)));
        linkTextView.append("\n\n");
        linkTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView.setLinksClickable(true);
        linkTextView.setAutoLinkMask(Linkify.ALL);
        SpannableString spannableString = new SpannableString(this.context.getString(R.string.about) + "\n");
        linkTextView.append(spannableString); // Final string
        linkTextView.append("\n");
        linkTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)           {
                String link = context.getString(R.string.companyLink);
                // Keep only the address: from "http" up to the end of ".com"
                link = link.substring(link.indexOf("http"));
                link = link.substring(0, link.indexOf(".com") + 0x04);
                Intent rdCompany = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(rdCompany);
            }
        });
        // New product
        TextView prodTextView = new TextView(this.context);
        prodTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        prodTextView.setMovementMethod(LinkMovementMethod.getInstance());
        prodTextView.setText(this.context.getString(R.string.newProduct));
        StringBuilder builder = new StringBuilder("");
        // The link text is shown styled, but a tap opens the raw resource string through the
        // listener below rather than through span handling.
        builder.append(Uri.parse(this.context.getString(R.string.newProductLink)));
        prodTextView.setCompoundDrawablesWithIntrinsicBounds(null, statData.getDrawable(this.context, R.drawable.ic_qtx), null, null);
        SpannableStringBuilder sb = new SpannableStringBuilder(builder.toString());
        // Both spans cover the whole link text, from 0 to its length, so it all appears bold
        // italic and brown.
        sb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.myColorBrown)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        prodTextView.append("\n");
        prodTextView.append(sb);
        prodTextView.append("\n");
        prodTextView.append("\n"); // Final string
        prodTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)           {
                Intent rdCompany = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.newProductLink)));
                startActivity(rdCompany);
            }
        });
        // Row with Like and Unlike buttons
        LinearLayout likeRow = new LinearLayout(this.context);
        LinearLayout.LayoutParams likeRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        likeRow.setOrientation(LinearLayout.HORIZONTAL);
        statData.setBackgroundColor(this.context, likeRow, R.color.colorUpperList);
        likeRow.setLayoutParams(likeRowParams);
        // Set Like button
        ImageView likeButton = new ImageView(this.context);
        likeButton.setBackgroundResource(R.drawable.text_frame);
        // Zero width with weight 1 on each button splits the row into equal halves. Unlike is
        // added first, so it sits on the left and like on the right.
        LinearLayout.LayoutParams btnLayoutLike = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutLike.weight = 1.0f;
        btnLayoutLike.gravity = Gravity.END;
        likeButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_like, this.context.getTheme()));
        likeButton.setLayoutParams(btnLayoutLike);
        likeButton.setClickable(true);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // open the app page in the store
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                // The store page is found through the running package name, so it follows the
                // application id with no hard-coded value.
                i.setData(Uri.parse("http://market.android.com/details?id=" + context.getPackageName().toString()));
                context.startActivity(i);
            }
        });
        // Set Unlike button
        ImageView unlikeButton = new ImageView(this.context);
        unlikeButton.setBackgroundResource(R.drawable.text_frame);
        LinearLayout.LayoutParams btnLayoutUnlike = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutUnlike.weight = 1.0f;
        btnLayoutUnlike.gravity = Gravity.START;
        unlikeButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_unlike, this.context.getTheme()));
        unlikeButton.setLayoutParams(btnLayoutUnlike);
        unlikeButton.setClickable(true);
        unlikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // send a mail to the company
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,context.getString(R.string.theme));
                sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{context.getString(R.string.companyMail)});
                // Needed to start an activity from a context that may not be an activity.
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(sendIntent);
                } catch (Exception e) {
                    context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.send)+":"));
                }
            }
        });
        likeRow.addView(unlikeButton);
        likeRow.addView(likeButton);

        // Fill the dialog fragment: web link + share
        LinearLayout myFragmentView = new LinearLayout(this.context);// LinearLayout.VERTICAL
        statData.setBackgroundColor( context, myFragmentView, R.color.colorUpperList);
        myFragmentView.setOrientation(LinearLayout.VERTICAL);
        myFragmentView.addView(linkTextView);
        myFragmentView.addView(prodTextView);
        myFragmentView.addView(likeRow);
        // final part
        AlertDialog.Builder dlgAlert = statData.dialogGrypto( this.context, this.context.getString(R.string.description), null, statData.getDrawable(this.context, R.drawable.ic_info));
        dlgAlert.setCancelable(true).setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling also runs displayInterstitial, so dismissing the
                                // dialog with back or an outside touch leads to the interstitial
                                // step.
                                dialog.cancel();
                                displayInterstitial();
                            }
                        });
        dlgAlert.setView(myFragmentView);
        AlertDialog alertDialog = dlgAlert.create();
        alertDialog.show();

        // Title
        TextView tvTitle = alertDialog.findViewById(R.id.title);
        statData.setBackgroundColor(this.context, tvTitle, R.color.colorUpperList);
    }

    /**
     * Shows the license dialog: a company link, a license link and a confidentiality link, each
     * opened by its own click listener. Like Info, cancelling it calls displayInterstitial.
     */
    private void About() {
        // Web Link
        TextView linkTextView = new TextView(this.context);
        linkTextView.append(statData.addLink(this.context, this.context.getString(R.string.companyLink)));
        linkTextView.append("\n\n");
        linkTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView.setLinksClickable(true);
        linkTextView.setAutoLinkMask(Linkify.ALL);
        linkTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)           {
                // Same trimming as in Info: text from "http" through ".com" is kept, and both must
                // be present or substring throws.
                String link = context.getString(R.string.companyLink);
                // Keep only the address: from "http" up to the end of ".com"
                link = link.substring(link.indexOf("http"));
                link = link.substring(0, link.indexOf(".com") + 0x04);
                Intent rdCompany = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(rdCompany);
            }
        });
        // View license
        TextView licenseTextView = new TextView(this.context);
        licenseTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        SpannableString spannableString = new SpannableString(this.context.getString(R.string.about_license)+"\n");
        licenseTextView.append(spannableString); // Final string
        licenseTextView.append(statData.addLink(this.context, this.context.getString(R.string.license_link)));
        licenseTextView.append("\n");
        licenseTextView.setLinksClickable(true);
        licenseTextView.setAutoLinkMask(Linkify.ALL);
        licenseTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)           {
                String link = context.getString(R.string.license_link);
                // Keep only the address: from "http" up to the end of "-policy"
                link = link.substring(link.indexOf("http"));
                link = link.substring(0, link.indexOf("-policy") + 0x07);
                Intent rdCompany = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(rdCompany);
            }
        });
        // View confidentiality
        TextView confTextView = new TextView(this.context);
        confTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        SpannableString spannableString1 = new SpannableString(this.context.getString(R.string.about_confidentiality)+"\n");
        confTextView.append(spannableString1); // Final string
        confTextView.append(statData.addLink(this.context, this.context.getString(R.string.confidentiality)));
        confTextView.append("\n\n");
        confTextView.setLinksClickable(true);
        confTextView.setAutoLinkMask(Linkify.ALL);
        confTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)           {
                String link = context.getString(R.string.confidentiality);
                // Keep only the address: from "http" up to the end of "-policy"
                link = link.substring(link.indexOf("http"));
                // Same rule as the license link: the string needs "-policy" after "http", and the
                // address ends just past it.
                link = link.substring(0, link.indexOf("-policy") + 0x07);
                Intent rdCompany = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(rdCompany);
            }
        });

        // Fill the dialog fragment: web link + license + confidentiality
        LinearLayout myFragmentView = new LinearLayout(this.context);// LinearLayout.VERTICAL
        // The container and, below, the dialog title share colorUpperList, so the body and title
        // match.
        statData.setBackgroundColor(this.context, myFragmentView, R.color.colorUpperList);
        myFragmentView.setOrientation(LinearLayout.VERTICAL);
        myFragmentView.addView(linkTextView);
        myFragmentView.addView(licenseTextView);
        myFragmentView.addView(confTextView);
        // final part
        AlertDialog.Builder dlgAlert = statData.dialogGrypto( this.context, context.getString(R.string.action_license), null, statData.getDrawable(this.context, R.drawable.ic_license));
        dlgAlert.setCancelable(true).setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                        displayInterstitial();
                    }
                });
        dlgAlert.setView(myFragmentView);
        // Title
        AlertDialog alertDialog = dlgAlert.create();
        alertDialog.show();
        TextView tvTitle = alertDialog.findViewById(R.id.title);
        statData.setBackgroundColor(this.context, tvTitle, R.color.colorUpperList);
    }

    /**
     * Creates the engine bound to the given engine package; initialisation completes later through
     * the callback. Voice relies on textToSpeech, so this must run first.
     */
    void initTextToSpeach(Context context) {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is set only on successful initialisation; on failure the engine
                // keeps its default language.
                if(TextToSpeech.SUCCESS == status) {
                    textToSpeech.setLanguage(locale);
                }
            }
        }, "com.google.android.tts");
    }

    /**
     * Speaks the text with a voice chosen by locale language and mode. Empty text, disabled speech
     * and repeated text are all skipped.
     */
    void Voice(Context context, String textToVoice) {
        if(bVoiceComment) {
            if(null == textToVoice || 0 >= textToVoice.length() ){
                return;
            }
            // Do we already said this word?
            if(null != lastTextToVoice && 0 < lastTextToVoice.length() && textToVoice.equals(lastTextToVoice) ){
                return;
            }
            // Recorded before speaking, so text whose speak call fails still counts as said and is
            // not retried on the next identical call.
            lastTextToVoice = textToVoice;

            // mode: 0 - male voice, 1 - female voice
            Voice myVoice = null;
            // Fresh for each call, so the feature added by one branch does not leak into a later
            // voice.
            Set<String> features= new HashSet();
            // The ru, pt and default English branches give an explicit locale and a gender feature
            // set; pl, it, fr and es use the device default locale and pass no features.
            if (locale.getLanguage().equals("ru")) {
                if(0 == mode){
                    features.add("male");
                    myVoice = new Voice("ru-ru-x-dfc#male_1-local", new Locale("ru", "RU"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);

                } else if(1 == mode){
                    features.add("female");
                    myVoice = new Voice("ru-ru-x-dfc#female_1-local", new Locale("ru", "RU"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);
                }
            } else if (locale.getLanguage().equals("pl")) {
                if(0 == mode){
                    myVoice = new Voice("pl-pl-x-afb#male_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                } else if(1 == mode){
                    myVoice = new Voice("pl-pl-x-afb#female_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                }
            } else if (locale.getLanguage().equals("it")) {
                if(0 == mode){
                    myVoice = new Voice("it-it-x-kda#male_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                } else if(1 == mode){
                    myVoice = new Voice("it-it-x-kda#female_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                }
            } else if (locale.getLanguage().equals("fr")) {
                if(0 == mode){
                    myVoice = new Voice("fr-fr-x-vlf#male_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                } else if(1 == mode){
                    myVoice = new Voice("fr-fr-x-vlf#female_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                }
            } else if (locale.getLanguage().equals("es")) {
                if(0 == mode){
                    myVoice = new Voice("es-es-x-ana#male_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                } else if(1 == mode){
                    myVoice = new Voice("es-es-x-ana#female_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                }
            } else if (locale.getLanguage().equals("pt")) {
                if(0 == mode){
                    features.add("male");
                    myVoice = new Voice("pt-br-x-afs#male_1-local", new Locale("pt", "BR"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);
                } else if(1 == mode){
                    features.add("female");
                    myVoice = new Voice("pt-br-x-afs#female_1-local", new Locale("pt", "BR"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);
                }
            } else {
                if(0 == mode){
                    features.add("male");
                    myVoice = new Voice("en-us-x-sfg#male_1-local", new Locale("en", "US"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);
                } else if(1 == mode){
                    features.add("female");
                    myVoice = new Voice("en-us-x-sfg#female_1-local", new Locale("en", "US"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);
                }
            }
            // When mode is neither 0 nor 1, myVoice stays null and speech uses whatever voice and
            // rate the engine already has.
            if (null != myVoice) {
                textToSpeech.setVoice(myVoice);
                // Rate 1 is the normal speaking speed.
                textToSpeech.setSpeechRate(1);
            }
            // QUEUE_FLUSH drops any speech still queued, so the newest text interrupts the
            // previous one.
            int status = textToSpeech.speak(textToVoice, TextToSpeech.QUEUE_FLUSH, null);
            if (TextToSpeech.ERROR == status && !bWarningDone) {
                bWarningDone = true;
            }
        }
    }


/*
 * Runs a timed, scripted demonstration of building a face. scenario_main disables the part buttons
 * and control buttons, then starts a chain of twenty-one Runnables on a Handler, each posted two
 * seconds after the one before it. Each step passes the current title text to Voice, marks a
 * face-part button or a gallery item with one shared hint drawable, scrolls the matching gallery
 * to its left end and clicks the item at an index fixed from mode. The chain goes through the
 * face, chin, eyes, eyebrows, nose, lips, ears and hair buttons. It also sets colour swatches
 * after the face, eyes, lips and hair, and the final step enables the controls again.
 */
/**
 * Keeps the views the scripted run touches as fields. The posted Runnables read these fields when
 * each step runs, not when scenario_main is called, so every field has to hold its view for the
 * whole run, about forty-two seconds from the call to the last step.
 */

    // Automatic walkthrough: every two seconds the next face part and colour are picked
    // and the title is spoken; the controls stay disabled until the last step.
    private void scenario_main() {
        // These three checks are the only guards. If any of these views is missing, the method
        // returns quietly with nothing disabled. The other views used below are read without a
        // check and must already be set.
        if (btn_new == null) return;
        if (colorGallery == null) return;
        if (gridGallery == null) return;
        // Takes StageByStage off the Handler that is about to be replaced. Step Runnables still
        // pending from an earlier call are not removed here, so calling this during a run leaves
        // both chains posting and clicking.
        if (handler != null && StageByStage != null)
            handler.removeCallbacks(StageByStage);
        // System.gc only requests a collection, and the runtime may ignore it. Nothing below
        // depends on whether it ran.
        System.gc();
        // Set before any step is scheduled, so face.coeff already holds 0.0f when the first
        // scripted click on btn_new runs two seconds later.
        face.coeff = 0.0f;
        // Picks the child index used in both galleries for the whole run. For example, mode 1
        // gives 2 (the third child), and mode 0 or any other value gives 1 (the second child). A
        // gallery needs at least myChoice + 1 children for its steps to act. Every step Runnable
        // reads this one value, so mode changes later in the run do not move the index.
        final int myChoice = (1 == mode) ? 2 : 1;
        // Only direct children are checked, and only ImageButtons are disabled. Other views in
        // buttonsLayout and anything nested deeper keep their state.
        for (int i = 0; i < buttonsLayout.getChildCount(); i++)
            if (buttonsLayout.getChildAt(i) instanceof ImageButton)
                buttonsLayout.getChildAt(i).setEnabled(false);


        // ImageButton derives from ImageView, not Button, so any ImageButton placed in cntrlLayout
        // fails this check and stays enabled during the run.
        for (int i = 0; i < cntrlLayout.getChildCount(); i++)
            if (cntrlLayout.getChildAt(i) instanceof Button)
                cntrlLayout.getChildAt(i).setEnabled(false);
        // One Drawable object is set into several views and left there. The swatch keeps it from
        // step two while the grid item also gets it at step three, so any state changed on the
        // object shows in every view that holds it.
        final Drawable drawable = statData.getDrawable(context, R.drawable.ic_hint);
        // The no-argument Handler binds to the Looper of the calling thread and throws if that
        // thread has none. Every step touches views, so this must be called on the UI thread.
        handler = new Handler();
        // Step one, about 2 s after the call. Every step schedules the next one with
        // postDelayed(…, 2000) from inside its own run. Step n therefore starts about 2n seconds
        // after this call, and the twenty-first step comes at about 42 s. A step that runs late
        // pushes all later steps back by the same amount.
        handler.postDelayed(new Runnable() {
            public void run() {
                // statData.activeHint receives btn_new just before its scripted click, within the
                // same step.
                statData.activeHint(context, btn_new);
                // performClick calls btn_new's click listener directly, without the touch handling
                // that checks the enabled state. The listener therefore finishes before
                // face_button is marked on the following statements.
                btn_new.performClick();
                // Worked out once here and captured by steps two and three, which both paint the
                // swatch with it. In mode 1 contour.getSkinColor gets 0.3f, and in any other mode
                // 0.2f. The result is then used as the resource argument to statData.getColor.
                final int colorRes = contour.getSkinColor(context, (mode == 1) ? 0.3f : 0.2f);
                // face_button carries the hint drawable for two seconds. Step two gives it
                // R.drawable.face back.
                face_button.setImageDrawable(drawable);
                // The title is read at the moment the step runs, not captured at the start, so
                // Voice always gets the text as it stands after the click just made.
                Voice(context, tvTitle.getText().toString());
                // Step two, about 4 s: the colour swatch is marked and painted with the colour
                // from step one, face_button gets its own drawable back, and the swatch is
                // clicked.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Voice(context, tvTitle.getText().toString());
                        // getChildAt returns null when the index is past the last child, so the
                        // swatch work is skipped if the colour gallery is too short. With mode 1
                        // it needs at least three children. A child at that index that is not an
                        // ImageView would throw ClassCastException at the cast.
                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                            ((ImageView) colorGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                            ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorRes));
                        }
                        // The hint leaves face_button in the same step that puts it on the swatch,
                        // so only one part button is marked at any moment.
                        face_button.setImageDrawable(statData.getDrawable(context, R.drawable.face));
                        // Posting to the scroll view's own queue runs fullScroll after any layout
                        // already waiting, so the colour strip ends up at its left end, near the
                        // child at index 1 or 2.
                        scrollColor.post(new Runnable() {
                            public void run() {
                                scrollColor.fullScroll(View.FOCUS_LEFT);
                            }
                        });
                        // The swatch is clicked only after its image and background are set, so
                        // the colour gallery's listener runs with both already in place.
                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null)
                            colorGallery.getChildAt(myChoice).performClick();
                        // Step three, about 6 s. The swatch background is written again with the
                        // same colour, but the hint image from step two stays on the swatch. The
                        // marker then also goes on the grid item, which is clicked after the grid
                        // strip has been scrolled left.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Voice(context, tvTitle.getText().toString());
                                if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                    ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorRes));
                                }
                                // The same deferred scroll as for the colour strip, applied to the
                                // grid strip before its item is marked and clicked.
                                scroll.post(new Runnable() {
                                    public void run() {
                                        scroll.fullScroll(View.FOCUS_LEFT);
                                    }
                                });
                                // The grid item is marked and clicked in the same step. The cast
                                // needs the grid child to be an ImageView, as it does for the
                                // colour gallery.
                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                    ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                    gridGallery.getChildAt(myChoice).performClick();
                                }
                                // Step four, about 8 s. chin_button is marked and the grid item is
                                // clicked again without being marked again. It still holds the
                                // hint set at step three.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        Voice(context, tvTitle.getText().toString());
                                        // The chin hint stays until step five.
                                        chin_button.setImageDrawable(drawable);
                                        scroll.post(new Runnable() {
                                            public void run() {
                                                scroll.fullScroll(View.FOCUS_LEFT);
                                            }
                                        });
                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                            gridGallery.getChildAt(myChoice).performClick();
                                        // Step five, about 10 s: chin_button gets R.drawable.chin
                                        // back, and the grid item is marked again and clicked.
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Voice(context, tvTitle.getText().toString());
                                                chin_button.setImageDrawable(statData.getDrawable(context, R.drawable.chin));
                                                scroll.post(new Runnable() {
                                                    public void run() {
                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                    }
                                                });
                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                    ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                    gridGallery.getChildAt(myChoice).performClick();
                                                }
                                                // Step six, about 12 s. From here the part buttons
                                                // follow the same pair of steps: the first marks the
                                                // button and clicks the grid item, and the second
                                                // gives the button its drawable back and marks and
                                                // clicks the grid item again.
                                                handler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        Voice(context, tvTitle.getText().toString());
                                                        // eyes_button stays marked until step seven.
                                                        eyes_button.setImageDrawable(drawable);
                                                        scroll.post(new Runnable() {
                                                            public void run() {
                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                            }
                                                        });
                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                            gridGallery.getChildAt(myChoice).performClick();
                                                        // Step seven, about 14 s: eyes_button gets its
                                                        // drawable back, and the colour swatch is marked,
                                                        // painted with the eye colour and clicked.
                                                        handler.postDelayed(new Runnable() {
                                                            public void run() {
                                                                Voice(context, tvTitle.getText().toString());
                                                                // This is the only restore that uses a drawable not
                                                                // named after its part; the other buttons get face,
                                                                // chin, eyebrows, nose, lips, ears and hair.
                                                                eyes_button.setImageDrawable(statData.getDrawable(context, R.drawable.blue_eye));
                                                                scrollColor.post(new Runnable() {
                                                                    public void run() {
                                                                        scrollColor.fullScroll(View.FOCUS_LEFT);
                                                                    }
                                                                });

                                                                // The eye colour depends on mode when this step
                                                                // runs. For example, mode 1 gives R.color.blue, and
                                                                // mode 0 gives R.color.light_blue.
                                                                if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                    ((ImageView) colorGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                    ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, (mode == 1) ? R.color.blue : R.color.light_blue));
                                                                    colorGallery.getChildAt(myChoice).performClick();
                                                                }

                                                                // Step eight, about 16 s. The eye colour is worked
                                                                // out again from mode, not carried over from step
                                                                // seven, and written to the swatch before the marker
                                                                // goes to the grid item.
                                                                handler.postDelayed(new Runnable() {
                                                                    public void run() {
                                                                        Voice(context, tvTitle.getText().toString());
                                                                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                            ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, (mode == 1) ? R.color.blue : R.color.light_blue));
                                                                        }
                                                                        scroll.post(new Runnable() {
                                                                            public void run() {
                                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                                            }
                                                                        });
                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                            ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                            gridGallery.getChildAt(myChoice).performClick();
                                                                        }
                                                                        // Step nine, about 18 s: eyebrows_button is marked
                                                                        // and the grid item is clicked without being marked
                                                                        // again.
                                                                        handler.postDelayed(new Runnable() {
                                                                            public void run() {
                                                                                Voice(context, tvTitle.getText().toString());
                                                                                eyebrows_button.setImageDrawable(drawable);
                                                                                scroll.post(new Runnable() {
                                                                                    public void run() {
                                                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                                                    }
                                                                                });
                                                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                    gridGallery.getChildAt(myChoice).performClick();
                                                                                // Step ten, about 20 s: eyebrows_button gets
                                                                                // R.drawable.eyebrows back, and the grid item is
                                                                                // marked and clicked.
                                                                                handler.postDelayed(new Runnable() {
                                                                                    public void run() {
                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                        eyebrows_button.setImageDrawable(statData.getDrawable(context, R.drawable.eyebrows));
                                                                                        scroll.post(new Runnable() {
                                                                                            public void run() {
                                                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                                                            }
                                                                                        });
                                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                                            ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                            gridGallery.getChildAt(myChoice).performClick();
                                                                                        }
                                                                                        // Step eleven, about 22 s: nose_button is marked.
                                                                                        handler.postDelayed(new Runnable() {
                                                                                            public void run() {
                                                                                                Voice(context, tvTitle.getText().toString());
                                                                                                nose_button.setImageDrawable(drawable);
                                                                                                scroll.post(new Runnable() {
                                                                                                    public void run() {
                                                                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                    }
                                                                                                });
                                                                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                                    gridGallery.getChildAt(myChoice).performClick();
                                                                                                // Step twelve, about 24 s: nose_button gets
                                                                                                // R.drawable.nose back, and the grid item is marked
                                                                                                // and clicked.
                                                                                                handler.postDelayed(new Runnable() {
                                                                                                    public void run() {
                                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                                        nose_button.setImageDrawable(statData.getDrawable(context, R.drawable.nose));
                                                                                                        scroll.post(new Runnable() {
                                                                                                            public void run() {
                                                                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                            }
                                                                                                        });
                                                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                                                            ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                            gridGallery.getChildAt(myChoice).performClick();
                                                                                                        }
                                                                                                        // Step thirteen, about 26 s: lips_button is marked.
                                                                                                        // Step fourteen restores it together with the lip
                                                                                                        // colour swatch.
                                                                                                        handler.postDelayed(new Runnable() {
                                                                                                            public void run() {
                                                                                                                Voice(context, tvTitle.getText().toString());
                                                                                                                lips_button.setImageDrawable(drawable);
                                                                                                                scroll.post(new Runnable() {
                                                                                                                    public void run() {
                                                                                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                    }
                                                                                                                });
                                                                                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                                                    gridGallery.getChildAt(myChoice).performClick();
                                                                                                                // Step fourteen, about 28 s: the lip colour is
                                                                                                                // chosen, painted on the swatch, and the swatch is
                                                                                                                // clicked.
                                                                                                                handler.postDelayed(new Runnable() {
                                                                                                                    public void run() {
                                                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                                                        // A new local that hides the skin colour captured
                                                                                                                        // from step one. For example, mode 1 gives
                                                                                                                        // R.color.lips_rosy_pale, and any other mode gives
                                                                                                                        // R.color.lips_pale.
                                                                                                                        int colorRes;
                                                                                                                        if (1 == mode) {
                                                                                                                            colorRes = R.color.lips_rosy_pale;
                                                                                                                        } else {
                                                                                                                            colorRes = R.color.lips_pale;
                                                                                                                        }
                                                                                                                        scrollColor.post(new Runnable() {
                                                                                                                            public void run() {
                                                                                                                                scrollColor.fullScroll(View.FOCUS_LEFT);
                                                                                                                            }
                                                                                                                        });
                                                                                                                        // The swatch gets the hint image and the lip colour
                                                                                                                        // before lips_button is restored and before the
                                                                                                                        // click.
                                                                                                                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                                                                            ((ImageView) colorGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                                            ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorRes));
                                                                                                                        }
                                                                                                                        // The lips hint is taken away only after the swatch
                                                                                                                        // has been marked.
                                                                                                                        lips_button.setImageDrawable(statData.getDrawable(context, R.drawable.lips));

                                                                                                                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null)
                                                                                                                            colorGallery.getChildAt(myChoice).performClick();

                                                                                                                        // The final copy is what the anonymous Runnable for
                                                                                                                        // step fifteen captures, so that step writes the
                                                                                                                        // same lip colour again.
                                                                                                                        final int colorResCopy = colorRes;
                                                                                                                        // Step fifteen, about 30 s: the lip colour is
                                                                                                                        // written to the swatch again, then the grid item is
                                                                                                                        // marked and clicked.
                                                                                                                        handler.postDelayed(new Runnable() {
                                                                                                                            public void run() {
                                                                                                                                Voice(context, tvTitle.getText().toString());
                                                                                                                                if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                                                                                    ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorResCopy));
                                                                                                                                }
                                                                                                                                scroll.post(new Runnable() {
                                                                                                                                    public void run() {
                                                                                                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                    }
                                                                                                                                });
                                                                                                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                                                                                    ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                                                    gridGallery.getChildAt(myChoice).performClick();
                                                                                                                                }
                                                                                                                                // Step sixteen, about 32 s: ears_button is marked.
                                                                                                                                handler.postDelayed(new Runnable() {
                                                                                                                                    public void run() {
                                                                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                                                                        ears_button.setImageDrawable(drawable);
                                                                                                                                        scroll.post(new Runnable() {
                                                                                                                                            public void run() {
                                                                                                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                            }
                                                                                                                                        });
                                                                                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                                                                            gridGallery.getChildAt(myChoice).performClick();
                                                                                                                                        // Step seventeen, about 34 s: ears_button gets
                                                                                                                                        // R.drawable.ears back, and the grid item is marked
                                                                                                                                        // and clicked.
                                                                                                                                        handler.postDelayed(new Runnable() {
                                                                                                                                            public void run() {
                                                                                                                                                Voice(context, tvTitle.getText().toString());
                                                                                                                                                ears_button.setImageDrawable(statData.getDrawable(context, R.drawable.ears));
                                                                                                                                                scroll.post(new Runnable() {
                                                                                                                                                    public void run() {
                                                                                                                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                                    }
                                                                                                                                                });
                                                                                                                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                                                                                                    ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                                                                    gridGallery.getChildAt(myChoice).performClick();
                                                                                                                                                }
                                                                                                                                                // Step eighteen, about 36 s: hair_button is marked
                                                                                                                                                // and the grid item is clicked.
                                                                                                                                                handler.postDelayed(new Runnable() {
                                                                                                                                                    public void run() {
                                                                                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                                                                                        hair_button.setImageDrawable(drawable);
                                                                                                                                                        scroll.post(new Runnable() {
                                                                                                                                                            public void run() {
                                                                                                                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                                            }
                                                                                                                                                        });
                                                                                                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                                                                                            gridGallery.getChildAt(myChoice).performClick();


                                                                                                                                                        // Step nineteen, about 38 s: hair_button gets
                                                                                                                                                        // R.drawable.hair back, and the hair colour swatch
                                                                                                                                                        // is marked, painted and clicked.
                                                                                                                                                        handler.postDelayed(new Runnable() {
                                                                                                                                                            public void run() {
                                                                                                                                                                Voice(context, tvTitle.getText().toString());
                                                                                                                                                                hair_button.setImageDrawable(statData.getDrawable(context, R.drawable.hair));

                                                                                                                                                                // A blank final, assigned once in each branch. It
                                                                                                                                                                // hides the lip colorResCopy above within this step
                                                                                                                                                                // and the next. For example, mode 1 gives
                                                                                                                                                                // R.color.dark_blonde, and any other mode gives
                                                                                                                                                                // R.color.blonde.
                                                                                                                                                                final int colorResCopy;
                                                                                                                                                                if (1 == mode) {
                                                                                                                                                                    colorResCopy = R.color.dark_blonde;
                                                                                                                                                                } else {
                                                                                                                                                                    colorResCopy = R.color.blonde;
                                                                                                                                                                }
                                                                                                                                                                scrollColor.post(new Runnable() {
                                                                                                                                                                    public void run() {
                                                                                                                                                                        scrollColor.fullScroll(View.FOCUS_LEFT);
                                                                                                                                                                    }
                                                                                                                                                                });
                                                                                                                                                                // The hint image, the background and the click all
                                                                                                                                                                // sit inside this check, so a short colour gallery
                                                                                                                                                                // skips the hair colour step entirely.
                                                                                                                                                                if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                                                                                                                    ((ImageView) colorGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                                                                                    ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorResCopy));
                                                                                                                                                                    colorGallery.getChildAt(myChoice).performClick();
                                                                                                                                                                }

                                                                                                                                                                // Step twenty, about 40 s: the hair colour is
                                                                                                                                                                // written to the swatch again, and the grid item is
                                                                                                                                                                // marked and clicked.
                                                                                                                                                                handler.postDelayed(new Runnable() {
                                                                                                                                                                    public void run() {
                                                                                                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                                                                                                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                                                                                                                            ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorResCopy));
                                                                                                                                                                        }
                                                                                                                                                                        // The scroll and the click sit inside this check; the final
                                                                                                                                                                        // step is scheduled either way, so the controls disabled at
                                                                                                                                                                        // the start are enabled again even when gridGallery has no
                                                                                                                                                                        // child at the chosen index.
                                                                                                                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                                                                                                                            scroll.post(new Runnable() {
                                                                                                                                                                                public void run() {
                                                                                                                                                                                    scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                                                                }
                                                                                                                                                                            });
                                                                                                                                                                            ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                                                                                            gridGallery.getChildAt(myChoice).performClick();
                                                                                                                                                                        }

                                                                                                                                                                            // Last step: re-enable the controls
                                                                                                                                                                            handler.postDelayed(new Runnable() {
                                                                                                                                                                                // Step twenty-one, about 42 s after the call, is the
                                                                                                                                                                                // last step in the chain and posts nothing further.
                                                                                                                                                                                public void run() {
                                                                                                                                                                                    Voice(context, tvTitle.getText().toString());
                                                                                                                                                                                    scroll.post(new Runnable() {
                                                                                                                                                                                        public void run() {
                                                                                                                                                                                            scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                                                                        }
                                                                                                                                                                                    });
                                                                                                                                                                                    // A final click on the grid item, which still holds
                                                                                                                                                                                    // the hint from step twenty because the marker is
                                                                                                                                                                                    // not cleared before the controls return.
                                                                                                                                                                                    if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                                                                                                                        gridGallery.getChildAt(myChoice).performClick();

                                                                                                                                                                                    // Enables every direct ImageButton child, including
                                                                                                                                                                                    // any that was already disabled before the run
                                                                                                                                                                                    // began.
                                                                                                                                                                                    for (int i = 0; i < buttonsLayout.getChildCount(); i++)
                                                                                                                                                                                        if (buttonsLayout.getChildAt(i) instanceof ImageButton)
                                                                                                                                                                                            buttonsLayout.getChildAt(i).setEnabled(true);


                                                                                                                                                                                    // Enables only direct Button children, as at the
                                                                                                                                                                                    // start, so ImageButtons in cntrlLayout are never
                                                                                                                                                                                    // touched.
                                                                                                                                                                                    for (int i = 0; i < cntrlLayout.getChildCount(); i++)
                                                                                                                                                                                        if (cntrlLayout.getChildAt(i) instanceof Button)
                                                                                                                                                                                            cntrlLayout.getChildAt(i).setEnabled(true);

                                                                                                                                                                                }
                                                                                                                                                                            }, 2000);
                                                                                                                                                                    }
                                                                                                                                                                }, 2000);

                                                                                                                                                            }
                                                                                                                                                        }, 2000);
                                                                                                                                                    }
                                                                                                                                                }, 2000);

                                                                                                                                            }
                                                                                                                                        }, 2000);
                                                                                                                                    }
                                                                                                                                }, 2000);
                                                                                                                            }
                                                                                                                        }, 2000);
                                                                                                                    }
                                                                                                                }, 2000);
                                                                                                            }
                                                                                                        }, 2000);
                                                                                                    }
                                                                                                }, 2000);

                                                                                            }
                                                                                        }, 2000);
                                                                                    }
                                                                                }, 2000);
                                                                            }
                                                                        }, 2000);

                                                                    }
                                                                }, 2000);


                                                            }
                                                        }, 2000);


                                                    }
                                                }, 2000);
                                            }
                                        }, 2000);

                                    }
                                }, 2000);

                            }
                        }, 2000);


                    }
                }, 2000);

            }
        }, 2000);


        // Runs right after step one has been queued and before any step runs, while the controls
        // are already disabled.
        normalizeCntrlLayout();

        // handler is now the Handler created above. Only StageByStage is removed, so the queued
        // step one stays in place and the scripted run goes on.
        if (handler != null && StageByStage != null)
            handler.removeCallbacks(StageByStage);
        // A request only, as at the start. The step Runnables still hold references to the views
        // and to the shared drawable until the chain ends.
        System.gc();
    }


/*
 * Handles the portrait editor's input. Tapping a saved Selfy copies all of its traits into the
 * static drawing state and redraws the portrait. A two-finger pinch on the image rescales
 * face.coeff and redraws stages 0 to 7. A touch on a caricature view passes its point to
 * makeCaricature. A facial-part button selects the editing stage and reloads the gallery. All
 * listeners share the static stage range (first_stage, stage, last_stage) and the trait fields, so
 * each listener sets them before it calls drawAll and may reset them afterwards.
 */

    /**
     * Created once for each Selfy entry and keeps that entry so a click can load it.
     */
    private class onSelfyClickListener implements LinearLayout.OnClickListener {
        private Selfy selfy = null;

        public onSelfyClickListener(final Selfy selfyItem) {
            super();
            selfy = selfyItem;
        }

        @Override
        public void onClick(View v) {
            // Closes any dialog that is still showing before the portrait is replaced.
            if (null != alDialog && alDialog.isShowing())
                alDialog.dismiss();

            // say the name of image if exist
            if (null != selfy.getName() && 0 < selfy.getName().length()) {
                // show the name of image
                SpannableStringBuilder span = statData.span(context, selfy.getName(), 3, 1.5F,
                        R.color.black,true);
                tvTitle.setText(span);

                String welcomeAlbumName;

                // With an album name, the spoken text joins the album label, the album name, the
                // file-name label and the name with spaces. Without one, only the name is spoken.
                if (null != selfy.getAlbumName() && 0 < selfy.getAlbumName().length()) {
                    welcomeAlbumName = context.getString(R.string.album) + " " +
                            selfy.getAlbumName() + " " +
                            context.getString(R.string.file_name) + " " +
                            selfy.getName();
                } else
                    welcomeAlbumName = selfy.getName();
                Voice(context, welcomeAlbumName);
            }

            // change drawn portrait
            mode_draw = 3;

            mode = selfy.getSex();
            // A sex value of 1 checks female; any other value, including -1, checks male.
            rgGender.check(1 == mode ? R.id.female : R.id.male);

            body_type = selfy.getFaceContour();
            chin_type = selfy.getChin();
            eyes_type = selfy.getEyes();
            eyebrows_type = selfy.getEyebrows();
            nose_type = selfy.getNose();
            lips_type = selfy.getLips();
            ears_type = selfy.getEars();
            hair_type = selfy.getHair();
            eyesColor = selfy.getEyesColor();
            skinColor = selfy.getSkinColor();
            lipsColor = selfy.getLipsColor();
            hairColor = selfy.getHairColor();
            charDimpleOnChin = selfy.getDimpleOnChin();
            charDimples = selfy.getDimples();
            freckles_type = selfy.getFreckles();
            // For example, freckles_type 0 gives true and -1 gives false.
            charFreckles = -1 < freckles_type;
            beard_type = selfy.getBeard();
            moustache_type = selfy.getMoustashe();
            makeup = selfy.getMakeup();
            glasses_type = selfy.getGlasses();
            accessories_type = selfy.getAccessories();
            hats_type = selfy.getHats();
            // Loading a Selfy always clears any custom portrait choice.
            custom_portrait_type = -1;

            age = selfy.getAge();
            // An age of 70 shows rejuvenate and an age of 69 shows aging.
            if (70 <= age) {
                mainMenu.findItem(R.id.subaction_aging).setTitle(context.getString(R.string.rejuvenate));
                mainMenu.findItem(R.id.subaction_aging).setIcon(statData.getDrawable(context, R.drawable.rejuvenate));
            } else {
                mainMenu.findItem(R.id.subaction_aging).setTitle(context.getString(R.string.aging));
                mainMenu.findItem(R.id.subaction_aging).setIcon(statData.getDrawable(context, R.drawable.aging));
            }
            // set emotion
            emoitions = selfy.getEmo();
            // step_anima becomes 0 when the emotion index is 0 or more, or when age is over 20;
            // otherwise it is -1. For example, emotions -1 with age 20 gives -1.
            step_anima = emoitions > -1 || 20 < age ? 0 : -1;
            // Resets the pinch zoom so a previous scale does not carry over to the loaded
            // portrait.
            face.coeff = face.standard_coeff;
            // A positive emotion draws stages 0 to 7 in initialise-only mode, marks stage 8 in
            // procedure, and starts ShowEmotion. Any other value draws the full range 0 to 10
            // instead.
            if (0 < emoitions) {
                bOnlyToLastStage = true;                                          // mark as only initialize
                drawAll(0, 0, 7, 0);
                stage = 8;
                bOnlyToLastStage = false;                                        // mark draw mode using stage
                // start emotions
                procedure[8] = 1;
                step_anima = 0;
                ShowEmotion();
            } else {
                MainActivity.first_stage = 0;
                MainActivity.stage = 0;
                MainActivity.last_stage = 10;
                drawAll(MainActivity.first_stage, MainActivity.stage, MainActivity.last_stage, 1);
            }
            // Both branches leave stage at 8, whatever the drawing calls changed.
            stage = 8;
            // Passes true when the freckles button is not visible.
            normalizeButtonsLayout((View.VISIBLE == freckles_button.getVisibility() ? false : true));
        } // end public void onClick(View v)
    }

    /**
     * One finger only records a start point; only the two-finger zoom changes the drawing.
     */
    private class OnImageTouchListener implements View.OnTouchListener {
        PointF startPoint = new PointF();
        PointF midPoint = new PointF();
        Context imageContext = null;
        /**
         * Finger distance taken when the second pointer goes down. It starts at 1 so the first
         * division cannot be by zero.
         */
        float oldDist = 1f;
        int touch_mode = NONE; // 0 - none, 1 - drag, 2 - zoom

        public OnImageTouchListener(Context imageContext) {
            super();
            this.imageContext = imageContext;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Handle touch events here...
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startPoint.set(event.getX(), event.getY());
                    touch_mode = DRAG;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are ignored unless a zoom was started by a second finger.
                    if (touch_mode != ZOOM)
                        break;

                        float newDist;
                        // Reading a second pointer that is not available throws; the result is
                        // then 0, which skips the move.
                        try {
                            newDist = spacing(event);
                        } catch (Exception e) {
                            newDist = 0f;
                        }
                        // Skips the move when either distance is zero or the fingers are 10 px
                        // apart or closer.
                        if (0 == newDist || 0f == oldDist || 10f >= newDist)
                            break;
                        // For example, an old distance of 200 and a new distance of 180 give 0.9.
                        face.coeff = newDist / oldDist;
                        // When pointer 0 is right of pointer 1 and the horizontal gap exceeds the
                        // vertical difference, the ratio is inverted; 0.9 becomes about 1.11.
                        if (event.getX(0) > event.getX(1) &&
                                event.getX(0) - event.getX(1) > event.getY(0) - event.getY(1))
                            face.coeff = 1f / face.coeff;

                        // Clamps the ratio to the range 0.85 to 1.0. For example, 1.11 becomes 1.0
                        // and 0.5 becomes 0.85.
                        if (face.coeff < 0.85)
                            face.coeff = 0.85f;
                        else if (face.coeff > 1.0f)
                            face.coeff = 1.0f;
                        bOnlyToLastStage = false;
                        MainActivity.stage = 0; MainActivity.first_stage = 0; MainActivity.last_stage = 7;
                        // Drawing errors are swallowed, so a failed redraw still leaves the range
                        // parked at 10 below.
                        try {
                            drawAll(stage, first_stage, last_stage, 0);
                        } catch (Throwable e) {
                        }
                        // Parks the whole range at 10; the next facial-part click resets
                        // first_stage to 0.
                        MainActivity.stage = 10;
                        MainActivity.first_stage = 10;
                        MainActivity.last_stage =10;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Any finger lifting ends the zoom until two fingers are down again.
                    touch_mode = NONE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    try {
                        // If spacing throws, oldDist keeps its previous value.
                        oldDist = spacing(event);
                    } catch (Exception e) {
                    }
                    // Zoom starts only when the fingers are more than 10 px apart.
                    if (oldDist > 10f) {
                        midPoint(midPoint, event);
                        touch_mode = ZOOM;
                    }
                    break;
            }
            // Every event is consumed, so the view never sees these touches.
            return true;
        }

        /**
         * Straight-line distance between pointers 0 and 1. For example, gaps of 3 and 4 give 5.
         */
        private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float)Math.sqrt(x * x + y * y);
        }

        /**
         * Writes the midpoint into the given PointF instead of allocating a new one.
         */
        private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
        }
    }

    private class onFacialPartClickListener implements LinearLayout.OnClickListener {
        /**
         * The stage index this button selects, fixed when the listener is created.
         */
        private int needStage = -1;

        public onFacialPartClickListener(final int stage) {
            super();
            this.needStage = stage;
        }

        @Override
        public void onClick(View v) {

            System.gc();
            // Ignores the click while a stage-by-stage run is pending.
            if (null != handler && null != StageByStage)
                return;
            // mode_draw is set to 0 here, while loading a Selfy sets it to 3.
            mode_draw = 0;
            if (-1 < custom_portrait_type)
                custom_portrait_type = -1;
            stage = needStage;
            setNeedParamsForButtons(buttonsLayout);
            statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
            // Set title
            if (10 <= first_stage)
                first_stage = 0;
            // Stage 8 and any unlisted index keep the current title.
            switch (stage) {
                case 0: // Skin tone
                    tvTitle.setText(context.getString(R.string.skin_tone));
                    break;
                case 1: // body shape
                    tvTitle.setText(context.getString(R.string.chin_shape));
                    break;
               case 2: // Eye color
                    tvTitle.setText(context.getString(R.string.eyes_color));
                    break;
                case 3: // Eyebrows
                    tvTitle.setText(context.getString(R.string.eyebrows_shape));
                    break;
                case 4: // Nose
                    tvTitle.setText(context.getString(R.string.nose_shape));
                    break;
                case 5: // Lips color
                    tvTitle.setText(context.getString(R.string.lips_color));
                    break;
                case 6: // Ears
                    tvTitle.setText(context.getString(R.string.ears_shape));
                    break;
                case 7: // Hair color
                    tvTitle.setText(context.getString(R.string.hair_color));
                    break;
                case 8:
                    break;
            } // case

            // Widens the range to include the chosen stage. For example, first 0, last 7 and stage
            // 3 keep 0 to 7, and after a pinch last_stage stays at 10.
            first_stage = Math.min(first_stage, stage);
            last_stage = Math.max(last_stage, stage);

                loadGridGallery(context);
                // From now on, clicks on the portrait are replayed on touchedView.
                ivPortrait.setOnClickListener(new onPortraitClickListener());
        }
    }


/*
 * Drives a face-building screen where clicks on gallery cells store a chosen shape, accessory or
 * color in package-wide static fields and then redraw the portrait. The grid listener uses its
 * stage number and whichever category button is visible to decide which field to set, then widens
 * the first_stage..last_stage window used for drawing. The color listener writes a color code for
 * stage 0, 2, 5 or 7 and redraws only when the matching shape already exists. Both listeners share
 * touchedView, the one selected cell, so a second click on the same cell deselects it. A click on
 * the portrait replays a click on that cell.
 */
/**
 * The static fields below are package-visible and are overwritten by every click, so other code
 * that draws the portrait sees the latest choices without being passed them.
 */
    /**
     * Each grid cell gets its own instance, and that instance fixes which choice the cell stands
     * for and which stage it edits.
     */
    private class onGridClickListener implements View.OnClickListener {

        private Context context;
        private int numberOfChoice = -1;
        /**
         * This can be rewritten to 8 inside onClick for stages 9 and 10, and the listener
         * re-registered at the end of onClick keeps the rewritten value.
         */
        private int needStage = -1;
        private boolean bJustMoveImage = false;

        public onGridClickListener(Context ctx, int nOfChoice, int nStage) {
            context = ctx;
            numberOfChoice = nOfChoice;
            needStage = nStage;
        }

        @Override
        public void onClick(View v) {
            // Resets substage before any branch runs; several branches set it to 1 again, so every
            // shape click leaves it at 1.
            substage = 1;
            bJustMoveImage = false;
            // Toggles the selection: clicking a new cell selects it, and clicking the selected
            // cell again sets touchedView to null. The later touchedView == v test depends on
            // this.
            if (v != touchedView) {
                touchedView = v;
                setGridParams(context, gridGallery);
            } else {
                touchedView = null;
                setGridParams(context, gridGallery);
            }

            // Clamps any window left above 7 by an earlier makeup or accessory click. Only this
            // click's own branch can raise last_stage past 7 again.
            last_stage = Math.min(last_stage, 7);
            // Saves the emotion value because makeup choice 1 sets emoitions to 4 only for the
            // redraw below; it is restored once drawing ends.
            int tmp_emotions = emoitions;
            switch (needStage) {
                case 0:
                    // The same stage number serves two categories, and the visible button picks
                    // one. For stage 0 that is makeup when the makeup button shows and face
                    // contour otherwise.
                    if (makeup_button.getVisibility() == View.VISIBLE) {
                        tvTitle.setText(context.getString(R.string.makeup));
                        // Stored zero-based, so the first cell gives -1, which is the same value
                        // as "none". Choice 2 therefore gives makeup 1, which also switches
                        // emoitions and moves the window and stage to 9..10.
                        makeup = numberOfChoice - 1;
                        if (1 == makeup) {
                            emoitions = 4;
                            last_stage = Math.max(last_stage, 10);
                            stage = 9;
                        }
                        first_stage = 0;
                    } else {
                        tvTitle.setText(context.getString(R.string.face_contour));
                        body_type = numberOfChoice;
                    }
                    first_stage = Math.min(first_stage, 0);
                    last_stage = Math.max(last_stage, 0);
                    break;
                case 1:
                    if (beard_button.getVisibility() == View.VISIBLE) {
                        tvTitle.setText(context.getString(R.string.beard));
                        beard_type = numberOfChoice - 1;
                        first_stage = 0;
                    } else if (makeup_button.getVisibility() == View.VISIBLE) {
                        tvTitle.setText(context.getString(R.string.makeup));
                        makeup = numberOfChoice - 1;
                        first_stage = 0;
                    } else {
                        tvTitle.setText(context.getString(R.string.chin_shape));
                        // Chin choices 0 through 7 keep their own number, and only 6 and 7 set the
                        // dimple flag. Any other value returns at once, so nothing is redrawn, yet
                        // touchedView has already changed.
                        switch (numberOfChoice) {
                            case 0:
                                chin_type = 0;
                                charDimpleOnChin = false;
                                break;
                            case 1:
                                chin_type = 1;
                                charDimpleOnChin = false;
                                break;
                            case 2:
                                chin_type = 2;
                                charDimpleOnChin = false;
                                break;
                            case 3:
                                chin_type = 3;
                                charDimpleOnChin = false;
                                break;
                            case 4:
                                chin_type = 4;
                                charDimpleOnChin = false;
                                break;
                            case 5:
                                chin_type = 5;
                                charDimpleOnChin = false;
                                break;
                            case 6:
                                chin_type = 6;
                                charDimpleOnChin = true;
                                break;
                            case 7:
                                chin_type = 7;
                                charDimpleOnChin = true;
                                break;
                            default:
                                return;
                        }
                    }
                    first_stage = Math.min(first_stage, 1);
                    last_stage = Math.max(last_stage, 1);
                    break;
                case 2:
                    tvTitle.setText(context.getString(R.string.eyes_shape));
                    eyes_type = numberOfChoice;
                    first_stage = Math.min(first_stage, 2);
                    last_stage = Math.max(last_stage, 2);
                    break;
                case 3:
                    if (glasses_button.getVisibility() == View.VISIBLE) {
                        tvTitle.setText(context.getString(R.string.glasses));
                        // The first glasses cell, choice 0, clears glasses; any other choice n
                        // stores n unchanged.
                        if (numberOfChoice != 0) {
                            glasses_type = numberOfChoice;
                        } else {
                            glasses_type = -1;
                        }
                        // The extra-feature branches reset first_stage to 0, so the Math.min below
                        // keeps it at 0. Drawing then starts from the face outline.
                        first_stage = 0;
                    } else {
                        tvTitle.setText(context.getString(R.string.eyebrows_shape));
                        substage  = 1;
                        eyebrows_type = numberOfChoice;
                    }
                    first_stage = Math.min(first_stage, 3);
                    last_stage = Math.max(last_stage, 3);
                    break;
                case 4:
                    tvTitle.setText(context.getString(R.string.nose_shape));
                    substage = 1;
                    nose_type = numberOfChoice;
                    first_stage = Math.min(first_stage, 4);
                    last_stage = Math.max(last_stage, 4);
                    break;
                case 5:
                    if (moustache_button.getVisibility() == View.VISIBLE) {
                        tvTitle.setText(context.getString(R.string.moustashe));
                        moustache_type = numberOfChoice - 1;
                        first_stage = 0;
                    } else {
                        tvTitle.setText(context.getString(R.string.lips_shape));
                        substage = 1;
                        lips_type = numberOfChoice;
                    }
                    first_stage = Math.min(first_stage, 5);
                    last_stage = Math.max(last_stage, 5);
                    break;
                case 6:
                    substage = 1;
                    if (freckles_button.getVisibility() == View.VISIBLE) {
                        tvTitle.setText(context.getString(R.string.freckles));
                        freckles_type = numberOfChoice - 1;
                        first_stage = 0;
                    } else {
                        tvTitle.setText(context.getString(R.string.ears_shape));
                        ears_type = numberOfChoice;
                    }
                    first_stage = Math.min(first_stage, 6);
                    last_stage = Math.max(last_stage, 6);
                    break;
                case 7:
                    if (hats_button.getVisibility() == View.VISIBLE) {
                        tvTitle.setText(context.getString(R.string.hats));
                        bJustMoveImage = false;
                        step_anima = 0;
                        first_stage = 0;
                        last_stage = Math.max(last_stage, needStage);
                        // Turns the grid position into a hat id by indexing the available-hats
                        // list, so cell 2 gets whatever id is third in that list.
                        hats_type = getAvailableHats().get(numberOfChoice);
                    } else {
                        tvTitle.setText(context.getString(R.string.hair_shape));
                        // Hair ids start at 0 in mode 0 and at 16 otherwise, so choice 3 gives
                        // hair_type 3 or 19.
                        hair_type = (mode == 0) ? (0 + numberOfChoice) : (16 + numberOfChoice);
                        first_stage = Math.min(first_stage, 7);
                        last_stage = Math.max(last_stage, 7);
                    }
                    break;
                case 8://accessories
                case 9:
                case 10:
                    // The accessory is written only while the accessories button is the active
                    // one. The stage, window and listener updates below still run for stages 8 to
                    // 10 either way.
                    if (accessories_button.getId() == activeButton) {
                        tvTitle.setText(context.getString(R.string.accessories));
                        List<Integer> accessories = getAvailableAccessories();
                        // Checks for a null list and an index past its end, so an out-of-range
                        // cell leaves accessories_type unchanged.
                        if (accessories != null && numberOfChoice < accessories.size()) {
                            accessories_type = accessories.get(numberOfChoice);
                        }
                        // Accessories 17 and 18 bring a hat with them when no hat is chosen: 17
                        // sets hats_type 18 and 18 sets 19. An existing hat is left alone.
                        if (((17 == accessories_type) || (18 == accessories_type)) &&
                                (-1 == hats_type)) {
                            hats_type = (17 == accessories_type) ? 18 : 19;
                        }
                    }

                    step_anima = 0;
                    bJustMoveImage = false;
                    // Stages 9 and 10 fold into 8 here, so the listener re-created below and the
                    // window bound both use 8.
                    needStage = 8;
                    first_stage = 0;
                    last_stage = Math.max(last_stage, needStage);
                    break;
                default:
                    return;
            }

            // Replaces the cell's listener with one holding the possibly rewritten needStage, so
            // the next click on this cell follows the updated path.
            v.setOnClickListener(new onGridClickListener(context, numberOfChoice,
                    needStage));

            // stage moves to the clicked stage only while the window ends at 7 or below. After
            // makeup choice 2, last_stage is at least 10, so stage stays 9. After an accessory
            // click, last_stage is 8, so stage keeps its old value.
            if (7 >= last_stage) {
                stage = needStage;
            }

            setProcedure();
            // While the freckles button shows, the current stage's procedure slot is zeroed even
            // on a selecting click; otherwise that happens only on deselection.
            if (freckles_button.getVisibility() == View.VISIBLE) {
                if (0 <= stage && 10 >= stage) {
                    procedure[stage] = 0;
                }
            }
            currentContur = null;
            pointNumber = 1;
            face.face_focus = -1;
            setNeedParamsForButtons(buttonsLayout);
            // Cleared again after setNeedParamsForButtons, so currentContur is null when drawing
            // begins.
            currentContur = null;

            // True only when this click selected the cell. A second click on the same cell has
            // already set touchedView to null and falls into the else branch.
            if (touchedView == v) {
                bOnlyToLastStage = true;
                if (bJustMoveImage) {
                    Bitmap bmImage = moveImageToPortrait((ImageView)touchedView);
                    ivPortrait.setImageBitmap(bmImage);
                } else {
                    if (freckles_button.getVisibility() == View.VISIBLE) {
                        // With freckles showing, the portrait is drawn through drawAll over the
                        // first_stage..last_stage window; other categories use DrawingOf.
                        drawAll(stage, first_stage, last_stage, 0);
                    } else {
                        DrawingOf();
                    }
                }
            } else {
                // On deselection, the stage's procedure slot is zeroed, if it is within the array,
                // before getNeedStage picks the next stage to draw.
                bOnlyToLastStage = false;
                if (0 <= stage && 10 >= stage) {
                    procedure[stage] = 0;
                }
                stage = getNeedStage(stage);

                DrawingOf();
            }
            // Restores the emotion saved at the start, so makeup's temporary value 4 lasts only
            // for this redraw.
            emoitions = tmp_emotions;

            // Refreshes the buttons a second time when the next needed stage is past 7, meaning
            // the base face stages are finished.
            if (7 < getNeedStage(stage)) {
                setNeedParamsForButtons(buttonsLayout);
            }

            // Sets a new portrait listener on every grid click; it replays the selected cell,
            // whichever cell that is.
            ivPortrait.setOnClickListener(new onPortraitClickListener());
            // The done button is only ever made visible here, never hidden, and only when
            // isSelfyFull returns exactly 10.
            if (10 == isSelfyFull()) {
                btn_done.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Color cells store a color for the stage given at construction. Only stages 0, 2, 5 and 7
     * have tables; any other stage stores nothing and never redraws.
     */
    private class onColorClickListener implements View.OnClickListener {

        private Context context;
        private int numberOfChoice = -1;
        private int colorStage;

        public onColorClickListener(Context ctx, int nOfChoice, int nStage) {
            context = ctx;
            colorStage = nStage;
            numberOfChoice = nOfChoice;
        }

        @Override
        public void onClick(View v) {
            // stays true when the matching shape is not chosen yet: then nothing is redrawn
            boolean bJustMoveImage = true;

            // Clears the old cell's highlight first, so a deselecting click leaves no cell framed.
            if (touchedView != null) {
                statData.setBackgroundDrawable(context, touchedView, R.drawable.text_frame);
            }

            if (v != touchedView) {
                touchedView = v;

                // Walks every cell in the color grid so that exactly one cell, the selected one,
                // gets the selected frame.
                for (int j = 0; j < colorGallery.getChildCount(); j++) {
                    View current = colorGallery.getChildAt(j);
                    if (touchedView.equals(current)) {
                        statData.setBackgroundDrawable(context, current, R.drawable.text_frame_selected);
                    } else {
                        statData.setBackgroundDrawable(context, current, R.drawable.text_frame);
                    }
                }
            } else {
                touchedView = null;
            }
            moving(v);

            // substage is 0 while the color is stored and set back to 1 just before a redraw; when
            // no redraw happens it stays 0.
            substage = 0;
            switch (colorStage) {
                case 0:
                    tvTitle.setText(context.getString(R.string.face_all_in_one));
                    // Maps a cell index to a stored skin code, for example index 4 to 1.2f. An
                    // index past 9 returns before stage changes or the gallery reloads.
                    switch (numberOfChoice) {
                        case 0:
                            skinColor = 0.1f;
                            break;
                        case 1:
                            skinColor = 0.2f;
                            break;
                        case 2:
                            skinColor = 0.3f;
                            break;
                        case 3:
                            skinColor = 1.1f;
                            break;
                        case 4:
                            skinColor = 1.2f;
                            break;
                        case 5:
                            skinColor = 1.3f;
                            break;
                        case 6:
                            skinColor = 2.1f;
                            break;
                        case 7:
                            skinColor = 2.2f;
                            break;
                        case 8:
                            skinColor = 2.3f;
                            break;
                        case 9:
                            skinColor = 3.0f;
                            break;
                        default:
                            return;
                    }
                    // The skin color is redrawn only once a face contour exists. Otherwise the
                    // value waits until a contour is chosen.
                    if (-1 < body_type) {
                        bJustMoveImage = false;
                    }
                    break;
                case 2:
                    tvTitle.setText(context.getString(R.string.eyes_all_in_one));
                    // Twelve eye cells map to codes, for example index 5 to 2.2f. Indexes past 11
                    // return early.
                    switch (numberOfChoice) {
                        case 0:
                            eyesColor = 1.1f;
                            break;
                        case 1:
                            eyesColor = 1.2f;
                            break;
                        case 2:
                            eyesColor = 1.3f;
                            break;
                        case 3:
                            eyesColor = 1.4f;
                            break;
                        case 4:
                            eyesColor = 2.1f;
                            break;
                        case 5:
                            eyesColor = 2.2f;
                            break;
                        case 6:
                            eyesColor = 2.3f;
                            break;
                        case 7:
                            eyesColor = 2.4f;
                            break;
                        case 8:
                            eyesColor = 3.1f;
                            break;
                        case 9:
                            eyesColor = 3.2f;
                            break;
                        case 10:
                            eyesColor = 3.3f;
                            break;
                        case 11:
                            eyesColor = 3.4f;
                            break;
                        default:
                            return;
                    }
                    if (-1 < eyes_type) {
                        bJustMoveImage = false;
                    }
                    break;
                case 5:
                    tvTitle.setText(context.getString(R.string.lips_all_in_one));
                    // Lip cells 0 to 7 store their own index as the color; other indexes return
                    // early.
                    switch (numberOfChoice) {
                        case 0:
                            lipsColor = 0;
                            break;
                        case 1:
                            lipsColor = 1;
                            break;
                        case 2:
                            lipsColor = 2;
                            break;
                        case 3:
                            lipsColor = 3;
                            break;
                        case 4:
                            lipsColor = 4;
                            break;
                        case 5:
                            lipsColor = 5;
                            break;
                        case 6:
                            lipsColor = 6;
                            break;
                        case 7:
                            lipsColor = 7;
                            break;
                        default:
                            return;
                    }
                    if (-1 < lips_type) {
                        bJustMoveImage = false;
                    }
                    break;
                case 7:
                    tvTitle.setText(context.getString(R.string.hair_all_in_one));
                    // Hair uses the same ten codes as skin, so index 9 gives 3.0f for both.
                    switch (numberOfChoice) {
                        case 0:
                            hairColor = 0.1f;
                            break;
                        case 1:
                            hairColor = 0.2f;
                            break;
                        case 2:
                            hairColor = 0.3f;
                            break;
                        case 3:
                            hairColor = 1.1f;
                            break;
                        case 4:
                            hairColor = 1.2f;
                            break;
                        case 5:
                            hairColor = 1.3f;
                            break;
                        case 6:
                            hairColor = 2.1f;
                            break;
                        case 7:
                            hairColor = 2.2f;
                            break;
                        case 8:
                            hairColor = 2.3f;
                            break;
                        case 9:
                            hairColor = 3.0f;
                            break;
                        default:
                            return;
                    }
                    if (-1 < hair_type) {
                        bJustMoveImage = false;
                    }
                    break;
                default:
                    break;
            }
            // Set even when there is no redraw, so a later grid click or redraw sees the color's
            // stage as current.
            stage = colorStage;
            // Reloads the shape gallery after stage has changed, so the grid shows the shapes for
            // the colored part.
            loadGridGallery(context);

            if (!bJustMoveImage) {
                bOnlyToLastStage = true;
                substage = 1;
                if (beard_button.getVisibility() == View.VISIBLE) {
                    // With the beard button showing, the window is capped at 7 before drawAll,
                    // which keeps stages 8 to 10 out of this redraw.
                    last_stage = Math.min(7, last_stage);
                    drawAll(stage, first_stage, last_stage, 0);
                } else {
                    // capped as in the grid listener: past 7 the chain would wait at stage 8
                    last_stage = Math.min(7, last_stage);
                    DrawingOf();
                }
            }
        }
    }

    /**
     * Forwards a tap on the portrait by clicking touchedView, if touchedView is set; the part
     * buttons install a new instance each time they are clicked.
     */
    /**
     * Passes a tap on the portrait on to touchedView, if one is set, so the picture acts as that view;
     * set as the click listener while the portrait is empty or partly drawn.
     */
    /**
     * Tapping the portrait replays a click on the selected cell. That reruns the cell's listener
     * with v equal to touchedView, so the cell is deselected.
     */
    private class onPortraitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Does nothing when no cell is selected, so a second portrait tap after the replay has
            // no effect.
            if (null != touchedView) {
                touchedView.performClick();
            }
        }
    }
}//main
