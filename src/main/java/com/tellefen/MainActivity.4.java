/*
 * Drives the main portrait screen. It steps a face drawing through stages 0 to 10, runs timed
 * emotion animations and offers menu extras. Static fields hold the session state so other code
 * can read it: the current stage, the stage range, per-stage flags, the emotion, the accessory
 * type and the mode. handler and StageByStage together hold the one pending animation step. Back
 * presses close things in layers, from the running animation to open panels, and only then save
 * and leave. Permission results resume the menu action kept in activeButton, and two normalize
 * methods match buttons and menu items to how complete the portrait is.
 */
package com.tellefen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.gms.ads.AdView;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
{
/**
 * -1 means no drawing has started yet; 10 is treated as the last stage by ShowEmotion, onResume
 * and normalizeCntrlLayout.
 */
static int stage=-1;
static int substage=1;
/**
 * One slot per stage 0..10, written only by setProcedure; -1 marks a stage outside
 * first_stage..last_stage.
 */
static int[] procedure={-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};//0-not done,1-current,2-done already
static int first_stage,last_stage;//оба включительно
static int emoitions;
static int accessories_type=-1;
static int mode;
static AlertDialog alDialog=null;

static Selfy currentSelfy=null;
static AdView mAdView=null;
/**
 * Base delay in milliseconds for postDelayed; the emotion parade waits six times this between
 * steps, 3000 ms at the default 500.
 */
static int delayAnima=500;


private Menu mainMenu=null;
private TextToSpeech textToSpeech;
/**
 * These two are static and shared; when both are non-null, onMenuOpened and onBackPressed treat an
 * animation as running.
 */
private static Handler handler;
private static Runnable StageByStage;

private LinearLayout buttonsLayout;
private GridLayout	cntrlLayout;

private ImageButton freckles_button;		

private ImageButton btn_add,btn_done;
private Button btn_clear,btn_draw,btn_new;
private HorizontalScrollView scroll,scrollColor;
private ImageView ivPortrait;
private Context context;

/**
 * Id of the control or menu action waiting to be resumed, or -1 for none; compared with the
 * portrait's id and with R.id.action_send and R.id.action_clip.
 */
private int activeButton=-1;

/**
 * Passes a tap on the portrait on to touchedView, if one is set, so the picture acts as that view;
 * set as the click listener while the portrait is empty or partly drawn.
 */
private class onPortraitClickListener implements View.OnClickListener{
	@Override
	public void onClick(View v){
		if(null!=touchedView) touchedView.performClick();
	}
}



@Override
public boolean onMenuOpened(int featureId, Menu menu) {
    if (menu != null) {
		if((null!=handler) && (null!=StageByStage)){
			menu.close();
			return false;
		}
		
        // show icons in the overflow menu
        if(menu.getClass().getSimpleName().equals("MenuBuilder")){
            try{
                // The method is not public, so it is looked up as declared and made accessible; if
                // it is absent, icons simply stay hidden, and any other reflection failure is
                // rethrown unchecked.
                Method m = menu.getClass().getDeclaredMethod(
                    "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            }
            catch(NoSuchMethodException e){
            }
            catch(Exception e){
                throw new RuntimeException(e);
            }
        }
    }
    return super.onMenuOpened(featureId, menu);
}

 

@Override
public void onResume(){   
super.onResume();

 	
if(null!=handler) if(null!=StageByStage) handler.removeCallbacks(StageByStage);
System.gc();

if(View.VISIBLE==btn_draw.getVisibility()){
	// With stage, first_stage and last_stage all 10, setProcedure leaves procedure[10]=1 and every
	// other slot -1, so only the final stage is marked.
	stage=10;
	first_stage=stage;
	last_stage=stage;
	setProcedure();
	btn_draw.performClick();
}
	
}


@Override
protected void onDestroy() {
super.onDestroy();

if(null!=MainActivity.mAdView) MainActivity.mAdView.destroy();
if(null!=textToSpeech){
	textToSpeech.stop();
	textToSpeech.shutdown();
}
if(null!=MainActivity.handler) if(null!=MainActivity.StageByStage) handler.removeCallbacks(StageByStage);
System.gc();

}



@Override
public void onBackPressed()
{

// The range is reset to all stages before any early return, so whichever branch runs next draws
// from stage 0 through 10.
first_stage=0;
last_stage=10;
stage=0;


// First layer: a running animation is cancelled, StageByStage is cleared so it no longer counts as
// running, and every ImageButton and control Button is enabled again.
if(null!=handler) if(null!=StageByStage){
	handler.removeCallbacks(StageByStage);
	System.gc();
	StageByStage=null;
	for(int i=0;i<buttonsLayout.getChildCount();i++){
		if (this.buttonsLayout.getChildAt(i) instanceof ImageButton)
			((ImageButton)this.buttonsLayout.getChildAt(i)).setEnabled(true);
	}
	
	for(int i=0;i<cntrlLayout.getChildCount();i++){
		if(cntrlLayout.getChildAt(i) instanceof Button)
			((Button)cntrlLayout.getChildAt(i)).setEnabled(true);
	}
	return;
}

// An open dialog is dismissed, but the press goes on to the checks below.
if((null!=MainActivity.alDialog)) if(MainActivity.alDialog.isShowing()){
	MainActivity.alDialog.dismiss();
}

// Leaving portrait editing: the touch listener is restored and the whole face is redrawn from
// stage 0 with the reset range.
if(activeButton==ivPortrait.getId()){
	ivPortrait.setOnTouchListener(new OnImageTouchListener(context));
	drawAll(stage,first_stage,last_stage,0);
	activeButton=-1;
	return; 
}

// A visible freckles button means the accessory buttons are shown; the press swaps back to the
// base buttons.
if(freckles_button.getVisibility()==View.VISIBLE){
	normalizeButtonsLayout(true);
	return; 
}

// Open scroll pickers are closed and the control buttons are put back to match the portrait's
// state.
if((scroll.getVisibility()==View.VISIBLE) || (scrollColor.getVisibility()==View.VISIBLE)){
	statData.setVisibility(scrollColor,View.GONE);
	statData.setVisibility(scroll,View.GONE);
	statData.allChildToDo(cntrlLayout,0);
	normalizeCntrlLayout();
	return; 
}

// Reached only when nothing else was open: the portrait is saved before the activity finishes.
saveCurrentSelfy();
super.onBackPressed();
}

/**
 * Only the first entry is used, for the rationale check in onRequestPermissionsResult.
 */
private String[] allPermissions={Manifest.permission.WRITE_EXTERNAL_STORAGE};
private Bitmap bitmapToSend=null;

@Override
public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	if(permissions.length>grantResults.length){
		requestMultiplePermissions(this,permissions);
	}else if(ActivityCompat.shouldShowRequestPermissionRationale(this,allPermissions[0])){ 
		statData.messageAbout(this.context,null,context.getString(R.string.permission_explain));
	}else{ 
		if(R.id.action_send==activeButton) mainMenu.performIdentifierAction(activeButton, 0);
		else
	    if(R.id.action_clip==activeButton){
		saveCurrentSelfy();
		Intent intent=new Intent(context, cartoonMaker.class);
		startActivity(intent);
		}
	}
}

/**
 * Null permissions means asking for the default set, filtered down to those not yet granted; a
 * non-null array is requested as given. Nothing is requested when the final list is empty.
 */
public static void requestMultiplePermissions(Context context,String[] permissions){
	List<String> permissionRequired=new ArrayList<String>();
	if(permissions==null){
		permissionRequired.add(Manifest.permission.INTERNET);
		permissionRequired.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
		permissionRequired.add(Manifest.permission.ACCESS_WIFI_STATE);
		permissionRequired.add(Manifest.permission.ACCESS_NETWORK_STATE);
		permissionRequired.add(Manifest.permission.VIBRATE);
		permissionRequired.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		permissionRequired.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	
		// keep only the permissions not granted yet
		for(int i = 0 ; i<permissionRequired.size() ; i++){
			if(ContextCompat.checkSelfPermission(context,permissionRequired.get(i))== PackageManager.PERMISSION_GRANTED){
				// Decrementing i makes the next element, now shifted into slot i, get checked too;
				// if the first two are granted, i goes 0, back to -1, then 0 again for the new
				// first element.
				permissionRequired.remove(i);
				i--;
			}
		}
		// If everything is granted, permissions stays null and the check below skips the request.
		if(permissionRequired.size() > 0){
			permissions = new String [permissionRequired.size()];
			for (int i=0; i<permissions.length; i++){
				permissions[i] = permissionRequired.get(i);
			}
		}
	}
	if(permissions !=null && permissions.length > 0){ 
		// Request code 0 is used for every request.
		ActivityCompat.requestPermissions(statData.unwrap(context), permissions, 0);
	}
}

@Override
public void onActivityResult(int requestCode,int resultCode, Intent
imageReturnedIntent) {

super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
if(RESULT_OK==resultCode) 
{ 
	switch(requestCode){
	case 0:
		Uri selectedImageUri = imageReturnedIntent.getData();

		System.gc();
		try{
			bitmapToSend = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
			// A Uri that cannot be decoded stops the share before any chooser is shown.
			if(null==bitmapToSend) return;
		}catch(IOException e){
			Log.i("TAG", "Some exception "+e); return;
		}

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, selectedImageUri);
		sharingIntent.setType("image/gif");
		// The flag lets the chooser start the target activity in its own task.
		sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String sharing_title=context.getString(R.string.send);
		// A failure to start the chooser is ignored, so the share just does not happen.
		try {
			startActivity(Intent.createChooser(sharingIntent, sharing_title+": "));
		} catch (Exception e){
			
		}
      break;
	}
}
} 


private void EmotionParade()
{
	if(null!=handler) if(null!=StageByStage) handler.removeCallbacks(StageByStage);
	System.gc();
	substage=1;
	
	if(null==currentSelfy){
		return;
	}
	// Emotion and accessory are reset to -1 before the parade starts.
	emoitions=-1;
	accessories_type=-1;
	// A fresh Handler on the calling thread's looper runs every step of the chain.
	handler=new Handler();
	
	
	
	// show each emotion in turn through the menu actions
	handler.postDelayed(new Runnable() {
		public void run() {
			mainMenu.performIdentifierAction(R.id.subaction_fear, 0);
			handler.postDelayed(new Runnable() {
				public void run() {
					mainMenu.performIdentifierAction(R.id.subaction_tiredness, 0);
					handler.postDelayed(new Runnable() {
						public void run() {
							mainMenu.performIdentifierAction(R.id.subaction_cry, 0);
							handler.postDelayed(new Runnable() {
								public void run() {
									mainMenu.performIdentifierAction(R.id.subaction_shame, 0);
									handler.postDelayed(new Runnable() {
										public void run() {
											mainMenu.performIdentifierAction(R.id.subaction_evil, 0);
											handler.postDelayed(new Runnable() {
												public void run() {
													mainMenu.performIdentifierAction(R.id.subaction_warning, 0);
													handler.postDelayed(new Runnable() {
														public void run() {
															mainMenu.performIdentifierAction(R.id.subaction_surprise, 0);
															handler.postDelayed(new Runnable() {
																public void run() {
																	mainMenu.performIdentifierAction(R.id.subaction_pleading, 0);
																	handler.postDelayed(new Runnable() {
																		public void run() {
																			mainMenu.performIdentifierAction(R.id.subaction_doubt, 0);
																			handler.postDelayed(new Runnable() {
																				public void run() {
																					mainMenu.performIdentifierAction(R.id.subaction_slyness, 0);
																					handler.postDelayed(new Runnable() {
																						public void run() {
																							mainMenu.performIdentifierAction(R.id.subaction_playfulness, 0);
																							handler.postDelayed(new Runnable() {
																								public void run() {
																									mainMenu.performIdentifierAction(R.id.subaction_joi, 0);
																								    handler.postDelayed(new Runnable() {
																								    	public void run() {
																								    		mainMenu.performIdentifierAction(R.id.subaction_zero_emo, 0);
																								    	}
																								    }, 6*delayAnima);
																								}
																							}, 6*delayAnima);
																						}
																					}, 6*delayAnima);
																				}
																			}, 6*delayAnima);
																		}
																	}, 6*delayAnima);
																}
															}, 6*delayAnima);
														}
													}, 6*delayAnima);
												}
											}, 6*delayAnima);
										}
									}, 6*delayAnima);
								}
							}, 6*delayAnima);
						}
					}, 6*delayAnima);
				}
			}, 6*delayAnima);
		}
	}, 6*delayAnima);

}




private void ShowEmotion()
{
	if(null!=handler) if(null!=StageByStage) handler.removeCallbacks(StageByStage);
	System.gc();
	substage=1;
	 
	// Only reached with no current portrait; the line below relies on saveCurrentSelfy having
	// filled currentSelfy.
	if(currentSelfy==null) saveCurrentSelfy();//сохранили картинку в current
	currentSelfy.setEmo(MainActivity.emoitions);
	float[] screenSize=statData.getDisplaySizes(context);
	// Face size is the shorter screen side divided by 1.2, or by 2.3 on tablets; a 1080x1920 phone
	// gives 1080/1.2 = 900 pixels.
	float	sz=(float)(Math.min(screenSize[0],screenSize[1])/(statData.isTablet(context)?2.3:1.2));
	Bitmap bmpTemp;
	
	handler=new Handler();
		
	if(10>stage){
		bmpTemp=getFace(this.context,(int)sz,(int)sz,mode);
		// A null face ends the loop without scheduling another step.
		if(null==bmpTemp) return;
		ivPortrait.setImageBitmap(bmpTemp);
	
		// The shown image has changed, so any bitmap kept for sharing is dropped.
		bitmapToSend=null;
	
		handler=new Handler();
		StageByStage=new Runnable() {
			public void run() {
				ShowEmotion();
			}
		};
		handler.postDelayed(StageByStage, delayAnima);
	}else{
		if(null!=handler) if(null!=StageByStage) handler.removeCallbacks(StageByStage);
		System.gc();
		StageByStage=null;
	}
}




private void normalizeCntrlLayout(){

int full;
		
		full=isSelfyFull();
		// Empty portrait: only the New button stays, every finished-portrait menu item is hidden,
		// and taps are passed on through onPortraitClickListener.
		if(0==full){ 
			statData.setVisibility(btn_new, View.VISIBLE);
			statData.setVisibility(btn_draw, View.GONE);
			statData.setVisibility(btn_clear, View.GONE);
			statData.setVisibility(btn_add, View.GONE);
			statData.setVisibility(btn_done, View.GONE);
			if(null!=mainMenu){
				mainMenu.findItem(R.id.subaction_aging).setVisible(false);
				mainMenu.findItem(R.id.subaction_emotion_parade).setVisible(false);
				mainMenu.findItem(R.id.subaction_caric).setVisible(false);
				mainMenu.findItem(R.id.subaction_aging).setVisible(false);	
				mainMenu.findItem(R.id.action_emotions).setVisible(false);
				mainMenu.findItem(R.id.action_clip).setVisible(false);
				
				////save save save save save save save save
				mainMenu.findItem(R.id.action_save).setVisible(false);
				////send send send send send send send send
				mainMenu.findItem(R.id.action_send).setVisible(false);
				mainMenu.findItem(R.id.action_calendar).setVisible(false);
			}
			ivPortrait.setOnTouchListener(null);
			ivPortrait.setOnClickListener(new onPortraitClickListener());
		}else if(10<=full){
			statData.setVisibility(btn_draw, View.VISIBLE);
			statData.setVisibility(btn_clear, View.VISIBLE);
			statData.setVisibility(btn_new, View.VISIBLE);
			statData.setVisibility(btn_add, View.VISIBLE);
			statData.setVisibility(btn_done, View.GONE);
			first_stage=10;
			last_stage=10;
			stage=10;
			if(null!=mainMenu){
				mainMenu.findItem(R.id.subaction_aging).setVisible(true);
				mainMenu.findItem(R.id.subaction_emotion_parade).setVisible(true);
				mainMenu.findItem(R.id.subaction_caric).setVisible(true);
				mainMenu.findItem(R.id.subaction_aging).setVisible(true);
				mainMenu.findItem(R.id.action_emotions).setVisible(true);
				mainMenu.findItem(R.id.action_clip).setVisible(true);
				
				////save save save save save save save save
				mainMenu.findItem(R.id.action_save).setVisible(true);
				////send send send send send send send send
				mainMenu.findItem(R.id.action_send).setVisible(true);
				mainMenu.findItem(R.id.action_calendar).setVisible(true);
			}
			ivPortrait.setOnTouchListener(new OnImageTouchListener(context));
		}else{
			// Partly drawn: draw, clear and new are shown, Add is hidden, finished-portrait
			// actions stay hidden, and taps are passed on as for the empty case.
			statData.setVisibility(btn_draw, View.VISIBLE);
			statData.setVisibility(btn_clear, View.VISIBLE);
			statData.setVisibility(btn_new, View.VISIBLE);
			statData.setVisibility(btn_add, View.GONE);
			statData.setVisibility(btn_add, View.GONE);
			if(null!=mainMenu){
				mainMenu.findItem(R.id.subaction_aging).setVisible(false);
				mainMenu.findItem(R.id.subaction_emotion_parade).setVisible(false);
				mainMenu.findItem(R.id.subaction_caric).setVisible(false);
				mainMenu.findItem(R.id.action_emotions).setVisible(false);
				mainMenu.findItem(R.id.action_clip).setVisible(false);
				
				////save save save save save save save save
				mainMenu.findItem(R.id.action_save).setVisible(false);
				////send send send send send send send send
				mainMenu.findItem(R.id.action_send).setVisible(false);
				mainMenu.findItem(R.id.action_calendar).setVisible(false);
			}
			ivPortrait.setOnTouchListener(null);
			ivPortrait.setOnClickListener(new onPortraitClickListener());
		}
}


private void normalizeButtonsLayout(boolean or){
	// With or=true, the base buttons are shown and the accessory set (freckles, facial hair,
	// makeup, glasses, accessories, hats) is hidden; or=false does the reverse. Moustache and
	// beard never show in mode 1, and makeup shows only in mode 1. button_add always stays
	// visible.
	if(null==buttonsLayout) return;
	for(int i=0;i<this.buttonsLayout.getChildCount();i++){
		if ((this.buttonsLayout.getChildAt(i) instanceof ImageButton)){
			ImageButton imgButton=(ImageButton)this.buttonsLayout.getChildAt(i);
	
    	if(R.id.freckles_button==imgButton.getId()){
    		statData.setVisibility(imgButton,or?View.GONE:View.VISIBLE);  
	    }else if((R.id.moustashe_button==imgButton.getId())||(R.id.beard_button==imgButton.getId())){
	    	statData.setVisibility(imgButton,(or || (MainActivity.mode==1))?View.GONE:View.VISIBLE); 
	    	//MainActivity.mode - определяет, мужчина или женщина рисуется сейчас 
	    	//(0-мужчина, 1-женщина)
	    }else{
	    	if(R.id.makeup_button==imgButton.getId()){
	    		statData.setVisibility(imgButton,(or || (MainActivity.mode!=1))?View.GONE:View.VISIBLE); 
	    	}else if(R.id.glasses_button==imgButton.getId()){
	    		statData.setVisibility(imgButton,or?View.GONE:View.VISIBLE); 
	    	}else if(R.id.accessories_button==imgButton.getId()){
	    		statData.setVisibility(imgButton,or?View.GONE:View.VISIBLE); 
	    	}else if(R.id.hats_button==imgButton.getId()){
	    		statData.setVisibility(imgButton,or?View.GONE:View.VISIBLE); 
	    	}else{
	    		if(R.id.button_add==imgButton.getId()){
	    			statData.setVisibility(imgButton,View.VISIBLE);
    	    	}else{
	    			statData.setVisibility(imgButton,or?View.VISIBLE:View.GONE); 
	    	}
	    }
			}
		}
	}
	setNeedParamsForButtons(this.buttonsLayout);
	
	// The Add button's icon shows which set is open: an arrow while accessories are visible, a
	// plus otherwise.
	if(freckles_button.getVisibility()==View.VISIBLE)
	 btn_add.setImageDrawable(statData.getDrawable(context,R.drawable.ic_arrow_to_left));
	else
	 btn_add.setImageDrawable(statData.getDrawable(context,R.drawable.ic_plus));
}


private void setProcedure(){
	// Each slot is 1 for the current stage, 0 for other stages in range and -1 outside it; with
	// first_stage 0, last_stage 10 and stage 3, slot 3 is 1 and the rest are 0. The value 2 is
	// never set here.
	procedure[0]=(first_stage<=0)&&(last_stage>=0)?((stage==0)?1:0):-1;
	procedure[1]=(first_stage<=1)&&(last_stage>=1)?((stage==1)?1:0):-1;
	procedure[2]=(first_stage<=2)&&(last_stage>=2)?((stage==2)?1:0):-1;
	procedure[3]=(first_stage<=3)&&(last_stage>=3)?((stage==3)?1:0):-1;
	procedure[4]=(first_stage<=4)&&(last_stage>=4)?((stage==4)?1:0):-1;
	procedure[5]=(first_stage<=5)&&(last_stage>=5)?((stage==5)?1:0):-1;
	procedure[6]=(first_stage<=6)&&(last_stage>=6)?((stage==6)?1:0):-1;
	procedure[7]=(first_stage<=7)&&(last_stage>=7)?((stage==7)?1:0):-1;
	procedure[8]=(first_stage<=8)&&(last_stage>=8)?((stage==8)?1:0):-1;
	procedure[9]=(first_stage<=9)&&(last_stage>=9)?((stage==9)?1:0):-1;
	procedure[10]=(first_stage<=10)&&(last_stage>=10)?((stage==10)?1:0):-1;
}

}
