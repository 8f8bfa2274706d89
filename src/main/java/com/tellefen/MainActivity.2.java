/*
 * Hosts the portrait editor screen: onCreate loads the ads, finds every view, and attaches click
 * handlers that drive a drawing procedure through static state (stage, first_stage, last_stage,
 * procedure, mode_draw). The part buttons set stage to a fixed number and reload the gallery,
 * while the draw, done and add buttons compute the next stage and hand off to DrawingOf. Clear and
 * new cancel any pending StageByStage runnable before they reset state, and clear re-posts itself
 * on the handler every 200 ms. When the launching intent carries '|'-separated numbers, they are
 * rebuilt into currentSelfy and drawn, and the intent extras are then wiped.
 */
package com.tellefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
	
	/**
	 * Static, so the gender choice survives a new activity instance; onCreate uses it to preselect
	 * the radio button.
	 */
	static int mode = 0; // 0=male, 1=female
	/**
	 * Set by each button handler before drawing: clear sets 7, draw sets 2, add, new and the part
	 * buttons set 0.
	 */
	static int mode_draw = 0;	// 0 = paint, 2 - Draw me, 7 = clear mode
	

	private HorizontalScrollView scroll = null;
	private HorizontalScrollView scrollColor = null;

	private ImageButton btn_add = null;
	private Button btn_clear = null;
	private ImageButton btn_done = null;
	private Button btn_draw = null;
	private Button btn_new = null;
	
	private ImageButton face_button = null;
	private ImageButton chin_button = null;
	private ImageButton eyes_button = null;
	private ImageButton nose_button = null;
	private ImageButton lips_button = null;
	private ImageButton hair_button = null;
	private ImageButton eyebrows_button = null;
	private ImageButton beard_button = null;
	private ImageButton makeup_button = null;
	private ImageButton freckles_button = null;
	private ImageButton moustache_button = null;
	private ImageButton glasses_button = null;
	private ImageButton hats_button = null;
	private ImageButton accessories_button = null;
	private ImageButton ears_button = null;

	/**
	 * -1 means no portrait has been started; btn_draw treats -1 as a request to start a new one
	 * through btn_new.
	 */
	static int stage = -1;

	/**
	 * first_stage and last_stage bound the range handed to DrawingOf, for example 0..7 from
	 * btn_add or 10..10 when the draw button runs past the facial parts.
	 */
	static int first_stage = 0;
	static int last_stage = 0;
	/**
	 * One slot per stage, indices 0..10, so btn_done can write procedure[stage] for any stage up
	 * to 10; clear only resets indices 0..9.
	 */
	static int[] procedure = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	static int substage = 1;

	static int hats_type = -1;
	static int accessories_type = -1;
	static int custom_portrait_type = -1;
	static int makeup = -1;
	static boolean charFreckles;
	static int step_anima;
	
	static PublisherInterstitialAd interstitial;
	static AdRequest adRequest = null;
	static AdView mAdView = null;

	/**
	 * handler and StageByStage together mark a pending delayed step: the part buttons refuse
	 * clicks while both are non-null, and clear, draw and new remove the callback before they
	 * change state.
	 */
	private static Handler handler;
	private static Runnable StageByStage;

	private GridLayout cntrlLayout;
	private GridLayout colorGallery;
	private GridLayout gridGallery;
	private LinearLayout buttonsLayout;
	private Context context;
	private ImageView ivPortrait;
	private RadioButton rbFemale;
	private RadioButton rbMale;
	private RadioGroup rgGender;
	private TextView tvTitle;
	private int activeButton = -1;
	private Menu mainMenu = null;
	private Bitmap bitmapToSend = null;
	private boolean bOnlyToLastStage = false;
	private Locale locale;
	private boolean bDraw;

	static AlertDialog alDialog = null;

	static Selfy currentSelfy = null;

	static int season = -1;
	static int month = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the process-wide default handler, so uncaught exceptions on any thread go to
		// ExceptionHandler; it is installed again on every onCreate.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		setContentView(R.layout.activity_main);

		context = this;

		ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setHomeAsUpIndicator(android.R.drawable.arrow_up_float);

		actionBar.setTitle(getString(R.string.app_name));

		actionBar.setDisplayHomeAsUpEnabled(true);


		// Create the interstitial.
		interstitial = new PublisherInterstitialAd(this);
		interstitial.setAdUnitId(this.getString(R.string.interstitial));

		// Begin loading your interstitial.
		interstitial.loadAd(new PublisherAdRequest.Builder().build());

		//Ads
		mAdView = (AdView) findViewById(R.id.adView);
		// The banner request is also kept in the static adRequest field.
		AdRequest adRequestBanner = adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequestBanner);

		// Starts loading a new interstitial each time one is closed, so that a loaded ad is ready
		// for the next show.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial.
				interstitial.loadAd(new PublisherAdRequest.Builder().build());
			}
		});


		cntrlLayout = (GridLayout) findViewById(R.id.cntrlLayout);
		statData.allChildToDo(cntrlLayout, 0);
		buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);
		buttonsLayout.setVisibility(View.VISIBLE);
		tvTitle = (TextView) findViewById(R.id.title);

		tvTitle.setText(context.getString(R.string.app_name));

		ivPortrait = (ImageView) findViewById(R.id.portrait);
		// Removes any touch listener so taps reach the click listener, which forwards them through
		// onPortraitClickListener.
		ivPortrait.setOnTouchListener(null);
		ivPortrait.setClickable(true);
		ivPortrait.setOnClickListener(new onPortraitClickListener());

		colorGallery = (GridLayout) findViewById(R.id.colorGallery);
		gridGallery = (GridLayout) findViewById(R.id.gallery);

		scroll = (HorizontalScrollView) findViewById(R.id.scrollGallery);
		scrollColor = (HorizontalScrollView) findViewById(R.id.scrollColor);

		btn_clear = (Button) findViewById(R.id.button_clear);
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activeButton = arg0.getId();

				// Mode 7 marks clearing; the pending step is cancelled first so that an earlier
				// post cannot also run this handler.
				mode_draw = 7;

				if (handler != null)
					if (StageByStage != null)
						handler.removeCallbacks(StageByStage);
				
				System.gc();
				float[] dimensions = statData.getDisplaySizes(context);
				// Base side of the square face bitmap: the shorter screen side divided by 2.3 on
				// tablets or 1.2 otherwise, e.g. a 1080-pixel short side on a phone gives 900.
				float iW = (float) (Math.min(dimensions[0], dimensions[1]) / (statData.isTablet(context) ? 2.3 : 1.2));

				handler = new Handler();

				// Raises stage to at least 30, so with the starting -1 or any part stage it
				// becomes 30 and the if branch runs; only a stage already above 30 reaches the
				// else branch.
				stage = Math.max(stage, 30);

				if (stage <= 30) {
					for (int i = 0; i < 10; i++)
						procedure[i] = 0;

					// If no face bitmap comes back, the handler returns before the image is
					// changed or the next step is posted.
					Bitmap face_bitmap = getFace(context, (int)iW, (int)iW, mode);

					if (null == face_bitmap)
						return;

					ivPortrait.setImageBitmap(face_bitmap);

					bitmapToSend = null;

					handler = new Handler();

					// The runnable clicks btn_clear again after 200 ms, so the clear step repeats
					// as long as stage is 30 or below on each pass.
					StageByStage = new Runnable(){
						@Override
						public void run() {
							btn_clear.performClick();
						}
					};

					handler.postDelayed(StageByStage, 200);
				}
				else {
					stage = 0;
					first_stage = 0;
					last_stage = 7;
				}

				// Runs after the post, so the runnable stays queued on the handler while the field
				// no longer points to it; the part buttons' guard therefore does not block, and
				// the next clear cannot remove this callback.
				StageByStage = null;
			}
		});

		btn_draw = (Button) findViewById(R.id.button_draw);
		btn_draw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeButton = v.getId();

				mode_draw = 2;

				if (handler != null)
					if (StageByStage != null)
						handler.removeCallbacks(StageByStage);

				System.gc();

				// With no portrait started, getNeedStage(-1) picks the stage and btn_new resets
				// everything and begins with the face button.
				if (-1 == stage) {
					stage = getNeedStage(stage);
					btn_new.performClick();
				}
				else {
					int need_stage = getNeedStage(stage);

					// Stages 0..7 map to facial-part buttons, so the draw handler clicks the
					// matching button and its listener drives that step.
					if (-1 < need_stage && need_stage <= 7) {
						stage = need_stage;
						ImageButton imgb = getNeedButtonByStage(stage);
						if (imgb != null)
							imgb.performClick();
					}
					else {
						// Any other result (below 0 or above 7) jumps to the final stage 10 and
						// draws just that stage.
						stage = 10; //last stage
						first_stage = stage;
						last_stage = stage;

						DrawingOf();
					}
				}
			}
		});

		btn_add = (ImageButton) findViewById(R.id.button_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activeButton = arg0.getId();

				mode_draw = 0;

				first_stage = 0;
				last_stage = 7;
				substage = 1;

				scroll.setVisibility(View.GONE);
				scrollColor.setVisibility(View.GONE);
				// Passes whether the freckles button is visible, which the gender listener passes
				// negated.
				normalizeButtonsLayout(freckles_button.getVisibility() == View.VISIBLE);
				normalizeCntrlLayout();

				DrawingOf();
			}
		});

		btn_done = (ImageButton) findViewById(R.id.button_done);
		btn_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activeButton = arg0.getId();

				// procedure has 11 slots, so only stages 0..10 can be marked; outside that range
				// the click does nothing beyond recording activeButton.
				if (-1 < stage && stage <= 10) {

					bOnlyToLastStage = false;

					// Marks the current stage in procedure before getNeedStage picks the following
					// one, and DrawingOf then draws from the new stage.
					procedure[stage] = 0;

					stage = getNeedStage(stage);

					DrawingOf();
				}
			}
		});

		btn_new = (Button) findViewById(R.id.button_new);

		btn_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (handler != null)
					if (StageByStage != null)
						handler.removeCallbacks(StageByStage);

				System.gc();

				StageByStage = null;

				// A portrait in progress (currentSelfy non-null) requires confirmation; with none,
				// the reset runs straight away.
				bDraw = (currentSelfy != null) ? false : true;

				if (!bDraw) {

					AlertDialog.Builder alBuilder = statData.dialogGrypto(context,
							context.getString(R.string.affirm_new_portrait),
							null,
							statData.getDrawable(context, R.drawable.ic_draw));

					alBuilder
							.setCancelable(true)
							.setPositiveButton(context.getString(android.R.string.ok),
									new DialogInterface.OnClickListener() {
										// OK drops the current portrait and clicks btn_new again;
										// on that second pass currentSelfy is null, so the reset
										// goes through.
										public void onClick(DialogInterface dialog, int id) {
											currentSelfy = null;
											btn_new.performClick();
										}
									})

							.setNeutralButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Save runs the action_save menu item, so mainMenu must
									// already be set; this handler does not check it for null.
									mainMenu.performIdentifierAction(R.id.action_save, 0);
								}
							})

							.setOnCancelListener(new DialogInterface.OnCancelListener(){
								public void onCancel(DialogInterface dialog){
									dialog.dismiss();
								}
							});
					alDialog = alBuilder.create();
					alDialog.show();
				}

				// After the dialog is shown the handler stops; nothing is reset until the user
				// picks OK.
				if (!bDraw)
					return;

				accessories_type = -1;
				hats_type = -1;
				custom_portrait_type = -1;

				face.coeff = 0f;

				activeButton = arg0.getId();
				
				mode_draw = 0;

				clearData();

				// The reset also returns the aging menu item to its default title and icon, and
				// uses mainMenu without a null check.
				mainMenu.findItem(R.id.subaction_aging).setTitle(context.getString(R.string.aging));
				mainMenu.findItem(R.id.subaction_aging).setIcon(statData.getDrawable(context, R.drawable.aging));

				
				ivPortrait.setImageBitmap(null);
				bitmapToSend = null;

				statData.allChildToDo(cntrlLayout, 0);

				normalizeButtonsLayout(true);
				normalizeCntrlLayout();

				// New drawing starts at stage 0 with a single-stage range, and clicking the face
				// button (part 0) starts the first step.
				stage = 0;
				first_stage = stage;
				last_stage = stage;

				face_button.performClick();
			}
		});

		rgGender = (RadioGroup) findViewById(R.id.genderGroup);
		rbMale = (RadioButton) findViewById(R.id.male);
		rbMale.setButtonDrawable(null);
		rbFemale = (RadioButton) findViewById(R.id.female);
		rbFemale.setButtonDrawable(null);
		rgGender.check(mode == 0 ? R.id.male : R.id.female);
		
		// Gives the radio button for the stored mode the highlight color and makes the other
		// transparent, because the button drawables were removed above.
		if (mode == 0) {
			statData.setBackgroundColor(context, rbMale, android.R.color.holo_orange_light);
			statData.setBackgroundColor(context, rbFemale, android.R.color.transparent);
		}
		else {
			statData.setBackgroundColor(context, rbMale, android.R.color.transparent);
			statData.setBackgroundColor(context, rbFemale, android.R.color.holo_orange_light);
		}
		
		rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				scroll.setVisibility(View.GONE);
				scrollColor.setVisibility(View.GONE);
				
				switch (checkedId) {
				
					case R.id.male:
						mode = 0;

						statData.setBackgroundColor(context, rbMale, android.R.color.holo_orange_light);
						statData.setBackgroundColor(context, rbFemale, android.R.color.transparent);
						// mainMenu may not exist yet when this fires, so the stranger menu title
						// is updated only if it does.
						if (mainMenu != null)
							mainMenu.findItem(R.id.subaction_stranger).setTitle(context.getString(R.string.stranger) );
						break;

					case R.id.female:
						mode = 1;
						
						statData.setBackgroundColor(context, rbFemale, android.R.color.holo_orange_light);
						statData.setBackgroundColor(context, rbMale, android.R.color.transparent);
						if (mainMenu != null)
							mainMenu.findItem(R.id.subaction_stranger).setTitle(context.getString(R.string.stranger_woman) );
						break;

					default:
						break;
				}
				
				normalizeButtonsLayout(!(freckles_button.getVisibility() == View.VISIBLE));
				normalizeCntrlLayout();
			}
		});

		face_button = (ImageButton) findViewById(R.id.face_button);
		// The number passed to each listener is its part index 0..7 (face through hair), matching
		// the stages that btn_draw maps back to buttons through getNeedButtonByStage.
		face_button.setOnClickListener(new onFacialPartClickListener(0));

		chin_button = (ImageButton) findViewById(R.id.chin_button);
		chin_button.setOnClickListener(new onFacialPartClickListener(1));

		eyes_button = (ImageButton) findViewById(R.id.eyes_button);
		eyes_button.setOnClickListener(new onFacialPartClickListener(2));
		
		eyebrows_button = (ImageButton) findViewById(R.id.eyebrows_button);
		eyebrows_button.setOnClickListener(new onFacialPartClickListener(3));
		
		nose_button = (ImageButton) findViewById(R.id.nose_button);
		nose_button.setOnClickListener(new onFacialPartClickListener(4));
		
		lips_button = (ImageButton) findViewById(R.id.lips_button);
		lips_button.setOnClickListener(new onFacialPartClickListener(5));
		
		ears_button = (ImageButton) findViewById(R.id.ears_button);
		ears_button.setOnClickListener(new onFacialPartClickListener(6));
		
		hair_button = (ImageButton) findViewById(R.id.hair_button);
		hair_button.setOnClickListener(new onFacialPartClickListener(7));
		
		freckles_button = (ImageButton) findViewById(R.id.freckles_button);
		freckles_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				// Ignores the click while a delayed StageByStage step is pending on the handler;
				// the other part buttons use the same guard.
				if (handler != null)
					if (StageByStage != null)
						return;

				activeButton = v.getId();

				mode_draw = 0;

				// Each extra-part button sets its own fixed stage before loading the gallery:
				// makeup 0, beard 1, glasses 3, moustache 5, freckles 6, hats 7, accessories 8.
				stage = 6;
				// Only the freckles button sets charFreckles, before the gallery is loaded.
				charFreckles = true;
				tvTitle.setText(context.getString(R.string.freckles));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});
		
		moustache_button = (ImageButton) findViewById(R.id.moustashe_button);
		moustache_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				activeButton = v.getId();

				mode_draw = 0;

				stage = 5;
				tvTitle.setText(context.getString(R.string.moustashe));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});
		
		beard_button = (ImageButton) findViewById(R.id.beard_button);
		beard_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				activeButton = v.getId();

				mode_draw = 0;

				stage = 1;
				tvTitle.setText(context.getString(R.string.beard));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});
		
		makeup_button = (ImageButton) findViewById(R.id.makeup_button);
		makeup_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				activeButton = v.getId();

				mode_draw = 0;

				stage = 0;
				tvTitle.setText(context.getString(R.string.makeup));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});
		
		glasses_button = (ImageButton) findViewById(R.id.glasses_button);
		glasses_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				activeButton = v.getId();
				
				mode_draw = 0;

				stage = 3;
				tvTitle.setText(context.getString(R.string.glasses));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});
		
		accessories_button = (ImageButton) findViewById(R.id.accessories_button);
		accessories_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				// Accessories and hats reset custom_portrait_type to -1 before switching stage;
				// the other part buttons leave it as it is.
				custom_portrait_type = -1;

				activeButton = v.getId();

				mode_draw = 0;

				stage = 8;
				tvTitle.setText(context.getString(R.string.accessories));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});

		
		hats_button = (ImageButton) findViewById(R.id.hats_button);
		hats_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.gc();

				if (handler != null)
					if (StageByStage != null)
						return;

				custom_portrait_type = -1;

				activeButton = v.getId();

				mode_draw = 0;

				stage = 7;
				tvTitle.setText(context.getString(R.string.hats));
				statData.setBackgroundColor(context, v, R.color.myColorYellowLight);
				loadGridGallery(context);
				ivPortrait.setOnClickListener(new onPortraitClickListener());
				normalizeButtonsLayout(false);
			}
		});

		
		// Restores a portrait passed as '|'-separated indices in the intent text
		Intent intent = getIntent();
		if (intent != null) {

			String uriOrPath = intent.getStringExtra(Intent.EXTRA_TEXT);

			if (uriOrPath != null) {

				final ArrayList<Integer> lll = new ArrayList<Integer>();

				int _position;

				// Splits the text on '|': each piece before a separator is parsed, then the rest
				// is kept starting at the separator, which the next pass strips. For example,
				// "3|12|5" yields 3 and 12 in the loop and 5 after it.
				while (-1 != (uriOrPath.indexOf("|"))) {

					// Handles the leading separator left by the previous pass, as well as one at
					// the very start of the text.
					if (uriOrPath.indexOf("|") == 0) {
						uriOrPath = uriOrPath.substring(1);
					}

					_position = uriOrPath.indexOf("|");

					// After a leading '|' is stripped the text may have no separator left, e.g.
					// "|5" becomes "5"; the loop then stops and the code after it adds the
					// remainder.
					if (-1 == _position)
						break;
					String st = uriOrPath.substring(0, _position);
					// Empty pieces from doubled separators are skipped; a non-numeric piece makes
					// Integer.parseInt throw NumberFormatException, which is not caught here.
					if (null != st && st.length() > 0)
						lll.add(Integer.parseInt(st));

					uriOrPath = uriOrPath.substring(_position);
				}

				// Adds the last number, which has no separator after it; a trailing '|' leaves an
				// empty string, so nothing is added.
				if (uriOrPath.length() > 0)
					lll.add(Integer.parseInt(uriOrPath));

				if (lll.size() > 0) {
					// Set values to Selfy from Selfy index list
					currentSelfy = getSelfyFromIntArray(lll);

					if (currentSelfy != null) {
						returnCurrentSelfy();
					}

					normalizeCntrlLayout();

					step_anima = 0;
					bOnlyToLastStage = false;
					// Draws every stage from 0 through 10 of the restored portrait right away,
					// with step_anima and bOnlyToLastStage reset just before.
					drawAll(0, 0, 10, 1);
				}
			}

			// Clears the intent's extras, action, data and flags, so a later onCreate that gets
			// the same intent does not restore the portrait again.
			intent.replaceExtras(new Bundle());
			intent.setAction("");
			intent.setData(null);
			intent.setFlags(0);
		}

		normalizeCntrlLayout();

		locale = Locale.getDefault();

		// Inits text-to-speach
		initTextToSpeach(this);

		
		season = statData.getSeason();
		month = statData.getMonth();
	}

	/**
	 * Forwards a tap on the portrait by clicking touchedView, if touchedView is set; the part
	 * buttons install a new instance each time they are clicked.
	 */
	private class onPortraitClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (touchedView != null)
				touchedView.performClick();
		}
	}
}
