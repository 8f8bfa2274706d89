/*
 * Draws a cartoon face's two eyebrows and, separately, one of six pairs of glasses onto a Canvas.
 * Both methods take contours as arrays of {x, y} points in grid units and hand them to
 * face.drawContur, which receives the raw points; the shading loops instead map each point to
 * pixels as face.xShift + face.coeffX*x and face.yShift + face.coeffY*y. drawEyebrow reads shared
 * static state in MainActivity (eyebrow type, emotion, animation step, makeup level, stage and
 * procedure flags) to choose one shape table. It draws that shape, then a second one built from it
 * by contour.plusSymmetry. It can also advance MainActivity.stage, so calling it has side effects
 * beyond drawing. drawGlasses depends only on its type argument and the face scaling fields.
 */
package com.tellefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * View subclass used as a drawing helper: callers pass their own Canvas and Paint to drawEyebrow
 * and drawGlasses rather than relying on onDraw.
 */
public class eyebrows extends View {
	
	/**
	 * Values compared against MainActivity.eyebrows_type to pick a shape family; any other value,
	 * including -1, matches no family.
	 */
	static final int eyebrows_stright = 0;
	static final int eyebrows_standard = 1;
	static final int eyebrows_nefertiti = 2;
	static final int eyebrows_oval = 3;
	static final int eyebrows_latino = 4;
	static final int eyebrows_latino_accrete = 5;
	
	
	/**
	 * Unlike the literal tables, this base shape is fetched from contour.getAnchorPoints(3) once,
	 * when the class is initialised, and shared by every instance.
	 */
	static float[][] standard_eybrows = contour.getAnchorPoints(3);
	
	/**
	 * Each static table is an ordered list of {x, y} points in grid units, shared by all
	 * instances; drawing code only reads them, so editing one changes every face drawn with that
	 * family and mood.
	 */
	static float[][] standard_eybrows_with_makeup = {{13,10.5f},{12.3f,9.5f},{12,9.1f},{8,7.9f},{4.7f,9.5f},{8,8},{12,10},{13,10.5f}};
	static float[][] standard_eybrows_evil = {{13,11},{12,10},{8,8},{5.5f,7.5f}};
	static float[][] standard_eybrows_surprise = {{12,7.5f},{8,8},{5.5f,9}};
	static float[][] standard_eybrows_fear = {{11,8},{8,8},{5.5f,9}};
	static float[][] standard_eybrows_doubt = {{12,8},{10,9},{8,8},{5.5f,9}};
	static float[][] standard_eybrows_slyness = {{12,10},{10,9},{8,8},{5.5f,8}};
	
	/**
	 * Each family defines seven variants: plain, with_makeup and five moods (evil, surprise, fear,
	 * doubt, slyness). drawEyebrow needs all seven per family; the point counts can differ between
	 * variants.
	 */
	static float[][]  latino_accrete_eybrows = {{13.5f,9.5f},{13,10},{11,8.5f},{9,8},{7,8},{5,8.5f},{5,9},{7,8.5f},{9,8.5f},{11,9}};
	static float[][]  latino_accrete_eybrows_with_makeup = {{13.5f, 9.2f},{9.5f, 8.0f},{8, 8},{5, 8.5f},{4.0f, 9.0f},{5, 9},{7, 8.5f},{9, 8.6f},{11, 9},{13, 9.5f},{13.5f, 9.2f}};
	static float[][]  latino_accrete_eybrows_evil = {{14,9.5f},{13,10},{11,8.5f},{9,8},{7,8},{5,7},{5,7.5f},{7,8.5f},{9,8.5f},{11,9}};
	static float[][]  latino_accrete_eybrows_surprise = {{13.5f,7},{11,8.5f},{9,8},{7,8},{5,8.5f},{5,9},{7,8.5f},{9,8.5f},{11,9},{13,8}};
	static float[][]  latino_accrete_eybrows_fear = {{13,7},{9,8},{7,8},{5,8.5f},{5,9},{7,8.5f},{9,8.5f},{13,7.5f}};
	static float[][]  latino_accrete_eybrows_doubt = {{13.5f,8},{11,8.5f},{9,8},{7,8},{5,8.5f},{5,9},{7,8.5f},{9,8.5f},{11,9},{12,9.5f},{11,9},{13,8.5f},{13.5f,8}};
	static float[][]  latino_accrete_eybrows_slyness = {{13.5f,9.5f},{13,10},{11,8.5f},{9,8},{8,8},{5,7.5f},{5,8},{7,8},{9,8.5f},{11,9}};	
	
	static float[][]  latino_eybrows = {{11,8.5f},{9,8},{7,8},{5,8.5f},{5,9},{7,8.5f},{9,8.5f},{11,9}};
	static float[][]  latino_eybrows_with_makeup = {{12,9.2f},{11,8.5f},{9,7.8f},{7,7.8f},{5,8.5f},{4.7f,9},{5,8.7f},{7,8.5f},{9,8.5f},{11,9},{11.5f,9.5f},{12,9.2f}};
	static float[][]  latino_eybrows_evil = {{13,10.0f},{12,8.5f},{9,8},{7,8},{5,7},{5,7.5f},{7,8.5f},{9,8.5f},{11,9},{13,9.5f}};
	static float[][]  latino_eybrows_surprise = {{11,7.5f},{9,8},{7,8},{5,8.5f},{5,9.0f},{7,8.5f},{9,8.5f},{11,8}};
	static float[][]  latino_eybrows_fear = {{11,7.0f},{9,8},{7,8},{5,8.5f},{5,9.0f},{7,8.5f},{9,8.5f},{11,7.5f}};
	static float[][]  latino_eybrows_doubt = {{11,6.5f},{9,8},{7,8},{5,8.5f},{5,9.0f},{7,8.5f},{9,8.5f},{11,7}};
	static float[][]  latino_eybrows_slyness = {{11,8.5f},{9,8},{7,8},{5,7.5f},{5,8},{7,8.5f},{9,8.5f},{11,9}};
	
	static float[][]  stright_eybrows = {{11,9.5f},{9,9},{7,9},{6,9.5f}};
	static float[][]  stright_eybrows_with_makeup = {{12,10},{11,9.5f},{9,9},{7,9},{6,9.5f},{5,10},{6.0f, 9.7f},{7.0f, 9.2f},{9.0f, 9.3f},{11, 10},{11.5f,10.5f},{12,10}};
	static float[][]  stright_eybrows_evil = {{13,10.0f},{12,9.5f},{9,9},{8,9},{6,8.5f}};
	static float[][]  stright_eybrows_surprise = {{11,8.5f},{9,9},{7,9},{6,9.5f}};
	static float[][]  stright_eybrows_fear = {{11,8.0f},{9,9},{7,9.5f},{6,10}};
	static float[][]  stright_eybrows_doubt = {{11,7.5f},{9,9},{7,9},{6,9.5f}};
	static float[][]  stright_eybrows_slyness = {{11,9.5f},{9,9},{7,9},{6,8.5f}};
	
	
	static float[][]  oval_eybrows = {{11.5f,10},{11,9},{10.5f,8.4f},{9.5f,8},{7.5f,8},{6.5f,8.5f},{5.5f,9.5f}};
	static float[][]  oval_eybrows_with_makeup = {{12.0f, 10.5f},{11.5f, 10.0f},{9.5f, 8},{7.5f, 8},{5.5f, 9.5f},{5.5f, 10},{6.5f, 9},{8.5f, 8.1f},{9.5f, 8.2f},{11.0f, 10.0f},{11, 10.7f},{12.0f, 10.5f}};
	static float[][]  oval_eybrows_evil = {{13.5f,11},{12.5f,10},{9.5f,8},{7.5f,8},{5.5f,7.5f}};
	static float[][]  oval_eybrows_surprise = {{12.5f,7.5f},{9.5f,8},{7.5f,8},{5.5f,9.5f}};
	static float[][]  oval_eybrows_fear = {{12.5f,7},{9.5f,7.5f},{7.5f,8},{5.5f,9.5f}};
	static float[][]  oval_eybrows_doubt = {{12,7},{11,7.9f},{10,8},{7.5f,8},{6.5f,8.5f},{5.5f,9.5f}};
	static float[][]  oval_eybrows_slyness = {{11.5f,10},{11,9},{10.5f,8.4f},{9.5f,8},{7.5f,8},{6.5f,7.5f},{5.5f,7}};
	
	static float[][]  nefertiti_eybrows = {{13,9.3f},{10,8},{9,7.9f},{8,8},{6,8.8f},{5,8.7f},{5.5f,9},{7,8.8f},{8,8.6f},{9,8.4f},{10,8.6f},{11,9},{12,9.3f},{13,9.3f}};
	static float[][]  nefertiti_eybrows_with_makeup = {{12.5f,10},{13,9.3f},{10,8},{9,7.9f},{8,8},{6,8.8f},{5,8.7f},{5.5f,9},{7,8.8f},{8,8.6f},{9,8.4f},{10,8.6f},{11,9},{12,9.3f},{12.5f,10}};
	static float[][]  nefertiti_eybrows_evil = {{13.5f,8.2f},{10,8},{9,7.9f},{8,8},{6,8.8f},{5,8.7f},{5.5f,9},{7,8.8f},{8,8.6f},{9,8.4f},{10,8.6f},{13,8.7f},{13.5f,8.2f}};
	static float[][]  nefertiti_eybrows_surprise = {{13,8},{11.5f,8.7f},{10,8},{9,8.9f},{8,9},{6,8.8f},{5,8.7f},{5.5f,9},{7,8.8f},{8,8.6f},{9,8.4f},{10,8.6f},{11,9},{12,9.5f},{13,9},{13,8}};
	static float[][]  nefertiti_eybrows_fear = {{13,7},{10,8},{7,9},{6,8.8f},{5,8.7f},{5.5f,9},{7,8.8f},{8,8.6f},{10,7.8f},{13,7.2f}};
	static float[][]  nefertiti_eybrows_doubt = {{13,7.3f},{10,8},{9,7.9f},{8,8},{6,8.8f},{5,8.7f},{5.5f,9},{7,8.8f},{8,8.6f},{9,8.4f},{10,8.6f},{11,8.2f},{12,8},{13,7.8f}};
	static float[][]  nefertiti_eybrows_slyness = {{13,9.3f},{10,8},{9,7.9f},{8,8},{6,7.8f},{5,7.7f},{5.5f,8},{7,7.8f},{8,8.6f},{9,8.4f},{10,8.6f},{11,9},{12,9.3f},{13,9.3f}};

	
	/**
	 * Used for every colour lookup through statData.getColor and for the contour shading helpers.
	 */
	private Context context;
	
	public eyebrows(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Picks one contour for the current type, emotion and makeup state, draws it and its
	 * plusSymmetry counterpart, and adds makeup shading or hair ticks. Returns early from several
	 * checks, so the stage update at the end only runs when both eyebrows are fully drawn.
	 */
	public void drawEyebrow(Canvas canvas, Paint paint){
		
		// With no eyebrow type chosen and last_stage past 3, nothing is drawn. If the app is
		// sitting on stage 3, it is moved on to 4 so the flow does not stall on the eyebrow step.
		if( -1 == MainActivity.eyebrows_type && MainActivity.last_stage>3){
			if(3==MainActivity.stage){
				MainActivity.stage ++;
			}
			return;
		}
		// Makeup colouring needs mode 1, makeup level 3 or more, a non-negative animation step,
		// and either stage 8 reached or procedure[8] cleared. Otherwise the hair colour is used,
		// or face.mainColor when hairColor is -1 or lower.
		if( 1 == MainActivity.mode  && 3 <= MainActivity.makeup  && ( 8 <= MainActivity.stage  ||  0 == MainActivity.procedure[8] )   &&  0 <= MainActivity.step_anima    ){
			paint.setColor(statData.getColor(context,hair.getPlusOneTone(MainActivity.hairColor)) );
			paint.setStrokeWidth(face.strokeWidth*2);
		}else{
			paint.setStrokeWidth(face.strokeWidth*2);
			paint.setColor(statData.getColor(context,MainActivity.hairColor>-1.0f ? hair.getHairColorResource(MainActivity.hairColor) : face.mainColor));
		}
		// Stays null if eyebrows_type matches none of the six families, which skips all drawing
		// below but still runs the stroke reset and stage check at the end.
		float[][] eyebrows_view = null ;
		
		// Every family uses the same priority order: evil or warning, fear, then surprise, stress
		// or pleading, then doubt, then slyness, then the makeup shape, then the plain shape. An
		// emotion only wins once step_anima is at least 1. For example, emotion fear with
		// step_anima 0 and mode 1, makeup 3 gives the with_makeup table.
		if ( eyebrows_standard == MainActivity.eyebrows_type  ){
			if( ( MainActivity.evil == MainActivity.emoitions ||  MainActivity.warning == MainActivity.emoitions ) && 1 <= MainActivity.step_anima ){//anger, hate
				eyebrows_view = standard_eybrows_evil;
			}else if( MainActivity.fear == MainActivity.emoitions && 1 <= MainActivity.step_anima ){//fear
				eyebrows_view = standard_eybrows_fear;
			}else if( (MainActivity.surprise == MainActivity.emoitions ||  MainActivity.stress == MainActivity.emoitions || MainActivity.pleading == MainActivity.emoitions  )&& 1 <= MainActivity.step_anima ){
				eyebrows_view = standard_eybrows_surprise;
			}else if( MainActivity.doubt == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = standard_eybrows_doubt;
			}else if( MainActivity.slyness == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = standard_eybrows_slyness;
			}else if( 1 == MainActivity.mode  && 3 <= MainActivity.makeup   ){
				eyebrows_view = standard_eybrows_with_makeup;
			}else{
				eyebrows_view = standard_eybrows;
			}
		}else if ( eyebrows_latino_accrete == MainActivity.eyebrows_type  ){
			if( ( MainActivity.evil == MainActivity.emoitions ||  MainActivity.warning == MainActivity.emoitions ) && 1 <= MainActivity.step_anima ){//anger, hate
				eyebrows_view = latino_accrete_eybrows_evil;
			}else if( MainActivity.fear == MainActivity.emoitions && 1 <= MainActivity.step_anima ){//fear
				eyebrows_view = latino_accrete_eybrows_fear;
			}else if( (MainActivity.surprise == MainActivity.emoitions ||  MainActivity.stress == MainActivity.emoitions || MainActivity.pleading == MainActivity.emoitions  )&& 1 <= MainActivity.step_anima ){
				eyebrows_view = latino_accrete_eybrows_surprise;
			}else if( MainActivity.doubt == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = latino_accrete_eybrows_doubt;
			}else if( MainActivity.slyness == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = latino_accrete_eybrows_slyness;
			}else if( 1 == MainActivity.mode  && 3 <= MainActivity.makeup   ){
				eyebrows_view = latino_accrete_eybrows_with_makeup;
			}else{
				eyebrows_view = latino_accrete_eybrows;
			}
		}else if ( eyebrows_latino == MainActivity.eyebrows_type  ){
			if( ( MainActivity.evil == MainActivity.emoitions ||  MainActivity.warning == MainActivity.emoitions ) && 1 <= MainActivity.step_anima ){//anger, hate
				eyebrows_view = latino_eybrows_evil;
			}else if( MainActivity.fear == MainActivity.emoitions && 1 <= MainActivity.step_anima ){//fear
				eyebrows_view = latino_eybrows_fear;
			}else if( (MainActivity.surprise == MainActivity.emoitions ||  MainActivity.stress == MainActivity.emoitions || MainActivity.pleading == MainActivity.emoitions  )&& 1 <= MainActivity.step_anima ){
				eyebrows_view = latino_eybrows_surprise;
			}else if( MainActivity.doubt == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = latino_eybrows_doubt;
			}else if( MainActivity.slyness == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = latino_eybrows_slyness;
			}else if( 1 == MainActivity.mode  && 3 <= MainActivity.makeup   ){
				eyebrows_view = latino_eybrows_with_makeup;
			}else{
				eyebrows_view = latino_eybrows;
			}
		}else if( eyebrows_stright == MainActivity.eyebrows_type  ){
			if( ( MainActivity.evil == MainActivity.emoitions ||  MainActivity.warning == MainActivity.emoitions ) && 1 <= MainActivity.step_anima ){//anger, hate
				eyebrows_view = stright_eybrows_evil;
			}else if( MainActivity.fear == MainActivity.emoitions && 1 <= MainActivity.step_anima ){//fear
				eyebrows_view = stright_eybrows_fear;
			}else if( (MainActivity.surprise == MainActivity.emoitions ||  MainActivity.stress == MainActivity.emoitions || MainActivity.pleading == MainActivity.emoitions  )&& 1 <= MainActivity.step_anima ){
				eyebrows_view = stright_eybrows_surprise;
			}else if( MainActivity.doubt == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = stright_eybrows_doubt;
			}else if( MainActivity.slyness == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = stright_eybrows_slyness;
			}else if( 1 == MainActivity.mode  && 3 <= MainActivity.makeup   ){
				eyebrows_view = stright_eybrows_with_makeup;
			}else{
				eyebrows_view = stright_eybrows;
			}
		}else if( eyebrows_oval ==  MainActivity.eyebrows_type ){
			if( ( MainActivity.evil == MainActivity.emoitions ||  MainActivity.warning == MainActivity.emoitions ) && 1 <= MainActivity.step_anima ){//anger, hate
				eyebrows_view = oval_eybrows_evil;
			}else if( MainActivity.fear == MainActivity.emoitions && 1 <= MainActivity.step_anima ){//fear
				eyebrows_view = oval_eybrows_fear;
			}else if( (MainActivity.surprise == MainActivity.emoitions ||  MainActivity.stress == MainActivity.emoitions || MainActivity.pleading == MainActivity.emoitions  )&& 1 <= MainActivity.step_anima ){
				eyebrows_view = oval_eybrows_surprise;
			}else if( MainActivity.doubt == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = oval_eybrows_doubt;
			}else if( MainActivity.slyness == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = oval_eybrows_slyness;
			}else if( 1 == MainActivity.mode  && 3 <= MainActivity.makeup   ){
				eyebrows_view = oval_eybrows_with_makeup;
			}else{
				eyebrows_view = oval_eybrows;
			}
		}else if( eyebrows_nefertiti ==  MainActivity.eyebrows_type ){
			if( ( MainActivity.evil == MainActivity.emoitions ||  MainActivity.warning == MainActivity.emoitions ) && 1 <= MainActivity.step_anima ){//anger, hate
				eyebrows_view = nefertiti_eybrows_evil;
			}else if( MainActivity.fear == MainActivity.emoitions && 1 <= MainActivity.step_anima ){//fear
				eyebrows_view = nefertiti_eybrows_fear;
			}else if( (MainActivity.surprise == MainActivity.emoitions ||  MainActivity.stress == MainActivity.emoitions || MainActivity.pleading == MainActivity.emoitions  )&& 1 <= MainActivity.step_anima ){
				eyebrows_view = nefertiti_eybrows_surprise;
			}else if( MainActivity.doubt == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = nefertiti_eybrows_doubt;
			}else if( MainActivity.slyness == MainActivity.emoitions && 1 <= MainActivity.step_anima ){
				eyebrows_view = nefertiti_eybrows_slyness;
			}else if( 1 == MainActivity.mode  && 3 <= MainActivity.makeup   ){
				eyebrows_view = nefertiti_eybrows_with_makeup;
			}else{
				eyebrows_view = nefertiti_eybrows;
			}
		}
		if(eyebrows_view != null ){
			
			// The procedure[3] flag is passed through so face.drawContur can treat the eyebrow
			// differently while that procedure is active.
			face.drawContur(canvas, paint, eyebrows_view, 1==MainActivity.procedure[3], false);
			// On stage 3 with procedure[3] set, a match between MainActivity.currentContur and
			// this eyebrow stops drawing here. That also skips the stage advance at the end of the
			// method.
			if(3==MainActivity.stage && 1==MainActivity.procedure[3]){
				if(face.areContursEqual(MainActivity.currentContur, eyebrows_view)){
					return;
				}
			}
			// Only when makeup is -1 or lower are hair ticks drawn. Each point gets two short
			// strokes at x - 0.5 and x + 0.5, each running half a unit left and half a unit up.
			// For point {8, 8} the strokes go from (7.5, 8) to (7, 7.5) and from (8.5, 8) to (8,
			// 7.5), before pixel scaling.
			if( -1 >= MainActivity.makeup ){//no makeup
			paint.setStrokeWidth(face.strokeWidth);
			for (float[] point : eyebrows_view){
				// The loop runs exactly twice because x starts at point[0] - 0.5 and steps by 1 up
				// to point[0] + 0.5.
				for(float x=point[0]-0.5f;x<=point[0]+0.5f;x+=1){
					 canvas.drawLine(face.xShift + face.coeffX*x, face.yShift+  face.coeffY*point[1],
							 face.xShift + (x-0.5f)*face.coeffX, face.yShift+ (point[1]-0.5f)*face.coeffY, paint);
				}
			 }
			}
			
			// Restored to double width because the tick loop above may have narrowed it.
			paint.setStrokeWidth(face.strokeWidth*2);
			// Same condition as the colour choice at the top. It fills the lighter skin shade
			// along a contour offset by 0.7 in y through all points, then redraws detail in the
			// hair tone plus one, with stroke 2, around the eyebrow's central point.
			if( 1 == MainActivity.mode  && 3 <= MainActivity.makeup   && (  8 <= MainActivity.stage ||  0 == MainActivity.procedure[8] )  &&   0 <= MainActivity.step_anima  ){
				float face_color = contour.getLighterShade(context,MainActivity.skinColor);
				paint.setColor(statData.getColor(context,contour.getSkinColor(context,face_color)) );
				float[][] shadow = contour.moving(canvas, paint, eyebrows_view, 0f,0.7f,0,eyebrows_view.length-1);
				contour.deliniationWithShadows(context,canvas, paint, shadow, new float[]{10,10}, 3, true, face.strokeWidth);
				paint.setColor(statData.getColor(context,hair.getPlusOneTone(MainActivity.hairColor)) );
				paint.setStrokeWidth(2);
				contour.deliniation(context,canvas, paint, eyebrows_view, contour.getCentralPoint(eyebrows_view), 5);
			}
			
			
			// Reset again because the makeup block leaves the stroke width at 2.
			paint.setStrokeWidth(face.strokeWidth*2);
			// mirrored eyebrow; on doubt it takes the evil shape of the current type
			float[][] mirrored_eybrows_view;
			// Only doubt at step 2 or later swaps the second eyebrow for the family's evil shape.
			// Because step_anima is already at least 2 here, each ternary always selects the evil
			// table.
			if( MainActivity.doubt == MainActivity.emoitions && 2 <= MainActivity.step_anima  ){
				float[][] temp_view;
				if( eyebrows_standard ==  MainActivity.eyebrows_type ){
					temp_view = 1 <= MainActivity.step_anima ? standard_eybrows_evil : standard_eybrows ;
				}else if( eyebrows_latino_accrete == MainActivity.eyebrows_type ){
					temp_view = 1 <= MainActivity.step_anima ? latino_accrete_eybrows_evil: latino_accrete_eybrows ;
				}else if( eyebrows_latino == MainActivity.eyebrows_type ){
					temp_view = 1 <= MainActivity.step_anima ? latino_eybrows_evil :  latino_eybrows ;
				}else if( eyebrows_stright == MainActivity.eyebrows_type ){
					temp_view = 1 <= MainActivity.step_anima ? stright_eybrows_evil : stright_eybrows ;
				}else if( eyebrows_oval ==  MainActivity.eyebrows_type){
					temp_view = 1 <= MainActivity.step_anima ? oval_eybrows_evil : oval_eybrows ;
				}else if( eyebrows_nefertiti == MainActivity.eyebrows_type ){
					temp_view = 1 <= MainActivity.step_anima ? nefertiti_eybrows_evil : nefertiti_eybrows ;
				}else{
					temp_view = eyebrows_view ;
				}
				
				mirrored_eybrows_view = contour.plusSymmetry(temp_view, false);
			}else{
				mirrored_eybrows_view = contour.plusSymmetry(eyebrows_view, false);
			}
			// A null result from plusSymmetry leaves only the first eyebrow drawn and skips the
			// stage update below.
			if(mirrored_eybrows_view == null){
				return;
			}
			face.drawContur(canvas, paint, mirrored_eybrows_view, 1==MainActivity.procedure[3], false);
			// Same stage 3 check as for the first eyebrow, now against the second contour.
			if(3==MainActivity.stage && 1==MainActivity.procedure[3]){
				if(face.areContursEqual(MainActivity.currentContur, mirrored_eybrows_view)){
					return;
				}
			}
			
			// Same two-tick hair pattern, but the strokes run half a unit right instead of left,
			// so their slant is reversed relative to the first eyebrow.
			if( -1 >= MainActivity.makeup ){
			paint.setStrokeWidth(face.strokeWidth);
			for (float[] point : mirrored_eybrows_view){
				for(float x=point[0]-0.5f;x<=point[0]+0.5f;x+=1){
					 canvas.drawLine(face.xShift + face.coeffX*x, face.yShift+  face.coeffY*point[1],
							 face.xShift + (x+0.5f)*face.coeffX, face.yShift+ (point[1]-0.5f)*face.coeffY, paint);
				}
			 }
			}

			
			paint.setStrokeWidth(face.strokeWidth*2);
			// Same makeup shading as the first eyebrow, except the shadow call gets {18, 10}
			// instead of {10, 10}.
			if( 1 == MainActivity.mode  && 3 <= MainActivity.makeup   && (  8 <= MainActivity.stage ||  0 == MainActivity.procedure[8] )  &&   0 <= MainActivity.step_anima  ){
				float face_color = contour.getLighterShade(context,MainActivity.skinColor);
				paint.setColor(statData.getColor(context,contour.getSkinColor(context,face_color)) );
				float[][] shadow = contour.moving(canvas, paint, mirrored_eybrows_view, 0f,0.7f,0,mirrored_eybrows_view.length-1);
				contour.deliniationWithShadows(context,canvas, paint, shadow, new float[]{18,10}, 3, true, face.strokeWidth);
				paint.setColor(statData.getColor(context,hair.getPlusOneTone(MainActivity.hairColor)) );
				paint.setStrokeWidth(2);
				contour.deliniation(context,canvas, paint, mirrored_eybrows_view, contour.getCentralPoint(mirrored_eybrows_view), 5);
			}
			
			
			// Evil, warning and doubt (from step 1) add two vertical 3-pixel strokes at grid x
			// 13.5 and 14.5, spanning y 8 to 10. They use whatever colour the paint holds at this
			// point, which depends on which branches ran above.
			if(
			(MainActivity.evil == MainActivity.emoitions || MainActivity.warning == MainActivity.emoitions || MainActivity.doubt == MainActivity.emoitions ) && 1 <= MainActivity.step_anima 
			){
				paint.setStrokeWidth(3);
				canvas.drawLine(face.xShift+ face.coeffX*13.5f, face.yShift+ face.coeffY*8, face.xShift+ face.coeffX*13.5f, face.yShift+ face.coeffY*10, paint);
				canvas.drawLine(face.xShift+ face.coeffX*14.5f, face.yShift+ face.coeffY*8, face.xShift+ face.coeffX*14.5f, face.yShift+ face.coeffY*10, paint);
			}
			
		}
		
		// Leaves the caller's paint at the base stroke width whatever path was taken.
		paint.setStrokeWidth(face.strokeWidth);
		// Ending an uninterrupted draw on stage 3 with procedure[3] set clears that flag. It then
		// moves stage to getNeedStage's answer, but Math.max keeps it from going backwards.
		if(3==MainActivity.stage && 1==MainActivity.procedure[3]){
			MainActivity.procedure[MainActivity.stage] = 0;
			MainActivity.stage = Math.max(MainActivity.getNeedStage(MainActivity.stage), MainActivity.stage);
		}
	}//end void
	

 /**
  * Instance fields, not static like the eyebrow tables, so each eyebrows object has its own
  * copies. Each glasses_N is a frame contour and each spectacle_N a lens contour. Types 3 and 5
  * have no lens.
  */
 float[][] glasses_1 = {{14,11.2f},{13,11},{6,11.2f},{5,11},{4.3f,11},{5,12},{5,13},{5.2f,14},{6,15},{11,15},{12,14},{13,13},{14,12.5f}};
 float[][] spectacle_1 = {{12,12},{6,12},{5.6f,13f},{6,14.2f},{10,14.5f},{11,14.2f},{12,10.8f},{12,12}};
 
 float[][] glasses_2 = {{14, 11.0f},{13,11.4f},{12,12},{12, 11.0f},{12,12},{11.5f,11.0f}, {11, 9.7f},{10, 9.2f},{9.0f, 9.0f},{8, 9.20f},{7, 10},  {6, 11.1f},{6, 11.5f},{4, 11.5f},{4, 12},{6, 12},
		 {6, 12.9f},{7, 14.0f},{8, 14.8f},{9.0f, 15.0f},{10, 14.8f},{11, 14.4f},{11.5f,14},{12,13},{12,12},{13,11.4f}, {14,11.0f}
														  };
 
 /**
  * Not a contour: drawGlasses treats a two-row array whose second row holds one value as a circle,
  * with centre {9, 12} and radius 3 grid units.
  */
 float[][] spectacle_2 = {{9,12},{3}};
 
 float[][] glasses_3 = { {14,11.5f},{12,11},{11,10.2f},{4,10.7f},{4,11},{5,11},{5,14},{6,15},{11,15},{12.5f,14.5f},{14,11},{12,13.2f},{12.5f,14.5f},{12.5f,11.3f} };
 
 float[][] glasses_4 = { {14,12},{9,11},{6,10.5f},{4.5f,11},{4,10.5f},{5,10},{4,10.5f},{6.5f,13},{8,14},{10,14.2f},{12,14},{14,12.8f} };
 
 float[][] spectacle_4 = {{12.5f,12.5f},{7,11.5f},{6.5f,11.4f},{7,12.7f},{8,13.1f},{9,13.5f},{10,13.7f},{11,13.6f},{12,13.3f},{13,13},{12.5f,12.5f}  };
 
  
 float[][] glasses_5 = { {14,11},{13,11},{13,10.5f},{12.5f,10},{5,10},{5,12},{4,12},{4,12.5f},{5,12.5f},{5.2f,13},{6,14.5f},{7,15},{13,15},{13,12.5f},{14,11.5f} }; 
 float[][] glasses_6 = { {14,10.3f},{13,11},{12,10},{5,10},{5,11.5f},{4,11.5f},{4,11},{5,11},{5,10},{12,10},{13,10.7f},{13,11.3f} }; 
 float[][] spectacle_6 = { {13,11},{12.5f,13},{12,14},{11,14.5f},{10,15},{9,15.1f},{8,15},{7,14.7f},{6,14},{5,13},{5,11.5f},{4,11.5f},{4,11},{5,11},{5,10.5f},{12,10.5f},{13,10.7f},{13,11}  };
 
 
	/**
	 * Maps type_glass 1 to 6 onto a frame, an optional lens and a frame colour. Any other value
	 * returns without drawing. The frame goes through plusSymmetry with true before drawing;
	 * lenses use false and are drawn twice.
	 */
	public void drawGlasses(Canvas canvas, Paint paint,int type_glass){
		
		
		float[][] glasses=null;
		float[][] spectacle=null;
		// Stays 0 only on paths that return before it is used, because every matched case sets a
		// colour.
		int color = 0;
		
		switch(type_glass){
		case 1:
			glasses = glasses_1;
			spectacle = spectacle_1;
			color = statData.getColor(context,R.color.myColorBlueDark);
			break;
		case 2:
			glasses = glasses_2;
			spectacle = spectacle_2;
			color = statData.getColor(context,R.color.myColorGreenDark);
			break;
		case 3:
			glasses = glasses_3;
			color = statData.getColor(context,R.color.myColorBrown);
			break;
		case 4:
			glasses = glasses_4;
			spectacle = spectacle_4;
			color = statData.getColor(context,R.color.lips_bordeu);
			break;
		case 5:
			glasses = glasses_5;
			color = statData.getColor(context,R.color.myColorBlack);
			break;
		case 6:
			glasses = glasses_6;
			spectacle = spectacle_6;
			color = statData.getColor(context,R.color.myColorYellowDark);
		}
		
		
		if(glasses==null){
			return;
		}
		
		// The frame arrays are replaced by the plusSymmetry result, not combined with it, so the
		// frame is drawn only once.
		glasses = contour.plusSymmetry(glasses,true);
		
		// Sets style, colour and width on the caller's paint and does not restore them.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(face.strokeWidth*1.5f);
		
		face.drawContur(canvas, paint, glasses, false, false);
		// Reference point handed to contour.deliniation. Type 4 moves it down to y 12.5, and type
		// 1 uses 3 instead of 2 as the last argument.
		float[] depositionPoint = {14,12f};
		if(4 == type_glass){
			depositionPoint[1] = 12.5f;
		}
		contour.deliniation(context,canvas,paint,glasses,depositionPoint,1==type_glass? 3 : 2);
		if(1==type_glass){
			// Only type 1 gets this extra contouring pass, limited to the grid rectangle from (11,
			// 11) to (17, 14).
			contour.ComplexContouring(context, canvas, paint, glasses, new RectF(11,11, 17,14), 10);
		}
		
		
		// Types 3 and 5 end here with only the frame drawn.
		if(spectacle==null){
			return;
		}
		
		paint.setStrokeWidth(face.strokeWidth);
		
		// For spectacle_2 the first circle is centred at pixel (xShift + 9*coeffX, yShift +
		// 12*coeffY) with radius 3*coeffX. The second centre is the plusSymmetry result of {9,
		// 12}, scaled the same way and drawn with the same radius.
		if(2==spectacle.length && 1==spectacle[1].length ){//circle: center and radius
			float[] center1 = {face.xShift + face.coeffX*spectacle[0][0], face.yShift + face.coeffY*spectacle[0][1]};
			float radius = face.coeffX*spectacle[1][0];
			float[] center2 = contour.plusSymmetry(new float[][]{spectacle[0]},false)[0];
			center2 = new float[]{face.xShift+ face.coeffX*center2[0], face.yShift + face.coeffY*center2[1] };
			canvas.drawCircle(center1[0],center1[1], radius, paint);
			canvas.drawCircle(center2[0],center2[1], radius, paint);
		}else{
			// Contour lenses are always drawn in black with a fixed 3-pixel stroke, regardless of
			// the frame colour. The original points are drawn first, then the plusSymmetry result.
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(statData.getColor(context,R.color.myColorBlack));
			paint.setStrokeWidth(3);
			face.drawContur(canvas, paint, spectacle, false, false);
			spectacle = contour.plusSymmetry(spectacle,false);
			face.drawContur(canvas, paint, spectacle, false, false);
		}
		
		
	}

}
