/*
 * Draws the chin of a face figure onto an Android Canvas, in one of eight outline shapes, and then
 * any chosen beard, sideburns or moustache shape over it. All shapes are stored as point arrays in
 * a face grid. Each point is mapped to pixels as xShift + x·coeffX and yShift + y·coeffY, and the
 * face is mirrored about the vertical axis x = 14. drawChin is the entry point: it picks the chin
 * outline, adds skin shading, cheek lines and chin marks, and then hands off to drawBeard, which
 * can call drawSideburns. The static fields in MainActivity (stage, procedure, currentContur,
 * pointNumber) are shared with the rest of the program and decide what is drawn. The same fields
 * let a step-by-step mode draw one point per call and advance to the next stage only when the chin
 * step is finished.
 */
package com.tellefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A View used as a drawing helper: drawChin draws into whatever Canvas and Paint the caller
 * supplies, and it leaves the paint's colour, style and width changed.
 */
public class chin extends View {

    /**
     * Chin type codes compared with chin_type and MainActivity.chin_type. -1 means no chin.
     */
    static final int whithout       = 0;
    static final int oval           = 1;
    static final int nefertiti      = 2;
    static final int pointed        = 3;
    static final int triangle       = 4;
    static final int beveled        = 5;
    static final int fleshy         = 6;
    static final int prominent      = 7;

    /**
     * Beard type codes matched against MainActivity.beard_type in drawBeard's switch; drawChin
     * calls drawBeard only for codes above -1, and codes 4 and 5 share one drawing branch that
     * differs only in angles and radius.
     */
    static final int beard_don_pedro            = 0;
    static final int beard_small                = 1;        // небольшая опрятная бородка
    static final int beard_anchor               = 2;        // бородка "якорь", классические бакенбарды
    static final int beard_abdullah             = 3;        // бородка "Абдулла"
    static final int beard_hollywood_long_without_sideburns = 4;        // Голливудская бородка средней длины без бакенбард
    static final int beard_hollywood             = 5;        // Голливудская бородка
    static final int beard_santa                = 6;        // борода Санта Клауса
    static final int beard_sideburns            = 7;        // бакенбарды, отдельно от бороды


    /**
     * Kept for the colour and resource lookups; sideburnsCorrection reads it directly, while
     * drawBeard gets the same context as a parameter.
     */
    private Context context;
    public chin(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The chin outlines are in the face grid and are used as they are, not passed through
     * getTreatedArray; each is symmetric about x = 14 (here 18 pairs with 10 and 16.5 with 11.5).
     */
    private float[][] whithout_chin = {{18,29},
                                       {16.5f,29.5f},
                                       {16, 30},
                                       {14, 30},
                                       {12, 30},
                                       {11.5f, 29.5f},
                                       {10,29}};

    /**
     * Oval outline, 11 points from x 19.5 to 8.5; its lowest y is 31, which feeds the Hollywood
     * beard radius calculation in drawBeard.
     */
    private float[][] oval_chin = { {19.5f,28},
                                    {19,29},
                                    {18,30},
                                    {16.5f,30.5f},
                                    {16, 31},
                                    {14, 31},
                                    {12, 31},
                                    {11.5f, 30.5f},
                                    {10,30},
                                    {9,29},
                                    {8.5f, 28}};

    /**
     * Nefertiti outline, the shortest with five points; its bottom point at y 31.3 lies on the
     * axis x = 14.
     */
    private float[][] nefertiti_chin = { {9,29},
                                         {12,31},
                                         {14,31.3f},
                                         {16,31},
                                         {19,29}};

    /**
     * Pointed outline; for this shape drawChin also paints a skin-coloured circle at (14, 29)
     * outside stage 1.
     */
    private float[][] pointed_chin = {  {19.5f,28},
                                        {17,29.5f},
                                        {16, 30},
                                        {15, 31},
                                        {13, 31},
                                        {12, 30},
                                        {11, 29.5f},
                                        {8.5f, 28}};

    /**
     * Triangle outline of six points, with its flat bottom pair at y 31 either side of the axis.
     */
    private float[][] triangle_chin = { {19.5f,29},
                                        {17,30},
                                        {14.5f, 31},
                                        {13.5f, 31},
                                        {11, 30},
                                        {8.5f, 29}};

    /**
     * Beveled outline, whose lowest point (14, 31.5) sits on the axis.
     */
    private float[][] beveled_chin = {  {19,29},
                                        {18,29},
                                        {16,30},
                                        {15,31},
                                        {14,31.5f},
                                        {13, 31},
                                        {12, 30},
                                        {10 , 29},
                                        {9, 29}};

    /**
     * Fleshy outline of 13 points; for this shape drawChin also draws the small arc at (14, 29).
     */
    private float[][] fleshy_chin = {   {19.5f,28},
                                        {19, 29},
                                        {18, 29},
                                        {16.5f,30.5f},
                                        {16, 31},
                                        {15, 31.5f},
                                        {14,31},
                                        {13,31.5f},
                                        {12, 31},
                                        {11.5f, 30.5f},
                                        {10,30},
                                        {9,29},
                                        {8.5f, 28}};

    /**
     * Prominent outline, the widest (x 8 to 20); it also gets the small arc at (14, 29) in
     * drawChin.
     */
    private float[][] prominent_chin = {  {8,27},
                                          {9,29},
                                          {10,30.2f},
                                          {11,31},
                                          {13, 31.4f},
                                          {14, 31.1f},
                                          {15, 31.4f},
                                          {17,31},
                                          {18,30.2f},
                                          {19,29},
                                          {20,27}};

    /**
     * Left half of the Santa Claus beard, stored in the raw beard grid that getTreatedArray
     * converts; the last points at raw x 19.7 map to (19.7 − 5) / 1.05 = 14, so the outline ends
     * on the face axis where the mirrored half joins it.
     */
    private float[][] santa_claus = {{19.7f, 51.7f},
                                     {17.6f, 50.7f},
                                     {14.3f, 49.7f},
                                     {10.9f, 47.9f},
                                    {9.2f, 45.2f},
                                    {8.5f, 41.8f},
                                    {9, 37.4f},
                                    {9.1f, 29.6f},
                                    {10.2f, 31.4f},
                                    {12.4f, 33.5f},
                                    {12.6f, 34.8f},
                                    {13.1f, 35.3f},
                                    {15.6f, 36.6f},
                                    {16.2f, 37.5f},
                                    {17.4f, 38.1f},
                                    {18.3f, 38.2f},
                                    {19, 37.6f},
                                    {19.7f, 37.6f}};
    /**
     * Hair strands for the Santa beard, in raw grid coordinates; drawBeard converts each one,
     * draws it, then draws its mirrored copy.
     */
    private float[][] santa_claus_curl1 = {{9.4f, 38.1f},
                                           {8.7f, 42.2f}};
    private float[][] santa_claus_curl2 = {{9.6f, 40.4f},
                                           {8.9f, 43.0f},
                                           {9.4f, 44.1f}};
    private float[][] santa_claus_curl3 = {{10.3f, 42.9f},
                                           {10.0f, 44.1f},
                                           {10.5f, 45.3f}};
    private float[][] santa_claus_curl4 = {{9.7f, 42.5f},
                                           {9.6f, 44.6f},
                                           {11.2f, 47.8f}};
    private float[][] santa_claus_curl5 = {{10.7f, 42.9f},
                                           {10.7f, 44.2f},
                                           {11.3f, 45.7f}};
    private float[][] santa_claus_curl6 = {{11.6f, 44.8f},
                                           {12.5f, 46.8f},
                                           {14.8f, 48.3f},
                                           {17.0f, 50.3f}};
    private float[][] santa_claus_curl7 = {{12.5f, 44.0f},
                                           {13.6f, 46.0f}};
    private float[][] santa_claus_curl8 = {{13.5f, 45.2f},
                                           {13.3f, 46.7f},
                                           {14.2f, 47.8f}};
    private float[][] santa_claus_curl9 = {{14.6f, 47.6f},
                                           {18.0f, 50.6f}};
    private float[][] santa_claus_curl10 = {{15.7f, 45.7f},
                                            {17.5f, 48.4f}};
    private float[][] santa_claus_curl11 = {{16.6f, 48.8f},
                                            {17.3f, 50.7f}};
    private float[][] santa_claus_curl12 = {{17.5f, 46.1f},
                                            {19.0f, 48.7f}};
    private float[][] santa_claus_curl13 = {{18.8f, 46.8f},
                                            {19.4f, 48.5f}};
    private float[][] santa_claus_curl14 = {{18.8f, 45.6f},
                                            {19.5f, 47.1f}};

    /**
     * Small beard outline in the raw grid; raw x 15.1 to 23.8 become about 9.6 to 17.9 after
     * getTreatedArray, so this closed shape already crosses the axis x = 14.
     */
    private float[][] small_beard = {{15.1f, 40.3f},
                                     {15.5f, 39.6f},
                                     {16.5f, 38.9f},
                                     {17.6f, 38.6f},
                                     {21.4f, 38.4f},
                                     {22.7f, 38.8f},
                                     {23.4f, 39.6f},
                                     {23.8f, 40.2f},
                                     {22.6f, 42.0f},
                                     {21.4f, 42.5f},
                                     {17, 42.3f},
                                     {15.1f, 40.3f}};
    /**
     * Strand shapes inside the small beard; each is drawn twice, once as stored and once mirrored.
     */
    private float[][] beard_small_curl1 = {{17.1f, 40.7f},
                                           {17, 39.6f},
                                           {17.5f, 40.8f},
                                           {19, 41.6f},
                                           {19.2f, 42.5f},
                                           {18.7f, 41.7f},
                                           {17.1f, 40.7f}};
    private float[][] beard_small_curl2 = {{19, 40.1f},
                                           {19, 39},
                                           {19.4f, 39.8f},
                                           {20, 40.4f},
                                           {20.1f,42.3f},
                                           {19.6f, 40.4f},
                                           {19, 40.1f}};
    private float[][] beard_small_curl3 = {{21.5f, 39.4f},
                                           {22.1f, 40.1f},
                                           {21.4f, 41.9f},
                                           {21.8f, 40.6f},
                                           {21.5f, 39.4f}};

    /**
     * Left part of the Abdullah beard in the raw grid, closed by repeating its first point; raw x
     * 8.4 to 19.9 map to about 3.2 to 14.2.
     */
    private float[][] abdullah_beard = {{19.9f, 43.9f},
                                        {16.2f, 43.9f},
                                        {13.2f, 41.9f},
                                        {9.8f, 38.1f},
                                        {9, 36.8f},
                                        {8.4f, 27.4f},
                                        {9.9f, 32.7f},
                                        {13.5f, 38.5f},
                                        {14.1f, 37},
                                        {14.6f, 37},
                                        {15.4f, 38.9f},
                                        {16.4f, 39.5f},
                                        {16.9f, 38.6f},
                                        {19.8f, 38.9f},
                                        {19.9f, 43.9f}};
    /**
     * Middle-tone patches for the Abdullah beard, drawn with hair colour index 1 and each mirrored
     * to the other side.
     */
    private float[][] abdullah_beard_middle_tone1 = {{9.2f, 31.2f},
                                                     {10, 33.9f},
                                                     {10.7f, 37.5f},
                                                     {9.5f, 34.4f},
                                                     {9.2f, 31.2f}};
    private float[][] abdullah_beard_middle_tone2 = {{10.7f, 34.7f},
                                                     {11, 36.2f},
                                                     {11.4f, 35.6f},
                                                     {12.3f, 37.5f},
                                                     {12.3f, 40},
                                                     {11.6f, 37.9f},
                                                     {11.4f, 39},
                                                     {10.8f, 37.1f},
                                                     {10.7f, 34.7f}};
    private float[][] abdullah_beard_middle_tone3 = {{12.5f, 37.8f},
                                                     {12.9f, 39.4f},
                                                     {13.5f, 38.8f},
                                                     {13.7f, 40.2f},
                                                     {14.3f, 37.8f},
                                                     {14.6f, 42.1f},
                                                     {14.3f, 40.3f},
                                                     {13.7f, 41.6f},
                                                     {13.3f, 40.1f},
                                                     {12.6f, 40.6f},
                                                     {12.5f, 37.8f}};
    private float[][] abdullah_beard_middle_tone4 = {{15.3f, 42.4f},
                                                     {15.9f, 40.5f},
                                                     {16.2f, 41.8f},
                                                     {17.0f, 40.4f},
                                                     {17.2f, 41.5f},
                                                     {17.9f,40.1f},
                                                     {17.8f, 43.6f},
                                                     {17.2f, 42.1f},
                                                     {16.5f, 42.8f},
                                                     {15.8f, 42f},
                                                     {15.2f, 42.5f},
                                                     {15.3f, 42.4f}};
    private float[][] abdullah_beard_middle_tone5 = {{18.7f, 41.1f},
                                                     {19.1f, 42.1f},
                                                     {19.6f, 40.3f},
                                                     {19.4f, 43.5f},
                                                     {18.5f, 42.4f},
                                                     {18.7f, 41.1f}};
    /**
     * Light-tone stroke of the Abdullah beard, made full-width by plusSymmetry with the true flag
     * and drawn with hair colour index 2.
     */
    private float[][] abdullah_beard_light_tone = {{14.7f, 38.1f},
                                                   {16.4f, 39.6f},
                                                   {16.8f, 38.8f},
                                                   {19.8f, 39},
                                                   {19.8f, 39.6f},
                                                   {16.9f, 39.5f},
                                                   {15.8f, 40}};

    /**
     * Left part of the anchor beard in the raw grid; drawBeard outlines it in three regions: left
     * of x = 14, right of it, and a middle band.
     */
    private float[][] anchor_beard = {{20, 43.6f},
                                      {17.5f, 43.7f},
                                      {16.1f, 43.8f},
                                      {15.1f, 43.6f},
                                      {13.8f, 42.6f},
                                      {12.7f, 42},
                                      {11.7f, 41.4f},
                                      {10.6f, 40.7f},
                                      {10, 39.3f},
                                      {9.8f, 38},
                                      {12.2f, 38},
                                      {12.4f, 38.6f},
                                      {12.4f, 37.4f},
                                      {13.7f, 39.6f},
                                      {13.6f, 38.5f},
                                      {14.4f, 40.2f},
                                      {14.5f, 39.6f},
                                      {15.1f, 40.7f},
                                      {15.2f, 40},
                                      {15.9f, 40.9f},
                                      {16.9f, 41.4f},
                                      {17.8f, 41.4f},
                                      {18.6f, 41},
                                      {19, 40.3f},
                                      {19, 39},
                                      {19.4f, 38.7f},
                                      {20, 38.7f}};
    /**
     * Strand lines inside the anchor beard; they are converted, drawn and mirrored together with
     * the sideburn strands.
     */
    private float[][] anchor_beard_curl1 = {{19.3f, 43.2f},
                                            {19, 42.4f},
                                            {19.4f, 40.9f},
                                            {19.5f, 39.6f}};
    private float[][] anchor_beard_curl2 = {{18.8f, 43.4f},
                                            {18.8f, 42.6f},
                                            {18.9f, 41.6f}};
    private float[][] anchor_beard_curl3 = {{17.2f, 43.4f},
                                            {16.6f, 42.5f},
                                            {16.8f, 42}};
    private float[][] anchor_beard_curl4 = {{14.8f, 40.8f},
                                            {14.7f, 41.7f},
                                            {15.1f, 43.1f}};
    private float[][] anchor_beard_curl5 = {{13.7f, 42.4f},
                                            {13.6f, 41.1f},
                                            {13.9f, 39.8f}};
    private float[][] anchor_beard_curl6 = {{11.7f, 41.2f},
                                            {11.9f, 39.6f},
                                            {12.5f, 38.9f}};

    /**
     * Left sideburn of the anchor style, a closed shape in the raw grid (raw x 8.7 to 12.2, about
     * 3.5 to 6.9 once converted).
     */
    private float[][] anchor_sideburns = {{9.8f, 38.0f},
                                            {9.8f, 34.3f},
                                            {9.6f, 31.7f},
                                            {8.7f, 27.2f},
                                            {9.3f, 27.2f},
                                            {10.4f, 29.9f},
                                            {11.1f, 33},
                                            {11.1f, 35.2f},
                                            {12.2f, 38.0f},
                                            {9.8f, 38.0f}};
    /**
     * Strand lines inside the anchor sideburns, added to the same loop as the beard strands.
     */
    private float[][] anchor_sideburns_curl1 = {{10.4f, 37.4f},
                                                {11.4f, 36.9f}};
    private float[][] anchor_sideburns_curl2 = {{10.1f, 35.1f},
                                                {10.4f, 33.6f},
                                                {11.4f, 33.5f}};
    private float[][] anchor_sideburns_curl3 = {{9.8f, 31.8f},
                                                {10.4f, 31.4f}};


    /**
     * Draws the chin for chin_type (0 to 7, or -1 for none), then any beard. In step-by-step mode
     * (stage 1 with procedure[1] equal to 1) a call may return early at several points, and only a
     * call that reaches the end clears procedure[1] and advances MainActivity.stage. Callers must
     * therefore keep calling until the stage moves on.
     */
    public void drawChin(Canvas canvas, Paint paint, int chin_type){
        // With no chin and a run that goes past stage 1, the chin step is skipped: stage 1 becomes
        // 2 and nothing is drawn; at any other stage the call just returns.
        if (( -1 == chin_type) && (1 < MainActivity.last_stage)){
            if (1 == MainActivity.stage)
                MainActivity.stage++;
            return;
        }

        // Because && binds tighter than ||, this reads: stage 1, procedure[1] not negative, and
        // either a run limited to stage 1 (first and last stage both 1) or procedure[1] equal to
        // 1. When it is true only outlines are drawn, with no shading and no beard.
        bOnlyShape = (1 == MainActivity.stage) && (0 <= MainActivity.procedure[1]) &&
                ((1 == MainActivity.first_stage) && (1 == MainActivity.last_stage) || (1 == MainActivity.procedure[1]));

        // Outline-only drawing uses the main line colour, while every other case strokes in skin
        // colour so the chin blends into the face; both use twice the base stroke width.
        if ((1 == MainActivity.stage) && (bOnlyShape)){
            paint.setStrokeWidth(face.strokeWidth * 2);
            paint.setColor(statData.getColor(context, face.mainColor));            // контуры подбородка
        }else{
            paint.setColor(statData.getColor(context, face.skinColorRes));
            paint.setStrokeWidth(face.strokeWidth*2);
        }

        paint.setStyle(Paint.Style.STROKE);
        float [][] cur_contour = null;


        // Any code outside 0 to 7 leaves cur_contour null, so the outline and shading block is
        // skipped, but the fleshy/prominent arc and the beard code below still run.
        if (chin_type == whithout)
            cur_contour = whithout_chin;
        else if (oval == chin_type)
            cur_contour = oval_chin;
        else if (nefertiti == chin_type)
            cur_contour = nefertiti_chin;
        else if (pointed == chin_type)
            cur_contour = pointed_chin;
        else if (triangle == chin_type)
            cur_contour = triangle_chin;
        else if (beveled == chin_type)
            cur_contour = beveled_chin;
        else if (fleshy == chin_type)
            cur_contour = fleshy_chin;
        else if (prominent == chin_type)
            cur_contour = prominent_chin;

        if (null != cur_contour) {
            // The fourth argument is true only in the step-by-step procedure, the same condition
            // used for the early return below.
            face.drawContur(canvas, paint, cur_contour, 1 == MainActivity.procedure[1], false);

            // While this chin outline is the contour being traced point by point, return here,
            // skipping the end-of-call block that would advance the stage.
            if ((1 == MainActivity.stage)&&( 1==  MainActivity.procedure[1]) &&
                (face.areContursEqual(MainActivity.currentContur, cur_contour)))
                    return;

            // Outside stage 1 the pointed chin gets a skin-coloured circle of radius 2 grid units
            // at (14, 29), two units above its tip at y 31.
            if((1 != MainActivity.stage) && (pointed == chin_type)){
                paint.setColor(statData.getColor(context, face.skinColorRes));
                canvas.drawCircle(face.xShift + face.coeffX * 14, face.yShift + face.coeffY * 29, face.coeffX * 2, paint);
            }

            // Shading runs only in full drawing (not outline-only) and outside stage 1.
            if ((!bOnlyShape) && (1 != MainActivity.stage)){
                /*Сделаем тени и полутона*/
                paint.setColor(statData.getColor(context, face.skinColorRes));
                // The chin points are wrapped between anchors (24, 12) and (4, 12) so the filled
                // area reaches up both sides of the face; for the 11-point oval chin this gives 13
                // points, with the chin at indices 1 to 11.
                float[][] new_contur = new float [cur_contour.length+2][2];
                new_contur[0] = new float[]{24, 12};
                new_contur[new_contur.length-1] = new float[]{4, 12};
                for (int i=0; i<cur_contour.length; i++){
                    new_contur[i+1][0] = cur_contour[i][0];
                    new_contur[i+1][1] = cur_contour[i][1];
                }
                // Filled in skin colour towards the grid point (14, 15), with 5 as the last
                // argument.
                contour.deliniation(context, canvas, paint, new_contur, new float[]{14, 15}, 5);

                // A copy of the outline from contour.moving with offsets 0 and -0.1; the last two
                // arguments are the first and last index of the outline.
                new_contur = contour.moving(canvas, paint, cur_contour, 0, -0.1f, 0, cur_contour.length-1);
                // The shadow colour is derived from MainActivity.skinColor through getDarkerShade
                // and getSkinColor, so it follows the chosen skin tone.
                float darkerShade = contour.getDarkerShade(context, MainActivity.skinColor);
                paint.setColor(statData.getColor(context, contour.getSkinColor(context, darkerShade)));
                contour.deliniationWithShadows(context, canvas, paint, new_contur, contour.getCentralPoint(new_contur), 3, true, face.strokeWidth);

                /*Теперь сделаем поры и волоски на лицо*/
                float[][] p1_pores = new float[][]{{5.5f, 9.5f},
                        {8.0f, 9.2f},
                        {6.5f, 10.6f},
                        {5.5f, 9.5f}};

                // Each detail shape below is drawn on the left cheek and then again as its
                // plusSymmetry mirror, all in the darker shadow colour set above.
                contour.deliniationWithShadows(context, canvas, paint, p1_pores, contour.getCentralPoint(p1_pores), 5, true, face.strokeWidth);
                float[][] p2_pores = contour.plusSymmetry(p1_pores, false);
                contour.deliniationWithShadows(context, canvas, paint, p2_pores, contour.getCentralPoint(p2_pores), 5, true, face.strokeWidth);

                float [][] p1_hairs = new float[][]{{5.5f, 14.0f},
                        {7.0f, 15.5f},
                        {8.0f, 15.0f},
                        {5.5f, 14.0f}};
                contour.deliniationWithShadows(context, canvas, paint, p1_hairs, contour.getCentralPoint(p1_hairs), 5, true, face.strokeWidth);
                float[][] p2_hairs = contour.plusSymmetry(p1_hairs, false);
                contour.deliniationWithShadows(context, canvas, paint, p2_hairs, contour.getCentralPoint(p2_hairs), 5, true, face.strokeWidth);

                float[][] pore1 = new float[][]{{11.0f, 11},
                        {13, 10.0f},
                        {13, 12.2f},
                        {11.0f, 11}};
                contour.deliniationWithShadows(context, canvas, paint, pore1, contour.getCentralPoint(pore1), 5, true, face.strokeWidth);
                float[][] pore2 = contour.plusSymmetry(pore1, false);
                contour.deliniationWithShadows(context, canvas, paint, pore2, contour.getCentralPoint(pore2), 5, true, face.strokeWidth);

                float[][] hair1 = new float[][]{{13, 10},
                        {13.6f, 11},
                        {12, 12f},
                        {12.8f, 18},
                        {13, 16},
                        {13, 10}};
                // This shape uses 3 as the sixth argument, where the pores and short hairs above
                // use 5.
                contour.deliniationWithShadows(context, canvas, paint, hair1, contour.getCentralPoint(hair1), 3, true, face.strokeWidth);
                float[][] hair2 = contour.plusSymmetry(hair1, false);
                contour.deliniationWithShadows(context, canvas, paint, hair2, contour.getCentralPoint(hair2), 3, true, face.strokeWidth);

                // Chin makeup is added only in mode 1 when the makeup setting is 2 or 4, and takes
                // the body type into account.
                if ((1 == MainActivity.mode) && ((2 == MainActivity.makeup) || (4 == MainActivity.makeup)))
                    contour.makeupChin(context, canvas, paint, MainActivity.body_type);
            }

            /*Сбросим цвет*/

            if (1 == MainActivity.stage){
                // Restore line colour and width after shading, since the branches above leave the
                // darker shade or other colours in the paint.
                paint.setStrokeWidth(face.strokeWidth * 2);
                paint.setColor(statData.getColor(context, face.mainColor));
            }else {
                paint.setColor(statData.getColor(context, face.skinColorRes));
                paint.setStrokeWidth(face.strokeWidth*2);
            }

            /*Если лопушки обвисли, то добавим пухлощек*/
            if ((MainActivity.body_type == 0) ||(1 == MainActivity.body_type) || (2 == MainActivity.body_type)){
                paint.setColor(statData.getColor(context, face.mainColor));
                // Half the chin width, so the cheek line reads lighter than the chin outline.
                paint.setStrokeWidth(face.strokeWidth);
                float[][] line1 = new float[][]{{4.2f, 15}, {5.5f, 17}, {6.0f, 18}, {7f, 19}};
                face.drawContur(canvas, paint, line1, false, false);
                face.drawContur(canvas, paint, contour.plusSymmetry(line1, false), false, false);

                /*добавим теней*/
                float[][] p1_pores = new float[][]{{5, 14.5f}, {6f, 16.5f}, {7f, 17f}, {5, 14.5f}};
                float darkerShade = contour.getDarkerShade(context, MainActivity.skinColor);
                paint.setColor(statData.getColor(context, contour.getSkinColor(context, darkerShade)));
                contour.deliniationWithShadows(context, canvas, paint, p1_pores, contour.getCentralPoint(p1_pores), 5, true, face.strokeWidth);
                float[][] p2_pores = contour.plusSymmetry(p1_pores, false);
                contour.deliniationWithShadows(context, canvas, paint, p2_pores, contour.getCentralPoint(p2_pores), 5, true, face.strokeWidth);
            }

        }



        // Fleshy and prominent chins get an arc of radius 1.5 grid units centred on (14, 29).
        // Android measures angles clockwise from three o'clock with y pointing down, so the 225°
        // to 315° span is the upper quarter, curving over the point.
        if ((fleshy == chin_type) || (prominent == chin_type)){
            paint.setColor(statData.getColor(context, face.mainColor));       // контуры подбородка
            // A fixed width of 3 pixels, not scaled by strokeWidth, then restored to the usual
            // chin width afterwards.
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            float centerX = face.xShift + face.coeffX * 14;
            float centerY = face.yShift + face.coeffY * 29;
            float radius = face.coeffX *1.5f;
            canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), 225f, 90f, false, paint);

            paint.setStrokeWidth(face.strokeWidth * 2);
        }

        // A false result from drawBeard means a step-by-step point is still pending, so the call
        // returns before the stage-advance block at the end.
        if (!bOnlyShape)
            if (-1 < MainActivity.beard_type)
                if (!drawBeard(context, canvas, paint, MainActivity.beard_type))
                    return;

        // The paint is left in FILL style at the base stroke width for whatever the caller draws
        // next.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(face.strokeWidth);

        // Reached only when nothing above returned early: the chin step is marked done and stage
        // moves to at least what getNeedStage(1) returns, and never moves backwards because of the
        // Math.max.
        if ((1 == MainActivity.stage) && (1 == MainActivity.procedure[1])){
            MainActivity.procedure[MainActivity.stage] = 0;
            MainActivity.stage = Math.max(MainActivity.getNeedStage(1), MainActivity.stage);
        }
    }

    /**
     * Draws the beard style beard_type over the chin and returns false only when drawSideburns
     * stops at a pending step-by-step point. Beard outlines are stored in a raw grid and converted
     * with getTreatedArray before use. The chin outline used for sizing comes from
     * MainActivity.chin_type, not from drawChin's argument.
     */
    private boolean drawBeard(Context context, Canvas canvas, Paint paint, int beard_type){

        // In mode 1 no beard is drawn, and true lets drawChin finish normally.
        if (1 == MainActivity.mode)
            return true;

        if ((-1 == beard_type) && (1 < MainActivity.last_stage)){
            if (1 == MainActivity.stage)
                MainActivity.stage++;
            return false;
        }

        // Outlines start in the face's hair colour at twice the base width; the branches then
        // switch to the entries of hair_color.
        paint.setColor(statData.getColor(context, face.hairColorRes));       // контуры усов и бороды
        paint.setStrokeWidth(face.strokeWidth*2);
        paint.setStyle(Paint.Style.STROKE);

        float [][] chin_contour = null;
        hair hairDrawer = new hair(context);
        // The face outline for the current body type, used for sizing the Hollywood beard and for
        // the sideburn correction.
        float[][] face_contour = contour.getFaceContourByBodyType(MainActivity.body_type);

        // Unknown chin codes leave chin_contour null; only the Hollywood branch checks for that
        // and then draws nothing.
        if (MainActivity.chin_type == chin.whithout)
            chin_contour = whithout_chin;
        else if (MainActivity.chin_type == chin.oval)
            chin_contour = oval_chin;
        else if (MainActivity.chin_type == chin.nefertiti)
            chin_contour = nefertiti_chin;
        else if (MainActivity.chin_type == chin.pointed)
            chin_contour = pointed_chin;
        else if (MainActivity.chin_type == chin.triangle)
            chin_contour = triangle_chin;
        else if (MainActivity.chin_type == chin.beveled)
            chin_contour = beveled_chin;
        else if (MainActivity.chin_type == chin.fleshy)
            chin_contour = fleshy_chin;
        else if (MainActivity.chin_type == chin.prominent)
            chin_contour = prominent_chin;

        // Shades derived from the face hair colour; index 0 fills the beard mass, index 1 draws
        // strand outlines, and index 2 is passed to delineationOfHairStrand for strand detail.
        int[] hair_color = hair.getAllHairColors(face.hairColor);

        switch (beard_type){
            case beard_don_pedro:
                // A filled oval 3 grid units wide (x 12.5 to 15.5, centred on the axis) and 6 tall
                // (y 27 to 33) in the current hair colour.
                RectF rectF = new RectF(face.xShift + face.coeffX * 12.5f, face.yShift + face.coeffY * 27.0f, face.xShift + face.coeffX * 15.5f, face.yShift + face.coeffY * 33.0f);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawOval(rectF, paint);
                break;
            case beard_small:
                // Converted to face coordinates, then completed with plusSymmetry using the true
                // flag before it is stroked and filled.
                float[][] small = getTreatedArray(small_beard);
                small = contour.plusSymmetry(small, true);
                face.drawContur(canvas, paint, small, false, false);
                paint.setColor(statData.getColor(context, hair_color[0]));
                paint.setStrokeWidth(face.strokeWidth * 2);
                // Filled in hair colour 0 towards the point (14, 30), just below the chin
                // outlines' lowest points of about y 31.
                contour.deliniation(context, canvas, paint, small, new float[]{14f,30},100);

                paint.setStrokeWidth(face.strokeWidth);
                List<float[][]> curls = new ArrayList<>();
                curls.add(getTreatedArray(beard_small_curl1));
                curls.add(getTreatedArray(beard_small_curl2));
                curls.add(getTreatedArray(beard_small_curl3));

                // Each strand is drawn as stored and then as its mirror, both times with a strand
                // outline followed by strand detail; the loop reassigns curl only locally, so the
                // list is unchanged.
                for (float[][] curl: curls){
                    paint.setColor(statData.getColor(context, hair_color[1])); // beard_small_color1
                    face.drawContur(canvas, paint, curl, false, false);
                    hair.delineationOfHairStrand(context, canvas, paint, curl, true, hair_color[2], 3);
                    curl = contour.plusSymmetry(curl, false);
                    face.drawContur(canvas, paint, curl, false, false);
                    hair.delineationOfHairStrand(context, canvas, paint, curl, true, hair_color[2], 3);
                }
                break;
            case beard_anchor:
                // The converted left half is outlined three times: as stored in the region left of
                // x = 14, mirrored in the region right of it, and then in the band x 6 to 22.
                float [][] beard = getTreatedArray(anchor_beard);
                paint.setStrokeWidth(face.strokeWidth*2);

                paint.setColor(statData.getColor(context, hair_color[0]));       // контуры усов и бороды
                // The rectangle (-100, -100, 14, 100) covers everything left of the axis; the next
                // call uses its mirror (14, -100, 100, 100).
                contour.ComplexContouring(context, canvas, paint, beard, new RectF(-100,-100,14,100),100);
                beard = contour.plusSymmetry(beard, false);
                contour.ComplexContouring(context, canvas, paint, beard, new RectF(14,-100,100,100),100);
                beard = contour.plusSymmetry(beard, true);
                contour.ComplexContouring(context, canvas, paint, beard, new RectF(6,-100,22,100),100);
                beard = contour.plusSymmetry(beard, true);

                // Sideburns are filled towards their own central point, first on the left and then
                // as a mirrored copy on the right.
                float [][] sideburns = getTreatedArray(anchor_sideburns);
                paint.setColor(statData.getColor(context, hair_color[0]));
                contour.deliniation(context, canvas, paint, sideburns, contour.getCentralPoint(sideburns),100);
                sideburns = contour.plusSymmetry(sideburns, false);
                paint.setColor(statData.getColor(context, hair_color[0]));
                contour.deliniation(context, canvas, paint, sideburns, contour.getCentralPoint(sideburns),100);

                // Beard and sideburn strands share one loop: each is drawn as converted and then
                // mirrored.
                List<float[][]> allCurls = new ArrayList<>();
                allCurls.add(getTreatedArray(anchor_beard_curl1));
                allCurls.add(getTreatedArray(anchor_beard_curl2));
                allCurls.add(getTreatedArray(anchor_beard_curl3));
                allCurls.add(getTreatedArray(anchor_beard_curl4));
                allCurls.add(getTreatedArray(anchor_beard_curl5));
                allCurls.add(getTreatedArray(anchor_beard_curl6));
                allCurls.add(getTreatedArray(anchor_sideburns_curl1));
                allCurls.add(getTreatedArray(anchor_sideburns_curl2));
                allCurls.add(getTreatedArray(anchor_sideburns_curl3));

                for (float[][] curl: allCurls){
                    paint.setColor(statData.getColor(context, hair_color[1]));
                    hair.delineationOfHairStrand(context, canvas, paint, curl, true, hair_color[2], 3);
                    curl = contour.plusSymmetry(curl, false);
                    hair.delineationOfHairStrand(context, canvas, paint, curl, true, hair_color[2], 3);
                }

                paint.setColor(statData.getColor(context, hair_color[0]));
                // Fills along the face outline near the temples in the base hair colour so the
                // sideburns meet the face edge.
                sideburnsCorrection(canvas, paint, face_contour);
                break;
            case beard_abdullah:
                // The Abdullah branch follows the anchor pattern: the converted outline is stroked
                // in three regions, but here each region starts at y = 20.
                float[][] beard_ab = getTreatedArray(abdullah_beard);
                List<float[]> left_curls = new ArrayList<>();
                float[] border_arr = contour.getLeftPoint(chin_contour);
                if (border_arr!=null) left_curls.add(border_arr.clone());              /// точка левой границы

                float[] top_arr = contour.getTopPoint(beard_ab);
                float min_y = 5;
                if (min_y > top_arr[0]){
                    for (int i=0; i<beard_ab.length; i++){
                        if (beard_ab[i].equals(top_arr)) {
                            top_arr[0] = min_y;
                            for (int j=i-1; j<=i+1; j++)
                                if (j<beard_ab.length)
                                    left_curls.add(beard_ab[i].clone());   // crutch
                            break;
                        }
                    }
                }

                if (border_arr!=null) left_curls.add(border_arr.clone());            ///конечная точка левой границы

                paint.setStrokeWidth(face.strokeWidth*2);
                paint.setColor(statData.getColor(context, hair_color[0]));       // контуры усов и бороды
                // The region rectangles start at y 20, so only the part of the outline below that
                // line falls inside them.
                contour.ComplexContouring(context, canvas, paint, beard_ab, new RectF(-100,20,14,100),100);
                beard_ab = contour.plusSymmetry(beard_ab, false);
                contour.ComplexContouring(context, canvas, paint, beard_ab, new RectF(14,20,100,100),100);
                beard_ab = contour.plusSymmetry(beard_ab, true);
                face.drawContur(canvas, paint, beard_ab, false, false);
                contour.ComplexContouring(context, canvas, paint, beard_ab, new RectF(6,20,22,100),100);

                paint.setStrokeWidth(face.strokeWidth);
                float[][] all_left_curls = new float[left_curls.size()][2];
                for (int i=0; i<all_left_curls.length; i++)
                    all_left_curls[i] = left_curls.get(i);
                // Strand detail in hair colour 1 at the base stroke width, run over the Abdullah
                // outline and followed by a contour stroke.
                hair.delineationOfHairStrand(context, canvas, paint, beard_ab, true, hair_color[1], face.strokeWidth);
                face.drawContur(canvas, paint, beard_ab, false, false);
                all_left_curls = contour.plusSymmetry(all_left_curls, false);
                hair.delineationOfHairStrand(context, canvas, paint, beard_ab, true, hair_color[1], face.strokeWidth);
                face.drawContur(canvas, paint, beard_ab, false, false);

                /////////////////////////////////////////// now middle tone ///////////////////////////////////////

                allCurls = new ArrayList<>();
                // The five middle-tone patches are converted, then drawn as stored and mirrored in
                // hair colour 1.
                allCurls.add(getTreatedArray(abdullah_beard_middle_tone1));
                allCurls.add(getTreatedArray(abdullah_beard_middle_tone2));
                allCurls.add(getTreatedArray(abdullah_beard_middle_tone3));
                allCurls.add(getTreatedArray(abdullah_beard_middle_tone4));
                allCurls.add(getTreatedArray(abdullah_beard_middle_tone5));

                for (float[][] curl: allCurls){
                    paint.setColor(statData.getColor(context, hair_color[1]));
                    face.drawContur(canvas, paint, curl, false, false);
                    face.drawContur(canvas, paint, contour.plusSymmetry(curl, false), false, false);
                }

                // Thin full-width light stroke in hair colour 2.
                float[][] light = contour.plusSymmetry(getTreatedArray(abdullah_beard_light_tone), true);
                paint.setStrokeWidth(face.strokeWidth);
                paint.setColor(statData.getColor(context, hair_color[2]));
                face.drawContur(canvas, paint, light, false, false);


                // The same temple fill as the anchor style, in hair colour 0.
                paint.setColor(statData.getColor(context, hair_color[0]));
                sideburnsCorrection(canvas, paint, face_contour);

                break;
            case beard_hollywood_long_without_sideburns:
            case beard_hollywood:
                // Without a known chin outline there is nothing to size the arcs from, so this
                // style draws nothing.
                if (null == chin_contour)
                    break;

                // The arcs are centred on the axis at grid height 13, above the chin.
                float centralX = face.xShift + face.coeffX * 14;
                float centralY = face.yShift + face.coeffY * 13;
                // For both the chin and the face outline, the horizontal reach is 14 minus the
                // leftmost x and the vertical reach is the lowest y minus 13. max_radius takes the
                // largest of these and min_radius the smallest, both scaled by coeffX. For the
                // oval chin, with left x 8.5 and bottom y 31, the chin gives 5.5 and 18.
                float max_radius = Math.max(face.coeffX* Math.max(14-contour.getLeftPoint(chin_contour)[0], contour.getBottomPoint(chin_contour)[1]-13),
                        face.coeffX* Math.max(14-contour.getLeftPoint(face_contour)[0], contour.getBottomPoint(face_contour)[1]-13));
                float min_radius = Math.min(face.coeffX* Math.min(14-contour.getLeftPoint(chin_contour)[0], contour.getBottomPoint(chin_contour)[1]-13),
                        face.coeffX* Math.min(14-contour.getLeftPoint(face_contour)[0], contour.getBottomPoint(face_contour)[1]-13));

                float radius_top = face.yShift + face.coeffY * 27;
                // radius_top − centralY is coeffY · (27 − 13) = 14 · coeffY, so the inner radius
                // is at least that, or min_radius if that is larger.
                float radius_bottom_big = Math.max((radius_top - centralY), min_radius);
                float radius_big = max_radius;
                // The long variant reaches 2 grid units (in coeffY) further out.
                if (beard_hollywood_long_without_sideburns == beard_type)
                    radius_big += face.coeffY * 2;
                /// чуть увеличим радиус
                float radius_bottom_small = radius_bottom_big;
                // Body type 1 brings the inner edge 1 grid unit further in.
                if (1 == MainActivity.body_type)
                    radius_bottom_small -= face.coeffX * 1;

                int curls_count = 0;
                // Thirty equal steps between outer and inner radius give about 31 concentric arcs;
                // if radius_big is already below the inner radius, the loop draws nothing.
                float amplitude = (radius_big-radius_bottom_small)/30;
                for (float radius = radius_big; radius >= radius_bottom_small; radius-=amplitude, curls_count++){
                    // Every arc stays centred on 90°, which points straight down. The long variant
                    // spans 80 − n to 100 + n for arc number n; the other spans 70 − n/2 to 110 +
                    // n/2. At n = 30 these give 50° to 130° and 55° to 125°, so inner arcs are
                    // wider.
                    canvas.drawArc(new RectF(centralX - radius, centralY - radius, centralX + radius, centralY + radius),
                            ((beard_hollywood_long_without_sideburns == beard_type) ? 80 : 70) - (beard_hollywood_long_without_sideburns == beard_type ? 1 : 0.5f)*curls_count,           // стартовый угол
                            ((beard_hollywood_long_without_sideburns == beard_type) ? 20 : 40) + (beard_hollywood_long_without_sideburns == beard_type ? 2 : 1)*curls_count,           // размах кручины
                            false, paint);
                }

                // Thick hair adds dashed rings over the same angle range; deltaRadius is the ring
                // depth in grid units, one unit more than the arc band.
                if (hair.isThick()) {
                    float startAngle = (beard_hollywood_long_without_sideburns == beard_type) ? 80 : 70;
                    float sweepAngle = (beard_hollywood_long_without_sideburns == beard_type) ? 20 : 40;
                    float radius = radius_big;
                    // Dividing by coeffX converts the pixel radii back to grid units, because
                    // SmashArc multiplies by coeffX again.
                    float deltaRadius = radius_big / face.coeffX - radius_bottom_small / face.coeffX + 1;
                    SmashArc(canvas, paint, centralX, centralY, radius, startAngle, sweepAngle, deltaRadius);
                    paint.setStrokeWidth(face.strokeWidth * 2);
                }

                // The cheek curls below use three times the base width.
                paint.setStrokeWidth(face.strokeWidth * 3);

                // Twelve points along the left cheek from x 7 to 10.5, arranged as upper and lower
                // pairs at each x.
                float[][] all_curls_points = new float[][]{{7f, 25f},
                        {7f, 28f},
                        {8f, 25.5f},
                        {8f, 28.5f},
                        {9f, 26f},
                        {9f, 29f},
                        {9.7f, 26.5f},
                        {9.7f, 30f},
                        {10f, 27f},
                        {10f, 30f},
                        {10.5f, 27f},
                        {10.5f, 30f}};

                paint.setColor(statData.getColor(context, hair_color[0]));
                // Curly and thick hair uses large curls; other hair uses hair.drawCurls with the
                // curly flag passed through.
                if(hair.isCurly() && hair.isThick()) {
                    makeBeardWithBigCurls(context,canvas, paint, 1, all_curls_points, 1.5f);                   // кудрявые
                } else
                    hairDrawer.drawCurls(canvas, paint, all_curls_points, false, hair.isCurly());

                paint.setColor(statData.getColor(context, hair_color[1]));
                face.drawContur(canvas, paint, all_curls_points, false, false); // draw bezier contour
                hair.delineationOfHairStrand(context, canvas, paint, all_curls_points, true, hair_color[2], 3);

                // A shifted copy from contour.moving with offsets 3 and 2; the range 0 to 11
                // covers all twelve points.
                float[][] high_level_points = contour.moving(canvas, paint, all_curls_points, 3, 2, 0, 11);
                paint.setColor(statData.getColor(context, hair_color[1]));
                face.drawContur(canvas, paint, high_level_points, false, false); // draw bezier contour
                hair.delineationOfHairStrand(context, canvas, paint, high_level_points, true, hair_color[2], 3);

                // The right cheek repeats the same steps using mirrored copies of both point sets.
                float[][] symmetry_curls = contour.plusSymmetry(all_curls_points, false);
                paint.setColor(statData.getColor(context, hair_color[0]));
                if(hair.isCurly() && hair.isThick()) {
                    makeBeardWithBigCurls(context,canvas, paint, 1, symmetry_curls, 1.5f);                   // кудрявые
                } else
                    hairDrawer.drawCurls(canvas, paint, symmetry_curls, false, hair.isCurly());

                paint.setColor(statData.getColor(context, hair_color[1]));
                face.drawContur(canvas, paint, 	symmetry_curls, false, false);	// draw bezier contour
                hair.delineationOfHairStrand(context, canvas, paint, symmetry_curls, true, hair_color[2], 3);

                high_level_points = contour.plusSymmetry(high_level_points, false);
                paint.setColor(statData.getColor(context, hair_color[1]));
                face.drawContur(canvas, paint, high_level_points, false, false); // draw bezier contour
                hair.delineationOfHairStrand(context, canvas, paint, high_level_points, true, hair_color[2], 3);

                break;
            case beard_santa:
                // The Santa beard uses the same top-point step as the Abdullah branch before being
                // made full-width.
                float[][] santa = getTreatedArray(santa_claus);
                float[] santa_top_arr = contour.getTopPoint(santa);
                min_y = 5;
                if (min_y > santa_top_arr[0]){
                    for (int i=0; i<santa.length; i++){
                        if (santa[i].equals(santa_top_arr)) {
                            santa_top_arr[0] = min_y;
                            break;
                        }
                    }
                }

                // The true flag joins the left half with its mirror; the first stroke uses the
                // hair colour and width set at the top of drawBeard.
                santa = contour.plusSymmetry(santa, true);
                face.drawContur(canvas, paint, santa, false, false);
                paint.setColor(statData.getColor(context, hair_color[0]));
                paint.setStrokeWidth(face.strokeWidth * 3);
                // Filled in hair colour 0 towards (14, 32), at three times the base width.
                contour.deliniation(context, canvas, paint, santa, new float[]{14f,32},100);
                paint.setStrokeWidth(face.strokeWidth);

                allCurls = new ArrayList<>();

                // All fourteen strands are converted and, in the loop, drawn as stored and
                // mirrored, each with a strand outline in colour 1 and detail in colour 2.
                allCurls.add(getTreatedArray(santa_claus_curl1));
                allCurls.add(getTreatedArray(santa_claus_curl2));
                allCurls.add(getTreatedArray(santa_claus_curl3));
                allCurls.add(getTreatedArray(santa_claus_curl4));
                allCurls.add(getTreatedArray(santa_claus_curl5));
                allCurls.add(getTreatedArray(santa_claus_curl6));
                allCurls.add(getTreatedArray(santa_claus_curl7));
                allCurls.add(getTreatedArray(santa_claus_curl8));
                allCurls.add(getTreatedArray(santa_claus_curl9));
                allCurls.add(getTreatedArray(santa_claus_curl10));
                allCurls.add(getTreatedArray(santa_claus_curl11));
                allCurls.add(getTreatedArray(santa_claus_curl12));
                allCurls.add(getTreatedArray(santa_claus_curl13));
                allCurls.add(getTreatedArray(santa_claus_curl14));

                for (float[][] curl: allCurls){
                    paint.setColor(statData.getColor(context, hair_color[1]));
                     face.drawContur(canvas, paint, curl, false, false);
                    hair.delineationOfHairStrand(context, canvas, paint, curl, true, hair_color[2], 3);
                    curl = contour.plusSymmetry(curl, false);
                    face.drawContur(canvas, paint, curl, false, false);
                    hair.delineationOfHairStrand(context, canvas, paint, curl, true, hair_color[2], 3);
                }

                break;
            case beard_sideburns:
                // Passes on drawSideburns' false so drawChin stops before it advances the stage.
                if (!drawSideburns(canvas, paint))
                    return false;
                break;
            default:
                break;
        }

        return true;
    }
    /**
     * Draws sideburns at six fixed points and returns false when a step-by-step point is still
     * pending. In procedure 1 of stage 1, each call advances MainActivity.pointNumber by at most
     * one, and only after point 5 is matched does the contour reset and the method return true.
     */
    private boolean drawSideburns(Canvas canvas, Paint paint){
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(face.strokeWidth);

        // The first three points are on the right side and the last three are their mirrors about
        // x = 14 (21.5 and 6.5, 20.5 and 7.5, 19.5 and 8.5).
        float [][] cur_contour = new float[][]{{21.5f,16},
                                               {20.5f,19},
                                               {19.5f,22},
                                               {6.5f,16},
                                               {7.5f,19},
                                               {8.5f,22}};
        // This contour becomes the one being traced only when none is set or the previous one's
        // points are used up.
        if ((1 == MainActivity.stage)){
            if (1 == MainActivity.procedure[1])
                if ((null == MainActivity.currentContur) || (MainActivity.pointNumber >= MainActivity.currentContur.length))
                    MainActivity.currentContur = cur_contour;
        }

        // Each point gets concentric arcs from 4 down to 2 grid units in steps of 0.2, about
        // eleven in all, each 3 pixels wide.
        for (int i=0; i<6; i++){
            float xc, yc;
            xc = face.xShift + cur_contour[i][0]*face.coeffX;
            yc = face.yShift + cur_contour[i][1]*face.coeffY;
            if (0 == i){
                paint.setStrokeWidth(3);
                // Right-side points sweep from 350° clockwise to 80°, from just above three
                // o'clock down to near six o'clock.
                for (float rx = face.coeffX * 4; rx >= face.coeffX * 2; rx-= face.coeffX*0.2f)
                    canvas.drawArc(new RectF(xc-rx, yc-rx, xc+rx, yc+rx), 350f, 90f, false, paint);
            }else if (1 == i){
                paint.setStrokeWidth(3);
                for (float rx = face.coeffX * 4; rx >= face.coeffX * 2; rx-= face.coeffX*0.2f)
                    canvas.drawArc(new RectF(xc-rx, yc-rx, xc+rx, yc+rx), 350f, 90f, false, paint);
            }else if (2 == i){
                paint.setStrokeWidth(3);
                for (float rx = face.coeffX * 4; rx >= face.coeffX * 2; rx-= face.coeffX*0.2f)
                    canvas.drawArc(new RectF(xc-rx, yc-rx, xc+rx, yc+rx), 350f, 90f, false, paint);
            }else if (3 == i){
                paint.setStrokeWidth(3);
                // Left-side points use 100° to 190°, the mirror of 350° to 80° under θ → 180° − θ
                // (80 becomes 100, 350 becomes −170, which is 190).
                for (float rx = face.coeffX * 4; rx >= face.coeffX * 2; rx-= face.coeffX*0.2f)
                    canvas.drawArc(new RectF(xc-rx, yc-rx, xc+rx, yc+rx), 100f, 90f, false, paint);
            }else if (4 == i){
                paint.setStrokeWidth(3);
                for (float rx = face.coeffX * 4; rx >= face.coeffX * 2; rx-= face.coeffX*0.2)
                    canvas.drawArc(new RectF(xc-rx, yc-rx, xc+rx, yc+rx), 100f, 90f, false, paint);
            }else{
                paint.setStrokeWidth(3);
                for (float rx = face.coeffX * 4; rx >= face.coeffX * 2; rx-= face.coeffX*0.2)
                    canvas.drawArc(new RectF(xc-rx, yc-rx, xc+rx, yc+rx), 100f, 90f, false, paint);
            }

            // Outside step-by-step mode, or when another contour is being traced, every point is
            // drawn and nothing is counted.
            if ((1 == MainActivity.stage) && (1 == MainActivity.procedure[1])){
                if (!face.areContursEqual(MainActivity.currentContur, cur_contour))
                    continue;

                // Only the point whose index equals pointNumber advances it; the return stops
                // further points from being drawn on this call.
                if (i == MainActivity.pointNumber){
                    MainActivity.pointNumber++;
                    // After point 5, the contour is cleared and pointNumber goes back to 1, and
                    // the loop finishes, so the method returns true.
                    if (6 == MainActivity.pointNumber){
                        MainActivity.currentContur = null;
                        MainActivity.pointNumber = 1;
                    }else return false;
                }
            }
        }
        return true;
    }

    /**
     * Set at the start of each drawChin call and read later in the same call, both there and to
     * skip drawBeard.
     */
    private boolean bOnlyShape = false;

    /**
     * Fills the strip along the face outline on both sides at three times the base width, then
     * restores the base width.
     */
    private void sideburnsCorrection(Canvas canvas, Paint paint, float[][] face_contour){
        float[][] sideburns = face_contour;
        // For outlines of more than two points whose first point is above y 12 (a smaller y), that
        // point is dropped. The rows of the new array are the same objects as in face_contour, not
        // copies.
        if (2 < face_contour.length){
            if (!(12f <= face_contour[0][1])){
                sideburns = new float[face_contour.length-1][2];
                for (int i=1; i<face_contour.length; i++)
                    sideburns[i-1]=face_contour[i];
            }
        }
        paint.setStrokeWidth(face.strokeWidth * 3);
        // Left side fills towards (4, 20) and the mirrored right side towards (24, 20), both near
        // the face edges.
        contour.deliniation(context, canvas, paint, sideburns, new float[]{4,20},5);
        sideburns = contour.plusSymmetry(sideburns, false);
        contour.deliniation(context, canvas, paint, sideburns, new float[]{24,20},5);
        paint.setStrokeWidth(face.strokeWidth);
    }

    /**
     * Creates a fresh hair drawer for each call and draws large curls in the face's hair colour,
     * passing hair_style and scale_factor through.
     */
    private void makeBeardWithBigCurls(Context  context, Canvas canvas, Paint paint, int hair_style, float[][] vertex_array, float scale_factor){
        hair hair = new hair(context);
        hair.drawBigCurls(canvas, paint, hair_style, vertex_array, scale_factor, face.hairColorRes, false);
    }

    /**
     * Draws dashed rings from radius + 0.5 grid units inward by deltaRadius grid units, stepping
     * 0.2 units. Each ring has 3° dashes every 5° from startAngle through startAngle + sweepAngle,
     * so a 40° sweep gives 9 dashes. The paint is left as a 3-pixel stroke.
     */
    public void SmashArc(Canvas canvas, Paint paint, float centralX, float centralY, float radius, float startAngle, float sweepAngle, float deltaRadius){
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        float startRadius = (float)(radius + face.coeffX * 0.5);
        // radius is in pixels while deltaRadius and the step are scaled by coeffX, so deltaRadius
        // must be given in grid units.
        for (float ringRadius = startRadius; ringRadius >= startRadius-face.coeffX*deltaRadius; ringRadius-= face.coeffX*0.2) {
            RectF rect = new RectF(centralX - ringRadius, centralY - ringRadius, centralX + ringRadius, centralY + ringRadius);
            for (float dashAngle = startAngle; dashAngle <= startAngle + sweepAngle; dashAngle+=5)
                canvas.drawArc(rect, dashAngle, 3, false, paint);
        }
    }

     /**
      * Returns a new array, leaving the stored data unchanged, with each point moved from the raw
      * beard grid to the face grid as x' = (x − 5) / 1.05 and y' = y − 11. For example, (15.1,
      * 40.3) becomes (9.62, 29.3). Every row needs at least two values, and an empty input gives
      * an empty result.
      */
     static float[][] getTreatedArray(float[][] input_array){
        float[][] arr =  new float[input_array.length][2];
        for (int i=0; i<arr.length; i++){
            arr[i][0] = input_array[i][0];
            arr[i][1] = input_array[i][1];
        }
        for (float[] floats : arr) {
            // The subtraction must come before the division; raw x 19.7 then maps to 14.7 / 1.05 =
            // 14, the face axis.
            floats[0] -= 5;
            floats[0] = (float) (floats[0] / 1.05);   // постоянное отставание на 5 единиц
            floats[1] -= 11;
        }
        return arr;
    }
}
