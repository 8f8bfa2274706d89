/*
 * Draws a pair of cartoon eyes on a Canvas from hard-coded tables in grid units, with each point
 * mapped to pixels as face.xShift + x·face.coeffX and face.yShift + y·face.coeffY. drawEye reads
 * the eye settings from static MainActivity fields and resolves the iris colour. It then traces
 * polylines for the four contour types or hands the eight arc types to drawArcEye, and adds lashes
 * through drawLashes. The second eye comes from the first eye's data mirrored by
 * contour.plusSymmetry and getSymmetryAngles, or from reflected literals. Emotion and animation
 * step shift and scale iris and pupil. In stage 2 with procedure[2] equal to 1, drawing halts at
 * the contour equal to MainActivity.currentContur.
 */
package com.tellefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends View but declares no onDraw; its public methods draw onto a Canvas and Paint passed in
 * by the caller. They change the Paint's style, colour and stroke width as they go and never
 * restore them, so a caller gets the Paint in whatever state the last step left.
 */
public class eyes extends View {
    /**
     * Eye shape codes compared against MainActivity.eyes_type. girl_eye, afro, latino_male,
     * latino_female, euro_male, euro_female, almond and asia are drawn as circle arcs by
     * drawArcEye. asia_male, asia_female, nefertiti_eye and lime are drawn as polylines in
     * drawEye. A value outside 0..11, such as -1, matches no table, so drawArcEye returns without
     * drawing anything.
     */
    static final int latino_male = 0;
    static final int latino_female = 1;
    static final int nefertiti_eye = 2;
    static final int girl_eye = 3;
    static final int euro_male = 4;
    static final int euro_female = 5;
    static final int almond = 6;
    static final int afro = 7;
    static final int asia = 8;
    static final int asia_male = 9;
    static final int asia_female = 10;
    static final int lime = 11;
    /**
     * Kept from construction for the statData.getColor lookups that turn colour resource ids into
     * colours.
     */
    private Context context;

    /**
     * Eye colours are encoded as floats: the integer part picks the family (1 blue, 2 green, 3
     * brown) and the tenths digit the shade, with 3.4 standing for black. getEyesColorResource
     * splits a value like 2.3 into family 2 and shade 3 by rounding. getColorForEyesShadow instead
     * compares whole values with ==, so a value that is not exactly one of these float constants
     * falls through its shade tests.
     */
    static final float eyes_black = 3.4f;
    static final float eyes_brown_dark = 3.3f;
    static final float eyes_brown_brown = 3.2f;
    static final float eyes_brown_light = 3.1f;
    static final int eyes_brown = 3;
    static final float eyes_green_dark = 2.4f;
    static final float eyes_green_green = 2.3f;
    static final float eyes_green_light = 2.2f;
    static final float eyes_green_grey = 2.1f;
    static final int eyes_green = 2;
    static final float eyes_blue_dark = 1.4f;
    static final float eyes_blue_blue = 1.3f;
    static final float eyes_blue_light = 1.2f;
    static final float eyes_blue_grey = 1.1f;
    static final int eyes_blue = 1;

    /**
     * Row indices into the six-row *_eye_centers tables, each row an (x, y) centre in grid units:
     * iris, pupil, upper lid arc, upper arc, bottom arc and bottom lid arc. drawArcEye adds them
     * to eyeArcs, which is always 0, so each index is used as is.
     */
    private final int pupil_color_center = 0;
    private final int pupil_center = 1;
    private final int upper_lid_center = 2;
    private final int upper_arc_center = 3;
    private final int bottom_arc_center = 4;
    private final int bottom_lid_center = 5;

    /**
     * Slots of the ten-entry *_eye_radius tables, in grid units. In order they are iris and pupil
     * radius, the upper lid, upper and bottom outline arcs, and the bottom lid arc. The last four
     * are the outer and inner radius of the upper white fill, then of the lower white fill. Fills
     * run from the big radius down to the small one, so a big value below its small partner draws
     * no white arc. The upper lid shading likewise runs from the upper-lid radius down to the
     * upper radius.
     */
    private final int pupil_color_radius = 0;
    private final int pupil_radius = 1;
    private final int upper_lid_radius = 2;
    private final int upper_radius = 3;
    private final int bottom_radius = 4;
    private final int bottom_lid_radius = 5;
    private final int white_upper_big_radius = 6;
    private final int white_upper_small_radius = 7;
    private final int white_bottom_big_radius = 8;
    private final int white_bottom_small_radius = 9;

    /**
     * Rows of the six-row *_arc_angles tables, each a {startAngle, sweepAngle} pair in degrees as
     * Canvas.drawArc takes them. Zero points right and angles grow clockwise, and because y grows
     * downward, 270 points up. Row order is upper lid, upper arc, bottom arc, bottom lid, then the
     * upper and lower white fill.
     */
    private final int upper_lid_angles = 0;
    private final int upper_angles = 1;
    private final int bottom_angles = 2;
    private final int bottom_lid_angles = 3;
    private final int upper_white_angles = 4;
    private final int bottom_white_angles = 5;

    /**
     * Closed-lid lash strokes, rebuilt by drawClosedEye on every call from the eye type; each
     * entry is a polyline of grid points for the first eye.
     */
    private List<float[][]> eyelashes = new ArrayList<>();
    /**
     * Open-eye lash polylines, emptied and refilled by drawLashes on each call for the current eye
     * type and mode.
     */
    private List<float[][]> eyelashes_opened = new ArrayList<>();

    /**
     * Arc geometry for girl_eye. Every arc type uses three tables of this layout: six centres
     * indexed by the *_center constants, ten radii by the *_radius constants and six angle pairs
     * by the *_angles constants.
     */
    private float[][] girl_eye_centers = new float[][] {{8.96f,12.4f},{8.94f,12.1f},{8.8f,15.3f},{8.7f,15.3f},{9.0f,8.3f},{9.0f,8.7f}};
    private float[] girl_eye_radius = new float[] {1.15f,0.4f,4.6f,3.7f,4.8f,5.0f,3.7f,2.5f,4.8f,3.4f};
    /**
     * Chosen once, when the instance is built, from face.coeff. At 0.8 or less the two white-fill
     * rows are {233,83} and {65,55}; above it they are {233,80} and {60,65}. The other four rows
     * are the same in both cases. A later change to face.coeff does not alter an existing
     * instance.
     */
    private float[][] girl_arc_angles =  0.8 >= face.coeff ?
            new float[][] {{233,81},{233,88},{60,62},{60,62},{233,83},{65,55}} :
            new float[][] {{233,81},{233,88},{60,62},{60,62},{233,80},{60,65}};

    /**
     * Afro geometry. drawArcEye skips the lower white fill for afro, so the last two radii and the
     * bottom white angle row are never read for this type.
     */
    private float[][] afro_eye_centers = new float[][] {{9.5f,12.5f},{9.5f,12.5f},{9.0f,12.7f},{9.0f,13.0f},{9.0f,5.0f},{9.0f,5.5f}};
    private float[] afro_eye_radius = new float[] {1.4f,0.5f,2.5f,2.0f,8f,8.5f,2f,1f,2f,1f};
    private float[][] afro_arc_angles =   new float[][] {{200,160},{180,180},{75,30},{80,25},{180,180},{225,100}};

    /**
     * Latino male geometry, as a worked example of how the tables combine. The upper arc circle is
     * centred at (8.0, 13.7) with radius 3.0 and drawn from 225° for 100°, so its top reaches y =
     * 10.7. The bottom arc circle is centred at (8.0, 10.0) with radius 3.0 and drawn from 40° for
     * 100°, so its lowest point is y = 13.0. The opening therefore spans y 10.7 to 13.0 at x = 8,
     * around the iris of radius 1.2 centred at (8.0, 12.0).
     */
    private float[][] latino_male_eye_centers = new float[][] {{8.0f,12.0f},{8.0f,12.0f},{8.0f,13.7f},{8.0f,14.0f},{8.0f,10.0f},{8.0f,10.7f}};
    private float[] latino_male_eye_radius = new float[] {1.2f,0.5f,3.5f,3.0f,3f,3f,3f,2f,3f,2f};
    private float[][] latino_male_arc_angles =  new float[][] {{250,80},{225,100},{40,100},{30,100},{225,100},{40,100}};

    private float[][] latino_female_eye_centers = new float[][] {{8.5f,12.5f},{8.5f,12.5f},{8.0f,14.7f},{8.0f,15f},{9.0f,9f},{9.0f,9.5f}};
    private float[] latino_female_eye_radius = new float[] {1.3f,0.5f,4f,3.5f,5f,5f,3.5f,2f,5f,4f};
    private float[][] latino_female_arc_angles =  new float[][] {{230,80},{220,110},{60,80},{65,75},{220,110},{60,80}};

    /**
     * Euro male and euro female share these centres and the angle table below but have separate
     * radii; both also get the drift in CheckDriftToCenter.
     */
    private float[][] euro_eye_centers = new float[][] {{8.0f,12.0f},{8.0f,12.0f},{8.0f,12.7f},{8.0f,13.f},{8.0f,11.0f},{8.0f,11.5f}};
    private float[] euro_male_eye_radius = new float[] {1.2f,0.5f,2.5f,2f,2f,2f,2f,1f,2f,1f};
    private float[] euro_female_eye_radius = new float[] {1.4f,0.5f,2.8f,2.3f,2.3f,2.3f,2.3f,0.8f,2.3f,0.8f};
    private float[][] euro_arc_angles =  new float[][] {{220,120},{210,130},{30,130},{40,120},{210,130},{30,130}};

    private float[][] almond_eye_centers = new float[][] {{8.3f,12.0f},{8.3f,12.0f},{8.7f,15.3f},{8.7f,15.3f},{8.5f,9.7f},{8.5f,9.7f}};
    private float[] almond_eye_radius = new float[] {1.0f,0.53f,4.5f,4f,3.5f,3.8f,4f,2f,3.5f,2f};
    private float[][] almond_arc_angles = new float[][] {{233,83},{233,81},{62,69},{65,67},{230,80},{38,100}};

    /**
     * Lime outline as a polyline of grid points for the first eye; the last point repeats the
     * first, so the shape closes when drawn point to point. lime_form_lid is an open stroke lying
     * slightly above the outline's upper edge.
     */
    private float[][] lime_form = new float[][] {{11.3f,13.3f},{10.0f,12.0f},{8.0f,11.5f},{6.0f,12.0f},{5.0f,13.5f},{6.0f,13.5f},{7.0f,13.7f},{10.0f,13.5f},{10.6f,13.2f},{11.0f,13.5f},{11.3f,13.3f}};
    private float[][] lime_form_lid = new float[][] {{11.0f,13.0f},{10f,11.6f},{8f,11f},{7f,11.2f},{6f,11.7f},{5f,13f},{6f,12f},{8f,11.5f},{10f,12f},{11f,13f}};

    /**
     * Arc geometry for the asia type only; asia_male and asia_female use the polylines below. Its
     * bottom arcs sit on large circles of radius 6.4 and 6.6 centred high at y ≈ 6.2, so the lower
     * edge curves gently.
     */
    private float[][] aisia_eye_centers = new float[][] {{8.52f,11.9f},{8.52f,11.9f},{8.14f,15.48f},{8.14f,15.48f},{9.54f,6.16f},{9.56f,6.16f}};
    private float[] aisia_eye_radius = new float[] {1.38f,0.5f,4.6f,4f,6.4f,6.6f,4f,2.4f,6.4f,5f};
    private float[][] aisia_arc_angles = new float[][] {{239,72},{239,70},{79,45},{79,43},{251,53},{80,40}};

    /**
     * asia_male outline, closed by repeating its first point at the end; asia_eye_male_lid is a
     * three-point open stroke over the upper edge.
     */
    private float[][] asia_eye_male = new float[][] {{11.5f,12.5f},{10.0f,11.5f},{6.0f,11.2f},{5.0f,11.0f},{7.0f,12.5f},{8.0f,13f},{9.5f,13f},{11.5f,12.5f}};
    private float[][] asia_eye_male_lid = new float[][]{{11f,12f},{10f,11f},{6f,11f}};

    /**
     * asia_female outline, whose last point (11.5, 12.5) repeats the first to close the shape; its
     * lid stroke runs from x 6 to 11 at y 10.5 to 11, above the outline.
     */
    private float[][] asia_eye_female = new float[][] {{11.5f,12.5f},{9.0f,11.2f},{7.5f,11.5f},{6.0f,12.0f},{7.0f,13f},{8.5f,13.3f},{10f,13f},{11f,12.5f},{11.5f,12.5f}};
    private float[][] asia_eye_female_lid = new float[][]{{6f,11f},{8f,10.5f},{10f,10.5f},{11f,11f}};

    /**
     * Nefertiti outline, closed on (11.2, 13); its lid stroke reaches x = 12, beyond the outline's
     * outer end at 11.2.
     */
    private float[][] nefertiti = new float[][] {{11.2f,13f},{11.1f,12.0f},{10f,11.0f},{9.0f,11.1f},{8.0f,11.4f},{6.0f,12.2f},{5.0f,12.0f},{7f,13f},{8f,13.5f},{10f,13.2f},{11f,13f},{11.2f,13f}};
    private float[][] nefertiti_lid = new float[][] {{12f,13f},{11.0f,11.4f},{10f,10.5f},{9f,10.2f},{8.0f,10.5f},{7f,11f},{6.0f,11.5f},{5f,11.3f}};

    /**
     * Stroke width for outlines. It starts from face.strokeWidth at construction and is rewritten
     * by drawEye and drawArcEye before use. It carries the last computed value between calls, and
     * drawClosedEye reuses that value for its lashes.
     */
    private float strokeWidth = face.strokeWidth;
    /**
     * Seven-point zigzag polyline in grid units, from (8, 13) down-left to (1.5, 19.5); drawEye
     * draws it together with three copies built by contour.moving and contour.plusSymmetry.
     */
    private float [][] arrow = {{8f,13f},{5f,15f},{6f,16f},{3f,18f},{4f,18.5f},{1.5f,19.5f},{3.5f,18f}};
    /**
     * Colour resource id for the iris, set by drawEye from getEyesColorResource on every call. It
     * is -1 when MainActivity.eyesColor maps to no colour, and then drawEye skips the bOnlyShape
     * update, the stroke setup and the lashes.
     */
    private int eyeColorRes = -1;
    /**
     * True when only the eye outline should be drawn: strokes get thicker and lid shading and
     * lashes are left out. drawEye recomputes it only when eyeColorRes is not -1; otherwise the
     * previous call's value stays.
     */
    private boolean bOnlyShape = false;

    /**
     * Only stores the context. The field initialisers run first and read face.coeff and
     * face.strokeWidth at this moment for girl_arc_angles and strokeWidth.
     */
    public eyes(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Draws both eyes for the eight arc types. Each eye's outline (upper lid, upper arc, bottom
     * arc, bottom lid) is always drawn. White fill, iris, pupil and lid shading are added only for
     * an eye whose flag is set together with light. The first eye uses the centres after
     * CheckDriftToCenter. The second uses contour.plusSymmetry of those centres and
     * contour.getSymmetryAngles of each angle pair, and the radii are shared.
     */
    public void drawArcEye(Canvas canvas, Paint paint, boolean first, boolean second, boolean light) {
        // Polyline types are drawn by drawEye itself, so nothing is done here for them.
        if (asia_male == MainActivity.eyes_type || asia_female == MainActivity.eyes_type || nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        // Outline-only mode keeps face.strokeWidth; otherwise the width is a fixed 3 in mode 0 and
        // 5 in other modes, which does not scale with face.coeffX.
        strokeWidth = bOnlyShape ? face.strokeWidth : ( 0 == MainActivity.mode ? 3 : 5);
        paint.setStrokeWidth(strokeWidth);
        float[][] eyeCenter = null;
        // Offsets added to every table index below; both stay 0, so each index constant addresses
        // its row or slot directly.
        int eyeColorRadius = 0;
        int eyeArcs = 0;
        if (girl_eye == MainActivity.eyes_type) {
            eyeCenter = girl_eye_centers;
        } else if (afro == MainActivity.eyes_type) {
            eyeCenter = afro_eye_centers;
        } else if (latino_male == MainActivity.eyes_type) {
            eyeCenter = latino_male_eye_centers;
        } else if (latino_female == MainActivity.eyes_type) {
            eyeCenter = latino_female_eye_centers;
        } else if (euro_male == MainActivity.eyes_type || euro_female == MainActivity.eyes_type) {
            eyeCenter = euro_eye_centers;
        } else if (almond == MainActivity.eyes_type) {
            eyeCenter = almond_eye_centers;
        } else if (asia == MainActivity.eyes_type) {
            eyeCenter = aisia_eye_centers;
        }
        // Returns before drawing anything when eyes_type names no arc table, for example -1.
        if (null == eyeCenter)
            return;
        // The first eye's centres go through CheckDriftToCenter with 0.7, which moves them only
        // for the latino and euro types. The mirrored centres for the second eye are made from
        // this result, so both eyes carry the same drift.
        eyeCenter = CheckDriftToCenter(canvas, paint, eyeCenter, 0.7f);
        float[] iris_radius = null;
        if (girl_eye == MainActivity.eyes_type) {
            iris_radius = girl_eye_radius;
        } else if (afro == MainActivity.eyes_type) {
            iris_radius = afro_eye_radius;
        } else if (latino_male == MainActivity.eyes_type) {
            iris_radius = latino_male_eye_radius;
        } else if (latino_female == MainActivity.eyes_type) {
            iris_radius = latino_female_eye_radius;
        } else if (euro_male == MainActivity.eyes_type) {
            iris_radius = euro_male_eye_radius;
        } else if (euro_female == MainActivity.eyes_type) {
            iris_radius = euro_female_eye_radius;
        } else if (almond == MainActivity.eyes_type) {
            iris_radius = almond_eye_radius;
        } else if (asia == MainActivity.eyes_type) {
            iris_radius = aisia_eye_radius;
        }
        // The radius and angle lookups cover the same eight types as the centres, so past the
        // check on centres these checks do not trigger, but each still guards the indexing below.
        if (null == iris_radius)
            return;
        float[][] arc_angles = null;
        if (girl_eye == MainActivity.eyes_type) {
            arc_angles = girl_arc_angles;
        } else if (afro == MainActivity.eyes_type) {
            arc_angles = afro_arc_angles;
        } else if (latino_male == MainActivity.eyes_type) {
            arc_angles = latino_male_arc_angles;
        } else if (latino_female == MainActivity.eyes_type) {
            arc_angles = latino_female_arc_angles;
        } else if (euro_male == MainActivity.eyes_type || euro_female == MainActivity.eyes_type) {
            arc_angles = euro_arc_angles;
        } else if (almond == MainActivity.eyes_type) {
            arc_angles = almond_arc_angles;
        } else if (asia == MainActivity.eyes_type) {
            arc_angles = aisia_arc_angles;
        }
        if (null == arc_angles)
            return;
        // Fill steps for the first eye: white, then iris, pupil and lid shading. All come before
        // its outline, so the outline is painted over them.
        if (first && light) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            float centerX = face.xShift + (eyeCenter[eyeArcs + upper_arc_center][0]) * face.coeffX;
            float centerY = face.yShift + (eyeCenter[eyeArcs + upper_arc_center][1]) * face.coeffY;
            // The paint is FILL, and drawArc with useCenter false fills the segment between the
            // arc and its chord. Repeating that for radii from the big to the small white radius
            // in steps of 0.1·coeffX fills a band. For girl_eye that runs 3.7 down to 2.5 grid
            // units, about 13 arcs.
            float r = (iris_radius[eyeColorRadius + white_upper_big_radius] * face.coeffX);
            float angleStart = arc_angles[eyeArcs + upper_white_angles][0];
            float sweepAngle = arc_angles[eyeArcs + upper_white_angles][1];
            while (r >= iris_radius[eyeColorRadius + white_upper_small_radius] * face.coeffX) {
                RectF rectf = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);
                canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
                r -= face.coeffX * 0.1;
            }
            // Afro has no lower white band; its white comes only from the upper fill.
            if (afro != MainActivity.eyes_type) {
                centerX = face.xShift + (eyeCenter[eyeArcs + bottom_arc_center][0]) * face.coeffX;
                centerY = face.yShift + (eyeCenter[eyeArcs + bottom_arc_center][1]) * face.coeffY;
                r = (iris_radius[eyeColorRadius + white_bottom_big_radius] * face.coeffX);
                angleStart = arc_angles[eyeArcs + bottom_white_angles][0];
                sweepAngle = arc_angles[eyeArcs + bottom_white_angles][1];
                while (r >= iris_radius[eyeColorRadius + white_bottom_small_radius] * face.coeffX) {
                    RectF rectf = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);
                    canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
                    r -= face.coeffX * 0.1;
                }
            }
            // Iris disc in the resolved eye colour. Its radius stays in grid units until it is
            // drawn, so the emotion factors below multiply grid units and coeffX scales the
            // result.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(statData.getColor(context, eyeColorRes));
            float centerX_i = face.xShift + (eyeCenter[eyeArcs + pupil_color_center][0]) * face.coeffX;
            float centerY_i = face.yShift + (eyeCenter[eyeArcs + pupil_color_center][1]) * face.coeffY;
            float radius_i = iris_radius[pupil_color_radius];
            // Iris offsets in grid units times coeffX or coeffY. Fear enlarges the iris 1.3×,
            // moves it right 0.5 from step 1, and also down 0.5 from step 2; surprise enlarges it
            // 1.2×. A negative step_anima turns off fear, surprise and evil/warning effects here.
            // For latino_male (iris 1.2) under fear, the drawn radius is 1.56 grid units.
            if ((MainActivity.fear == MainActivity.emoitions) && (0 <= MainActivity.step_anima)) {
                radius_i *= 1.3;
                if (1 == MainActivity.step_anima) {
                    centerX_i += face.coeffX * 0.5;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_i += face.coeffX * 0.5;
                    centerY_i += face.coeffY * 0.5;
                }
            } else if ((MainActivity.surprise == MainActivity.emoitions) && (0 <= MainActivity.step_anima)) {
                radius_i *= 1.2;
            } else if ((MainActivity.evil == MainActivity.emoitions) || (MainActivity.warning == MainActivity.emoitions)) {
                // Evil and warning move the iris right by 1 from step 0 on. Playfulness moves it
                // right 1 at step 0, left 1 at step 1, and right 1 and down 0.5 from step 2.
                if (0 <= MainActivity.step_anima) {
                    centerX_i += 1.0f * face.coeffX;
                }
            } else if (MainActivity.playfulness == MainActivity.emoitions) {
                if (1 == MainActivity.step_anima) {
                    centerX_i -= 1.0f * face.coeffX;
                } else if (0 == MainActivity.step_anima) {
                    centerX_i += 1.0f * face.coeffX;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_i += 1.0f * face.coeffX;
                    centerY_i += 0.5 * face.coeffY;
                }
            } else if (MainActivity.doubt == MainActivity.emoitions) {
                // Doubt moves right 1 at step 1; at step 0 it moves right 0.5 and up 0.3; from
                // step 2 it moves right 1.2 and up 0.5. Stress moves left 1.2 and down 0.5 only
                // from step 2. Slyness moves down 0.5 below step 1, including negative steps, and
                // left 1 from step 1.
                if (1 == MainActivity.step_anima) {
                    centerX_i += 1.0f * face.coeffX;
                } else if (0 == MainActivity.step_anima) {
                    centerX_i += 0.5 * face.coeffX;
                    centerY_i -= 0.3 * face.coeffY;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_i += 1.2 * face.coeffX;
                    centerY_i -= 0.5 * face.coeffY;
                }
            } else if (MainActivity.stress == MainActivity.emoitions) {
                if (2 <= MainActivity.step_anima) {
                    centerX_i -= 1.2 * face.coeffX;
                    centerY_i += 0.5 * face.coeffY;
                }
            } else if (MainActivity.pleading == MainActivity.emoitions) {
                if (2 <= MainActivity.step_anima) {
                    // Inside this branch step_anima is at least 2, so the factor is 1.1 and the
                    // shift is 0.7·coeffY upward; with coeffY 20 the iris rises 14 px.
                    radius_i *= (0 < MainActivity.step_anima ? 1.1 : 1);
                    centerY_i -= (0 == MainActivity.step_anima ? -0.5 : (1 == MainActivity.step_anima ? 0.4 : 0.7)) * face.coeffY;
                }
            } else if (MainActivity.slyness == MainActivity.emoitions) {
                if (1 > MainActivity.step_anima) {
                    centerY_i += 0.5 * face.coeffY;
                } else {
                    centerX_i -= 1.0f * face.coeffX;
                }
            }
            canvas.drawCircle(centerX_i, centerY_i, radius_i * face.coeffX, paint);
            paint.setColor(Color.BLACK);
            float centerX_pupil = face.xShift + (eyeCenter[eyeArcs + pupil_center][0]) * face.coeffX;
            float centerY_pupil = face.yShift + (eyeCenter[eyeArcs + pupil_center][1]) * face.coeffY;
            // The pupil has its own centre row and radius. It takes the same emotion offsets as
            // the iris, except that it never grows and surprise leaves it in place.
            float radius_pupil = iris_radius[pupil_radius];
            if ((MainActivity.fear == MainActivity.emoitions)) {
                if (1 == MainActivity.step_anima) {
                    centerX_pupil += 0.5 * face.coeffX;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_pupil += 0.5 * face.coeffX;
                    centerY_pupil += 0.5 * face.coeffY;
                }
            } else if ((MainActivity.evil == MainActivity.emoitions) || (MainActivity.warning == MainActivity.emoitions)) {
                if (0 <= MainActivity.step_anima) {
                    centerX_pupil += 1.0f * face.coeffX;
                }
            } else if (MainActivity.playfulness == MainActivity.emoitions) {
                if (1 == MainActivity.step_anima) {
                    centerX_pupil -= 1.0f * face.coeffX;
                } else if (0 == MainActivity.step_anima) {
                    centerX_pupil += 1.0f * face.coeffX;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_pupil += 1.0f * face.coeffX;
                    centerY_pupil += 0.5 * face.coeffY;
                }
                // Playfulness turns the pupil yellow at every step, including negative ones.
                paint.setColor(Color.YELLOW);
            } else if (MainActivity.doubt == MainActivity.emoitions) {
                if (1 == MainActivity.step_anima) {
                    centerX_pupil += 1.0f * face.coeffX;
                } else if (0 == MainActivity.step_anima) {
                    centerX_pupil += 0.5 * face.coeffX;
                    centerY_pupil -= 0.3 * face.coeffY;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_pupil += 1.2 * face.coeffX;
                    centerY_pupil -= 0.5 * face.coeffY;
                }
            } else if (MainActivity.stress == MainActivity.emoitions) {
                if (2 <= MainActivity.step_anima) {
                    centerX_pupil -= 1.2 * face.coeffX;
                    centerY_pupil += 0.5 * face.coeffY;
                }
            } else if (MainActivity.pleading == MainActivity.emoitions) {
                if (2 <= MainActivity.step_anima) {
                    centerY_pupil -= (0 == MainActivity.step_anima ? -0.5 : (1 == MainActivity.step_anima ? 0.4 : 0.7)) * face.coeffY;
                }
            } else if (MainActivity.slyness == MainActivity.emoitions) {
                if (1 > MainActivity.step_anima) {
                    centerY_pupil += 0.5 * face.coeffY;
                } else {
                    centerX_pupil -= 1.0f * face.coeffX;
                }
            }
            canvas.drawCircle(centerX_pupil, centerY_pupil, radius_pupil * face.coeffX, paint);
            // A white point at the pupil centre, drawn at the current stroke width.
            paint.setColor(Color.WHITE);
            canvas.drawPoint(centerX_pupil, centerY_pupil, paint);
            paint.setStyle(Paint.Style.STROKE);
            // first and light are already true inside this block, so only bOnlyShape decides
            // whether the upper lid gets shaded.
            if ((!bOnlyShape) && (first) && (light)) {
                // The eye-shadow colour applies in mode 1 when makeup is 3 or 4, or when makeup is
                // 0 with custom_portrait_type 6. In every other case the lid is shaded in skin
                // colour.
                if ((1 == MainActivity.mode) && ((3 <= MainActivity.makeup) && (4 >= MainActivity.makeup) || ((0 == MainActivity.makeup) && (6 == MainActivity.custom_portrait_type)))) {
                    int col = getColorForEyesShadow(MainActivity.eyesColor);
                    // -1 means getColorForEyesShadow matched no shadow colour, so the iris colour
                    // stands in.
                    if (-1 == col) {
                        col = eyeColorRes;
                    }
                    paint.setColor(statData.getColor(context, col));
                } else {
                    paint.setColor(statData.getColor(context, face.skinColorRes));
                }
                float startX = face.xShift + (eyeCenter[eyeArcs + upper_lid_center][0]) * face.coeffX;
                // The shading circle sits 0.1 grid unit below the lid arc's centre. Arcs run from
                // the upper-lid radius down to, but not including, the upper radius, which puts
                // the band between the lid line and the upper outline. For girl_eye that is 4.6
                // down to 3.7, about 9 arcs.
                float startY = face.yShift + (float) (eyeCenter[eyeArcs + upper_lid_center][1] + 0.1) * face.coeffY;
                r = (iris_radius[eyeColorRadius + upper_lid_radius] * face.coeffX);
                angleStart = arc_angles[eyeArcs + upper_lid_angles][0];
                sweepAngle = arc_angles[eyeArcs + upper_lid_angles][1];
                while (r > iris_radius[eyeColorRadius + upper_radius] * face.coeffX) {
                    RectF rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
                    canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
                    r -= face.coeffX * 0.1;
                }
            }
        }
        // Outline of the first eye in face.mainColor, drawn on every call whatever the flags are.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(statData.getColor(context, face.mainColor));
        float startX = face.xShift + (eyeCenter[eyeArcs + upper_lid_center][0]) * face.coeffX;
        float startY = face.yShift + (eyeCenter[eyeArcs + upper_lid_center][1]) * face.coeffY;
        float r = (iris_radius[eyeColorRadius + upper_lid_radius] * face.coeffX);
        RectF rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
        canvas.drawArc(rectf, arc_angles[eyeArcs + upper_lid_angles][0], arc_angles[eyeArcs + upper_lid_angles][1], false, paint);
        //draw upper arc
        startX = face.xShift + (eyeCenter[eyeArcs + upper_arc_center][0]) * face.coeffX;
        startY = face.yShift + (eyeCenter[eyeArcs + upper_arc_center][1]) * face.coeffY;
        r = (iris_radius[eyeColorRadius + upper_radius] * face.coeffX);
        float angleStart = arc_angles[eyeArcs + upper_angles][0];
        float sweepAngle = arc_angles[eyeArcs + upper_angles][1];
        rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
        // The upper arc becomes black at 1.5× face.strokeWidth in mode 1 with makeup 3 or 4. The
        // same happens in any mode when makeup is 0 or 4. The paint is reset after the bottom arc
        // only in the first case, so elsewhere with makeup 0 or 4 the bottom arc and bottom lid
        // are black and thick as well.
        if ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(face.strokeWidth * 1.5f);
        } else if ((0 == MainActivity.makeup) || (4 == MainActivity.makeup)) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(face.strokeWidth * 1.5f);
        }
        canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
        //bottom arc
        startX = face.xShift + (eyeCenter[eyeArcs + bottom_arc_center][0]) * face.coeffX;
        startY = face.yShift + (eyeCenter[eyeArcs + bottom_arc_center][1]) * face.coeffY;
        r = (iris_radius[eyeColorRadius + bottom_radius] * face.coeffX);
        angleStart = arc_angles[eyeArcs + bottom_angles][0];
        sweepAngle = arc_angles[eyeArcs + bottom_angles][1];
        rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
        canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
        if ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(face.strokeWidth);
            paint.setColor(statData.getColor(context, face.mainColor));
        }

        //bottom lid
        startX = face.xShift + (eyeCenter[eyeArcs + bottom_lid_center][0]) * face.coeffX;
        startY = face.yShift + (eyeCenter[eyeArcs + bottom_lid_center][1]) * face.coeffY;
        r = (iris_radius[eyeColorRadius + bottom_lid_radius] * face.coeffX);
        angleStart = arc_angles[eyeArcs + bottom_lid_angles][0];
        sweepAngle = arc_angles[eyeArcs + bottom_lid_angles][1];
        rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
        canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
        // Puts STROKE style and this method's width back on the Paint, which the makeup branch may
        // have set to 1.5× face.strokeWidth.
        paint.setStyle(Paint.Style.STROKE);
        strokeWidth = bOnlyShape ? face.strokeWidth : ( 0 == MainActivity.mode ? 3 : 5);
        paint.setStrokeWidth(strokeWidth);
        //second eye
        paint.setColor(statData.getColor(context, face.mainColor));
        // Mirrors the drifted first-eye centres for the second eye. The radius table is shared,
        // and each angle pair is mirrored separately below with contour.getSymmetryAngles(...,
        // true).
        eyeCenter = contour.plusSymmetry(eyeCenter, false);
        // Same fill steps for the second eye, gated by second and light.
        if ((second) && (light)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            float centerX = face.xShift + (eyeCenter[eyeArcs + upper_arc_center][0]) * face.coeffX;
            float centerY = face.yShift + (eyeCenter[eyeArcs + upper_arc_center][1]) * face.coeffY;
            r = (iris_radius[eyeColorRadius + white_upper_big_radius] * face.coeffX);
            angleStart = contour.getSymmetryAngles(arc_angles[eyeArcs + upper_white_angles], true)[0];
            sweepAngle = contour.getSymmetryAngles(arc_angles[eyeArcs + upper_white_angles], true)[1];
            while (r >= iris_radius[eyeColorRadius + white_upper_small_radius] * face.coeffX) {
                rectf = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);
                canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
                r -= face.coeffX * 0.1;
            }

            if (afro != MainActivity.eyes_type) {
                centerX = face.xShift + (eyeCenter[eyeArcs + bottom_arc_center][0]) * face.coeffX;
                centerY = face.yShift + (eyeCenter[eyeArcs + bottom_arc_center][1]) * face.coeffY;
                r = (iris_radius[eyeColorRadius + white_bottom_big_radius] * face.coeffX);
                angleStart = contour.getSymmetryAngles(arc_angles[eyeArcs + bottom_white_angles], true)[0];
                sweepAngle = contour.getSymmetryAngles(arc_angles[eyeArcs + bottom_white_angles], true)[1];
                while (r >= iris_radius[eyeColorRadius + white_bottom_small_radius] * face.coeffX) {
                    rectf = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);
                    canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
                    r -= face.coeffX * 0.1;
                }
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(statData.getColor(context, eyeColorRes));
            float centerX_i = face.xShift + (eyeCenter[eyeArcs + pupil_color_center][0]) * face.coeffX;
            float centerY_i = face.yShift + (eyeCenter[eyeArcs + pupil_color_center][1]) * face.coeffY;
            float radius_i = iris_radius[pupil_color_radius];
            // Second-eye iris offsets flip the x sign against the first eye for fear,
            // evil/warning, and playfulness from step 2. Playfulness at steps 0 and 1, doubt,
            // stress, slyness and pleading move both irises the same way.
            if ((MainActivity.fear == MainActivity.emoitions) && (0 <= MainActivity.step_anima)) {
                radius_i *= 1.3;
                if (1 == MainActivity.step_anima) {
                    centerX_i -= 0.5 * face.coeffX;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_i -= 0.5 * face.coeffX;
                    centerY_i += 0.5 * face.coeffY;
                }
            } else if ((MainActivity.surprise == MainActivity.emoitions) && (0 <= MainActivity.step_anima)) {
                radius_i *= 1.2;
            } else if ((MainActivity.evil == MainActivity.emoitions) || (MainActivity.warning == MainActivity.emoitions)) {
                if (0 <= MainActivity.step_anima) {
                    centerX_i -= 1.0f * face.coeffX;
                }
            } else if (MainActivity.playfulness == MainActivity.emoitions) {
                if (1 == MainActivity.step_anima) {
                    centerX_i -= 1.0f * face.coeffX;
                } else if (0 == MainActivity.step_anima) {
                    centerX_i += 1.0f * face.coeffX;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_i -= 1.0f * face.coeffX;
                    centerY_i += 0.5 * face.coeffY;
                }
            } else if (MainActivity.doubt == MainActivity.emoitions) {
                if (1 == MainActivity.step_anima) {
                    centerX_i += 1.0f * face.coeffX;
                } else if (0 == MainActivity.step_anima) {
                    centerX_i += 0.5 * face.coeffX;
                    centerY_i -= 0.3 * face.coeffY;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_i += 1.2 * face.coeffX;
                    centerY_i -= 0.5 * face.coeffY;
                }
            } else if (MainActivity.stress == MainActivity.emoitions) {
                if (2 <= MainActivity.step_anima) {
                    centerX_i -= 1.2 * face.coeffX;
                    centerY_i += 0.5 * face.coeffY;
                }
            } else if (MainActivity.pleading == MainActivity.emoitions) {
                if (2 <= MainActivity.step_anima) {
                    radius_i *= (0 < MainActivity.step_anima ? 1.1 : 1);
                    centerY_i -= (0 == MainActivity.step_anima ? -0.5 : (1 == MainActivity.step_anima ? 0.4 : 0.7)) * face.coeffY;
                }
            } else if (MainActivity.slyness == MainActivity.emoitions) {
                if (1 > MainActivity.step_anima) {
                    centerY_i += 0.5 * face.coeffY;
                } else {
                    centerX_i -= 1.0f * face.coeffX;
                }
            }
            canvas.drawCircle(centerX_i, centerY_i, radius_i * face.coeffX, paint);
            paint.setColor(Color.BLACK);
            // Pupil offsets follow the second-eye iris offsets sign for sign, again without
            // scaling.
            float centerX_pupil = face.xShift + (eyeCenter[eyeArcs + pupil_center][0]) * face.coeffX;
            float centerY_pupil = face.yShift + (eyeCenter[eyeArcs + pupil_center][1]) * face.coeffY;
            float radius_pupil = iris_radius[pupil_radius];
            if ((MainActivity.fear == MainActivity.emoitions)) {
                if (1 == MainActivity.step_anima) {
                    centerX_pupil -= 0.5 * face.coeffX;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_pupil -= 0.5 * face.coeffX;
                    centerY_pupil += 0.5 * face.coeffY;
                }
            } else if ((MainActivity.evil == MainActivity.emoitions) || (MainActivity.warning == MainActivity.emoitions)) {
                if (0 <= MainActivity.step_anima) {
                    centerX_pupil -= 1.0f * face.coeffX;
                }
            } else if (MainActivity.playfulness == MainActivity.emoitions) {
                if (1 == MainActivity.step_anima) {
                    centerX_pupil -= 1.0f * face.coeffX;
                } else if (0 == MainActivity.step_anima) {
                    centerX_pupil += 1.0f * face.coeffX;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_pupil -= 1.0f * face.coeffX;
                    centerY_pupil += 0.5 * face.coeffY;
                }
                paint.setColor(Color.YELLOW);
            } else if (MainActivity.doubt == MainActivity.emoitions) {
                if (1 == MainActivity.step_anima) {
                    centerX_pupil += 1.0f * face.coeffX;
                } else if (0 == MainActivity.step_anima) {
                    centerX_pupil += 0.5 * face.coeffX;
                    centerY_pupil -= 0.3 * face.coeffY;
                } else if (2 <= MainActivity.step_anima) {
                    centerX_pupil += 1.2 * face.coeffX;
                    centerY_pupil -= 0.5 * face.coeffY;
                }
            } else if (MainActivity.stress == MainActivity.emoitions) {
                if (2 <= MainActivity.step_anima) {
                    centerX_pupil -= 1.2 * face.coeffX;
                    centerY_pupil += 0.5 * face.coeffY;
                }
            } else if (MainActivity.pleading == MainActivity.emoitions) {
                if (2 <= MainActivity.step_anima) {
                    centerY_pupil -= (0 == MainActivity.step_anima ? -0.5 : (1 == MainActivity.step_anima ? 0.4 : 0.7)) * face.coeffY;
                }
            } else if (MainActivity.slyness == MainActivity.emoitions) {
                if (1 > MainActivity.step_anima) {
                    centerY_pupil += 0.5 * face.coeffY;
                } else {
                    centerX_pupil -= 1.0f * face.coeffX;
                }
            }
            canvas.drawCircle(centerX_pupil, centerY_pupil, radius_pupil * face.coeffX, paint);
            paint.setColor(Color.WHITE);
            canvas.drawPoint(centerX_pupil, centerY_pupil, paint);
            paint.setStyle(Paint.Style.STROKE);
            if ((!bOnlyShape) && (second) && (light)) {
                // The skin colour set here is replaced right after by the same shadow-or-skin rule
                // used for the first eye.
                paint.setColor(statData.getColor(context, face.skinColorRes));
                startX = face.xShift + (eyeCenter[eyeArcs + upper_lid_center][0]) * face.coeffX;
                startY = face.yShift + (float) (eyeCenter[eyeArcs + upper_lid_center][1] + 0.1) * face.coeffY;
                r = (iris_radius[eyeColorRadius + upper_lid_radius] * face.coeffX);
                angleStart = contour.getSymmetryAngles(arc_angles[eyeArcs + upper_lid_angles], true)[0];
                sweepAngle = contour.getSymmetryAngles(arc_angles[eyeArcs + upper_lid_angles], true)[1];
                if ((1 == MainActivity.mode) && ((3 <= MainActivity.makeup) && (4 >= MainActivity.makeup) || ((0 == MainActivity.makeup) && (6 == MainActivity.custom_portrait_type)))) {
                    int col = getColorForEyesShadow(MainActivity.eyesColor);
                    if (-1 == col) {
                        col = eyeColorRes;
                    }
                    paint.setColor(statData.getColor(context, col));
                } else {
                    paint.setColor(statData.getColor(context, face.skinColorRes));
                }
                while (r > iris_radius[eyeColorRadius + upper_radius] * face.coeffX) {
                    rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
                    canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
                    r -= face.coeffX * 0.1;
                }
            }
        }
        // Second-eye outline from the mirrored centres and mirrored angle pairs, always drawn,
        // with the same makeup stroke rules as the first.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(statData.getColor(context, face.mainColor));
        //upper lid
        startX = face.xShift + (eyeCenter[eyeArcs + upper_lid_center][0]) * face.coeffX;
        startY = face.yShift + (eyeCenter[eyeArcs + upper_lid_center][1]) * face.coeffY;
        r = (iris_radius[eyeColorRadius + upper_lid_radius] * face.coeffX);
        angleStart = contour.getSymmetryAngles(arc_angles[eyeArcs + upper_lid_angles], true)[0];
        sweepAngle = contour.getSymmetryAngles(arc_angles[eyeArcs + upper_lid_angles], true)[1];
        rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
        canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
        //upper arc
        startX = face.xShift + (eyeCenter[eyeArcs + upper_arc_center][0]) * face.coeffX;
        startY = face.yShift + (eyeCenter[eyeArcs + upper_arc_center][1]) * face.coeffY;
        r = (iris_radius[eyeColorRadius + upper_radius] * face.coeffX);
        angleStart = contour.getSymmetryAngles(arc_angles[eyeArcs + upper_angles], true)[0];
        sweepAngle = contour.getSymmetryAngles(arc_angles[eyeArcs + upper_angles], true)[1];
        rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
        if ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(face.strokeWidth * 1.5f);
        } else if ((0 == MainActivity.makeup) || (4 == MainActivity.makeup)) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(face.strokeWidth * 1.5f);
        }
        canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);

        //bottom arc
        startX = face.xShift + (eyeCenter[eyeArcs + bottom_arc_center][0]) * face.coeffX;
        startY = face.yShift + (eyeCenter[eyeArcs + bottom_arc_center][1]) * face.coeffY;
        r = (iris_radius[eyeColorRadius + bottom_radius] * face.coeffX);
        angleStart = contour.getSymmetryAngles(arc_angles[eyeArcs + bottom_angles], true)[0];
        sweepAngle = contour.getSymmetryAngles(arc_angles[eyeArcs + bottom_angles], true)[1];
        rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
        canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
        if ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(face.strokeWidth);
            paint.setColor(statData.getColor(context, face.mainColor));
        }

        //bottom lid
        startX = face.xShift + (eyeCenter[eyeArcs + bottom_lid_center][0]) * face.coeffX;
        startY = face.yShift + (eyeCenter[eyeArcs + bottom_lid_center][1]) * face.coeffY;
        r = (iris_radius[eyeColorRadius + bottom_lid_radius] * face.coeffX);
        angleStart = contour.getSymmetryAngles(arc_angles[eyeArcs + bottom_lid_angles], true)[0];
        sweepAngle = contour.getSymmetryAngles(arc_angles[eyeArcs + bottom_lid_angles], true)[1];
        rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
        canvas.drawArc(rectf, angleStart, sweepAngle, false, paint);
    }


    /**
     * Entry point for drawing open eyes. first and second pick which eye gets fill, iris, pupil,
     * lid shading and lashes, and light must also be true for any fill; outlines of both eyes are
     * drawn either way. In stage 2 with procedure[2] equal to 1, it returns right after drawing
     * the contour equal to MainActivity.currentContur. Everything later is then skipped, including
     * the stage advance at the end.
     */
    public void drawEye(Canvas canvas, Paint paint, boolean first, boolean second, boolean light) {
        // Drawing is skipped only when eyesColor or eyes_type is still -1 and
        // MainActivity.last_stage is above 2. With last_stage 2 or less the method goes on even
        // with unset values, and a -1 eye type then draws no eye.
        boolean skip = true;
        if ((-1 != MainActivity.eyesColor) && (-1 != MainActivity.eyes_type)) {
            skip = false;
        } else if (MainActivity.last_stage <= 2) {
            skip = false;
        }
        if (skip) {
            // A skipped call made in stage 2 moves MainActivity.stage to 3; in any other stage the
            // stage is left alone.
            if (2 == MainActivity.stage)
                MainActivity.stage++;
            return;
        }
        // Resolved once per call; drawArcEye, the lash check and the shadow fallbacks all read
        // this field.
        eyeColorRes = getEyesColorResource(MainActivity.eyesColor);
        paint.setStrokeWidth(face.strokeWidth);
        if (-1 != eyeColorRes) {
            // Outline-only drawing holds in stage 2 when procedure[2] is not negative, and either
            // first_stage and last_stage are both 2 or procedure[2] is 1.
            bOnlyShape = ((2 == MainActivity.stage) && (0 <= MainActivity.procedure[2])) &&
                    (((MainActivity.first_stage == 2) && (MainActivity.last_stage == 2)) || (1 == MainActivity.procedure[2]));
            paint.setColor(statData.getColor(context, face.mainColor));
            paint.setStyle(Paint.Style.STROKE);
            // Width example for face.strokeWidth 4.5: outline-only gives (int) 9.0 = 9, mode 0
            // gives 2.7, and other modes give (int) 4.5 = 4, the casts dropping fractions.
            strokeWidth = bOnlyShape ? (int) (face.strokeWidth * 2) : ( 0 == MainActivity.mode ? 0.6f * face.strokeWidth : (int) face.strokeWidth);
            paint.setStrokeWidth(strokeWidth);
        }

        // Polyline branch for asia_male, asia_female, nefertiti_eye and lime. It draws the first
        // eye's outline, fill, iris and lid, then the same for the mirrored second eye. The
        // centres and lid circles here are literals in the code rather than table entries.
        if ((asia_male == MainActivity.eyes_type) || (asia_female == MainActivity.eyes_type) || (nefertiti_eye == MainActivity.eyes_type) || (lime == MainActivity.eyes_type)) {
            float [][] asia_eye = null;
            if (nefertiti_eye == MainActivity.eyes_type) {
                asia_eye = nefertiti;
            } else if (asia_male == MainActivity.eyes_type) {
                asia_eye = asia_eye_male;
            } else if (asia_female == MainActivity.eyes_type) {
                asia_eye = asia_eye_female;
            } else if (lime == MainActivity.eyes_type) {
                asia_eye = lime_form;
            }
            if (null != asia_eye) {
                // In mode 1 with makeup 3 or 4 the outline is black at 1.5× width; the width
                // returns to face.strokeWidth once the outline is drawn.
                if ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
                    paint.setColor(Color.BLACK);
                    paint.setStrokeWidth(face.strokeWidth * 1.5f);
                }
                // The flag passed to drawContur is whether procedure[2] is 1. In stage 2 with that
                // procedure, an outline equal to MainActivity.currentContur ends the call at once
                // and leaves the rest undone.
                face.drawContur(canvas, paint, asia_eye, (1 == MainActivity.procedure[2]), false);
                if ((2 == MainActivity.stage) && (1 == MainActivity.procedure[2]))
                    if (face.areContursEqual(MainActivity.currentContur, asia_eye))
                        return;
                paint.setStrokeWidth(face.strokeWidth);
            }
            // First-eye fill: contour.deliniation gets the outline, a centre point inside it and
            // 20, with the paint white.
            if (first && light) {
                paint.setColor(Color.WHITE);
                // Centres inside each outline: (8, 12.5) for nefertiti, (8, 12.6) for lime, and
                // (8.5, 12) for the two asia types.
                float[] eye_center = (nefertiti_eye == MainActivity.eyes_type) ? new float[] {8f,12.5f} : ((lime == MainActivity.eyes_type) ? new float[] {8f,12.6f} : new float[] {8.5f,12.0f});
                contour.deliniation(context, canvas, paint, asia_eye, eye_center, 20);
                paint.setColor(statData.getColor(context, face.mainColor));
                // Pupil centre: x is 8.3 for nefertiti, 8 for lime and 8.5 otherwise. y is 12.3
                // for nefertiti and 12.8 for lime, then 12.5 for asia_male and 12.0 for
                // asia_female. The emotion offsets that follow match the arc-eye pupil offsets.
                float centerX_pupil = (nefertiti_eye == MainActivity.eyes_type) ? (face.xShift + (float) (8.3 * face.coeffX)) : ((lime == MainActivity.eyes_type) ? (face.xShift + 8f * face.coeffX) : face.xShift + (float) (8.5 * face.coeffX));
                float centerY_pupil = (nefertiti_eye == MainActivity.eyes_type) ? (face.yShift + 12.3f * face.coeffY) : ((lime == MainActivity.eyes_type) ? (face.yShift + (float) (12.8 * face.coeffY)) : (face.yShift + (asia_male == MainActivity.eyes_type ? 12.5f : 12.00f) * face.coeffY));
                if ((MainActivity.fear == MainActivity.emoitions)) {
                    if (1 == MainActivity.step_anima) {
                        centerX_pupil += 0.5 * face.coeffX;
                    } else if (2 <= MainActivity.step_anima) {
                        centerX_pupil += 0.5 * face.coeffX;
                        centerY_pupil += 0.5 * face.coeffY;
                    }
                } else if ((MainActivity.evil == MainActivity.emoitions) || (MainActivity.warning == MainActivity.emoitions)) {
                    if (0 <= MainActivity.step_anima) {
                        centerX_pupil += 1.0f * face.coeffX;
                    }
                } else if (MainActivity.playfulness == MainActivity.emoitions) {
                    if (1 == MainActivity.step_anima) {
                        centerX_pupil -= 1.0f * face.coeffX;
                    } else if (0 == MainActivity.step_anima) {
                        centerX_pupil += 1.0f * face.coeffX;
                    } else if (2 <= MainActivity.step_anima) {
                        centerX_pupil += 1.0f * face.coeffX;
                        centerY_pupil += 0.5 * face.coeffY;
                    }
                } else if (MainActivity.doubt == MainActivity.emoitions) {
                    if (1 == MainActivity.step_anima) {
                        centerX_pupil += 1.0f * face.coeffX;
                    } else if (0 == MainActivity.step_anima) {
                        centerX_pupil += 0.5 * face.coeffX;
                        centerY_pupil -= 0.3 * face.coeffY;
                    } else if (2 <= MainActivity.step_anima) {
                        centerX_pupil += 1.2 * face.coeffX;
                        centerY_pupil -= 0.5 * face.coeffY;
                    }
                } else if (MainActivity.stress == MainActivity.emoitions) {
                    if (2 <= MainActivity.step_anima) {
                        centerX_pupil -= 1.2 * face.coeffX;
                        centerY_pupil += 0.5 * face.coeffY;
                    }
                } else if (MainActivity.pleading == MainActivity.emoitions) {
                    if (2 <= MainActivity.step_anima) {
                        centerY_pupil -= (0 == MainActivity.step_anima ? -0.5 : (1 == MainActivity.step_anima ? 0.4 : 0.7)) * face.coeffY;
                    }
                } else if (MainActivity.slyness == MainActivity.emoitions) {
                    if (1 > MainActivity.step_anima) {
                        centerY_pupil += 0.5 * face.coeffY;
                    } else {
                        centerX_pupil -= 1.0f * face.coeffX;
                    }
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(statData.getColor(context, eyeColorRes));
                // Iris radius is 1.0 grid unit for asia_male and lime and 1.2 for the others,
                // already scaled to pixels. Fear makes it 1.3×, surprise 1.2×, and pleading after
                // step 0 1.1×. For example, asia_female under fear with coeffX 20 gives 1.2·20·1.3
                // = 31.2 px.
                float r = (float)((asia_male == MainActivity.eyes_type ||(lime == MainActivity.eyes_type)) ? 1.0 : 1.2) * face.coeffX;
                if ((MainActivity.fear == MainActivity.emoitions) && (0 <= MainActivity.step_anima)) {
                    r *= 1.3;
                } else if ((MainActivity.surprise == MainActivity.emoitions) && (0 <= MainActivity.step_anima)) {
                    r *= 1.2;
                } else if ((MainActivity.pleading == MainActivity.emoitions) && (0 < MainActivity.step_anima)) {
                    r *= 1.1;
                }
                // Filled iris, a white centre dot, then a STROKE ring in face.mainColor over the
                // same circle as its edge.
                canvas.drawCircle(centerX_pupil, centerY_pupil, r, paint);
                paint.setColor(Color.WHITE);
                canvas.drawPoint(centerX_pupil, centerY_pupil, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(statData.getColor(context, face.mainColor));
                canvas.drawCircle(centerX_pupil, centerY_pupil, r, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(strokeWidth);
                // Inner pupil disc of 0.5 grid unit over the iris centre. It is yellow for
                // playfulness from step 0 on and black otherwise, so a negative step keeps it
                // black here.
                r = 0.5f * face.coeffX;
                if ((MainActivity.playfulness == MainActivity.emoitions) && (0 <= MainActivity.step_anima)) {
                    paint.setColor(Color.YELLOW);
                } else
                    paint.setColor(Color.BLACK);
                canvas.drawCircle(centerX_pupil, centerY_pupil, r, paint);
            }
            paint.setColor(statData.getColor(context, face.mainColor));
            // Lid stroke table for the current type; each of the four polyline types has one, so
            // it is not null inside this branch.
            float [][] asia_eye_lid = null;
            if (nefertiti_eye == MainActivity.eyes_type) {
                asia_eye_lid = nefertiti_lid;
            } else if (lime == MainActivity.eyes_type) {
                asia_eye_lid = lime_form_lid;
            } else if (asia_female == MainActivity.eyes_type) {
                asia_eye_lid = asia_eye_female_lid;
            } else if (asia_male == MainActivity.eyes_type) {
                asia_eye_lid = asia_eye_male_lid;
            }
            if (null != asia_eye_lid) {
                paint.setStyle(Paint.Style.STROKE);
                // Lid shading needs the first eye with light and outside outline-only mode. It
                // draws concentric arcs on a circle below the lid, from r down to, but not
                // including, r_end.
                if ((!bOnlyShape) && (first) && (light)) {
                    paint.setColor(statData.getColor(context, face.skinColorRes));
                    // Nefertiti and lime share centre (8.5, 15), radius 4.5 to 3.8 and sweep 110,
                    // starting at 220 and 210. asia_female uses (9, 14), radius 3.6 to 2.5, from
                    // 200 for 120. asia_male uses a large circle at (9, 22), radius 11 to 10.4,
                    // from 250 for 30, whose top is y 11. That gives about 7, 11 and 6 arcs at 0.1
                    // grid steps.
                    float startX = (nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) ? (face.xShift + 8.5f * face.coeffX) : (face.xShift + 9f * face.coeffX);
                    float startY = (nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) ? (face.yShift + 15f * face.coeffY) : ((asia_female == MainActivity.eyes_type) ? (face.yShift + 14f * face.coeffY) : (face.yShift + 22f * face.coeffY));
                    float startAngle = (nefertiti_eye == MainActivity.eyes_type) ? (220) : ((lime == MainActivity.eyes_type) ? (210) : ((asia_female == MainActivity.eyes_type) ? (200) : (250)));
                    float sweepAngle = (nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) ?(110) : ((asia_female == MainActivity.eyes_type) ? (120) : (30));
                    float r = (nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) ? (4.5f * face.coeffX) : ((asia_female == MainActivity.eyes_type) ? (3.6f * face.coeffX) : (11 * face.coeffX));
                    float r_end = (nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) ? (3.8f * face.coeffX) : ((asia_female == MainActivity.eyes_type) ? (2.5f * face.coeffX) : (10.4f * face.coeffX));

                    if ((1 == MainActivity.mode) && ((3 <= MainActivity.makeup) && (4 >= MainActivity.makeup) || ((0 == MainActivity.makeup) && (6 == MainActivity.custom_portrait_type)))) {
                        int col = getColorForEyesShadow(MainActivity.eyesColor);
                        if (-1 == col) {
                            col = eyeColorRes;
                        }
                        paint.setColor(statData.getColor(context, col));
                    } else {
                        paint.setColor(statData.getColor(context, face.skinColorRes));
                    }
                    while (r > r_end) {
                        RectF rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
                        canvas.drawArc(rectf, startAngle, sweepAngle, false, paint);
                        r -= face.coeffX * 0.1;
                    }
                    paint.setColor(statData.getColor(context, face.mainColor));
                }
                // With makeup 0 or 4 the outline is drawn again, black at 1.5× width, over the lid
                // shading. The lid stroke after it goes back to strokeWidth but keeps the black
                // colour.
                if ((null != asia_eye) && ((0 == MainActivity.makeup) || (4 == MainActivity.makeup))) {
                    paint.setColor(Color.BLACK);
                    paint.setStrokeWidth(face.strokeWidth * 1.5f);
                    face.drawContur(canvas, paint, asia_eye, false, false);
                }
                paint.setStrokeWidth(strokeWidth);
                // Same early return as for the outline, now for the lid stroke.
                face.drawContur(canvas, paint, asia_eye_lid, (1 == MainActivity.procedure[2]), false);
                if ((2 == MainActivity.stage) && (1 == MainActivity.procedure[2]))
                    if (face.areContursEqual(MainActivity.currentContur, asia_eye_lid))
                        return;
            }
            float [][] asia_eye_l = null;
            if (null != asia_eye) {
                paint.setColor(statData.getColor(context, face.mainColor));
                // The second eye's outline is contour.plusSymmetry of the first, so it stays in
                // step with any change to the first-eye table.
                asia_eye_l = contour.plusSymmetry(asia_eye, false);
                if ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
                    paint.setColor(Color.BLACK);
                    paint.setStrokeWidth(face.strokeWidth * 1.5f);
                }
                face.drawContur(canvas, paint, asia_eye_l, (1 == MainActivity.procedure[2]), false);
                if ((2 == MainActivity.stage) && (1 == MainActivity.procedure[2]))
                    if (face.areContursEqual(MainActivity.currentContur, asia_eye_l))
                        return;
                paint.setStrokeWidth(face.strokeWidth);
            }
            if (second && light) {
                paint.setColor(Color.WHITE);
                // Second-eye centres are the first-eye ones reflected about x = 14: 8.5 ↔ 19.5 and
                // 8 ↔ 20, and 8.3 ↔ 19.7 for the pupil.
                float[] eye_center = (nefertiti_eye == MainActivity.eyes_type) ? new float[] {20f,12.5f} : ((lime == MainActivity.eyes_type) ? new float[] {20f,12.6f} : new float[] {19.5f,12.0f});
                contour.deliniation(context, canvas, paint, asia_eye_l, eye_center, 20);
                paint.setColor(statData.getColor(context, face.mainColor));
                float centerX_pupil = (nefertiti_eye == MainActivity.eyes_type) ? (face.xShift + (float) (19.7 * face.coeffX)) : ((lime == MainActivity.eyes_type) ? (face.xShift + 20f * face.coeffX) : face.xShift + (float) (19.5 * face.coeffX));
                float centerY_pupil = (nefertiti_eye == MainActivity.eyes_type) ? (face.yShift + 12.3f * face.coeffY) : ((lime == MainActivity.eyes_type) ? (face.yShift + (float) (12.8 * face.coeffY)) : (face.yShift + (asia_male == MainActivity.eyes_type ? 12.5f : 12.00f) * face.coeffY));
                // As in drawArcEye, fear, evil/warning, and playfulness from step 2 use the
                // opposite x sign from the first eye.
                if ((MainActivity.fear == MainActivity.emoitions)) {
                    if (1 == MainActivity.step_anima) {
                        centerX_pupil -= 0.5 * face.coeffX;
                    } else if (2 <= MainActivity.step_anima) {
                        centerX_pupil -= 0.5 * face.coeffX;
                        centerY_pupil += 0.5 * face.coeffY;
                    }
                } else if ((MainActivity.evil == MainActivity.emoitions) || (MainActivity.warning == MainActivity.emoitions)) {
                    if (0 <= MainActivity.step_anima) {
                        centerX_pupil -= 1.0f * face.coeffX;
                    }
                } else if (MainActivity.playfulness == MainActivity.emoitions) {
                    if (1 == MainActivity.step_anima) {
                        centerX_pupil -= 1.0f * face.coeffX;
                    } else if (0 == MainActivity.step_anima) {
                        centerX_pupil += 1.0f * face.coeffX;
                    } else if (2 <= MainActivity.step_anima) {
                        centerX_pupil -= 1.0f * face.coeffX;
                        centerY_pupil += 0.5 * face.coeffY;
                    }
                } else if (MainActivity.doubt == MainActivity.emoitions) {
                    if (1 == MainActivity.step_anima) {
                        centerX_pupil += 1.0f * face.coeffX;
                    } else if (0 == MainActivity.step_anima) {
                        centerX_pupil += 0.5 * face.coeffX;
                        centerY_pupil -= 0.3 * face.coeffY;
                    } else if (2 <= MainActivity.step_anima) {
                        centerX_pupil += 1.2 * face.coeffX;
                        centerY_pupil -= 0.5 * face.coeffY;
                    }
                } else if (MainActivity.stress == MainActivity.emoitions) {
                    if (2 <= MainActivity.step_anima) {
                        centerX_pupil -= 1.2 * face.coeffX;
                        centerY_pupil += 0.5 * face.coeffY;
                    }
                } else if (MainActivity.pleading == MainActivity.emoitions) {
                    if (2 <= MainActivity.step_anima) {
                        centerY_pupil -= (0 == MainActivity.step_anima ? -0.5 : (1 == MainActivity.step_anima ? 0.4 : 0.7)) * face.coeffY;
                    }
                } else if (MainActivity.slyness == MainActivity.emoitions) {
                    if (1 > MainActivity.step_anima) {
                        centerY_pupil += 0.5 * face.coeffY;
                    } else {
                        centerX_pupil -= 1.0f * face.coeffX;
                    }
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(statData.getColor(context, eyeColorRes));
                float r = (float)((asia_male == MainActivity.eyes_type || (lime == MainActivity.eyes_type)) ? 1.0 : 1.2) * face.coeffX;
                if ((MainActivity.fear == MainActivity.emoitions) && (0 <= MainActivity.step_anima)) {
                    r *= 1.3;
                } else if ((MainActivity.surprise == MainActivity.emoitions) && (0 <= MainActivity.step_anima)) {
                    r *= 1.2;
                } else if ((MainActivity.pleading == MainActivity.emoitions) && (0 < MainActivity.step_anima)) {
                    r *= 1.1;
                }
                canvas.drawCircle(centerX_pupil, centerY_pupil, r, paint);
                paint.setColor(Color.WHITE);
                canvas.drawPoint(centerX_pupil, centerY_pupil, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(statData.getColor(context, face.mainColor));
                canvas.drawCircle(centerX_pupil, centerY_pupil, r, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(face.strokeWidth);
                r = 0.5f * face.coeffX;
                if ((MainActivity.playfulness == MainActivity.emoitions) && (0 <= MainActivity.step_anima)) {
                    paint.setColor(Color.YELLOW);
                } else
                paint.setColor(Color.BLACK);
                canvas.drawCircle(centerX_pupil, centerY_pupil, r, paint);
                paint.setColor(statData.getColor(context, face.mainColor));
            }
            float [][] asia_eye_lid_l = null;
            if (nefertiti_eye == MainActivity.eyes_type) {
                asia_eye_lid = nefertiti_lid;
            } else if (lime == MainActivity.eyes_type) {
                asia_eye_lid = lime_form_lid;
            } else if (asia_female == MainActivity.eyes_type) {
                asia_eye_lid = asia_eye_female_lid;
            } else if (asia_male == MainActivity.eyes_type) {
                asia_eye_lid = asia_eye_male_lid;
            }
            if (null != asia_eye_lid) {
                // The mirrored lid is built from asia_eye_lid, picked by the same type rules as
                // for the first eye.
                asia_eye_lid_l = contour.plusSymmetry(asia_eye_lid, false);
                paint.setStyle(Paint.Style.STROKE);
                if ((!bOnlyShape) && (second) && (light)) {
                    paint.setColor(statData.getColor(context, face.skinColorRes));
                    // Lid shading circle for the second eye. Its centre x is 19.5 or 19, the first
                    // eye's 8.5 or 9 reflected about x = 14, with the same y and radii. The angle
                    // pair is mirrored by getSymmetryAngles.
                    float startX = (nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) ? (face.xShift + 19.5f * face.coeffX) : (face.xShift + 19f * face.coeffX);
                    float startY = (nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) ? (face.yShift + 15f * face.coeffY) : ((asia_female == MainActivity.eyes_type) ? (face.yShift + 14f * face.coeffY) : (face.yShift + 22f * face.coeffY));
                    float startAngle = (nefertiti_eye == MainActivity.eyes_type) ? (220) : ((lime == MainActivity.eyes_type) ? (210) : ((asia_female == MainActivity.eyes_type) ? (200) : (250)));
                    float sweepAngle = (nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) ?(110) : ((asia_female == MainActivity.eyes_type) ? (120) : (30));
                    float angleStart;
                    float angleSweep;
                    float r = (nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) ? (4.5f * face.coeffX) : ((asia_female == MainActivity.eyes_type) ? (3.6f * face.coeffX) : (11 * face.coeffX));
                    float r_end = (nefertiti_eye == MainActivity.eyes_type || lime == MainActivity.eyes_type) ? (3.8f * face.coeffX) : ((asia_female == MainActivity.eyes_type) ? (2.5f * face.coeffX) : (10.4f * face.coeffX));
                    float[] angles =
                            contour.getSymmetryAngles(new float[]{startAngle, sweepAngle}, true);
                    angleStart = angles[0];
                    angleSweep = angles[1];
                    if ((1 == MainActivity.mode) && ((3 <= MainActivity.makeup) && (4 >= MainActivity.makeup) || ((0 == MainActivity.makeup) && (6 == MainActivity.custom_portrait_type)))) {
                        int col = getColorForEyesShadow(MainActivity.eyesColor);
                        if (-1 == col) {
                            col = eyeColorRes;
                        }
                        paint.setColor(statData.getColor(context, col));
                    } else {
                        paint.setColor(statData.getColor(context, face.skinColorRes));
                    }
                    while (r > r_end) {
                        RectF rectf = new RectF(startX - r, startY - r, startX + r, startY + r);
                        canvas.drawArc(rectf, angleStart, angleSweep, false, paint);
                        r -= face.coeffX * 0.1;
                    }
                    paint.setColor(statData.getColor(context, face.mainColor));
                }
                // Black outline redraw for makeup 0 or 4, as on the first eye; the lid stroke that
                // follows uses this same black 1.5× paint.
                if ((null != asia_eye_l) && ((0 == MainActivity.makeup) || (4 == MainActivity.makeup))) {
                    paint.setColor(Color.BLACK);
                    paint.setStrokeWidth(face.strokeWidth * 1.5f);
                    face.drawContur(canvas, paint, asia_eye_l, false, false);
                }
                face.drawContur(canvas, paint, asia_eye_lid_l, (1 == MainActivity.procedure[2]), false);
                if ((2 == MainActivity.stage) && (1 == MainActivity.procedure[2]))
                    if (face.areContursEqual(MainActivity.currentContur, asia_eye_lid_l))
                        return;
            }
        } else {
            // All other types, including -1, go to drawArcEye, which returns early for types it
            // has no tables for.
            drawArcEye(canvas, paint, first, second, light);
        }
        // Lashes need a resolved colour, no outline-only mode and at least one flagged eye. A
        // false result from drawLashes means the traced contour was reached, so the method stops
        // before the arrows and the stage advance.
        if ((-1 != eyeColorRes) && (!bOnlyShape) && (first || second))
            if (!drawLashes(context, canvas, paint, first, second))
                return;
        // emotion 3, step 1: red arrows beside both eyes
        paint.setColor(statData.getColor(context, face.mainColor));
        if ((MainActivity.evil == MainActivity.emoitions) && (1 == MainActivity.step_anima)) {
            paint.setStrokeWidth(face.strokeWidth);
            paint.setColor(statData.getColor(context, R.color.myColorRed));
            face.drawContur(canvas, paint, arrow, false, false);
            // The four arrows are the arrow itself, the arrow passed to contour.moving with 1 over
            // all its points, its mirror from plusSymmetry, and the mirror passed to
            // contour.moving with -1.
            float[][] arrow1 = contour.moving(canvas, paint, arrow, 1, 0, 0, arrow.length-1);
            face.drawContur(canvas, paint, arrow1, false, false);
            float[][] arrow_r = contour.plusSymmetry(arrow, false);
            face.drawContur(canvas, paint, arrow_r, false, false);
            float[][] arrow2 = contour.moving(canvas, paint, arrow_r, -1, 0, 0, arrow_r.length-1);
            face.drawContur(canvas, paint, arrow2, false, false);
        }
        paint.setStrokeWidth(face.strokeWidth);
        // A call that gets here in stage 2 with procedure[2] equal to 1 never met
        // MainActivity.currentContur. It clears procedure[2] and raises the stage to
        // getNeedStage(2) unless the stage is already higher.
        if ((2 == MainActivity.stage) && (1 == MainActivity.procedure[2])) {
            MainActivity.procedure[MainActivity.stage] = 0;
            MainActivity.stage = Math.max(MainActivity.getNeedStage(2), MainActivity.stage);
        }
    }

    /**
     * Draws the eye whose flag is true as closed and the other as open. It returns at once if the
     * eye colour or type is unset.
     */
    public void drawClosedEye(Canvas canvas, Paint paint, boolean first, boolean second) {
        if ((-1 == MainActivity.eyesColor) || (-1 == MainActivity.eyes_type)) {
            return;
        }
        // drawEye may advance MainActivity.stage at its end, so the stage is saved here and put
        // back after the call.
        int stage = MainActivity.stage;
        // The flags are inverted. For first true and second false, drawEye gets first false,
        // second true and light true, so the second eye is filled and lashed while the first keeps
        // only its outline. With both true, light is false and only outlines appear.
        drawEye(canvas, paint, !first, !second, !first || !second);
        MainActivity.stage = stage;
        eyelashes.clear();
        // Every type from 0 to 11 gets six closed-lid strokes. One set is shared by the arc types
        // plus nefertiti and lime, another by the three asia types.
        switch (MainActivity.eyes_type) {
            case latino_male:
            case latino_female:
            case nefertiti_eye:
            case girl_eye:
            case euro_male:
            case euro_female:
            case almond:
            case afro:
            case lime:
                eyelashes.add(new float[][]{{9f, 14.0f}, {7f, 15f}});
                eyelashes.add(new float[][]{{8f, 14.0f}, {6f, 15f}});
                eyelashes.add(new float[][]{{7f, 14.0f}, {5.5f, 15f}});
                eyelashes.add(new float[][]{{6.5f, 13.5f}, {5f, 15f}});
                eyelashes.add(new float[][]{{6.5f, 13.5f}, {5f, 14f}});
                eyelashes.add(new float[][]{{6f, 13.0f}, {5f, 13f}});
                break;
            case asia:
            case asia_male:
            case asia_female:
                eyelashes.add(new float[][]{{6f, 13f}, {4.5f, 13f}, {4f, 12.5f}});
                eyelashes.add(new float[][]{{6f, 13f}, {4f, 14f}});
                eyelashes.add(new float[][]{{6f, 13.5f}, {4.5f, 14.5f}});
                eyelashes.add(new float[][]{{7f, 14f}, {5f, 15f}});
                eyelashes.add(new float[][]{{7.5f, 14f}, {6f, 15f}});
                eyelashes.add(new float[][]{{8f, 14f}, {7f, 15f}});
                break;
        }
        // In mode 1 with makeup 3 or 4 the lashes are hair-coloured strands at 1.5× width.
        // Otherwise they are plain lines at the last computed strokeWidth, in hair colour when
        // face.hairColor is 0 or more and black if not.
        if ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
            paint.setColor(statData.getColor(context, face.hairColorRes));
            paint.setStrokeWidth(face.strokeWidth * 1.5f);
        } else {
            paint.setStrokeWidth(strokeWidth);
            if (-1 < face.hairColor) {
                paint.setColor(statData.getColor(context, face.hairColorRes));
            } else {
                paint.setColor(Color.BLACK);
            }
        }
        float [][] eye_lashes;
        // First-eye strokes get the same drift as the eye centres; second-eye strokes are drifted
        // first and then mirrored, the order drawArcEye uses for its centres.
        if (first) {
            for (float[][] aaLash : eyelashes) {
                eye_lashes = aaLash;
                eye_lashes = CheckDriftToCenter(canvas, paint, eye_lashes, 0.7f);
                if  ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
                    hair.delineationOfHairStrand(context, canvas, paint, eye_lashes, true, hair.getPlusOneTone(face.hairColor), face.strokeWidth * 1.5f);
                } else
                    face.drawContur(canvas, paint, eye_lashes, false, false);
            }
        }
        if (second) {
            for (float[][] aaLash : eyelashes) {
                eye_lashes = aaLash;
                eye_lashes = contour.plusSymmetry(CheckDriftToCenter(canvas, paint, eye_lashes, 0.7f), false);
                if  ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
                    hair.delineationOfHairStrand(context, canvas, paint, eye_lashes, true, hair.getPlusOneTone(face.hairColor), face.strokeWidth * 1.5f);
                } else
                    face.drawContur(canvas, paint, eye_lashes, false, false);
            }
        }
    }

    /**
     * Draws the open-eye lashes for the flagged eyes and reports whether drawing ran to the end.
     * It returns false as soon as a lash just drawn equals MainActivity.currentContur in stage 2
     * with procedure[2] equal to 1. An eyes_type outside 0..11 leaves the list empty and returns
     * true.
     */
    private boolean drawLashes(Context context, Canvas canvas, Paint paint, boolean first, boolean second) {
        // The colour is black at 1.5× width for mode 1 with makeup 3 or 4, hair colour when
        // face.hairColor is set, and face.mainColor otherwise. Outside the makeup case the width
        // stays as the caller left it.
        if  ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(face.strokeWidth * 1.5f);
        } else if (-1 < face.hairColor) {
            paint.setColor(statData.getColor(context, face.hairColorRes));
        } else {
            paint.setColor(statData.getColor(context, face.mainColor));
        }
        // Empties the list from the front one entry at a time, so the entries added below are the
        // only ones drawn.
        while (eyelashes_opened.size() > 0) {
            eyelashes_opened.remove(0);
        }
        if (latino_male == MainActivity.eyes_type) {
            eyelashes_opened.add(new float[][]{{5f, 12.f}, {3f, 11f}});
            eyelashes_opened.add(new float[][]{{5.5f, 12.f}, {4.0f, 11.5f}});
            eyelashes_opened.add(new float[][]{{5.7f, 11.5f}, {4.2f, 11f}});
            eyelashes_opened.add(new float[][]{{6f, 11.5f}, {5f, 11f}});
            eyelashes_opened.add(new float[][]{{7f, 11f}, {6f, 10f}});
            eyelashes_opened.add(new float[][]{{7.5f, 10.8f}, {5.8f, 9.8f}});
        } else if (latino_female == MainActivity.eyes_type) {
            eyelashes_opened.add(new float[][]{{9f, 11.2f}, {7.0f, 10.7f}});
            eyelashes_opened.add(new float[][]{{8f, 11.2f}, {6.0f, 10.9f}});
            eyelashes_opened.add(new float[][]{{7.5f,11.5f}, {6f, 11f}});
            eyelashes_opened.add(new float[][]{{7f,11.7f}, {5.5f, 11f}});
            eyelashes_opened.add(new float[][]{{6f,12f}, {4.7f, 11f}});
            eyelashes_opened.add(new float[][]{{5.5f,12f}, {4.5f, 11f}});
            eyelashes_opened.add(new float[][]{{5f,12.2f}, {4.0f, 11f}});
        } else if (afro == MainActivity.eyes_type) {
            // Afro uses a single six-point zigzag polyline instead of separate strokes.
            eyelashes_opened.add(new float[][] {{7f,13f},{5f,11f},{8.5f,14f},{5f,12f},{8.5f,14f},{4f,12f}});
        } else if ((euro_female == MainActivity.eyes_type) || (euro_male == MainActivity.eyes_type)) {
            eyelashes_opened.add(new float[][]{{5f, 12.f}, {4.f, 11f}});
            eyelashes_opened.add(new float[][]{{5.5f, 11.5f}, {4.f, 10.5f}});
            eyelashes_opened.add(new float[][]{{6f, 11f}, {5.5f, 10f}});
            eyelashes_opened.add(new float[][]{{6f, 12.f}, {3f, 13f}});
            eyelashes_opened.add(new float[][]{{6f, 12.f}, {4.f, 13f}});
        } else if ((asia == MainActivity.eyes_type) || (asia_female == MainActivity.eyes_type)) {
            eyelashes_opened.add(new float[][]{{7f, 12f}, {4f, 13f}});
            eyelashes_opened.add(new float[][]{{7f, 12f}, {5f, 13f}});
            eyelashes_opened.add(new float[][]{{7f, 12f}, {6f, 13f}});
        } else if (asia_male == MainActivity.eyes_type) {
            eyelashes_opened.add(new float[][]{{6f, 12f}, {4f, 13f}});
            eyelashes_opened.add(new float[][]{{6f, 12f}, {4f, 13.5f}});
            eyelashes_opened.add(new float[][]{{5f, 12.5f}, {4f, 13.5f}});
        } else if (girl_eye == MainActivity.eyes_type) {
            // girl_eye in mode 0 gets two dense polylines, one along y ≈ 10–12.5 and one along y ≈
            // 12.6–13.9; other modes get one shorter zigzag.
            if (0 == MainActivity.mode) {
                eyelashes_opened.add(new float[][]{{10.17f, 11.58f}, {9.7f, 10.9f}, {9.98f, 11.52f}, {9.45f, 10.89f}, {9.79f, 11.41f}, {9.65f, 11.38f}, {9.16f, 10.83f}, {9.53f, 11.3f}, {9.26f, 11.26f}, {8.84f, 10.8f}, {9.15f, 11.26f}, {9.04f, 11.24f}, {8.41f, 10.1f}, {8.97f, 11.29f}, {8.8f, 11.26f}, {8.37f, 10.93f}, {8.58f, 11.27f}, {8.1f, 10.99f}, {8.42f, 11.32f}, {8.24f, 11.32f}, {7.96f, 11.06f}, {8.15f, 11.37f}, {7.65f, 11.07f}, {8.03f, 11.4f}, {7.93f, 11.43f}, {7.55f, 11.13f}, {7.8f, 11.45f}, {7.69f, 11.49f}, {7.2f, 11.18f}, {7.52f, 11.55f}, {7.41f, 11.6f}, {7.17f, 11.39f}, {7.3f, 11.76f}, {6.71f, 11.47f}, {7.2f, 11.74f}, {7.08f, 11.85f}, {6.54f, 11.71f}, {6.91f, 11.89f}, {6.86f, 12.03f}, {6.28f, 11.8f}, {6.76f, 12.15f}, {6.69f, 12.27f}, {6.16f, 11.94f}, {6.56f, 12.29f}, {5.91f, 11.96f}, {6.63f, 12.47f}});
                eyelashes_opened.add(new float[][]{{6.36f, 12.62f}, {6.23f, 12.77f}, {6.48f, 12.69f}, {6.56f, 12.83f}, {6.44f, 12.98f}, {6.71f, 12.95f}, {6.86f, 13.01f}, {6.65f, 13.18f}, {6.94f, 13.07f}, {7.09f, 13.14f}, {6.9f, 13.35f}, {7.18f, 13.25f}, {7.38f, 13.31f}, {7.13f, 13.53f}, {7.47f, 13.4f}, {7.64f, 13.48f}, {7.45f, 13.63f}, {7.77f, 13.52f}, {7.97f, 13.58f}, {7.82f, 13.8f}, {8.14f, 13.57f}, {7.93f, 13.91f}, {8.25f, 13.68f}, {8.49f, 13.7f}, {8.46f, 13.9f}, {8.63f, 13.69f}, {8.84f, 13.67f}, {8.7f, 13.87f}, {9.05f, 13.7f}, {9.26f, 13.68f}, {9.11f, 13.88f}, {9.43f, 13.67f}, {9.55f, 13.63f}, {9.47f, 13.9f}, {9.66f, 13.62f}, {9.86f, 13.55f}, {9.81f, 13.83f}, {10.02f, 13.49f}});
            } else {
                eyelashes_opened.add(new float[][] {{6.47f,12.37f}, {5.37f,12.1f}, {6.58f,12.19f}, {6.92f,11.84f}, {6.53f,11.24f}, {7.04f,11.74f}, {7.39f,11.56f}, {7.21f,11.61f}, {7.62f,11.46f}, {8.07f,11.32f}, {8.12f,10.32f}, {8.27f,11.38f}, {7.72f,11.59f}, {7.19f,11.83f}, {6.91f,12.07f}, {6.56f,12.38f}});
            }
        } else if ((almond == MainActivity.eyes_type) || (lime == MainActivity.eyes_type) || (nefertiti_eye == MainActivity.eyes_type)) {
            // Almond, lime and nefertiti share this one zigzag polyline.
            eyelashes_opened.add(new float[][] {{5.9f,12.34f}, {5.18f,11.96f}, {5.98f,12.0f}, {5.4f,11.54f}, {6.2f,11.84f}, {5.48f,10.82f}, {6.3f,11.64f}, {6.58f,11.56f}, {5.98f,10.48f}, {6.66f,11.36f}, {7.06f,11.3f}, {6.64f,10.18f}, {7.28f,11.14f}, {7.44f,11.12f}, {7.38f,10f}, {7.82f,11.22f}, {7.04f,11.4f}, {6.2f,11.84f}, {6.06f,12.34f}});
        }
        float [][] eye_lashes;
        // The mode 0 girl_eye lashes always use plain drawContur, while the other branch switches
        // to hair strands in mode 1 with makeup 3 or 4. Both pass the procedure[2] == 1 flag and
        // true as drawContur's last argument, and check every lash against currentContur.
        if ((0 == MainActivity.mode) && (girl_eye == MainActivity.eyes_type)) {
            if (first)
                for (float[][] aaLash : eyelashes_opened) {
                    eye_lashes = aaLash;
                    eye_lashes = CheckDriftToCenter(canvas, paint, eye_lashes, 0.7f);
                    face.drawContur(canvas, paint, eye_lashes, (1 == MainActivity.procedure[2]), true);
                    if ((2 == MainActivity.stage) && (1 == MainActivity.procedure[2]))
                        if (face.areContursEqual(MainActivity.currentContur, eye_lashes))
                            return false;
                }
            if (second)
                for (float[][] aaLash : eyelashes_opened) {
                    eye_lashes = aaLash;
                    eye_lashes = contour.plusSymmetry(CheckDriftToCenter(canvas, paint, eye_lashes, 0.7f), false);
                    face.drawContur(canvas, paint, eye_lashes, (1 == MainActivity.procedure[2]), true);
                    if ((2 == MainActivity.stage) && (1 == MainActivity.procedure[2]))
                        if (face.areContursEqual(MainActivity.currentContur, eye_lashes))
                            return false;
                }
        } else {
            if (first)
                for (float[][] aaLash : eyelashes_opened) {
                    eye_lashes = aaLash;
                    eye_lashes = CheckDriftToCenter(canvas, paint, eye_lashes, 0.7f);
                    if ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
                        hair.delineationOfHairStrand(context, canvas, paint, eye_lashes, true, hair.getPlusOneTone(face.hairColor), face.strokeWidth * 1.5f);
                    } else
                        face.drawContur(canvas, paint, eye_lashes, (1 == MainActivity.procedure[2]), true);
                    if ((2 == MainActivity.stage) && (1 == MainActivity.procedure[2]))
                        if (face.areContursEqual(MainActivity.currentContur, eye_lashes))
                            return false;
                }
            if (second)
                for (float[][] aaLash : eyelashes_opened) {
                    eye_lashes = aaLash;
                    eye_lashes = contour.plusSymmetry(CheckDriftToCenter(canvas, paint, eye_lashes, 0.7f), false);
                    if ((1 == MainActivity.mode) && (3 <= MainActivity.makeup) && (4 >= MainActivity.makeup)) {
                        hair.delineationOfHairStrand(context, canvas, paint, eye_lashes, true, hair.getPlusOneTone(face.hairColor), face.strokeWidth * 1.5f);
                    } else
                        face.drawContur(canvas, paint, eye_lashes, (1 == MainActivity.procedure[2]), true);
                    if ((2 == MainActivity.stage) && (1 == MainActivity.procedure[2]))
                        if (face.areContursEqual(MainActivity.currentContur, eye_lashes))
                            return false;
                }
        }
        // Reached only when no drawn lash matched the traced contour, including when neither flag
        // drew anything.
        return true;
    }

    /**
     * Draws tear drops as small closed polylines in a fixed blue at a 3 px stroke. tearLevel 0 or
     * above 1 draws the tear under the first eye and a mirrored one 2 units lower. Level 1 draws a
     * tear lower left, the mirrored tear at its own height, and one at (21, 17.5). Above 1, it
     * adds a drop at (10, 34), the (21, 17.5) drop moved down 2, and one at x = -2. A negative
     * level draws nothing.
     */
    public void drawTears(Canvas canvas, Paint paint, int tearLevel) {
        float [][] tear = {{8.5f,14f},{8f,15f},{8.5f,15.5f},{9f,15f},{8.5f,14f}};
        paint.setColor(statData.getColor(context, R.color.myColorBlueBlue));
        paint.setStrokeWidth(3f);
        if ((0 == tearLevel) || (1 < tearLevel))
            face.drawContur(canvas, paint, tear, false, false);
        // Created fresh on each call, so shifting its y values below does not carry over to the
        // next call.
        float[][] tear1 = new float[][] {{21f,17.5f},{21.5f,18.5f},{21f,19f},{20.5f,18.5f},{21f,17.5f}};
        if (1 == tearLevel) {
            float[][] tear3 = new float[][]{{7f, 16.5f}, {6.5f, 17.5f}, {7f, 18f}, {7.5f, 17.5f}, {7f, 16.5f}};
            face.drawContur(canvas, paint, tear3, false, false);
            float[][] tear2 = contour.plusSymmetry(tear, false);
            face.drawContur(canvas, paint, tear2, false, false);
            face.drawContur(canvas, paint, tear1, false, false);
        }
        if ((0 == tearLevel) || (1 < tearLevel)) {
            // The mirrored tear is lowered by 2 grid units from the y values plusSymmetry returns.
            float[][] tear2 = contour.plusSymmetry(tear, false);
            for (int i = 0; i < tear2.length; i++) {
                tear2[i][1] += 2;
            }
            face.drawContur(canvas, paint, tear2, false, false);
        }
        if (1 < tearLevel) {
            face.drawContur(canvas, paint, new float[][]{{10f, 34f}, {9.5f, 35f}, {10f, 35.5f}, {10.5f, 35f}, {10f, 34f}}, false, false);
            // tear1 is shifted in place from y 17.5–19 to 19.5–21.
            for (int i = 0; i < tear1.length; i++) {
                tear1[i][1] += 2;
            }
            face.drawContur(canvas, paint, tear1, false, false);
            // Replaces tear1 with a drop spanning x -2.5 to -1, left of the grid's x = 0.
            tear1 = new float[][]{{-2f, 19f}, {-2.5f, 20f}, {-2f, 21f}, {-1f, 20f}, {-2f, 19f}};
            face.drawContur(canvas, paint, tear1, false, false);
        }
    }

    /**
     * Picks an eye-shadow colour resource for the given eye colour, or -1 when none applies, and
     * callers then fall back to the iris colour. Makeup 0 with custom_portrait_type 6 returns
     * R.color.lips_rosy before the colour is looked at. Otherwise the family comes from the
     * integer part and the shade from exact float equality with the constants above.
     */
    private int getColorForEyesShadow(float eyesColor) {
        if ((0 == MainActivity.makeup) && (6 == MainActivity.custom_portrait_type))
            return R.color.lips_rosy;
        // Truncation gives the family: 2.3 becomes 2, and 3.4 becomes 3, which is why black is
        // excluded by value in the brown test.
        int i = (int) eyesColor;
        if (eyes_blue == i) {
            // A MainActivity.hair_type of 1.3 or more overrides the shade for blue and green eyes.
            // Otherwise each listed shade has its own colour, and an unlisted one such as 1.4 or
            // 1.0 gets the family default.
            if (eyes_blue_blue <= MainActivity.hair_type)
                return R.color.light_green;
            else if (eyes_blue_grey == eyesColor)
                return R.color.light_blue;
            else if (eyes_blue_light == eyesColor)
                return R.color.greyish_green;
            else if (eyes_blue_blue == eyesColor)
                return R.color.blue;
            else
                return R.color.myColorGreen;
        } else if (eyes_green == i) {
            if (eyes_blue_blue <= MainActivity.hair_type)
                return R.color.greyish_green;
            else if (eyes_green_grey == eyesColor)
                return R.color.blonde;
            else if (eyes_green_light == eyesColor)
                return R.color.greyish_blue;
            else if (eyes_green_green == eyesColor)
                return R.color.light_brown;
            else
                return R.color.light_green;
        } else if (eyes_brown == i && eyes_black != eyesColor) {
            // For brown, a hair_type of 1.1 or less gives green. Otherwise shades 3.1, 3.2 and 3.3
            // each map to a colour, and any other brown value, such as 3.0, falls through to -1.
            if (eyes_blue_light >= MainActivity.hair_type)
                return R.color.green;
            else if (eyes_brown_light == eyesColor)
                return R.color.light_green;
            else if (eyes_brown_brown == eyesColor)
                return R.color.light_brown;
            else if (eyes_brown_dark == eyesColor)
                return R.color.dark_blue;
        } else if (eyes_black == eyesColor)
            return R.color.dark_blue;
        // Reached for families outside 1 to 3 and for brown values that matched no shade.
        return -1;
    }

    /**
     * Maps an encoded eye colour to a colour resource id by family and shade, or returns -1 when
     * the family is not blue, green or brown.
     */
    public int getEyesColorResource(float eyesColor) {
        int i = (int) eyesColor;
        int j = 0;
        // The shade is read only when the integer part is 1 to 3, since eyes_black is 3.4.
        // Math.round absorbs float error: 2.3f − 2 is just under 0.3, and times 10 it rounds to 3,
        // giving green. Black 3.4 gives shade 4 and so R.color.black.
        if ((eyes_blue <= i) && ((eyes_black > i)))
            j = Math.round((eyesColor - i) * 10);
        if (2 == j) {
            if (eyes_blue == i)
                return R.color.light_blue;
            else if (eyes_green == i)
                return R.color.light_green;
            else if (eyes_brown == i)
                return R.color.brown;
        } else if (3 == j) {
            if (eyes_blue == i)
                return R.color.blue;
            else if (eyes_green == i)
                return R.color.green;
            else if (eyes_brown == i)
                return R.color.dark_brown;
        } else if (4 <= j) {
            if (eyes_blue == i)
                return R.color.dark_blue;
            else if (eyes_green == i)
                return R.color.dark_green;
            else if (eyes_brown == i)
                return R.color.black;
        } else if (1 >= j) {
            if (eyes_blue == i)
                return R.color.greyish_blue;
            else if (eyes_green == i)
                return R.color.greyish_green;
            else if (eyes_brown == i)
                return R.color.light_brown;
        }
        // Reached for an integer part outside 1 to 3, for example the unset value -1 or 0.5.
        return -1;
    }

    /**
     * Returns a copy of the point list, moved with contour.moving for latino_male, latino_female,
     * euro_male and euro_female and left as copied for every other type. canvas and paint are only
     * passed through to contour.moving.
     */
    private float[][] CheckDriftToCenter(Canvas canvas, Paint paint, float [][] dot, float k_drift) {
        // Copies the first two values of each row, treating rows as (x, y) pairs, so
        // contour.moving is handed the copy and not the caller's field array.
        float [][] copy = new float[dot.length][2];
        for (int i = 0; i < copy.length; i++) {
            copy[i][0] = dot[i][0];
            copy[i][1] = dot[i][1];
        }
        if ((MainActivity.eyes_type == latino_male) || (latino_female == MainActivity.eyes_type) || (euro_male == MainActivity.eyes_type) || (euro_female == MainActivity.eyes_type)) {
            // k_drift goes in as the fourth argument over points 0 to length-1, the same form
            // drawEye uses to shift the arrow by 1 and -1; every caller in this class passes 0.7.
            dot = contour.moving(canvas, paint, copy, k_drift, 0, 0, dot.length-1);
        } else {
            dot = copy;
        }
        return dot;
    }

}
