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
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import java.util.List;
import java.util.Locale;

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
    final  static  int   nefertiti           = 0;


    //-------------------------- Emotions numbers --------------------------------------------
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
    static int stage       = -1;
    /**
     * Starts at 1, which is substage_shape.
     */
    static int substage    =  1;

    /**
     * Null until a contour is assigned; pointNumber starts counting at 1.
     */
    static float[][] currentContur = null;
    static int pointNumber = 1;

    /**
     * Eleven slots, each starting at -1, the value of nothing.
     */
    static int[] procedure = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    static int  first_stage = 0;
    static int  last_stage  = 0;

    static int  age = 20;
    static AlertDialog alDialog = null;
    static View hintView = null;

    /**
     * Both start null; being private and static, they are shared by all instances of this class.
     */
    private static Handler handler = null;
    private static Runnable StageByStage = null;

    static Selfy currentSelfy = null;



    /**
     * Without an initializer, mode and mode_draw start at Java's default 0, which is common or man
     * for mode and draw for mode_draw.
     */
    static int mode;
    static int season = -1;
    static int month  = -1;

    static int mode_draw;

    // Face data
    static int makeup = -1;
    /**
     * Face data fields use -1 for not chosen; the colours are floats starting at -1f.
     */
    static int lips_type  = -1;
    static int lipsColor = -1;

    static int hair_type  = -1;
    static float hairColor = -1f;

    static int nose_type = -1;
    static int eyebrows_type = -1;
    static int chin_type = -1;
    static int ears_type = -1;

    static int body_type = -1;

    static float eyesColor = -1f;
    static float skinColor = -1f;

    static int glasses_type  = -1;
    static int freckles_type = -1;
    static int beard_type    = -1;
    static int moustache_type = -1;
    static int eyes_type = -1;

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
    static PublisherInterstitialAd interstitial;              // Interstitial ad


    //---------------------- animation ---------------------------------------------------------
    static int delayAnima = 500;
    /**
     * Animation counters start at 0; for emoitions this is below joi, the lowest emotion number.
     */
    static int step_anima = 0;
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
    private Button      btn_new;
    private Button      btn_draw;
    private Button      btn_clear;

    /**
     * A single permission, write access to external storage.
     */
    private String[] allPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private Bitmap   bitmapToSend   = null;


    private ImageView ivPortrait;
    private GridLayout  gridGallery;
    private GridLayout colorGallery;

    private ImageButton makeup_button;
    private ImageButton face_button;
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
    private ImageButton chin_button;


    private LinearLayout buttonsLayout;

    private HorizontalScrollView scroll;
    private HorizontalScrollView scrollColor;
    private GridLayout cntrlLayout;

    private RadioButton rbMale;
    private RadioButton rbFemale;
    private RadioGroup  rgGender;

    /**
     * No button is active at -1; NONE, DRAG and ZOOM are per-instance touch modes 0 to 2.
     */
    private int activeButton = -1;
    final int NONE = 0;
    final int DRAG = 1;
    final int ZOOM = 2;

    private View      touchedView = null;

    private boolean bOnlyToLastStage = false;

    private TextToSpeech textToSpeech = null;
    private String       lastTextToVoice = null;
    /**
     * The warning starts not done, while voice comments start enabled.
     */
    private boolean    bWarningDone = false;
    private boolean    bVoiceComment = true;
    private Locale     locale = null;

    private List<Selfy> selfies = null;
    private List<Bitmap>  bitmaps = null;
    String path = null;

    private Context context;

    private Menu mainMenu = null;

    /**
     * Starts true, so drawing is on from the first use.
     */
    private boolean bDraw = true;
    private TextView tvTitle;

}
