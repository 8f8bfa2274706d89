package com.tellefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Hair colours and the strand and curl helpers that beards, moustaches, brows and lashes use.
 * Colour codes run light to dark: 0.0, 0.1, 0.2 (blonde), 0.3 (dark blonde), 1.1 to 1.3, 2.1 to
 * 2.3 and 3.0; each has a fill, a strand line and a strand shade colour.
 */
public class hair extends View {

    /**
     * The codes times ten, in the order of the rows of COLORS; an unknown code, such as -1, takes
     * the last (darkest) row.
     */
    private static final int[] CODES = {0, 1, 2, 3, 11, 12, 13, 21, 22, 23, 30};
    private static final int[][] COLORS = {
            {R.color.hair_00, R.color.hair_00_line, R.color.hair_00_shade},
            {R.color.hair_01, R.color.hair_01_line, R.color.hair_01_shade},
            {R.color.blonde, R.color.blonde_line, R.color.blonde_shade},
            {R.color.dark_blonde, R.color.dark_blonde_line, R.color.dark_blonde_shade},
            {R.color.hair_11, R.color.hair_11_line, R.color.hair_11_shade},
            {R.color.hair_12, R.color.hair_12_line, R.color.hair_12_shade},
            {R.color.hair_13, R.color.hair_13_line, R.color.hair_13_shade},
            {R.color.hair_21, R.color.hair_21_line, R.color.hair_21_shade},
            {R.color.hair_22, R.color.hair_22_line, R.color.hair_22_shade},
            {R.color.hair_23, R.color.hair_23_line, R.color.hair_23_shade},
            {R.color.hair_30, R.color.hair_30_line, R.color.hair_30_shade}};

    private Context context;

    public hair(Context context) {
        super(context);
        this.context = context;
    }

    private static int getIndex(float code) {
        int key = Math.round(code * 10);
        for (int i = 0; i < CODES.length; i++)
            if (CODES[i] == key)
                return i;
        return CODES.length - 1;
    }

    /**
     * Fill, strand line and strand shade colour ids of the code.
     */
    static int[] getAllHairColors(float code) {
        return COLORS[getIndex(code)];
    }

    static int getHairColorResource(float code) {
        return COLORS[getIndex(code)][0];
    }

    /**
     * The fill of the next darker code; the darkest code and -1 give the darkest fill.
     */
    static int getPlusOneTone(float code) {
        return COLORS[Math.min(getIndex(code) + 1, COLORS.length - 1)][0];
    }

    /**
     * Curly styles are every third one, 2, 5, 8 and so on.
     */
    static boolean isCurly() {
        return 2 == MainActivity.hair_type % 3;
    }

    /**
     * Thick styles are the two fullest of each four, the ones face draws widest around the head.
     */
    static boolean isThick() {
        return 2 <= MainActivity.hair_type % 4;
    }

    /**
     * Draws three lines along the strand in colorRes, each a little lower and to the right, their
     * width growing up to width (or shrinking from it when growing is false). The paint's colour,
     * width and style are put back afterwards.
     */
    static void delineationOfHairStrand(Context context, Canvas canvas, Paint paint, float[][] strand, boolean growing, int colorRes, float width) {
        int color = paint.getColor();
        float stroke = paint.getStrokeWidth();
        Paint.Style style = paint.getStyle();
        paint.setColor(statData.getColor(context, colorRes));
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i <= 3; i++) {
            paint.setStrokeWidth(width * (growing ? i : 4 - i) / 3);
            face.drawContur(canvas, paint, contour.moving(canvas, paint, strand, 0.1f * i, 0.1f * i, 0, strand.length - 1), false, false);
        }
        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        paint.setStyle(style);
    }

    /**
     * Curly hair gets a ring at every point; straight hair one strand through the points.
     */
    public void drawCurls(Canvas canvas, Paint paint, float[][] points, boolean stepByStep, boolean curly) {
        if (!curly) {
            face.drawContur(canvas, paint, points, stepByStep, false);
            return;
        }
        for (float[] point : points)
            canvas.drawCircle(face.x(point[0]), face.y(point[1]), face.coeffX * 0.6f, paint);
    }

    /**
     * Draws style concentric rings at every point in colorRes, the outer one of radius scale / 2
     * grid units; filled gives discs instead of rings.
     */
    public void drawBigCurls(Canvas canvas, Paint paint, int style, float[][] points, float scale, int colorRes, boolean filled) {
        paint.setColor(statData.getColor(context, colorRes));
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        for (float[] point : points)
            for (int i = 1; i <= style; i++)
                canvas.drawCircle(face.x(point[0]), face.y(point[1]), face.coeffX * scale * i / (2f * style), paint);
    }
}
