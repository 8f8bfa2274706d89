/*
 * Draws the chosen nose on a shared face canvas, driven by static state in MainActivity: nose_type
 * picks one of the point arrays, and stage, first_stage, last_stage and procedure[4] decide line
 * thickness, whether shading is added and how the stage moves on. Points are {x, y} in face grid
 * units, turned into pixels as face.xShift + x * face.coeffX and face.yShift + y * face.coeffY.
 * The picked array goes through contour.plusSymmetry and face.drawContur, then, unless only the
 * outline is wanted, the contour and face helpers lay shadows around it. The Paint is shared, so
 * colour and stroke width are set back afterwards.
 */
package com.tellefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class nose extends View {
	/**
	 * Values of MainActivity.nose_type; the -1 checked in drawNose means no nose.
	 */
	static final int nose_small = 0; //курносый
	static final int nose_slim = 1; //узконосый
	static final int nose_nefertiti = 2; //Нефертити
	static final int nose_male = 3;	//мужской
	static final int nose_female = 4;//женский
	static final int nose_azur = 5;//казачий
	static final int nose_wide = 6;//широконосый
	static final int nose_latino_snub_male = 7;//латиносный курносый (мужской)
	static final int nose_latino_snub_female= 8;//латиносный курносый (женский)
	static final int nose_snub = 9;//курносый
	static final int nose_aqueline = 10;//орлиный
	static final int nose_latino_aqueline = 11;//латиносный орлиный
	static final int nose_afro_aqueline = 12; //афро-орлиный
	static final int nose_afro = 13;//афро
	static final int nose_afro_snub = 14;//афро-курносый
	
	/**
	 * Each shown array has a point with x exactly 14, which the shading step in drawNose looks
	 * for.
	 */
	private float [][] afro_snub_nose = { {13,14},{13,15}, {11,19}, {11.5F,19.2F}, {12.2F,19}, {13,18.5F}, {14,18.7F}};
	private float [][] afro_aqueline_nose = { {13,10},{13,13}, {11.5F,18}, {11.5F,20}, {12,19}, {11.5F,20},{12.5F,20},{11.5F,20},{12,19},{13.5F,20},{13.7F,20.5F},{14,20.5F}};
	private float [][] afro_nose = { {13,14}, {13,15}, {11,19.5F}, {12,19}, {13,20}, {14,20}};
	
	private float [][] latino_snub_male_nose = { {13,11},{12.5F,16},{11,19},{11,20},{12,21},{11.5F,20},{12.5F,19.5F}, {13,20}, {13.5F,20.5F}, {14,20.5F}};
	private float [][] latino_snub_female_nose = { {13,11},{12.5F,16},{12,18},{11.5F,19},{12,19.5F},{13,19},{12.8F,18.2F},{13.5F,19},{14,19.2F}};
	private float [][] latino_aqueline_nose = { {13,11},{12.5F,18},{12,19},{12,20.7F}, {13,21}, {13.5F,22}, {14,22}};
	
	private float [][] snub_nose = { {13,14}, {13,17}, {12.5F,18}, {12,19}, {12,20}, {12.5F,21}, {13,21}, {12.5F,20},  {13,19.5F},  {14,20.5F}, {14,20}};
	private float [][] aqueline_nose = { {13,11},{13,13},{12,17}, {12,19}, {13,19}, {12,19}, {13,18.5F}, {13.5F,19.5F},  {14,19.5F}};
	private float [][] male_nose = { {13,12},{13,14},{12.9F,16}, {12.8F,18}, {12,20}, {12,21}, {13,21}, {13.7F,22},  {12,21}, {13.7F,22} , {14,22}};
	private float [][] female_nose = { {13,12},{13,14},{12,18}, {12,19}, {13,19}, {13.5F,20}, {14,20}};
	
	private float [][] female_small_nose = { {12,18.5F},{11.5F,19.5F},{12,20}, {13,19.5F}, {13.5F,20}, {14,20}};
	private float [][] slim_nose = { {12.8F,13},{12.5F,16},{12,18}, {11.3F,19}, {11.2F,20}, {12,20.4F}, {12,20}, {12.5F,19.4F},  {13.1F,20}, {14,20.2F}};
	private float [][] azur_nose = { {13,13},{13,14},{12.8F,16}, {12,18}, {11.5F,19}, {11.3F,20}, {12,20.3F}, {12,19.5F},  {13,20},  {14,21}};
	private float [][] wide_nose = { {12.7F,13},{12.2F,16},{12,18}, {11,19.1F}, {11,20}, {11.5F,20.2F}, {12.2F,20}, {13,20.4F},  {14,20.8F}};
	private float [][] nefertiti_nose = { {13,14},{12.8F,17},{12.8F,18}, {12.5F,19}, {12,20}, {11.8F,21}, {12.7F,20.6F}, {13.5F,21.2F},  {14,21.5F}};

	/**
	 * When true, drawNose draws only the outline and skips all shading.
	 */
	private boolean bOnlyShape = false;
	private Context context;
	
	public nose(Context context) {
		super(context);
		this.context = context;
	}
	
	
	public void drawNose(Canvas canvas, Paint paint) {
		
		 // With no nose and later stages still to come, stage 4 is moved on here; otherwise the
		 // stage sequence would wait on a nose that is never drawn.
		 if ((-1 == MainActivity.nose_type) && (MainActivity.last_stage > 4))
     	 {
			  // не надо рисовать нос на этом предмете, сразу разрешаем следующую стадию
			  if (4 == MainActivity.stage)
				  MainActivity.stage++;
    		  return;
     	 }		
		
		 // && binds tighter than ||, so this means stage 4, procedure[4] >= 0, and either the run
		 // is only stage 4 or procedure[4] is 1; e.g. stage 4, first_stage 2, procedure[4] 1 gives
		 // true.
		 bOnlyShape = ((4 == MainActivity.stage)&&(MainActivity.procedure[4] >= 0))&&
				      ((4 == MainActivity.first_stage)&&(4 == MainActivity.last_stage)||
				       (1 == MainActivity.procedure[4]));
		 
		 float [][]contureNose = null;
		 paint.setColor(statData.getColor(context,face.mainColor));  
			    
	// Double width only when stage 4 is the whole run.
	if ((4 == MainActivity.stage)&&(4 == MainActivity.first_stage)&&(4 == MainActivity.last_stage))
			    paint.setStrokeWidth(face.strokeWidth*2);	
			 else
				 paint.setStrokeWidth(face.strokeWidth);	
	
			   	if ((MainActivity.nose_type == nose_afro_aqueline) || 
			   		(MainActivity.nose_type == nose_afro)) {
			   		if (MainActivity.nose_type == nose_afro_aqueline) {
			   			contureNose = afro_aqueline_nose;
			   		 }
			   		else if (MainActivity.nose_type == nose_afro)  { 
			   			contureNose = afro_nose;
			   		} 
			   		
			   		if (contureNose!=null)
			   		{
			   			 // The two strokes at y 19.5 mirror each other about x 14: 11.5 to 13 on
			   			 // the left, 16.5 to 15 on the right.
			   			 canvas.drawLine(
			 	   				face.xShift + face.coeffX * 11.5F,
			 	   				face.yShift + face.coeffY * 19.5F,
			 	   				face.xShift + face.coeffX * 13,
			 	   				face.yShift + face.coeffY * 19.5F,
			 	   				paint);

			 	   		canvas.drawLine(
			 	   				face.xShift + face.coeffX * 16.5F,
			 	   				face.yShift + face.coeffY * 19.5F,
			 	   				face.xShift + face.coeffX * 15,
			 	   				face.yShift + face.coeffY * 19.5F,
			 	   				paint);
			   		}
			 	   		
			   	}		
			 	   		
			   	
				    // No branch here matches the two afro types, so the array chosen above
				    // survives; any other unmatched nose_type leaves null and nothing is drawn,
				    // though paint reset and stage handling below still run.
				    if ( MainActivity.nose_type == nose_afro_snub) 
				    	contureNose = afro_snub_nose;
				    else if (MainActivity.nose_type == nose_latino_snub_male)
					  	contureNose = this.latino_snub_male_nose;
					  else if (MainActivity.nose_type == nose_latino_snub_female)
							 contureNose = this.latino_snub_female_nose;
						else if (MainActivity.nose_type == nose_snub)
							 contureNose = this.snub_nose;
						else if (MainActivity.nose_type == nose_latino_aqueline)
							 contureNose = this.latino_aqueline_nose;
						else if (MainActivity.nose_type == nose_aqueline) 
							 contureNose = this.aqueline_nose;
						else if (MainActivity.nose_type == nose_male) 
							 contureNose = this.male_nose;
						else if (MainActivity.nose_type == nose_female) 
							 contureNose = this.female_nose;
						else if (MainActivity.nose_type == nose_small)
						     contureNose = this.female_small_nose;
						else if (MainActivity.nose_type == nose_azur)
						     contureNose = this.azur_nose;
						else if (MainActivity.nose_type == nose_wide) 
				     		 contureNose = this.wide_nose;
						else if (MainActivity.nose_type == nose_nefertiti) 
							 contureNose = this.nefertiti_nose;
						else if (MainActivity.nose_type == nose_slim) 
						     contureNose = this.slim_nose; 

	      if (null != contureNose) { 
	    	  contureNose = contour.plusSymmetry(contureNose, true);
	    	  
	    	  face.drawContur(canvas, paint, contureNose, (1 == MainActivity.procedure[4]),
					false);
	    	  
	    	  if (4 == MainActivity.stage)
	    		  {
	    		    	// Returning here when the drawn contour equals MainActivity.currentContur
	    		    	// also skips the paint reset and stage change at the end.
	    		    	if((1 == MainActivity.procedure[4])&&(face.areContursEqual(MainActivity.currentContur,contureNose)))
	    		    		return;

	    		  }
	 
   		   
   		  if (!bOnlyShape) {
   			  
   			     // тень
   			  
   			     float point[] = null;
   			     float half_nose[][];
   			     // Takes the first point whose x is exactly 14; the exact float compare works
   			     // because the arrays hold 14 exactly.
   			     for (float[] pf : contureNose) {
				        if (14 == pf[0]) {
				        	point = pf;
				        	break;
				        }
   			     }
   			    
   			     
   			           if (point!= null)
   			              {
		   				     float colorBrown = contour.getDarkerShade(context,MainActivity.skinColor);
		   				     paint.setColor(statData.getColor(context,contour.getSkinColor(context, colorBrown))); 	 
		   				     // point is a row of contureNose, so this shift also changes that
		   				     // array row, which the later left, bottom and right point lookups
		   				     // read.
		   				     point[1] = (float) (point[1] - 1.5);
		   				     // The oval spans x ±1 and y ±1.5 around the raised point; {14,20}
		   				     // becomes centre 18.5, giving x 13 to 15 and y 17 to 20 in grid
		   				     // units.
		   				     RectF coords = new RectF(
		   	   		 			    face.xShift + (point[0] - 1)*face.coeffX, face.yShift + (point[1] - 1.5F)*face.coeffY, 
		   	                        face.xShift + (point[0] + 1)*face.coeffX, face.yShift + (point[1] + 1.5F)*face.coeffY);
		   				     // Five nested ovals with strokes 3, 2.7, 2.4, 2.1 and 1.8, each inset
		   				     // by 0.2 pixel per side, give a soft shadow.
		   				     for (int i=0;i<5;i++) {
		   				    	 paint.setStrokeWidth(3 - i*0.3F);
		   				    	 canvas.drawOval(coords, paint);
		   				    	 coords = new RectF(coords.left + 0.2F,coords.top + 0.2F,coords.right - 0.2F,coords.bottom - 0.2F);
		   				     } 
   			              }
			      
   			           // тень вкруг носа
					          float [] leftPoint = contour.getLeftPoint(contureNose); 
			                  // First and last entries are the same left point, so the five points
			                  // close into a loop.
			                  half_nose = new float[5][2];
			                 
			                  half_nose[0] = leftPoint;
			                  half_nose[4] = leftPoint;
			                  
			                  // equals on arrays compares identity, so a match needs getLeftPoint
			                  // to return a row of contureNose itself.
			                  for (int j=0,i=1; j<contureNose.length;j++)
			                	  if (contureNose[j].equals(leftPoint)) {
			                	        // With the left point at index 1 the loop below fills only
			                	        // half_nose[1], so half_nose[2] is made from point 0 moved
			                	        // one unit left; at index 2 or later the loop fills both
			                	        // slots.
			                	        if (1 == j)
			                	        	half_nose[2] = new float [] { contureNose[0][0] - 1, contureNose[0][1]} ;
			                	    	
			                	        int k = j - 1;
			                	        for (int m = k; (m>=0) && (m >= j-2); m--,i++)
			                	        {
			                	        	 half_nose[i][0]  = contureNose[m][0]; 
			                	        	 // Heights at or above 15 are raised: the nearer point
			                	        	 // gets 16, the next 15; e.g. {12,14} just before the
			                	        	 // left point becomes {12,16}.
			                	        	 if (contureNose[m][1] > 15)
			                	        	          half_nose[i][1] = contureNose[m][1] ;
			                	        	 else
			                	        		  half_nose[i][1] = 15 + ((m==k)?1:0);
			                	        }
			                	  }
			                  
			                  // Needs half_nose[1] filled by the loop, which happens only if the
			                  // left point sits at index 1 or later.
			                  half_nose[3] = new float[] { half_nose[1][0] - 1, half_nose[1][1]};
			                 
			                  contour.deliniation(context, canvas, paint, half_nose, contour.getCentralPoint(half_nose),5);
			                  
			                  // The false flag here differs from the true used on the outline; the
			                  // result darkens the area opposite the nose.
			                  float con[][] = contour.plusSymmetry(half_nose, false);
			                    // затемнение против носа
				 	          contour.deliniation(context, canvas, paint, con, contour.getCentralPoint(con),5);
	      
   			               point = contour.getBottomPoint(contureNose); 
 	     		              // Left, bottom, right, bottom: a shape hung from the lowest point of
 	     		              // the outline.
 	     		              float [][] convex_half_nose = {contour.getLeftPoint(contureNose), point, contour.getRightPoint(contureNose), point};
 	     		              contour.deliniationWithShadows(context, canvas, paint, convex_half_nose, contour.getCentralPoint(convex_half_nose),5, true, face.strokeWidth);
	    	  
	      }
	      }
         
           // Shading changed colour and width, so both go back to the face defaults for the next
           // drawer using this Paint.
           paint.setColor(statData.getColor(context,face.mainColor));  
	       paint.setStrokeWidth(face.strokeWidth);	
	       
	       // procedure[MainActivity.stage] is procedure[4] here; it is cleared, and stage is
	       // raised to getNeedStage(4) but never lowered.
	       if((4 == MainActivity.stage)&&(1 == MainActivity.procedure[4]))
	          {
	        	MainActivity.procedure[MainActivity.stage] = 0;           
	       
	            MainActivity.stage = Math.max(MainActivity.getNeedStage(4),MainActivity.stage);
	            
	          }
	       		 
	    } 
   
}
