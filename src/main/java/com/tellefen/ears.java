package com.tellefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ear point tables and the hand-drawing routines together. Each routine draws onto the
 * Canvas and Paint it is given, and the Context kept here is what statData.getColor,
 * contour.deliniation and lips receive.
 */
public class ears extends View {
	/**
	 * Set by the constructor and passed on by every color lookup and fill in this class.
	 */
	public Context context;

	/**
	 * Outer ear outlines as {x, y} grid points for one side; drawEar derives the other side with
	 * contour.plusSymmetry. All of them lie between x 1.3 and 5.5 and y 10 and 19.2. drawEar
	 * starts its skin fill at {4, 14}, or at {3, 14} for body types 6 and 7, for whichever shape
	 * is chosen.
	 */
	private float[][] small_ear = {{4, 12}, {3, 11.5f}, {2.5f, 12}, {2.3f, 13}, {2.5f,14}, {3, 15}, {3.5f, 17}, {4.5f, 17}, {4.5f, 17.5f},{4,17}};
	private float[][] big_ear = {{4,12}, {3,11}, {2,12}, {2.3f,13},{2.5f,14},{3,15},{3,17},{4,19},{5,18}};
	private float[][] nefertiti_ear = {{4,12.5f},{3,12},{2.6f,11.8f},{2,12.5f},{2.6f,14},{2.88f,15},{3,16},{3.4f,18},{4,18.7f},{4.5f,17.5f}};
	private float[][] without_lobe_ear = {{4,12},{3,11},{2,10.5f},{2.3f,13},{2.5f,14},{3,15},{3,16},{4,17},{5,18}};
	private float[][] wide_ear = {{4.5f,11},{3,10},{2,10},{1.3f,11},{1.3f,12},{1.5f,11},{2,14},{2.5f,15}, {3,17},
			{3.5f,18}, {4.5f,19}, {5,19.2f}, {5.5f,18}};
	private float[][] dissected_earlobe = {{4.5f,12},{3.5f,11.5f},{2.5f,11.5f},{1.5f,12},{2,13},{2.5f,14},{2.8f,15},{2.5f,16},{2.8f,17},
			{3.5f,18.5f},{4.5f,18.5f},{4.7f,18},{5.5f,17}};
	private float[][] round_ear = {{4.5f,11},{2.5f,11.5f},{1.5f,12},{1.5f,13},{1.7f,14},{2.3f,16},{3,17},{5.5f,18}};
	/**
	 * Inner ear lines. internal_ear and internal_nefertiti_ear lie near x 3 to 4, like the outer
	 * shapes, while internal_big_ear lies near x 24 to 25, on the mirrored side. drawEar draws
	 * each one and then its plusSymmetry copy, so both sides get one either way.
	 */
	private float[][] internal_ear = {{4,13},{3.8f,14},{4.3f,15},{4.3f,16.5f},{3.8f,15.7f}};
	private float[][] internal_big_ear = {{23.8f,14},{24,13},{25,13},{25.2f,14},{25.3f,15},{25,15.2f},{23.9f,16},{23.9f,16.3f}};
	private float[][] internal_nefertiti_ear = {{3,13},{2.9f,14},{3.1f,15},{4,17.6f},{4,16},{3.5f,15.5f},{3.8f,15},{4,14.5f}};

	/**
	 * Values of MainActivity.ears_type, compared in drawEar;
	 * ears_general (1) means "use the face contour's own ear points" instead of a fixed shape.
	 */
	static final int ears_small = 0;
	static final int ears_general = 1;
	static final int ears_nefertiti = 2;
	static final int ears_big = 3;
	static final int ears_without_lobes = 4;
	static final	int ears_wide = 5;
	static final int ears_dissected_earlobe = 6;
	static final int ears_round = 7;


	/**
	 * Only stores the Context. The point tables above are instance fields, so each ears instance
	 * holds its own arrays.
	 */
	public ears(Context contextIn) {

		super(contextIn);
		context = contextIn;
	}

	/**
	 * Draws both ears for the current MainActivity.ears_type and body, then an extra red and
	 * yellow shape on each side for the evil emotion at step_anima 2. In the step-by-step mode
	 * (stage 6 with procedure[6] set to 1), it stops right after drawing the piece that equals
	 * MainActivity.currentContur. Only a call that runs to the end clears procedure[6] and updates
	 * stage.
	 */
	public void drawEar (Canvas canvas, Paint mjPaint) {

		// An ears_type of -1 with last_stage past 6 means no ears are drawn at all. If the stage
		// is sitting on the ear step, 6, it is bumped to 7 before returning.
		if (-1 == MainActivity.ears_type && MainActivity.last_stage > 6){
			if (6 == MainActivity.stage)
				MainActivity.stage++;
			return;
		}

		float[][] real_contur;

		float[][] new_contur;

		// Read for every type but used only when ears_type is ears_general, which draws these
		// anchor points instead of a fixed table.
		real_contur = contour.getAnchorPoints(6);

		mjPaint.setColor(statData.getColor(context, face.mainColor));
		mjPaint.setStrokeWidth(face.strokeWidth);

		// Maps ears_type to a table. Whatever happens to the ears, the evil-emotion shape and the
		// stage update after the null check still run.
		if (ears_general == MainActivity.ears_type){
			new_contur = real_contur;
		}
		else if (MainActivity.ears_type == ears_small){
			new_contur = small_ear;
		}
		else if (ears_nefertiti == MainActivity.ears_type){
			new_contur = nefertiti_ear;
		}
		else if (ears_big == MainActivity.ears_type){
			new_contur = big_ear;
		}
		else if (ears_without_lobes == MainActivity.ears_type){
			new_contur = without_lobe_ear;
		}
		else if (ears_wide == MainActivity.ears_type){
			new_contur = wide_ear;
		}
		else if (ears_dissected_earlobe == MainActivity.ears_type){
			new_contur = dissected_earlobe;
		}
		else if (ears_round == MainActivity.ears_type){
			new_contur = round_ear;
		}
		else
			new_contur = null;

		// unknown ear type or missing anchor points: the ears themselves are skipped
		if (new_contur != null) {
			// Body type 7 moves every point of the outer ear 0.7 units toward lower x. Body type
			// 6, or beard type 4, moves it 0.5. The move is done before mirroring, so the opposite
			// ear gets the mirrored move.
			if (7 == MainActivity.body_type){
				new_contur = contour.moving(canvas, mjPaint, new_contur, -0.7f, 0, 0, new_contur.length-1);
			}
			else if(6 == MainActivity.body_type || 4 == MainActivity.beard_type){
				new_contur = contour.moving(canvas, mjPaint, new_contur, -0.5f, 0, 0, new_contur.length-1);
			}

			// draw ear

			mjPaint.setColor(statData.getColor(context, face.skinColorRes));

			// The fill seeds for the two ears are mirror images around x = 14: {4, 14} pairs with
			// {24, 14}, and {3, 14} pairs with {25, 14}. Body types 6 and 7 use the pair one unit
			// further out.
			float [] startCenterR = {4, 14};
			float [] startCenterR1 = {3, 14};
			if (6 == MainActivity.body_type || 7 == MainActivity.body_type )
				startCenterR = startCenterR1;

			// The ear area is painted in skin color from the seed before the outline, so the
			// mainColor stroke drawn next lies on top of the fill.
			contour.deliniation (context, canvas, mjPaint, new_contur, startCenterR, 50);

			mjPaint.setColor(statData.getColor(context, face.mainColor));

			// The fourth argument is true only when procedure[6] is 1. The check after it compares
			// the piece just drawn with MainActivity.currentContur and returns on a match. The
			// same check follows each of the four ear pieces, in this order: outer ear, its
			// mirror, inner ear, its mirror.
			face.drawContur(canvas, mjPaint, new_contur, 1 == MainActivity.procedure[6], false);
			if (6 == MainActivity.stage && 1 == MainActivity.procedure[6] && true == face.areContursEqual(MainActivity.currentContur, new_contur))
				return;

			// new_contur now holds the mirrored outer ear, and the second seed pair below belongs
			// to it.
			new_contur = contour.plusSymmetry(new_contur,false);

			mjPaint.setColor(statData.getColor(context, face.skinColorRes));

			float [] startCenterL = {24, 14};
			float [] startCenterL1 = {25, 14};
			if (6 == MainActivity.body_type || 7 == MainActivity.body_type )
				startCenterL = startCenterL1;

			contour.deliniation (context, canvas, mjPaint, new_contur, startCenterL, 50);

			mjPaint.setColor(statData.getColor(context, face.mainColor));

			face.drawContur(canvas, mjPaint, new_contur, 1 == MainActivity.procedure[6], false);
			if (6 == MainActivity.stage && 1 == MainActivity.procedure[6] && true == face.areContursEqual(MainActivity.currentContur, new_contur))
				return;

			// Wide and round ears share internal_big_ear, Nefertiti ears get their own lines, and
			// every other type, ears_general included, uses internal_ear.
			float[][] inner_ear;
			if (ears_wide == MainActivity.ears_type || ears_round == MainActivity.ears_type)
				inner_ear = internal_big_ear;
			else if (ears_nefertiti == MainActivity.ears_type)
				inner_ear = internal_nefertiti_ear;
			else
				inner_ear = internal_ear;

			mjPaint.setColor(statData.getColor(context, face.mainColor));

			// Only body types 6 and 7 move the inner lines, both by 0.5 toward lower x.
			if (6 == MainActivity.body_type || 7 == MainActivity.body_type )
				inner_ear = contour.moving(canvas, mjPaint, inner_ear, -0.5f, 0, 0, inner_ear.length-1);

			face.drawContur(canvas, mjPaint, inner_ear, 1 == MainActivity.procedure[6], false);
			if (6 == MainActivity.stage && 1 == MainActivity.procedure[6] && true == face.areContursEqual(MainActivity.currentContur, inner_ear))
				return;

			inner_ear = contour.plusSymmetry(inner_ear, false);

			face.drawContur(canvas, mjPaint, inner_ear, 1 == MainActivity.procedure[6], false);
			if (6 == MainActivity.stage && 1 == MainActivity.procedure[6] && true == face.areContursEqual(MainActivity.currentContur, inner_ear))
				return;
		}

		// From here on the paint is in STROKE style at the base width and in skin color, whether
		// or not the ears were drawn.
		mjPaint.setStyle(Paint.Style.STROKE);
		mjPaint.setStrokeWidth(face.strokeWidth);
		mjPaint.setColor(statData.getColor(context, face.skinColorRes));

		// Extra shape for the evil emotion at animation step 2, drawn over the ears. A red outline
		// is filled red from {-0.5, 15.5}, and its mirror is filled from {28.5, 15.5}, the same
		// seed mirrored around x = 14. A yellow stroke at three times the base width and its
		// mirror follow.
		if (MainActivity.evil == MainActivity.emoitions && 2 == MainActivity.step_anima) {
			mjPaint.setStrokeWidth(face.strokeWidth);

			// These points reach x = -6, past the low-x edge of the ear tables, and span y 14 to
			// 17.
			new_contur = new float[][]{
					{3, 14},
					{0.5f, 14.5f},
					{1, 15},
					{-1.5f, 14.5f},
					{-1, 15.3f},
					{-4, 15.3f},
					{-6, 14.5f},
					{-4, 16},
					{-1.5f, 16.5f},
					{-2,17},
					{1,16.5f},
					{1, 17}};

			mjPaint.setColor(statData.getColor(context, R.color.myColorRed));
			face.drawContur(canvas, mjPaint, new_contur, false,false);

			contour.deliniation (context, canvas, mjPaint, new_contur, new float[]{-0.5f,15.5f}, 20);

			new_contur = contour.plusSymmetry(new_contur, false);
			face.drawContur(canvas, mjPaint, new_contur, false,false);
			contour.deliniation (context, canvas, mjPaint, new_contur, new float[]{28.5f,15.5f}, 20);

			mjPaint.setStrokeWidth(face.strokeWidth*3);
			mjPaint.setColor(statData.getColor(context, R.color.myColorYellowDark));

			new_contur = new float[][] {{3, 14},
					{2, 17},
					{0, 18},
					{-2, 18},
					{-4, 15.5f},
					{-6, 15}};

			face.drawContur(canvas, mjPaint, new_contur, false,false);
			new_contur = contour.plusSymmetry(new_contur, false);
			face.drawContur(canvas, mjPaint, new_contur, false,false);

			mjPaint.setStrokeWidth(face.strokeWidth);
			mjPaint.setColor(statData.getColor(context, face.mainColor));

		}

		mjPaint.setStrokeWidth(face.strokeWidth);

		// Reached only when no early return fired. The finished ear step clears its procedure flag
		// and sets stage to getNeedStage(6), unless stage is already higher, since Math.max never
		// moves it backward.
		if (6 == MainActivity.stage && 1 == MainActivity.procedure[6]) {
			MainActivity.procedure[MainActivity.stage]=0;
			MainActivity.stage = Math.max(MainActivity.getNeedStage(6), MainActivity.stage);
		}
	}

	/**
	 * Draws an open palm with fingers: for the base hand, the mirrored hand, or both, chosen by
	 * move. One shift places the whole hand. Skin is filled from rectangles, circles and
	 * deliniation seeds, then everything is outlined. In mode 1, three finger shapes per hand are
	 * filled with the lip color.
	 */
	public void drawPalm (Canvas canvas, Paint mjPaint, int move) {

		float [][] palm_contur, new_contur, thumb_contur, thumb_r;
		float [][] finger_contur, finger_contur1, finger_contur2, finger_contur3, finger_contur4;
		float [][] finger_contur5, finger_contur6, hollow_finger_contur;

		// A move of -1 is replaced by the current scene's custom move; when there is no current
		// scene it stays -1.
		if (-1 == move && cartoonMaker.currentScene != null)	move = cartoonMaker.currentScene.getMovingCustom();

		boolean isRight;
		boolean isBoth;
		float [] shift;

		// Moves 27 and 29 draw nothing before step_anima 2 and step_anima 1 respectively.
		if (27 == move && 2 > MainActivity.step_anima) return;
		if (29 == move && 1 > MainActivity.step_anima) return;

		// isRight is true when move is in either the right-hand list or the two-hands list. isBoth
		// is true only when move is in the right-hand list and not in the two-hands list. Base
		// pieces are drawn under !isBoth and mirrored pieces under isRight. That gives: move in
		// neither list, base hand only; in the two-hands list, both hands; only in the right-hand
		// list, mirrored hand only.
		isRight = (-1 != Scene.getAllRightHandMoving().indexOf(move) || -1 != Scene.getAllTwoHandsMoving().indexOf(move));
		// the left palm is skipped when only the right hand moves
		isBoth = (isRight && -1 == Scene.getAllTwoHandsMoving().indexOf(move));

		// shift is the whole hand's offset. x is -4 for move 29 and 0 otherwise. y is 8 for the
		// mirrored-only case and 20 when both hands are drawn. Otherwise y is 6 for move 29 and 3
		// for any other move, so a base-only hand for a move other than 29 gets {0, 3}.
		shift = new float[]{(29 == move) ? -4 : 0, isRight ? (isBoth ? 8 : 20) : (29 == move) ? 6 : 3};

		// palm_contur is the full outline, with the thumb at indices 4 to 10. new_contur is the
		// same outline with those thumb points replaced by {4, 17}, and it is the boundary the
		// skin fill uses. thumb_contur closes the thumb on its own, from {2, 18} back to {2, 18}.
		palm_contur = new float[][]{{-0.5f, 33f}, {0, 32f}, {0, 21.2f}, {2, 18f}, {2, 14.5f}, {5, 10}, {6, 11}, {5.5f, 12}, {5,13}, {4,15},{4, 18f}, {4, 19.5f}, {6, 24f},
				{6, 28}, {6, 24}, {7, 25.5f}, {8.5f, 23}, {9, 22}, {10, 21.3f}, {11, 21}, {11.5f, 21.2f}, {11.7f, 21}, {12, 22}, {11, 23}, {11, 24},
				{10, 25}, {9, 27}, {9, 28}, {8.5f, 30}, {7, 32}, {6, 33}, {6, 34}};

		new_contur = new float[][]{{-0.5f, 33f}, {0, 32f}, {0, 21.2f}, {2, 18f}, {4, 17}, {4, 19.5f}, {6, 24f},
				{6, 28}, {6, 24}, {7, 25.5f}, {8.5f, 23}, {9, 22}, {10, 21.3f}, {11, 21}, {11.5f, 21.2f}, {11.7f, 21}, {12, 22}, {11, 23}, {11, 24},
				{10, 25}, {9, 27}, {9, 28}, {8.5f, 30}, {7, 32}, {6, 33}, {6, 34}};

		thumb_contur = new float[][]{{2, 18f}, {2, 14.5f}, {5, 10}, {6, 11}, {5.5f, 12}, {5,13}, {4,15},{4, 18f}, {2, 18f}};

		// Every piece, including the fingers below, is offset by the same shift over its whole
		// index range. thumb_r is taken after the shift, so it mirrors the shifted thumb.
		new_contur = contour.moving(canvas, mjPaint, new_contur, shift[0], shift[1], 0, new_contur.length -1);

		palm_contur = contour.moving(canvas, mjPaint, palm_contur, shift[0], shift[1], 0, palm_contur.length -1);

		thumb_contur = contour.moving(canvas, mjPaint, thumb_contur,   shift[0], shift[1], 0, thumb_contur.length -1);
		thumb_r = contour.plusSymmetry(thumb_contur, false);

		finger_contur = new float[][]{{4, 17}, {6, 15.7f}, {7, 16.5f}, {11, 21}};
		finger_contur = contour.moving(canvas, mjPaint, finger_contur, shift[0], shift[1], 0, finger_contur.length -1);

		finger_contur1 = new float[][]{{4, 19}, {6, 18.5f}, {6, 17.2f}, {6, 18.5f}, {7, 20}, {8, 21}, {9, 22}};
		finger_contur1 = contour.moving(canvas, mjPaint, finger_contur1, shift[0], shift[1], 0, finger_contur1.length -1);

		finger_contur2 = new float[][]{{5,21},{6,20.3f}, {6.5f, 22},{8, 23.8f}};
		finger_contur2 = contour.moving(canvas, mjPaint, finger_contur2, shift[0], shift[1], 0, finger_contur2.length -1);

		finger_contur3 = new float[][]{{6,24}, {7.3f, 24.8f}};
		finger_contur3 = contour.moving(canvas, mjPaint, finger_contur3, shift[0], shift[1], 0, finger_contur3.length -1);

		finger_contur4 = new float[][]{{2,18}, {1.8f, 20}, {1, 21.5f}};
		finger_contur4 = contour.moving(canvas, mjPaint, finger_contur4, shift[0], shift[1], 0, finger_contur4.length -1);

		finger_contur5 = new float[][]{{4,11.5f},{5, 11}, {5.5f, 10}};
		// Makeup 1 or 4 swaps in longer tip and nail shapes, here and for hollow_finger_contur;
		// every other makeup value keeps the short ones.
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			finger_contur5 = new float[][]{{4,11.5f},{5, 10}, {6, 8}, {6.5f, 8.4f}, {5,11}, {4.5f,11.5f}, {4,11.5f}};
		finger_contur5 = contour.moving(canvas, mjPaint, finger_contur5, shift[0], shift[1], 0, finger_contur5.length -1);

		finger_contur6 = new float[][]{{9.5f,19.6f}, {9.2f, 20}, {10,21},{10.5f,20.5f}, {9.5f,19.6f}};
		finger_contur6 = contour.moving(canvas, mjPaint, finger_contur6, shift[0], shift[1], 0, finger_contur6.length -1);

		hollow_finger_contur = new float[][]{{11.6f,21}, {10.5f, 22},{10.8f,23},{12, 21.8f},{11.6f,21}};
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			hollow_finger_contur = new float[][]{{12.7f,20},{10.5f,22},{10.8f,23},{13.2f,20.8f},{12.7f,20}};
		hollow_finger_contur = contour.moving(canvas, mjPaint, hollow_finger_contur, shift[0], shift[1], 0, hollow_finger_contur.length -1);

		// Mirrored copies are built only when isRight, and each later use of them sits behind an
		// isRight test.
		float [][] pal_r = null;
		float [][] finger_contur_r = null;
		float [][] new_contur_r = null;
		float [][] finger_contur1_r = null;
		float [][] finger_contur2_r = null;
		float [][] finger_contur3_r = null;
		float [][] finger_contur4_r = null;
		float [][] finger_contur5_r = null;
		float [][] finger_contur6_r = null;
		float [][] hollow_finger_contur_r = null;

		if (isRight) {
			pal_r = contour.plusSymmetry(palm_contur, false);
			new_contur_r = contour.plusSymmetry(new_contur, false);
			finger_contur_r = contour.plusSymmetry(finger_contur, false);
			finger_contur1_r = contour.plusSymmetry(finger_contur1, false);
			finger_contur2_r = contour.plusSymmetry(finger_contur2, false);
			finger_contur3_r = contour.plusSymmetry(finger_contur3, false);
			finger_contur4_r = contour.plusSymmetry(finger_contur4, false);
			finger_contur5_r = contour.plusSymmetry(finger_contur5, false);
			finger_contur6_r = contour.plusSymmetry(finger_contur6, false);
			hollow_finger_contur_r = contour.plusSymmetry(hollow_finger_contur, false);
		}

		// Skin fill under the outline: rectangles and circles in grid units, converted as xShift +
		// (shift + x) * coeffX and likewise for y. For a base-only hand with shift {0, 3}, the
		// first rectangle spans grid x 0 to 6 and y 24 to 37. Circle radii are scaled by coeffX
		// only.
		mjPaint.setColor(statData.getColor(context, face.skinColorRes));

		mjPaint.setStrokeWidth(face.strokeWidth);
		mjPaint.setStyle(Paint.Style.FILL);
		// fill the palm area with skin color
		if (!isBoth) canvas.drawRect(new RectF(face.xShift + (shift[0] + 0)*face.coeffX, face.yShift + (shift[1] + 21)*face.coeffY,
						face.xShift + (shift[0] + 6)*face.coeffX, face.yShift+ (shift[1] + 34)*face.coeffY), mjPaint);
		// The mirrored side gets rectangles between x 21 and 28, and circles whose centers mirror
		// the base ones around x = 14 (6 and 22, 3 and 25, 8 and 20).
		if (isRight) canvas.drawRect(new RectF(face.xShift + (shift[0] + 28)*face.coeffX, face.yShift + (shift[1] + 21)*face.coeffY,
						face.xShift + (shift[0] + 23)*face.coeffX, face.yShift+ (shift[1] + 34)*face.coeffY), mjPaint);

		if (!isBoth) canvas.drawRect(new RectF(face.xShift + (shift[0] + 0)*face.coeffX, face.yShift + (shift[1] + 30)*face.coeffY,
						face.xShift + (shift[0] +7)*face.coeffX, face.yShift+ (shift[1] + 33)*face.coeffY), mjPaint);
		if (isRight) canvas.drawRect(new RectF(face.xShift + (shift[0] + 28)*face.coeffX, face.yShift + (shift[1] + 30)*face.coeffY,
						face.xShift + (shift[0] +21)*face.coeffX, face.yShift+ (shift[1] + 33)*face.coeffY), mjPaint);

		if (!isBoth) canvas.drawRect(new RectF(face.xShift + (shift[0] + 5)*face.coeffX, face.yShift + (shift[1] + 28)*face.coeffY,
						face.xShift + (shift[0] +7)*face.coeffX, face.yShift+ (shift[1] + 32)*face.coeffY), mjPaint);
		if (isRight) canvas.drawRect(new RectF(face.xShift + (shift[0] + 23)*face.coeffX, face.yShift + (shift[1] + 28)*face.coeffY,
						face.xShift + (shift[0] +21)*face.coeffX, face.yShift+ (shift[1] + 32)*face.coeffY), mjPaint);

		if (!isBoth) canvas.drawCircle(face.xShift + (shift[0] + 6)*face.coeffX, face.yShift + (shift[1] + 23)*face.coeffY , 5*face.coeffX, mjPaint);
		if (isRight) canvas.drawCircle(face.xShift + (shift[0] + 22)*face.coeffX, face.yShift + (shift[1] + 23)*face.coeffY , 5*face.coeffX, mjPaint);

		if (!isBoth) canvas.drawCircle(face.xShift + (shift[0] + 6)*face.coeffX, face.yShift + (shift[1] + 18)*face.coeffY, 2*face.coeffX, mjPaint);
		if (isRight) canvas.drawCircle(face.xShift + (shift[0] + 22)*face.coeffX, face.yShift + (shift[1] + 18)*face.coeffY, 2*face.coeffX, mjPaint);

		if (!isBoth) canvas.drawCircle(face.xShift + (shift[0] + 3)*face.coeffX, face.yShift + (shift[1] + 20)*face.coeffY, 2*face.coeffX, mjPaint);
		if (isRight) canvas.drawCircle(face.xShift + (shift[0] + 25)*face.coeffX, face.yShift + (shift[1] + 20)*face.coeffY, 2*face.coeffX, mjPaint);

		if (!isBoth) canvas.drawCircle(face.xShift + (shift[0] + 8)*face.coeffX, face.yShift + (shift[1] + 22)*face.coeffY, 3*face.coeffX, mjPaint);
		if (isRight) canvas.drawCircle(face.xShift + (shift[0] + 20)*face.coeffX, face.yShift + (shift[1] + 22)*face.coeffY, 3*face.coeffX, mjPaint);

		if (!isBoth) canvas.drawCircle(face.xShift + (shift[0] + 8)*face.coeffX, face.yShift + (shift[1] + 19)*face.coeffY, 1*face.coeffX, mjPaint);
		if (isRight) canvas.drawCircle(face.xShift + (shift[0] + 20)*face.coeffX, face.yShift + (shift[1] + 19)*face.coeffY, 1*face.coeffX, mjPaint);

		if (!isBoth) canvas.drawCircle(face.xShift + (shift[0] + 3)*face.coeffX, face.yShift + (shift[1] + 15)*face.coeffY, 1*face.coeffX, mjPaint);
		if (isRight) canvas.drawCircle(face.xShift + (shift[0] + 25)*face.coeffX, face.yShift + (shift[1] + 15)*face.coeffY, 1*face.coeffX, mjPaint);

		mjPaint.setColor(statData.getColor(context, face.skinColorRes));
		mjPaint.setStrokeWidth(face.strokeWidth);
		mjPaint.setStyle(Paint.Style.STROKE);

		// When crying at step 2, the thumb is bent toward lower x in three bands. Points 5, 6 to
		// 7, and 8 of palm_contur move by 3, 2.5 and 1.5, and points 2, 3 to 4, and 5 of
		// thumb_contur move by the same amounts. The two index ranges name the same thumb points,
		// since palm_contur holds the thumb three places later than thumb_contur, so the outline
		// and the thumb fill stay together.
		if ( MainActivity.cry == MainActivity.emoitions && 2 == MainActivity.step_anima){
			palm_contur = contour.moving(canvas, mjPaint, palm_contur, -3, 0, 5, 5);
			thumb_contur = contour.moving(canvas, mjPaint, thumb_contur,   -3, 0, 2, 2);

			palm_contur = contour.moving(canvas, mjPaint, palm_contur, -2.5f, 0, 6, 7);
			thumb_contur = contour.moving(canvas, mjPaint, thumb_contur,   -2.5f, 0, 3, 4);

			palm_contur = contour.moving(canvas, mjPaint, palm_contur, -1.5f, 0, 8, 8);
			thumb_contur = contour.moving(canvas, mjPaint, thumb_contur,   -1.5f, 0, 5, 5);

		}
		else if (isRight && (0 == MainActivity.step_anima || 2 == MainActivity.step_anima)) {

			// The same bend is applied for a right-hand move at step 0 or 2, to the base thumb
			// only when that hand is drawn.
			if (!isBoth) {
				palm_contur = contour.moving(canvas, mjPaint, palm_contur, -3, 0, 5, 5);
				thumb_contur = contour.moving(canvas, mjPaint, thumb_contur, -3, 0, 2, 2);

				palm_contur = contour.moving(canvas, mjPaint, palm_contur, -2.5f, 0, 6, 7);
				thumb_contur = contour.moving(canvas, mjPaint, thumb_contur, -2.5f, 0, 3, 4);

				palm_contur = contour.moving(canvas, mjPaint, palm_contur, -1.5f, 0, 8, 8);
				thumb_contur = contour.moving(canvas, mjPaint, thumb_contur, -1.5f, 0, 5, 5);
			}

			// Mirrored thumb bend: same indices as the base one, but moved by +3, +2.5 and +1.5,
			// because the mirrored thumb points toward higher x.
			thumb_r = contour.moving(canvas, mjPaint, thumb_r, 3, 0, 2, 2);
			pal_r = contour.moving(canvas, mjPaint, pal_r, 3, 0, 5, 5);

			thumb_r = contour.moving(canvas, mjPaint, thumb_r, 2.5f, 0, 3, 4);
			pal_r = contour.moving(canvas, mjPaint, pal_r, 2.5f, 0, 6, 7);

			thumb_r = contour.moving(canvas, mjPaint, thumb_r, 1.5f, 0, 5, 5);
			pal_r = contour.moving(canvas, mjPaint, pal_r, 1.5f, 0, 8, 8);
		}

		// seed points for filling the palm
		float [][] fill_points = new float[][]{{3+shift[0],31+shift[1]},{7+shift[0],29+shift[1]},{2+shift[0],25+shift[1]}};
		// The mirrored seeds are the base seeds mirrored around x = 14 (3 and 25, 7 and 21, 2 and
		// 26), each plus shift.
		float [][] fill_points_r = null;
		if (isRight)
			fill_points_r = new float[][]{{25+shift[0],31+shift[1]},{21+shift[0],29+shift[1]},{26+shift[0],25+shift[1]}};

		// The base hand is filled by running deliniation from each of the three seeds inside the
		// thumbless new_contur, then filling the thumb from its own central point.
		if (!isBoth) {
			for (float [] point : fill_points)
				contour.deliniation(context, canvas, mjPaint, new_contur, point, 20);
			contour.deliniation(context, canvas, mjPaint, thumb_contur, contour.getCentralPoint(thumb_contur), 10);
		}
		if (isRight) {
			for (float [] point : fill_points_r)
				contour.deliniation(context, canvas, mjPaint, new_contur_r, point, 20);
			contour.deliniation(context, canvas, mjPaint, thumb_r, contour.getCentralPoint(thumb_r), 10);
		}

		// Outlines are drawn after all fills so no fill covers them; base and mirrored pieces
		// alternate.
		mjPaint.setColor(statData.getColor(context, face.mainColor));

		if (!isBoth) face.drawContur(canvas, mjPaint, palm_contur, false, false);
		if (isRight) face.drawContur(canvas, mjPaint, pal_r, false, false);

		if (!isBoth) face.drawContur(canvas, mjPaint, finger_contur, false,false);
		if (isRight) face.drawContur(canvas, mjPaint, finger_contur_r, false,false);
		if (!isBoth) face.drawContur(canvas, mjPaint, finger_contur1, false,false);
		if (isRight) face.drawContur(canvas, mjPaint, finger_contur1_r, false,false);
		if (!isBoth) face.drawContur(canvas, mjPaint, finger_contur2, false,false);
		if (isRight) face.drawContur(canvas, mjPaint, finger_contur2_r, false,false);
		if (!isBoth) face.drawContur(canvas, mjPaint, finger_contur3, false,false);
		if (isRight) face.drawContur(canvas, mjPaint, finger_contur3_r, false,false);
		if (!isBoth) face.drawContur(canvas, mjPaint, finger_contur4, false,false);
		if (isRight) face.drawContur(canvas, mjPaint, finger_contur4_r, false,false);

		// Under the same conditions that bent the thumb, finger_contur5 is rebuilt at x 2 to 2.7,
		// by adding shift directly, and its mirror is recomputed. The thumb tip {5, 10} was moved
		// by -3 to {2, 10}, and the rebuilt shape starts there. Makeup 1 or 4 again picks the
		// longer shape.
		if ((MainActivity.cry == MainActivity.emoitions && 2 == MainActivity.step_anima)
				|| (isRight && (0 == MainActivity.step_anima || 2 == MainActivity.step_anima))) {
			if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
				finger_contur5 = new float[][]{{shift[0] + 2,shift[1] + 8},{shift[0] + 2.5f, shift[1] + 8},{shift[0] + 2.7f, shift[1] + 11.5f},{shift[0] + 2, shift[1] + 12},{shift[0] + 2, shift[1] + 8}};
			else
				finger_contur5 = new float[][]{{shift[0] + 2,shift[1] + 10},{shift[0] + 2.7f, shift[1] + 10},{shift[0] + 2.7f, shift[1] + 11.5f},{shift[0] + 2, shift[1] + 12}};
			finger_contur5_r = contour.plusSymmetry(finger_contur5, false);
		}

		if (!isBoth) face.drawContur(canvas, mjPaint, finger_contur5, false,false);
		if (isRight) face.drawContur(canvas, mjPaint, finger_contur5_r, false,false);
		if (!isBoth) face.drawContur(canvas, mjPaint, finger_contur6, false,false);
		if (isRight) face.drawContur(canvas, mjPaint, finger_contur6_r, false,false);

		if (!isBoth) face.drawContur(canvas, mjPaint, hollow_finger_contur, false,false);
		if (isRight) face.drawContur(canvas, mjPaint, hollow_finger_contur_r, false,false);

		// Mode 1 fills the tip shape and the two small finger shapes of each drawn hand with the
		// lip color.
		if (MainActivity.mode == 1){

			mjPaint.setStyle(Paint.Style.STROKE);
			new lips(context);

			int lip_color;
			// Color rule shared by the nail fills in this file: custom portrait type 10 gives
			// black, makeup 3 or 4 the lipstick color, and anything else the resource for
			// MainActivity.lipsColor.
			if ( 10 == MainActivity.custom_portrait_type)
				lip_color = R.color.myColorBlack;
			else if (3 <= MainActivity.makeup &&  4 >= MainActivity.makeup)
				lip_color = lips.getLipstickColor();
			else
				lip_color = lips.getLipsColorResource( MainActivity.lipsColor);
			mjPaint.setColor(statData.getColor(context, lip_color));

			if (!isBoth) contour.deliniation (context, canvas, mjPaint, finger_contur5, contour.getCentralPoint(finger_contur5), 10);
			if (isRight) contour.deliniation (context, canvas, mjPaint, finger_contur5_r, contour.getCentralPoint(finger_contur5_r), 10);

			if (!isBoth) contour.deliniation (context, canvas, mjPaint, finger_contur6, contour.getCentralPoint(finger_contur6), 10);
			if (isRight) contour.deliniation (context, canvas, mjPaint, finger_contur6_r, contour.getCentralPoint(finger_contur6_r), 10);

			if (!isBoth) contour.deliniation (context, canvas, mjPaint, hollow_finger_contur, contour.getCentralPoint(hollow_finger_contur), 10);
			if (isRight) contour.deliniation (context, canvas, mjPaint, hollow_finger_contur_r, contour.getCentralPoint(hollow_finger_contur_r), 10);
		}
	}

	/**
	 * Draws a palm lying across the figure, with palm lines, finger lines and five nails, placed
	 * by speedRect according to the animation step. When MainActivity.month is 9 or move is 11, a
	 * mirrored second palm is drawn six grid units further down. Fill comes from a skin rectangle
	 * plus deliniation from a seed, then outlines. Nails are filled in the lip color in mode 1 and
	 * only outlined otherwise.
	 */
	public void drawPalmHorizontal (Canvas canvas, Paint mjPaint, int move) {

		float [][] palm_contur, finger_contur1, finger_contur2, finger_contur3, finger_contur4, finger_contur5;

		// Same move resolution as drawPalm.
		if (-1 == move && cartoonMaker.currentScene != null)	move = cartoonMaker.currentScene.getMovingCustom();

		// Outline points before any offset. The shape spans x 2 to 30 and y 22.2 to 35, and its
		// fill seed is scale, {14, 30}.
		palm_contur = new float[][] {{30,26},
				{26,26},
				{24,25},
				{21,24.8f},
				{20,25},
				{17.5f,27},
				{16,28},
				{15,28},
				{14,27.1f},
				{12,26.5f},
				{12,26},
				{11.5f, 25},
				{11.2f,24},
				{10,23},
				{9,23},
				{10,26},
				{11,28},
				{10,27},
				{8.2f,25},
				{7,23},
				{6,22.2f},
				{5,22.7f},
				{6,25},
				{5,24},
				{4,23},
				{3,22.5f},
				{2,23},
				{2.5f, 24},
				{2,24.5f},
				{6,30},
				{15, 35},
				{20, 33},
				{30,33}};

		// These line arrays are offset in place by the loop further down, not through
		// contour.moving, which is why they are built afresh on each call.
		List<float[][]> palm_lines = new ArrayList<>();
		palm_lines.add(new float[][] {{3,24},{10,30}});
		palm_lines.add(new float[][] {{6,24},{11,29}});
		palm_lines.add(new float[][] {{3,26},{8,30}});

		finger_contur1 = new float[][] {{6.8f,26},{7.4f,27},{8,28},{9,29}};
		finger_contur2 = new float[][] {{11,28},{12.5f,29}};
		finger_contur3 = new float[][] {{2.7f,24},{4,25},{5,26},{5,26},{5.5f,26.5f},{6,27},{7,28},{8,29},{9,29.5f},{10,29.5f},{11.5f,30},{12.5f,30.5f}};
		finger_contur4 = new float[][] {{6,30},{9, 32},{14, 34},{16,33}};
		finger_contur5 = new float[][] {{17,27}, {15.5f,28},{14,29},{12.7f,30},{12.5f,30},{12.5f,31},{12,32},{12.5f,32.5f},{15,31},{17,30},{20.5f,29.3f},{21,29},{22,28.8f}};

		// scale is the fill seed and thumbRect a skin rectangle in grid units (left 16, top 27,
		// right 30, bottom 33). Both get the same speedRect offset as the outline.
		float [] scale = {14,30};
		RectF thumbRect = new RectF(16, 27, 30, 33);

		// speedRect is the hand's offset. It starts at {0, 0}, and a negative step_anima in the
		// last branch below leaves it there.
		float [] speedRect = new float[] {0, 0};
		// offset of the mirrored hand
		float [] speedRect1 = new float[] {0, 6};

		// Offsets by case. Month 9 or move 11: {15, 0}, {15, 5}, then {15, 10} for step 2 and
		// above. Move 30: {-5, 4} at steps 0 and 2 and {-3, 10} at any other step, so the hand
		// moves back and forth. Otherwise: {-4, 0}, {-7, 5}, then {-7, 10}.
		if (9 == MainActivity.month || move == 11) {
			if (0 == MainActivity.step_anima)
				speedRect = new float[]{15, 0};
			else if (1 == MainActivity.step_anima)
				speedRect = new float[]{15, 5};
			else
				speedRect = new float[]{15, 10};
		}
		else if (30 == move){
			if (0 == MainActivity.step_anima)
				speedRect = new float[] {-5, 4};
			else if (1 == MainActivity.step_anima)
				speedRect = new float[] {-3, 10};
			else if (2 == MainActivity.step_anima)
				speedRect = new float[] {-5, 4};
			else
				speedRect = new float[] {-3, 10};
		}
		else{
			if (0 == MainActivity.step_anima)
				speedRect = new float[] {-4, 0};
			else if (1 == MainActivity.step_anima)
				speedRect = new float[] {-7, 5};
			else if (2 <= MainActivity.step_anima)
				speedRect = new float[] {-7, 10};
		}

		palm_contur = contour.moving(canvas, mjPaint, palm_contur, speedRect[0], speedRect[1], 0, palm_contur.length -1);

		finger_contur1 = contour.moving(canvas, mjPaint, finger_contur1, speedRect[0], speedRect[1], 0, finger_contur1.length -1);
		finger_contur2 = contour.moving(canvas, mjPaint, finger_contur2, speedRect[0], speedRect[1], 0, finger_contur2.length -1);
		finger_contur3 = contour.moving(canvas, mjPaint, finger_contur3, speedRect[0], speedRect[1], 0, finger_contur3.length -1);
		finger_contur4 = contour.moving(canvas, mjPaint, finger_contur4, speedRect[0], speedRect[1], 0, finger_contur4.length -1);
		finger_contur5 = contour.moving(canvas, mjPaint, finger_contur5, speedRect[0], speedRect[1], 0, finger_contur5.length -1);

		scale[0] += speedRect[0];
		scale[1] += speedRect[1];

		thumbRect.left += speedRect[0];
		thumbRect.top += speedRect[1];
		thumbRect.right += speedRect[0];
		thumbRect.bottom += speedRect[1];

		// The line points are offset in place; this only touches arrays created earlier in this
		// call.
		for (float[][] line : palm_lines) {
			for (float[] mjElement : line) {
				mjElement[0] += speedRect[0];
				mjElement[1] += speedRect[1];
			}
		}

		mjPaint.setStrokeWidth(face.strokeWidth*2);
		mjPaint.setColor(statData.getColor(context, face.skinColorRes));

		mjPaint.setColor(statData.getColor(context, face.skinColorRes));
		mjPaint.setStyle(Paint.Style.FILL);
		// The skin rectangle is painted in FILL style before the palm is filled and outlined.
		canvas.drawRect(new RectF(face.xShift + thumbRect.left*face.coeffX, face.yShift + thumbRect.top*face.coeffY,
				face.xShift + thumbRect.right*face.coeffX, face.yShift+ thumbRect.bottom*face.coeffY), mjPaint);

		// Rectangle for the mirrored palm. The base rect 12 to -2 is 16 to 30 mirrored around x =
		// 14; x subtracts the offsets, and y adds speedRect plus the extra 6. At step 1 with
		// speedRect {15, 5}: left 12 - 15 = -3, right -2 - 15 = -17, top 27 + 11 = 38, bottom 33 +
		// 11 = 44.
		if (9 == MainActivity.month || move == 11) {
			thumbRect = new RectF(12, 27, -2, 33);
			thumbRect.left -= speedRect[0] + speedRect1[0];
			thumbRect.top += speedRect[1] + speedRect1[1];
			thumbRect.right -= speedRect[0] + speedRect1[0];
			thumbRect.bottom += speedRect[1] + speedRect1[1];
			canvas.drawRect(new RectF(face.xShift + thumbRect.left * face.coeffX, face.yShift + thumbRect.top * face.coeffY,
					face.xShift + thumbRect.right * face.coeffX, face.yShift + thumbRect.bottom * face.coeffY), mjPaint);
		}

		mjPaint.setStrokeWidth(face.strokeWidth*2);
		mjPaint.setStyle(Paint.Style.STROKE);
		// Fills the palm in skin color from scale, in STROKE style at twice the width, then
		// outlines it in mainColor at the base width.
		contour.deliniation (context, canvas, mjPaint, palm_contur, scale, 100);

		mjPaint.setColor(statData.getColor(context, face.mainColor));
		mjPaint.setStyle(Paint.Style.STROKE);
		mjPaint.setStrokeWidth(face.strokeWidth);
		face.drawContur(canvas, mjPaint, palm_contur, false, false);

		mjPaint.setColor(statData.getColor(context, face.skinColorRes));
		mjPaint.setStyle(Paint.Style.STROKE);
		mjPaint.setStrokeWidth(face.strokeWidth*2);

		// Second palm: the mirror of the already offset outline, moved six units down and filled
		// from its own central point rather than a fixed seed.
		if (9 == MainActivity.month || move == 11) {
			float[][] palm_contur_r = contour.plusSymmetry(palm_contur, false);
			palm_contur_r = contour.moving(canvas, mjPaint, palm_contur_r, speedRect1[0], speedRect1[1], 0, palm_contur_r.length - 1);

			contour.deliniation(context, canvas, mjPaint, palm_contur_r, contour.getCentralPoint(palm_contur_r), 100);

			mjPaint.setColor(statData.getColor(context, face.mainColor));
			mjPaint.setStyle(Paint.Style.STROKE);
			mjPaint.setStrokeWidth(face.strokeWidth);

			face.drawContur(canvas, mjPaint, palm_contur_r, false, false);
		}

		// Palm lines are drawn in the skin color at twice the base width set just above. Each gets
		// a mirrored, lowered copy when the second palm is shown.
		for (float[][] contur : palm_lines) {
			face.drawContur(canvas, mjPaint, contur, false, false);
			if (9 == MainActivity.month || move == 11) {
				contur = contour.plusSymmetry(contur, false);
				contur = contour.moving(canvas, mjPaint, contur, speedRect1[0], speedRect1[1], 0, contur.length - 1);
				face.drawContur(canvas, mjPaint, contur, false, false);
			}
		}

		mjPaint.setStrokeWidth(face.strokeWidth);
		mjPaint.setColor(statData.getColor(context, face.mainColor));
		mjPaint.setStyle(Paint.Style.STROKE);

		// Finger lines are drawn in mainColor at the base width, each followed by its mirrored,
		// lowered copy under the same month/move test.
		face.drawContur(canvas, mjPaint, finger_contur1, false,false);
		if (9 == MainActivity.month || move == 11) {
			float[][] finger_contur8_r2 =contour.plusSymmetry(finger_contur1, false);
			face.drawContur(canvas, mjPaint, contour.moving(canvas, mjPaint, finger_contur8_r2, speedRect1[0], speedRect1[1], 0, finger_contur8_r2.length - 1), false, false);
		}
		face.drawContur(canvas, mjPaint, finger_contur2, false,false);
		if (9 == MainActivity.month || move == 11) {
			float[][] finger_contur8_r2 =contour.plusSymmetry(finger_contur2, false);
			face.drawContur(canvas, mjPaint, contour.moving(canvas, mjPaint, finger_contur8_r2, speedRect1[0], speedRect1[1], 0, finger_contur8_r2.length - 1), false, false);
		}
		face.drawContur(canvas, mjPaint, finger_contur3, false,false);
		if (9 == MainActivity.month || move == 11) {
			float[][] finger_contur8_r2 =contour.plusSymmetry(finger_contur3, false);
			face.drawContur(canvas, mjPaint, contour.moving(canvas, mjPaint, finger_contur8_r2, speedRect1[0], speedRect1[1], 0, finger_contur8_r2.length - 1), false, false);
		}
		face.drawContur(canvas, mjPaint, finger_contur4, false,false);
		if (9 == MainActivity.month || move == 11) {
			float[][] finger_contur8_r2 =contour.plusSymmetry(finger_contur4, false);
			face.drawContur(canvas, mjPaint, contour.moving(canvas, mjPaint, finger_contur8_r2, speedRect1[0], speedRect1[1], 0, finger_contur8_r2.length - 1), false, false);
		}
		face.drawContur(canvas, mjPaint, finger_contur5, false,false);
		if (9 == MainActivity.month || move == 11) {
			float[][] finger_contur8_r2 =contour.plusSymmetry(finger_contur5, false);
			face.drawContur(canvas, mjPaint, contour.moving(canvas, mjPaint, finger_contur8_r2, speedRect1[0], speedRect1[1], 0, finger_contur8_r2.length - 1), false, false);
		}

		// nails and their fill centers
		float[][] nail_contur1;
		// Makeup 1 or 4 picks longer nails; for example nail 1 starts at x 1 instead of 2. The
		// fill centers below change to match.
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_contur1 = new float[][]{{1,24},{3,26},{3,26.5f},{1,25.5f},{1,24}};
		else
			nail_contur1 = new float[][]{{2,24.5f},{3,26},{3,26.5f},{2,25.5f},{2,24.5f}};
		float [][] nail_contur2;
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_contur2 = new float[][]{{2.5f,24},{0.5f,23},{0,23},{2.5f,24}};
		else
			nail_contur2 = new float[][]{{2.5f,24},{2,25},{1.7f,25.2f},{2.5f,24}};
		float [][] nail_contur3;
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_contur3 = new float[][]{{4,21},{4.5f, 21}, {6.2f, 24},{5.8f,24.3f},{4,21}};
		else
			nail_contur3 = new float[][]{{4.8f,22.7f},{5.3f, 22.9f}, {6.2f, 24},{5.8f,24.3f},{4.8f,22.7f}};
		float [][] nail_contur4;
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_contur4 = new float[][]{{8.5f,21.2f},{9.5f, 25}, {10, 24.5f},{9,21.3f},{8.5f,21.2f}};
		else
			nail_contur4 = new float[][]{{9,23},{9.5f, 25}, {10, 24.5f},{9.8f,22.7f},{9.5f,23},{9,23}};
		float [][] nail_contur5;
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_contur5 = new float[][]{{10.9f,33.2f},{11.1f,33.7f},{14.5f,31.3f},{14, 31},{10.9f,32.2f}};
		else
			nail_contur5 = new float[][]{{12,32},{12.5f,32.8f},{14.5f,31.3f},{14, 31},{12,32}};

		// Each fill center is offset by hand with speedRect, in step with its nail, because these
		// are plain points, not contours passed to contour.moving.
		float [] nail_center1 = new float[] {2.5f,21.6f};
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_center1 = new float[] {2,25};
		float [] nail_center2 = new float[] {2,25.5f};
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_center2 = new float[] {1.5f,22.8f};
		float [] nail_center3 = new float[] {5.5f,23.6f};
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_center3 = new float[] {5,22.5f};
		float [] nail_center4 = new float[] {9.5f,23.5f};
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_center4 = new float[] {9,22.5f};
		float [] nail_center5 = new float[] {13,30.5f};
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_center5 = new float[] {12.2f,32.2f};

		nail_contur1 = contour.moving(canvas, mjPaint, nail_contur1, speedRect[0], speedRect[1], 0, nail_contur1.length -1);
		nail_center1[0] += speedRect[0];
		nail_center1[1] += speedRect[1];

		nail_contur2 = contour.moving(canvas, mjPaint, nail_contur2, speedRect[0], speedRect[1], 0, nail_contur2.length -1);
		nail_center2[0] += speedRect[0];
		nail_center2[1] += speedRect[1];

		nail_contur3 = contour.moving(canvas, mjPaint, nail_contur3, speedRect[0], speedRect[1], 0, nail_contur3.length -1);
		nail_center3[0] += speedRect[0];
		nail_center3[1] += speedRect[1];

		nail_contur4 = contour.moving(canvas, mjPaint, nail_contur4, speedRect[0], speedRect[1], 0, nail_contur4.length -1);
		nail_center4[0] += speedRect[0];
		nail_center4[1] += speedRect[1];

		nail_contur5 = contour.moving(canvas, mjPaint, nail_contur5, speedRect[0], speedRect[1], 0, nail_contur5.length -1);
		nail_center5[0] += speedRect[0];
		nail_center5[1] += speedRect[1];

		// Mode 1 fills each nail from its center with the lip color, at twice the width, and draws
		// no mainColor outline for them. The mirrored nails are filled from their central points,
		// because the fixed centers are not mirrored.
		if (1 == MainActivity.mode) {
			mjPaint.setStyle(Paint.Style.STROKE);
			mjPaint.setStrokeWidth(face.strokeWidth * 2);

			int lip_color;
			if ( 10 == MainActivity.custom_portrait_type)
				lip_color = R.color.myColorBlack;
			else if (1 == MainActivity.mode && 3 <= MainActivity.makeup && 4 >= MainActivity.makeup)
				lip_color = lips.getLipstickColor();
			else
				lip_color = lips.getLipsColorResource( MainActivity.lipsColor);
			mjPaint.setColor(statData.getColor(context, lip_color));

			contour.deliniation (context, canvas, mjPaint, nail_contur1, nail_center1, 5);
			if (9 == MainActivity.month || move == 11) {
				float[][] nail_contur_r2 = contour.plusSymmetry(nail_contur1, false);
				nail_contur_r2 = contour.moving(canvas, mjPaint, nail_contur_r2, speedRect1[0], speedRect1[1], 0, nail_contur_r2.length - 1);
				contour.deliniation(context, canvas, mjPaint, nail_contur_r2, contour.getCentralPoint(nail_contur_r2), 5);
			}

			contour.deliniation (context, canvas, mjPaint, nail_contur2, nail_center2, 5);
			if (9 == MainActivity.month || move == 11) {
				float[][] nail_contur_r2 = contour.plusSymmetry(nail_contur2, false);
				nail_contur_r2 = contour.moving(canvas, mjPaint, nail_contur_r2, speedRect1[0], speedRect1[1], 0, nail_contur_r2.length - 1);
				contour.deliniation(context, canvas, mjPaint, nail_contur_r2, contour.getCentralPoint(nail_contur_r2), 5);
			}

			contour.deliniation (context, canvas, mjPaint, nail_contur3, nail_center3, 5);
			if (9 == MainActivity.month || move == 11) {
				float[][] nail_contur_r2 = contour.plusSymmetry(nail_contur3, false);
				nail_contur_r2 = contour.moving(canvas, mjPaint, nail_contur_r2, speedRect1[0], speedRect1[1], 0, nail_contur_r2.length - 1);
				contour.deliniation(context, canvas, mjPaint, nail_contur_r2, contour.getCentralPoint(nail_contur_r2), 5);
			}

			contour.deliniation (context, canvas, mjPaint, nail_contur4, nail_center4, 5);
			if (9 == MainActivity.month || move == 11) {
				float[][] nail_contur_r2 = contour.plusSymmetry(nail_contur4, false);
				nail_contur_r2 = contour.moving(canvas, mjPaint, nail_contur_r2, speedRect1[0], speedRect1[1], 0, nail_contur_r2.length - 1);
				contour.deliniation(context, canvas, mjPaint, nail_contur_r2, contour.getCentralPoint(nail_contur_r2), 5);
			}

			contour.deliniation (context, canvas, mjPaint, nail_contur5, nail_center5, 5);
			if (9 == MainActivity.month || move == 11) {
				float[][] nail_contur_r2 = contour.plusSymmetry(nail_contur5, false);
				nail_contur_r2 = contour.moving(canvas, mjPaint, nail_contur_r2, speedRect1[0], speedRect1[1], 0, nail_contur_r2.length - 1);
				contour.deliniation(context, canvas, mjPaint, nail_contur_r2, contour.getCentralPoint(nail_contur_r2), 5);
			}

		}
		else{

			// Outside mode 1 the nails are only outlined, in mainColor at the base width, each
			// followed by its mirrored, lowered copy when needed.
			mjPaint.setStrokeWidth(face.strokeWidth);

			face.drawContur(canvas, mjPaint, nail_contur1, false,false);
			if (9 == MainActivity.month || move == 11) {
				float[][] nail_contur_r2 =contour.plusSymmetry(nail_contur1, false);
				face.drawContur(canvas, mjPaint, contour.moving(canvas, mjPaint, nail_contur_r2, speedRect1[0], speedRect1[1], 0, nail_contur_r2.length -1), false, false);
			}
			face.drawContur(canvas, mjPaint, nail_contur2, false,false);
			if (9 == MainActivity.month || move == 11) {
				float[][] nail_contur_r2 =contour.plusSymmetry(nail_contur2, false);
				face.drawContur(canvas, mjPaint, contour.moving(canvas, mjPaint, nail_contur_r2, speedRect1[0], speedRect1[1], 0, nail_contur_r2.length -1), false, false);
			}
			face.drawContur(canvas, mjPaint, nail_contur3, false,false);
			if (9 == MainActivity.month || move == 11) {
				float[][] nail_contur_r2 =contour.plusSymmetry(nail_contur3, false);
				face.drawContur(canvas, mjPaint, contour.moving(canvas, mjPaint, nail_contur_r2, speedRect1[0], speedRect1[1], 0, nail_contur_r2.length -1), false, false);
			}
			face.drawContur(canvas, mjPaint, nail_contur4, false,false);
			if (9 == MainActivity.month || move == 11) {
				float[][] nail_contur_r2 =contour.plusSymmetry(nail_contur4, false);
				face.drawContur(canvas, mjPaint, contour.moving(canvas, mjPaint, nail_contur_r2, speedRect1[0], speedRect1[1], 0, nail_contur_r2.length -1), false, false);
			}
			face.drawContur(canvas, mjPaint, nail_contur5, false,false);
			if (9 == MainActivity.month || move == 11) {
				float[][] nail_contur_r2 =contour.plusSymmetry(nail_contur5, false);
				face.drawContur(canvas, mjPaint, contour.moving(canvas, mjPaint, nail_contur_r2, speedRect1[0], speedRect1[1], 0, nail_contur_r2.length -1), false, false);
			}
		}
	}

	/**
	 * Draws one upright hand, with no mirrored copy: palm, wrist pieces and a fingertip, offset by
	 * shift from the emotion, move, accessories type and step. Skin fills come first: deliniation
	 * from a seed, three wrist rectangles, two wrist triangles, thick skin lines and a circle. The
	 * outlines follow, then in mode 1 the nail fill.
	 */
	public void drawPalmVertical (Canvas canvas, Paint mjPaint,  int move){

		float [][] palm_contur, finger_contur1, finger_contur2, finger_contur5;
		float [] start;

		// Palm outline in grid units. x runs from 0 to 18 and y from 8 to 33; the fill seed, {8,
		// 21} plus shift, is set below.
		palm_contur = new float[][] {{0, 30},
				{3, 25},
				{5.5f, 20},
				{7,15},
				{7,14.4f},
				{7.5f, 14},
				{13,8},
				{14,8.5f},
				{14,9.5f},
				{10,15},
				{9.6f,18.5f},
				{8,19},
				{12.5f,17},
				{13,16.3f},
				{14,16},
				{16,15},
				{17,16},
				{18,17},
				{17.6f,18},
				{17.4f,19},
				{17,20},
				{18,21},
				{18,21.5f},
				{16,23},
				{12,24.2f},
				{13,24},
				{15,24.2f},
				{16.5f, 25},
				{17, 26},
				{15, 28},
				{14, 28},{13, 27.5f}, {12, 27}, {14,26.5f}, {15, 27}, {14,26.5f}, {12, 27}, {11, 29},
				{8, 31}, {5, 33.0f}};

		// Lines drawn at six times the base width in the skin color after the palm fill; they are
		// offset in place below.
		List<float[][]> palm_lines = new ArrayList<>();
		palm_lines.add(new float[][] {{12.5f, 10},{8, 17}});
		palm_lines.add(new float[][] {{17, 15},{9, 23}});
		palm_lines.add(new float[][] {{16, 16},{8, 21}});
		palm_lines.add(new float[][] {{16, 16},{8, 21}});
		palm_lines.add(new float[][] {{17, 21},{11, 23}});
		palm_lines.add(new float[][] {{17, 18},{12, 22}});

		// Skin rectangles at the wrist, as left, top, right, bottom in grid units. All three are
		// offset field by field with shift below.
		RectF wristRect = new RectF(4, 24, 10, 30);
		RectF wristRect1 = new RectF(1, 29, 6, 33);
		RectF wristRect2 = new RectF(6.5f, 20, 12, 27);

		float [][] wrist_contur = new float[][] {{0,31},{4,31},{4,23.5f},{0,31}};
		float [][] wrist_contur1 = new float[][] {{6,33},{6,29},{11,29},{6,33}};

		// shift defaults to {0, 0}. Slyness from step 1 on sets {0, 13}, or {-5, 13} at step 2,
		// and takes priority over any move. Unlike drawPalm, move is not replaced from the current
		// scene here, so -1 reaches the last test below.
		float [] shift = {0,0};
		if (MainActivity.slyness == MainActivity.emoitions && 1 <= MainActivity.step_anima)
			shift = new float[]{(2 == MainActivity.step_anima) ? -5 : 0, 13};
		else {
			// Move 1 or accessories 4: steps 0 to 1 give {0, 23}, step 2 and above {-10, 26}, a
			// negative step {0, 30}. Move 2 or accessories 9 or 11: {0, 23} for steps 0 and 2 and
			// any negative step, {0, 30} for step 1 and step 3 upward. Move 0 or accessories 8:
			// step 2 gives {2, 26}, step 1 or less {0, 17}, step 3 upward {0, 30}. Move -1 with
			// emoitions 0 or less gives {0, 3}. Each inner chain ends in a plain else, so the next
			// else-if binds to the outer test.
			if (1 == move || 4 == MainActivity.accessories_type)
				if (2 <= MainActivity.step_anima)
					shift = new float[]{-10, 26};
				else if (0 <= MainActivity.step_anima && 1 >= MainActivity.step_anima)
					shift = new float[]{0, 23};
				else
					shift = new float[]{0, 30};
			else if (2 == move || 9 == MainActivity.accessories_type || 11 == MainActivity.accessories_type)
				if (1 != MainActivity.step_anima && 2 >= MainActivity.step_anima)
					shift = new float[]{0, 23};
				else
					shift = new float[]{0, 30};
			else if (0 == move || 8 == MainActivity.accessories_type)
				if (2 == MainActivity.step_anima)
					shift = new float[]{2, 26};
				else
					if (1 >= MainActivity.step_anima)
						shift = new float[]{0, 17};
					else
						shift = new float[]{0, 30};
			else if (-1 == move && MainActivity.emoitions <= 0)
				shift = new float[]{0,3};
		}

		palm_contur = contour.moving(canvas, mjPaint, palm_contur, shift[0], shift[1], 0, palm_contur.length -1);

		for (float[][] line : palm_lines) {
			for (float[] mjElement : line) {
				mjElement[0] += shift[0];
				mjElement[1] += shift[1];
			}
		}

		// Fill seed for the palm: the fixed point {8, 21} moved with the hand.
		start = new float[]{8+shift[0],21+shift[1]};

		wristRect.left += shift[0];
		wristRect1.left += shift[0];
		wristRect2.left += shift[0];
		wristRect.right += shift[0];
		wristRect1.right += shift[0];
		wristRect2.right += shift[0];
		wristRect.top += shift[1];
		wristRect1.top += shift[1];
		wristRect2.top += shift[1];
		wristRect.bottom += shift[1];
		wristRect1.bottom += shift[1];
		wristRect2.bottom += shift[1];

		// Both wrist triangles take the hand's offset.
		wrist_contur = contour.moving(canvas, mjPaint, wrist_contur, shift[0], shift[1], 0, wrist_contur.length -1);
		wrist_contur1 = contour.moving(canvas, mjPaint, wrist_contur1, shift[0], shift[1], 0, wrist_contur.length -1);

		finger_contur1 = new float[][] {{16,18},{10,22.5f},{14, 21}, {17, 20}};
		finger_contur2 = new float[][]{{12,27},{14,26.5f},{14.5f,27}};

		// Makeup 1 or 4 extends the fingertip shape up to {14.5, 6}, past the outline's tip at
		// {13, 8}, and moves the nail fill center to {13, 8}.
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			finger_contur5 = new float[][] {{14.5f,6},{14.8f, 7},{13,9},{12.5f, 10},{11.5f,10},{13,8},{14.5f,6}};
		else
			finger_contur5 = new float[][] {{13,8},{13,9},{12.5f, 10},{11.5f,10},{13,8}};

		float [] nail_center_unshifted = new float[] {12.5f,9.5f};
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nail_center_unshifted = new float[] {13,8};

		finger_contur1 = contour.moving(canvas, mjPaint, finger_contur1, shift[0], shift[1], 0, finger_contur1.length -1);
		finger_contur2 = contour.moving(canvas, mjPaint, finger_contur2, shift[0], shift[1], 0, finger_contur2.length -1);
		finger_contur5 = contour.moving(canvas, mjPaint, finger_contur5, shift[0], shift[1], 0, finger_contur5.length -1);

		// The fill center is built from the unshifted choice above plus the final shift.
		float [] nail_center = new float[] {shift[0] + nail_center_unshifted[0], shift[1] + nail_center_unshifted[1]};

		// Skin fills, all in FILL style: deliniation from start, the three wrist rectangles, and
		// each wrist triangle from its central point.
		mjPaint.setColor(statData.getColor(context, face.skinColorRes));
		mjPaint.setStrokeWidth(face.strokeWidth);
		mjPaint.setStyle(Paint.Style.FILL);

		contour.deliniation (context, canvas, mjPaint, palm_contur, start, 100);
		canvas.drawRect(face.xShift + wristRect.left*face.coeffX, face.yShift + wristRect.top*face.coeffY,
				face.xShift + wristRect.right*face.coeffX, face.yShift + wristRect.bottom*face.coeffY, mjPaint);
		canvas.drawRect(face.xShift + wristRect1.left*face.coeffX, face.yShift + wristRect1.top*face.coeffY,
				face.xShift + wristRect1.right*face.coeffX, face.yShift + wristRect1.bottom*face.coeffY, mjPaint);
		canvas.drawRect(face.xShift + wristRect2.left*face.coeffX, face.yShift + wristRect2.top*face.coeffY,
				face.xShift + wristRect2.right*face.coeffX, face.yShift + wristRect2.bottom*face.coeffY, mjPaint);
		contour.deliniation (context, canvas, mjPaint, wrist_contur, contour.getCentralPoint(wrist_contur), 30);
		contour.deliniation (context, canvas, mjPaint, wrist_contur1, contour.getCentralPoint(wrist_contur1), 30);

		// The palm lines and the radius-2.3 circle at {14, 26} are painted in the skin color, the
		// lines at six times the base width. This happens before the paint switches to mainColor
		// for the outlines.
		mjPaint.setStrokeWidth(face.strokeWidth*6);
		for (float[][] contur : palm_lines)
			face.drawContur(canvas, mjPaint, contur, false,false);
		canvas.drawCircle(face.xShift + (shift[0]+14)*face.coeffX, face.yShift + (shift[1]+26)*face.coeffY, 2.3f * face.coeffX, mjPaint);

		// Outlines in mainColor: the palm, two finger lines and the fingertip.
		mjPaint.setStrokeWidth(face.strokeWidth);
		mjPaint.setColor(statData.getColor(context, face.mainColor));
		mjPaint.setStyle(Paint.Style.STROKE);
		face.drawContur(canvas, mjPaint, palm_contur, false,false);
		face.drawContur(canvas, mjPaint, finger_contur1, false,false);
		face.drawContur(canvas, mjPaint, finger_contur2, false,false);
		face.drawContur(canvas, mjPaint, finger_contur5, false,false);

		// Mode 1 fills the fingertip from nail_center with the lip color; in other modes the tip
		// keeps only its outline.
		if (1 == MainActivity.mode) {
			mjPaint.setStyle(Paint.Style.STROKE);

			int lip_color;
			if ( 10 == MainActivity.custom_portrait_type)
				lip_color = R.color.myColorBlack;
			else if (MainActivity.mode == 1 && 3 <= MainActivity.makeup &&  4 >= MainActivity.makeup)
				lip_color = lips.getLipstickColor();
			else
				lip_color = lips.getLipsColorResource( MainActivity.lipsColor);
			mjPaint.setColor(statData.getColor(context, lip_color));

			contour.deliniation (context, canvas, mjPaint, finger_contur5, nail_center, 5);
		}
	}

	/**
	 * Draws a hand whose skin is filled from three separate pieces of its outline, with five
	 * nails; move 17 adds a mirrored copy of everything. The hand is offset by shift, chosen from
	 * step_anima and move.
	 */
	public void drawPalmFace (Canvas canvas, Paint mjPaint, int move) {

		float [][] palm_contur, palm_contur1, palm_contur2, palm_contur3;
		float [] start;

		// Full outline, closing on its first point {30, 23}. It is only stroked; the fill uses the
		// three pieces below, whose points are taken from it.
		palm_contur = new float[][] {{30,23},
				{27,20.3f},
				{27,17},
				{26,15},
				{26,13},
				{27,11.5f},
				{28,10},
				{29.5f,7},
				{29.5f,6.4f},
				{29,6.6f},
				{28,6},
				{27,6.2f},
				{26,7},
				{24,10},
				{22.5f,12},
				{20,14},
				{14,14},
				{10,13.8f},
				{7,14},
				{6,14.5f},
				{5.2f,15},
				{6,15.8f},
				{11,16},
				{13,16.2f},
				{14,16.5f},
				{18,16.5f},
				{8,17},
				{5,17.5f},
				{4.3f,18},
				{4.7f,19},
				{7,19.3f},
				{12,19.1f},
				{16,19.7f},
				{12,19.1f},
				{7,19.3f},
				{6.5f,20},
				{6.6f,21},
				{9.5f,21.2f},
				{18,21.4f},
				{9.5f,21.2f},
				{8.5f,22},
				{8.5f,22.7f},
				{17,24.4f},
				{21,25},
				{25, 30},
				{29, 35},
				{30, 23}
	  	};

		// Seed for palm_contur3, offset with the hand below.
		start = new float[]{21, 19};

		// palm_contur1 runs from {26, 15} to {20, 14} and closes back on {26, 15}. palm_contur2
		// joins {30, 23} to {27, 17} with the run from {21, 25} to {29, 35}, then closes.
		// palm_contur3 runs from {20, 14} to {21, 25} and closes through {27, 17} and {26, 15}.
		// Each one is filled on its own.
		palm_contur1 = new float[][] {
				{26,15},
				{26,13},
				{27,11.5f},
				{28,10},
				{29.5f,7},
				{29.5f,6.4f},
				{29,6.6f},
				{28,6},
				{27,6.2f},
				{26,7},
				{24,10},
				{22.5f,12},
				{20,14},
				{26,15}
		};

		palm_contur2 = new float[][] {
				{30,23},
				{27,20.3f},
				{27,17},
				{21,25},
				{25,30},
				{29,35},
				{30, 23},
				{30, 23}
		};

		palm_contur3 = new float[][] {
				{20,14},
				{14,14},
				{10,13.8f},
				{7,14},
				{6,14.5f},
				{5.2f,15},
				{6,15.8f},
				{11,16},
				{13,16.2f},
				{14,16.5f},
				{18,16.5f},
				{8,17},
				{5,17.5f},
				{4.3f,18},
				{4.7f,19},
				{7,19.3f},
				{12,19.1f},
				{16,19.7f},
				{12,19.1f},
				{7,19.3f},
				{6.5f,20},
				{6.6f,21},
				{9.5f,21.2f},
				{18,21.4f},
				{9.5f,21.2f},
				{8.5f,22},
				{8.5f,22.7f},
				{17,24.4f},
				{21,25},
				{27,17},
				{26,15},
				{20,14},
		};

		// One closed shape per nail, five in all. Makeup 1 or 4 picks longer versions; for example
		// the first nail reaches {31.3, 4.8} instead of stopping at {29.6, 7}.
		List<float[][]> nails = new ArrayList<>();

		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nails.add(new float[][]{{28.2f,9.4f},{31.3f,4.8f},{30,4.4f},{27.5f,8},{27.5f,9},{28.2f,9.4f}});
		else
			nails.add(new float[][]{{28.2f,9.4f},{29.6f,7},{29.4f,6.4f},{29,6.6f},{27.5f,8},{27.5f,9},{28.2f,9.4f}});

		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nails.add(new float[][]{{7,16},{4,16},{3.8f,15},{4,14.3f},{6,14.2f},{7.3f,14.5f},{7.8f,15},{7.8f,15.7f},{7,16}});
		else
			nails.add(new float[][]{{7,16},{6,16},{5.3f,15},{6,14.5f},{7.3f,14.5f},{7.8f,15},{7.8f,15.7f},{7,16}});

		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nails.add(new float[][]{{7,19},{6.5f,19.2f},{2.5f,19.2f},{2.5f,18},{5,18},{6.6f,18},{7,19}});
		else
			nails.add(new float[][]{{7,19},{6.5f,19.2f},{5,19.2f},{4.3f,18.4f},{5,18},{6.6f,18},{7,19}});

		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nails.add(new float[][]{{8.5f,21},{8.2f,20.3f},{8,20},{4.5f,20},{4.2f,20.8f},{8.5f,21}});
		else
			nails.add(new float[][]{{8.5f,21},{8.2f,20.3f},{8,20},{6.3f,20},{6.4f,21},{8.5f,21}});

		if (1 == MainActivity.makeup || 4 == MainActivity.makeup)
			nails.add(new float[][]{{7,21.3f},{6.5f,22},{9,22.6f},{10,23},{10.3f,22.1f},{7,21.3f}});
		else
			nails.add(new float[][]{{9,21.5f},{8.6f,22},{9,22.6f},{10,23},{10.3f,22.1f},{9,21.5f}});

		// Offsets by step_anima. Step 0: {0, -5}, or {10, -5} for move 17. Step 1: {0, -3}, or
		// {10, 0} for move 17. Step 2: {10, -5} for move 17, {3, 10} for move 15, {0, 0} for any
		// other move. Any other step: {3, 10}.
		float [] shift;

		if (0 == MainActivity.step_anima)
			shift = new float[] {(17 == move) ? 10 : 0, -5};
		else if (1 == MainActivity.step_anima)
			shift = new float[] {(17 == move) ? 10 : 0, (17 != move) ? -3 : 0};
		else if (2 == MainActivity.step_anima && 17 == move)
			shift = new float[] {10, -5};
		else if (2 == MainActivity.step_anima && 15 != move)
			shift = new float[] {0, 0};
		else
			shift = new float[] {3,  10};

		palm_contur = contour.moving(canvas, mjPaint, palm_contur,   shift[0], shift[1], 0, palm_contur.length -1);
		palm_contur3 = contour.moving(canvas, mjPaint, palm_contur3,   shift[0], shift[1], 0, palm_contur3.length -1);
		palm_contur1 = contour.moving(canvas, mjPaint, palm_contur1,   shift[0], shift[1], 0, palm_contur1.length -1);
		palm_contur2 = contour.moving(canvas, mjPaint, palm_contur2,   shift[0], shift[1], 0, palm_contur2.length -1);

		start[0] += shift[0];
		start[1] += shift[1];

		// The nail points are offset in place; these arrays were created above in this call.
		for (float[][] nail : nails) {
			for (float[] mjElement : nail) {
				mjElement[0] += shift[0];
				mjElement[1] += shift[1];
			}
		}

		mjPaint.setColor(statData.getColor(context, face.skinColorRes));
		mjPaint.setStrokeWidth(face.strokeWidth*2);
		mjPaint.setStyle(Paint.Style.FILL);

		// Each piece is filled separately, in FILL style at twice the width: palm_contur3 from
		// start, the other two from their central points.
		contour.deliniation (context, canvas, mjPaint, palm_contur3, start, 50);
		contour.deliniation (context, canvas, mjPaint, palm_contur1, contour.getCentralPoint(palm_contur1), 50);
		contour.deliniation (context, canvas, mjPaint, palm_contur2, contour.getCentralPoint(palm_contur2), 100);

		// Move 17 mirrors the three pieces with plusSymmetry, and the seed by passing it as a
		// one-point contour, then fills them the same way.
		if(17 == move){
			float[][] palm_contur3_r2 = contour.plusSymmetry(palm_contur3,false);
			float[][] palm_contur1_r2 = contour.plusSymmetry(palm_contur1,false);
			float[][] palm_contur2_r2 = contour.plusSymmetry(palm_contur2,false);
			float [] start1 = contour.plusSymmetry(new float[][]{{start[0], start[1]}},false)[0];
			contour.deliniation (context, canvas, mjPaint, palm_contur3_r2, start1, 50);
			contour.deliniation (context, canvas, mjPaint, palm_contur1_r2, contour.getCentralPoint(palm_contur1_r2), 50);
			contour.deliniation (context, canvas, mjPaint, palm_contur2_r2, contour.getCentralPoint(palm_contur2_r2), 100);
		}

		mjPaint.setStrokeWidth(face.strokeWidth);
		mjPaint.setColor(statData.getColor(context, face.mainColor));
		mjPaint.setStyle(Paint.Style.STROKE);

		// Copies every point except the last, which repeats the first ({30, 23} before the
		// offset). The stroked outline is this shorter array, and move 17 mirrors the same copy.
		float [][] palm_contur_r = new float[palm_contur.length-1][2];

		for (int i = 0; i < palm_contur_r.length; i++){
			palm_contur_r[i][0] = palm_contur[i][0];
			palm_contur_r[i][1] = palm_contur[i][1];
		}

		face.drawContur(canvas, mjPaint, palm_contur_r, false, false);
		if(17 == move){
			face.drawContur(canvas, mjPaint, contour.plusSymmetry(palm_contur_r, false), false, false);
		}

		 // Mode 1 sets the lip color and leaves it on the paint, so in mode 1 the nail outlines
		 // below are drawn in that color as well as filled with it. In other modes they are
		 // outlined in mainColor.
		 if (MainActivity.mode == 1){

			 mjPaint.setStyle(Paint.Style.STROKE);

			 int lip_color;
			 if ( 10 == MainActivity.custom_portrait_type)
				 lip_color = R.color.myColorBlack;
			 else if (MainActivity.mode == 1 && 3 <= MainActivity.makeup &&  4 >= MainActivity.makeup)
				 lip_color = lips.getLipstickColor();
			 else
				 lip_color = lips.getLipsColorResource( MainActivity.lipsColor);
			 mjPaint.setColor(statData.getColor(context, lip_color));

		}

		// Each nail is outlined, filled in mode 1, and for move 17 mirrored and treated the same
		// way.
		for (float[][] contur : nails) {
			face.drawContur(canvas, mjPaint, contur, false,false);

			if(MainActivity.mode == 1) {
				contour.deliniation (context, canvas, mjPaint, contur, contour.getCentralPoint(contur), 10);

			}

			if(17 == move){
				float[][] nail_r = contour.plusSymmetry(contur,false);
				face.drawContur(canvas, mjPaint, nail_r, false, false);

				if(MainActivity.mode == 1) {

					contour.deliniation (context, canvas, mjPaint, nail_r, contour.getCentralPoint(nail_r), 10);
				}
			}
		}
	}

	/**
	 * Draws a fist, with an optional separate thumb. For move 28 it adds a second, mirrored fist
	 * that moves vertically opposite to the first. The custom portrait type, accessories type and
	 * move select the shape, whether it is mirrored and where it goes, and step_anima picks the
	 * offset. Everything is filled in skin color from central points, then outlined.
	 */
	public void drawFist (Canvas canvas, Paint mjPaint, int move){

		float [][] palm_contur, thumb_contur, mirrored;
		float [][] new_contur = null;
		float [][] thumb_finger_contur;

		// Same move resolution as drawPalm.
		if (-1 == move && cartoonMaker.currentScene != null)	move = cartoonMaker.currentScene.getMovingCustom();

		// The outline for big fists (custom portrait 1, accessories 6, move 22 or 28) differs from
		// the other one only at points 22 and 23, which sit at x 38 instead of 35.
		boolean isBigFist = (1 == MainActivity.custom_portrait_type || 6 == MainActivity.accessories_type || 22 == move || 28 == move);

		palm_contur = (isBigFist) ? new float[][] {
				{46,28.5f},
				{42,28.7f},
				{39,30},
				{32,30},
				{30,29},
				{29,28},
				{29.5f,27},
				{35,27},
				{29.5f,27},
				{29,26},
				{29,24},
				{35,24},
				{29,24},
				{28,23},
				{28,21},
				{29,20},
				{36,20},
				{29,20},
				{29,17},
				{31,16},
				{36,16},
				{39,15},
				{38,16},
				{38,14},
				{42,16},
				{44,18},
				{46,19},
				{46,28.5f}}
				:
				new float[][] {
						{46,28.5f},
						{42,28.7f},
						{39,30},
						{32,30},
						{30,29},
						{29,28},
						{29.5f,27},
						{35,27},
						{29.5f,27},
						{29,26},
						{29,24},
						{35,24},
						{29,24},
						{28,23},
						{28,21},
						{29,20},
						{36,20},
						{29,20},
						{29,17},
						{31,16},
						{36,16},
						{39,15},
						{35,16},
						{35,14},
						{42,16},
						{44,18},
						{46,19},
						{46,28.5f}
				};

		// A separate thumb exists only for the big fist and the spoon pose (accessory 17 or move
		// 31). In every other case it stays null, and the later steps check for null.
		thumb_contur = (isBigFist || 17 == MainActivity.accessories_type || 31 == move) ? new float[][] {{31,16},{30,15},{30,13},{30.5f,12.5f},{32,13},{32,16}} : null;

		// Base offset, applied to the fist and thumb after the branches below. Branches that
		// pre-place the mirrored fist with their own contour.moving call get this on top.
		float [] shift = {0,0};

		// Custom portrait 1, accessories 6 or move 22: steps 0 and 2 mirror the fist and thumb,
		// steps above 2 move them by -5 in x, and any other step leaves them as defined.
		if (1 == MainActivity.custom_portrait_type || 6 == MainActivity.accessories_type || 22 == move) {
			if( 0 == MainActivity.step_anima || 2 == MainActivity.step_anima){
				palm_contur = contour.plusSymmetry(palm_contur,false);
				thumb_contur = contour.plusSymmetry(thumb_contur,false);
			}
			else if (2 < MainActivity.step_anima)
				shift[0] = -5;
			thumb_finger_contur = null;
		}
		else if (28 == move) {
			new_contur = contour.plusSymmetry(palm_contur, false);
			thumb_finger_contur = contour.plusSymmetry(thumb_contur, false);
			if (0 < MainActivity.step_anima && 2 > MainActivity.step_anima)
				shift[1] = 5;
			else
				shift[1] = -5;
		}
		else {
			// Accessories 17 or move 31: the fist and thumb are mirrored and moved by shift here,
			// then moved by shift again after the branches. The total offset is therefore twice
			// the table value: {10, 12} at step 0, {2, 8} at step 1, {3, 11} otherwise.
			if (17 == MainActivity.accessories_type || 31 == move){

				mirrored = contour.plusSymmetry(palm_contur, false);

				if (0 == MainActivity.step_anima)
					shift = new float[]{5,6};
				else if (1 == MainActivity.step_anima)
					shift = new float[]{1,4};
				else
					shift = new float[]{1.5f,5.5f};

				palm_contur = contour.moving(canvas, mjPaint, mirrored, shift[0], shift[1], 0, mirrored.length -1);

				float [][] thumb_mirrored = contour.plusSymmetry(thumb_contur, false);

				thumb_contur = contour.moving(canvas, mjPaint, thumb_mirrored, shift[0], shift[1], 0, thumb_mirrored.length -1);

			}
			else if (5 == MainActivity.custom_portrait_type || 3 == MainActivity.accessories_type || 23 == move){

				// Custom portrait 5, accessories 3 or move 23: mirrored and placed by {2, 21}.
				// From step 1 on, the later shift lifts it by 10, to a net {2, 11}.
				mirrored = contour.plusSymmetry(palm_contur, false);
				palm_contur = contour.moving(canvas, mjPaint, mirrored, 2, 21, 0, mirrored.length -1);

				if (1 <= MainActivity.step_anima)
					shift[1] = -10;

			}
			else if (4 == MainActivity.custom_portrait_type || 7 == MainActivity.accessories_type || 24 == move){
				// Custom portrait 4, accessories 7 or move 24: mirrored and placed by {15, 4}. The
				// later shift is {-10, 18} at step 0 and at step 2 and above, and {0, 30} at step
				// 1, giving a net {5, 22} or {15, 34}. A negative step leaves it at {15, 4}.
				mirrored = contour.plusSymmetry(palm_contur, false);
				palm_contur = contour.moving(canvas, mjPaint, mirrored, 15, 4, 0, mirrored.length -1);

				if (0 == MainActivity.step_anima)
					shift = new float[]{-10, 18};
				else if (1 == MainActivity.step_anima)
					shift = new float[]{0, 30};
				else if (2 <= MainActivity.step_anima)
					shift = new float[]{-10, 18};

			}
			else if (9 == MainActivity.custom_portrait_type || 33 == move){
				// Custom portrait 9 or move 33: mirrored and placed by {19, 38}, then lifted 10,
				// for a net {19, 28} at every step.
				mirrored = contour.plusSymmetry(palm_contur, false);
				palm_contur = contour.moving(canvas, mjPaint, mirrored, 19, 38, 0, mirrored.length -1);

				shift[1] = -10;

			}
			else if (11 == MainActivity.custom_portrait_type || 32 == move){

				// Custom portrait 11 or move 32: mirrored and placed by {4, 16}, or by {-1, 16}
				// past step 2; shift stays {0, 0}. When no sub-branch matches, the fist is drawn
				// unmirrored where it is defined.
				mirrored = contour.plusSymmetry(palm_contur, false);

				if (2 < MainActivity.step_anima)
					palm_contur = contour.moving(canvas, mjPaint, mirrored, -1, 16, 0, mirrored.length -1);
				else
					palm_contur = contour.moving(canvas, mjPaint, mirrored, 4, 16, 0, mirrored.length -1);

			}
			thumb_finger_contur = null;
		}

		// Applied in every case; for branches that leave shift at zero it changes nothing.
		palm_contur = contour.moving(canvas, mjPaint, palm_contur, shift[0], shift[1], 0, palm_contur.length -1);

		if (thumb_contur != null) thumb_contur = contour.moving(canvas, mjPaint, thumb_contur, shift[0], shift[1], 0, thumb_contur.length -1);

		mjPaint.setColor(statData.getColor(context, face.skinColorRes));
		mjPaint.setStrokeWidth(face.strokeWidth*2);
		mjPaint.setStyle(Paint.Style.FILL);

		contour.deliniation (context, canvas, mjPaint, palm_contur, 	contour.getCentralPoint(palm_contur), 100);
		if (thumb_contur != null)
			contour.deliniation (context, canvas, mjPaint, thumb_contur, contour.getCentralPoint(thumb_contur), 10);

		// Only move 28 sets these. They are filled after the first fist and thumb.
		if (new_contur != null) {
			new_contur = contour.moving(canvas, mjPaint, new_contur, shift[0], -1 * shift[1], 0, new_contur.length - 1);

			contour.deliniation(context, canvas, mjPaint, new_contur, contour.getCentralPoint(new_contur), 100);
		}
		if (thumb_finger_contur != null) {
			thumb_finger_contur = contour.moving(canvas, mjPaint, thumb_finger_contur, shift[0], -1 * shift[1], 0, thumb_finger_contur.length - 1);
			contour.deliniation(context, canvas, mjPaint, thumb_finger_contur, contour.getCentralPoint(thumb_finger_contur), 10);
		}

		// Outlines come last so no fill covers them: the fist, then the thumb, the mirrored fist
		// and the mirrored thumb, each when present.
		mjPaint.setStrokeWidth(face.strokeWidth);
		mjPaint.setColor(statData.getColor(context, face.mainColor));
		mjPaint.setStyle(Paint.Style.STROKE);
		face.drawContur(canvas, mjPaint, palm_contur, false, false);

		if (thumb_contur != null) face.drawContur(canvas, mjPaint, thumb_contur, false,false);
		if (new_contur != null) face.drawContur(canvas, mjPaint, new_contur, false,false);
		if (thumb_finger_contur != null) face.drawContur(canvas, mjPaint, thumb_finger_contur, false,false);

	}

	/**
	 * Draws two hands from one outline, left_praying, and its mirror around x = middle, with nails
	 * and crease lines. The emotion (when no scene is active) or move, and the custom portrait
	 * type, choose shift, the axis middle and, for the isDown pose, start_down for the mirrored
	 * hand. Surprise without a scene, or move 6, draws only the first hand. Custom portrait types
	 * 3, 8 and 2 add an extra colored object at the end.
	 */
	public void drawPraying(Canvas canvas, Paint mjPaint, int move) {
		float [][] left_praying, new_contur;

		// Same move resolution as drawPalm.
		if (-1 == move && cartoonMaker.currentScene != null)	move = cartoonMaker.currentScene.getMovingCustom();

		// Closed outline whose last point repeats {10, 46}; x runs from 2 to 13.9 and y from 15 to
		// 46. Mirrored around x = 14, its inner edge at 13.9 lands at 14.1, next to the original.
		left_praying = new float[][]{
				{10,46},
				{11,43},
				{13.9f,40},
				{13.9f,16},
				{13,15},
				{11.5f,15},
				{10.2f,25},
				{10,26},
				{9,29},
				{8,31},
				{8,37},
				{2,46},
				{10,46}
		};

		// start_down matters only for the isDown pose: its x offsets the mirrored hand's seed, and
		// its y lowers every mirrored piece.
		float [] shift = {0,0};
		float [] start_down = {0,0};

		// middle is the x of the mirror axis. It starts at 0 and is set in every branch except the
		// first two steps of the custom portrait 2 / move 8 pose, where it stays 0.
		boolean isDown = false;
		float middle = 0;

		// && binds tighter than ||, so each emotion test requires that no scene is active, while
		// the move test stands alone. MainActivity.joi or move 1: {-5, 10} at steps 0 and 2; {0,
		// 40} at step 3 and up unless custom portrait type 3; {0, 10} otherwise.
		if (MainActivity.joi == MainActivity.emoitions && cartoonMaker.currentScene == null || 1 == move ) {
			if( 0 == MainActivity.step_anima || 2 == MainActivity.step_anima)
				shift = new float[] {-5,10};
			else if (2 <= MainActivity.step_anima && 3 != MainActivity.custom_portrait_type)
				shift = new float[] {0,40};
			else
				shift = new float[] {0,10};

			middle = 14;
		}
		else if (MainActivity.surprise == MainActivity.emoitions && cartoonMaker.currentScene == null || 6 == move){
			// Surprise or move 6: {-7, 5} from step 2, {-15, 0} at steps 0 and 1, {0, 0} for a
			// negative step.
			if (2 <= MainActivity.step_anima)
				shift = new float[] {-7,5};
			else if (0 <= MainActivity.step_anima)
				shift = new float[] {-15,0};

			middle = 14;
		}
		else if (MainActivity.fear == MainActivity.emoitions && cartoonMaker.currentScene == null || 4 == move){
			// Fear or move 4: {-8, 0} up to step 1 and {-8, -10} from step 2. The two tests do not
			// overlap, so at most one applies.
			if (1 >= MainActivity.step_anima)
				shift = new float[] {-8,0};
			if (2 <= MainActivity.step_anima)
				shift = new float[] {-8,-10};

			middle = 14;
		}
		else if (3 == MainActivity.custom_portrait_type || 9 == move){
			// Custom portrait 3 or move 9: {0, -10} at step 0 and {0, 10} at any other step.
			if (0 == MainActivity.step_anima)
				shift = new float[] {0,-10};
			else
				shift = new float[] {0,10};

			middle = 14;
		}
		else if (8 == MainActivity.custom_portrait_type || 10 == move){

			// Custom portrait 8 or move 10: always 10 up. x and the mirror axis change together by
			// step (14/14, 12/12, 14/16, then 14/14), so at step 2 the mirrored hand sits 4 units
			// further toward higher x than at step 0.
			shift[1] = -10;
			if (0 == MainActivity.step_anima) {
				shift[0] = 14;
				middle = 14;
			}
			else if (1 == MainActivity.step_anima) {
				shift[0] = 12;
				middle = 12;
			}
			else if (2 == MainActivity.step_anima) {
				shift[0] = 14;
				middle = 16;
			}
			else {
				shift[0] = 14;
				middle = 14;
			}

		}
		else if (2 == MainActivity.custom_portrait_type || 8 == move){

			// Custom portrait 2 or move 8, the isDown pose: the mirrored hand gets its own seed
			// offset start_down and is shifted vertically by start_down[1]. Steps 2 and above also
			// lift the hand 3 more and mirror around x = 28.
			if (0 == MainActivity.step_anima) {
				shift = new float[]{-16, -10};
				start_down = new float[]{-12, 6};
			}
			else if (1 == MainActivity.step_anima) {
				shift = new float[]{-14, -10};
				start_down = new float[]{-14, 6};
			}
			else if (2 == MainActivity.step_anima) {
				shift = new float[]{12, -6};
				start_down = new float[]{16, -6};
				shift[1] -= 3;
				middle = 28;
			}
			else {
				middle = 28;
				shift = new float[]{14, -6};
				start_down = new float[]{14, -6};
				shift[1] -= 3;
			}

			isDown = true;

		}
		else
			middle = 14;

		// Offsets points 0 through 12, the whole 13-point outline.
		left_praying = contour.moving(canvas, mjPaint, left_praying, shift[0], shift[1], 0, 12);

		mjPaint.setColor(statData.getColor(context, face.skinColorRes));
		mjPaint.setStrokeWidth(face.strokeWidth*2);
		mjPaint.setStyle(Paint.Style.STROKE);

		// The second seed is the first mirrored around x = 14, 28 - (11 + shift[0]) = 17 -
		// shift[0], at the same y. For isDown it is 17 + start_down[0] across and 33 +
		// start_down[1] + shift[1] down. At step 2 of that pose (shift {12, -9}, start_down {16,
		// -6}, middle 28), the first seed {23, 24} mirrors to {33, 24}, and the 6-unit drop gives
		// the computed {33, 18}.
		float [] start_top_left = new float[]{11+shift[0], 33+shift[1]};
		float [] start_top_right = new float[]{17-shift[0], 33+shift[1]};

		if (isDown)
			start_top_right = new float[]{17+start_down[0], 33+start_down[1]+shift[1]};

		contour.deliniation (context, canvas, mjPaint, left_praying, start_top_left, 20);

		mjPaint.setColor(statData.getColor(context, face.mainColor));
		mjPaint.setStrokeWidth(face.strokeWidth);

		// Outline without its last point, which repeats the first. The rows are the same arrays as
		// in left_praying, not copies.
		float [][] left_praying_r = new float[left_praying.length-1][2];

		for (int i = 0; i < left_praying_r.length; i++){
			left_praying_r[i] = left_praying[i];
		}

		face.drawContur(canvas, mjPaint, left_praying_r, false, false);

		mjPaint.setStrokeWidth(face.strokeWidth*2);
		mjPaint.setColor(statData.getColor(context, face.skinColorRes));
		mjPaint.setStyle(Paint.Style.STROKE);

		// The second hand is skipped for move 6 and, when no scene is active, for surprise. The
		// same test guards every mirrored nail and line below.
		if (6 != move && (MainActivity.surprise != MainActivity.emoitions || cartoonMaker.currentScene != null)){
			new_contur = contour.plusSymmetryWithX(left_praying, middle,false);
			// The seed was worked out for mirroring around x = 14; a different axis moves it by
			// 2 * (middle - 14).
			if (!isDown)
				start_top_right[0] += 2 * (middle - 14);
			else
				new_contur = contour.moving(canvas, mjPaint, new_contur, 0, start_down[1], 0, new_contur.length -1);

			// Example for custom portrait 8 at step 1: shift[0] 12 and middle 12 put the first
			// seed at x 23, and the second seed becomes 17 - 12 + 2 * (12 - 14) = 1, which is 23
			// mirrored around x = 12.
			contour.deliniation (context, canvas, mjPaint, new_contur, start_top_right, 20);

			mjPaint.setStrokeWidth(face.strokeWidth);
			mjPaint.setStyle(Paint.Style.STROKE);
			mjPaint.setColor(statData.getColor(context, face.mainColor));

			// The same last-point drop, for the mirrored outline before it is stroked.
			float [][] left_praying_r2 = new float[new_contur.length-1][2];

			for (int i = 0; i < left_praying_r2.length; i++){
				left_praying_r2[i] = new_contur[i];
			}

			face.drawContur(canvas, mjPaint, left_praying_r2, false, false);

		}

		mjPaint.setColor(statData.getColor(context, face.skinColorRes));

		// Three nail shapes for the first hand, offset with it. Makeup 1 or 4 selects longer ones;
		// for example the first starts at y 13 instead of 15.
		List<float[][]> fingers=new ArrayList<>();

		float [][] finger_contur10 = (1 == MainActivity.makeup || 4 == MainActivity.makeup)
				? new float[][]{{13,13},{12,13},{11,17.6f},{12,17.7f},{13,13}}
				:
				new float[][]{{12.3f,15},{11.5f,15},{11,17.6f},{12,17.7f},{12.3f,15}};

		fingers.add(contour.moving(canvas, mjPaint, finger_contur10, shift[0], shift[1], 0, finger_contur10.length -1));

		finger_contur10 = (1 == MainActivity.makeup || 4 == MainActivity.makeup)
				? new float[][]{{13.6f,15},{12.5f,15},{11.7f,19},{12.5f,19},{13.6f,15}}
				:
				new float[][]{{13,17},{12,17},{11.7f,19},{12.5f,19},{13,17}};

		fingers.add(contour.moving(canvas, mjPaint, finger_contur10, shift[0], shift[1], 0, finger_contur10.length -1));

		finger_contur10 = (1== MainActivity.makeup || 4== MainActivity.makeup)
				? new float[][]{{13,23},{13,19.5f},{12,19.5f},{12,23},{13,23}}
				: new float[][]{{13,23},{13,21},{12,21},{12,23},{13,23}};

		fingers.add(contour.moving(canvas, mjPaint, finger_contur10, shift[0], shift[1], 0, finger_contur10.length -1));

		mjPaint.setStyle(Paint.Style.STROKE);
		mjPaint.setStrokeWidth(face.strokeWidth);

		// Mode 1 fills each nail with the lip color from its central point. Where the second hand
		// is drawn, its mirror around middle, lowered by start_down[1] for isDown, is filled the
		// same way.
		if (1 == MainActivity.mode) {
			new lips(context);

			int lip_color;
			if ( 10 == MainActivity.custom_portrait_type)
				lip_color = R.color.myColorBlack;
			else if (3 <= MainActivity.makeup &&  4 >= MainActivity.makeup)
				lip_color = lips.getLipstickColor();
			else
				lip_color = lips.getLipsColorResource( MainActivity.lipsColor);
			mjPaint.setColor(statData.getColor(context, lip_color));

			for (float [][] mjElement : fingers) {
				contour.deliniation (context, canvas, mjPaint, mjElement, contour.getCentralPoint(mjElement), 5);
				if (6 != move && (MainActivity.surprise != MainActivity.emoitions || cartoonMaker.currentScene != null)) {
					float [][] mjElement_r = contour.plusSymmetryWithX(mjElement, middle, false);
					if (isDown)
						mjElement_r = contour.moving(canvas, mjPaint, mjElement_r, 0, start_down[1], 0, mjElement_r.length -1);
					contour.deliniation (context, canvas, mjPaint, mjElement_r, contour.getCentralPoint(mjElement_r), 5);
				}
			}
		}

		// Nails are outlined in mainColor in every mode, with mirrored copies under the same test
		// as the fills.
		mjPaint.setColor(statData.getColor(context, face.mainColor));

		for (float [][] mjElement : fingers) {
			face.drawContur(canvas, mjPaint, mjElement, false,false);
			if (6 != move && (MainActivity.surprise != MainActivity.emoitions || cartoonMaker.currentScene != null)) {
				float [][] mjElement_r = contour.plusSymmetryWithX(mjElement, middle, false);
				if (isDown)
					mjElement_r = contour.moving(canvas, mjPaint, mjElement_r, 0, start_down[1], 0, mjElement_r.length -1);
				face.drawContur(canvas, mjPaint, mjElement_r, false,false);
			}
		}

		// Crease lines of the hand, offset and mirrored like the nails; they are not filled.
		List<float[][]> lines=new ArrayList<>();
		lines.add(new float[][]{{11.8f,32},{12,29},{12,23}});
		lines.add(new float[][]{{13.9f,22},{12.7f,21}});
		lines.add(new float[][]{{10.3f,31.8f},{11,29},{11,24},{11.7f,19.3f}});
		lines.add(new float[][]{{13.9f,18},{13,17}});

		for (float [][] mjElement : lines) {
			float [][] line = contour.moving(canvas, mjPaint, mjElement, shift[0], shift[1], 0, mjElement.length -1);
			face.drawContur(canvas, mjPaint, line, false,false);
			if (6 != move && (MainActivity.surprise != MainActivity.emoitions || cartoonMaker.currentScene != null)) {
				float [][] line_r = contour.plusSymmetryWithX(line, middle, false);
				if (isDown)
					line_r = contour.moving(canvas, mjPaint, line_r, 0, start_down[1], 0, line_r.length -1);
				face.drawContur(canvas, mjPaint, line_r, false,false);
			}
		}

		float [][] hand_contur;
		float [] start;

		// Custom portrait 3: an orange piece, outlined at half width and then filled, followed by
		// a dark green piece filled from {11.7, 29.5}. Both follow shift.
		if(3 == MainActivity.custom_portrait_type) {
			mjPaint.setStrokeWidth(face.strokeWidth / 2);
			hand_contur = new float[][]{{14,30},{12,30},{12,29},{14,29},{14,30}};
			hand_contur = contour.moving(canvas, mjPaint, hand_contur, shift[0], shift[1], 0, hand_contur.length -1);
			mjPaint.setColor(statData.getColor(context, android.R.color.holo_orange_light));
			face.drawContur(canvas, mjPaint, hand_contur, false, false);
			start = new float[]{shift[0] + 12, shift[1] + 29.5f};
			contour.deliniation (context, canvas, mjPaint, hand_contur, start, 20);

			mjPaint.setStrokeWidth(face.strokeWidth);
			hand_contur = new float[][]{{12,31},{11,30},{11,29},{12,28},{12,31}};
			hand_contur = contour.moving(canvas, mjPaint, hand_contur, shift[0], shift[1], 0, hand_contur.length -1);
			mjPaint.setColor(statData.getColor(context, R.color.myColorGreenDark));
			start = new float[]{shift[0] + 11.7f, shift[1] + 29.5f};
			contour.deliniation (context, canvas, mjPaint, hand_contur, start, 10);

		}
		else if (8 == MainActivity.custom_portrait_type) {

			// Custom portrait 8: one polyline drawn twice, gray at three times the base width,
			// then blue at half width over it.
			hand_contur = new float[][]{{13.5f,41},{14,41},{14,42},{10,44},{8,44.8f},{6,45},{3,45},{2,44},{3,43}};
			hand_contur = contour.moving(canvas, mjPaint, hand_contur, shift[0], shift[1], 0, hand_contur.length -1);
			mjPaint.setStrokeWidth(face.strokeWidth*3);
			mjPaint.setColor(statData.getColor(context, android.R.color.darker_gray));
			face.drawContur(canvas, mjPaint, hand_contur, false, false);
			mjPaint.setStrokeWidth(face.strokeWidth/2);
			mjPaint.setColor(statData.getColor(context, R.color.myColorBlueBlue));

			face.drawContur(canvas, mjPaint, hand_contur, false, false);
		}
		else if (2 == MainActivity.custom_portrait_type) {
			// Custom portrait 2: two orange shapes, each filled from a fixed seed plus shift and
			// then outlined in black at half width.
			mjPaint.setStrokeWidth(face.strokeWidth);
			hand_contur = new float[][]{{7,38.5f},{6,39},{6.3f,39.6f},{11,44.5f},{11.5f,44},{7,38.5f}};
			hand_contur = contour.moving(canvas, mjPaint, hand_contur, shift[0], shift[1], 0, hand_contur.length -1);
			mjPaint.setColor(statData.getColor(context, android.R.color.holo_orange_light));
			start = new float[]{shift[0]+9, shift[1]+42};
			contour.deliniation (context, canvas, mjPaint, hand_contur, start, 20);
			mjPaint.setStrokeWidth(face.strokeWidth/2);
			mjPaint.setColor(statData.getColor(context, R.color.myColorBlack));
			face.drawContur(canvas, mjPaint, hand_contur, false, false);

			mjPaint.setStrokeWidth(face.strokeWidth);
			hand_contur = new float[][]{{8,37},{7,37.5f},{7,46},{8,46},{8,37}};
			hand_contur = contour.moving(canvas, mjPaint, hand_contur, shift[0], shift[1], 0, hand_contur.length -1);
			mjPaint.setColor(statData.getColor(context, android.R.color.holo_orange_light));
			start = new float[]{shift[0]+7.5f, shift[1]+42};
			contour.deliniation (context, canvas, mjPaint, hand_contur, start, 20);
			mjPaint.setStrokeWidth(face.strokeWidth/2);
			mjPaint.setColor(statData.getColor(context, R.color.myColorBlack));
			face.drawContur(canvas, mjPaint, hand_contur, false, false);

		}

	}

	/**
	 * Draws a hand with one finger raised, offset 15 units toward higher x; move 16 adds a second
	 * hand built from mirrored shapes. step_anima picks the raised finger: an upright shape at
	 * steps 1 and 2 (mirrored at step 2), otherwise a short shape passed through plusSymmetry.
	 * Fills come first, then nails in the lip color in mode 1, then outlines.
	 */
	public void drawForefingerUp (Canvas canvas, Paint paint,  int move){

		float [][] palm_contur, new_contur, finger_contur11;

		// Horizontal offset of the first hand; the second hand's pieces use -shift[0]. With the
		// mirror axis at x = 14, mirroring x + 15 gives 28 - (x + 15) = 13 - x, the same as
		// mirroring x and then moving it by -15. That is why mirrored copies below are built from
		// unshifted shapes and moved by -shift[0].
		float [] shift = {15, 0};

		// Palm outline, closed on {11.2, 36}; x runs from 10 to 20.5 and y from 18.8 to 36 before
		// the offset.
		palm_contur = new float[][] {{11.2f,36},
				{11.3f,34},
				{11,32},
				{10.9f,31},
				{10,29},
				{10,27},
				{10.3f,25},
				{10.1f,24},
				{12,22},
				{13.2f,20},
				{14,20.3f},
				{14,21},
				{15.4f,18.8f},
				{16.6f,19},
				{16.5f,20},
				{16.4f,20.5f},
				{17,20},
				{18.3f,20.5f},
				{18.2f,21.3f},
				{18.7f,21},
				{20,23},
				{20.5f,24},
				{20,26},
				{19,28},
				{18,31},
				{17.3f,34},
				{17.5f,36},
				{11.2f,36}
		};
		paint.setColor(statData.getColor(context, face.skinColorRes));
		paint.setStrokeWidth(face.strokeWidth*2);
		paint.setStyle(Paint.Style.FILL);

		// The palm is offset and filled from its central point. For move 16 its mirror, taken from
		// the already offset outline, is filled too.
		palm_contur = contour.moving(canvas, paint, palm_contur, shift[0], shift[1], 0, palm_contur.length -1);
		contour.deliniation (context, canvas, paint, palm_contur, contour.getCentralPoint(palm_contur), 100);

		if (16 == move) {
			float[][] palm_contur_r = contour.plusSymmetry(palm_contur, false);
			contour.deliniation (context, canvas, paint, palm_contur_r, contour.getCentralPoint(palm_contur_r), 100);
		}

		// Raised finger: steps 1 and 2 use an upright shape from {13, 20.3} up to y 11.3, mirrored
		// at step 2. Any other step uses a short run from {13, 20.3} to {14, 11}, passed to
		// plusSymmetry with true.
		if(1 == MainActivity.step_anima || 2 == MainActivity.step_anima) {

			new_contur = new float[][]{{13, 20.3f}, {15, 13}, {16, 11.3f}, {16.6f, 11.4f}, {17, 12}, {16.2f, 15}, {15, 19.3f}, {13, 20.3f}};
			if (2 == MainActivity.step_anima)
				new_contur = contour.plusSymmetry(new_contur, false);
		}
		else
			new_contur = contour.plusSymmetry(new float[][]{{13, 20.3f},{13,13}, {13.2f, 12},{13.5f, 11.5f}, {14, 11}},  true);

		// For move 16, the second hand's finger is derived before new_contur is offset, by moving
		// the unshifted shape by -shift[0].
		finger_contur11 = null;
		if (16 == move) {
			finger_contur11 = contour.moving(canvas, paint, new_contur, shift[0] * -1, shift[1], 0, new_contur.length - 1);
		}

		new_contur = contour.moving(canvas, paint, new_contur, shift[0], shift[1], 0, new_contur.length - 1);
		contour.deliniation (context, canvas, paint, new_contur, contour.getCentralPoint(new_contur), 20);

		if (16 == move)
			contour.deliniation (context, canvas, paint, finger_contur11, contour.getCentralPoint(finger_contur11), 20);

		List<float[][]> fingers=new ArrayList<>();
		List<float[][]> fingers_r = null;

		float [][] finger_contur;

		// The fingertip nail is added first, and only for makeup 1 or 4, so index 0 of fingers is
		// special only in that case. At steps 1 and 2 it follows the upright finger and is
		// mirrored at step 2.
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup) {
			if (1 != MainActivity.step_anima && 2 != MainActivity.step_anima)
				fingers.add(new float[][]{{13, 11.5f}, {13.5f, 10}, {14f, 9.7f}, {14.5f, 10}, {14.5f, 11.5f}, {13,11.5f}});
			else {
				finger_contur = new float[][]{{16, 11.5f}, {17f, 10}, {17.7f, 10}, {17,12}, {16,11.5f}};
				fingers.add((2 == MainActivity.step_anima) ? contour.plusSymmetry(finger_contur, false) : finger_contur);
			}
		}

		// Four more nail shapes, longer for makeup 1 or 4. All stay unshifted here and are offset
		// when drawn.
		finger_contur = (1 == MainActivity.makeup || 4 == MainActivity.makeup)
				? new float[][]{{12,22},{15,18},{15,19},{13,22}, {12,22}}
				:
				new float[][]{{12,22},{13.3f,20},{14,20.2f},{13,22}, {12,22}};

		fingers.add(finger_contur);

		finger_contur = (1 == MainActivity.makeup || 4 == MainActivity.makeup)
				? new float[][]{{12,25},{13.5f,22.5f},{14.2f,22.5f},{14.4f,23.1f},{12.7f,25.7f}, {12,25}}
				:
				new float[][]{{12.5f,23.5f},{13.5f,22.5f},{14.2f,22.5f},{14.4f,23.1f},{13.6f,24.2f}, {12.5f,23.5f}};

		fingers.add(finger_contur);

		finger_contur = (1 == MainActivity.makeup || 4 == MainActivity.makeup)
				? new float[][]{{14,24.5f},{13,27},{13,28},{13.6f,28},{15,25}, {14,24.5f}}
				:
				new float[][]{{14,24.5f},{13.3f,25.8f},{14.2f,26},{15,25}, {14,24.5f}};

		fingers.add(finger_contur);

		finger_contur = (1 == MainActivity.makeup || 4 == MainActivity.makeup)
				? new float[][]{{14,27},{15.2f,25},{16,25.4f},{15,28}, {14,27}}
				:
				new float[][]{{14.8f,26},{15.2f,25},{16,25.4f},{15.2f,26}, {14.8f,26}};

		fingers.add(finger_contur);

		// Crease lines of the hand, also unshifted until drawn.
		List<float[][]> lines=new ArrayList<>();

		lines.add(new float[][]{{13.8f,21},{13,23},{12,24},{12.5f,25},{12,27},{11.6f,28}});
		lines.add(new float[][]{{14.3f,26},{14.9f,28},{14.5f,30},{14,32}});
		lines.add(new float[][]{{20,24.2f},{19,24.6f},{18.2f,24.2f}});
		lines.add(new float[][]{{15,19},{14,21},{13,23}});
		lines.add(new float[][]{{16.7f,20},{16.4f,20.5f},{15,23},{14,24.5f}});
		lines.add(new float[][]{{18.2f,21.3f},{16,23.5f},{15.2f,25}});
		lines.add(new float[][]{{18.5f,22.8f},{18,24},{17,24.5f},{17,25},{16.4f,26},{15.5f,26.5f}});

		List<float[][]> lines_r = null;

		// Second-hand copies for move 16. Each nail is mirrored, to be moved by -shift[0] when
		// drawn. The exception is the fingertip nail at index 0 for makeup 1 or 4 at steps 1 and
		// 2: it is moved by -shift[0] here without mirroring, matching finger_contur11, and the
		// drawing loops skip its extra move by the same test.
		if (16 == move) {

			fingers_r = new ArrayList<>();
			for (float[][] mjElement : fingers) {
				contour.plusSymmetry(mjElement, false);
				if ((1 != MainActivity.makeup && 4 != MainActivity.makeup) || 16 != move || fingers.indexOf(mjElement) != 0 || (1 != MainActivity.step_anima && 2 != MainActivity.step_anima))
					fingers_r.add(contour.plusSymmetry(mjElement, false));
				else
					fingers_r.add(contour.moving(canvas, paint, mjElement, shift[0] * -1, shift[1], 0, mjElement.length - 1));

			}

			lines_r = new ArrayList<>();
			for (float[][] mjElement : lines)
				lines_r.add(contour.plusSymmetry(mjElement, false));

		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(face.strokeWidth);

		// Mode 1 fills every nail of the first hand after offsetting it by shift, and for move 16
		// each second-hand nail after its move by -shift[0].
		if (1 == MainActivity.mode) {

			int lip_color;
			if (10 == MainActivity.custom_portrait_type)
				lip_color = R.color.myColorBlack;
			else if (MainActivity.mode == 1 && 3 <= MainActivity.makeup && 4 >= MainActivity.makeup)
				lip_color = lips.getLipstickColor();
			else
				lip_color = lips.getLipsColorResource(MainActivity.lipsColor);
			paint.setColor(statData.getColor(context, lip_color));

			for (float[][] mjElement : fingers) {
				mjElement = contour.moving(canvas, paint, mjElement, shift[0], shift[1], 0, mjElement.length - 1);
				contour.deliniation(context, canvas, paint, mjElement, contour.getCentralPoint(mjElement), 5);
			}

			if (16 == move)
				for (float[][] mjElement : fingers_r) {
					if ((1 != MainActivity.makeup && 4 != MainActivity.makeup) || (fingers_r.indexOf(mjElement) != 0) || (1 != MainActivity.step_anima && 2 != MainActivity.step_anima))
						mjElement = contour.moving(canvas, paint, mjElement, -1 * shift[0], shift[1], 0, mjElement.length - 1);
					contour.deliniation (context, canvas, paint, mjElement, contour.getCentralPoint(mjElement), 5);
				}
		}

		// Outlines in mainColor: first-hand nails, second-hand nails, crease lines and their
		// mirrors, each offset as in the fills.
		paint.setColor(statData.getColor(context, face.mainColor));

		for (float[][] mjElement : fingers) {
			mjElement = contour.moving(canvas, paint, mjElement, shift[0], shift[1], 0, mjElement.length - 1);
			face.drawContur(canvas, paint, mjElement, false, false);
		}

		if (16 == move)
			for (float[][] mjElement : fingers_r) {
				if ((1 != MainActivity.makeup && 4 != MainActivity.makeup) || (fingers_r.indexOf(mjElement) != 0) || (1 != MainActivity.step_anima && 2 != MainActivity.step_anima))
					mjElement = contour.moving(canvas, paint, mjElement, -1 * shift[0], shift[1], 0, mjElement.length - 1);
				face.drawContur(canvas, paint, mjElement, false, false);
			}

		for (float[][] mjElement : lines) {
			mjElement = contour.moving(canvas, paint, mjElement, shift[0], shift[1], 0, mjElement.length - 1);
			face.drawContur(canvas, paint, mjElement, false, false);
		}

		if (16 == move)
			for (float[][] mjElement : lines_r) {
				mjElement = contour.moving(canvas, paint, mjElement, -1 * shift[0], shift[1], 0, mjElement.length - 1);
				face.drawContur(canvas, paint, mjElement, false, false);
			}

		// Palm outline without its repeated last point; move 16 strokes its mirror too. The raised
		// finger and, for move 16, finger_contur11 are stroked last.
		float [][] palm_contur_r = new float[palm_contur.length-1][2];

		for (int i = 0; i < palm_contur.length-1; i++){
			palm_contur_r[i] = palm_contur[i];
		}

		face.drawContur(canvas, paint, palm_contur_r, false, false);

		if (16 == move) {
			face.drawContur(canvas, paint, contour.plusSymmetry(palm_contur_r,false), false, false);
		}

		face.drawContur(canvas, paint, new_contur, false, false);
		if (16 == move)
			face.drawContur(canvas, paint, finger_contur11, false, false);

	}

	/**
	 * Draws a palm with finger lines and a filled tip shape called exit, plus four extra filled
	 * shapes for makeup 1 or 4. Moves 13 and 14 add a second palm mirrored around x = mirror, and
	 * move 14 lifts one of the two palms by 30 at each step, alternating which one. Offsets depend
	 * on move and step_anima.
	 */
	public void drawPalmAsSunDefence (Canvas canvas, Paint paint, int move){
		float [][] palm_contur;

		// vertical offset of one of the two palms for move 14
		float lift = 0;
		// x of the mirror axis for the second palm
		float mirror = 14;
		float [] shift;

		// Move 13: the pair travels sideways with the mirror axis one unit below shift[0] (15/14,
		// 10/9, 20/19). A point x maps to 2 * mirror - (x + shift[0]) = shift[0] - 2 - x, so the
		// distance between a point and its mirror, 2x + 2, stays the same at every step.
		if (13 == move){
			if (0 == MainActivity.step_anima)
				shift = new float[]{15,-25};
			else if (1 == MainActivity.step_anima) {
				shift = new float[]{10,-25};
				mirror = 9;
			}
			else if (2 <= MainActivity.step_anima) {
				shift = new float[]{20, -25};
				mirror = 19;
			}
			else
				shift = new float[]{15,-25};
		}
		else if (14 == move) {
			// Move 14: fixed offset {0, -20}, plus a lift of 30 applied to one palm per step.
			shift = new float[]{0,-20};
			lift = 30;
		}
		else {
			// Any other move draws one palm, raised 10, then 20 from step 1 and 25 from step 2.
			shift = new float[] {0,-10};
			if (1 <= MainActivity.step_anima)
				shift[1] = -20;
			if (2 <= MainActivity.step_anima)
				shift[1] = -25;
		}

		// Palm outline, closed on {30, 23.8}; x runs from -1 to 31 and y from 16 to 35 before the
		// offset.
		palm_contur = new float[][] {
				{30,23.8f},
				{28.5f,23},
				{27.5f,22},
				{25,19},
				{23,18},
				{20,18},
				{16,17.3f},
				{14,17.8f},
				{12,17},
				{11,17},
				{9,16.3f},
				{8,16.1f},
				{7,16.5f},
				{6,16},
				{3.2f,16},
				{4,17},
				{6,18},
				{10,19},
				{13,20},
				{10,19.8f},
				{11,20},
				{7,19.2f},
				{4.4f,19.7f},
				{2,19.3f},
				{1,20},
				{1,21},
				{4,21},
				{2.5f,21.7f},
				{1,21.2f},
				{-1,22},
				{-1,23},
				{1,23},
				{0.5f,24},
				{1,25},
				{4,25.5f},
				{7,26},
				{11,26.4f},
				{13,27},
				{15,28},
				{17.8f,26},
				{14,29},
				{11.5f,30},
				{10,32},
				{10,33},
				{10,34},
				{13,33},
				{17,31},
				{18.7f,30},
				{17,31},
				{20,31.6f},
				{24,31},
				{26,31},
				{29,33},
				{31,35},
				{30,23.8f}
		};

		paint.setColor(statData.getColor(context, face.skinColorRes));
		paint.setStrokeWidth(face.strokeWidth*2);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		palm_contur = contour.moving(canvas, paint, palm_contur, shift[0], shift[1], 0, palm_contur.length -1);

		float [][] palm_contur_r = null;

		// The mirror is taken before the first palm gets its lift, so it never inherits that lift.
		if( 13 == move || 14 == move) {
			palm_contur_r =  contour.plusSymmetryWithX(palm_contur, mirror,false);

			// Move 14 lifts the mirrored palm at steps 0 and 2, and the first palm at step 1 and
			// above step 2. At a negative step neither moves, and at step 2 only the mirror does.
			if (14 == move && (0 == MainActivity.step_anima || 2 == MainActivity.step_anima))
				palm_contur_r = contour.moving(canvas, paint, palm_contur_r, 0, lift, 0, palm_contur_r.length -1);

			contour.deliniation (context, canvas, paint, palm_contur_r, contour.getCentralPoint(palm_contur_r), 100);
		}

		if (14 == move && (1 == MainActivity.step_anima || 2 < MainActivity.step_anima))
			palm_contur = contour.moving(canvas, paint, palm_contur, 0, lift, 0, palm_contur.length -1);

		contour.deliniation (context, canvas, paint, palm_contur, contour.getCentralPoint(palm_contur), 100);

		paint.setColor(statData.getColor(context, face.mainColor));
		paint.setStrokeWidth(face.strokeWidth);
		paint.setStyle(Paint.Style.STROKE);

		// Outline copy without the repeated last point.
		float [][] palm_outline = new float[palm_contur.length-1][2];

		for (int i = 0; i < palm_contur.length-1; i++){
			palm_outline[i][0] = palm_contur[i][0];
			palm_outline[i][1] = palm_contur[i][1];
		}

		face.drawContur(canvas, paint, palm_outline, false, false);
		if (13 == move || 14 == move) {
			float [][] palm_contur_r2;
			// For move 14 the second outline is copied from palm_contur_r, which carries that
			// palm's lift; mirroring palm_outline would carry the first palm's lift instead. For
			// move 13 there is no lift, so mirroring the outline gives the same shape.
			if (14 == move){
				palm_contur_r2 = new float[palm_contur_r.length - 1][2];

				for (int i = 0; i < palm_contur_r.length - 1; i++) {
					palm_contur_r2[i][0] = palm_contur_r[i][0];
					palm_contur_r2[i][1] = palm_contur_r[i][1];
				}
			}
			else
				palm_contur_r2 = contour.plusSymmetryWithX(palm_outline, mirror,false);

			face.drawContur(canvas, paint, palm_contur_r2, false, false);
		}

		// The first eight entries are two-point lines and the last four are longer. All are
		// offset, mirrored and lifted by the same rules as the palms.
		List<float[][]> fingers=new ArrayList<>();
		fingers.add(new float[][]{{7,16.3f},{6.8f,17.5f}});
		fingers.add(new float[][]{{11,17},{11,18}});
		fingers.add(new float[][]{{9,20},{8.5f,21}});
		fingers.add(new float[][]{{4.5f,20},{4,20.7f}});
		fingers.add(new float[][]{{7.5f,22},{7,23}});
		fingers.add(new float[][]{{3,21.2f},{2.5f,22.5f}});
		fingers.add(new float[][]{{8,24},{7.5f,25.5f}});
		fingers.add(new float[][]{{4,23.2f},{3.6f,23.8f}});

		fingers.add(new float[][]{{13.5f,22},{11,21.6f},{8,22},{5,21},{3.5f,21},{3,21.5f}});
		fingers.add(new float[][]{{13.2f,24.5f},{10,24},{8,24},{5,23},{1.5f,23}});
		fingers.add(new float[][]{{19,25},{22,26.5f},{23,28}});
		fingers.add(new float[][]{{18.5f,23},{21,22},{26,22}});

		float [][] fingers_r;

		paint.setStyle(Paint.Style.STROKE);

		// The mirror is built before the first palm's lift is applied to mjElement, in the same
		// order as for the palms above.
		for (float[][] mjElement : fingers){
			mjElement = contour.moving(canvas, paint, mjElement, shift[0], shift[1], 0, mjElement.length -1);
			if( 13 == move || 14 == move){
				fingers_r = contour.plusSymmetryWithX(mjElement, mirror,false);
				if (14 == move && (0 == MainActivity.step_anima || 2 == MainActivity.step_anima)) {
					fingers_r = contour.moving(canvas, paint, fingers_r, 0, lift, 0, fingers_r.length -1);
				}
				face.drawContur(canvas, paint, fingers_r, false, false);
			}

			if (14 == move && (1 == MainActivity.step_anima || 2 < MainActivity.step_anima))
				mjElement = contour.moving(canvas, paint, mjElement, 0, lift, 0, mjElement.length -1);

			face.drawContur(canvas, paint, mjElement, false, false);
		}

		// Tip shape, longer for makeup 1 or 4. It is offset, mirrored and lifted like the palms,
		// with the lift going to exactly one copy per non-negative step.
		float [][] exit;
		float [][] exit_r = null;
		exit = (1 == MainActivity.makeup || 4 == MainActivity.makeup) ? new float[][] {{13,33},{12.5f,32},{12,32},{8,35},{8,35.6f},{13,33}} :
				new float[][] {{13,33},{12.5f,32},{12,32},{10,33},{10,34},{13,33}};

		exit = contour.moving(canvas, paint, exit, shift[0], shift[1], 0, exit.length -1);

		if( 13 == move || 14 == move)
			exit_r = contour.plusSymmetryWithX(exit, mirror,false);

		if (14 == move && (1 == MainActivity.step_anima || 2 < MainActivity.step_anima)) {
			exit = contour.moving(canvas, paint, exit, 0, lift, 0, exit.length -1);
		}
		else if (14 == move && (0 == MainActivity.step_anima || 2 == MainActivity.step_anima)) {
			exit_r = contour.moving(canvas, paint, exit_r, 0, lift, 0, exit_r.length -1);

		}

		// Holds the lip-rule color in mode 1. In other modes it is set to -1, and the tip is only
		// outlined.
		int exit_color;

		if (1 == MainActivity.mode) {

			if ( 10 == MainActivity.custom_portrait_type)
				exit_color = R.color.myColorBlack;
			else if (MainActivity.mode == 1 && 3 <= MainActivity.makeup &&  4 >= MainActivity.makeup)
				exit_color = lips.getLipstickColor();
			else
				exit_color = lips.getLipsColorResource( MainActivity.lipsColor);

			paint.setColor(statData.getColor(context, exit_color));
			contour.deliniation (context, canvas, paint, exit, contour.getCentralPoint(exit), 10);

			if( 13 == move || 14 == move) {
				contour.deliniation(context, canvas, paint, exit_r, contour.getCentralPoint(exit_r), 10);
			}

		}
		else
			exit_color = -1;

		paint.setColor(statData.getColor(context, face.mainColor));

		face.drawContur(canvas, paint, exit, false, false);


		if( 13 == move || 14 == move) {
			face.drawContur(canvas, paint, exit_r, false, false);
		}

		// For makeup 1 or 4, four extra shapes are filled with exit_color and outlined, each with
		// a mirrored copy under the same lift rule.
		if (1 == MainActivity.makeup || 4 == MainActivity.makeup) {

			List<float[][]> mesh=new ArrayList<>();

			mesh.add(new float [][]{{5,16},{2,15.3f},{2,16},{3,16.7f},{4,17},{3.2f,16},{5,16}});
			mesh.add(new float [][]{{1.5f,19.3f},{-0.5f,19.3f},{-0.5f,20.3f},{0,20.8f},{1,20},{1,19},{1.5f,19.3f}});
			mesh.add(new float [][]{{-0.5f,21.2f},{-2.5f,21.2f},{-2.5f,22.5f},{-2,23},{-1,22.5f},{-1,21},{-0.5f,21.2f}});
			mesh.add(new float [][]{{1,23},{-2,23.2f},{-2,24.3f},{0,25},{1,25},{0.5f,24},{1,23}});

			for (float[][] mjElement : mesh){
				float [][] mesh_r = null;
				paint.setColor(statData.getColor(context, exit_color));
				mjElement = contour.moving(canvas, paint, mjElement, shift[0], shift[1], 0, mjElement.length -1);

				if( 13 == move || 14 == move)
					mesh_r = contour.plusSymmetryWithX(mjElement, mirror,false);

				if (14 == move && (1 == MainActivity.step_anima || 2 < MainActivity.step_anima)) {
					mjElement = contour.moving(canvas, paint, mjElement, 0, lift, 0, mjElement.length -1);
				}
				else if (14 == move && (0 == MainActivity.step_anima || 2 == MainActivity.step_anima))
					mesh_r = contour.moving(canvas, paint, mesh_r, 0, lift, 0, mesh_r.length -1);
				contour.deliniation (context, canvas, paint, mjElement, contour.getCentralPoint(mjElement), 5);
				if( mesh_r != null)
					contour.deliniation (context, canvas, paint, mesh_r, contour.getCentralPoint(mesh_r), 5);
				paint.setColor(statData.getColor(context, face.mainColor));

				face.drawContur(canvas, paint, mjElement, false, false);
				if( mesh_r != null)
					face.drawContur(canvas, paint, mesh_r, false, false);
			}
		}

	}

	/**
	 * Draws one palm with finger lines, plus five filled nails for makeup 1 or 4. Move 19 mirrors
	 * it at steps 0 and 2 around x = 12 + shift[0], and move 18 adds a second, mirrored palm. Skin
	 * circles are drawn before the fills. With move 18, accessories type 18 and a step above 0,
	 * drawHandCuffs draws on top at the end.
	 */
	public void drawPalmInKissOfAir (Canvas canvas, Paint paint,  int move){

		float [][] palm_contur;

		paint.setColor(statData.getColor(context, face.skinColorRes));
		paint.setStrokeWidth(face.strokeWidth*2);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		float [] shift;

		// Move 18 slides sideways with the step: {10, -5}, {15, -5}, then {20, -5} from step 2;
		// every other move uses {10, -5}. Accessories type 18 raises move 18 by another 5, to y
		// -10.
		if (18 == move) {
			if (1 == MainActivity.step_anima)
				shift = new float[]{15, -5};
			else if (2 <= MainActivity.step_anima)
				shift = new float[]{20, -5};
			else
				shift = new float[]{10,-5};
		}
		else
			shift = new float[]{10, -5};

		if (18 == move)
			if (18 == MainActivity.accessories_type)
				shift[1] -= 5;

		// The outline is written inline and offset through index 33, all 34 points; it closes on
		// {3.2, 44}.
		palm_contur = contour.moving(canvas, paint, new float[][] {
				{3.2f,44},
				{3,37},
				{2,34},
				{3,31},
				{6,28},
				{9,27},
				{11,27},
				{13,26},
				{16,24},
				{17,23},
				{18,22.7f},
				{19,24},
				{18,26},
				{14,29},
				{18,27},
				{22,25},
				{25,25},
				{25,26},
				{27,25.4f},
				{28,26},
				{28,27},
				{27,28},
				{28,28},
				{28,29},
				{26,31},
				{26.5f,31},
				{26.5f,32},
				{22,36},
				{17,39},
				{14,40},
				{12.5f,40},
				{12,42},
				{13,45},
				{3.2f,44}
		}, shift[0], shift[1], 0, 33);

		// scale_r is the fill seed and the center of a radius-6 skin circle, and predmet is the
		// center of a radius-4 circle. Both are offset with the palm.
		float [] scale_r = new float[] {9+shift[0],34+shift[1]};
		float [] predmet = new float[] {21+shift[0],31+shift[1]};

		// Move 19 at steps 0 and 2 mirrors the palm around x = 12 + shift[0], and passes the seed
		// and predmet through the same call as one-point contours. With shift {10, -5} the axis is
		// 22, the seed (19, 29) becomes (25, 29) and predmet (31, 26) becomes (13, 26).
		if (19 == move && (0 == MainActivity.step_anima || 2 == MainActivity.step_anima)) {
			palm_contur = contour.plusSymmetryWithX(palm_contur, 12+shift[0],false);
			float [][] scale_m = contour.plusSymmetryWithX(new float[][]{scale_r}, 12+shift[0],false);
			scale_r = new float[] {scale_m[0][0], scale_m[0][1]};
			float [][] predmet_m = contour.plusSymmetryWithX(new float[][]{predmet}, 12+shift[0],false);
			float [] predmet_r = new float[] {predmet_m[0][0], predmet_m[0][1]};
			canvas.drawCircle(face.xShift + (predmet_r[0])*face.coeffX, face.yShift + (predmet_r[1])*face.coeffY, 4*face.coeffX, paint);
		}
		else if( 18 == move){
			// Move 18: the plusSymmetry mirror is filled from the mirrored seed, with a radius-6
			// circle there. Radius-4 circles go at the mirrored predmet and at the original
			// predmet.
			float [][] palm_contur_r = contour.plusSymmetry(palm_contur, false);
			float [][] scale_m = contour.plusSymmetry(new float[][]{scale_r}, false);
			float [] scale_l = new float[] {scale_m[0][0], scale_m[0][1]};
			contour.deliniation (context, canvas, paint, palm_contur_r, scale_l, 300);
			canvas.drawCircle(face.xShift + (scale_l[0])*face.coeffX, face.yShift + (scale_l[1])*face.coeffY, 6*face.coeffX, paint);

			float [][] predmet_m = contour.plusSymmetry(new float[][]{predmet}, false);
			float [] predmet_l = new float[] {predmet_m[0][0], predmet_m[0][1]};
			canvas.drawCircle(face.xShift + (predmet_l[0])*face.coeffX, face.yShift + (predmet_l[1])*face.coeffY, 4*face.coeffX, paint);
			float [] scale_rcircle = new float[] {21+shift[0],31+shift[1]};
			canvas.drawCircle(face.xShift + (scale_rcircle[0])*face.coeffX, face.yShift + (scale_rcircle[1])*face.coeffY, 4*face.coeffX, paint);
		}
		else {
			float [] scale_rcircle = new float[] {21+shift[0],31+shift[1]};
			canvas.drawCircle(face.xShift + (scale_rcircle[0])*face.coeffX, face.yShift + (scale_rcircle[1])*face.coeffY, 4*face.coeffX, paint);
		}

		// The first palm's radius-6 circle at scale_r, then its fill from that same point.
		canvas.drawCircle(face.xShift + (scale_r[0])*face.coeffX, face.yShift + (scale_r[1])*face.coeffY, 6*face.coeffX, paint);

		contour.deliniation (context, canvas, paint, palm_contur, scale_r, 300);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(face.strokeWidth);
		paint.setColor(statData.getColor(context, face.mainColor));

		// Outline without the repeated last point; move 18 strokes its mirror as well.
		float [][] palm_contur_r2 = new float[palm_contur.length-1][2];

		for (int i = 0; i < palm_contur_r2.length; i++){
			palm_contur_r2[i][0] = palm_contur[i][0];
			palm_contur_r2[i][1] = palm_contur[i][1];
		}

		face.drawContur(canvas, paint, palm_contur_r2, false, false);
		if(18 == move) {
			face.drawContur(canvas, paint, contour.plusSymmetry(palm_contur_r2, false), false, false);
		}

		List<float[][]> fingers=new ArrayList<>();

		fingers.add(new float[][] {{25,26},{14,32}});
		fingers.add(new float[][] {{28,27},{14,34}});
		fingers.add(new float[][] {{28,29},{27,30},{18,35},{16,36}});
		fingers.add(new float[][] {{6,34},{9,32},{11,30},{11.5f,28.4f}});
		fingers.add(new float[][] {{5.5f,37},{7,36},{10,35},{12,35.5f}});
		fingers.add(new float[][] {{14.5f,36},{14,37},{15,39}});
		fingers.add(new float[][] {{12.5f,30},{13,33},{14,34.5f}});
		fingers.add(new float[][] {{16,28},{17,29}});
		fingers.add(new float[][] {{21,25.5f},{22,27}});
		fingers.add(new float[][] {{23,27.5f},{24,29}});
		fingers.add(new float[][] {{17.5f,30},{18.5f,31}});
		fingers.add(new float[][] {{23.3f,29.7f},{24,31}});
		fingers.add(new float[][] {{18.2f,32},{19,33.5f}});
		fingers.add(new float[][] {{23,32.4f},{23.5f,33.5f}});
		fingers.add(new float[][] {{19,35},{19.7f,36}});
		fingers.add(new float[][] {{12.5f,40},{10,40.5f},{8,40.5f},{6,40},{5,39.5f}});


		for (float[][] mjElement : fingers){
			mjElement = contour.moving(canvas, paint, mjElement, shift[0], shift[1], 0, mjElement.length -1);
			// Finger lines follow the palm: offset, then mirrored around the same axis for move 19
			// at steps 0 and 2. Move 18 adds a plusSymmetry copy of each.
			if(19 == move)
				if( 0 == MainActivity.step_anima || 2 == MainActivity.step_anima)
					mjElement = contour.plusSymmetryWithX(mjElement, 12+shift[0],false);

			face.drawContur(canvas, paint, mjElement, false, false);

			if(18 == move) {
				face.drawContur(canvas, paint, contour.plusSymmetry(mjElement, false), false, false);
			}
		}

		if (1 == MainActivity.makeup || 4 == MainActivity.makeup) {

			List<float[][]> nails=new ArrayList<>();

			nails.add(new float[][]{{26.2f,31},{27,30.6f},{27.5f,31},{26.5f,32},{26.5f,31},{26.2f,31}});
			nails.add(new float[][]{{26.5f,28},{29,27.5f},{29.3f,28},{28,29},{28,28},{26.5f,28}});
			nails.add(new float[][]{{27,25.5f},{28,25},{29.5f,24.6f},{29.8f,25.7f},{28,27},{28,26},{27,25.5f}});
			nails.add(new float[][]{{24,25},{26,24.4f},{26.4f,25},{25,26},{25,25},{24,25}});
			nails.add(new float[][]{{17,23},{19,21},{20,21.5f},{19,23.5f},{18,22.7f},{17,23}});

			// These nails use the lip-color rule whenever makeup is 1 or 4, in any mode; each is
			// filled and then outlined in mainColor.
			int nailColor;

			if ( 10 == MainActivity.custom_portrait_type)
				nailColor = R.color.myColorBlack;
			else if (1 == MainActivity.mode && 3 <= MainActivity.makeup &&  4 >= MainActivity.makeup)
				nailColor = lips.getLipstickColor();
			else
				nailColor = lips.getLipsColorResource( MainActivity.lipsColor);

			for (float[][] mjElement : nails){
				float [][] nail_r = null;
				paint.setColor(statData.getColor(context, nailColor));
				mjElement = contour.moving(canvas, paint, mjElement, shift[0], shift[1], 0, mjElement.length -1);

				if (19 == move)
					if( 0 == MainActivity.step_anima || 2 == MainActivity.step_anima)
						mjElement = contour.plusSymmetryWithX(mjElement, 12+shift[0],false);

				contour.deliniation (context, canvas, paint, mjElement, contour.getCentralPoint(mjElement), 5);

				if(18 == move) {
					nail_r = contour.plusSymmetry(mjElement, false);
					contour.deliniation(context, canvas, paint, nail_r, contour.getCentralPoint(nail_r), 5);
				}

				paint.setColor(statData.getColor(context, face.mainColor));

				face.drawContur(canvas, paint, mjElement, false, false);
				if(18 == move)
					face.drawContur(canvas, paint, nail_r, false, false);
			}

		}

		if(18 == move && 18 == MainActivity.accessories_type && 0 < MainActivity.step_anima)
			drawHandCuffs(canvas, paint, move);
	}

	/**
	 * Draws two gray cuffs outlined in black, with a chain of ovals between them.
	 * drawPalmInKissOfAir calls it only for move 18 with step_anima above 0. The cuff x offsets
	 * there match that palm's offsets (10, 15, 20), and y is -11; every other move uses {0, -3}.
	 */
	public void drawHandCuffs (Canvas canvas, Paint paint,  int move){

		paint.setColor(statData.getColor(context, R.color.myColorBlack));
		paint.setStrokeWidth(face.strokeWidth*2);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		float [] shift;

		if (18 == move) {
			if (1 == MainActivity.step_anima)
				shift = new float[]{15, -11};
			else if (2 <= MainActivity.step_anima)
				shift = new float[]{20, -11};
			else
				shift = new float[]{10, -11};
		}
		else
			shift = new float[]{0, -3};

		// Cuff outline, closed on {0, 42}, spanning x 0 to 13 and y 40 to 48 before the offset.
		float [][] palm_contur = new float[][] {
				{0,42},
				{1,42},
				{2,41},
				{3,40},
				{3,40.5f},
				{2,41.5f},
				{1.5f,42},
				{1.8f,43},
				{2,44},
				{3,45},
				{3.5f,44},
				{4.5f,44.5f},
				{11,44.5f},
				{12,44},
				{13,42},
				{13,41.3f},
				{12.3f,41},
				{13,43},
				{12.5f,44},
				{12,46},
				{10,47},
				{4,47},
				{2.5f,48},
				{0,42}
		};

		palm_contur = contour.moving(canvas, paint, palm_contur, shift[0], shift[1], 0, palm_contur.length -1);

		paint.setColor(statData.getColor(context, android.R.color.darker_gray));
		contour.deliniation(context, canvas, paint, palm_contur, contour.getCentralPoint(palm_contur), 5);

		paint.setColor(statData.getColor(context, R.color.myColorBlack));
		face.drawContur(canvas, paint, palm_contur, false, false);

		// Second cuff: at step 0 or below it is mirrored around x = shift[0], otherwise with
		// plusSymmetry. Calls from drawPalmInKissOfAir always take the plusSymmetry path, since
		// they require a step above 0.
		float [][] palm_contur_r = (0 >= MainActivity.step_anima) ? contour.plusSymmetryWithX(palm_contur, 0+shift[0],false) :
				contour.plusSymmetry(palm_contur, false);

		paint.setColor(statData.getColor(context, android.R.color.darker_gray));

		contour.deliniation (context, canvas, paint, palm_contur_r, contour.getCentralPoint(palm_contur_r), 5);
		paint.setColor(statData.getColor(context, R.color.myColorBlack));

		face.drawContur(canvas, paint, palm_contur_r, false, false);

		paint.setColor(statData.getColor(context, R.color.myColorBlack));
		paint.setStrokeWidth(face.strokeWidth);
		paint.setStyle(Paint.Style.STROKE);

		// chain links between the cuffs
		float [][] contur = (1 >= MainActivity.step_anima) ?
				new float[][]{{1,44.5f},{0.5f,46.5f},{0.0f,47.5f}} :
				new float[][]{{0,44.5f},{-2.0f,45.5f},{-4.0f,46.5f}};

		// Steps up to 1 use three chain points near x 0 to 1 with the mirror axis at x = 0. Later
		// steps use three points out to x -4 with the axis at -5.5.
		contur = contour.plusSymmetryWithX(contur,(1 < MainActivity.step_anima) ? -5.5f : 0,true);

		// From step 1 on, each chain point moves toward y = 44 by step/3 of its distance. At step
		// 1, y 47.5 becomes 47.5 - 3.5 / 3, about 46.33. At step 2, y 46.5 becomes 46.5 - 2 * 2.5
		// / 3, about 44.83. At step 3 every point reaches 44, and later steps carry them past it.
		if(0 < MainActivity.step_anima ) {
			for (float[] mjElement : contur){
				mjElement[1] -= MainActivity.step_anima * ((mjElement[1] - 44) / 3);

			}
		}

		contur = contour.moving(canvas, paint, contur, shift[0], shift[1], 0, contur.length -1);

		// Each chain point becomes an oval in grid units, 2 wide by 4 tall up to step 1 and 4 wide
		// by 2 tall after that, drawn in STROKE style in black at the base width.
		for (float[] mjElement : contur){
			canvas.drawOval((1 >= MainActivity.step_anima) ? new RectF(face.xShift + (mjElement[0] - 1)*face.coeffX, face.yShift + (mjElement[1] - 2)*face.coeffY,
					face.xShift + (mjElement[0] + 1)*face.coeffX, face.yShift+ (mjElement[1] + 2)*face.coeffY) :
					new RectF(face.xShift + (mjElement[0] - 2)*face.coeffX, face.yShift + (mjElement[1] - 1)*face.coeffY,
							face.xShift + (mjElement[0] + 2)*face.coeffX, face.yShift+ (mjElement[1] + 1)*face.coeffY), paint);

		}
	}
}
