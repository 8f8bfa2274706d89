/*
 * Drives a face-building screen where clicks on gallery cells store a chosen shape, accessory or
 * color in package-wide static fields and then redraw the portrait. The grid listener uses its
 * stage number and whichever category button is visible to decide which field to set, then widens
 * the first_stage..last_stage window used for drawing. The color listener writes a color code for
 * stage 0, 2, 5 or 7 and redraws only when the matching shape already exists. Both listeners share
 * touchedView, the one selected cell, so a second click on the same cell deselects it. A click on
 * the portrait replays a click on that cell.
 */
package com.tellefen;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.List;

/**
 * The static fields below are package-visible and are overwritten by every click, so other code
 * that draws the portrait sees the latest choices without being passed them.
 */
public class MainActivity extends AppCompatActivity{
    private ImageView ivPortrait;
    private GridLayout gridGallery;
    private GridLayout colorGallery;
    private LinearLayout buttonsLayout;

    private ImageButton btn_done;

    private TextView tvTitle;
    private ImageButton moustache_button;
    private ImageButton freckles_button;
    private ImageButton beard_button;
    private ImageButton glasses_button;
    private ImageButton hats_button;
    private ImageButton accessories_button;
    private ImageButton makeup_button;
    /**
     * Holds the id of the currently active category button, with -1 meaning none; the accessories
     * branch compares it with accessories_button.getId().
     */
    private int activeButton = -1;

    static int mode = 0;
    static int emoitions = 0;
    static int makeup = -1;

    static boolean charDimpleOnChin = false;

    static int step_anima = 0;

    /**
     * Every *_type field uses -1 for "not chosen yet"; the color listener tests -1 < body_type,
     * eyes_type, lips_type and hair_type to decide whether to redraw.
     */
    static int body_type = -1;//face_contur
    static int chin_type = -1;
    static int eyes_type = -1;
    static int eyebrows_type = -1;
    static int nose_type = -1;
    static int lips_type = -1;
    static int beard_type = -1;
    static int moustache_type = -1;
    static int freckles_type = -1;
    static int ears_type = -1;
    static int hair_type = -1;
    static int hats_type = -1;
    static int glasses_type = -1;
    static int accessories_type = -1;
    static float skinColor = -1;//colors
    static float hairColor = -1;
    static int lipsColor = -1;
    static float eyesColor = -1;

    private Context context;

    /**
     * Starts at -1; it is used as an index into procedure only after the 0..10 range check,
     * because the array has exactly 11 slots.
     */
    static int stage = -1;
    static int substage = 1;
    static float[][] currentContur = null;
    static int pointNumber = 1;//for contur

    /**
     * first_stage and last_stage are the lower and upper stage bounds passed to drawAll; each grid
     * click lowers the first with Math.min and raises the last with Math.max.
     */
    static int first_stage = 0;
    static int last_stage = 0;

    private boolean bOnlyToLastStage = false;

    //0 - face; 1 - chin; 2 - eyes; 3 - eyebrows; 4 - nose; 5 - mouth; 6 - ears; 7 - hair
    static int[] procedure = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};


    /**
     * The gallery cell selected last, or null when nothing is selected; the grid listener, the
     * color listener and the portrait click all share it.
     */
    private View touchedView = null;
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
                    DrawingOf();
                }
            }
        }
    }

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

}
