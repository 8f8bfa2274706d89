/*
 * Builds the picture galleries of a face editor: for the current stage it renders one preview per
 * choice (skin, chin or beard, eyes, glasses or eyebrows, nose, lips or moustache, ears or
 * freckles, hair or hats, accessories) and adds each to a horizontal grid. Every choice lives in a
 * shared static field, so each preview is made by briefly writing a candidate into that field,
 * rendering with getFace, and then restoring the saved value. Color stages use two steps: substage
 * 0 fills the color strip, and substage 1 fills the type strip. The method narrows first_stage,
 * last_stage and procedure for the duration of the rebuild and restores them at the end.
 */
package com.tellefen;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import java.util.List;

/**
 * Editor selections are static, so the renderer and every gallery rebuild read the same values;
 * the loader below changes them only while it builds previews and then puts them back.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Render mode passed to getFace for most previews; hats always use 2, accessories 3, and
	 * makeup value 1 uses 5 in place of this field.
	 */
	static int mode = 0;
    /**
     * Selects the switch branch in loadGridGallery; the initial -1 matches no case and falls to
     * default, which only sets substage to 1.
     */
    static int stage = -1;
    /**
     * 0 means the color strip was just filled; 1 means the type strip was filled.
     */
    static int substage = 1;
    /**
     * Static, so every rebuild can cancel a pending run through the static handler before it
     * redraws.
     */
    private static Runnable StageByStage;
    private GridLayout gridGallery;
    private GridLayout colorGallery;
	private HorizontalScrollView scroll;
	private HorizontalScrollView scrollColor;
	private ImageButton freckles_button;
	private ImageButton glasses_button;
	private ImageButton beard_button;
	private ImageButton makeup_button;
	private ImageButton moustache_button;
	private ImageButton hats_button;

    /**
     * -1 marks a color not yet chosen; the color stages check it before moving on to the type
     * strip.
     */
    static float skinColor = -1;
    static float hairColor = -1;
    static int body_type = -1;
    static int hair_type = -1;
    static float eyesColor = -1;
    static int eyes_type = -1;
    static int emoitions = 0;
    static int glasses_type = -1;
    static int nose_type = -1;
    static int lips_type = -1;
    static int lipsColor = -1;
    static int moustache_type = -1;
    static int ears_type = -1;
    static int beard_type = -1;
    static int chin_type = -1;
    static int eyebrows_type = -1;
    static int makeup = -1;
    static int freckles_type = -1;
    static int hats_type = -1;
    static int accessories_type = -1;
    
    /**
     * Both are reset to null and 1 at the end of every gallery rebuild.
     */
    static float [][] currentContur = null;
    static int pointNumber = 1;
    /**
     * Overwritten while previews are rendered and restored from locals before loadGridGallery
     * returns.
     */
    static int first_stage;
    static int last_stage;
    /**
     * Eleven per-stage entries; loadGridGallery writes 0 into the entries it needs (indexes 0 to
     * 8) after each setProcedure call.
     */
    static int [] procedure = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private GridLayout cntrlLayout;
    private static Handler handler;

	/**
	 * Rebuilds the galleries for the current stage and highlights the tile that matches the saved
	 * choice. When a color step ends with a type already chosen, it calls itself once more to show
	 * the type strip.
	 */
	private void loadGridGallery(final Context context){
		// A pending staged run is removed first so it cannot fire while the views below are being
		// cleared and refilled.
		if(null != handler && null != StageByStage)
			handler.removeCallbacks(StageByStage);
		
		System.gc();
		
        // Each square tile is the smaller display dimension divided by 2.3 on tablets or 1.2
        // otherwise; for example, 1080 gives 900 on a phone, and 1600 gives about 695 on a tablet
        // after the int cast.
        float [] ss = statData.getDisplaySizes(context);
        float l = Math.min(ss[0], ss[1]);
        float size = (float) (l / (statData.isTablet(context)?2.3:1.2));
		// All control children are hidden, and the two strips are shown; each branch then sets the
		// strip visibility it needs.
		statData.allChildToDo(cntrlLayout, View.GONE);
		scroll.setVisibility(View.VISIBLE);
		scrollColor.setVisibility(View.VISIBLE);
		gridGallery.removeAllViews();
		
        // These saved values are written back at the end, so callers see the same stage bounds
        // before and after the rebuild.
        int currentFirstStage = first_stage;
        int currentLastStage = last_stage;
        int currentStage = stage;
        
        // Narrowing the range to this one stage before setProcedure limits the procedure to it;
        // some branches widen it again.
        first_stage = stage;
        last_stage = stage;
        setProcedure();
		
		switch (stage) {
		case 0:			
		    // While the makeup button is showing, the color strip is hidden, because makeup has no
		    // color step.
		    statData.setVisibility(scrollColor, makeup_button.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
			procedure[0] = 0;
			if(View.VISIBLE == makeup_button.getVisibility()){
				statData.setVisibility(scroll, View.VISIBLE);
				substage = 1;
				first_stage = 0;
				last_stage = 10;
				setProcedure();
				procedure[0] = 0;
				int currentMakeup = makeup;
				int currentEmotions = emoitions;
				// Values start at -1, so each value sits at child index value + 1; makeup 2 is
				// highlighted at child 3.
				int [] values = new int [] {-1, 0, 1, 2, 3, 4};
				stage = currentStage;
				for (int current : values) {
				    makeup = current;
					// Value 1 is previewed with emotions forced to 4 and render mode 5; every
					// other value restores the saved emotions first.
					if(1 == makeup)
						emoitions = 4;
					else{
						emoitions = currentEmotions;
						stage = currentStage;
						// procedure[stage] is cleared again on each pass, because the value-1 pass
						// skips this step.
						procedure[stage] = 0;
					}
					if(2 == makeup)
						face.face_focus = 4;
					else if(3 == makeup)
						face.face_focus = 2;
					else
						face.face_focus = 0;
					Bitmap bm = null;
					if(1 == makeup)
						bm = getFace(context, (int) size, (int) size, 5);
					else
						bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					// Stage is reset after every render, so the next preview and tile use the
					// stage being edited, whatever the render left in it.
					stage = currentStage;
				}
					// The real choices are put back after all previews, so the loop leaves no
					// trace in the shared state.
					makeup = currentMakeup;
					emoitions = currentEmotions;
					if(-1 <= makeup && (gridGallery.getChildCount() > makeup + 1))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(makeup + 1), R.drawable.text_frame_selected);
			}else{
				// The body-type strip is offered only right after a color step, and only once a
				// skin color exists; otherwise the skin colors are offered.
				if(0 == substage && (-1 != skinColor)){
					statData.setVisibility(scroll, View.VISIBLE);
					int currentVal = body_type;
					substage = 1;
					int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7};
                    face.face_focus = 0;
					stage = currentStage;
					for (final int current : values) {
						body_type = current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, gridGallery, bm, stage, 1);
						}
						stage = currentStage;
					}
						body_type = currentVal;
						// Body types 0 to 7 are inserted in order, so the value is used directly
						// as the child index.
						if((-1 < body_type) && (gridGallery.getChildCount() > body_type))
							statData.setBackgroundDrawable(context, gridGallery.getChildAt(body_type), R.drawable.text_frame_selected);
				}else{
					// Showing colors hides the type strip and sets substage 0, which the check
					// near the end of the method acts on.
					statData.setVisibility(scroll, View.GONE);
					float color = skinColor;
					substage = 0;
					// A render that returns null adds no tile, so child positions follow only the
					// renders that succeeded.
					float [] values = new float [] {0.1F, 0.2F, 0.3F, 1.1F, 1.2F, 1.3F, 2.1F, 2.2F, 2.3F, 3.0F};
					colorGallery.removeAllViews();
					for (float current : values) {
						skinColor = current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, colorGallery, bm, stage, 0);
						}
					}
						skinColor = color;
						int pos = -1;
						// Exact float comparison finds the saved color because it was stored from
						// these same literals; for example, 1.2F matches index 4.
						for (int i = 0; i < 10; i++) {
							if(skinColor == values[i]){
								pos = i;
								break;
							}
						}
						if(-1 < pos && colorGallery.getChildCount() > pos)
							statData.setBackgroundDrawable(context, colorGallery.getChildAt(pos), R.drawable.text_frame_selected);
				}
			}
			break;
		case 1:
		    statData.setVisibility(scrollColor, View.GONE);
		    statData.setVisibility(scroll, View.VISIBLE);
			substage = 1;
			// When the beard button is showing, this stage offers beards (with a "none" value -1)
			// in place of chins.
			if(View.VISIBLE == beard_button.getVisibility()){
				first_stage = 0;
				last_stage = 5;
				setProcedure();
				procedure[1] = 0;
				int currentBeard = beard_type;
				int [] values = new int [] {-1, 0, 1, 2, 3, 4, 5, 6, 7};
                face.face_focus = 0;
				stage = currentStage;
				for (int current : values) {
					beard_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}					
					stage = currentStage;
				}
					beard_type = currentBeard;
					// As with makeup, -1 is child 0, so beard_type 3 is highlighted at child 4.
					if((-1 <= beard_type) && (gridGallery.getChildCount() > beard_type + 1))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(beard_type + 1), R.drawable.text_frame_selected);
			}else{
				procedure[1] = 0;
				int currentChin = chin_type;
				int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7};
                // The chin strip uses focus 1 and offers values 0 to 7 with no "none" entry, so
                // the value equals the child index.
                face.face_focus = 1;
				stage = currentStage;
				for (int current : values) {
					chin_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}					
					stage = currentStage;
				}
					chin_type = currentChin;
					if((-1 < chin_type) && (gridGallery.getChildCount() > chin_type))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(chin_type), R.drawable.text_frame_selected);
			}
			break;
		case 2:
		    statData.setVisibility(scrollColor, View.VISIBLE);
			procedure[2] = 0;
			// Eye shapes are offered only after a color step and only once an eye color exists.
			if(0 == substage && (-1.0F != eyesColor)){
				statData.setVisibility(scroll, View.VISIBLE);
				substage = 1;
				int currentEyesType = eyes_type;
				int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
                face.face_focus = 2;
				stage = currentStage;
				for (int current : values) {
					eyes_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					eyes_type = currentEyesType;
					if((-1 < eyes_type) && (gridGallery.getChildCount() > eyes_type))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(eyes_type), R.drawable.text_frame_selected);
			}else{
				statData.setVisibility(scroll, View.GONE);
				float eyesColors = eyesColor;
				substage = 0;
				// Twelve eye colors; the saved color is found by its position in this array.
				float [] values = new float [] {1.1F, 1.2F, 1.3F, 1.4F, 2.1F, 2.2F, 2.3F, 2.4F, 3.1F, 3.2F, 3.3F, 3.4F};
				colorGallery.removeAllViews();
				for (float current : values) {
					eyesColor = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, colorGallery, bm, stage, 0);
					}
				}
					eyesColor = eyesColors;
					int pos = -1;
					for (int i = 0; i < values.length; i++) {
						if(eyesColor == values[i]){
							pos = i;
							break;
						}
					}
					if(-1 < pos && colorGallery.getChildCount() > pos)
						statData.setBackgroundDrawable(context, colorGallery.getChildAt(pos), R.drawable.text_frame_selected);
			}
			break;
		case 3: 
			procedure[3] = 0;
			face.face_focus = 3;
			// When the glasses button is showing, glasses replace eyebrows, and the range is
			// widened to stages 0 through 4.
			if(View.VISIBLE == glasses_button.getVisibility()){
				statData.setVisibility(scroll, View.VISIBLE);
				statData.setVisibility(scrollColor, View.GONE);
				substage = 1;
				first_stage = 0;
				last_stage = 4;
				setProcedure();
				procedure[4] = 0;
				procedure[3] = 0;
				int currentGlasses = glasses_type;
				// The list skips 0, so each value from 1 to 6 sits at the child with the same
				// index, and -1 is child 0.
				int [] values = new int [] {-1, 1, 2, 3, 4, 5, 6};
				stage = currentStage;
				for (int current : values) {
					glasses_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					glasses_type = currentGlasses;
					if(0 <= glasses_type && (gridGallery.getChildCount() > glasses_type))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(glasses_type), R.drawable.text_frame_selected);
			}else{
				statData.setVisibility(scrollColor, View.GONE);
				statData.setVisibility(scroll, View.VISIBLE);
				substage = 1;
				// The eyebrow strip has no "none" entry; values 0 to 5 map directly to children.
				int currentEyebrows = eyebrows_type;
				int [] values = new int [] {0, 1, 2, 3, 4, 5};
				stage = currentStage;
				for (int current : values) {
					eyebrows_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					eyebrows_type = currentEyebrows;
					if((-1 < eyebrows_type) && (gridGallery.getChildCount() > eyebrows_type))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(eyebrows_type), R.drawable.text_frame_selected);
			}
			break;
		case 4: {
		    statData.setVisibility(scrollColor, View.GONE);
		    statData.setVisibility(scroll, View.VISIBLE);
			substage = 1;
			procedure[4] = 0;
            face.face_focus = 4;
			int currentNoseType = nose_type;
			// Fifteen nose shapes, all rendered with focus 4.
			int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
			stage = currentStage;
			for (int current : values) {
				nose_type = current;
				Bitmap bm = getFace(context, (int) size, (int) size, mode);
				if(null != bm){
					insertInGrid(context, gridGallery, bm, stage, 1);
				}
				stage = currentStage;
			}
				nose_type = currentNoseType;
				if(-1 < nose_type && gridGallery.getChildCount() > nose_type)
					statData.setBackgroundDrawable(context, gridGallery.getChildAt(nose_type), R.drawable.text_frame_selected);
			break;
		}
		case 5:
			procedure[5] = 0; 
			face.face_focus = 5;
			// When the moustache button is showing, moustaches replace lips; -1 is the first tile,
			// as with beards.
			if(View.VISIBLE == moustache_button.getVisibility()){
				statData.setVisibility(scroll, View.VISIBLE);
				statData.setVisibility(scrollColor, View.GONE);
				substage = 1;
				first_stage = 0;
				last_stage = 5;
				setProcedure();
				procedure[5] = 0;
				int currentMoustache = moustache_type;
				int [] values = new int [] {-1, 0, 1, 2, 3, 4, 5, 6, 7};
				stage = currentStage;
				for (int current : values) {
					moustache_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					moustache_type = currentMoustache;
					if((-1 <= moustache_type) && (gridGallery.getChildCount() > moustache_type + 1))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(moustache_type + 1), R.drawable.text_frame_selected);
			}else{
				// Lip shapes come after a color step and only once a lip color exists; here both
				// strips stay visible.
				if(0 == substage && (-1 != lipsColor)){
					statData.setVisibility(scroll, View.VISIBLE);
					statData.setVisibility(scrollColor, View.VISIBLE);
					substage = 1;
					procedure[5] = 0;
					int currentLips = lips_type;
					int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7, 8};
					stage = currentStage;
					for (int current : values) {
						lips_type = current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, gridGallery, bm, stage, 1);
						}
						stage = currentStage;
					}
						lips_type = currentLips;
						if((-1 < lips_type) && (gridGallery.getChildCount() > lips_type))
							statData.setBackgroundDrawable(context, gridGallery.getChildAt(lips_type), R.drawable.text_frame_selected);
				}else{
				    statData.setVisibility(scrollColor, View.VISIBLE);
				    statData.setVisibility(scroll, View.GONE);
					int lipsColors = lipsColor;
					substage = 0;
					// Held as floats but cast to int before storing, because lipsColor is an int
					// field.
					float [] values = new float [] {0, 1, 2, 3, 4, 5, 6, 7};
					colorGallery.removeAllViews();
					for (float current : values) {
						lipsColor = (int) current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, colorGallery, bm, stage, 0);
						}
					}
						lipsColor = lipsColors;
						int pos = -1;
						for (int i = 0; i < 8; i++) {
							// The int lipsColor is widened to float for this comparison, so a lip
							// color of 3 matches index 3.
							if(lipsColor == values[i]){
								pos = i;
								break;
							}
						}
						if(-1 < pos && colorGallery.getChildCount() > pos)
							statData.setBackgroundDrawable(context, colorGallery.getChildAt(pos), R.drawable.text_frame_selected);
				}
			}
			break;
		case 6:
		    statData.setVisibility(scrollColor, View.GONE);
		    statData.setVisibility(scroll, View.VISIBLE);
			substage = 1;
			procedure[6] = 0;
			// When the freckles button is showing, freckles (with -1 for none) replace ears, and
			// procedure entries 0 and 4 are also cleared.
			if(View.VISIBLE == freckles_button.getVisibility()){				
				procedure[0] = 0;
				procedure[4] = 0;
				substage = 1;
				first_stage = 0;
				last_stage = 7;
				setProcedure();
				int currentFreckles = freckles_type;
				int [] values = new int [] {-1, 0, 1, 2};
                face.face_focus = 4;
				stage = currentStage;
				for (int current : values) {
					freckles_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					freckles_type = currentFreckles;
					if((-1 <= freckles_type) && (gridGallery.getChildCount() > freckles_type + 1))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(freckles_type + 1), R.drawable.text_frame_selected);
			}else{
				// The ear strip uses focus 6 and values 0 to 7 that match the child indexes.
				int currentEars = ears_type;
				int [] values = new int [] {0, 1, 2, 3, 4, 5, 6, 7};
                face.face_focus = 6;
				stage = currentStage;
				for (int current : values) {
					ears_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, mode);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					ears_type = currentEars;
					if((-1 < ears_type) && (gridGallery.getChildCount() > ears_type))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(ears_type), R.drawable.text_frame_selected);
			}
			break;
		case 7:
		    statData.setVisibility(scrollColor, View.VISIBLE);
            face.face_focus = 0;
			procedure[7] = 0;
			// When the hats button is showing, hats replace hair; getAvailableHats gives the list,
			// and each preview uses render mode 2.
			if(View.VISIBLE == hats_button.getVisibility()){
				statData.setVisibility(scroll, View.VISIBLE);
				statData.setVisibility(scrollColor, View.GONE);
				substage = 1;
				first_stage = 0;
				last_stage = 9;
				setProcedure();
				procedure[7] = 0;
				int currentHats = hats_type;
				List<Integer> values = getAvailableHats();
				stage = currentStage;
				for (int current : values) {
					hats_type = current;
					Bitmap bm = getFace(context, (int) size, (int) size, 2);
					if(null != bm){
						insertInGrid(context, gridGallery, bm, stage, 1);
					}
					stage = currentStage;
				}
					hats_type = currentHats;
				int pos = -1;
				for (int i = 0; i < values.size(); i++) {
					if(hats_type == (int) values.get(i)){
						pos = i;
						break;
					}
				}
				// A saved hat not in the list falls back to highlighting the first tile.
				if(-1 == pos)
					pos = 0;
				if(-1 < pos && (gridGallery.getChildCount() > pos))
					statData.setBackgroundDrawable(context, gridGallery.getChildAt(pos), R.drawable.text_frame_selected);
			}else{
				// Hair styles come after a color step and only once a hair color exists;
				// procedure[0] is cleared as well.
				if((0 == substage) && (-1.0F != hairColor)){
					statData.setVisibility(scroll, View.VISIBLE);
					substage = 1;
					procedure[7] = 0;
					procedure[0] = 0;
					int currentHair = hair_type;
					// Mode 0 offers styles 0 to 15; any other mode offers 17 styles, 16 to 32, so
					// hair_type 18 in that mode is found at position 2.
					int [] values = new int [0 == mode?16:17];
					for (int i = 0; i < values.length; i++) {
						if(0 == mode)
							values[i] = 0 + i;
						else
							values[i] = 16 + i;
					}
					stage = currentStage;
					for (int current : values) {
						hair_type = current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, gridGallery, bm, stage, 1);
						}
						stage = currentStage;
					}
					hair_type = currentHair;
					int pos = -1;
					for (int i = 0; i < values.length; i++) {
						if(hair_type == values[i]){
							pos = i;
							break;
						}
					}
					if(-1 < pos && (gridGallery.getChildCount() > pos))
						statData.setBackgroundDrawable(context, gridGallery.getChildAt(pos), R.drawable.text_frame_selected);
				}else{
					// Hair colors use the same ten values as skin colors.
					statData.setVisibility(scroll, View.GONE);
					substage = 0;
					float hairColors = hairColor;
					float [] values = new float [] {0.1F, 0.2F, 0.3F, 1.1F, 1.2F, 1.3F, 2.1F, 2.2F, 2.3F, 3.0F};
					colorGallery.removeAllViews();
					for (float current : values) {
						hairColor = current;
						Bitmap bm = getFace(context, (int) size, (int) size, mode);
						if(null != bm){
							insertInGrid(context, colorGallery, bm, stage, 0);
						}
					}
						hairColor = hairColors;
						int pos = -1;
						for (int i = 0; i < 10; i++) {
							if(hairColor == values[i]){
								pos = i;
								break;
							}
						}
						if(-1 < pos && colorGallery.getChildCount() > pos)
							statData.setBackgroundDrawable(context, colorGallery.getChildAt(pos), R.drawable.text_frame_selected);
				}
			}
			break;
		// Accessories come from getAvailableAccessories and render with mode 3; procedure[7] is
		// cleared along with procedure[8].
		case 8: {
		    statData.setVisibility(scrollColor, View.GONE);
			face.face_focus = 0;
			procedure[8] = 0;
			statData.setVisibility(scroll, View.VISIBLE);
			statData.setVisibility(scrollColor, View.GONE);
			substage = 1;
			first_stage = 0;
			last_stage = 9;
			setProcedure();
			procedure[7] = 0;
			int currentAccessories = accessories_type;
			List<Integer> values = getAvailableAccessories();
			stage = currentStage;
			for (int current : values) {
				accessories_type = current;
				Bitmap bm = getFace(context, (int) size, (int) size, 3);
				if(null != bm){
					insertInGrid(context, gridGallery, bm, stage, 1);
				}
				stage = currentStage;
			}
			accessories_type = currentAccessories;
			int pos = -1;
			for (int i = 0; i < values.size(); i++) {
				if(accessories_type == (int) values.get(i)){
					pos = i;
					break;
				}
			}
			// As with hats, a saved accessory not in the list highlights the first tile.
			if(-1 == pos)
				pos = 0;
			if(-1 < pos && (gridGallery.getChildCount() > pos))
				statData.setBackgroundDrawable(context, gridGallery.getChildAt(pos), R.drawable.text_frame_selected);
			break;
		}
		// Any other stage builds nothing and leaves the type step selected.
		default:
			substage = 1;
			break;
		}
		
		System.gc();
		
		boolean found = false;
		// Substage is still 0 only when a color strip was just built; re-entering then takes the
		// type branch of the same stage, because the color is set, and that switches substage to
		// 1.
		if(0 == substage){
			// a color was chosen while a type is already set: reload to show the type gallery
			switch (currentStage) {
			case 0:
				if(-1 < body_type){
					loadGridGallery(context);
				}
				break;
			case 2:
				if(-1 < eyes_type){
					loadGridGallery(context);
				}
				break;
			case 5:
				if(-1 < lips_type){
					loadGridGallery(context);
				}
				break;
			case 7:
				if(-1 < hair_type){
					loadGridGallery(context);
				}
				break;
			}
		}else{
			// found is set only when getNeedStage returns this same stage, and only then is the
			// strip scrolled back to its start.
			int stageForLoad = stage;
			if(stageForLoad == getNeedStage(stageForLoad)){
				found = true;
			}
		}
		if(found){
			if(0 == substage){
    			// Posting the scroll delays it until after the current pass, once the new tiles
    			// are in the view hierarchy.
    			scrollColor.post(new Runnable() {           
    		        @Override
    		        public void run() {
    		        	scrollColor.fullScroll(View.FOCUS_LEFT);                       
    		        }
    			});
			}else if(1 == substage){
				scroll.post(new Runnable() {           
    		        @Override
    		        public void run() {
    		        	scroll.fullScroll(View.FOCUS_LEFT);                       
    		        }
    			});				
			}
		}
		
		// This runs after any recursive reload has returned, so the bounds saved on entry to this
		// call are the ones left in place.
		first_stage = currentFirstStage;
		last_stage = currentLastStage;
    	stage = currentStage;
        setProcedure();
        // The drawn contour, point counter and render focus are reset after every rebuild, so
        // editing starts fresh on the restored stage.
        currentContur = null;
        pointNumber = 1;
        face.face_focus = 0;
	}

}
