/*
 * Draws lips onto a Canvas in several poses: the resting or emotion-dependent outline, an open
 * smile, a kiss, the drawLing pose, teeth, smile dimples and a moustache. It reads its choices
 * from static fields on MainActivity (lips_type, lipsColor, emoitions, step_anima, mode, makeup,
 * stage, procedure), not from arguments. Shapes are coordinate tables in a face grid that each
 * draw call scales by face.coeffX/coeffY and shifts by face.xShift/yShift before handing them to
 * the contour, face, chin and hair helpers. The caller's Paint is shared and changed throughout,
 * so each block sets its own colour, style and stroke width before drawing. While stage is 5 and
 * procedure[5] is 1, drawLips and drawSmile clear procedure[5] and advance stage at their end,
 * unless an outline equal to MainActivity.currentContur makes them return first.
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
 * Every coordinate below is in face-grid units, mapped to pixels as x*face.coeffX+face.xShift and
 * y*face.coeffY+face.yShift. For example, with coeffX = coeffY = 20 and zero shifts, the grid
 * point (14,26) lands at pixel (280,520). Circle and arc radii are scaled by coeffX only, so a
 * radius of 1 becomes 20 pixels whatever coeffY is.
 */
public class lips extends View{
    /**
     * Kept from the constructor and passed to statData.getColor, contour.deliniation,
     * contour.makeupDeliniation and hair.delineationOfHairStrand, which all take a Context.
     */
    private Context context;
    /**
     * Values 0 to 8 for MainActivity.lips_type, compared in every if-chain and in the drawTeeth
     * switch. A lips_type of -1 is treated as "not chosen": drawSmile, drawKiss and the first
     * check in drawLips test for it.
     */
    static final int lips_small =0;
    static final int lips_slim = 1;
    static final int lips_nefertiti = 2;
    static final int lips_bottom_thick = 3;
    static final int lips_upper_thick = 4;
    static final int lips_euro = 5;
    static final int lips_latino = 6;
    static final int lips_latino_thick = 7;
    static final int lips_afro_thick = 8;

    /**
     * Ids 0 to 7 that getLipsColorResource turns into R.color resources; any other lipsColor
     * value, including -1, maps to -1, which the draw methods treat as "draw nothing".
     */
    static final int lips_color_body=0;
    static final int lips_color_pale=1;
    static final int lips_color_rosy_pale=2;
    static final int lips_color_rosy=3;
    static final int lips_color_red=4;
    static final int lips_color_bordeu=5;
    static final int lips_color_dark_bordeu=6;
    static final int lips_color_double_dark_bordeu=7;

    /**
     * Each lip type has one group of tables: a neutral outline, two circle centres, a circle
     * radius, a central point, and cry, surprise, fear, pleading and slyness outline variants. In
     * every lip table no x exceeds 14, and each outline is passed through
     * contour.plusSymmetry(..., true) before it is drawn.
     */
    private float[][] small_lips={{14f,26f},{13f,25f},{12f,26f},{11.5f,25.5f},{13.5f,27.3f},{14f,27f}};
    /**
     * Centres of the filled circles drawLips paints after the outline; they go through
     * contour.plusSymmetry first and are then drawn with radius small_radius*face.coeffX.
     */
    private float[][] small_circles={{13f,26f},{14f,26.5f}}; //center
    private float small_radius=1f; //for circle
    /**
     * Centre handed to contour.deliniation with density 50 after the outline is filled.
     */
    private float[] small_central_point={14f,26.5f};  //for deliniation center
    /**
     * The variants are picked in drawLips by MainActivity.emoitions and step_anima. Point counts
     * differ between variants (the fear variant below has 4 points against 6 in the base outline),
     * and this class never indexes into them, so any length is accepted here.
     */
    private float[][] small_lips_cry={{14f,26f},{13f,25f},{12f,26f},{11.5f,27f},{13.5f,26.3f},{14f,27f}};
    private float[][] small_lips_surprise ={{14f,26.5f},{13f,25f},{12f,26f},{11.5f,25.5f},{13.5f,27.3f},{14f,27.5f}};
    private float[][] small_lips_fear={{14f,24.5f},{11.5f,25.5f},{13.5f,27.3f},{14f,27.5f}};
    private float[][] small_lips_pleading={{14f,26f},{13f,25f},{11f,25.3f},{10f,25f},{13f,27f},{14f,27f}};
    private float[][] small_lips_slyness={{14f,26f},{13f,25.2f},{12f,25.7f},{11.5f,25.5f},{13f,27f},{14f,26.7f}};

    private float[][] slim_lips={{14f,25f},{12.5f,24.3f},{10.5f,25f},{12f,25.5f},{13f,25.7f},{13.5f,25.9f},{14f,26f}};
    private float[][] slim_circles={{12.5f,25f},{14f,25.5f}}; //center
    private float slim_radius=0.5f; //for circle
    private float[] slim_central_point={14f,25f};  //for deliniation center
    private float[][] slim_lips_cry={{14f,25f},{12.5f,24.3f},{10.5f,26f},{12f,25.5f},{14f,26f}};
    private float[][] slim_lips_surprise={{14f,24f},{12.5f,24.3f},{11f,25f},{11.5f,26f},{14f,26.5f}};
    private float[][] slim_lips_fear={{14f,23.5f},{12.5f,24f},{11f,25f},{11.5f,26f},{14f,27f}};
    private float[][] slim_lips_pleading={{14f,25},{12f,24.6f},{10f,25f},{9.5f,24f},{10f,25f},{14f,25f}};
    private float[][] slim_lips_slyness={{14f,25f},{13f,24.5f},{11f,25f},{10.8f,24.5f},{12f,25.4f},{13.5f,25.6f},{14f,25.8f}};

    private float[][] nefertiti_lips={{14f,24.8f},{13.5f,24f},{12f,24.5f},{11f,25f},{10.5f,24.8f},{11f,25.6f},{12f,26.1f},{14f,26.6f}};
    private float[][] nefertiti_circles={{13f,25f},{14f,25.3f}}; //center
    private float nefertiti_radius=1f; //for circle
    private float[] nefertiti_central_point={14f,25.2f};  //for deliniation center
    private float[][] nefertiti_lips_cry={{14f,24.2f},{13.5f,24f},{13f,25f},{12f,23.8f},{12f,24.5f},{11f,25f},{10f,26f},{11f,25.6f},{12f,26.1f},{14f,26.6f}};
    private float[][] nefertiti_lips_surprise={{14f,23.5f},{13f,24f},{12.5f,25f},{12f,24.5f},{11f,25f},{10.5f,24.8f},{11f,25.6f},{12f,26.1f},{14f,26.6f}};
    private float[][] nefertiti_lips_fear={{14f,23f},{13f,23.1f},{12f,24f},{11f,25f},{10.5f,24.8f},{11f,26f},{12f,26.8f},{14f,27f}};
    private float[][] nefertiti_lips_pleading={{14f,24.8f},{13.5f,24.2f},{12f,24.5f},{11f,24.7f},{10.5f,24.6f},{9.5f,24f},{11f,25.6f},{12f,25.8f},{14f,26.1f}};
    private float[][] nefertiti_lips_slyness={{14f,24.8f},{13f,24.2f},{12f,24.8f},{11f,25f},{10.5f,24.5f},{12f,25.7f},{13f,25.9f},{14f,26.2f}};

    private float[][] bottom_thick_lips={{14f,24.5f},{13f,24.3f},{12f,24.3f},{11f,25f},{12f,26.4f},{13f,26.8f},{14f,26.4f}};
    private float[][] bottom_thick_circles={{12.5f,25f},{14f,25.5f}}; //center
    private float bottom_thick_radius=0.7f; //for circle
    private float[] bottom_thick_central_point={14f,25.5f};  //for deliniation center
    private float[][] bottom_thick_lips_cry={{14f,24.5f},{13f,24.3f},{12f,24.3f},{11f,25f},{10f,26f},{11.5f,25.5f},{14f,26.5f}};
    private float[][] bottom_thick_lips_surprise={{14f,24f},{13f,24.3f},{12f,24.3f},{11f,25f},{11f,25f},{12f,26.3f},{14f,27f}};
    private float[][] bottom_thick_lips_fear={{14f,23.5f},{13f,24.2f},{12f,24f},{11f,25f},{12f,26.5f},{14f,27.2f}};
    private float[][] bottom_thick_lips_pleading={{14f,24.5f},{13f,24.3f},{12f,24.3f},{11f,24.2f},{9.5f,24f},{12f,26f},{13f,26.2f},{14f,26.4f}};
    private float[][] bottom_thick_lips_slyness={{14f,24.5f},{13f,24.3f},{12f,24.3f},{11f,25f},{10.5f,24.5f},{12f,25.6f},{13f,25.8f},{14f,26f}};

    private float[][] upper_thick_lips={{14f,25f},{12f,24f},{10.2f,24.8f},{10.5f,24f},{10.2f,24.8f},{12.5f,26f},{13f,26.5f},{14f,26.5f}};
    private float[][] upper_thick_circles={{12f,25f},{14f,25.5f}}; //center
    private float upper_thick_radius=0.7f; //for circle
    private float[] upper_thick_central_point={14f,25.5f};  //for deliniation center
    private float[][] upper_thick_lips_cry={{14f,25f},{12f,24f},{10.2f,24.8f},{9.8f,25.5f},{10.2f,24.8f},{12f,26f},{14f,26.2f}};
    private float[][] upper_thick_lips_surprise={{14f,23.8f},{12f,24f},{10.2f,24.8f},{10f,24f},{10.2f,24.8f},{12f,26f},{14f,26.5f}};
    private float[][] upper_thick_lips_fear={{14f,23f},{12f,24f},{10f,24f},{12f,26f},{14f,27f}};
    private float[][] upper_thick_lips_pleading={{14f,25f},{12f,24f},{8.8f,23.8f},{8.5f,24.2f},{8.8f,23.8f},{12.5f,26f},{13f,26f},{14f,26.2f}};
    private float[][] upper_thick_lips_slyness={{14f,25f},{12f,24f},{10.2f,24.8f},{9.8f,24.2f},{11f,25.5f},{13f,25.7f},{14f,25.7f}};

    /**
     * The euro group declares its radius and central point before its circles; drawLips looks each
     * table up by name, so the field order does not matter.
     */
    private float[][] euro_lips={{14f,25f},{13f,24.3f},{11f,25f},{12f,26f},{13f,27f},{14f,27f}};
    private float euro_radius=1f; //for circle
    private float[] euro_central_point={14f,26f};  //for deliniation center
    private float[][] euro_circles={{13f,25f},{14f,25.7f}}; //center
    private float[][] euro_lips_cry={{14f,25f},{13f,24.3f},{11f,27f},{12f,26f},{14f,26f}};
    private float[][] euro_lips_surprise={{14f,24f},{13f,24.3f},{11f,25f},{12f,26f},{13f,27f},{14f,27.5f}};
    private float[][] euro_lips_fear={{14f,23.5f},{13f,24f},{11f,25f},{12f,26f},{13f,27.3f},{14f,27.5f}};
    private float[][] euro_lips_pleading={{14f,25f},{13f,24.3f},{9.5f,24f},{12f,26f},{13f,26.2f},{14f,26.3f}};
    private float[][] euro_lips_slyness={{14f,25f},{13f,24.5f},{11f,25f},{10.5f,24.5f},{12f,26f},{13f,26.2f},{14f,26.3f}};

    private float[][] latino_lips={{14f,24.6f},{13f,24.3f},{11f,25f},{13f,26.7f},{14f,26.2f}};
    private float[][] latino_circles={{13f,25f},{13f,26f}}; //center
    private float latino_radius=1f; //for circle
    private float[] latino_central_point={14f,25.4f};  //for deliniation center
    private float[][] latino_lips_cry={{14f,24.6f},{13f,24.3f},{11f,25f},{10f,26.5f},{12f,26f},{14f,27f}};
    private float[][] latino_lips_surprise={{14f,24f},{13f,24.3f},{11f,25f},{13f,26.7f},{14f,27f}};
    private float[][] latino_lips_fear={{14f,23.5f},{12.5f,24f},{11f,25f},{13f,27f},{14f,27f}};
    private float[][] latino_lips_pleading={{14f,24.6f},{13f,24.3f},{9.5f,24f},{12f,26f},{14f,26.2f}};
    private float[][] latino_lips_slyness={{14f,24.6f},{13f,24.3f},{11.5f,25f},{10.5f,24.5f},{13f,26f},{14f,26f}};

    private float[][] latino_thick_lips={{14f,24.3f},{13f,24f},{11f,25f},{13f,27f},{14f,26.5f}};
    private float[][] latino_thick_circles={{13f,25f},{13f,26f}}; //center
    private float latino_thick_radius=1.3f; //for circle
    private float[] latino_thick_central_point={14f,25f};  //for deliniation center
    private float[][] latino_thick_lips_cry={{14f,24.3f},{13f,24f},{11f,25f},{10f,26.5f},{11f,26f},{12f,25.7f},{13f,26f},{14f,26f}};
    private float[][] latino_thick_lips_surprise={{14f,24f},{13f,24f},{11f,25f},{13f,27f},{14f,27.5f}};
    private float[][] latino_thick_lips_fear={{14f,23.5f},{12f,24f},{11f,25f},{13f,27.3f},{14f,27.7f}};
    private float[][] latino_thick_lips_pleading={{14f,24.3f},{13f,24f},{9.5f,24f},{12f,26f},{14f,26.5f}};
    private float[][] latino_thick_lips_slyness={{14f,24.3f},{13f,24f},{12f,24.8f},{11f,25f},{10.5f,24.5f},{12f,26f},{13f,26.2f},{14f,25.8f}};

    private float[][] afro_thick_lips={{14f,24.3f},{13f,23.5f},{10f,25f},{12f,27f},{14f,27.5f}};
    private float[][] afro_thick_circles={{13f,25f},{13f,26f}}; //center
    private float afro_thick_radius=1.5f; //for circle
    /**
     * Named afro_central_point, not afro_thick_central_point; it is what drawLips picks as the
     * central point for lips_afro_thick.
     */
    private float[] afro_central_point={14f,25f};  //for deliniation center
    private float[][] afro_thick_lips_cry={{14f,24.3f},{13f,23.5f},{10f,26f},{11f,25.5f},{11.5f,26f},{12f,27f},{13f,26f},{14f,26f}};
    private float[][] afro_thick_lips_surprise={{14f,23f},{13f,23.5f},{10f,25f},{12f,27f},{14f,28f}};
    private float[][] afro_thick_lips_fear={{14f,22.5f},{11f,24f},{10f,25f},{12f,27.3f},{14f,28f}};
    private float[][] afro_thick_lips_pleading={{14f,24.3f},{13f,23.5f},{9f,24f},{12f,26.5f},{14f,27f}};
    private float[][] afro_thick_lips_slyness={{14f,24.3f},{13f,24f},{11f,25f},{10.2f,25f},{10f,24.5f},{11.5f,26f},{12f,26.2f},{14f,26.5f}};


    /**
     * Used only by drawLing, which copies both arrays point by point before shifting them, so
     * these fields keep their values between calls. ling_middle must hold at least two points
     * because drawLing reads indices 0 and 1.
     */
    private float[][] ling={{14f,25f},{12.5f,25f}, {13f,27f}, {13.5f,28f}, {14,29f}};
    private float[][] ling_middle={{14f,25f},{14,29f}};
    /**
     * Values for MainActivity.moustache_type, matched by the drawMoustashe switch; drawSmile draws
     * a moustache only when that type is greater than -1.
     */
    static final int moustache_hollywood=0;
    static final int moustache_lush=1;
    static final int moustache_arh=2;
    static final int moustache_thin=3;
    static final int moustache_santa=4;
    static final int moustache_abdullah=5;
    static final int moustache_caucasian=6;
    static final int moustache_clamp=7;

    /**
     * Unlike the lip tables, the moustache outlines span x beyond 14, and their first and last
     * points are equal ({11.8,39.2} here), so the outline returns to its start. drawMoustashe
     * passes each table through chin.getTreatedArray before drawing.
     */
    private float[][] santa_moustashe={{11.8f,39.2f},{11.7f,38.4f},{12.1f,37.4f},{12.4f,36.3f},{13f,35.4f},{13.1f,35.3f},
            {14f,34.7f},{14.4f,34f},{16.4f,32.6f},{17.3f,32.2f},{18.2f,32f},{18.8f,32.9f},{19.5f,33.7f},{19.6f,34.7f},
            {18.4f,34.5f},{17.8f,34.9f},{17.2f,35.9f},{15.6f,36.6f},{15.3f,37.1f},{14.2f,37.8f},{12.8f,38.6f},{11.8f,39.2f}};
    /**
     * Open strokes drawn over the santa outline; drawMoustashe draws each one, then the
     * contour.plusSymmetry(..., false) result of it, each followed by
     * hair.delineationOfHairStrand.
     */
    private float[][] santa_moustashe_curl1={{12.1f,38.4f},{12.6f,37.8f},{13.1f,36.6f},{15f,35.3f}};
    private float[][] santa_moustashe_curl2={{12.2f,38f},{12.4f,37.4f},{12.7f,36.3f},{13.4f,35.7f}};
    private float[][] santa_moustashe_curl3={{12.6f,38.5f},{13.2f,37.8f},{13.6f,36.9f}};
    private float[][] santa_moustashe_curl4={{14f,37.6f},{14.6f,36.5f},{16f,35.4f}};
    private float[][] santa_moustashe_curl5={{16.6f,35.6f},{17f,34.7f}};
    private float[][] santa_moustashe_curl6={{15.4f,34.9f},{15.9f,33.4f}};
    private float[][] santa_moustashe_curl7={{16.4f,33.9f},{17.2f,32.3f}};
    private float[][] santa_moustashe_curl8={{17.1f,34f},{18f,32.4f}};

    private float[][] abdullah_moustashe={{14.1f,37f},{14f,35.4f},{14.3f,34.4f},{16.8f,33.4f},{17.4f,32.4f},{18.2f,32.4f},{19.7f,33.3f},{19.6f,35f},{17.8f,34.8f},
        {16.3f,35.5f},{14.5f,37f},{14.1f,37f}};
    private float[][] abdullah_moustashe_curl1={{14.3f,35.9f},{14.4f,34.5f}};
    private float[][] abdullah_moustashe_curl2={{14.8f,35.5f},{16.8f,34.2f},{18.8f,33.9f}};
    private float[][] abdullah_moustashe_curl3={{17.5f,33.4f},{19f,33.2f}};

    private float[][] caucasian_moustashe={{12.5f,37f},{13f,35.6f},{13.8f,34f},{14.2f,34.4f},{14.8f,33.8f},{15f,34.3f},{16.5f,33.4f},{16.8f,33.6f},
            {17.8f,33.2f},{19f,34f},{19.7f,33.2f},{19.7f,35.3f},{17.9f,35.3f},{16.1f,36.1f},{14.8f,36.4f},{14.4f,37f},{13.8f,38.8f},{13.7f,39.9f},
            {13f,39.2f},{12.5f,37f}};
    private float[][] caucasian_moustashe_curl1={{12.6f,38.2f},{13.4f,36.4f},{15.2f,34.5f}};
    private float[][] caucasian_moustashe_curl2={{13.9f,36.5f},{16.6f,34.4f}};
    private float[][] caucasian_moustashe_curl3={{15.6f,35.6f},{18f,34.7f},{18.9f,33.9f}};
    private float[][] caucasian_moustashe_curl4={{18.7f,34.9f},{19.4f,33.9f}};


    /**
     * Only stores the context; all shape data is in field initialisers and all drawing state comes
     * from MainActivity and face statics.
     */
    public lips(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Picks an outline for the current lip type and emotion, fills it, adds the type's two circles
     * and a delineation, then draws the mouth line or an open-mouth oval, teeth for evil and
     * dimples for slyness. Steps follow a fixed order because each changes p and later ones paint
     * over earlier ones. Two early returns (no type or colour in a late stage, and an outline
     * equal to currentContur) skip the stage bookkeeping at the end.
     */
    public void drawLips(Canvas canvas, Paint p){
        int color;
        // When lips_type or lipsColor is unset after stage 5, nothing is drawn; if the sequence
        // sits on stage 5 it is moved to 6 so it does not wait on a lips step that cannot finish.
        // With last_stage 5 or below, drawing goes on and cont simply stays null for lips_type -1.
        if ((-1 == MainActivity.lips_type || -1 == MainActivity.lipsColor) && MainActivity.last_stage > 5){
            if(5 == MainActivity.stage){
                MainActivity.stage++;
            }
            return;
        }
        // In mode 1 with makeup 3 or 4 the colour comes from getLipstickColor (eyes and skin),
        // otherwise from the chosen lipsColor id.
        if(1 == MainActivity.mode && 3 <= MainActivity.makeup && 4 >= MainActivity.makeup) {
            color = getLipstickColor();
        }else{
            color = getLipsColorResource(MainActivity.lipsColor);
        }
        // -1 comes from getLipsColorResource for an id outside 0 to 7; returning here also skips
        // the stage-5 bookkeeping.
        if (-1 == color) return;

        float [][]cont=null;

        // Fill style with the lip colour is the state face.drawContur receives for the main
        // outline, unless the doubt branch below runs first and sets the colour back before that
        // call.
        p.setColor(statData.getColor(context,color));
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(face.strokeWidth);

        // Variant choice by emotion: cry or stress at any step; fear from step_anima 1; surprise
        // from step 2; pleading at step 1 or above 2, but not at 0 or 2; slyness above 1. Anything
        // else, including those emotions at other steps, uses the neutral outline. The branches
        // are checked in this order, so an emotion matching an earlier one never reaches a later
        // one.
        if (MainActivity.cry == MainActivity.emoitions || MainActivity.stress == MainActivity.emoitions){
            if(lips_small == MainActivity.lips_type){
                cont = small_lips_cry;
            }else if(lips_slim == MainActivity.lips_type){
                cont=slim_lips_cry;
            }else if(lips_nefertiti == MainActivity.lips_type){
                cont = nefertiti_lips_cry;
            }else if(lips_bottom_thick == MainActivity.lips_type){
                cont=bottom_thick_lips_cry;
            }else if(lips_upper_thick == MainActivity.lips_type){
                cont=upper_thick_lips_cry;
            }else if(lips_euro == MainActivity.lips_type){
                cont=euro_lips_cry;
            }else if(lips_latino == MainActivity.lips_type){
                cont=latino_lips_cry;
            }else if(lips_latino_thick == MainActivity.lips_type){
                cont=latino_thick_lips_cry;
            }else if(lips_afro_thick == MainActivity.lips_type){
                cont=afro_thick_lips_cry;
            }
        }else if (MainActivity.fear == MainActivity.emoitions && 1 <= MainActivity.step_anima){
            if(lips_small == MainActivity.lips_type){
                cont=small_lips_fear;
            }else if(lips_slim == MainActivity.lips_type){
                cont=slim_lips_fear;
            }else if(lips_nefertiti == MainActivity.lips_type){
                cont = nefertiti_lips_fear;
            }else if(lips_bottom_thick == MainActivity.lips_type){
                cont=bottom_thick_lips_fear;
            }else if(lips_upper_thick == MainActivity.lips_type){
                cont=upper_thick_lips_fear;
            }else if(lips_euro == MainActivity.lips_type){
                cont=euro_lips_fear;
            }else if(lips_latino == MainActivity.lips_type){
                cont=latino_lips_fear;
            }else if(lips_latino_thick == MainActivity.lips_type){
                cont=latino_thick_lips_fear;
            }else if(lips_afro_thick == MainActivity.lips_type){
                cont=afro_thick_lips_fear;
            }
        }else if (MainActivity.surprise == MainActivity.emoitions && 2 <= MainActivity.step_anima){
            if(lips_small == MainActivity.lips_type){
                cont=small_lips_surprise;
            }else if(lips_slim == MainActivity.lips_type){
                cont=slim_lips_surprise;
            }else if (lips_nefertiti == MainActivity.lips_type) {
                cont = nefertiti_lips_surprise;
            }else if(lips_bottom_thick == MainActivity.lips_type){
                cont=bottom_thick_lips_surprise;
            }else if(lips_upper_thick == MainActivity.lips_type){
                cont=upper_thick_lips_surprise;
            }else if(lips_euro == MainActivity.lips_type){
                cont=euro_lips_surprise;
            }else if(lips_latino == MainActivity.lips_type){
                cont=latino_lips_surprise;
            }else if(lips_latino_thick == MainActivity.lips_type){
                cont=latino_thick_lips_surprise;
            }else if(lips_afro_thick == MainActivity.lips_type){
                cont=afro_thick_lips_surprise;
            }
        }else if (MainActivity.pleading == MainActivity.emoitions && (1 == MainActivity.step_anima || 2 < MainActivity.step_anima)){
            if(lips_small == MainActivity.lips_type){
                cont=small_lips_pleading;
            }else if(lips_slim == MainActivity.lips_type){
                cont=slim_lips_pleading;
            }else if(lips_nefertiti == MainActivity.lips_type){
                cont = nefertiti_lips_pleading;
            }else if(lips_bottom_thick == MainActivity.lips_type){
                cont=bottom_thick_lips_pleading;
            }else if(lips_upper_thick == MainActivity.lips_type){
                cont=upper_thick_lips_pleading;
            }else if(lips_euro == MainActivity.lips_type){
                cont=euro_lips_pleading;
            }else if(lips_latino == MainActivity.lips_type){
                cont=latino_lips_pleading;
            }else if(lips_latino_thick == MainActivity.lips_type){
                cont=latino_thick_lips_pleading;
            }else if(lips_afro_thick == MainActivity.lips_type){
                cont=afro_thick_lips_pleading;
            }
        }else if (MainActivity.slyness == MainActivity.emoitions && 1 < MainActivity.step_anima){
            if(lips_small == MainActivity.lips_type){
                cont=small_lips_slyness;
            }else if(lips_slim == MainActivity.lips_type){
                cont=slim_lips_slyness;
            }else if(lips_nefertiti == MainActivity.lips_type){
                cont = nefertiti_lips_slyness;
            }else if(lips_bottom_thick == MainActivity.lips_type){
                cont=bottom_thick_lips_slyness;
            }else if(lips_upper_thick == MainActivity.lips_type){
                cont=upper_thick_lips_slyness;
            }else if(lips_euro == MainActivity.lips_type){
                cont=euro_lips_slyness;
            }else if(lips_latino == MainActivity.lips_type){
                cont=latino_lips_slyness;
            }else if(lips_latino_thick == MainActivity.lips_type){
                cont=latino_thick_lips_slyness;
            }else if(lips_afro_thick == MainActivity.lips_type){
                cont=afro_thick_lips_slyness;
            }
        }else{
            if(lips_small == MainActivity.lips_type){
                cont=small_lips;
            }else if(lips_slim == MainActivity.lips_type){
                cont=slim_lips;
            }else if (lips_nefertiti == MainActivity.lips_type) {
                cont = nefertiti_lips;
            }else if(lips_bottom_thick == MainActivity.lips_type){
                cont=bottom_thick_lips;
            }else if(lips_upper_thick == MainActivity.lips_type){
                cont=upper_thick_lips;
            }else if(lips_euro == MainActivity.lips_type){
                cont=euro_lips;
            }else if(lips_latino == MainActivity.lips_type){
                cont=latino_lips;
            }else if(lips_latino_thick == MainActivity.lips_type){
                cont=latino_thick_lips;
            }else if(lips_afro_thick == MainActivity.lips_type){
                cont=afro_thick_lips;
            }
        }

        // cont is non-null only when lips_type matched one of the nine constants, which also
        // guarantees that circ, radius and centralPoint are set by the chains below.
        if(null != cont) {
            cont = contour.plusSymmetry(cont, true);
            //draw smiling nasal folds
            if (MainActivity.doubt == MainActivity.emoitions && 2 <= MainActivity.step_anima) {
                float[] p1 = contour.getRightPoint(cont);
                p1[0] += 1;
                p1[1] -= 1.5;
                float[][] nasal_fold=contour.getNasalFold(40);
                nasal_fold=contour.plusSymmetry(nasal_fold,false);
                p.setColor(statData.getColor(context,face.mainColor));
                face.drawContur(canvas,p,nasal_fold,false,false);
                //smile shadow
                float x,y;
                // The arc centre depends on lips_type: afro_thick at (19.5,22); latino, euro and
                // slim at (19,21); the other thick types at (19.5,23), with upper_thick shrinking
                // the radius to 0.7; small falls to (18.5,23). With coeffX 20 the default radius
                // is 20 pixels.
                float radius=1*face.coeffX;

                if(lips_afro_thick == MainActivity.lips_type){
                    x=19.5f*face.coeffX+face.xShift;
                    y=22*face.coeffY+face.yShift;
                }else if (lips_latino == MainActivity.lips_type || lips_euro == MainActivity.lips_type || lips_slim == MainActivity.lips_type) {
                    y=21*face.coeffY+face.yShift;
                    x=19*face.coeffX+face.xShift;
                }else if (lips_latino_thick == MainActivity.lips_type || lips_bottom_thick == MainActivity.lips_type || lips_nefertiti == MainActivity.lips_type) {
                    y=23*face.coeffY+face.yShift;
                    x=19.5f*face.coeffX+face.xShift;
                }else if(lips_upper_thick == MainActivity.lips_type){
                    y=23*face.coeffY+face.yShift;
                    x=19.5f*face.coeffX+face.xShift;
                    radius=0.7f*face.coeffX;
                }else{
                    y=23*face.coeffY+face.yShift;
                    x=18.5f*face.coeffX+face.xShift;
                }

                // The oval is a square of side 2*radius around (x,y). drawArc starts at 225
                // degrees (measured clockwise from the positive x axis, as Android does) and
                // sweeps 230, ending at 455, i.e. 95 degrees.
                RectF oval = new RectF(x-radius, y-radius, x+radius, y+radius);
                canvas.drawArc(oval, 225, 230, false, p);
                // The colour is set back to the lip colour so the outline fill that follows is not
                // drawn in face.mainColor.
                p.setColor(statData.getColor(context, color));
            }

            // The third argument is true only while procedure[5] is 1, i.e. during the stage-5
            // lips step.
            face.drawContur(canvas, p, cont,1== MainActivity.procedure[5],false);

            //check for not permit currentContur forever
            if(5 == MainActivity.stage && 1 == MainActivity.procedure[5] && face.areContursEqual(MainActivity.currentContur,cont)) {
                return;
            }

            // Circle centres depend only on lips_type, not on the emotion; the same two centres
            // are used for every outline variant.
            float[][]circ=null;
            if(lips_small == MainActivity.lips_type) {
                circ=small_circles;
            } else if (lips_slim == MainActivity.lips_type) {
                circ=slim_circles;
            } else if(lips_nefertiti == MainActivity.lips_type){
                circ=nefertiti_circles;
            }else if(lips_bottom_thick == MainActivity.lips_type){
                circ=bottom_thick_circles;
            }else if(lips_upper_thick == MainActivity.lips_type){
                circ=upper_thick_circles;
            }else if(lips_euro == MainActivity.lips_type){
                circ=euro_circles;
            }else if(lips_latino == MainActivity.lips_type){
                circ=latino_circles;
            }else if(lips_latino_thick == MainActivity.lips_type){
                circ=latino_thick_circles;
            }else if(lips_afro_thick == MainActivity.lips_type){
                circ=afro_thick_circles;
            }
            if(null != circ) {
                circ=contour.plusSymmetry(circ,true);
            }
            // -1 is only a starting value; it is replaced whenever cont is non-null, since the
            // same nine constants are matched here.
            float radius=-1;
            if(lips_small == MainActivity.lips_type) {
                radius=small_radius;
            } else if (lips_slim == MainActivity.lips_type) {
                radius=slim_radius;
            } else if(lips_nefertiti == MainActivity.lips_type){
                radius=nefertiti_radius;
            }else if(lips_bottom_thick == MainActivity.lips_type){
                radius=bottom_thick_radius;
            }else if(lips_upper_thick == MainActivity.lips_type){
                radius=upper_thick_radius;
            }else if(lips_euro == MainActivity.lips_type){
                radius=euro_radius;
            }else if(lips_latino == MainActivity.lips_type){
                radius=latino_radius;
            }else if(lips_latino_thick == MainActivity.lips_type){
                radius=latino_thick_radius;
            }else if(lips_afro_thick == MainActivity.lips_type){
                radius=afro_thick_radius;
            }

            // Colour, style and width are set again here because face.drawContur has run with the
            // same Paint since the last time they were set.
            p.setColor(statData.getColor(context,color));
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(face.strokeWidth);
            // Example for lips_small with coeffX = coeffY = 20 and zero shifts: centre (13,26) is
            // drawn at (260,520) with radius 1*20 = 20 pixels, plus whatever points plusSymmetry
            // added.
            for(float[] c:circ){
                canvas.drawCircle(c[0]*face.coeffX+face.xShift,c[1]*face.coeffY+face.yShift,radius*face.coeffX,p);
            }

            // This delineation runs for surprise or fear at any step, even step 0 where the
            // neutral outline was chosen above.
            if(MainActivity.surprise == MainActivity.emoitions || MainActivity.fear==MainActivity.emoitions){
                // The centre is (14,25) for lips_small and (14,25.5) for all other types.
                float []centerPoint={14,(lips_small == MainActivity.lips_type)?25:25.5f};
                p.setStyle(Paint.Style.STROKE);
                contour.deliniation(context,canvas,p,cont,centerPoint,50);
            }
        }

        float []centralPoint=null;

        if (null != cont) {
            p.setStyle(Paint.Style.STROKE);
            // The second delineation uses a stroke one and a half times face.strokeWidth, set here
            // and still in force when makeupLips runs.
            p.setStrokeWidth(face.strokeWidth*1.5f);
            if (lips_small == MainActivity.lips_type) {
                centralPoint = small_central_point;
            } else if (lips_slim == MainActivity.lips_type) {
                centralPoint = slim_central_point;
            } else if (lips_nefertiti == MainActivity.lips_type) {
                centralPoint = nefertiti_central_point;
            } else if (lips_bottom_thick == MainActivity.lips_type) {
                centralPoint = bottom_thick_central_point;
            } else if (lips_upper_thick == MainActivity.lips_type) {
                centralPoint = upper_thick_central_point;
            } else if (lips_euro == MainActivity.lips_type) {
                centralPoint = euro_central_point;
            } else if (lips_latino == MainActivity.lips_type) {
                centralPoint = latino_central_point;
            } else if (lips_latino_thick == MainActivity.lips_type) {
                centralPoint = latino_thick_central_point;
            } else if (lips_afro_thick == MainActivity.lips_type) {
                centralPoint = afro_central_point;
            }
            if(null != centralPoint) {
                contour.deliniation(context, canvas, p, cont, centralPoint, 50);
            }
            // makeupLips returns at once unless mode is 1 and makeup is 3 or 4, so this call
            // usually draws nothing.
            makeupLips(canvas, p, cont, centralPoint);
        }

        // drawTeeth is reached only for evil; it chooses the tooth shape from lips_type and draws
        // the lower evil variant.
        if(MainActivity.evil == MainActivity.emoitions){
            drawTeeth(canvas,p);
        }

        // The mouth-line branch wins for emotion 0, pleading, slyness or any step_anima below 2.
        // So fear or stress at step 1 still draws the line, and the black oval of the next branch
        // needs step 2 or more in practice. Each line is two points from the mouth corner to the
        // centre, e.g. (12,26) to (14,26.5) for small.
        if (0==MainActivity.emoitions || MainActivity.pleading ==MainActivity.emoitions || MainActivity.slyness==MainActivity.emoitions || 2>MainActivity.step_anima) {
            cont = null;
            if (lips_small == MainActivity.lips_type) {
                cont = new float[][]{{12, 26}, {14, 26.5f}};
            } else if (lips_slim == MainActivity.lips_type) {
                cont = new float[][]{{10, 25}, {14, 25.2f}};
            } else if (lips_nefertiti == MainActivity.lips_type) {
                cont = new float[][]{{11, 25}, {13,25.1f},{14, 25.3f}};
            }else if (lips_bottom_thick == MainActivity.lips_type) {
                cont = new float[][]{{11, 25}, {14, 25.2f}};
            }else if (lips_upper_thick == MainActivity.lips_type) {
                cont = new float[][]{{10.5f, 25}, {14, 25.2f}};
            }else if (lips_euro == MainActivity.lips_type) {
                cont = new float[][]{{11, 25}, {14, 25.5f}};
            }else if (lips_latino == MainActivity.lips_type) {
                cont = new float[][]{{11, 25}, {14, 25.3f}};
            }else if (lips_latino_thick == MainActivity.lips_type) {
                cont = new float[][]{{11, 25}, {14, 25.4f}};
            }else if (lips_afro_thick == MainActivity.lips_type) {
                cont = new float[][]{{10, 25}, {14, 26f}};
            }

            if (null != cont) {
                // The line is drawn in face.skinColorRes rather than a dark colour, with a fixed
                // 3-pixel stroke that does not scale with face.strokeWidth.
                p.setColor(statData.getColor(context, face.skinColorRes));
                p.setStrokeWidth(3);
                p.setStyle(Paint.Style.STROKE);
                cont = contour.plusSymmetry(cont, true);
                face.drawContur(canvas, p, cont, 1 == MainActivity.procedure[5], false);

                //check for not permit currentContur forever
                if (5 == MainActivity.stage && 1 == MainActivity.procedure[5] && face.areContursEqual(MainActivity.currentContur, cont)) {
                    return;
                }
            }
        }else if ((MainActivity.fear==MainActivity.emoitions || MainActivity.stress==MainActivity.emoitions) && 1<=MainActivity.step_anima){
            p.setStrokeWidth(face.strokeWidth);
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.BLACK);
            RectF rectF=null;
            if (lips_small == MainActivity.lips_type) {
                rectF = new RectF(12 * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift,
                        16 * face.coeffX + face.xShift,
                        26.5f * face.coeffY + face.yShift);
            }else if (lips_slim == MainActivity.lips_type) {
                rectF = new RectF(11.5f * face.coeffX + face.xShift,
                            24.5f * face.coeffY + face.yShift,
                            16.5f * face.coeffX + face.xShift,
                            25.5f * face.coeffY + face.yShift);
            }else if (lips_nefertiti == MainActivity.lips_type) {
                rectF = new RectF(11.5f * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        16.5f * face.coeffX + face.xShift,
                        26 * face.coeffY + face.yShift);
            }else if (lips_bottom_thick == MainActivity.lips_type) {
                rectF = new RectF(11 * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        17 * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift);
            }else if (lips_upper_thick == MainActivity.lips_type) {
                rectF = new RectF(10.7f * face.coeffX + face.xShift,
                        24 * face.coeffY + face.yShift,
                        17.2f * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift);
            }else if (lips_euro == MainActivity.lips_type) {
                rectF = new RectF(12 * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        16 * face.coeffX + face.xShift,
                        26.5f * face.coeffY + face.yShift);
            }else if (lips_latino == MainActivity.lips_type) {
                rectF = new RectF(12 * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        16 * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift);
            }else if (lips_latino_thick == MainActivity.lips_type) {
                rectF = new RectF(12 * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        16 * face.coeffX + face.xShift,
                        26 * face.coeffY + face.yShift);
            }else if (lips_afro_thick == MainActivity.lips_type) {
                rectF = new RectF(11.5f * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        16.5f * face.coeffX + face.xShift,
                        26.5f * face.coeffY + face.yShift);
            }
            if(null != rectF) {
                canvas.drawOval(rectF,p);
            }
        }else if (MainActivity.surprise == MainActivity.emoitions && 2 <= MainActivity.step_anima) {
            p.setStrokeWidth(face.strokeWidth);
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.BLACK);
            RectF rectF=null;
            if (lips_small == MainActivity.lips_type) {
                rectF = new RectF(12.5f * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift,
                        15.5f * face.coeffX + face.xShift,
                        26.5f * face.coeffY + face.yShift);
            }else if (lips_slim == MainActivity.lips_type) {
                rectF = new RectF(12 * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        16 * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift);
            }else if (lips_nefertiti == MainActivity.lips_type) {
                rectF = new RectF(12 * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        16 * face.coeffX + face.xShift,
                        26 * face.coeffY + face.yShift);
            }else if (lips_bottom_thick == MainActivity.lips_type) {
                rectF = new RectF(11.5f * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        16.5f * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift);
            }else if (lips_upper_thick == MainActivity.lips_type) {
                rectF = new RectF(11.2f * face.coeffX + face.xShift,
                        24 * face.coeffY + face.yShift,
                        16.8f * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift);
            }else if (lips_euro == MainActivity.lips_type) {
                rectF = new RectF(12.5f * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        15.5f * face.coeffX + face.xShift,
                        26.5f * face.coeffY + face.yShift);
            }else if (lips_latino == MainActivity.lips_type) {
                rectF = new RectF(12.5f * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        15.5f * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift);
            }else if (lips_latino_thick == MainActivity.lips_type) {
                rectF = new RectF(12.5f * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        15.5f * face.coeffX + face.xShift,
                        26 * face.coeffY + face.yShift);
            }else if (lips_afro_thick == MainActivity.lips_type) {
                rectF = new RectF(12 * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift,
                        16 * face.coeffX + face.xShift,
                        26.5f * face.coeffY + face.yShift);
            }
            if(null != rectF) {
                canvas.drawOval(rectF,p);
            }
        }

        // Dimples for slyness use the same step threshold as the slyness outline above.
        if(MainActivity.slyness == MainActivity.emoitions && 1 < MainActivity.step_anima){
            drawSmileDimples(canvas,p);
        }

        // Only the stage-5 lips step is finished here; procedure[5] is set to 0 so later calls
        // skip the procedure-dependent drawing.
        if(5 == MainActivity.stage && 1 == MainActivity.procedure[5]) {
            MainActivity.procedure[MainActivity.stage]=0;//need draw this procedure only once
            // Math.max keeps stage from moving backwards if getNeedStage(5) returns a lower stage.
            MainActivity.stage=Math.max(MainActivity.getNeedStage(5),MainActivity.stage);
        }
    }

    /**
     * Draws a smiling mouth: moustache first, then lip shapes hard-coded per lip-type group,
     * makeup, circles, dimples for joi, and finally teeth on top. Unlike drawLips it does not read
     * lipsColor to decide whether to return, so the moustache is drawn even when the colour
     * resolves to -1.
     */
    public void drawSmile(Canvas canvas, Paint p){
        int color;
        if (-1 == MainActivity.lips_type){
            return;
        }
        // The moustache comes before the lips so the lips are painted over it; drawMoustashe
        // itself draws nothing in mode 1.
        if(-1 < MainActivity.moustache_type)
           drawMoustashe(canvas, p, MainActivity.moustache_type);

        if(1 == MainActivity.mode && 3 <= MainActivity.makeup && 4 >= MainActivity.makeup) {
            color = getLipstickColor();
        }else{
            color = getLipsColorResource(MainActivity.lipsColor);
        }
        // With color -1, lips and teeth are skipped, but the stage-5 bookkeeping at the end still
        // runs.
        if (-1 != color) {
            p.setColor(statData.getColor(context,color));
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(face.strokeWidth);

            // The smile arrays in this method span both sides (x from about 10.5 to 17.5) and are
            // drawn without contour.plusSymmetry, unlike the drawLips tables that stop at x = 14.
            if(lips_afro_thick == MainActivity.lips_type){
                // Upper-lip outline for afro_thick; it starts and ends at (14,24), so the outline
                // returns to its start.
                float[][]lip={{14,24},{13,23},{10.5f,24},{14,24.5f},{17.5f,24},{15,23},{14,24}};
                face.drawContur(canvas,p,lip,1== MainActivity.procedure[5],false);
                //check for not permit currentContur forever
                if(5 == MainActivity.stage && 1 == MainActivity.procedure[5] && face.areContursEqual(MainActivity.currentContur,lip)) {
                    return;
                }
                //circles
                canvas.drawCircle(13 * face.coeffX + face.xShift, 23.5f * face.coeffY + face.yShift, 0.5f * face.coeffX, p);
                canvas.drawCircle(15 * face.coeffX + face.xShift, 23.5f * face.coeffY + face.yShift, 0.5f * face.coeffX, p);

                // Solid triangles from each corner to the centre fill the upper lip; the first
                // reaches down to (14,25.5) while the second stops at (14,24.5).
                lip=new float[][]{{10.5f,24},{13,23},{14,25.5f}};
                face.drawConturSolid(canvas,p,lip);

                lip=new float[][]{{17.5f,24},{15,23},{14,24.5f}};
                face.drawConturSolid(canvas,p,lip);

                // Only the right triangle is passed to makeupLips here, with centre (14,24).
                makeupLips(canvas,p,lip,new float[]{14f,24f});

                // Lower-lip outline, also closed: it starts and ends at (10.5,24) and dips to y =
                // 27.
                lip=new float[][]{{10.5f,24},{13,27},{15,27},{17.5f,24},{14.5f,25.5f},{13.5f,25.5f},{10.5f,24}};
                face.drawContur(canvas,p,lip,1== MainActivity.procedure[5],false);
                //check for not permit currentContur forever
                if(5 == MainActivity.stage && 1 == MainActivity.procedure[5] && face.areContursEqual(MainActivity.currentContur,lip)) {
                    return;
                }
                // Delineation of the lower lip around (14,26) with density 20, lower than the 50
                // used in drawLips.
                contour.deliniation(context,canvas,p,lip,new float[]{14,26},20);

                //circles
                canvas.drawCircle(13 * face.coeffX + face.xShift, 26 * face.coeffY + face.yShift, (lips_afro_thick == MainActivity.lips_type)?1*face.coeffX:.5f*face.coeffX, p);
                canvas.drawCircle(15 * face.coeffX + face.xShift, 26 * face.coeffY + face.yShift, (lips_afro_thick == MainActivity.lips_type)?1*face.coeffX:.5f*face.coeffX, p);

                lip=new float[][]{{10.5f,24},{13,27},{14,26}};
                face.drawConturSolid(canvas,p,lip);

                lip=new float[][]{{17.5f,24},{15,27},{14,26}};
                face.drawConturSolid(canvas,p,lip);

                // Lower-lip makeup is applied twice, around (16,26) with the right triangle and
                // around (14,26) with the middle one.
                makeupLips(canvas,p,lip,new float[]{16f,26f});

                lip=new float[][]{{13,27},{14,26},{15,27}};
                face.drawConturSolid(canvas,p,lip);

                makeupLips(canvas,p,lip,new float[]{14f,26f});

                p.setStrokeWidth(face.strokeWidth);
                p.setStyle(Paint.Style.STROKE);

                // Dimples in a smile need joi with step_anima 1 or more; drawLips draws them for
                // slyness instead.
                if(MainActivity.joi == MainActivity.emoitions && 1 <= MainActivity.step_anima){
                    drawSmileDimples(canvas,p);
                }
            }else{
                // All other lip types share one of three combined outlines, one per group, drawn
                // once, then finished per group below.
                float [][]cont=null;

                // If lips_type is none of the listed values, cont stays null and face.drawContur
                // receives null.
                if(lips_latino == MainActivity.lips_type || lips_euro == MainActivity.lips_type || lips_slim == MainActivity.lips_type){
                    // Slim, euro and latino share a 21-point path that runs along the upper lip,
                    // the lower lip and back across the mouth, ending at (17,23).
                    cont = new float[][]{{14, 23.5f}, {13, 23}, {12, 23.5f}, {11,23}, {12,25}, {13,26}, {15,26}, {16,25}, {17,23}, {16, 23.5f}, {15, 23}, {14,24}, {15,23}, {16, 23.5f}, {17,23}, {15,25}, {13,25}, {11,23}, {13,24}, {15,24}, {17,23}};
                } else if(lips_latino_thick == MainActivity.lips_type || lips_bottom_thick == MainActivity.lips_type || lips_upper_thick == MainActivity.lips_type || lips_nefertiti == MainActivity.lips_type){
                    // Latino_thick, bottom_thick, upper_thick and nefertiti share a 35-point path
                    // covering both lips, from (14,24.7) round to (11,25).
                    cont = new float[][]{{14,24.7f},{13,24},{12,24.2f},{11,24.5f},{10.5f,24.2f},{11,24.8f},{12,25},{13.5f,25},{14,25.2f},{14.5f,25},{16,25},{17,24.8f},{17.5f,24.2f},{17,24.5f},{16,24.2f},{15,24},{14,24.7f},{13,24},{12,24.2f},{11,24.5f},{10.5f,24.2f},{12,26},{13,26.3f},{14,27},{15,26.3f},{16,26},{17,25},{16.8f,26},{16,27},{15,27.5f},{14,28},{13,27.5f},{12,27},{11.2f,25},{11,25}};
                }
                else if(lips_small == MainActivity.lips_type) cont = new float[][]{{14, 25.8f}, {13, 25}, {12, 25.8f}, {11.5f, 25.2f}, {13.5f, 27}, {14, 26.8f},{14.5f, 27},  {16.5f, 25.2f}, {16, 25.8f},  {15, 25}, {14, 25.8f}};

                // procedure[5] controls the third argument here just as it does in drawLips.
                face.drawContur(canvas,p,cont,1== MainActivity.procedure[5],false);
                //check for not permit currentContur forever
                if(5 == MainActivity.stage && 1 == MainActivity.procedure[5] && face.areContursEqual(MainActivity.currentContur,cont)) {
                    return;
                }

                // Makeup for the whole combined outline, centred at (14,25); for the thick group
                // makeupLips is called twice more with other centres.
                makeupLips(canvas,p,cont,new float[]{14f,25f});

                // Three 1-unit circles: two at the upper-lip peaks (13,24) and (15,24) and one at
                // (14,25).
                if(lips_latino == MainActivity.lips_type || lips_euro == MainActivity.lips_type || lips_slim == MainActivity.lips_type){
                    //circles
                    canvas.drawCircle(13 * face.coeffX + face.xShift, 24 * face.coeffY + face.yShift, 1 * face.coeffX, p);
                    canvas.drawCircle(15 * face.coeffX + face.xShift, 24 * face.coeffY + face.yShift, 1 * face.coeffX, p);
                    canvas.drawCircle(14 * face.coeffX + face.xShift, 25 * face.coeffY + face.yShift, 1 * face.coeffX, p);
                    p.setStrokeWidth(face.strokeWidth);
                    p.setStyle(Paint.Style.STROKE);
                    if(MainActivity.joi == MainActivity.emoitions && 1 <= MainActivity.step_anima){
                        drawSmileDimples(canvas,p);
                    }
                }else if(lips_latino_thick == MainActivity.lips_type || lips_bottom_thick == MainActivity.lips_type || lips_nefertiti == MainActivity.lips_type) {
                    p.setStrokeWidth(face.strokeWidth);
                    p.setStyle(Paint.Style.FILL);
                    //circles
                    canvas.drawCircle(13.5f * face.coeffX + face.xShift, 24.5f * face.coeffY + face.yShift, 0.5f * face.coeffX, p);
                    canvas.drawCircle(14.5f * face.coeffX + face.xShift, 24.5f * face.coeffY + face.yShift, 0.5f * face.coeffX, p);
                    p.setStyle(Paint.Style.STROKE);

                    // This upper-lip shape is used only for delineation and closes at (14,24.8);
                    // the filled outline was drawn from cont above.
                    float[][] upperLip = new float[][]{{14, 24.8f}, {13, 24}, {11, 25}, {13.5f, 25},{14, 25.2f},{14.5f, 25},{17, 25},{15, 24},{14,24.8f}};
                    contour.deliniation(context, canvas, p, upperLip,new float[]{14,24.9f},20);

                    // The whole cont is passed again, but with the upper-lip centre (14,24.9), so
                    // makeup shading is aimed at the upper lip.
                    makeupLips(canvas,p,cont,new float[]{14,24.9f});

                    p.setStyle(Paint.Style.FILL);

                    canvas.drawCircle(15 * face.coeffX + face.xShift, 27 * face.coeffY + face.yShift, 0.5f * face.coeffX, p);
                    canvas.drawCircle(13 * face.coeffX + face.xShift, 27 * face.coeffY + face.yShift, 0.5f * face.coeffX, p);
                    p.setStyle(Paint.Style.STROKE);
                    float[][] lowerLip = new float[][]{{11, 25}, {12, 26}, {13, 26.3f},{14, 27},{15,26.3f},{16,26},{17, 25},{16.8f,26},{16,27},{15,27.5f},{14,28},{13,27.5f},{12,27},{11.2f,25},{11,25}};
                    contour.deliniation(context, canvas, p, lowerLip,new float[]{14,27.5f},20);

                    makeupLips(canvas,p,cont,new float[]{14,27.5f});

                    if(MainActivity.joi == MainActivity.emoitions && 1 <= MainActivity.step_anima){
                        drawSmileDimples(canvas,p);
                    }

                } else if (lips_upper_thick == MainActivity.lips_type) {
                    p.setStrokeWidth(face.strokeWidth);
                    p.setStyle(Paint.Style.FILL);
                    //circle
                    canvas.drawCircle(13.5f * face.coeffX + face.xShift, 24.5f * face.coeffY + face.yShift, 0.3f * face.coeffX, p);
                    //circle
                    canvas.drawCircle(14.5f * face.coeffX + face.xShift, 24.5f * face.coeffY + face.yShift, 0.3f * face.coeffX, p);
                    p.setStyle(Paint.Style.STROKE);
                    float[][] upperLip = new float[][]{{14,24.8f},{13,24.2f},{11,25},{13.5f,25},{14,25.1f},{14.5f,25},{17,25},{15,24.2f},{14,24.8f}};
                    contour.deliniation(context,canvas,p,upperLip,new float[]{14,24.9f},20);

                    makeupLips(canvas,p,cont,new float[]{14,24.9f});
                    //circle
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(15 * face.coeffX + face.xShift, 27 * face.coeffY + face.yShift, 0.3f * face.coeffX, p);
                    //circle
                    canvas.drawCircle(13 * face.coeffX + face.xShift, 27 * face.coeffY + face.yShift, 0.3f * face.coeffX, p);
                    p.setStyle(Paint.Style.STROKE);
                    float[][] lowerLip = new float[][]{{11, 25}, {12, 26}, {13, 26.6f},{14, 27},{15,26.6f},{16,26},{17,25},{16,25.6f},{15,26},{14,26.2f},{13,26},{12,25.6f},{11,25}};
                    contour.deliniation(context,canvas,p,lowerLip,new float[]{14,27.5f},20);

                    makeupLips(canvas,p,cont,new float[]{14,27.5f});

                    if(MainActivity.joi == MainActivity.emoitions && 1 <= MainActivity.step_anima){
                        drawSmileDimples(canvas,p);
                    }
                } else {
                    //circles
                    canvas.drawCircle(13.5f * face.coeffX + face.xShift, 25.5f * face.coeffY + face.yShift, 0.5f * face.coeffX, p);
                    canvas.drawCircle(14.5f * face.coeffX + face.xShift, 25.5f * face.coeffY + face.yShift, 0.5f * face.coeffX, p);
                    canvas.drawCircle(14.5f * face.coeffX + face.xShift, 26.8f * face.coeffY + face.yShift, 0.5f * face.coeffX, p);
                    canvas.drawCircle(13.5f * face.coeffX + face.xShift, 26.8f * face.coeffY + face.yShift, 0.5f * face.coeffX, p);
                    p.setStrokeWidth(face.strokeWidth);
                    p.setStyle(Paint.Style.STROKE);
                    if(MainActivity.joi == MainActivity.emoitions && 1 <= MainActivity.step_anima){
                        drawSmileDimples(canvas,p);
                    }
                }
            }

            p.setColor(statData.getColor(context,color));
            // Teeth are drawn after all lip parts so they lie on top; drawTeeth picks the non-evil
            // shape unless emoitions is evil.
            drawTeeth(canvas,p);
        }

        // Here stage is 5, so getNeedStage gets the same value drawLips passes as a literal.
        if(5 == MainActivity.stage && 1 == MainActivity.procedure[5]) {
            MainActivity.procedure[MainActivity.stage]=0;//need draw this procedure only once
            MainActivity.stage=Math.max(MainActivity.getNeedStage(MainActivity.stage),MainActivity.stage);
        }
    }

    /**
     * Draws two matching marks, each a short line at a mouth corner plus a 230-degree arc, in
     * face.mainColor. The left arc starts at 85 degrees and the right at 225, so the two open in
     * mirrored directions. Positions depend on lips_type and on whether the emotion is slyness.
     */
    public  void drawSmileDimples(Canvas canvas, Paint p){
        p.setStrokeWidth(face.strokeWidth);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(statData.getColor(context,face.mainColor));

        //dimples
        if(lips_afro_thick == MainActivity.lips_type) {
            if(MainActivity.slyness == MainActivity.emoitions) {
                canvas.drawLine(10 * face.coeffX + face.xShift, 24.5f * face.coeffY + face.yShift, 9.5f * face.coeffX + face.xShift, 24 * face.coeffY + face.yShift, p);
                canvas.drawLine(18 * face.coeffX + face.xShift, 24.5f * face.coeffY + face.yShift, 18.5f * face.coeffX + face.xShift, 24 * face.coeffY + face.yShift, p);
                float x=9.5f*face.coeffX+face.xShift, y=24*face.coeffY+face.yShift, radius=1*face.coeffX;
                RectF oval = new RectF(x-radius, y-radius, x+radius, y+radius);
                // The oval is a square of half-size radius around (x,y); with coeffX 20 and x at
                // 9.5 units this is 170 to 210 pixels across.
                canvas.drawArc(oval, 85, 230, false, p);
                x=18.5f*face.coeffX+face.xShift;
                oval = new RectF(x-radius, y-radius, x+radius, y+radius);
                canvas.drawArc(oval, 225, 230, false, p);
            }else{
                canvas.drawLine(10.5f * face.coeffX + face.xShift, 24 * face.coeffY + face.yShift, 9.5f * face.coeffX + face.xShift, 23 * face.coeffY + face.yShift, p);
                canvas.drawLine(17.5f * face.coeffX + face.xShift, 24 * face.coeffY + face.yShift, 18.5f * face.coeffX + face.xShift, 23 * face.coeffY + face.yShift, p);
                float x=9.5f*face.coeffX+face.xShift, y=23*face.coeffY+face.yShift, radius=1*face.coeffX;
                RectF oval = new RectF(x-radius, y-radius, x+radius, y+radius);
                canvas.drawArc(oval, 85, 230, false, p);
                x=18.5f*face.coeffX+face.xShift;
                oval = new RectF(x-radius, y-radius, x+radius, y+radius);
                canvas.drawArc(oval, 225, 230, false, p);
            }
        }else if (lips_latino == MainActivity.lips_type || lips_euro == MainActivity.lips_type || lips_slim == MainActivity.lips_type) {
            if(MainActivity.slyness == MainActivity.emoitions) {
                canvas.drawLine(10.5f * face.coeffX + face.xShift, 24.5f * face.coeffY + face.yShift, 10 * face.coeffX + face.xShift, 24 * face.coeffY + face.yShift, p);
                canvas.drawLine(17.5f * face.coeffX + face.xShift, 24.5f * face.coeffY + face.yShift, 18 * face.coeffX + face.xShift, 24 * face.coeffY + face.yShift, p);
                float x=9.5f*face.coeffX+face.xShift,y=23.5f*face.coeffY+face.yShift,radius=1*face.coeffX;
                RectF oval = new RectF(x-radius, y-radius, x+radius, y+radius);
                canvas.drawArc(oval, 85, 230, false, p);
                x=18.5f*face.coeffX+face.xShift;
                oval = new RectF(x-radius, y-radius, x+radius, y+radius);
                canvas.drawArc(oval, 225, 230, false, p);
            }else{
                canvas.drawLine(11 * face.coeffX + face.xShift, 23.0f * face.coeffY + face.yShift, 10 * face.coeffX + face.xShift, 22.0f * face.coeffY + face.yShift, p);
                canvas.drawLine(17f * face.coeffX + face.xShift, 23.0f * face.coeffY + face.yShift, 18 * face.coeffX + face.xShift, 22.0f * face.coeffY + face.yShift, p);
                float x=10*face.coeffX+face.xShift,y=22*face.coeffY+face.yShift,radius=1*face.coeffX;
                RectF oval = new RectF(x-radius, y-radius, x+radius, y+radius);
                canvas.drawArc(oval, 85, 230, false, p);
                x=18*face.coeffX+face.xShift;
                oval = new RectF(x-radius, y-radius, x+radius, y+radius);
                canvas.drawArc(oval, 225, 230, false, p);
            }
        }else if ((lips_latino_thick == MainActivity.lips_type && MainActivity.slyness != MainActivity.emoitions) || lips_bottom_thick == MainActivity.lips_type || lips_nefertiti == MainActivity.lips_type) {
            canvas.drawLine(11.0f * face.coeffX + face.xShift, 25.0f * face.coeffY + face.yShift, 10 * face.coeffX + face.xShift, 24.0f * face.coeffY + face.yShift, p);
            canvas.drawLine(17f * face.coeffX + face.xShift, 25.0f * face.coeffY + face.yShift, 18 * face.coeffX + face.xShift, 24.0f * face.coeffY + face.yShift, p);
            float x = 9.5f * face.coeffX + face.xShift, y = 24 * face.coeffY + face.yShift, radius = 1 * face.coeffX;
            RectF oval = new RectF(x - radius, y - radius, x + radius, y + radius);
            canvas.drawArc(oval, 85, 230, false, p);
            x = 18.5f * face.coeffX + face.xShift;
            oval = new RectF(x - radius, y - radius, x + radius, y + radius);
            canvas.drawArc(oval, 225, 230, false, p);
        }else if (lips_upper_thick == MainActivity.lips_type) {
            canvas.drawLine(11.0f * face.coeffX + face.xShift, 25.0f * face.coeffY + face.yShift, 10 * face.coeffX + face.xShift, 24.0f * face.coeffY + face.yShift, p);
            canvas.drawLine(17f * face.coeffX + face.xShift, 25.0f * face.coeffY + face.yShift, 18 * face.coeffX + face.xShift, 24.0f * face.coeffY + face.yShift, p);
            float x = 9.5f * face.coeffX + face.xShift, y = 24 * face.coeffY + face.yShift, radius = 0.7f * face.coeffX;
            RectF oval = new RectF(x - radius, y - radius, x + radius, y + radius);
            canvas.drawArc(oval, 85, 230, false, p);
            x = 18.5f * face.coeffX + face.xShift;
            oval = new RectF(x - radius, y - radius, x + radius, y + radius);
            canvas.drawArc(oval, 225, 230, false, p);
        }else if (MainActivity.slyness == MainActivity.emoitions && lips_latino_thick == MainActivity.lips_type) {
            canvas.drawLine(10.5f * face.coeffX + face.xShift, 26 * face.coeffY + face.yShift, 11.5f * face.coeffX + face.xShift, 27.2f * face.coeffY + face.yShift, p);
            canvas.drawLine(17.5f * face.coeffX + face.xShift, 26 * face.coeffY + face.yShift, 16.5f * face.coeffX + face.xShift, 27.2f * face.coeffY + face.yShift, p);
            float x=10.5f*face.coeffX+face.xShift,y=26*face.coeffY+face.yShift,radius=1*face.coeffX;
            RectF oval = new RectF(x-radius, y-radius, x+radius, y+radius);
            canvas.drawArc(oval, 85, 230, false, p);
            x=17.5f*face.coeffX+face.xShift;
            oval = new RectF(x-radius, y-radius, x+radius, y+radius);
            canvas.drawArc(oval, 225, 230, false, p);
        }else if (MainActivity.slyness == MainActivity.emoitions && lips_small == MainActivity.lips_type) {
            canvas.drawLine(11.5f * face.coeffX + face.xShift, 25.5f * face.coeffY + face.yShift, 11 * face.coeffX + face.xShift, 25.0f * face.coeffY + face.yShift, p);
            canvas.drawLine(16.5f * face.coeffX + face.xShift, 25.5f * face.coeffY + face.yShift, 17.0f * face.coeffX + face.xShift, 25.0f * face.coeffY + face.yShift, p);
            float x=11.5f*face.coeffX+face.xShift,y=25.0f*face.coeffY+face.yShift,radius=1*face.coeffX;
            RectF oval = new RectF(x-radius, y-radius, x+radius, y+radius);
            canvas.drawArc(oval, 85, 230, false, p);
            x=16.5f*face.coeffX+face.xShift;
            oval = new RectF(x-radius, y-radius, x+radius, y+radius);
            canvas.drawArc(oval, 225, 230, false, p);
        }else{
            canvas.drawLine(10.5f * face.coeffX + face.xShift, 24 * face.coeffY + face.yShift, 11.5f * face.coeffX + face.xShift, 25.2f * face.coeffY + face.yShift, p);
            canvas.drawLine(17.5f * face.coeffX + face.xShift, 24 * face.coeffY + face.yShift, 16.5f * face.coeffX + face.xShift, 25.2f * face.coeffY + face.yShift, p);
            float x=10.5f*face.coeffX+face.xShift,y=24*face.coeffY+face.yShift,radius=1*face.coeffX;
            RectF oval = new RectF(x-radius, y-radius, x+radius, y+radius);
            canvas.drawArc(oval, 85, 230, false, p);
            x=17.5f*face.coeffX+face.xShift;
            oval = new RectF(x-radius, y-radius, x+radius, y+radius);
            canvas.drawArc(oval, 225, 230, false, p);
        }
    }

    /**
     * Draws a kiss pose: two filled half-discs at the mouth centre, a small lip stroke on each
     * side, and a skin-coloured mouth line. Unlike drawLips and drawSmile, it never clears
     * procedure[5] or changes stage.
     */
    public void drawKiss(Canvas canvas, Paint p){
        if(-1 == MainActivity.lips_type) return;
        int color;

        if(1 == MainActivity.mode && 3 <= MainActivity.makeup && 4 >= MainActivity.makeup) {
            color = getLipstickColor();
        }else{
            color = getLipsColorResource(MainActivity.lipsColor);
        }
        if (-1 == color) return;

        p.setColor(statData.getColor(context, color));

        float []coord=null; //coordinates
        float[][] lip = null;
        float lengthX[]=null; //half length
        float[][]arcAngles=null;//start,end angle for Arc
        // Per type: coord is the centre in pixels, lengthX holds the radii of the upper and lower
        // half-discs in pixels, arcAngles holds start and sweep in degrees, and lip is the stroke
        // for one side.
        if(lips_small == MainActivity.lips_type) {
            coord=new float[]{14 * face.coeffX + face.xShift, 26 * face.coeffY + face.yShift};
            lengthX=new float[]{1.5f*face.coeffX,1f*face.coeffX};
            arcAngles=new float[][]{{180,180},{0,180}};
            lip = new float[][]{{12.5f,26f},{12,25f}};
        } else if (lips_slim == MainActivity.lips_type) {
            coord=new float[]{14 * face.coeffX + face.xShift, 25 * face.coeffY + face.yShift};
            lengthX=new float[]{1f*face.coeffX,0.5f*face.coeffX};
            arcAngles=new float[][]{{180,180},{0,180}};
            lip=new float[][]{{13.5f,26f},{12,25f}};
        } else if(lips_nefertiti == MainActivity.lips_type || lips_bottom_thick == MainActivity.lips_type || lips_upper_thick == MainActivity.lips_type){
            coord=new float[]{14 * face.coeffX + face.xShift, 25.3f * face.coeffY + face.yShift};
            lengthX=new float[]{1.7f*face.coeffX,1.5f*face.coeffX};
            arcAngles=new float[][]{{180,180},{0,180}};
            lip=new float[][]{{12.5f,25f},{13,26f}};
        }else if (lips_euro == MainActivity.lips_type) {
            coord=new float[]{14 * face.coeffX + face.xShift, 25 * face.coeffY + face.yShift};
            lengthX=new float[]{2f*face.coeffX,1.5f*face.coeffX};
            arcAngles=new float[][]{{180,180},{0,180}};
            lip=new float[][]{{13.5f,26f},{12,25f}};
        } else if (lips_latino == MainActivity.lips_type) {
            coord=new float[]{14 * face.coeffX + face.xShift, 25 * face.coeffY + face.yShift};
            lengthX=new float[]{1.7f*face.coeffX,1.5f*face.coeffX};
            arcAngles=new float[][]{{180,180},{0,180}};
            lip=new float[][]{{12.5f,25f},{12,25f},{13,26f}};
        }else if (lips_latino_thick == MainActivity.lips_type) {
            coord=new float[]{14 * face.coeffX + face.xShift, 25 * face.coeffY + face.yShift};
            lengthX=new float[]{2f*face.coeffX,1.5f*face.coeffX};
            arcAngles=new float[][]{{180,180},{0,180}};
            lip=new float[][]{{11.5f,24f},{12.5f,25f}};
        } else if (lips_afro_thick == MainActivity.lips_type) {
            coord=new float[]{14 * face.coeffX + face.xShift, 25 * face.coeffY + face.yShift};
            lengthX=new float[]{2f*face.coeffX,2.5f*face.coeffX};
            arcAngles=new float[][]{{180,180},{0,180}};
            lip=new float[][]{{11.5f,25f},{12,24.3f}};
        }
        // Reached with nulls only when lips_type is not one of the nine constants, since -1
        // already returned above.
        if(null == coord || null == lengthX || null == arcAngles) return;

        p.setStyle(Paint.Style.FILL );
        p.setStrokeWidth(face.strokeWidth);
        //arcs
        RectF oval = new RectF(coord[0]-lengthX[0], coord[1]-lengthX[0], coord[0]+lengthX[0], coord[1]+lengthX[0]);
        canvas.drawArc(oval, arcAngles[0][0], arcAngles[0][1], false, p);
        oval = new RectF(coord[0]-lengthX[1], coord[1]-lengthX[1], coord[0]+lengthX[1], coord[1]+lengthX[1]);
        canvas.drawArc(oval, arcAngles[1][0], arcAngles[1][1], false, p);

        // The side stroke is drawn as given and then as contour.plusSymmetry(lip, false), with the
        // procedure flag forced to false for both.
        if(null != lip) {
            face.drawContur(canvas, p, lip,false,false);
            lip = contour.plusSymmetry(lip, false);
            face.drawContur(canvas, p, lip,false,false);
        }

        float[][] cont=null;

        // Bottom_thick, upper_thick and nefertiti get the same line (11.5,25)-(14,25.5); slim's
        // line ends lower, at (14,26.5), than its drawLips mouth line at (14,25.2).
        if(lips_small == MainActivity.lips_type) {
            cont = new float[][]{{12, 26}, {14, 26.5f}};
        } else if (lips_slim == MainActivity.lips_type) {
            cont = new float[][]{{10, 25}, {14, 26.5f}};
        }else if(lips_bottom_thick == MainActivity.lips_type){
            cont = new float[][]{{11.5f, 25}, {14, 25.5f}};
        }else if (lips_upper_thick == MainActivity.lips_type || lips_nefertiti == MainActivity.lips_type) {
            cont = new float[][]{{11.5f, 25}, {14, 25.5f}};
        }else if(lips_euro == MainActivity.lips_type) {
            cont = new float[][]{{11, 25}, {14, 25.5f}};
        }else if(lips_latino == MainActivity.lips_type || lips_latino_thick == MainActivity.lips_type) {
            cont = new float[][]{{11, 25}, {14, 25.3f}};
        }else if(lips_afro_thick == MainActivity.lips_type) {
            cont = new float[][]{{10, 25}, {14, 26f}};
        }
        // No matching type means no mouth line; the half-discs and side strokes above are already
        // drawn.
        if(null == cont) return;

        p.setColor(statData.getColor(context, face.skinColorRes));
        p.setStrokeWidth(3);
        p.setStyle(Paint.Style.STROKE);
        cont = contour.plusSymmetry(cont, true);
        face.drawContur(canvas, p, cont, 1 == MainActivity.procedure[5], false);

        //check for not permit currentContur forever
        if(5 == MainActivity.stage && 1 == MainActivity.procedure[5] && face.areContursEqual(MainActivity.currentContur,cont)) {
            return;
        }
    }

    /**
     * Draws one moustache style in hair colours; does nothing in mode 1, so drawSmile can call it
     * without checking the mode. Arc styles build thickness by drawing concentric arcs with
     * shrinking radii, then call chin.SmashArc; outline styles fill a traced shape on both sides
     * and add curl strokes.
     */
    public void drawMoustashe(Canvas canvas, Paint p, int type){
        if(1 == MainActivity.mode) return;

        p.setColor(statData.getColor(context,face.hairColorRes));
        p.setStrokeWidth(face.strokeWidth);

        // A new chin instance is made on every call and used for SmashArc and getTreatedArray.
        chin chin = new chin(context);

        float centerX,centerY,radius;
        double radiusStep;

        // Index 0 colours the outline fill, 1 the curl strokes, 2 the strand delineation; only
        // santa, abdullah and caucasian read this array.
        int[]hairColor=hair.getAllHairColors(face.hairColor);

        p.setStyle(Paint.Style.STROKE);
        // There is no default case: an unknown type leaves p set to the hair colour and STROKE
        // style but draws nothing.
        switch (type){
            // Example with coeffX 20: radius starts at 100 pixels and drops by 4 while above 90,
            // giving arcs of radius 100, 96 and 92, each the upper half (start 180, sweep 180)
            // around grid point (14,28).
            case moustache_hollywood:
                p.setStrokeWidth(face.strokeWidth*2);
                centerX=14*face.coeffX+face.xShift;
                centerY=28*face.coeffY+face.yShift;
                radius=5*face.coeffX;
                radiusStep=0.2*face.coeffX;
                while(radius>4.5*face.coeffX){
                    canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius,centerY + radius), 180, 180, false, p);
                    radius-=radiusStep;
                }
                chin.SmashArc(canvas,p,centerX,centerY,5*face.coeffX,180,180,1);
                p.setStrokeWidth(face.strokeWidth*2);
                break;
            // Lush and arh share the two main arcs; they differ in stroke width here and in the
            // end curls below. radiusStep is a double, and the float radius is narrowed on each
            // -=.
            case moustache_lush:
            case moustache_arh:
                p.setStrokeWidth((moustache_arh == type)?face.strokeWidth:face.strokeWidth*2);
                centerY=25*face.coeffY+face.yShift;
                //left
                radius=2.5f*face.coeffX;
                radiusStep=0.2*face.coeffX;
                centerX=13*face.coeffX+face.xShift;
                // Radii run from 2.5 down while above 1 unit in steps of 0.2, about eight arcs
                // around (13,25), each sweeping 140 degrees from 180.
                while(radius>1f*face.coeffX){
                    canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius,centerY + radius), 180, 140, false, p);
                    radius-=radiusStep;
                }
                chin.SmashArc(canvas,p,centerX,centerY,2.5f*face.coeffX,180,140,2);
                p.setStrokeWidth(face.strokeWidth);
                //right
                radius=2.5f*face.coeffX;
                radiusStep=0.2*face.coeffX;
                // The right arc starts at 220 degrees, so the two 140-degree arcs together span
                // 180 to 360 across the two centres (13,25) and (15,25).
                centerX=15*face.coeffX+face.xShift;
                while(radius>1f*face.coeffX){
                    canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius,centerY + radius), 220, 140, false, p);
                    radius-=radiusStep;
                }
                chin.SmashArc(canvas,p,centerX,centerY,2.5f*face.coeffX,220,140,2);
                p.setStrokeWidth((moustache_arh == type)?face.strokeWidth:face.strokeWidth*2);
                // Arh adds small 220-degree curls at (9,25) and (19,25) with radii 1, 0.8 and 0.6
                // units.
                if(moustache_arh == type){
                    p.setStrokeWidth(face.strokeWidth);
                    centerY=25*face.coeffY+face.yShift;
                    //left
                    radius=1*face.coeffX;
                    radiusStep=0.2*face.coeffX;
                    centerX=9*face.coeffX+face.xShift;
                    while(radius>0.5*face.coeffX){
                        canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius,centerY + radius), 0, 220, false, p);
                        radius-=radiusStep;
                    }
                    chin.SmashArc(canvas,p,centerX,centerY,1*face.coeffX,0,220,1);
                    p.setStrokeWidth(face.strokeWidth);
                    //right
                    radius=1*face.coeffX;
                    radiusStep=0.2*face.coeffX;
                    centerX=19*face.coeffX+face.xShift;
                    while(radius>0.5*face.coeffX){
                        canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius,centerY + radius), 320, 220, false, p);
                        radius-=radiusStep;
                    }
                    chin.SmashArc(canvas,p,centerX,centerY,1*face.coeffX,320,220,1);
                    p.setStrokeWidth(face.strokeWidth);
                }else{
                    p.setStrokeWidth(face.strokeWidth*1.5f);
                    centerY=25*face.coeffY+face.yShift;
                    //left
                    radius=2f*face.coeffX;
                    radiusStep=0.2*face.coeffX;
                    centerX=8*face.coeffX+face.xShift;
                    while(radius>1.5*face.coeffX){
                        canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius,centerY + radius), 0, 90, false, p);
                        radius-=radiusStep;
                    }
                    chin.SmashArc(canvas,p,centerX,centerY,2*face.coeffX,0,90,1);
                    p.setStrokeWidth(face.strokeWidth*1.5f);
                    //right
                    radius=2f*face.coeffX;
                    radiusStep=0.2*face.coeffX;
                    centerX=20*face.coeffX+face.xShift;
                    while(radius>1.5*face.coeffX){
                        canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius,centerY + radius), 90, 90, false, p);
                        radius-=radiusStep;
                    }
                    chin.SmashArc(canvas,p,centerX,centerY,2*face.coeffX,90,90,1);
                    p.setStrokeWidth(face.strokeWidth*1.5f);
                }
                break;
            // Radii from 3 down while above 1 unit, about ten arcs around (14,26), each 100
            // degrees from 220, with SmashArc factor 2.5.
            case moustache_thin:
                p.setStrokeWidth(face.strokeWidth);
                centerY=26*face.coeffY+face.yShift;
                radius=3*face.coeffX;
                radiusStep=0.2*face.coeffX;
                centerX=14*face.coeffX+face.xShift;
                while(radius>1f*face.coeffX){
                    canvas.drawArc(new RectF(centerX - radius, centerY - radius,
                            centerX + radius,centerY + radius), 220, 100, false, p);
                    radius-=radiusStep;
                }
                chin.SmashArc(canvas,p,centerX,centerY,3*face.coeffX,220,100,2.5f);
                p.setStrokeWidth(face.strokeWidth);
                break;
            case moustache_santa:
                // coef and, below, moustachesCurls are declared in this case and reused by
                // abdullah and caucasian, which share the switch's block scope; putting this case
                // in its own braces would break those cases.
                float[][]coef=chin.getTreatedArray(santa_moustashe);

                p.setStrokeWidth(face.strokeWidth*3);

                p.setColor(statData.getColor(context,hairColor[0]));
                face.drawContur(canvas,p,coef,false,false);
                // The left half is delineated around (10,25) and the mirrored half around (18,25),
                // both with density 100.
                contour.deliniation(context,canvas,p,coef,new float[]{10,25},100);

                coef=contour.plusSymmetry(coef,false);
                face.drawContur(canvas,p,coef,false,false);
                contour.deliniation(context,canvas,p,coef,new float[]{18,25},100);

                // Curls are collected after chin.getTreatedArray so each goes through the same
                // treatment as the outline.
                List<float[][]> moustachesCurls=new ArrayList<>();
                moustachesCurls.add(chin.getTreatedArray(santa_moustashe_curl1));
                moustachesCurls.add(chin.getTreatedArray(santa_moustashe_curl2));
                moustachesCurls.add(chin.getTreatedArray(santa_moustashe_curl3));
                moustachesCurls.add(chin.getTreatedArray(santa_moustashe_curl4));
                moustachesCurls.add(chin.getTreatedArray(santa_moustashe_curl5));
                moustachesCurls.add(chin.getTreatedArray(santa_moustashe_curl6));
                moustachesCurls.add(chin.getTreatedArray(santa_moustashe_curl7));
                moustachesCurls.add(chin.getTreatedArray(santa_moustashe_curl8));

                p.setStrokeWidth(face.strokeWidth);

                // Each curl is drawn in hairColor[1] and given a strand delineation in
                // hairColor[2], first as given and then mirrored; the colour is set again on each
                // pass because delineationOfHairStrand receives p.
                for(float[][]curl:moustachesCurls) {
                    p.setColor(statData.getColor(context, hairColor[1]));
                    face.drawContur(canvas, p, curl, false, false);

                    hair.delineationOfHairStrand(context, canvas, p, curl, true, hairColor[2], 3);

                    curl = contour.plusSymmetry(curl, false);
                    face.drawContur(canvas, p, curl, false, false);

                    hair.delineationOfHairStrand(context, canvas, p, curl, true, hairColor[2], 3);
                }
                break;
            // Same steps as santa with a stroke twice face.strokeWidth and three curls; the left
            // delineation uses density 50, the mirrored one 100.
            case moustache_abdullah:
                coef=chin.getTreatedArray(abdullah_moustashe);

                p.setStrokeWidth(face.strokeWidth*2);

                p.setColor(statData.getColor(context,hairColor[0]));
                face.drawContur(canvas,p,coef,false,false);
                contour.deliniation(context,canvas,p,coef,new float[]{10,25},50);

                coef=contour.plusSymmetry(coef,false);
                face.drawContur(canvas,p,coef,false,false);
                contour.deliniation(context,canvas,p,coef,new float[]{18,25},100);

                moustachesCurls=new ArrayList<>();
                moustachesCurls.add(chin.getTreatedArray(abdullah_moustashe_curl1));
                moustachesCurls.add(chin.getTreatedArray(abdullah_moustashe_curl2));
                moustachesCurls.add(chin.getTreatedArray(abdullah_moustashe_curl3));

                p.setStrokeWidth(face.strokeWidth);

                for(float[][]curl:moustachesCurls) {
                    p.setColor(statData.getColor(context, hairColor[1]));
                    face.drawContur(canvas, p, curl, false, false);

                    hair.delineationOfHairStrand(context, canvas, p, curl, true, hairColor[2], 3);

                    curl = contour.plusSymmetry(curl, false);
                    face.drawContur(canvas, p, curl, false, false);

                    hair.delineationOfHairStrand(context, canvas, p, curl, true, hairColor[2], 3);
                }
                break;
            // Same steps as abdullah with the caucasian outline and four curls.
            case moustache_caucasian:
                coef=chin.getTreatedArray(caucasian_moustashe);

                p.setStrokeWidth(face.strokeWidth*2);

                p.setColor(statData.getColor(context,hairColor[0]));
                face.drawContur(canvas,p,coef,false,false);
                contour.deliniation(context,canvas,p,coef,new float[]{10,25},50);

                coef=contour.plusSymmetry(coef,false);
                face.drawContur(canvas,p,coef,false,false);
                contour.deliniation(context,canvas,p,coef,new float[]{18,25},100);

                moustachesCurls=new ArrayList<>();
                moustachesCurls.add(chin.getTreatedArray(caucasian_moustashe_curl1));
                moustachesCurls.add(chin.getTreatedArray(caucasian_moustashe_curl2));
                moustachesCurls.add(chin.getTreatedArray(caucasian_moustashe_curl3));
                moustachesCurls.add(chin.getTreatedArray(caucasian_moustashe_curl4));

                p.setStrokeWidth(face.strokeWidth);

                for(float[][]curl:moustachesCurls) {
                    p.setColor(statData.getColor(context, hairColor[1]));
                    face.drawContur(canvas, p, curl, false, false);

                    hair.delineationOfHairStrand(context, canvas, p, curl, true, hairColor[2], 3);

                    curl = contour.plusSymmetry(curl, false);
                    face.drawContur(canvas, p, curl, false, false);

                    hair.delineationOfHairStrand(context, canvas, p, curl, true, hairColor[2], 3);
                }
                break;
            // The band is made of upper half-arcs whose bounding boxes have corners moving inward
            // from (10,23.5) and (18,25.5) by up to half a unit.
            case moustache_clamp:
                p.setStrokeWidth(face.strokeWidth*2);

                float xLeft=10*face.coeffX+face.xShift;
                float xRight=18*face.coeffX+face.xShift;
                float yUp=23.5f*face.coeffY+face.yShift;
                float yDown=25.5f*face.coeffY+face.yShift;
                // Four nested loops, each stepping 0.1 face units over 0.5 units, draw roughly
                // 6*6*6*6 overlapping arcs to build a thick band. Widening these ranges multiplies
                // the draw count.
                for(float x=xLeft;x<=xLeft+0.5*face.coeffX;x+=0.1*face.coeffX){
                    for(float y=yUp;y<=yUp+0.5*face.coeffY;y+=0.1*face.coeffY){
                        for(float x1=xRight;x1>=xRight-0.5*face.coeffX;x1-=0.1*face.coeffX){
                            for(float y1=yDown;y1>=yDown-0.5*face.coeffY;y1-=0.1*face.coeffY){
                                canvas.drawArc(new RectF(x, y, x1, y1), 180, 180, false, p);
                            }
                        }
                    }
                }
                // SmashArc is centred at the band midpoint, grid (14,24.5), with radius 4 units.
                chin.SmashArc(canvas,p,(xLeft+xRight)/2,(yUp+yDown)/2,4*face.coeffX,180,180,2.5f);
                p.setStrokeWidth(face.strokeWidth*2f);
                break;
        }
    }

    /**
     * Draws the smile via drawSmile, then a black shape from ling with a delineation in
     * R.color.ling and a centre line from ling_middle in face.mainColor. Both arrays are shifted
     * by contour.moving depending on lip type and emoitions/step_anima.
     */
    public void drawLing(Canvas canvas, Paint p){
        // drawSmile also runs the stage-5 bookkeeping and may return early, but drawLing goes on
        // to draw its shape either way.
        drawSmile(canvas,p);

        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(face.strokeWidth);

        // Both arrays are copied here; only mLing goes through contour.plusSymmetry, and
        // mLingMiddle keeps its two points.
        float[][]mLing=new float[ling.length][2];
        for(int i=0;i<ling.length;i++){
            mLing[i][0]=ling[i][0];
            mLing[i][1]=ling[i][1];
        }
        mLing=contour.plusSymmetry(mLing,true);

        float[][]mLingMiddle=new float[ling_middle.length][2];
        for(int i=0;i<ling_middle.length;i++){
            mLingMiddle[i][0]=ling_middle[i][0];
            mLingMiddle[i][1]=ling_middle[i][1];
        }
        // Small and the four thick types are passed to contour.moving with arguments 0 and 1 over
        // the full index range; slim, euro, latino and afro_thick are not moved.
        if(lips_small == MainActivity.lips_type) {
            mLing=contour.moving(canvas,p,mLing,0,1,0,mLing.length-1);
            mLingMiddle=contour.moving(canvas,p,mLingMiddle,0,1,0,mLingMiddle.length-1);
        }else if(lips_bottom_thick == MainActivity.lips_type || lips_upper_thick == MainActivity.lips_type || lips_nefertiti == MainActivity.lips_type || lips_latino_thick == MainActivity.lips_type){
            mLing=contour.moving(canvas,p,mLing,0,1,0,mLing.length-1);
            mLingMiddle=contour.moving(canvas,p,mLingMiddle,0,1,0,mLingMiddle.length-1);
        }

        // Playfulness moves with -1 at step 1 and +1 at step 2, and not at all at other steps; any
        // other emotion from step 2 is moved with -2.
        if(MainActivity.playfulness == MainActivity.emoitions){
            switch (MainActivity.step_anima){
                case 1:
                    mLing=contour.moving(canvas,p,mLing,-1,0,0,mLing.length-1);
                    mLingMiddle=contour.moving(canvas,p,mLingMiddle,-1,0,0,mLingMiddle.length-1);
                    break;
                case 2:
                    mLing=contour.moving(canvas,p,mLing,1,0,0,mLing.length-1);
                    mLingMiddle=contour.moving(canvas,p,mLingMiddle,1,0,0,mLingMiddle.length-1);
                    break;
            }
        }else if(2 <= MainActivity.step_anima){
            mLing=contour.moving(canvas,p,mLing,-2,0,0,mLing.length-1);
            mLingMiddle=contour.moving(canvas,p,mLingMiddle,-2,0,0,mLingMiddle.length-1);
        }

        // The filled shape is drawn in black before the delineation colour is set, so the
        // delineation sits on top.
        face.drawContur(canvas,p,mLing,false,false);

        p.setColor(statData.getColor(context,R.color.ling));
        contour.deliniation(context,canvas,p,mLing,new float[]{14,26.5f},20);

        p.setColor(statData.getColor(context,face.mainColor));
        p.setStrokeWidth(face.strokeWidth);

        // The centre line uses only points 0 and 1 of mLingMiddle, e.g. (14,25) to (14,29) before
        // any moving.
        canvas.drawLine(mLingMiddle[0][0]*face.coeffX+face.xShift,mLingMiddle[0][1]*face.coeffY+face.yShift,
                mLingMiddle[1][0]*face.coeffX+face.xShift,mLingMiddle[1][1]*face.coeffY+face.yShift,p);
    }

    /**
     * Draws teeth in white with gray separators, shaped by lips_type; the evil variant uses a
     * thinner, lower shape. Callers set the colour beforehand, but every case here sets its own.
     */
    private void drawTeeth(Canvas canvas,Paint p){
        float[][]teeth;
        RectF oval = null;
        switch (MainActivity.lips_type){
            case lips_nefertiti:
            case lips_bottom_thick:
            case lips_upper_thick:
            case lips_latino_thick:
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.WHITE);
                // The thick-type teeth outline closes on itself; evil keeps it between y 25 and
                // 25.6, the other shape reaches y 26.9.
                teeth=(MainActivity.evil == MainActivity.emoitions)?new float[][]{{11.2f,25f},{14,25.2f},{16.8f,25f},{16,25.2f},{15,25.4f},{14,25.6f},{13,25.4f},{12,25.2f},{11.2f,25f}}:
                        new float[][]{{11,25f},{14,25.2f},{17,25f},{16,26f},{15,26.8f},{14,26.9f},{13,26.8f},{12,26f},{11,25f}};
                contour.deliniation(context,canvas,p,teeth,new float[]{14f,26},50);

                // The gray separators use a fixed 1-pixel stroke, then the stroke is set back to
                // face.strokeWidth before break.
                p.setStyle(Paint.Style.STROKE);
                p.setColor(Color.GRAY);
                p.setStrokeWidth(1);
                //vertical lines
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(12 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,12 * face.coeffX + face.xShift,25.5f * face.coeffY + face.yShift,p);
                else canvas.drawLine(12 * face.coeffX + face.xShift,25 * face.coeffY + face.yShift,12 * face.coeffX + face.xShift,26f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(12.5f * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,12.5f * face.coeffX + face.xShift,26.4f * face.coeffY + face.yShift,p);
                else canvas.drawLine(12.5f * face.coeffX + face.xShift,25 * face.coeffY + face.yShift,12.5f * face.coeffX + face.xShift,26.2f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(13 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,13 * face.coeffX + face.xShift,26.2f * face.coeffY + face.yShift,p);
                else canvas.drawLine(13 * face.coeffX + face.xShift,25 * face.coeffY + face.yShift,13 * face.coeffX + face.xShift,26.4f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(14 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,14 * face.coeffX + face.xShift,26.6f * face.coeffY + face.yShift,p);
                else canvas.drawLine(14 * face.coeffX + face.xShift,25 * face.coeffY + face.yShift,14 * face.coeffX + face.xShift,26.8f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(15 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,15 * face.coeffX + face.xShift,26.2f * face.coeffY + face.yShift,p);
                else canvas.drawLine(15 * face.coeffX + face.xShift,25 * face.coeffY + face.yShift,15 * face.coeffX + face.xShift,26.4f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(15.5f * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,15.5f * face.coeffX + face.xShift,26f * face.coeffY + face.yShift,p);
                else canvas.drawLine(15.5f * face.coeffX + face.xShift,25 * face.coeffY + face.yShift,15.5f * face.coeffX + face.xShift,26.2f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(16 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,16 * face.coeffX + face.xShift,25.8f * face.coeffY + face.yShift,p);
                else canvas.drawLine(16 * face.coeffX + face.xShift,25 * face.coeffY + face.yShift,16 * face.coeffX + face.xShift,26 * face.coeffY + face.yShift,p);
                //horizontal line
                canvas.drawLine(12 * face.coeffX + face.xShift,26 * face.coeffY + face.yShift,16 * face.coeffX + face.xShift,26 * face.coeffY + face.yShift,p);
                p.setStrokeWidth(face.strokeWidth);
                break;
            // Three white rectangles: a centre one from x 13 to 15 and half-height side ones at 12
            // to 13 and 15 to 16; evil moves them all down by one unit.
            case lips_slim:
            case lips_euro:
            case lips_latino:
                p.setStrokeWidth(face.strokeWidth);
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.WHITE);
                // The RectF is named oval but drawn with drawRect.
                oval = (MainActivity.evil == MainActivity.emoitions)?new RectF(13 * face.coeffX + face.xShift,
                        25.0f * face.coeffY + face.yShift,
                        15 * face.coeffX + face.xShift,
                        26.0f * face.coeffY + face.yShift)
                        :new RectF(13 * face.coeffX + face.xShift,
                        24.0f * face.coeffY + face.yShift,
                        15 * face.coeffX + face.xShift,
                        25.0f * face.coeffY + face.yShift);
                canvas.drawRect(oval,p);

                oval = (MainActivity.evil == MainActivity.emoitions)?new RectF(12 * face.coeffX + face.xShift,
                        25.0f * face.coeffY + face.yShift,
                        13 * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift)
                        :new RectF(12 * face.coeffX + face.xShift,
                        24.0f * face.coeffY + face.yShift,
                        13 * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift);
                canvas.drawRect(oval, p);

                oval = (MainActivity.evil == MainActivity.emoitions)?new RectF(15 * face.coeffX + face.xShift,
                        25.0f * face.coeffY + face.yShift,
                        16 * face.coeffX + face.xShift,
                        25.5f * face.coeffY + face.yShift)
                        :new RectF(15 * face.coeffX + face.xShift,
                        24.0f * face.coeffY + face.yShift,
                        16 * face.coeffX + face.xShift,
                        24.5f * face.coeffY + face.yShift);
                canvas.drawRect(oval, p);
                break;
            // Two white solid triangles meeting near x 14, with gray separators; evil moves them
            // down one unit.
            case lips_afro_thick:
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.WHITE);
                face.drawConturSolid(canvas,p,(MainActivity.evil == MainActivity.emoitions)?
                        new float[][]{{11,25},{14,25.5f},{13.5f,26.5f},{11,25}}
                        :new float[][]{{11,24},{14,24.5f},{13.5f,25.5f},{11,24}});
                face.drawConturSolid(canvas,p,(MainActivity.evil == MainActivity.emoitions)?
                        new float[][]{{17,25},{14,25.5f},{14.5f,26.5f},{17,25}}
                        :new float[][]{{17,24},{14.5f,25.5f},{14,24.5f},{17,24}});

                p.setStyle(Paint.Style.STROKE);
                p.setColor(Color.GRAY);
                p.setStrokeWidth(1);
                //vertical lines
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(12 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,12 * face.coeffX + face.xShift,26.2f * face.coeffY + face.yShift,p);
                else canvas.drawLine(12 * face.coeffX + face.xShift,24.2f * face.coeffY + face.yShift,12 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(12.5f * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,12.5f * face.coeffX + face.xShift,26.4f * face.coeffY + face.yShift,p);
                else canvas.drawLine(12.5f * face.coeffX + face.xShift,24.2f * face.coeffY + face.yShift,12.5f * face.coeffX + face.xShift,25.4f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(13 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,13 * face.coeffX + face.xShift,26.5f * face.coeffY + face.yShift,p);
                else canvas.drawLine(13 * face.coeffX + face.xShift,24.2f * face.coeffY + face.yShift,13 * face.coeffX + face.xShift,25.5f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(14 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,14 * face.coeffX + face.xShift,26.5f * face.coeffY + face.yShift,p);
                else canvas.drawLine(14 * face.coeffX + face.xShift,24.2f * face.coeffY + face.yShift,14 * face.coeffX + face.xShift,25.5f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(15 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,15 * face.coeffX + face.xShift,26.5f * face.coeffY + face.yShift,p);
                else canvas.drawLine(15 * face.coeffX + face.xShift,24.2f * face.coeffY + face.yShift,15 * face.coeffX + face.xShift,25.5f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(15.5f * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,15.5f * face.coeffX + face.xShift,26.4f * face.coeffY + face.yShift,p);
                else canvas.drawLine(15.5f * face.coeffX + face.xShift,24.2f * face.coeffY + face.yShift,15.5f * face.coeffX + face.xShift,25.4f * face.coeffY + face.yShift,p);
                if(MainActivity.evil == MainActivity.emoitions) canvas.drawLine(16 * face.coeffX + face.xShift,25.5f * face.coeffY + face.yShift,16 * face.coeffX + face.xShift,26.2f * face.coeffY + face.yShift,p);
                else canvas.drawLine(16 * face.coeffX + face.xShift,24.5f * face.coeffY + face.yShift,16 * face.coeffX + face.xShift,25.2f * face.coeffY + face.yShift,p);
                p.setStrokeWidth(face.strokeWidth);
                break;
            // Covers lips_small and any unmatched lips_type: one strip from (12.5,25.7) to
            // (15.5,26.3); with coeffX = coeffY = 20 that is 60 by 12 pixels.
            default:
                p.setStrokeWidth(face.strokeWidth);
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.WHITE);
                oval = new RectF(12.5f * face.coeffX + face.xShift,
                        25.7f * face.coeffY + face.yShift,
                        15.5f * face.coeffX + face.xShift,
                        26.3f * face.coeffY + face.yShift);
                canvas.drawRect(oval, p);
                break;
        }
    }

    /**
     * Picks a lipstick colour resource from MainActivity.eyesColor and skinColor; every branch
     * assigns an R.color value. The eye ranges are checked in order: exact 1.1, 1.2 or 2.1; then
     * 1.3 to 1.4; then 2.2 to 2.4; anything else falls to the last group. Within each group,
     * skinColor below 1, below 2, or 2 and above picks one of three colours.
     */
    static int getLipstickColor(){
        int color;

        // A custom portrait of type 6 without makeup gets lips_rosy whatever the eyes and skin.
        if(0 == MainActivity.makeup && 6 == MainActivity.custom_portrait_type){
            color = R.color.lips_rosy;
            return color;
        }

        // The float comparisons are exact, so an eyesColor of 1.25 matches none of the first three
        // groups and takes the last one.
        if(1.2f == MainActivity.eyesColor || 2.1f == MainActivity.eyesColor || 1.1f == MainActivity.eyesColor){
            if(1 > MainActivity.skinColor) color=R.color.lips_bordeu;
            else if(2 > MainActivity.skinColor) color=R.color.lips_body;
            else color=R.color.lips_rosy_pale;
        }else if(1.3f <= MainActivity.eyesColor
                &&
                1.4f >= MainActivity.eyesColor){
            if(1 > MainActivity.skinColor) color=R.color.lips_pale;
            else if(2 > MainActivity.skinColor) color=R.color.lips_rosy;
            else color=R.color.lips_rosy_pale;
        }else if(2.2f <= MainActivity.eyesColor
                &&
                2.4f >= MainActivity.eyesColor){
            // Example: eyesColor 2.3 and skinColor 1.5 fall in 2.2 to 2.4 and in 1 to below 2,
            // giving icecream_rose.
            if(1 > MainActivity.skinColor) color=R.color.lips_pale;
            else if(2 > MainActivity.skinColor) color=R.color.icecream_rose;
            else color=R.color.lips_rosy_pale;
        }else {
            // Example: eyesColor 3 with skinColor 0.5 gives lips_red; skinColor 2.5 gives
            // lips_violet.
            if (1 > MainActivity.skinColor) color = R.color.lips_red;
            else if (2 > MainActivity.skinColor) color = R.color.myColorRed;
            else color = R.color.lips_violet;
        }
        return color;
    }

    /**
     * Adds lipstick shading over an outline by calling contour.makeupDeliniation with the given
     * centre and a density of 2. Many call sites invoke it unconditionally, so all gating happens
     * here.
     */
    private void makeupLips(Canvas canvas,Paint paint,float[][]cont,float []centerPoint){

        // Runs only in mode 1 with makeup 3 or 4, with step_anima not negative, and not while
        // stage is below 8 and procedure[8] is non-zero.
        if(1 != MainActivity.mode || (3 > MainActivity.makeup || 4 < MainActivity.makeup)
                || (8 > MainActivity.stage && 0 != MainActivity.procedure[8]) || MainActivity.step_anima<0) return;

        int color = getLipstickColor();
        // Falls back to the chosen lipsColor if getLipstickColor returns -1; a lipsColor outside 0
        // to 7 would then pass -1 on to makeupDeliniation.
        color = (-1 == color) ? getLipsColorResource(MainActivity.lipsColor) : color;
        contour.makeupDeliniation(context,canvas,paint,cont,centerPoint,2,color);
    }

    /**
     * Maps the lips_color_ constants 0 to 7 to their R.color resources; anything else returns -1,
     * which drawLips and drawKiss treat as a reason to draw nothing.
     */
    static int getLipsColorResource(int id_color){
     int color=-1;
     switch (id_color){
         case lips_color_body:
             color= R.color.lips_body;
             break;
         case lips_color_pale:
             color= R.color.lips_pale;
             break;
         case lips_color_rosy_pale:
             color= R.color.lips_rosy_pale;
             break;
         case lips_color_rosy:
             color= R.color.lips_rosy;
             break;
         case lips_color_red:
             color= R.color.lips_red;
             break;
         case lips_color_bordeu:
             color= R.color.lips_bordeu;
             break;
         case lips_color_dark_bordeu:
             color= R.color.lips_dark_bordeu;
             break;
         case lips_color_double_dark_bordeu:
             color= R.color.lips_double_dark_bordeu;
             break;
     }
        return color;
    }
}
