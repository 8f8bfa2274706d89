/*
 * Holds the whole portrait as static fields that getFace and drawAll read, and fills those fields
 * in three ways. makeStranger rolls a random face and draws every stage. agingImage repaints the
 * portrait on a timer, with an age picked from step_anima and mode_draw. getBitmaps and
 * getListOfBitmaps render faces off screen, at the display width. All paths share the type,
 * colour, stage and procedure fields, so each one sets all it needs before drawing. Each path
 * first cancels the static handler's pending StageByStage, so an old timer cannot repaint over the
 * new face.
 */
package com.tellefen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

	/**
	 * When mode is 1, makeStranger takes hair types 16 to 32 and may roll makeup; other modes take
	 * hair 0 to 15. A mode_draw of 5 swaps the ages agingImage picks.
	 */
	static int mode,
					mode_draw;

	/**
	 * A value of -1 marks a feature as unset or absent; for example a freckles_type of -1 leaves
	 * charFreckles false. The stage fields bound drawing, and every path shown uses 0 to 10.
	 */
	static int body_type=-1, chin_type=-1, eyes_type=-1, eyebrows_type=-1,
				nose_type=-1, lips_type=-1, ears_type=-1, hair_type=-1, freckles_type=-1,
				beard_type=-1,  moustache_type=-1, makeup=-1,
				glasses_type=-1, accessories_type=-1, hats_type=-1,
					custom_portrait_type=-1, stage=-1, first_stage, last_stage,
						age=20, emoitions=0, step_anima=0, substage=1;

	static boolean charDimples=false,
					charDimpleOnChin=false,
						charFreckles=false;

	static float hairColor=-1, skinColor=-1, eyesColor=-1;
	static int lipsColor=-1;

	/**
	 * Holds one flag per stage 0 to 10. Loops index it up to last_stage, so its length must stay
	 * at least last_stage + 1.
	 */
	static int [] procedure={
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1
	};

	private Menu mainMenu=null;

	private ImageView ivPortrait;

	static Selfy currentSelfy=null;

	private Bitmap bitmapToSend=null; //изображение для отрпавки

	private Context context;

	private boolean bOnlyToLastStage=false; //false - all stage; true - last stage

	private static Handler handler;

	/**
	 * Is static, so every entry point can cancel the one pending repaint before it starts its own.
	 */
	private static Runnable StageByStage;

	/**
	 * Sets the delay between agingImage repaints, in milliseconds as postDelayed takes it.
	 */
	static int delayAnima=500;

	private List<Bitmap> bitmaps;


	/**
	 * Builds a random face. When bManual is false the profile number is 0, no case matches, and
	 * the full lists below are used. When bManual is true, one of seven profiles narrows the
	 * colour, eye, lips and hair lists before the picks.
	 */
	private void makeStranger(boolean bManual){
		if(null!=handler && null!=StageByStage)
			handler.removeCallbacks(StageByStage);
		System.gc();
		custom_portrait_type=-1;

		face.coeff=0.0f;

		float[] arrSkinColor={0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
		float [] arrEyesColor={1.1f, 1.2f, 1.3f, 1.4f, 2.1f, 2.2f, 2.3f, 2.4f, 3.1f, 3.2f, 3.3f, 3.4f};
		float [] arrHairColor={0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
		int [] arrLipsColor={0, 1, 2, 3, 4, 5, 6, 7};

		int [] arrEyesType={0, 1, 2, 3, 4, 5, 6, 11, 7, 8, 9, 10};
		int [] arrLipsType={0, 1, 2, 3, 4, 5, 6, 7, 8};

		// Every profile keeps this split: hair 16 to 32 for mode 1, and 0 to 15 otherwise.
		int [] arrHairType= 1==mode ? new int[]{16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

		int prettyrandomFetch= !bManual ? 0 : statData.getRandomNumber(1, 7);
		switch (prettyrandomFetch){
			case 1 : {
				if(bManual) {
					arrSkinColor = new float[]{0.3f, 1.1f, 1.2f, 1.3f, 2.1f};
					arrEyesColor = new float[]{1.3f, 1.4f, 2.3f, 2.4f, 3.1f, 3.2f, 3.3f};
					arrLipsColor = new int[]{2, 3, 4, 5, 6, 7};
					arrHairColor = new float[]{0.3f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f};

					arrEyesType = new int[]{0, 1, 2, 3, 4, 5, 6, 11, 8};
					arrLipsType = new int[]{2, 3, 4, 5, 6, 7};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14};
				}
			} break;
			case 2 : {
				if(bManual) {
					arrSkinColor = new float[]{0.3f, 1.1f, 1.2f, 1.3f};
					arrEyesColor = new float[]{1.4f, 2.4f, 3.1f, 3.2f, 3.3f, 3.4f};
					arrHairColor = new float[]{1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
					arrLipsColor = new int[]{2, 3, 4};

					arrEyesType = new int[]{2, 6, 11, 8, 9, 10};
					arrLipsType = new int[]{0, 1, 2, 3, 4};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 10, 11, 12, 13};
				}
			} break;
			case 3 : {
				if(bManual) {
					arrSkinColor = new float[]{0.3f, 1.1f, 1.2f, 1.3f};
					arrEyesColor = new float[]{3.1f, 3.2f, 3.3f, 3.4f};
					arrHairColor = new float[]{2.1f, 2.2f, 2.3f, 3.0f};
					arrLipsColor = new int[]{0, 1, 2, 3, 4};

					arrEyesType = new int[]{6, 11, 8, 9, 10};
					arrLipsType = new int[]{0, 1, 3, 4, 5};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 10, 11, 12, 13, 14};
				}
			} break;
			case 4 : {
				if(bManual) {
					arrSkinColor = new float[]{0.1f, 0.2f, 0.3f};
					arrEyesColor = new float[]{1.1f, 1.2f, 2.1f, 2.2f, 3.1f};
					arrHairColor = new float[]{0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f};
					arrLipsColor = new int[]{0, 1, 2, 3, 4};

					arrEyesType = new int[]{0, 1, 3, 4, 5};
					arrLipsType = new int[]{0, 1, 3, 4, 5, 6};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 26, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 10, 11, 12, 13, 14};
				}
			} break;
			case 5 : {
				if(bManual) {
					arrSkinColor = new float[]{0.1f, 0.2f, 0.3f, 1.1f, 1.2f};
					arrEyesColor = new float[]{1.1f, 1.2f, 1.3f, 1.4f, 2.1f, 2.2f, 2.3f, 2.4f, 3.1f, 3.2f, 3.3f};
					arrHairColor = new float[]{0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
					arrLipsColor = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

					arrEyesType = new int[]{0, 1, 2, 3, 4, 5, 6, 11, 7, 8};
					arrLipsType = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14};
				}
			} break;
			case 6 : {
				if(bManual) {
					arrSkinColor = new float[]{0.3f, 1.1f, 1.2f, 1.3f, 2.1f};
					arrEyesColor = new float[]{1.3f, 1.4f, 2.3f, 2.4f, 3.1f, 3.2f, 3.3f, 3.4f};
					arrHairColor = new float[]{0.3f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
					arrLipsColor = new int[]{2, 3, 4, 5, 6};

					arrEyesType = new int[]{0, 1, 2, 3, 6, 11, 7, 8};
					arrLipsType = new int[]{1, 3, 2, 4, 5, 6, 7, 8};

					arrHairType = 1 == mode ? new int[]{16, 17, 18, 19, 20, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14};
				}
			} break;
			case 7 : {
				if(bManual) {
					arrSkinColor = new float[]{1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
					arrEyesColor = new float[]{3.1f, 3.2f, 3.3f, 3.4f};
					arrHairColor = new float[]{1.3f, 2.2f, 2.3f, 3.0f};
					arrLipsColor = new int[]{0, 1, 5};

					arrEyesType = new int[]{0, 1, 2, 3, 4, 5, 6, 11, 7};
					arrLipsType = new int[]{2, 3, 4, 6, 7, 8};

					arrHairType = 1 == mode ? new int[]{16, 17,  19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32} : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 13, 14, 15};
				}
			} break;
		}

		// Each pick passes 0 and length - 1 as the index range, so the value always comes from the
		// chosen list. For example, under profile 7 lipsColor is 0, 1 or 5.
		skinColor=-1;
		skinColor=arrSkinColor[statData.getRandomNumber(0, arrSkinColor.length-1)];

		lipsColor=-1;
		lipsColor=arrLipsColor[statData.getRandomNumber(0, arrLipsColor.length-1)];

		eyesColor=-1;
		eyesColor=arrEyesColor[statData.getRandomNumber(0, arrEyesColor.length-1)];

		hairColor=-1;
		hairColor=arrHairColor[statData.getRandomNumber(0, arrHairColor.length-1)];

		body_type=-1;
		// Body, chin, eyebrows and ears ignore the profile and use fixed ranges.
		body_type=0+statData.getRandomNumber(0, 7);

		chin_type=-1;
		chin_type=0+statData.getRandomNumber(0, 7);

		eyes_type=-1;
		eyes_type=arrEyesType[statData.getRandomNumber(0, arrEyesType.length-1)];

		eyebrows_type=-1;
		eyebrows_type=0+statData.getRandomNumber(0, 5);

		nose_type=-1;
		// Uses skinColor, so it must run after the skin pick. With bManual set, a skin of 2.3 or
		// more gives a nose from 12 to 14, and a skin of 0.3 or less gives one from 0 to 9. In
		// every other case it is 0 to 14. For example, a skin of 3.0 on a manual call yields 12,
		// 13 or 14.
		nose_type=0+((bManual && 2.3f<=skinColor) ?
				statData.getRandomNumber(12, 14) :
				(bManual && 0.3f>=skinColor) ?
				statData.getRandomNumber(0, 9) :
				statData.getRandomNumber(0, 14));

		lips_type=-1;
		lips_type=arrLipsType[statData.getRandomNumber(0, arrLipsType.length-1)];

		ears_type=-1;
		ears_type=0+statData.getRandomNumber(0, 7);

		hair_type=-1;
		hair_type=arrHairType[statData.getRandomNumber(0, arrHairType.length-1)];

		charDimpleOnChin=false;
		charFreckles=false;

		// With bManual set, a skin of 2.1 or more means no freckles. Otherwise a roll from -1 to 2
		// applies, where -1 again means none, and charFreckles follows that result.
		if(bManual && 2.1f<=skinColor){
			freckles_type=-1;
		}else
			freckles_type=statData.getRandomNumber(-1, 2);

		charFreckles=(freckles_type>=0);

		charDimples=false;

		beard_type=-1;

		moustache_type=-1;

		// Stays -1 unless mode is 1, in which case the roll from -1 to 4 may also give -1.
		makeup=-1;
		if(1==mode)
			makeup=statData.getRandomNumber(-1, 4);

		glasses_type=-1;

		accessories_type=-1;

		hats_type=-1;

		custom_portrait_type=-1;

		emoitions=0;

		age=20;

		// Sets every stage flag so that the draw covers all eleven stages.
		for(int i=0; i<procedure.length; i++)
			procedure[i]=1;

		bitmapToSend=null;

		// Clears the view and the stored image before the new face is drawn.
		ivPortrait.setImageBitmap(bitmapToSend);

		bOnlyToLastStage=false;

		first_stage=0;

		last_stage=10;

		stage=0;

		substage=1;

		// Starts drawing at stage 0, passed both as the first stage and as the current one, and
		// runs through stage 10 with substage 1.
		drawAll(first_stage, first_stage, last_stage, substage);

	}

	/**
	 * Repaints the portrait at a new age. The method reposts itself every delayAnima ms while
	 * stage is below 10 and getFace returns a bitmap. Once stage is 10 or more, it cancels the
	 * timer.
	 */
	private void agingImage() {
		if (null != handler && null != StageByStage)
			handler.removeCallbacks(StageByStage);
		System.gc();
		substage=1;

		float[] displayMetrics=statData.getDisplaySizes(context);

		// Sizes a square from the shorter display side. For example, a 1080 by 1920 phone gives
		// 1080 / 1.2 = 900 px; a tablet divides by 2.3 instead.
		float SIZE_DEFAULT=(float)(Math.min(displayMetrics[0], displayMetrics[1])/(statData.isTablet(context) ? 2.3 : 1.2));

		if(10>stage)	{
			// Step 0 gives age 40, step 1 gives 25, and step 2 or more gives 20. When mode_draw is
			// 5 these become 25, 40 and 70.
			if(MainActivity.step_anima==0)
				age=5!=mode_draw ? 40 : 25;
			else
				if(1==MainActivity.step_anima)
					age=5==mode_draw ? 40 : 25;
				else
					if(2<=MainActivity.step_anima)
						age=5==mode_draw ? 70 : 20;

			Bitmap bitmap=MainActivity.getFace(context, (int)SIZE_DEFAULT, (int)SIZE_DEFAULT, mode);

			if(null==bitmap)
				return;


			ivPortrait.setImageBitmap(bitmap);

			bitmapToSend=null;

			// Replaces the shared handler and runnable, so the next cancel call targets the
			// repaint posted here.
			handler=new Handler();
			StageByStage=new Runnable() {
				@Override
				public void run() {
					agingImage();
				}
			};
			handler.postDelayed(StageByStage, delayAnima);
		}
		else{
			if(null!=handler && null!=StageByStage)
				handler.removeCallbacks(StageByStage);
			System.gc();
			// Nulling the runnable makes later cancel checks skip removal.
			StageByStage=null;
		}
	}

	/**
	 * Stores the current face with saveCurrentSelfy and returns null when nothing was stored.
	 * Otherwise it renders four frames at display width, one for each step_anima value from 0 to
	 * 3, with stage 8.
	 */
	private Bitmap[] getBitmaps() {
		saveCurrentSelfy();

		if(null==currentSelfy)
			return null;

		returnCurrentSelfy();

		// Turns an emotion of -1 into 0 when no custom portrait is set.
		if(-1==emoitions && -1== custom_portrait_type)
			emoitions=0;

		Point constraints= new Point();
		statData.unwrap(context).getWindowManager().getDefaultDisplay().getSize(constraints);
		int size = constraints.x;

		first_stage = 0;
		stage = 8;
		last_stage = 10;
		bOnlyToLastStage = false;

		int count=4;
		int step=0;

		Bitmap[] list=new Bitmap[count];

		for(int i=0; i<count; i++){
			// Rewrites the flags before each frame, so that every frame starts with only stage 8
			// enabled.
			for (int position = first_stage; position<=last_stage; position++) {
						if(8==position)
							procedure[position]=1;
						else
							procedure[position]=0;
					}

			substage = 1;

			step_anima = step + i;

			Bitmap bitmap=MainActivity.getFace(context, size, size, mode);

			if(null!=bitmap) {
				Bitmap.createScaledBitmap(bitmap, size, size, false);
				// Frames where getFace returned null stay null in the array.
				list[i]=bitmap;
			}
		}

		return list;
	}

	/**
	 * Renders one bitmap per Selfy. It first copies each Selfy's fields into the shared statics,
	 * then draws with fixed settings: step 2, stage 9, mode_draw 3 and all stage flags cleared.
	 * Failed renders are skipped, so the result can be shorter than the input list.
	 */
	private List<Bitmap> getListOfBitmaps(List<Selfy> list){
		if (null != handler && null != StageByStage)
			handler.removeCallbacks(StageByStage);
		System.gc();

		List<Bitmap> bitmaps=new ArrayList<>();

		for(Selfy selfy: list){
			mode = selfy.getSex();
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

			// Derives the freckles flag from freckles_type, not from a separate stored value.
			charFreckles = (freckles_type>-1);

			beard_type = selfy.getBeard();

			moustache_type = selfy.getMoustashe();

			makeup = selfy.getMakeup();

			glasses_type = selfy.getGlasses();

			accessories_type = selfy.getAccessories();

			hats_type = selfy.getHats();

			custom_portrait_type=-1;

			age = selfy.getAge();
			// Needs mainMenu to be set. An age of 70 or more switches the aging item to its
			// rejuvenate title and icon; any lower age restores it.
			if(70<=age){
				mainMenu.findItem(R.id.subaction_aging).setTitle(context.getString(R.string.rejuvenate));
				mainMenu.findItem(R.id.subaction_aging).setIcon(statData.getDrawable(context, R.drawable.rejuvenate));
			} else {
				mainMenu.findItem(R.id.subaction_aging).setTitle(context.getString(R.string.aging));
				mainMenu.findItem(R.id.subaction_aging).setIcon(statData.getDrawable(context, R.drawable.aging));
			}

			emoitions = selfy.getEmo();

			step_anima = 2;

			// Sets coeff to the standard value, whereas makeStranger sets it to 0.
			face.coeff=face.standard_coeff;

			Point constraints=new Point();
			statData.unwrap(context).getWindowManager().getDefaultDisplay().getSize(constraints);
			int size = constraints.x;

			first_stage = 0;
			stage = 9;
			last_stage = 10;
			bOnlyToLastStage = false;

			for(int i=0; i<=last_stage; i++)
				procedure[i]=0;

			substage=1;

			mode_draw=3;

			Bitmap bit=MainActivity.getFace(context, size, size, mode);

			if(null!=bit) {
				Bitmap.createScaledBitmap(bit, size, size, false);
				bitmaps.add(bit);
			}
		}

		return bitmaps;
	}


}//main
