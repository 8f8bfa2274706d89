/*
 * Calls MainActivity.getFace directly on a 400 by 400 bitmap with part choices and stage fields
 * set by hand, so drawing is checked without the buttons. setUp builds an activity and then
 * overwrites the statics with a man who has every part and extra chosen; stages then fixes which
 * stages draw and with what procedure value before each getFace call. Colours are checked at grid
 * points turned into pixels through face.xShift, face.coeffX and their y twins as getFace leaves
 * them. The remaining tests step the frame loop until stage 10, run Clear through the looper, and
 * call movingByCycle, areContursEqual and drawContur directly.
 */
package com.tellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTest {

    /**
     * Width and height in pixels of every portrait drawn here.
     */
    private static final int SIZE = 400;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Built before the statics are set, so anything its creation writes into them is
        // overwritten below.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a man with every part and extra chosen
        MainActivity.mode = MainActivity.man;
        MainActivity.mode_draw = 0;
        MainActivity.custom_portrait_type = -1;
        MainActivity.skinColor = 1.2f;
        MainActivity.body_type = contour.oval_normostenic;
        MainActivity.chin_type = chin.oval;
        MainActivity.beard_type = chin.beard_don_pedro;
        MainActivity.eyesColor = 1.3f;
        MainActivity.eyes_type = eyes.euro_male;
        MainActivity.eyebrows_type = eyebrows.eyebrows_standard;
        MainActivity.glasses_type = 2;
        MainActivity.nose_type = 1;
        MainActivity.lipsColor = lips.lips_color_rosy_pale;
        MainActivity.lips_type = lips.lips_euro;
        MainActivity.moustache_type = lips.moustache_clamp;
        MainActivity.ears_type = ears.ears_small;
        MainActivity.hairColor = 2.1f;
        MainActivity.hair_type = 1;
        MainActivity.freckles_type = 1;
        MainActivity.hats_type = -1;
        MainActivity.accessories_type = -1;
        MainActivity.emoitions = 0;
        MainActivity.age = 20;
        MainActivity.substage = 1;
        MainActivity.currentContur = null;
        MainActivity.pointNumber = 1;
        face.coeff = 0;
        face.face_focus = 0;
        // currentScene is a static of cartoonMaker and is cleared so a scene from another test
        // does not stay set.
        cartoonMaker.currentScene = null;
    }

    /** Sets the stages as drawAll does. */
    private static void stages(int stage, int first, int last, int type) {
        // Stages first to last get the given procedure value and all others -1; stages(7, 7, 7,
        // 0), for example, queues stage 7 alone with value 0.
        MainActivity.stage = stage;
        MainActivity.first_stage = first;
        MainActivity.last_stage = last;
        Arrays.fill(MainActivity.procedure, -1);
        for (int i = first; i <= last; i++)
            MainActivity.procedure[i] = type;
    }

    private Bitmap draw(int type) {
        // type is passed on as getFace's drawing type: the tests give the mode, or 2 with hats and
        // 3 with accessories.
        return MainActivity.getFace(activity, SIZE, SIZE, type);
    }

    /** Whether the colour (give or take overlapping edges) is within two pixels of the grid point. */
    private static boolean colorNear(Bitmap bitmap, float x, float y, int color) {
        // Grid coordinates become pixels through the shift and scale left in face; the 5 by 5
        // window then absorbs rounding and antialiased edges.
        int px = Math.round(face.xShift + x * face.coeffX), py = Math.round(face.yShift + y * face.coeffY);
        for (int i = px - 2; i <= px + 2; i++)
            for (int j = py - 2; j <= py + 2; j++) {
                int pixel = bitmap.getPixel(i, j);
                // Sum of the absolute channel differences, with alpha ignored: 6 or less is a
                // match, so (100, 100, 100) against (102, 101, 103) gives 2 + 1 + 3 = 6 and
                // passes.
                if (6 >= Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                        + Math.abs(Color.blue(pixel) - Color.blue(color)))
                    return true;
            }
        return false;
    }

    @Test
    public void portraitWithEveryPartShowsSkinAndOutline() {
        // Stages 0 to 10 all drawn at once with procedure 0, and the stage set to the end.
        stages(10, 0, 10, 0);
        Bitmap portrait = draw(MainActivity.mode);

        // Grid point (14, 6) should be olive; the points at y 18 on either side, x 4.2 and 23.8,
        // lie on the black face outline.
        assertTrue(colorNear(portrait, 14, 6, statData.getColor(activity, R.color.olive)));
        int outline = statData.getColor(activity, R.color.myColorBlack);
        assertTrue(colorNear(portrait, 4.2f, 18, outline));
        assertTrue(colorNear(portrait, 23.8f, 18, outline));
        // the clamp moustache's arc lies over the mouth
        assertTrue(colorNear(portrait, 14, 21.5f, statData.getColor(activity, R.color.hair_21)));
        // the tears of a crying face both land beside the eyes
        MainActivity.emoitions = MainActivity.cry;
        // Reset so the crying frame is drawn from animation step 0.
        MainActivity.step_anima = 0;
        portrait = draw(MainActivity.mode);
        int tear = statData.getColor(activity, R.color.myColorBlueBlue);
        assertTrue(colorNear(portrait, 8.5f, 14, tear));
        assertTrue(colorNear(portrait, 19.5f, 16, tear));
    }

    @Test
    public void stepByStepDrawingReachesTheEnd() {
        // as drawAll(0, 0, 10, 1) and DrawingOf's repeated frames
        stages(0, 0, 10, 1);
        MainActivity.step_anima = 0;
        // frames counts the extra getFace calls; the cap of 1000 ends the loop if the stage never
        // reaches 10.
        int frames = 0;
        Bitmap first = draw(MainActivity.mode);
        while (10 > MainActivity.stage && 1000 > ++frames)
            draw(MainActivity.mode);
        Bitmap last = draw(MainActivity.mode);

        assertEquals(10, MainActivity.stage);
        // More than 20 frames shows the portrait was built step by step, and the null contour
        // shows no tracing was left half done.
        assertTrue(frames > 20);
        assertNull(MainActivity.currentContur);
        assertFalse(first.sameAs(last));
    }

    @Test
    public void emotionAnimationEndsAfterItsSteps() {
        // as ShowEmotion: the face drawn whole, then stage 8 animated every frame
        MainActivity.emoitions = MainActivity.surprise;
        // Stages 0 to 7 are drawn whole first, then stage 8 alone gets procedure 1 so that it
        // animates.
        stages(0, 0, 7, 0);
        draw(MainActivity.mode);
        MainActivity.stage = 8;
        MainActivity.procedure[8] = 1;
        MainActivity.step_anima = 0;
        int frames = 0;
        // Because && short-circuits, frames++ runs only while the stage is below 10, so frames
        // equals the number of draws, here 5; 20 is only a cap.
        while (10 > MainActivity.stage && 20 > frames++)
            draw(MainActivity.mode);

        assertEquals(10, MainActivity.stage);
        assertEquals(5, frames);
        // The animated stage's procedure entry goes back to 0 once its steps are done.
        assertEquals(0, MainActivity.procedure[8]);
    }

    @Test
    public void clearEndsAboveItsStage() {
        stages(10, 0, 10, 0);
        activity.findViewById(R.id.button_clear).performClick();
        // Right after the click, the stage has already been pushed above stage_clearning.
        assertTrue(MainActivity.stage_clearning < MainActivity.stage);

        // the repeated click sees the stage past 30 and stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, MainActivity.stage);
    }

    @Test
    public void placeholdersTellTypesApart() {
        // Only stage 7 is drawn; changing hair_type from 1 to 6 must change the picture.
        stages(7, 7, 7, 0);
        Bitmap style1 = draw(MainActivity.mode);
        MainActivity.hair_type = 6;
        assertFalse(style1.sameAs(draw(MainActivity.mode)));

        // With stage -1 and stages 0 to 9 queued, draw type 2 must tell hats 3 and 4 apart, and
        // draw type 3 accessories 0 and 1.
        stages(-1, 0, 9, 0);
        MainActivity.hats_type = 3;
        Bitmap hat3 = draw(2);
        MainActivity.hats_type = 4;
        assertFalse(hat3.sameAs(draw(2)));

        MainActivity.accessories_type = 0;
        Bitmap accessory0 = draw(3);
        MainActivity.accessories_type = 1;
        assertFalse(accessory0.sameAs(draw(3)));
    }

    @Test
    public void movingByCycleReturnsTheRangeFromItsStart() {
        // points 1 and 2 pushed along angle 0 by their distance from (10, 2)
        float[][] moved = contour.movingByCycle(null, null, new float[][]{{2, 2}, {10, 2}, {10, 10}}, 0, new float[]{10, 2}, 1, 2);
        // Only indexes 1 to 2 come back: (10, 2) is at distance 0 and stays put, while (10, 10) is
        // at distance 8 and moves 8 along angle 0 to (18, 10).
        assertTrue(face.areContursEqual(new float[][]{{10, 2}, {18, 10}}, moved));
    }

    @Test
    public void tracingDrawsAGrowingPrefixAndReleasesTheContour() {
        // A scale of 10 and no shift map the grid square from (2, 2) to (10, 10) onto pixels 20 to
        // 100, inside the 120 by 120 area that is counted.
        face.coeffX = face.coeffY = 10;
        face.xShift = face.yShift = 0;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        float[][] line = {{2, 2}, {10, 2}, {10, 10}, {2, 10}};
        // Ink count of the previous step; each step must mark more pixels as the traced prefix
        // grows.
        int inked = 0;
        for (int step = 1; step <= 3; step++) {
            Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // another contour drawn meanwhile is drawn whole and leaves the tracing alone
            face.drawContur(canvas, paint, new float[][]{{12, 12}, {14, 14}}, 1 < step, false);
            // A fresh array each step with the same content as line; the checks below compare
            // through areContursEqual, not by reference.
            face.drawContur(canvas, paint, new float[][]{{2, 2}, {10, 2}, {10, 10}, {2, 10}}, true, false);
            int count = 0;
            for (int x = 0; x < 120; x++)
                for (int y = 0; y < 120; y++)
                    if (0 != bitmap.getPixel(x, y))
                        count++;
            assertTrue(count > inked);
            inked = count;
            if (3 > step) {
                assertTrue(face.areContursEqual(line, MainActivity.currentContur));
                // Between steps the tracing is kept open, and pointNumber has moved on to step +
                // 1.
                assertEquals(step + 1, MainActivity.pointNumber);
            }
        }
        // After the third step the four-point line is finished, so the contour is released and
        // pointNumber is back at 1.
        assertNull(MainActivity.currentContur);
        assertEquals(1, MainActivity.pointNumber);
    }
}
