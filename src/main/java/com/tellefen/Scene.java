/*
 * Holds one cartoon scene (a Selfy copy, a background index and two gesture ids) and decides which
 * gestures, backgrounds, hats and accessories may be combined. Every gesture id is sorted into one
 * of three hand groups: two hands, left hand or right hand. checkConflict uses these groups to
 * tell whether two gestures can play together, and getNotConflictMoving gives a priority order for
 * gestures that may replace each other. The instance methods fill and filter this scene's fields.
 * The static getMovings resolves the gesture pair to play for cartoonMaker.currentScene, falling
 * back on emotion, accessory, custom portrait and seasonal rules. Many results depend on static
 * fields of MainActivity (mode, mode_draw, month, season, step_anima, custom_portrait_type,
 * glasses_type), so the same scene can give different answers as those change.
 */
package com.tellefen;

import java.util.ArrayList;
import java.util.List;

public class Scene{
	
	/**
	 * Gesture ids 0 to 33, with -1 used for no gesture. Each id appears in exactly one of the
	 * lists from getAllTwoHandsMoving, getAllLeftHandMoving and getAllRightHandMoving, and the
	 * moving_2_ constants are exactly the two-hand list.
	 */
	static final int moving_catch_smsth = 0;
	static final int moving_2_applause = 1;
	static final int moving_scratch_left = 2;
	static final int moving_scratch_right = 3;
	static final int moving_2_fear = 4;
	static final int moving_shame = 5;
	static final int moving_surprise = 6;
	static final int moving_warning = 7;
	static final int moving_2_dance = 8;
	static final int moving_2_praying = 9;
	static final int moving_2_dance_heart = 10;
	static final int moving_2_collect = 11;
	static final int moving_sun_defence = 12;
	static final int moving_2_sun_praying = 13;
	static final int moving_2_swat_avay = 14;
	static final int moving_kiss_of_air = 15;
	static final int moving_2_play_fingers = 16;
	static final int moving_2_play_eyes = 17;
	static final int moving_2_open_palms = 18;
	static final int moving_goodbay = 19;
	static final int moving_glasses_correct = 20;
	static final int moving_grip = 21;
	static final int moving_2_attack = 22;
	static final int moving_2_defense = 23;
	static final int moving_2_play_tambourine = 24;
	static final int moving_2_escarpe = 25;
	static final int moving_2_play_earrings = 26;
	static final int moving_catch_batterfly = 27;
	static final int moving_2_play_maracas = 28;
	static final int moving_rose_to_hair = 29;
	static final int moving_kiss_the_toad = 30;
	static final int moving_spoon_to_mouth = 31;
	static final int moving_chaplin = 32;
	static final int moving_zorro = 33;

	/**
	 * Background ids 0 to 7, with -1 for no background; getAvailableBackgrounds offers exactly
	 * this range.
	 */
	static final int background_jan = 0;
	static final int background_feb= 1;
	static final int background_apr = 2;
	static final int background_may = 3;
	static final int background_jul = 4;
	static final int background_aug = 5;
	static final int background_oct = 6;
	static final int background_arabian_night = 7;
	
	/**
	 * A value of -1 in any of the three int fields means nothing is chosen.
	 */
	private Selfy selfy = null;
	private int background = -1;
	/**
	 * Gesture taken from the emotion or portrait rules in getMovingDefault; getMovings reads it as
	 * the default gesture.
	 */
	private int moving = -1;
	/**
	 * Gesture taken from the accessory in getMovingCustomByAccessories; getMovings puts it in the
	 * first slot ahead of moving.
	 */
	private int moving_custom = -1;
	
	//empty scene
	public Scene(){
		selfy = null;
		background = -1;
		moving = -1;
		moving_custom = -1;
	}
	
	//from selfy only
	public Scene(Selfy _selfy){
		selfy = _selfy.copySelfy(_selfy);
		// The background field still holds its initial -1 here, so getBackgroundDefault falls
		// through to the portrait and month rules instead of returning the current value.
		background = getBackgroundDefault(MainActivity.mode_draw, MainActivity.month);
		moving = getMovingDefault();
		// getMovingDefault runs while moving_custom is still -1, so the emotion gesture is chosen
		// without any custom gesture in the way; the accessory's gesture then fills moving_custom.
		moving_custom = getMovingCustomByAccessories(selfy.getAccessories());
	}
	
	//available fields
	public Scene(Selfy _selfy, int _background, 
			int _emo,
			int _acs, 
			int _hat,
			int _moving, int _moving_custom){
		
		// Only the selfy, background and the two gestures are stored; the emotion, accessory and
		// hat arguments do not set any field.
		selfy = _selfy.copySelfy(_selfy);
		background = _background;
		moving = _moving;
		moving_custom = _moving_custom;
	}
	
	//copy scene
	public Scene copyScene(Scene _scene_in){
		// Reads only from _scene_in and never from this, so any Scene instance can act as the
		// copier; the fields are set directly after the empty constructor has left them at -1.
		Scene _scene = new Scene();
		_scene.selfy = _scene_in.getSelfy().copySelfy(_scene_in.selfy);
		_scene.background = _scene_in.getBackground();
		_scene.moving = _scene_in.getMoving();
		_scene.moving_custom = _scene_in.getMovingCustom();
			
		return _scene;
	}
	
	//check scenes equalation
	public boolean areScenesEqual(Scene sceneIn){
		// Scenes match when the selfies are equal by Selfy.equals and the background and both
		// gesture ids are equal one by one.
		if(selfy.equals(sceneIn.getSelfy())){		
			if(background != sceneIn.getBackground()){
				return false;
			}
			if(moving != sceneIn.getMoving()){
				return false;
			}
			if(moving_custom != sceneIn.getMovingCustom()){
				return false;
			}
			
			return true;
		}else{
			return false;
		}
	}
	
	//get selfy
	public Selfy getSelfy(){
		return selfy;
	}

	//set selfy
	public void setSelfy(Selfy _selfy){
		selfy = _selfy;
	}
	
	//get background
	public int getBackground(){
		return background;
	}
	//set background
	public void setBackground(int _background){
		background = _background;
	}
	
	//get default background
	public int getBackgroundDefault(int modeDraw, int _month){
		// A background that is already chosen wins over every rule below, and custom portrait 8
		// wins over the month rule.
		if(-1 < getBackground()) return getBackground();
		//arabian night background for custom portrait 8
		if(MainActivity.custom_portrait_type == 8) return Scene.background_arabian_night;
		
		// Month backgrounds apply only when mode_draw is 1. Months 0, 1, 3, 4, 6, 7 and 9 have a
		// background (for example, month 4 gives background_may, value 3); every other month,
		// including -1, gives -1.
		if(1 != modeDraw) return -1;
		switch(_month){
		default:
		case -1: 
			break;
		case 0:
			return Scene.background_jan;
		case 1:
			return Scene.background_feb;
		case 2:
			break;
		case 3:
			return Scene.background_apr;
		case 4:
			return Scene.background_may;
		case 5:
			break;
		case 6:
			return Scene.background_jul;
		case 7:
			return Scene.background_aug;
		case 8:
			break;
		case 9:
			return Scene.background_oct;
		case 10:
			break;
		case 11:
			break;
		}
		
		return -1;
	}
	
	public void setBackgroundDefault(int modeDraw, int _month){
		// Because getBackgroundDefault returns an existing background unchanged, this changes
		// nothing while a background is set; set it to -1 first to recompute it.
		background = getBackgroundDefault(modeDraw, _month);
	}
	
	//get moving
	public int getMoving(){
		return moving;
	}
	
	//set moving
	public void setMoving(int _moving){
		moving = _moving;
	}
	
	//get custom moving
	public int getMovingCustom(){
		return moving_custom;
	}

	//set custom moving
	public void setMovingCustom(int _moving_custom){
		moving_custom = _moving_custom;
	}
	
	//default for moving
	public int getMovingDefault(){
		
		// The result depends on the current moving_custom: most emotions give their gesture only
		// when it can share the hands with the custom gesture or is the same gesture, and give -1
		// otherwise.
		if(selfy == null) return -1;
		
		// Hand-group lists are built once here for the membership tests in the cases below;
		// indexOf returns -1 for ids not in a list, including -1 itself.
		List<Integer> Moving2Hands = getAllTwoHandsMoving();
		List<Integer> MovingLeftHand = getAllLeftHandMoving();
		List<Integer> MovingRightHand = getAllRightHandMoving();
		
		switch(selfy.getEmo()){
		case -1:
			// Emotion -1 gives glasses_correct only when glasses_type is at least 1 and no other
			// custom gesture is set.
			if(-1 != moving_custom && Scene.moving_glasses_correct != moving_custom) return -1;
			if(1 <= MainActivity.glasses_type){
				return Scene.moving_glasses_correct;
			} 
			return -1;
		case 1:
			if(-1 != moving_custom && Scene.moving_2_applause != moving_custom) return -1;
			return Scene.moving_2_applause;
		case 2:
			if(-1 != moving_custom && Scene.moving_scratch_left != moving_custom) return -1;
			return Scene.moving_scratch_left;
		case 3:
			// Emotions 3 and 7 never have a default gesture.
			return -1;
		case 4:
			// Shame is kept only when the custom gesture uses neither both hands nor the right
			// hand, unless the custom gesture is shame itself.
			if((-1 == Moving2Hands.indexOf(moving_custom)) && 
				((-1 == MovingRightHand.indexOf(moving_custom)) || (Scene.moving_shame == moving_custom))){
				return Scene.moving_shame;
			}
			return -1;
		case 5:
			if(-1 != moving_custom && Scene.moving_2_fear != moving_custom) return -1;
			return Scene.moving_2_fear;
		case 6:
			// Surprise uses the left hand, so it is blocked by a two-hand or left-hand custom
			// gesture. Warning, scratch_right and sun_defence below test the right-hand list
			// instead.
			if((-1 == Moving2Hands.indexOf(moving_custom)) && 
				((-1 == MovingLeftHand.indexOf(moving_custom)) || (Scene.moving_surprise == moving_custom))){
				return Scene.moving_surprise;
			}
			return -1;
		case 7:
			return -1;
		case 8:
			if((-1 == Moving2Hands.indexOf(moving_custom)) && 
				((-1 == MovingRightHand.indexOf(getMovingCustom())) || (Scene.moving_warning == moving_custom))){
				return Scene.moving_warning;
			}
			return -1;
		case 9:
			if((-1 == Moving2Hands.indexOf(moving_custom)) && 
				((-1 == MovingRightHand.indexOf(getMovingCustom())) || (Scene.moving_scratch_right == getMovingCustom()))){
				return Scene.moving_scratch_right;
			}	
			return -1;
		case 10:
			if((-1 == Moving2Hands.indexOf(moving_custom)) && 
				((-1 == MovingRightHand.indexOf(getMovingCustom())) || (Scene.moving_sun_defence == getMovingCustom()))){
				return Scene.moving_sun_defence;
			}
			return -1;
		case 11:
			// Returns moving_custom itself when it is -1, praying or open palms, so with no custom
			// gesture this case gives -1.
			if((-1 != moving_custom) &&
					Scene.moving_2_praying != moving_custom &&
					Scene.moving_2_open_palms != moving_custom) return -1;
			return moving_custom;
		case 12:
			// Grip is returned when the custom gesture uses no hand group, or when the custom
			// gesture is grip and step_anima is at least 2; grip is in the left-hand list, so with
			// step_anima below 2 a custom grip gives -1.
			if((-1 == Moving2Hands.indexOf(moving_custom)) && 
					(-1 == MovingLeftHand.indexOf(moving_custom) || 
							((Scene.moving_grip == moving_custom) && (2 <= MainActivity.step_anima))))  return Scene.moving_grip;
				return -1;
		default:
			// Emotion 0 and any value not listed land here: the custom portrait gesture when a
			// portrait type is set, otherwise the current moving, so setMovingDefault keeps its
			// value.
			if(-1 < MainActivity.custom_portrait_type) return getMovingByCustomPortrait(MainActivity.custom_portrait_type);
			return moving;
		}
	}
	
	public void setMovingDefault(){
		// Call this after moving_custom has its final value, since getMovingDefault tests the
		// current custom gesture.
		moving = getMovingDefault();
	}
	
	//Get custom moving by accessories
	public int getMovingCustomByAccessories(int _acs){
		
		// Accessories 10, 2, 5 and 13 give their gesture only if it fits with the current moving
		// or equals it. The equality test is needed because checkConflict rejects a gesture paired
		// with itself. Accessory 2 also needs MainActivity.mode to be 1. The other listed
		// accessories map without a check, and unlisted ones give -1.
		int return_moving = -1;
		
		switch(_acs){
			case 0: return_moving = Scene.moving_2_escarpe; break;
			case 8: return_moving = Scene.moving_rose_to_hair; break;
			case 10:  if((checkConflict(moving, Scene.moving_catch_smsth)) || (moving == Scene.moving_catch_smsth)) return_moving = Scene.moving_catch_smsth; break;
			case 2: if((1 == MainActivity.mode) && (checkConflict(moving, Scene.moving_2_play_earrings) || (moving == Scene.moving_2_play_earrings))) return_moving = Scene.moving_2_play_earrings; break;
			case 5 : if((checkConflict(moving, Scene.moving_catch_batterfly) || (moving == Scene.moving_catch_batterfly))) return_moving = Scene.moving_catch_batterfly; break;
			case 18 : 
			case 16: return_moving = Scene.moving_2_open_palms; break;
			case 6: return_moving = Scene.moving_2_attack; break;
			case 3: return_moving = Scene.moving_2_defense; break;
			case 7: return_moving = Scene.moving_2_play_tambourine; break;
			case 14: return_moving = Scene.moving_2_play_maracas; break;
			case 9:
			case 11: 
			case 4: return_moving = Scene.moving_grip; break;
			case 13: if((checkConflict(moving, Scene.moving_chaplin) || (moving == Scene.moving_chaplin))) return_moving = Scene.moving_chaplin; break;
			case 17: return_moving = Scene.moving_spoon_to_mouth; break;
			case 15: return_moving = Scene.moving_kiss_the_toad; break;
		}
		
		return return_moving;
	}
		
	public void setMovingCustomDefault(){
		// Uses the current moving in the conflict checks, so moving should be set before this
		// call.
		if(selfy == null) return;
		moving_custom = getMovingCustomByAccessories(selfy.getAccessories());
	}
	
	//check scene conflict with accessories
	public boolean checkAccessories(int acsNext){
		
		//skip for emptyfield
		if(-1 == acsNext)
			return true;
		
		// Any value at or below -1 counts as no custom gesture, and then every accessory is
		// accepted.
		if(-1 >= moving_custom) return true;
		
		// Accessories 14, 0, 2, 6, 3 and 7 accept only their own gesture. The others accept their
		// own gesture and reject a custom gesture from the hand group they need. For example,
		// accessory 8 with a custom grip returns false because grip is a left-hand gesture.
		// Anything else falls through to true.
		switch(acsNext){
		case 14:
			if(moving_custom == Scene.moving_2_play_maracas) return true;
			return false;
		case 16:
		case 18:
			if(moving_custom == Scene.moving_2_open_palms) return true;
			if(-1 != getAllTwoHandsMoving().indexOf(moving_custom)) return false;
			break;
		case 15:
			if(moving_custom == Scene.moving_kiss_the_toad) return true;
			if(-1 != getAllRightHandMoving().indexOf(moving_custom)) return false;
			break;
		case 0:
			if(moving_custom == Scene.moving_2_escarpe) return true;
			return false;
		case 2:
			if(moving_custom == Scene.moving_2_play_earrings) return true;
			return false;
		case 5:
			if(moving_custom == Scene.moving_catch_batterfly) return true;
			if(-1 != getAllLeftHandMoving().indexOf(moving_custom)) return false;
			break;
		case 6:
			if(moving_custom == Scene.moving_2_attack) return true;
			return false;
		case 3:
			if(moving_custom == Scene.moving_2_defense) return true;
			return false;
		case 4:
		case 11:
		case 9: 
			if(moving_custom == Scene.moving_grip) return true;
			if(-1 != getAllLeftHandMoving().indexOf(moving_custom)) return false;
			break;
		case 7:
			if(moving_custom == Scene.moving_2_play_tambourine) return true;
			return false;
		case 8:
			if(moving_custom == Scene.moving_rose_to_hair) return true;
			if(-1 != getAllLeftHandMoving().indexOf(moving_custom)) return false;
			break;
		case 10:
			if(moving_custom == Scene.moving_catch_smsth) return true;
			if(-1 != getAllRightHandMoving().indexOf(moving_custom)) return false;
			break;
		case 17:
			if(moving_custom == Scene.moving_spoon_to_mouth) return true;
			if(-1 != getAllLeftHandMoving().indexOf(moving_custom)) return false;
			break;
		case 13:
			if(moving_custom == Scene.moving_chaplin) return true;
			if(-1 != getAllLeftHandMoving().indexOf(moving_custom)) return false;
			break;
		default:
			
			break;
		}
		
		
		return true;
	}
	//get available moving for selfy accessories
	public List<Integer> getAvailableMoving(){
		// The result starts with -1 and is then filled from the gesture that the selfy's accessory
		// maps to in getMovingByAccessories.
		List<Integer> movingList = new ArrayList<Integer>();
		movingList.add(Integer.valueOf(-1));
		int defMov=getMovingByAccessories(getSelfy().getAccessories());
		
		if(-1 == getNotConflictMoving().indexOf(defMov)){
			if(-1 != getAllTwoHandsMoving().indexOf(defMov)){
				
				
				
			}else if(-1 != getAllLeftHandMoving().indexOf(defMov)){
				// A left-hand accessory gesture leaves only ids 0 to 19 that are neither two-hand
				// nor left-hand; the right-hand branch below mirrors this.
				for(int i=0; i <= 19; i++){
					if((-1 == getAllTwoHandsMoving().indexOf(i))
					&& (-1 == getAllLeftHandMoving().indexOf(i))) movingList.add(Integer.valueOf(i));
				}
			}else if(-1 != getAllRightHandMoving().indexOf(defMov)){
				for(int i=0; i <= 19; i++){
					if((-1 == getAllTwoHandsMoving().indexOf(i))
					&& (-1 == getAllRightHandMoving().indexOf(i))) movingList.add(Integer.valueOf(i));
				}
			}
		}else{
			// This branch runs when defMov is in the priority list, which includes -1. Only ids 0
			// to 19 are considered, so gestures 20 to 33 are never offered.
			for(int i=0; i <= 19; i++){
				
				if(movingList.contains(i)) continue;
				
				// Keeps ids outside the priority list and those ranked ahead of defMov. For
				// example, defMov catch_batterfly has index 3, so catch_smsth (index 1) and
				// scratch_left (index 2) stay while goodbay (index 6) is dropped. With defMov -1
				// (index 7), all of 0 to 19 are kept.
				if((-1 == getNotConflictMoving().indexOf(i)) ||
					(getNotConflictMoving().indexOf(i) < getNotConflictMoving().indexOf(defMov))	
					){
					movingList.add(Integer.valueOf(i));			
				} 
			}
		}
		
		return movingList;
	}

	//get all avaliable backrounds
	public List<Integer> getAvailableBackgrounds(){
	
		// A null result means no background can be chosen, either because there is no selfy or
		// because the hat or accessory excludes one; a list means -1 plus every background.
		if(selfy == null) return null;
		
		//some hats and accessories allow no background
		if((selfy.getHats() != 0)
		&& (8 != selfy.getHats())
		&& (9 != selfy.getHats())
		&& (1 != selfy.getHats())
		&& (3 != selfy.getHats())
		&& (2 != selfy.getHats())
		&& (13 != selfy.getHats())
		&& (14 != selfy.getHats())
		&& (15 != selfy.getHats())
		&& (16 != selfy.getHats())
		&& (17 != selfy.getHats())
		&& (18 != selfy.getHats())
		&& (17 != selfy.getAccessories())
		&& (19 != selfy.getHats())
		&& (18 != selfy.getAccessories())){
			
		}else{
			return null;
		}
		
		// The -1 entry lets the user pick no background.
		List<Integer> backList = new ArrayList<Integer>();
		backList.add(Integer.valueOf(-1));
		
		for(int i = 0; i<=7; i++){
			backList.add(Integer.valueOf(i));
		}
		return backList;
	}
	
	//get hats list
	public List<Integer> getAvailableHats(){
		List<Integer> hatsList = new ArrayList<Integer>();
		
		// MainActivity.getAvailableHats takes no selfy argument, so this scene's selfy is made
		// current first.
		MainActivity.setAsCurrentSelfy(selfy);
		
		List<Integer> hats = MainActivity.getAvailableHats();
		
		hatsList.add(Integer.valueOf(-1));
		//get hats available list for current selfy
		
		if(-1 < getBackground()){
			//some hats are not available with a background
			for(int i=0; i<=19; i++){
				// With a background set, only hats 4, 5, 6, 7, 10, 11 and 12 can remain, and only
				// those that MainActivity also reports as available. This mirrors the hat
				// exclusions in getAvailableBackgrounds.
				if(
				(i != 0) && 
				(i != 1) && 
				(i != 8) && 
				(i != 9) &&
				(i != 3) &&
				(i != 2) &&
				(i != 13) && 
				(i != 14) && 
				(i != 15) &&	
				(i != 16) && 
				(i != 17) && 
				(i != 18) &&
				(i != 19) &&
				(hats != null) && hats.contains(i)){
					hatsList.add(Integer.valueOf(i));
				}
			}
		}else{
			for(int i=0; i<=19; i++){
				if(
					(hats != null) && hats.contains(i)){
					if((selfy.getAccessories() == 17) || (selfy.getAccessories() == 18)){
						if(
							(1 == selfy.getHats()) ||
							(3 == selfy.getHats()) ||
							(13 == selfy.getHats()) ||
							(16 == selfy.getHats())) 
							continue;
					}
					
					
					hatsList.add(Integer.valueOf(i));
				}
			}
		}
		
		return hatsList;
	}
	
	//get available accessories list
	public List<Integer> getAvailableAccessories(){
		
		int acs_no_exercise_list[] =  {
			-1, 
			0, 
			3, 
			5, 
			6, 
			7, 
			9, 
			10, 
			11, 
			12, 
			13, 
			14, 
			15, 
			16, 
			17, 
			18
		};
		
		int acs_with_glasses_list[] =  {
			-1, 
			0, 
			1,
			2,
			4,
			5, 
			8,
			9, 
			10, 
			11, 
			12, 
			14,
			15,
			17,
			18
		};
		
		MainActivity.setAsCurrentSelfy(selfy);
		
		List<Integer> accessoryList = new ArrayList<Integer>();
		// Mode 1 selects the second list, the only one containing accessory 2, so the hair filter
		// below matters only in that mode.
		int acs_list_selected[] = (1 == MainActivity.mode) ? acs_with_glasses_list : acs_no_exercise_list;
		for(int i=0; i<acs_list_selected.length; i++){
			//accessory 2 is not available for some hair
			int h = cartoonMaker.currentScene.getSelfy().getHair();
			// Reads the hair from cartoonMaker.currentScene rather than this scene, so a current
			// scene must exist. Accessory 2 is dropped for hair 16, 17, 18, 21, 26, 28, 29 and 32,
			// and every other entry passes unchanged.
			boolean checked = ((2 != acs_list_selected[i]) ||
					((2 == acs_list_selected[i]) &&
							((16 != h) &&
							(17 != h) &&
							(18 != h) &&
							(21 != h) &&
							(26 != h) &&
							(28 != h) &&
							(29 != h) &&
							(32 != h))));
			
			if(checked)	accessoryList.add(Integer.valueOf(acs_list_selected[i]));
		}
		return accessoryList;
	}
	
	
////////////////////////////////////////////////////////////////////////////
/////////// Utils
/////////////////////////////////////////////////////////////////////////////
	
	static List<Integer> getAllTwoHandsMoving(){
		// Each call builds a new list, so callers may modify the result without affecting other
		// callers.
		List<Integer> mov2Hands = new ArrayList<Integer>();
		mov2Hands.add(Integer.valueOf(Scene.moving_2_applause));
		
		mov2Hands.add(Integer.valueOf(Scene.moving_2_attack));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_collect));
		
		mov2Hands.add(Integer.valueOf(Scene.moving_2_dance));
		
		mov2Hands.add(Integer.valueOf(Scene.moving_2_dance_heart));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_defense));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_escarpe));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_fear));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_play_earrings));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_play_tambourine));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_praying));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_sun_praying));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_swat_avay));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_play_maracas));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_play_eyes));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_play_fingers));
		mov2Hands.add(Integer.valueOf(Scene.moving_2_open_palms));
		
		return mov2Hands;
	}

	
	static List<Integer> getAllLeftHandMoving(){

		//////// left hand only
		List<Integer> movLeft = new ArrayList<Integer>();
		movLeft.add(Integer.valueOf(Scene.moving_scratch_left));
		movLeft.add(Integer.valueOf(Scene.moving_surprise));
		movLeft.add(Integer.valueOf(Scene.moving_glasses_correct));
		movLeft.add(Integer.valueOf(Scene.moving_grip));
		movLeft.add(Integer.valueOf(Scene.moving_zorro));
		movLeft.add(Integer.valueOf(Scene.moving_catch_batterfly));
		movLeft.add(Integer.valueOf(Scene.moving_chaplin));
		movLeft.add(Integer.valueOf(Scene.moving_rose_to_hair));
		movLeft.add(Integer.valueOf(Scene.moving_spoon_to_mouth));
		
		return movLeft;
	}
	
	static List<Integer> getAllRightHandMoving(){
		/////////// right hand
		List<Integer> movRight = new ArrayList<Integer>();
		movRight.add(Integer.valueOf(Scene.moving_scratch_right));
		movRight.add(Integer.valueOf(Scene.moving_shame));
		movRight.add(Integer.valueOf(Scene.moving_warning));
		movRight.add(Integer.valueOf(Scene.moving_catch_smsth));
		movRight.add(Integer.valueOf(Scene.moving_sun_defence));
		movRight.add(Integer.valueOf(Scene.moving_kiss_of_air));
		movRight.add(Integer.valueOf(Scene.moving_goodbay));
		movRight.add(Integer.valueOf(Scene.moving_kiss_the_toad));
		
		return movRight;
	}

	/**
	 * The order is a priority: when two of these gestures compete, getMovings keeps the one with
	 * the lower index. -1 is last, so it ranks below every listed gesture.
	 */
	static List<Integer> getNotConflictMoving(){
		List<Integer> movNotConflict = new ArrayList<Integer>();
		movNotConflict.add(Integer.valueOf(Scene.moving_2_play_earrings));
		movNotConflict.add(Integer.valueOf(Scene.moving_catch_smsth));
		movNotConflict.add(Integer.valueOf(Scene.moving_scratch_left));
		movNotConflict.add(Integer.valueOf(Scene.moving_catch_batterfly));
		movNotConflict.add(Integer.valueOf(Scene.moving_glasses_correct));
		movNotConflict.add(Integer.valueOf(Scene.moving_kiss_of_air));
		movNotConflict.add(Integer.valueOf(Scene.moving_goodbay));	
		movNotConflict.add(Integer.valueOf(-1));
		
		return movNotConflict;
	}
	
	private static int getMovingByRandomPortrait(){
		// Depends on mode_draw, season, month and the day from statData. Season 0 gives escarpe in
		// month 0 after day 5, otherwise catch_smsth. Season 3 and seasons 1 and 2 map only the
		// months listed below, and any other combination gives -1.
		if(1 != MainActivity.mode_draw){
			return -1;
		}
		if(0 == MainActivity.season){
			if((0 == MainActivity.month) && (5 < statData.getDay())){
				return Scene.moving_2_escarpe;
			}
			return Scene.moving_catch_smsth;
		}else if(3 == MainActivity.season){
			if((8 == MainActivity.month) || (10 == MainActivity.month)){
				return Scene.moving_catch_smsth;
			}else if(9 == MainActivity.month){
				return Scene.moving_2_collect;
			}else{
				return -1;
			}
		}else if(1 == MainActivity.season){
			if(2 == MainActivity.month){
				return Scene.moving_grip;
			}else if(3 == MainActivity.month){
				return Scene.moving_catch_smsth;
			}else if(4 == MainActivity.month){
				return Scene.moving_catch_batterfly;
			}
		}else if(2 == MainActivity.season){
			if((5 == MainActivity.month) || (6 == MainActivity.month)){
				return Scene.moving_grip;
			}
		}
		
		return -1;
	}
	
	static int getMovingByAccessories(int _acs){
		// Unlike getMovingCustomByAccessories, this mapping ignores the current gestures; only
		// accessory 2 is conditional, on MainActivity.mode being 1. Unlisted accessories, 12 among
		// them, give -1.
		int value = -1;
		
		switch(_acs){
		case 0:
			value = Scene.moving_2_escarpe;
			break;
		case 2: 
			if(1 == MainActivity.mode) value = Scene.moving_2_play_earrings; 
			break;
		case 3:
			value = Scene.moving_2_defense;
			break;
		case 4:
		case 11:	
		case 9:
			value = Scene.moving_grip;
			break;
		case 5 :
			value = Scene.moving_catch_batterfly;
			break;
		case 6:
			value = Scene.moving_2_attack;
			break;
		case 7:
			value = Scene.moving_2_play_tambourine;
			break;
		case 8:
			value = Scene.moving_rose_to_hair;
			break;
		case 10:
			value = Scene.moving_catch_smsth;
			break;
		case 13:
			value = Scene.moving_chaplin;
			break;
		case 14: 
			value = Scene.moving_2_play_maracas;
			break;
		case 15:
			value = Scene.moving_kiss_the_toad;
			break;
		case 16:
			value = Scene.moving_2_open_palms;
			break;
		case 17:
			value = Scene.moving_spoon_to_mouth;
			break;
		case 18:
			value = Scene.moving_2_open_palms;
			break;
		}
		
		return value;
	}
	
	static int getMovingByEmotions(int _emo){
		// Emotion -1 also needs step_anima of at least 1 and stage below 9. Emotion 11 gives
		// praying from step_anima 2 and open palms at exactly 1, and emotion 12 gives grip from
		// step_anima 2. Emotions 0, 3 and 7 give -1.
		int value = -1;
		switch(_emo){
		case -1:
			if((1 <= MainActivity.glasses_type) && (1 <= MainActivity.step_anima) && (9 > MainActivity.stage)){
				return Scene.moving_glasses_correct;
			}
			break;
		case 1: return Scene.moving_2_applause;
		case 2: return Scene.moving_scratch_left;
		case 4: return Scene.moving_shame;
		case 5: return Scene.moving_2_fear;
		case 6: return Scene.moving_surprise;
		case 8: return Scene.moving_warning;
		case 9: return Scene.moving_scratch_right;
		case 10: return Scene.moving_sun_defence;
		case 11:
			if(2 <= MainActivity.step_anima) return Scene.moving_2_praying;
			if(1 == MainActivity.step_anima) return Scene.moving_2_open_palms;
			break;
		case 12:
			if(2 <= MainActivity.step_anima) return Scene.moving_grip;
			break;
		default: 
			return value;
		}
		
		return value;
	}
	
	static int[] getMovings(){
		// Slot 0 is the main gesture and slot 1 the gesture played alongside it. They start from
		// the current scene's custom and default gestures, or both -1 when there is no scene.
		int[] moving = {-1, -1};
		moving[0] = (null != cartoonMaker.currentScene) ? cartoonMaker.currentScene.getMovingCustom() : -1;
		moving[1] = (null != cartoonMaker.currentScene) ? cartoonMaker.currentScene.getMoving() : -1;
		
		// A compatible pair with both slots filled is returned as it is. On a conflict one gesture
		// is dropped: the default if it is in the priority list, else the custom if it is, else
		// the default.
		if(checkConflict(moving[0], moving[1])){
			if((-1 < moving[0]) && (-1 < moving[1])){
				return moving;
			}
		}else{
			if(null == cartoonMaker.currentScene){
				moving[0] = -1;
			}else if(-1 != getNotConflictMoving().indexOf(Integer.valueOf(moving[1]))){
				moving[1] = -1;
			}else if(-1 != getNotConflictMoving().indexOf(Integer.valueOf(moving[0]))){
				moving[0] = -1;
			}else{
				moving[1] = -1;
			}
		}
		
		// Moves a lone slot-1 gesture into slot 0 so that slot 0 is filled before slot 1.
		if(-1 == moving[0]){
			moving[0] = moving[1];
			moving[1] = -1;
		
		}
		
		if(-1 == moving[0]){
			int emotions = 
				(null != cartoonMaker.currentScene) ? 
						cartoonMaker.currentScene.getSelfy().getEmo() : MainActivity.emoitions;
			
			// The emotion fallback is skipped for emotion 6 when custom portrait type 1 is active.
			if((6 != emotions) || ((1 != MainActivity.custom_portrait_type) && 
					(Scene.moving_2_attack != moving[1]))){
				moving[0] = getMovingByEmotions(emotions);
			}
		}
		
		// Slot 0 falls back in order through accessory, custom portrait and seasonal rules; if all
		// give -1 the pair is returned as {-1, -1}.
		if(-1 == moving[0]){
			moving[0] = 
				getMovingByAccessories(
					(cartoonMaker.currentScene != null) ? 
							cartoonMaker.currentScene.getSelfy().getAccessories() : MainActivity.accessories_type);
		}
		
		if(-1 == moving[0]){
			moving[0] = getMovingByCustomPortrait(MainActivity.custom_portrait_type);
		}
		
		if(-1 == moving[0]){
			moving[0] = getMovingByRandomPortrait();
		}
		
		if(-1 == moving[0]) return moving;
		
		if(-1 == moving[1]){
			int emotions = getMovingByEmotions((cartoonMaker.currentScene != null) ? cartoonMaker.currentScene.getSelfy().getEmo() : MainActivity.emoitions);
			// Each source is offered as the partner. A -1 candidate counts as compatible and
			// leaves slot 1 at -1, so the next source is tried. A gesture is never compatible with
			// itself, so the source that filled slot 0 cannot also fill slot 1.
			if(Scene.checkConflict(moving[0],  emotions)){
				moving[1] = emotions;
			}else{
				// With no scene, a non-priority candidate replaces a priority gesture in slot 0.
				// When both are priority gestures the lower index wins: scratch_left (index 2)
				// against glasses_correct (index 4) keeps scratch_left.
				if((-1 == getNotConflictMoving().indexOf(Integer.valueOf(emotions))) && 
						(-1 != getNotConflictMoving().indexOf(moving[0])) && 
						(null == cartoonMaker.currentScene)){
					moving[0] = emotions;
				}else if((-1 != getNotConflictMoving().indexOf(Integer.valueOf(emotions))) &&
						(-1 != getNotConflictMoving().indexOf(Integer.valueOf(moving[0])))){
					moving[0] = getNotConflictMoving().
							get(Math.min(getNotConflictMoving().indexOf(Integer.valueOf(emotions)), 
									getNotConflictMoving().indexOf(Integer.valueOf(moving[0]))));
				}
			}
		}
		
		if(-1 == moving[1]){
			// The same partner rules as above, applied to the accessory gesture.
			int accessories = getMovingByAccessories((cartoonMaker.currentScene != null) ? cartoonMaker.currentScene.getSelfy().getAccessories() : MainActivity.accessories_type);
			if(Scene.checkConflict(moving[0], accessories)){
				moving[1] = accessories;
			}else{
				if((-1 == getNotConflictMoving().indexOf(Integer.valueOf(accessories))) && 
						(-1 != getNotConflictMoving().indexOf(moving[0])) && 
						(null == cartoonMaker.currentScene)){
					moving[0] = accessories;
				}else if((-1 != getNotConflictMoving().indexOf(Integer.valueOf(accessories))) &&
						(-1 != getNotConflictMoving().indexOf(Integer.valueOf(moving[0])))){
					moving[0] = getNotConflictMoving().
							get(Math.min(getNotConflictMoving().indexOf(Integer.valueOf(accessories)), 
									getNotConflictMoving().indexOf(Integer.valueOf(moving[0]))));
				}
			}
		}
		
		if(-1 == moving[1]){
			// The same partner rules, applied to the custom portrait gesture.
			int portrait = getMovingByCustomPortrait(MainActivity.custom_portrait_type);
			if(Scene.checkConflict(moving[0], portrait)){
				moving[1] = portrait;
			}else{
				if((-1 == getNotConflictMoving().indexOf(Integer.valueOf(portrait))) && 
						(-1 != getNotConflictMoving().indexOf(moving[0])) && 
						(null == cartoonMaker.currentScene)){
					moving[0] = portrait;
				}else if((-1 != getNotConflictMoving().indexOf(Integer.valueOf(portrait))) &&
						(-1 != getNotConflictMoving().indexOf(Integer.valueOf(moving[0])))){
					moving[0] = getNotConflictMoving().
							get(Math.min(getNotConflictMoving().indexOf(Integer.valueOf(portrait)), 
									getNotConflictMoving().indexOf(Integer.valueOf(moving[0]))));
				}
			}
		}
		
		if(-1 == moving[1]){
			// The last source is the seasonal gesture; if it is also rejected, slot 1 stays -1.
			int random = getMovingByRandomPortrait();
			if(Scene.checkConflict(moving[0], random)){
				moving[1] = random;
			}else{
				if((-1 == getNotConflictMoving().indexOf(Integer.valueOf(random))) && 
						(-1 != getNotConflictMoving().indexOf(moving[0])) && 
						(null == cartoonMaker.currentScene)){
					moving[0] = random;
				}else if((-1 != getNotConflictMoving().indexOf(Integer.valueOf(random))) &&
						(-1 != getNotConflictMoving().indexOf(Integer.valueOf(moving[0])))){
					moving[0] = getNotConflictMoving().
							get(Math.min(getNotConflictMoving().indexOf(Integer.valueOf(random)), 
									getNotConflictMoving().indexOf(Integer.valueOf(moving[0]))));
				}
			}
		}
		
		return moving;
	}
	
	static boolean checkConflict(int moving_custom, int moving_default){
		// True means the two gestures can play together. A two-hand gesture fits only with -1, and
		// two gestures from the same one-hand group clash. For example, scratch_left with shame
		// gives true, and scratch_left with glasses_correct gives false because both use the left
		// hand.
		if(-1 != moving_default){
			if(-1 != getAllTwoHandsMoving().indexOf(Integer.valueOf(moving_custom))){
				return false;
			}
		}
		if(-1 != moving_custom){
			if(-1 != getAllTwoHandsMoving().indexOf(Integer.valueOf(moving_default))){
				return false;
			}
		}
		// The order of the arguments matters only through which one is looked up in the one-hand
		// lists first; the outcome of each test is symmetric for ids in the three lists.
		if(-1 != getAllLeftHandMoving().indexOf(Integer.valueOf(moving_custom))){
			if(-1 != getAllLeftHandMoving().indexOf(Integer.valueOf(moving_default))){
				return false;
			}
			return true;
		}
		if(-1 != getAllRightHandMoving().indexOf(Integer.valueOf(moving_custom))){
			if(-1 != getAllRightHandMoving().indexOf(Integer.valueOf(moving_default))){
				return false;
			}
			return true;
		}

		return true;
	}
	
	private static int getMovingByCustomPortrait(int _type){
		// Portrait types not listed, including 8 (which only picks a background), give -1.
		switch(_type){
		case 1: return Scene.moving_2_attack;
		case 2: return Scene.moving_2_dance;
		case 3: return Scene.moving_2_praying;
		case 4: return Scene.moving_2_play_tambourine;
		case 5: return Scene.moving_2_defense;
		case 8: return Scene.moving_2_dance_heart;
		case 10: return Scene.moving_kiss_the_toad;
		case 11: return Scene.moving_chaplin;
		}
		
		return -1;
	}
}
