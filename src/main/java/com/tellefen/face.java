package com.tellefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

/**
 * Draws every picture: it fits the parts' grid (x 0..28, symmetric about x = 14) into the canvas
 * and draws the stages back to front: 0 skin and contour, 1 chin, 2 eyes, 3 eyebrows, 4 nose, 5
 * lips, 6 ears, 7 hair and hat, 8 hands and accessory, 9 a still frame. A stage is drawn when its
 * procedure slot is 0, or 1 and not above the current stage; the current stage with 1 is traced
 * step by step. Hair styles, hats, accessories, freckles and backgrounds are plain placeholders,
 * one solid shape each, told apart by shape or colour.
 */
public class face extends View {

    /**
     * Pixel of the grid point (x, y): xShift + x * coeffX, yShift + y * coeffY. coeffX is never 0,
     * since loops in eyes and chin shrink a radius by coeffX * 0.1 until it is small enough.
     */
    static float coeffX = 1, coeffY = 1, xShift = 0, yShift = 0;
    static int strokeWidth = 1;

    static int mainColor = R.color.myColorBlack;
    static int skinColorRes = R.color.ivory;
    static int hairColorRes = hair.getHairColorResource(-1);
    static float hairColor = -1;

    /**
     * The user's zoom, 0.85 to 1.0 from a pinch; 0 stands for standard_coeff.
     */
    static float coeff = 0;
    static float standard_coeff = 0.8f;
    /**
     * Gallery zoom: 0 or -1 the whole figure, 1 chin, 2 eyes, 3 eyebrows and glasses, 4 nose, 5
     * lips and moustache, 6 ears.
     */
    static int face_focus = 0;

    /**
     * Grid boxes {left, top, right, bottom} fitted into the canvas for each face_focus; the first
     * holds the whole figure, from the hat to the beard and the hands, the anger marks at the sides.
     */
    private static final float[][] BOXES = {{-6, -6, 34, 41}, {7, 24, 21, 33}, {3, 7, 25, 18},
            {3, 5, 25, 16}, {7, 9, 21, 23}, {7, 21, 21, 31}, {0, 8, 28, 21}};

    private Context context;
    /**
     * 0 or 1 a portrait, 2 a hat tile, 3 an accessory tile, 4 a scene background, 5 a gesture or
     * manicure tile; the sex always comes from MainActivity.mode.
     */
    private int type;

    public face(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public void draw(Canvas canvas) {
        int begin = MainActivity.stage;
        // A stage below the current one counts as done, so its parts are not traced again.
        for (int i = 0; i < Math.min(begin, MainActivity.procedure.length); i++)
            if (1 == MainActivity.procedure[i])
                MainActivity.procedure[i] = 0;

        float[] box = BOXES[Math.max(0, Math.min(face_focus, BOXES.length - 1))];
        float scale = Math.min(canvas.getWidth() / (box[2] - box[0]), canvas.getHeight() / (box[3] - box[1]));
        if (0 >= face_focus)
            scale *= (0 == coeff) ? standard_coeff : coeff;
        coeffX = coeffY = Math.max(scale, 0.01f);
        xShift = canvas.getWidth() / 2f - coeffX * (box[0] + box[2]) / 2;
        yShift = canvas.getHeight() / 2f - coeffY * (box[1] + box[3]) / 2;
        strokeWidth = Math.max(1, Math.round(coeffX / 6));

        hairColor = MainActivity.hairColor;
        hairColorRes = hair.getHairColorResource(hairColor);
        skinColorRes = (0 > MainActivity.skinColor) ? R.color.ivory : contour.getSkinColor(context, MainActivity.skinColor);

        drawBackground(canvas);
        if (isDrawn(0))
            drawSkin(canvas, pen());
        if (isDrawn(1))
            new chin(context).drawChin(canvas, pen(), MainActivity.chin_type);
        if (isDrawn(2)) {
            eyes eye = new eyes(context);
            eye.drawEye(canvas, pen(), true, true, true);
            if (MainActivity.cry == MainActivity.emoitions && !isTraced(2))
                eye.drawTears(canvas, pen(), MainActivity.step_anima);
        }
        if (isDrawn(3)) {
            eyebrows brows = new eyebrows(context);
            brows.drawEyebrow(canvas, pen());
            if (!isTraced(3))
                brows.drawGlasses(canvas, pen(), MainActivity.glasses_type);
        }
        if (isDrawn(4))
            new nose(context).drawNose(canvas, pen());
        if (isDrawn(5)) {
            lips mouth = new lips(context);
            if (MainActivity.joi == MainActivity.emoitions)
                mouth.drawSmile(canvas, pen());
            else if (MainActivity.playfulness == MainActivity.emoitions)
                mouth.drawLing(canvas, pen());
            else {
                if (-1 < MainActivity.moustache_type)
                    mouth.drawMoustashe(canvas, pen(), MainActivity.moustache_type);
                mouth.drawLips(canvas, pen());
            }
        }
        if (isDrawn(6))
            new ears(context).drawEar(canvas, pen());
        if (isDrawn(7) || 2 == type)
            drawHairAndHat(canvas);
        if (isDrawn(8) || 3 == type)
            drawHands(canvas);
        // The still frame and the Clear button's redraw take one frame each.
        if (9 == begin || MainActivity.stage_clearning == begin)
            MainActivity.stage = begin + 1;
    }

    private static boolean isDrawn(int stage) {
        int procedure = MainActivity.procedure[stage];
        return 0 == procedure || (1 == procedure && stage <= MainActivity.stage);
    }

    private static boolean isTraced(int stage) {
        return stage == MainActivity.stage && 1 == MainActivity.procedure[stage];
    }

    /**
     * A finished traced stage is marked done, and the stage moves on to the next one that needs
     * drawing.
     */
    private static void finish(int stage) {
        if (isTraced(stage)) {
            MainActivity.procedure[stage] = 0;
            MainActivity.stage = Math.max(MainActivity.getNeedStage(stage), MainActivity.stage);
        }
    }

    private Paint pen() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(statData.getColor(context, mainColor));
        return paint;
    }

    static float x(float x) {
        return xShift + x * coeffX;
    }

    static float y(float y) {
        return yShift + y * coeffY;
    }

    /**
     * Background placeholder: the whole canvas in one colour per background. While a scene is
     * open (cartoonMaker) it is that scene's own background; otherwise the month's (Scene codes
     * 0..7) or else the season's for a month portrait.
     */
    private void drawBackground(Canvas canvas) {
        int background;
        if (null != cartoonMaker.currentScene)
            background = cartoonMaker.currentScene.getBackground();
        else {
            background = new Scene().getBackgroundDefault(MainActivity.mode_draw, MainActivity.month);
            if (-1 == background && 1 == MainActivity.mode_draw && -1 < MainActivity.season)
                background = 8 + MainActivity.season;
        }
        if (-1 < background)
            canvas.drawColor(Color.HSVToColor(new float[]{background * 30f, 0.3f, 0.95f}));
    }

    /**
     * Stage 0: the head and body in skin colour, the traced face outline and its mirror, then age
     * lines, makeup and freckles. A colour tile (type not chosen yet) shows an oval face.
     */
    private void drawSkin(Canvas canvas, Paint paint) {
        if ((-1 == MainActivity.body_type || -1 == MainActivity.skinColor) && 0 < MainActivity.last_stage) {
            if (0 == MainActivity.stage)
                MainActivity.stage++;
            return;
        }
        int body = (-1 == MainActivity.body_type) ? contour.oval_normostenic : MainActivity.body_type;
        contour.drawBackground(context, canvas, paint, body);

        float[][] outline = contour.getFaceContourByBodyType(body);
        if (null == outline)
            return;
        paint = pen();
        paint.setStrokeWidth(strokeWidth * 2);
        drawContur(canvas, paint, outline, 1 == MainActivity.procedure[0], false);
        if (isTraced(0) && areContursEqual(MainActivity.currentContur, outline))
            return;
        outline = contour.plusSymmetry(outline, false);
        drawContur(canvas, paint, outline, 1 == MainActivity.procedure[0], false);
        if (isTraced(0) && areContursEqual(MainActivity.currentContur, outline))
            return;

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(statData.getColor(context, contour.getSkinColor(context, contour.getDarkerShade(context, MainActivity.skinColor))));
        List<float[][]> lines = contour.getWrinkles(MainActivity.age);
        if (null != lines)
            for (float[][] line : lines) {
                drawContur(canvas, paint, line, false, false);
                drawContur(canvas, paint, contour.plusSymmetry(line, false), false, false);
            }
        float[][] fold = contour.getNasalFold(MainActivity.age);
        if (null != fold) {
            drawContur(canvas, paint, fold, false, false);
            drawContur(canvas, paint, contour.plusSymmetry(fold, false), false, false);
        }
        if (1 == MainActivity.mode && (2 == MainActivity.makeup || 4 == MainActivity.makeup))
            contour.makeup(context, canvas, paint);

        // Freckles placeholder: five dots on each cheek, larger and darker for each type.
        if (-1 < MainActivity.freckles_type) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(190 - 40 * MainActivity.freckles_type, 110 - 25 * MainActivity.freckles_type, 60));
            for (int i = 0; i < 5; i++)
                for (float dot : new float[]{8 + 0.8f * i, 20 - 0.8f * i})
                    canvas.drawCircle(x(dot), y(16 + 0.6f * (i % 2)), coeffX * (0.2f + 0.1f * MainActivity.freckles_type), paint);
        }
        finish(0);
    }

    /**
     * Stage 7. Hair placeholder: one shape in the hair colours around the head and over the
     * forehead, open for the face; its volume, length and fringe come from the style number, and
     * curly styles get curls on the crown. The hat placeholder sits on the head: a dome, a top
     * hat, a cone or a beret, in a colour of its own.
     */
    private void drawHairAndHat(Canvas canvas) {
        if ((-1 == MainActivity.hair_type || -1 == MainActivity.hairColor) && 7 < MainActivity.last_stage) {
            if (7 == MainActivity.stage)
                MainActivity.stage++;
        } else if (-1 < MainActivity.hairColor && (-1 < MainActivity.hair_type || 0 == MainActivity.substage)) {
            int style = Math.max(0, MainActivity.hair_type);
            float radius = 10.5f + 0.7f * (style % 4);
            float bottom = 9 + 7 * ((style / 4) % 4);
            float fringe = 1 + 1.5f * (style / 16);
            int[] colors = hair.getAllHairColors(hairColor);

            Path path = new Path();
            path.moveTo(x(14 - radius), y(bottom));
            path.arcTo(new RectF(x(14 - radius), y(10 - radius), x(14 + radius), y(10 + radius)), 180, 180);
            path.lineTo(x(14 + radius), y(bottom));
            path.lineTo(x(23.5f), y(bottom));
            path.lineTo(x(23.5f), y(fringe + 4));
            path.quadTo(x(14), y(fringe - 2), x(4.5f), y(fringe + 4));
            path.lineTo(x(4.5f), y(bottom));
            path.close();
            Paint paint = pen();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(statData.getColor(context, colors[0]));
            canvas.drawPath(path, paint);
            if (hair.isCurly()) {
                float[][] crown = new float[9][];
                for (int i = 0; i < crown.length; i++) {
                    double angle = Math.PI * (1 + i / 8.0);
                    crown[i] = new float[]{14 + radius * (float) Math.cos(angle), 10 + radius * (float) Math.sin(angle)};
                }
                new hair(context).drawCurls(canvas, paint, crown, false, true);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(statData.getColor(context, colors[1]));
            canvas.drawPath(path, paint);
        }

        int hat = MainActivity.hats_type;
        if (-1 < hat) {
            Paint paint = pen();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.HSVToColor(new float[]{hat * 18f, 0.7f, 0.75f}));
            switch (hat % 4) {
                case 0:
                    canvas.drawArc(new RectF(x(3), y(-4), x(25), y(6)), 180, 180, true, paint);
                    break;
                case 1:
                    canvas.drawRect(x(7), y(-6), x(21), y(2), paint);
                    break;
                case 2:
                    drawConturSolid(canvas, paint, new float[][]{{5, 2}, {14, -6}, {23, 2}});
                    break;
                default:
                    canvas.drawOval(new RectF(x(4), y(-3), x(24), y(3)), paint);
                    break;
            }
        }
        finish(7);
    }

    /**
     * Stage 8, the animation frame: the hands of both moves and the accessory placeholder in the
     * right hand (a disc, a square or a triangle, in a colour of its own). While traced, every frame
     * moves step_anima on; after step 3 the stage moves on to the still frame.
     */
    private void drawHands(Canvas canvas) {
        ears hands = new ears(context);
        for (int move : Scene.getMovings()) {
            Paint paint = pen();
            switch (move) {
                case -1:
                    break;
                case Scene.moving_catch_smsth:
                case Scene.moving_scratch_left:
                case Scene.moving_grip:
                    hands.drawPalmVertical(canvas, paint, move);
                    break;
                case Scene.moving_2_applause:
                case Scene.moving_2_fear:
                case Scene.moving_surprise:
                case Scene.moving_2_dance:
                case Scene.moving_2_praying:
                case Scene.moving_2_dance_heart:
                    hands.drawPraying(canvas, paint, move);
                    break;
                case Scene.moving_shame:
                case Scene.moving_2_play_eyes:
                    hands.drawPalmFace(canvas, paint, move);
                    break;
                case Scene.moving_warning:
                case Scene.moving_2_play_fingers:
                case Scene.moving_glasses_correct:
                    hands.drawForefingerUp(canvas, paint, move);
                    break;
                case Scene.moving_2_collect:
                case Scene.moving_kiss_the_toad:
                    hands.drawPalmHorizontal(canvas, paint, move);
                    break;
                case Scene.moving_sun_defence:
                case Scene.moving_2_sun_praying:
                case Scene.moving_2_swat_avay:
                    hands.drawPalmAsSunDefence(canvas, paint, move);
                    break;
                case Scene.moving_kiss_of_air:
                case Scene.moving_2_open_palms:
                case Scene.moving_goodbay:
                    // drawHandCuffs is called from here for the handcuffs accessory.
                    hands.drawPalmInKissOfAir(canvas, paint, move);
                    break;
                case Scene.moving_2_attack:
                case Scene.moving_2_defense:
                case Scene.moving_2_play_tambourine:
                case Scene.moving_2_play_maracas:
                case Scene.moving_spoon_to_mouth:
                case Scene.moving_chaplin:
                case Scene.moving_zorro:
                    hands.drawFist(canvas, paint, move);
                    break;
                default:
                    hands.drawPalm(canvas, paint, move);
                    break;
            }
        }

        int accessory = MainActivity.accessories_type;
        if (-1 < accessory) {
            Paint paint = pen();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.HSVToColor(new float[]{accessory * 19f, 0.8f, 0.6f}));
            if (0 == accessory % 3)
                canvas.drawCircle(x(22), y(34), coeffX * 2.5f, paint);
            else if (1 == accessory % 3)
                canvas.drawRect(x(19.5f), y(31.5f), x(24.5f), y(36.5f), paint);
            else
                drawConturSolid(canvas, paint, new float[][]{{22, 31}, {25, 37}, {19, 37}});
        }

        if (isTraced(8) && 3 < ++MainActivity.step_anima) {
            MainActivity.procedure[8] = 0;
            MainActivity.stage = 9;
        }
    }

    /**
     * Draws a path through the points in order, smoothed (each segment a cubic bezier with
     * Catmull-Rom tangents) unless straight, never closed, in the paint's own style. With
     * stepByStep it traces: a contour starts being traced when none is (currentContur null or
     * pointNumber past its end); the traced contour is drawn up to point pointNumber, which then
     * grows by one, and once whole it is released (currentContur null, pointNumber 1). Any other
     * contour is drawn whole.
     */
    static void drawContur(Canvas canvas, Paint paint, float[][] points, boolean stepByStep, boolean straight) {
        if (null == points || 2 > points.length)
            return;
        int last = points.length - 1;
        if (stepByStep) {
            if (null == MainActivity.currentContur || MainActivity.pointNumber >= MainActivity.currentContur.length) {
                MainActivity.currentContur = points;
                MainActivity.pointNumber = 1;
            }
            if (areContursEqual(MainActivity.currentContur, points)) {
                if (MainActivity.pointNumber >= last) {
                    MainActivity.currentContur = null;
                    MainActivity.pointNumber = 1;
                } else
                    last = MainActivity.pointNumber++;
            }
        }
        Path path = new Path();
        path.moveTo(x(points[0][0]), y(points[0][1]));
        for (int i = 1; i <= last; i++) {
            float[] a = points[Math.max(0, i - 2)], b = points[i - 1], c = points[i], d = points[Math.min(points.length - 1, i + 1)];
            if (straight)
                path.lineTo(x(c[0]), y(c[1]));
            else
                path.cubicTo(x(b[0] + (c[0] - a[0]) / 6), y(b[1] + (c[1] - a[1]) / 6),
                        x(c[0] - (d[0] - b[0]) / 6), y(c[1] - (d[1] - b[1]) / 6), x(c[0]), y(c[1]));
        }
        canvas.drawPath(path, paint);
    }

    /**
     * A filled polygon with straight edges through the points.
     */
    static void drawConturSolid(Canvas canvas, Paint paint, float[][] points) {
        Path path = new Path();
        path.moveTo(x(points[0][0]), y(points[0][1]));
        for (int i = 1; i < points.length; i++)
            path.lineTo(x(points[i][0]), y(points[i][1]));
        path.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    /**
     * Equal by value on x and y; null is equal to nothing.
     */
    static boolean areContursEqual(float[][] first, float[][] second) {
        if (null == first || null == second || first.length != second.length)
            return false;
        for (int i = 0; i < first.length; i++)
            if (first[i][0] != second[i][0] || first[i][1] != second[i][1])
                return false;
        return true;
    }
}
