/*
 * Handles the portrait editor's input. Tapping a saved Selfy copies all of its traits into the
 * static drawing state and redraws the portrait. A two-finger pinch on the image rescales
 * face.coeff and redraws stages 0 to 7. A touch on a caricature view passes its point to
 * makeCaricature. A facial-part button selects the editing stage and reloads the gallery. All
 * listeners share the static stage range (first_stage, stage, last_stage) and the trait fields, so
 * each listener sets them before it calls drawAll and may reset them afterwards.
 */
package com.tellefen;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    /**
     * When both StageByStage and handler are non-null, facial-part clicks are ignored.
     */
    private static Runnable StageByStage;
    private static Handler handler;

    private Context context;

    private ImageView ivPortrait;
    private TextView tvTitle;
    private LinearLayout buttonsLayout;
    private RadioGroup rgGender;
    private ImageButton freckles_button;
    private Menu mainMenu = null;
    private View touchedView = null;
    /**
     * Set to true only around the initialising drawAll call in the Selfy click, and only when
     * emotions are positive; it is reset right after that call.
     */
    private boolean bOnlyToLastStage = false;
    /**
     * View id of the last view touched through onCaricTouchListener, or -1 before any touch.
     */
    private int activeButton = -1;
    /**
     * One slot for each stage index from 0 to 10. All slots start at -1, and the Selfy click sets
     * slot 8 to 1 before it starts emotions.
     */
    static int[] procedure = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    static int first_stage, last_stage, stage = -1;
    /**
     * Trait indices, where -1 means unset. A freckles_type of -1 also makes charFreckles false
     * when a Selfy is loaded.
     */
    static int body_type = -1, chin_type = -1, eyes_type = -1, eyebrows_type = -1, nose_type = -1, lips_type = -1, ears_type = -1, hair_type = -1,
            freckles_type = -1, beard_type = -1, hats_type = -1, glasses_type = -1, moustache_type = -1, accessories_type = -1, makeup = -1, custom_portrait_type = -1;
    static float eyesColor = -1f, skinColor = -1f, hairColor = -1f;
    static int lipsColor = -1;

    /**
     * Age defaults to 20. A loaded age of 70 or more switches the aging menu item to its
     * rejuvenate form.
     */
    static int emoitions, age = 20, step_anima;
    static boolean charDimpleOnChin, charFreckles, charDimples;
    static int mode_draw, mode;

    static AlertDialog alDialog = null;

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

    private class onPortraitClickListener implements LinearLayout.OnClickListener {
        @Override
        public void onClick(View v) {
            // Replays the click on the last touched view; does nothing if none has been recorded.
            if (null != touchedView)
                touchedView.performClick();
        }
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
        int touch_mode = 0; // 0 - none, 1 - drag, 2 - zoom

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
                    touch_mode = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are ignored unless a zoom was started by a second finger.
                    if (touch_mode != 2)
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
                    touch_mode = 0;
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
                        touch_mode = 2;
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

    private class onCaricTouchListener implements View.OnTouchListener {
        private float y = 0f, x;
        private Point touchPoint = null;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The id is recorded for every action, but only ACTION_DOWN reaches makeCaricature.
            activeButton = view.getId();
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                x = motionEvent.getX();
                y = motionEvent.getY();
                touchPoint = new Point();
                // Casting truncates the coordinates. For example, 12.7 becomes 12.
                touchPoint.x = (int) x;
                touchPoint.y = (int) y;

                makeCaricature(touchPoint);
                return true;
            } else
                return false;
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

}
