/*
 * Holds the portrait being edited as static fields and runs the button strip that steps through
 * its drawing stages. getNeedButtonByStage picks which of two buttons stands for a stage.
 * setNeedParamsForButtons sizes each ImageButton in a strip for the current orientation and
 * colours it: yellow for the current stage, green once its part is chosen, a plain frame
 * otherwise. getSelfyFromIntArray copies an index list into those static fields and into a Selfy.
 * makeCaricature shows a dialog; once it is confirmed, a worker thread runs a sphere filter and
 * returns the bitmap to the portrait view through a Handler.
 */
package com.tellefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
	/**
	 * Static, so every instance shares them; makeCaricature removes any pending StageByStage
	 * callback before it replaces handler.
	 */
	private static Handler handler;
	private static Runnable StageByStage;
	private Context context;
	/**
	 * Written on the worker thread and read in handleMessage; the message is sent only after the
	 * assignment, so the handler always sees the new bitmap.
	 */
	private Bitmap bitmapToSend = null;

	/**
	 * -1 means no stage, and getNeedButtonByStage returns null for it, so no button is highlighted
	 * yellow.
	 */
	static int stage = -1;
	static int first_stage;
	static int last_stage;
	/**
	 * For the part types, -1 means "not chosen"; setNeedParamsForButtons treats any value <= -1 as
	 * unset when it picks a button's look.
	 */
	static int body_type = -1;
	static int age = 20;
	static int emoitions;
	static int makeup = -1;
	static int beard_type = -1;
	static int moustache_type = -1;
	static int glasses_type = -1;
	static int freckles_type = -1;
	static int accessories_type = -1;
	static int hats_type = -1;
	static int eyes_type = -1;
	static int eyebrows_type = -1;
	static int nose_type = -1;
	static int lips_type = -1;
	static int ears_type = -1;
	static int hair_type = -1;
	static int chin_type = -1;

	/**
	 * These colours stay -1 until getSelfyFromIntArray sets them from its lookup tables.
	 */
	static float skinColor = -1;
	static float hairColor = -1;
	static float eyesColor = -1;
	static int lipsColor = -1;
	static boolean charDimpleOnChin;
	static boolean charDimples;

	private ImageView ivPortrait;
	private LinearLayout buttonsLayout;
	private ImageButton makeup_button;
	private ImageButton beard_button;
	private ImageButton moustache_button;
	private ImageButton glasses_button;
	private ImageButton freckles_button;
	private ImageButton accessories_button;
	private ImageButton hats_button;
	private ImageButton eyes_button;
	private ImageButton eyebrows_button;
	private ImageButton nose_button;
	private ImageButton lips_button;
	private ImageButton ears_button;
	private ImageButton hair_button;
	private ImageButton face_button;
	private ImageButton chin_button;

	/**
	 * Installed by makeCaricature; each touch-down calls makeCaricature again with a point, and
	 * that point makes the dialog confirm itself.
	 */
	private class onCaricTouchListener implements View.OnTouchListener {
		private float x, y = 0;
		private Point touchPoint = null;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Records the touched view's id for every action, not only for the press.
			activeButton = v.getId();
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					// View coordinates are cut down to whole pixels, e.g. (120.7, 45.2) becomes
					// (120, 45).
					touchPoint = new Point();
					touchPoint.x = (int) x;
					touchPoint.y = (int) y;
					makeCaricature(touchPoint);
					return true;
			}

		// Only ACTION_DOWN is consumed; moves and releases return false.
		return false;
		}
	}

	/**
	 * Each stage has a first-choice button that is used while it is visible, otherwise a fallback;
	 * stages 8 to 10 share one pair, and any other stage, including -1, gives null.
	 */
	private ImageButton getNeedButtonByStage(int needStage) {
		ImageButton needButton = null;
		switch(needStage) {
			case 0:
				if (face_button.getVisibility() == View.VISIBLE) {
					needButton = face_button;
				}
				else {
					needButton = makeup_button;
				}
				break;
			case 1:
				if (chin_button.getVisibility() == View.VISIBLE) {
					needButton = chin_button;
				}
				else {
					needButton = beard_button;
				}
				break;
			case 2:
				needButton = eyes_button;
				break;
			case 3:
				if (eyebrows_button.getVisibility() == View.VISIBLE) {
					needButton = eyebrows_button;
				}
				else {
					needButton = glasses_button;
				}
				break;
			case 4:
				needButton = nose_button;
				break;
			case 5:
				if (lips_button.getVisibility() == View.VISIBLE) {
					needButton = lips_button;
				}
				else {
					needButton = moustache_button;
				}
				break;
			case 6:
				if (ears_button.getVisibility() == View.VISIBLE) {
					needButton = ears_button;
				}
				else {
					needButton = freckles_button;
				}
				break;
			case 7:
				if (hair_button.getVisibility() == View.VISIBLE) {
					needButton = hair_button;
				}
				else {
					needButton = hats_button;
				}
				break;
			case 8:
			case 9:
			case 10:
				if (accessories_button.getVisibility() == View.VISIBLE) {
					needButton = accessories_button;
				}
				else {
					// hair_button is also stage 7's first choice, so with accessories hidden,
					// stages 7 to 10 can all highlight the same button.
					needButton = hair_button;
				}
				break;
		}

		return needButton;
	}

	private void setNeedParamsForButtons(LinearLayout linearLayout) {
		// Children that are not ImageButtons are left untouched.
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			if (linearLayout.getChildAt(i) instanceof ImageButton) {
				ImageButton button = (ImageButton) linearLayout.getChildAt(i);
				int id = button.getId();
				// A chosen part defaults to the done frame plus a green fill; the cases below
				// switch to the plain frame with -1 as the "no colour" marker.
				int frameDrawable = R.drawable.done_frame;
				int colorDrawable = R.color.myColorGreenLight;
				switch (id) {
					case R.id.makeup_button:
						if (makeup <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.moustashe_button:
						if (moustache_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.beard_button:
						if (beard_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.glasses_button:
						if (glasses_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.freckles_button:
						if (freckles_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.accessories_button:
						if (accessories_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.hats_button:
						if (hats_type <= -1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.face_button:
						// For face through hair, the button keeps the plain frame while
						// getNeedStage(n) returns n or less.
						if (getNeedStage(0) <= 0) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.chin_button:
						if (getNeedStage(1) <= 1) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.eyes_button:
						if (getNeedStage(2) <= 2) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.eyebrows_button:
						if (getNeedStage(3) <= 3) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.nose_button:
						if (getNeedStage(4) <= 4) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.lips_button:
						if (getNeedStage(5) <= 5) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.ears_button:
						if (getNeedStage(6) <= 6) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					case R.id.hair_button:
						if (getNeedStage(7) <= 7) {
							frameDrawable = R.drawable.text_frame;
							colorDrawable = -1;
						}
						break;
					// Any unlisted button id always gets the plain frame.
					default:
						frameDrawable = R.drawable.text_frame;
						colorDrawable = -1;
				}

				LinearLayout.LayoutParams lpButtons;
				if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
					lpButtons =
							new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.MATCH_PARENT);
				} else {
					lpButtons =
							new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// Setting the main-axis size to 0 with weight 1 splits the strip evenly, e.g. four
				// buttons each get a quarter of its length before margins.
				if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
					lpButtons.width = 0;
				} else {
					lpButtons.height = 0;
				}
				lpButtons.weight = 1;
				// The 20 px top and bottom margins are used in both orientations.
				lpButtons.setMargins(0, 20, 0, 20);
				button.setLayoutParams(lpButtons);
				// The current-stage highlight takes precedence over the done state; when
				// getNeedButtonByStage returns null, equals never matches.
				if (button.getVisibility() == View.VISIBLE && button.equals(getNeedButtonByStage(stage))) {
					statData.setBackgroundColor(context, button, R.color.myColorYellowLight);
				}
				else {
					if (-1 != frameDrawable) {
						statData.setBackgroundDrawable(context, button, frameDrawable);
					}
					// The colour is applied after the frame, so a chosen part shows green.
					if (-1 != colorDrawable) {
						statData.setBackgroundColor(context, button, colorDrawable);
					}
				}
			}
		}
	}

	// Builds a Selfy from a list of indices: colours are looked up in fixed tables, types are taken as they are
	private Selfy getSelfyFromIntArray(ArrayList<Integer> iList) {
		// A null or empty list returns null; the list must have at least 16 entries, and a shorter
		// one throws IndexOutOfBoundsException after the static fields read so far have already
		// been overwritten.
		Selfy selfy = null;
		if (iList != null && iList.size() > 0) {
			selfy = new Selfy();
		}
		else {
			return selfy;
		}

		int skinColor_Type = iList.get(0);
		// Entry 0 indexes this table, e.g. 4 gives 1.2f; a value outside 0..9 throws
		// ArrayIndexOutOfBoundsException.
		final float[] skin_colors = {0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
		skinColor = skin_colors[skinColor_Type];

		body_type = iList.get(1);
		chin_type = iList.get(2);

		int eyes_Color = iList.get(3);
		// Entry 3 must lie in 0..11; e.g. 5 gives 2.2f.
		final float[] eyes_colors = {1.1f, 1.2f, 1.3f, 1.4f, 2.1f, 2.2f, 2.3f, 2.4f, 3.1f, 3.2f, 3.3f, 3.4f};
		eyesColor = eyes_colors[eyes_Color];
		eyes_type = iList.get(4);
		eyebrows_type = iList.get(5);
		nose_type = iList.get(6);

		int lips_Color = iList.get(7);
		// The table maps each index to itself, so lipsColor equals entry 7, but values outside
		// 0..7 still throw.
		final int[] lips_colors = {0, 1, 2, 3, 4, 5, 6, 7};
		lipsColor = lips_colors[lips_Color];
		lips_type = iList.get(8);

		ears_type = iList.get(9);
		int hair_Color = iList.get(10);
		final float[] hair_colors = {0.1f, 0.2f, 0.3f, 1.1f, 1.2f, 1.3f, 2.1f, 2.2f, 2.3f, 3.0f};
		hairColor = hair_colors[hair_Color];
		hair_type = iList.get(11);

		// A chin dimple forces chin_type to 6 and overrides entry 2.
		charDimpleOnChin = iList.get(12) > 0 ? true : false;
		if (charDimpleOnChin)
			chin_type = 6;
		charDimples = iList.get(13) > 0 ? true : false;
		// Entry 14 only toggles freckles: 1 when positive, otherwise -1 (unset).
		freckles_type = iList.get(14) > 0 ? 1 : -1;
		// Age and emotions are reset on every call, whatever the list holds.
		age = 20;
		emoitions = 0;

		// Entry 15 becomes the fourth argument; the static fields were also changed above, so this
		// call changes shared state as well as returning a value.
		selfy = new Selfy(-1, null, null, iList.get(15), body_type, chin_type, eyes_type, eyebrows_type,
				nose_type, lips_type, ears_type, hair_type, skinColor, eyesColor,
				hairColor, lipsColor, charDimpleOnChin, charDimples, freckles_type,
				-1, -1, age, emoitions, -1, -1, -1, -1);

		return selfy;
	}

	/**
	 * With a null point the dialog shows a prompt and waits; with a point it confirms itself at
	 * once and filters around that point.
	 */
	private void makeCaricature(final Point touchPoint) {
		// From now on, touches on the portrait choose the filter centre instead of going to the
		// usual image listener.
		ivPortrait.setOnTouchListener(new onCaricTouchListener());

		if (handler != null && StageByStage != null) {
			handler.removeCallbacks(StageByStage);
		}

		// Asks the VM to collect garbage before another bitmap is made; the JVM treats this only
		// as a hint.
		System.gc();

		String sMessage = null;
		if (touchPoint == null) {
			sMessage = context.getString(R.string.any_point);
		}

		AlertDialog.Builder builder = statData.dialogGrypto(this.context, sMessage, null,
				statData.getDrawable(context, R.drawable.caric));

		builder.setPositiveButton(context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						final View spinnerView = View.inflate(context, R.layout.spinner, null);
						RelativeLayout.LayoutParams lpRel = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						lpRel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						lpRel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						// The spinner goes first in buttonsLayout and is removed in handleMessage
						// when the worker finishes.
						buttonsLayout.addView(spinnerView, 0, lpRel);

						// Created inside onClick on the UI thread, so handleMessage runs there and
						// may touch views.
						handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								buttonsLayout.removeView(spinnerView);
								ivPortrait.setImageBitmap(bitmapToSend);
								super.handleMessage(msg);
							}
						};

						// Applies the sphere filter off the UI thread, then notifies the handler
						class MyDownload extends Thread {

							public void run() {
								// The cast assumes the portrait holds a BitmapDrawable; any other
								// drawable throws ClassCastException on the worker thread.
								BitmapDrawable bmpDrawable = (BitmapDrawable) ivPortrait.getDrawable();
								bitmapToSend = bmpDrawable.getBitmap();
								// With no point the original bitmap is sent back unchanged, and
								// the spinner is still removed.
								if (touchPoint != null) {
									bitmapToSend = statData.sphereFilter(bitmapToSend, 4, touchPoint);
								}
								handler.sendEmptyMessage(0);
							}
						}

						(new MyDownload()).start();

					}
				});

		builder.setCancelable(true).setOnCancelListener(
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						dialog.cancel();
						// Cancelling restores the normal touch listener and restarts a full pass
						// from stage 0 to 10.
						ivPortrait.setOnTouchListener(new OnImageTouchListener(context));
						first_stage = 0;
						last_stage = 10;
						stage = first_stage;
						drawAll(stage, first_stage, last_stage, 0);
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		// getButton returns a button only after show(); a programmatic click dismisses the dialog
		// and starts the filter without waiting for the user.
		if (touchPoint != null) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
	}
}
