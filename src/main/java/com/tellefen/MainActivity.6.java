/*
 * Main screen of a portrait builder that keeps every chosen feature (sex, colours, face parts,
 * extras) in static fields, where -1 means not chosen yet. drawAll marks a range of stages in
 * procedure and either renders the face bitmap at once or starts DrawingOf. DrawingOf is a redraw
 * chain that reposts itself through the shared handler and StageByStage runnable. When the chain
 * ends, the choices are copied into currentSelfy and getNeedStage picks the first stage (0 skin
 * and contour up to 7 hair) still lacking data. Stage 10 shows the property controls. Because the
 * state is static, it outlives and is shared by every instance of this activity.
 */
package com.tellefen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared by getFace and the drawing chain so that either can cancel the pending StageByStage
     * callback before starting new work or after running out of memory.
     */
    private static Handler handler;
    private static Runnable StageByStage = null;
    private ImageView ivPortrait;
    private HorizontalScrollView scroll;
    private HorizontalScrollView scrollColor;
    private RadioGroup rgGender;
    private GridLayout cntrlLayout;
    private Button btn_new;
    private TextView tvTitle;

    private Context context;

    /**
     * Colour picks; -1 marks an unset value, and isSelfyFull and getNeedStage test these with -1
     * >= value.
     */
    static float hairColor = -1;
    static float skinColor = -1;
    static float eyesColor = -1;
    static int lipsColor = -1;

    static int body_type = -1;
    static int chin_type = -1;

    static int eyes_type = -1;
    static int eyebrows_type = -1;
    static int nose_type = -1;
    static int lips_type = -1;
    static int ears_type = -1;
    static int hair_type = -1;

    /**
     * Defaults restored by clearData are age 20 and emotion 0, not -1, so they never block a
     * stage.
     */
    static int age = 20;
    static int emoitions = 0;
    static boolean charDimples = false;
    static boolean charDimpleOnChin = false;
    static boolean charFreckles = false;

    static int freckles_type = -1;
    static int beard_type = -1;
    static int moustache_type = -1;
    static int glasses_type = -1;
    static int accessories_type = -1;
    static int hats_type = -1;
    static int makeup = -1;

    /**
     * Reset to null every time a new portrait bitmap is placed in ivPortrait.
     */
    private Bitmap bitmapToSend = null;
    private View touchedView = null;

    /**
     * 1 selects the female lists and Selfy sex; any other value is handled as male.
     */
    static int mode = 0;
    static int custom_portrait_type = -1;
    /**
     * Compared with the checker argument of insertInGrid: 0 gives a colour listener, any other
     * value a grid listener.
     */
    final static int draw = 0;

    /**
     * Current drawing stage; -1 makes DrawingOf start over by asking getNeedStage and clicking
     * btn_new.
     */
    static int stage = -1;
    static int first_stage, last_stage;
    static int step_anima;
    static int substage = 1;

    static float[][] currentContur = null;
    static int pointNumber = 1;

    /**
     * When true, a finished drawing chain saves the selfy and stops without moving to another
     * stage.
     */
    private boolean bOnlyToLastStage = false;

    /**
     * One slot per stage 0..10; drawAll writes the draw type into its range, and a 1 makes
     * getNeedStage treat that stage as still pending.
     */
    static int[] procedure = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    static Selfy currentSelfy = null;

    /**
     * Milliseconds between redraws while stage is 8; every other stage reposts after 50 ms.
     */
    static int delayAnima = 500;

    private void insertInGrid(final Context context, GridLayout gridLayout, Bitmap bitmap, int size, int checker) {
        // A null bitmap is ignored, so the grid gets no column and no listener for it.
        if(null == bitmap) return;
        // Each thumbnail adds one column, so the grid forms a single row inside its horizontal
        // scroll.
        gridLayout.setColumnCount(gridLayout.getColumnCount() + 1);

        Point size_display = new Point();
        statData.unwrap(context).getWindowManager().getDefaultDisplay().getSize(size_display);
        // Square cell side: on a 1080 px wide phone this is 1080/4 = 270 px, and on a tablet the
        // width is split into 5.
        int px = size_display.x/(statData.isTablet(context)? 5 : 4);

        ImageView item = new ImageView(context);
        item.setImageBitmap(bitmap);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.height = px;
        params.width = px;
        params.leftMargin = 2;
        params.rightMargin = 2;
        params.setGravity(Gravity.CENTER);
        gridLayout.addView(item, params);
        gridLayout.invalidate();

        statData.setBackgroundDrawable(context, item, R.drawable.text_frame);
        // The listener gets the index of the child just added (count - 1) and the size passed in,
        // so callers must add items in the order their indexes should match.
        if (draw == checker) {
            item.setOnClickListener(new onColorClickListener(context, gridLayout.getChildCount() - 1, size));
        } else {
            item.setOnClickListener(new onGridClickListener(context, gridLayout.getChildCount() - 1, size));
        }
    }

    //сделать новое лицо
    static Bitmap getFace(Context context, int width, int height, int type) {
        // Renders a face of the given type into a new ARGB_8888 bitmap, which takes 4 bytes per
        // pixel, so a 900x900 area needs about 3.2 MB. It returns null for a non-positive size or
        // on OutOfMemoryError, and the callers then skip the image update.
        System.gc();

        if((0 < width) && (0 < height)){
            try {
                face face =  new face(context, type);

                Bitmap mydrawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mydrawing);

                face.draw(canvas);
                canvas.save();
                return mydrawing;
            } catch (OutOfMemoryError e){
                // Stopping the pending redraw keeps the chain from allocating another bitmap right
                // after memory ran out.
                if (null != handler && null != StageByStage){
                    handler.removeCallbacks(StageByStage);
                }
                System.gc();
                return null;
            }
        } else {
            return null;
        }
    }
    //перенести имэйдж на холст
    static Bitmap moveImageToPortrait(ImageView imageView) {
        // Round-trips the bitmap through lossless PNG bytes and decodes it, so the result is a new
        // Bitmap with the same pixels, independent of the view's drawable. The drawable must be a
        // BitmapDrawable, otherwise the cast throws.
        Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return bitmap;
    }
    //установить сетку картинок
    private void setGridParams(Context context, GridLayout content) {
        Point size_display = new Point();
        statData.unwrap(context).getWindowManager().getDefaultDisplay().getSize(size_display);
        int pxWidth = size_display.x;
        int pxHeight = size_display.y;

        int px;
        // Landscape fits twice as many cells across: a 1920 px wide phone gives 1920/8 = 240 px,
        // while a portrait 1080 px phone gives 1080/4 = 270 px.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            px = pxWidth/(statData.isTablet(context)? 10 : 8);
        } else {
            px = pxWidth/(statData.isTablet(context)? 5 : 4);
        }

        for (int i = 0; i < content.getChildCount(); ++i){

            ViewGroup.LayoutParams tmp = content.getChildAt(i).getLayoutParams();
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) tmp;

            // Only the view last stored in touchedView gets the selected frame and the moving
            // animation; all others are reset to the plain frame.
            if(content.getChildAt(i).equals(touchedView)){
                statData.setBackgroundDrawable(context, content.getChildAt(i), R.drawable.text_frame_selected);
                moving(content.getChildAt(i));

                params.width = px;
                params.height = px;
            } else {
                statData.setBackgroundDrawable(context, content.getChildAt(i), R.drawable.text_frame);
                params.width = px;
            }
            // Height is set for every child here, so both branches end with square cells.
            params.height = px;
            params.leftMargin = 2;
            params.rightMargin = 2;

            params.setGravity(Gravity.CENTER);
            content.getChildAt(i).setLayoutParams(params);

        }
    }
    //получить доступные шляпы
    static List<Integer> getAvailableHats() {
        // Builds the hat choices for the current mode, keeping array order and always including
        // -1.
        int[] hats = null;
        if(1 == mode){//female
            hats = new int[]{-1, 1, 4, 5, 6, 7, 8, 11, 13, 14,
                    15, 16, 17, 18, 19};
        } else {//male
            hats = new int[]{-1, 0, 1, 2, 3, 5, 9, 10, 12, 13,
                    14, 17, 18, 19};
        }
        List<Integer> myList = new ArrayList<>();
        for (Integer item : hats) {
            // With accessory 17 or 18 chosen, hats 1, 3, 13 and 16 are left out; for example, a
            // female list with accessory 17 drops 1 and 13.
            if ((accessories_type == 17 || accessories_type == 18) && (1 == item || 3 == item || 13 == item || 16 == item)){
                continue;
            } else {
                myList.add(item);
            }
        }
        return myList;
    }
    //получить доступные аксессуары
    static List<Integer> getAvailableAccessories() {
        // Builds the accessory choices for the current mode; ids falling to default, such as -1,
        // 5, 8, 10 and 12, are always offered.
        int[] accessories = null;
        if(1 == mode){//female
            accessories = new int[]{-1, 0, 1, 2, 4, 5, 8, 9, 10, 11,
                    12, 14, 15, 17, 18};
        } else {//male
            accessories = new int[]{-1, 0, 3, 5, 6, 7, 9, 10, 11, 12,
                    13, 14, 15, 16, 17, 18};
        }
        List<Integer> myList = new ArrayList<>();
        for (Integer item : accessories) {
            switch (item) {
                case 2:
                {
                    // Accessory 2 is kept in male mode, and in female mode only when hair_type is
                    // none of 16, 17, 18, 21, 26, 28, 29 or 32.
                    if (0 == mode ||
                            (16 != hair_type && 17 != hair_type && 18 != hair_type
                                    && 21 != hair_type && 26 != hair_type && 28 != hair_type
                                    && 29 != hair_type && 32 != hair_type)){
                        myList.add(item);
                    }
                    break;
                }
                case 4:
                case 17:
                case 18:
                case 16:
                case 13:
                case 15:
                case 14:
                case 11:
                case 9:
                case 7:
                case 6:
                case 3:
                case 1:
                case 0:
                {
                    // skipped when its moving neither conflicts with the emotion's moving nor is a non-conflicting one
                    int moving = Scene.getMovingByAccessories(item);
                    if (!Scene.checkConflict(Scene.getMovingByEmotions(emoitions), moving)
                            && -1 == Scene.getNotConflictMoving().indexOf(Integer.valueOf(moving))){
                        // The continue skips the add below, so these ids depend on the Scene
                        // checks against the current emotion.
                        continue;
                    } else {
                        myList.add(item);
                    }
                    break;
                }
                default: {
                    myList.add(item);
                }
            }
        }
        return myList;
    }
    //анимация
    private void moving (View v){
        Animation textAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.moving);
        v.startAnimation(textAnimation);
    }
    //сохранить выбранные параметры
    private void saveCurrentSelfy(){
        // Creates currentSelfy on first use and then overwrites every field from the statics;
        // charFreckles is not stored, because setAsCurrentSelfy rebuilds it from freckles_type.
        if(null == currentSelfy){
            currentSelfy = new Selfy();
        }
        currentSelfy.setSex(mode);
        currentSelfy.setFaceContour(body_type);
        currentSelfy.setChin(chin_type);
        currentSelfy.setEyes(eyes_type);
        currentSelfy.setEyebrows(eyebrows_type);
        currentSelfy.setNose(nose_type);
        currentSelfy.setLips(lips_type);
        currentSelfy.setEars(ears_type);
        currentSelfy.setHair(hair_type);
        currentSelfy.setEyesColor(eyesColor);
        currentSelfy.setSkinColor(skinColor);
        currentSelfy.setHairColor(hairColor);
        currentSelfy.setLipsColor(lipsColor);
        currentSelfy.setDimpleOnChin(charDimpleOnChin);
        currentSelfy.setDimples(charDimples);
        currentSelfy.setFreckles(freckles_type);
        currentSelfy.setBeard(beard_type);
        currentSelfy.setMoustashe(moustache_type);
        currentSelfy.setAge(age);
        currentSelfy.setEmo(emoitions);
        currentSelfy.setMakeup(makeup);
        currentSelfy.setGlasses(glasses_type);
        currentSelfy.setAccessories(accessories_type);
        currentSelfy.setHats(hats_type);
    }
    //задать текущие параметры
    static void setAsCurrentSelfy(Selfy selfy){
        // Copies a stored selfy back into the statics, the reverse of saveCurrentSelfy. It does
        // not touch the radio group, stage or procedure.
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
        // Freckles count as on whenever a freckles type of 0 or more is stored.
        charFreckles = -1 < freckles_type? true : false;
        beard_type = selfy.getBeard();
        moustache_type = selfy.getMoustashe();
        makeup = selfy.getMakeup();
        glasses_type = selfy.getGlasses();
        accessories_type = selfy.getAccessories();
        hats_type = selfy.getHats();
        age = selfy.getAge();
        emoitions = selfy.getEmo();
    }
    //взять значения currentSelfy
    private void returnCurrentSelfy(){
        // currentSelfy must be set by a previous save, and the gender radio button is moved to
        // match the restored mode.
        setAsCurrentSelfy(currentSelfy);
        rgGender.check(1 == mode ? R.id.female : R.id.male);
    }
    //обнулить значения
    private void clearData() {
        // Resets every feature to unset, age to 20 and emotion to 0, clears all procedure slots
        // and restores face.coeff. mode, stage and currentSelfy are left as they were.
        body_type = -1;
        chin_type = -1;
        eyes_type = -1;
        eyebrows_type = -1;
        nose_type = -1;
        lips_type = -1;
        ears_type = -1;
        hair_type = -1;
        eyesColor = -1;
        skinColor = -1;
        lipsColor = -1;
        hairColor = -1;
        charDimpleOnChin = false;
        charFreckles = false;
        charDimples = false;
        freckles_type = -1;
        beard_type = -1;
        moustache_type = -1;
        makeup = -1;
        glasses_type = -1;
        accessories_type = -1;
        hats_type = -1;

        custom_portrait_type = -1;
        age = 20;
        emoitions = 0;
        step_anima = -1;
        for(int i = 0; i < procedure.length; ++i){
            procedure[i] = -1;
        }

        face.coeff = face.standard_coeff;
    }
    //нарисовать этапы с first_stage по last_stage
    private void drawAll(int stage, int first_stage, int last_stage, int type) {
        // Any pending redraw is cancelled first so two chains never run at once.
        if((null != handler) && (null != StageByStage)){
            handler.removeCallbacks(StageByStage);
        }

        System.gc();

        MainActivity.stage = stage;
        MainActivity.first_stage = first_stage;
        MainActivity.last_stage = last_stage;
        // procedure is filled only when both ends lie in 0..10; if first_stage is greater than
        // last_stage, the loop writes nothing.
        if (0 <= first_stage && 10 >= first_stage && 0 <= last_stage && 10 >= last_stage){
            for (int i = first_stage; i <= last_stage; ++i){
                procedure[i] = type;
            }
        }

        float[] sizes = statData.getDisplaySizes(this.context);
        double scale = statData.isTablet(this.context)? 2.3 : 1.2;
        // Square drawing side: with a 1080x1920 phone display this gives 1080/1.2 = 900 px, and on
        // a tablet 1080/2.3 gives about 469 px.
        float draw_area = (float)(Math.min(sizes[0], sizes[1])/scale);

        // Type 0 draws the whole face in one pass and saves it; the selfy is saved only if the
        // bitmap was created.
        if (0 == type) {
            Bitmap bitmap = getFace(this.context, (int)draw_area, (int)draw_area, mode);
            if (null != bitmap) {
                bitmapToSend = null;
                ivPortrait.setImageBitmap(bitmap);
                saveCurrentSelfy();
            }
            return;
        }

        // Any other type clears the portrait and hands over to the timed chain in DrawingOf.
        ivPortrait.setImageBitmap(null);
        bitmapToSend = null;
        DrawingOf();
    }
    //запрос настоящего состояния
    private int isSelfyFull(){
        // Returns the first stage, in order 0 to 7, whose colour or type is unset, or 10 when all
        // are set. Unlike getNeedStage, it ignores procedure.
        if(-1 >= skinColor) return 0;
        if(-1 >= body_type) return 0;//face_contour

        if(-1 >= chin_type) return 1;//chin

        if(-1 >= eyesColor) return 2;//eyes
        if(-1 >= eyes_type) return 2;

        if(-1 >= eyebrows_type) return 3;//eyebrows

        if(-1 >= nose_type) return 4;//nose

        if(-1 >= lipsColor || -1 >= lips_type) return 5;//lips

        if(-1 >= ears_type) return 6;

        if(-1 >= hairColor) return 7;//hair
        if(-1 >= hair_type) return 7;

        return 10;
    }
    //получить этап
    static int getNeedStage(int current) {
        // Walks forward from current by falling through the cases: each case returns the stage it
        // reached if that stage's data is unset or its procedure slot is 1, and otherwise moves
        // on. For example, current 3 with eyebrows set, procedure[3] not 1 and nose_type -1
        // returns 4. Starting anywhere in -1..7 with everything complete gives 8.
        int result = -1 == current ? 0 : current;//выбранный
        switch(current) {
            case -1:
            case 0:
            {//цвет кожи - тип лица
                if(-1 >= skinColor || -1 >= body_type || 1 == procedure[0]) return result;
                ++result;
            }
            case 1:
            {//тип лица - тип подбородка
                if(-1 >= chin_type || 1 == procedure[1]) return result;
                ++result;
            }
            case 2:
            {//тип подбородка - цвет и тип глаз
                if(-1 >= eyesColor || -1 >= eyes_type || 1 == procedure[2]) return result;
                ++result;
            }
            case 3:
            {//цвет и тип глаз - тип бровей
                if(-1 >= eyebrows_type || 1 == procedure[3]) return result;
                ++result;
            }
            case 4:
            {//тип бровей - тип носа
                if(-1 >= nose_type || 1 == procedure[4]) return result;
                ++result;
            }
            case 5:
            {//тип носа - цвет и тип рта
                if(-1 >= lipsColor || -1 >= lips_type || 1 == procedure[5]) return result;
                ++result;
            }
            case 6:
            {//цвет и тип рта - тип ушей
                if(-1 >= ears_type || 1 == procedure[6]) return result;
                ++result;
            }
            case 7:
            { //type hair
                if(-1 >= hairColor || -1 >= hair_type || 1 == procedure[7]) return result;
                ++result;
            }
            default:
            {}
        }
        //если все закончено переход в свойства
        if (30 == result){
            return 10;
        }
        //если мы на финиш,
        if (current == result) {
            int temp = getNeedStage(0);
            return (temp > -1 && 8 > temp) ? temp : result;
        }
        return result;
    }
    //цепочка рисования
    private void DrawingOf() {
        if((null != handler) && (null != StageByStage)){
            handler.removeCallbacks(StageByStage);
        }

        System.gc();

        // Sets the stage to start from and clicks btn_new, so that button's handler takes over the
        // start.
        if(-1 == stage) {//если начать с начала
            stage = MainActivity.getNeedStage(stage);
            btn_new.performClick();
            return;
        }

        float[] sizes = statData.getDisplaySizes(this.context);

        float draw_area;

        double scale = statData.isTablet(this.context)? 2.3 : 1.2;
        draw_area = (float)(Math.min(sizes[0], sizes[1])/scale);


        // A finished portrait (stage, first_stage and last_stage all 10) is redrawn by animating
        // every stage 0..10 again from stage 8.
        if(10 == stage && first_stage == stage && last_stage == stage){
            currentContur = null;
            drawAll(8, 0, 10, 1);
        } else if (((stage < last_stage) || ((stage == last_stage) &&
                (0 <= stage && 10 >= stage && 1 == procedure[stage]))) && stage < 10){
            int delay;
            if(stage == 8){
                delay = delayAnima;
            } else {
                delay = 50;
            }

            Bitmap bitmap = getFace(this.context, (int)draw_area, (int)draw_area, mode);

            if(null == bitmap) return;
            ivPortrait.setImageBitmap(bitmap);
            bitmapToSend = null;

            // A new Handler and Runnable are stored in the statics each round, so the cancel at
            // the top of this method and the cancel in getFace always reach the latest callback.
            handler = new Handler();
            StageByStage = new Runnable() {
                @Override
                public void run() {
                    DrawingOf();  //рисуем
                }
            };
            handler.postDelayed(StageByStage, delay);
        } else {
            // The chain is over: the pending callback is cancelled and StageByStage is cleared so
            // later cancels do nothing.
            if((null != handler) && (null != StageByStage)){
                handler.removeCallbacks(StageByStage);
            }

            System.gc();

            StageByStage = null;

            saveCurrentSelfy();

            if(bOnlyToLastStage) return;

            // Drawing of stages 0..7 ended: the first incomplete stage is found from 0, and its
            // button is clicked to open that stage's choices.
            if(stage <= 7){
                stage = getNeedStage(0);
                ImageButton handleButton = getNeedButtonByStage(stage);
                if (handleButton != null) handleButton.performClick();
            } else if (stage >= 8 && stage < 10){
                // After stage 8 or 9, an incomplete stage 0..7 sends the user back to it.
                // Otherwise the range is widened to start at 0, procedure is rebuilt and the chain
                // runs again straight away.
                int need = getNeedStage(stage);
                if ((-1 < need) && (7 >= need)){
                    stage = need;
                    ImageButton handleButton = getNeedButtonByStage(stage);
                    if (handleButton != null) handleButton.performClick();

                    return;
                }
                first_stage = 0;
                last_stage = Math.max(last_stage, stage);
                setProcedure();
                currentContur = null;
                pointNumber = 1;

                DrawingOf();
            } else if (stage == 10){
                currentContur = null;
                pointNumber = 1;

                statData.setVisibility(scrollColor, View.GONE);
                statData.setVisibility(scroll, View.GONE);
                tvTitle.setText(context.getString(R.string.app_name));

                substage = 1;

                statData.allChildToDo(cntrlLayout, View.VISIBLE);
                normalizeCntrlLayout();
                first_stage = last_stage = 10;

            }
        }
    }
}
