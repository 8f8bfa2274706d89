package com.tellefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс, отвечающий за рисование контуров лица. Использует параметры статического класса face (сдвиги, коэффициенты
 * масштаба, толщину линии) и строит контур лица по опорным точкам.
 */
public class contour
{
    static final int asthenic = 0; // астеническое лицо
    static final int triangle_asthenic = 1; // треугольное лицо

    static final int oval_normostenic = 4; // овальное лицо
    static final int trapezium_hyperstenic = 6; // трапеция

    static final int normostenic = 3; // квадратное лицо

    static final int oval_hyperstenic = 7;

    static final int oval_girl = 5; // грушевидное лицо

    static final int nefertiti = 2; // ромбовидное лицо
    static final int dark = 2; // цвет кожи
    static final int natural = 1;

    static final int black = 3;

    static final float porcelain = 0.1F; //фарфоровый цвет лица
    static final float rosy_pale = 0.2F; // розоватый , бледный
    static final float light_olive = 1.1F; // светло-оливковый
    static final float tan = 2.1F; // загар
    static final float ivory = 0.3F;// слоновая кость
    static final float honey = 1.3F;// медовый
    static final float olive = 1.2F;// оливковый
    static final float cocoa = 2.3F;// цвет какао
    static final float dark_tan = 2.2F; // загар темный


    static final int pale = 0;// бледная кожа

    /**
     * Функция возвращает массив опорных точек контура лица, в зависимости от его исходной формы (типа лица)
     * @param type тип лица
     * @return массив опорных точек или null, если для типа точек нет
     */
    static float[][] getAnchorPoints(int type)
    {
        // The result is null for type codes with no defined points, including triangle_asthenic
        // and oval_hyperstenic. For the oval cases the points are already mirrored to both sides.
        float[][] anchorPoints = null;
        switch(type)
        {
            case asthenic:
                anchorPoints= new float[][]{{4F,10F},{6.5F,26F},{12.5F,30F},{14F,30F}};
                break;
            case nefertiti:
                anchorPoints = new float[][]{{11F,13F},{9F,11F},{6F,12F},{9F,13.5F}};
                break;

            case oval_normostenic:// случай овального нормостенического лица лица
                anchorPoints = new float[][]{{13F,12F},{11.5F,20F},{13.5F,20F}};
                anchorPoints = plusSymmetry(anchorPoints, true);

                break;
            case trapezium_hyperstenic:
                anchorPoints = new float[][]{{4F,12F},{3F,11F},{2F,12F},{2.3F,13F},{2.5F,14F},{3F,15F},{3F,17F},{4F,18F},{4.5F,18F}};
                break;

            case normostenic:// случай квадратного лица
                anchorPoints = new float[][]{{12F,10F},{10F,9F},{8F,8F},{5.5F,9F}};
                break;

            case oval_girl: // случай лица груши
                anchorPoints = new float[][]{{14F,24.5F},{13F,24F},{9F,25F},{12.5F,27F}};
                anchorPoints = plusSymmetry(anchorPoints, true);
                break;

            default:
                break;
        }
        return anchorPoints;
    }

    /**
     * Функция возвращает массив опорных точек контура лица в зависимости только от базового типа лица (опорные точки строятся
     * только для одной стороны)
     * @param type базовый тип лица
     * @return массив опорных точек лица
     */
    static float[][] getFaceContourByBodyType(int type)
    {
        float[][] anchorPoints = null;
        switch(type)
        {
            case asthenic: // астеническое лицо
                anchorPoints = new float[][]{{4F,10F},{6F,20F},{6.5F,26F}};
                break;

                case triangle_asthenic: // треугольное астеническое лицо
                anchorPoints = new float[][]{{4F,10F},{5.5F,17F},{6F,20F},{8F,27.5F}};
                break;

            case nefertiti: // ромбовидное лицо
                anchorPoints = new float[][]{{4F,10F},{4.6F,18F},{5F,22F},{6.5F,25F}};
                break;
            case oval_normostenic: // овальное нормостеническое лицо
                anchorPoints = new float[][]{{4F,10F},{4.2F,18F},{7F,26F}};
                break;

            case normostenic: // нормостеническое лицо
                // This reuses the asthenic anchor set, which is a different point list from the
                // asthenic case of this method.
                anchorPoints = getAnchorPoints(asthenic); // в качестве базового используется астеническое лицо

                break;

            case trapezium_hyperstenic: //гиперстеническое лицо - трапеция
                anchorPoints = new float[][]{{4F,10F},{5F,25F},{6.5F,26F}};
                break;

            case oval_girl: // груша
                anchorPoints = new float[][]{{4.5F,10F},{5F,23F},{6F,26F},{8F,28.2F},{10F,29.4F},{12F,29.9F},{14F,30F}};
                break;

            case oval_hyperstenic:
                anchorPoints = new float[][]{{4F,10F},{3F,18F},{6.5F,26F}};
                break;

            default:
                break;
        }
        return anchorPoints;
    }

    /**
     * Функция рисует силуэт фигуры (голова и туловище) заданного типа цветом кожи
     * @param context контекст приложения
     * @param canvas холст
     * @param paint перо
     * @param bodyType тип фигуры
     */
    static void drawBackground(Context context, Canvas canvas, Paint paint, int bodyType)
    {
        // A body type with no contour draws nothing at all, not even the head circle. Types 1 and
        // 2 share the same value, so case natural also covers nefertiti.
        float[][] faceContour = getFaceContourByBodyType(bodyType);

        if(faceContour == null)
            return;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(statData.getColor(context, face.skinColorRes));
        paint.setStrokeWidth(face.strokeWidth);

        // The head is a circle of radius 10 centered at grid point (14, 10). The grid maps to the
        // screen as xShift + x * coeffX, and the radius is scaled by coeffX only.
        canvas.drawCircle(face.xShift + 14F * face.coeffX, face.yShift + 10F * face.coeffY, face.coeffX * 10F, paint);

        // body
        switch(bodyType)
        {
            case asthenic:

                canvas.drawRect(new RectF(face.xShift + 6F * face.coeffX, face.yShift + 14F * face.coeffY, face.xShift + 22.5F * face.coeffX, face.yShift + 25.5F * face.coeffY), paint);
                canvas.drawArc(new RectF(face.xShift + 4.5F * face.coeffX, face.yShift + 14F * face.coeffY, face.xShift + 23.5F * face.coeffX, face.yShift + 30F * face.coeffY), 21,138, false, paint);
                // The arms are drawn with a thicker pen, so deliniation draws its first passes at
                // base width. With 3 times the width, interval is 4 and covers all 3 lines, so
                // every pass uses the base width.
                paint.setStrokeWidth(face.strokeWidth * 3);
                float[][] arms = new float[][] {{4.5F,10F},{6.5F,20F}};
                deliniation(context, canvas, paint, arms,new float[] {5F,15F},3);
                deliniation(context, canvas, paint, plusSymmetry(arms, false), new float[] {23F,15F},3);

                arms = new float[][] {{6.5F,20F},{7F,26F}};
                deliniation(context, canvas, paint, arms,new float[] {6.9F,22.5F},3);
                deliniation(context, canvas, paint, plusSymmetry(arms, false), new float[] {21.1F,22.5F},3);

                break;
            case natural:
            case nefertiti:
                canvas.drawRect(new RectF(face.xShift + 6.5F * face.coeffX, face.yShift + 12F * face.coeffY, face.xShift + 21.5F * face.coeffX, face.yShift + 23F * face.coeffY), paint);
                canvas.drawArc(new RectF(face.xShift + 6.2F * face.coeffX, face.yShift + 14F * face.coeffY, face.xShift + 21.8F * face.coeffX, face.yShift + 30F * face.coeffY), 0,180, false, paint);
                // The full mirrored contour drifts toward two inner points, (14, 20) and then (14,
                // 28), to shade the cheeks and the jaw.
                deliniation(context, canvas, paint, plusSymmetry(faceContour, true), new float[]{14F, 20F}, 100);
                deliniation(context, canvas, paint, plusSymmetry(faceContour, true), new float[]{14F, 28F}, 100);
                break;

            case normostenic:
                canvas.drawRect(new RectF(face.xShift + 6.5F * face.coeffX, face.yShift + 12F * face.coeffY, face.xShift + 21.5F * face.coeffX, face.yShift + 23F * face.coeffY), paint);
                canvas.drawArc(new RectF(face.xShift + 6.2F * face.coeffX, face.yShift + 14F * face.coeffY, face.xShift + 21.7F * face.coeffX, face.yShift + 30F * face.coeffY), 0,180, false, paint);
                deliniation(context, canvas, paint, plusSymmetry(getAnchorPoints(asthenic), true), new float[]{14F, 20F}, 100);
                deliniation(context, canvas, paint, plusSymmetry(getAnchorPoints(asthenic), true), new float[]{14F, 28F}, 100);
                break;

            case oval_normostenic:
                canvas.drawArc(new RectF(face.xShift + 4F * face.coeffX, face.yShift + 0F * face.coeffY, face.xShift + 24F * face.coeffX, face.yShift + 30F * face.coeffY), 340, 220, false, paint);
                deliniation(context, canvas, paint, plusSymmetry(faceContour, true), new float[]{14F, 20F}, 100);
                deliniation(context, canvas, paint, plusSymmetry(faceContour, true), new float[]{14F, 29F}, 100);

                break;

            case oval_hyperstenic:
                canvas.drawArc(new RectF(face.xShift + 3F * face.coeffX, face.yShift + 0F * face.coeffY, face.xShift + 25F * face.coeffX, face.yShift + 30F * face.coeffY), 340, 220, false, paint);
                break;

            case trapezium_hyperstenic:
                canvas.drawRect(new RectF(face.xShift + 5F * face.coeffX, face.yShift + 10F * face.coeffY, face.xShift + 23F * face.coeffX, face.yShift + 25F * face.coeffY), paint);

                canvas.drawArc(new RectF(face.xShift + 4.5F * face.coeffX, face.yShift + 14F * face.coeffY, face.xShift + 23.5F * face.coeffX, face.yShift + 30F * face.coeffY), 340, 220, false, paint);

                paint.setStrokeWidth(face.strokeWidth * 4);


                // The arms variable declared in the asthenic case is reused here. This compiles
                // because all switch cases share one block scope.
                arms = new float[][] {{4.5F,10F},{5.5F,25F}};
                deliniation(context, canvas, paint, arms,new float[] {5F,17.5F},3);
                deliniation(context, canvas, paint, plusSymmetry(arms, false), new float[] {23F,17.5F},3);

                arms = new float[][] {{5.5F,25F},{7F,26F}};
                deliniation(context, canvas, paint, arms,new float[] {6.25F,25.5F},3);
                deliniation(context, canvas, paint, plusSymmetry(arms, false), new float[] {21.75F,25.5F},3);

                break;

            case oval_girl:
                canvas.drawArc(new RectF(face.xShift + 4.5F * face.coeffX, face.yShift + 14F * face.coeffY, face.xShift + 23.5F * face.coeffX, face.yShift + 30F * face.coeffY), 320, 260, false, paint);
                // This repeats the lookup done at the top of the method and returns the same
                // points.
                faceContour = getFaceContourByBodyType(bodyType);
                faceContour = plusSymmetry(faceContour, true);
                deliniation(context, canvas, paint, faceContour, new float[]{14F, 20F}, 100);

                break;

            default: break;
        }
    }

    /**
     * Функция рисует макияж под подбородком на основании введенных данных. Отрисовывает только линии, области нужно
     * заливать специальными функциями обработки
     * @param context контекст приложения
     * @param canvas холст
     * @param paint перо
     * @param bodyType тип фигуры - тип контура лица
     */
    static void makeupChin(Context context, Canvas canvas, Paint paint, int bodyType)
    {
        float[][] leftSideInd = new float [3][2];

        leftSideInd[0] = new float[]{4F,17.5F};
        leftSideInd[1] = new float[]{5F,19.5F};
        leftSideInd[2] = new float[]{6F,24F};

        // This check is always true, because leftSideInd was just assigned.
        if(leftSideInd != null)
        {
            int lighthenBrightSkin = getSkinColor(context, getLighterShade(context, MainActivity.skinColor)); // цвет более светлый, чем кожа лица

            // Some light shades are swapped for dedicated highlight variants, the same remap that
            // makeup() applies.
            if(R.color.light_olive == lighthenBrightSkin)
                lighthenBrightSkin = R.color.olive_light;
            else
                if(R.color.olive == lighthenBrightSkin)
                    lighthenBrightSkin = R.color.honey_light;
                else
                    if(R.color.dark_tan == lighthenBrightSkin)
                        lighthenBrightSkin = R.color.cocoa_light;


            paint.setColor(statData.getColor(context,lighthenBrightSkin));
            deliniationWithShadows(context, canvas, paint, leftSideInd, new float[]{8F,19.5F}, 7, true, face.strokeWidth);
            leftSideInd = plusSymmetry(leftSideInd, false);
            deliniationWithShadows(context, canvas, paint, leftSideInd, new float[]{20F,19.5F}, 7, true, face.strokeWidth);
        }
        //////////////
        // затемнения под подбородком
        if(dark_tan <= MainActivity.skinColor) // нет оттенка
            return;

        switch(bodyType) // определяем контур зоны затемнения
        {
            case asthenic: // астнический тип лица
                leftSideInd = new float [][] {{6.3F,24F},{6.5F,26F},{9F,28F},{11F,29.5F}};
                break;

            case natural:
            case nefertiti: // ромбовидное лицо
                leftSideInd = new float [][] {{7F,24F},{8F,27.5F},{9F,28F},{11F,29.5F}};
                break;

            case normostenic: //квадратное лицо
                leftSideInd = new float [][] {{6F,24F},{6.5F,26F},{9F,29F},{11F,29.8F}};
                break;

            case oval_normostenic: // овальное нормостеническое лицо

                leftSideInd = new float [][] {{6F,24F},{7F,26F},{9.3F,29.2F},{11F,29.8F}};
                break;

            case oval_hyperstenic:

                leftSideInd = new float [][] {{5F,25F},{6.5F,26F},{8F,28F}};
                break;
            case trapezium_hyperstenic: // гиперстеническое лицо
                leftSideInd = new float [][] {{5F,25F},{6.5F,26F},{9F,28F}};
                break;

            case oval_girl: // овальное лицо груши
                leftSideInd = new float [][] {{5F,23F},{6F,26F},{8F,28.2F},{10F,29.4F}};
                break;

            default:
                break;
        }

        // leftSideInd still holds the mirrored highlight points for unlisted types, so it is never
        // null here. For those types, the shadow reuses the highlight's mirrored points.
        if(leftSideInd != null) // if no point - no out
        {
            // здесь мы перекрашиваем кожу в более темный оттенок, нежели тот, что сейчас существует
            int skinColor = getSkinColor(context, getDarkerShade(context, MainActivity.skinColor));

            if(R.color.olive == skinColor)
                skinColor = R.color.olive_dark;
            else
                if(R.color.honey == skinColor)
                    skinColor = R.color.olive_plus;
                else
                    if(R.color.tan == skinColor)
                        skinColor = R.color.tan_light;

            paint.setColor(statData.getColor(context, skinColor));
            int lines = 7; // количество шажков для увеличения прорисовки
            deliniationWithShadows(context, canvas, paint, leftSideInd, new float[]{8F,25F}, lines, true, face.strokeWidth);
            leftSideInd = plusSymmetry(leftSideInd, false);
            deliniationWithShadows(context, canvas, paint, leftSideInd, new float[]{20F,25F}, lines, true, face.strokeWidth);
        }

    }

    /**
     * Функция возвращает идентификатор цвета по коэффициенту от 0 до 3, определяющему оттенок
     * @param context контекст приложения
     * @param currentColor коэффициент цвета
     * @return идентификатор цвета из набора конкретных оттенков
     */
    static int getSkinColor(Context context, float currentColor)
    {
        // The integer part picks the color family from 0 to 3, and the first decimal digit picks
        // the shade. For example, 1.3F gives skinColor 1 and modulo round(10 * 0.3) = 3, which
        // selects R.color.honey. The round keeps float error, such as 0.29999, from becoming 2.
        int skinColor = (int) currentColor;
        int modulo = 0;
        // An exact 3F is forced into the modulo-4 branch, whose family 3 gives R.color.antracyt.
        // Without this it would fall into the modulo-0 path.
        if(3F == currentColor)
            modulo = 4;
        else
            modulo = Math.round(10F * (currentColor - skinColor));

        // The branches are checked in this order: shades 2, 3 and 4 first, then family 3, then
        // shades 0 and 1. Any other modulo, such as 5 or more, leaves skinColor as the raw family
        // number instead of a color resource id.
        if(2 == modulo)
        {
            if (0 == skinColor)
                skinColor = R.color.rosy_pale;
            else
                if (1 == skinColor)
                    skinColor = R.color.olive;
                else
                    if (2 == skinColor)
                        skinColor = R.color.dark_tan;
                    else
                        if (3 == skinColor)
                            skinColor = R.color.antracyt;
        }
        else
        if (3 == modulo)
        {
            if (0 == skinColor)
                skinColor = R.color.ivory;
            else
                if (1 == skinColor)
                    skinColor = R.color.honey;
                else
                    if (2 == skinColor)
                        skinColor = R.color.cocoa;
                    else
                        if (3 == skinColor)
                            skinColor = R.color.antracyt;
        }
        else
        if(modulo == 4)
        {
            if (0 == skinColor)
                skinColor = R.color.light_olive;
            else
                if (1 == skinColor)
                    skinColor = R.color.tan;
                else
                if (2 == skinColor || 3 == skinColor)
                    skinColor = R.color.antracyt;
        }
        else
        if (3 == skinColor)
            skinColor = R.color.antracyt;
        else
        if(1 >= modulo)
        {
            if (0 == skinColor)
                skinColor = R.color.porcelain;
            else
                if (1 == skinColor)
                    skinColor = R.color.light_olive;
                else
                if (2 == skinColor)
                    skinColor = R.color.tan;
                else
                if (3 == skinColor)
                    skinColor = R.color.cocoa;
        }
        // The return value is meant to be a color resource id. Callers compare it against R.color
        // ids to swap in replacement shades.
        return skinColor;
    }

    /**
     * Способ построения лица путем "плюссимметрии" - симметрирования опорных точек лица (контура), которые изначально задаются только 1 стороны.
     * Поэтому можно всегда симметрировать 1 сторону контура, управляя формой с помощью опорных точек
     * @param parts - вершины 1 сегмента
     * @return - новый набор опорных точек
     * @param includeCentralPoint - включать в результат исходные точки (иначе только отраженные)
     */
    static float[][] plusSymmetry(float[][] parts, boolean includeCentralPoint)
    {
        // The value 14 is the vertical center line of the 28-unit-wide drawing grid. It is the
        // same axis the circle and the nearest and distant point searches use.
        return plusSymmetryWithX(parts, 14F, includeCentralPoint); //x in a center
    }

    /**
     * Симметрирование опорных точек по x
     * @param parts опорные точки
     * @param anchorX коориданта X, относительно которой симметрируем
     * @param includeCentralPoint включать в результат исходные точки (иначе только отраженные)
     * @return новый набор опорных точек контура
     */

    static float[][] plusSymmetryWithX(float[][] parts, float anchorX, boolean includeCentralPoint)
    {
        // With includeCentralPoint, the result holds the originals followed by their mirrors in
        // reverse order, so the points run out one side and back along the other as a single
        // continuous contour. Without it, only the mirrors are returned, in the original order.
        float[][] shapePoints = new float[includeCentralPoint ? parts.length * 2 : parts.length][2];

        int point = 0;
        if(includeCentralPoint)
        {

            for (int i = 0; i < parts.length; i++)
            {
                shapePoints[point][0] = parts[i][0];
                shapePoints[point][1] = parts[i][1];
                point++;
            }
            // This assignment is redundant after the loop, which has already advanced point to
            // parts.length.
            point = parts.length;
        }

        if(includeCentralPoint)
        {
            for (int i = parts.length - 1; i >= 0; i--)
            {
                // Mirroring is x' = 2 * anchorX - x. For example, with anchorX 14, x = 4 becomes
                // 24. A point on the axis maps to itself and so appears twice in the combined
                // result.
                float modulus = anchorX - parts[i][0];
                shapePoints[point][0] = anchorX + modulus;
                shapePoints[point][1] = parts[i][1];
                point++;
            }
        }
        else
        {
            for (int i = 0; i < parts.length; i++)
            {
                float modulus = anchorX - parts[i][0];
                shapePoints[point][0] = anchorX + modulus;
                shapePoints[point][1] = parts[i][1];
                point++;
            }
        }
        return shapePoints;
    }

    /**
     * Симметрирование опорных точек по y
     * @param parts опорные точки
     * @param anchorY коориданта Y, относительно которой симметрируем
     * @param includeCenterY включать в результат исходные точки (иначе только отраженные)
     * @return новый набор опорных точек контура
     */
    static float[][] plusSymmetryWithY(float[][] parts, float anchorY, boolean includeCenterY)
    {
        // This works the same way as plusSymmetryWithX, but the mirroring is across the horizontal
        // line y = anchorY.
        float[][] shapePoints = new float[includeCenterY ? parts.length * 2 : parts.length][2];

        int point = 0;
        if(includeCenterY)
        {

            for (int i = 0; i < parts.length; i++)
            {
                shapePoints[point][0] = parts[i][0];
                shapePoints[point][1] = parts[i][1];
                point++;
            }
            point = parts.length;
        }

        if(includeCenterY)
        {
            for (int i = parts.length - 1; i >= 0; i--)
            {
                float modulus = anchorY - parts[i][1];
                shapePoints[point][0] = parts[i][0];
                shapePoints[point][1] = anchorY + modulus;
                point++;
            }
        }
        else
        {
            for (int i = 0; i < parts.length; i++)
            {
                float modulus = anchorY - parts[i][1];
                shapePoints[point][0] = parts[i][0];
                shapePoints[point][1] = anchorY + modulus;
                point++;
            }
        }
        return shapePoints;
    }

    /**
     * Only the first call returns angles; with first == false the result is null, so callers must
     * check for it. The array is {start, sweep} in degrees, and only the start angle is rewritten,
     * to reflect the arc across one of the quadrant boundaries. The sweep is kept as given.
     */
    static float[] getSymmetryAngles(float[] segmentAngles, boolean first) // from right to left, totally clockwise, for normal starting point - right
    {
        if(!first)
            return null;

        float[] angles = new float[]{segmentAngles[0], segmentAngles[1]};

        //first quadrant
        if (segmentAngles[0] < 270 && (segmentAngles[0] + segmentAngles[1] > 270))
            angles[0] = 270F - (segmentAngles[0] + segmentAngles[1] - 270F);
        else
        //second
        if (segmentAngles[0] > 270 && (segmentAngles[0] + segmentAngles[1] > 360))
        {
            float delta = (segmentAngles[0] + segmentAngles[1]) - 360F;
            if(90 > delta)
                angles[0] = (90 - delta) + 90;
        }
        else
        //third
        if(segmentAngles[0] < 90 && (90 < segmentAngles[0] + segmentAngles[1] ))
            angles[0] = 90F - (segmentAngles[0] + segmentAngles[1] - 90F);
        else
        //fourth
        if(segmentAngles[0] > 90 && (segmentAngles[0] + segmentAngles[1]) > 180)
        {
            float delta = (segmentAngles[0] + segmentAngles[1]) - 180F;
            if(180 > delta)
                angles[0] = (180 - delta) + 180;
        }
        else
        //fifth
        if(segmentAngles[0] > 90 && (segmentAngles[0] + segmentAngles[1]) < 180)
            angles[0] = 180 - (segmentAngles[0] + segmentAngles[1]);

        return angles;
    }

    /**
     * Проведение контуров с затемнениями по краям для создания теней: серия линий, смещающихся к точке direction,
     * с плавно меняющейся толщиной
     * @param context контекст приложения
     * @param canvas холст
     * @param paint перо
     * @param anchorPoints опорные точки линий
     * @param direction точка, к которой смещаются линии
     * @param lineNumbers количество линий
     * @param clockWise true - толщина растет от 0 до sourceStrokeSize, false - убывает
     * @param sourceStrokeSize исходная толщина линии
     */
    static void deliniationWithShadows(Context context, Canvas canvas,Paint paint, float[][] anchorPoints, float[] direction, int lineNumbers, boolean clockWise, int sourceStrokeSize)
    {
        // The working copy is moved in place on each pass, so the caller's anchorPoints are never
        // modified.
        float [][] inputAnchor = new float[anchorPoints.length][2];
        for(int i = 0; i < anchorPoints.length; i++)
            inputAnchor[i] = new float[]{anchorPoints[i][0],anchorPoints[i][1]}; //savepoints

        float displayParams = statData.getDisplayParams(context);
        float positionCoeff;
        // On displays with a parameter of at least 480, twice as many lines are drawn at half the
        // step. This keeps the total drift roughly the same while making the strokes denser.
        if(480 <= displayParams)
        {
            lineNumbers *= 2;
            positionCoeff = 0.025F;
        }
        else
            positionCoeff = 0.05F;

        // When clockWise is true the stroke starts at 0 and grows; otherwise it starts at full
        // size and shrinks.
        float currentStrokeSize = clockWise ? 0F : sourceStrokeSize;
        paint.setStrokeWidth(currentStrokeSize);

        for (int j = 1; j <= lineNumbers; j++) // last - line id
        {
            if(clockWise)
            {
                // The increment itself grows with j, so the widths build up as 0.3, 0.9, 1.8 and
                // so on, and are clamped at sourceStrokeSize.
                float newStrokeSize = currentStrokeSize + j * 0.3F;
                if(sourceStrokeSize >= newStrokeSize)
                    currentStrokeSize = newStrokeSize;
                else
                    currentStrokeSize = sourceStrokeSize;
            }
            else
            {
                // Once the width reaches zero or below, it jumps back to full size instead of
                // stopping at 0, so the taper restarts.
                currentStrokeSize -= j * 0.3F;
                if(!(0F < currentStrokeSize))
                    currentStrokeSize = sourceStrokeSize;
            }
            paint.setStrokeWidth(currentStrokeSize);

            for (float[] p : inputAnchor)
            {
                // On each pass j, every point moves j * positionCoeff toward direction on each
                // axis. It does not move if it is already within that step, so points stop short
                // of the target instead of overshooting. The total drift after n lines is
                // positionCoeff * n(n+1)/2. For example, 0.05 with 7 lines gives 1.4 units.
                if (direction[0] > p[0] + j * positionCoeff)
                    p[0] += j * positionCoeff;
                else if (direction[0] < p[0] - j * positionCoeff)
                    p[0] -= j * positionCoeff;

                if (direction[1] < p[1] - j * positionCoeff)
                    p[1] -= j * positionCoeff;
                else if (direction[1] > p[1] + j * positionCoeff)
                    p[1] += j * positionCoeff;
            }

            face.drawContur(canvas, paint, inputAnchor, false, false);
        }

    }

    /**
     * Проведение простой серии линий в соответствии с заданным направлением
     * @param context context приложения
     * @param canvas холст
     * @param paint перо
     * @param anchorPoints опорные точки для проведения контуров
     * @param direction направление
     * @param lineNumbers колиество линий
     * @param colorId цвет для перекрашивания линий
     */
    static void makeupDeliniation(Context context, Canvas canvas, Paint paint, float[][] anchorPoints, float[] direction, int lineNumbers, int colorId)
    {
        float [][] inputAnchor = new float[anchorPoints.length][2];

        for(int i = 0; i < anchorPoints.length; i++)
            inputAnchor[i] = new float[]{anchorPoints[i][0],anchorPoints[i][1]}; //save points

        float displayParams = statData.getDisplayParams(context);

        float positionCoeff;
        if(480 <= displayParams)
        {
            lineNumbers *= 2;
            positionCoeff = 0.025F;
        }
        else
            positionCoeff = 0.05F;

        paint.setStrokeWidth(3F); // мейкап рисуется более толстой линией
        paint.setColor(statData.getColor(context, colorId));
        for (int j = 1; j <= lineNumbers; j++) // last - line id
        {
            for (float[] p : inputAnchor)
            {
                // The signs here are the reverse of the other deliniation methods: points move
                // away from direction by a growing step instead of toward it.
                if (direction[0] > p[0] + j * positionCoeff)
                    p[0] -= j * positionCoeff;
                else if (direction[0] < p[0] - j * positionCoeff)
                    p[0] += j * positionCoeff;

                if (direction[1] < p[1] - j * positionCoeff)
                    p[1] += j * positionCoeff;
                else if (direction[1] > p[1] + j * positionCoeff)
                    p[1] -= j * positionCoeff;
            }

            face.drawContur(canvas, paint, inputAnchor, false, false);
        }
    }

    /**
     * Универсальная функция проведения линий, смещающихся к заданной точке. Первые линии рисуются базовой толщиной
     * face.strokeWidth, остальные - текущей толщиной пера
     * @param context - context приложения
     * @param canvas - холст
     * @param paint - перо
     * @param anchorPoints - опорные точки линий
     * @param direction - точка, к которой смещаются линии
     * @param lineNumbers - количество слоев нанесения тона, чем больше, тем больше эффект, но ниже производительность
     */
    static void deliniation(Context context, Canvas canvas,Paint paint, float[][] anchorPoints, float[] direction, int lineNumbers)
    {
        float [][] inputAnchor = new float[anchorPoints.length][2];

        for(int i = 0; i < anchorPoints.length; i++)
            inputAnchor[i] = new float[]{anchorPoints[i][0],anchorPoints[i][1]}; //savepoints

        float displayParams = statData.getDisplayParams(context);
        float positionCoeff;
        if(480 <= displayParams)
        {
            lineNumbers *= 2;
            positionCoeff = 0.025F;
        }
        else
            positionCoeff = 0.05F;

        // The first interval passes use the base face.strokeWidth and the rest use the pen's
        // current width. For example, a pen at 3 times the base width gives interval = 4. A pen
        // thinner than the base gives interval 0, so every pass uses the pen's width.
        float targetStrokeWidth = paint.getStrokeWidth();
        int interval;
        if(face.strokeWidth > targetStrokeWidth)
            interval = 0;
        else
            interval = (int)(targetStrokeWidth / face.strokeWidth) + 1;

        // The pen is left at targetStrokeWidth after the loop, unless every pass fell within
        // interval, in which case it is left at face.strokeWidth.
        for (int j = 1; j <= lineNumbers; j++) // last - line id
        {
            if(j <= interval)
                paint.setStrokeWidth(face.strokeWidth);
            else
                paint.setStrokeWidth(targetStrokeWidth);

            for (float[] p : inputAnchor)
            {
                if (direction[0] > p[0] + j * positionCoeff)
                    p[0] += j * positionCoeff;
                else if (direction[0] < p[0] - j * positionCoeff)
                    p[0] -= j * positionCoeff;

                if (direction[1] < p[1] - j * positionCoeff)
                    p[1] -= j * positionCoeff;
                else if (direction[1] > p[1] + j * positionCoeff)
                    p[1] += j * positionCoeff;
            }

            face.drawContur(canvas, paint, inputAnchor, false, false);
        }
    }

    /**
     * Сдвиг точек контура по окружности: каждая точка из диапазона смещается на расстояние до центральной точки
     * в направлении заданного угла. Метод ничего не рисует, а только вычисляет координаты
     * @param canvas - холст
     * @param paint - перо
     * @param anchorPoints - опорные точки контура
     * @param angleRad - угол разворота в радианах
     * @param rotateCentralPoint - центральная точка вращения
     * @param iBeginAperturePoint - индекс начальной точки диапазона
     * @param iLastAperturePoint - индекс конечной точки диапазона
     * @return - массив смещенных точек
     */

    static float[][] movingByCycle(Canvas canvas, Paint paint, float[][] anchorPoints, float angleRad, float[] rotateCentralPoint, int iBeginAperturePoint, int iLastAperturePoint)
    {
        // shapePoints holds the range alone: point i lands in slot i - iBeginAperturePoint.
        float [][] shapePoints = new float[iLastAperturePoint - iBeginAperturePoint + 1][2];

        float xRadius = 0;
        float yRadius = 0;
        // These values are overwritten for every range point below, so this loop has no effect on
        // the result.
        for(float[] p: anchorPoints)
        {
            xRadius = p[0] - face.coeffX;
            yRadius = p[1] - face.coeffY;
        }

        for(int i = iBeginAperturePoint; i <= iLastAperturePoint; ++i)
        {
            // r is the point's distance from rotateCentralPoint. The point is pushed by that
            // distance in the direction angleRad, so it is translated rather than rotated about
            // the center.
            xRadius = Math.max(anchorPoints[i][0],rotateCentralPoint[0]) - Math.min(anchorPoints[i][0],rotateCentralPoint[0]);
            yRadius = Math.max(anchorPoints[i][1],rotateCentralPoint[1]) - Math.min(anchorPoints[i][1],rotateCentralPoint[1]);
            float r = (float) Math.sqrt(Math.pow(xRadius, 2) + Math.pow(yRadius, 2));

            shapePoints[i - iBeginAperturePoint] = new float[] {(float) (anchorPoints[i][0] + r * Math.cos(angleRad)), (float) (anchorPoints[i][1] + r * Math.sin(angleRad))};
        }

        return shapePoints;
    }

    /**
     * Универсальная функция перемещения заданного диапазона точек на dX и dY
     * @param canvas - холст, не используется
     * @param paint - перо, не используется
     * @param anchorPoints - опорные точки контура
     * @param dX - сдвиг по X
     * @param dY - сдвиг по Y
     * @param iBeginAperturePoint - индекс начальной точки диапазона
     * @param iLastAperturePoint - индекс конечной точки диапазона
     * @return копия контура со сдвинутыми точками
     */

    static float[][] moving(Canvas canvas, Paint paint, float[][] anchorPoints, float dX, float dY, int iBeginAperturePoint, int iLastAperturePoint)
    {
        // The whole contour is copied, so points outside the range come back unchanged and the
        // input array is never modified.
        float [][] shapePoints = new float[anchorPoints.length ][2];

        for(int i = 0; i < anchorPoints.length; i++)
            shapePoints[i] = new float[]{anchorPoints[i][0],anchorPoints[i][1]};

        for(int i = iBeginAperturePoint; i <= iLastAperturePoint; ++i)
        {
            shapePoints[i][0] += dX;
            shapePoints[i][1] += dY;
        }
        return shapePoints;
    }

    /**
     * Алгоритм, позволяющий найти ближайшую вершину контура к центральной линии (x = 14)
     * @param facePoints - опорные точки контура
     * @return ближайшая точка
     */

    static float[] getNearestPoint(float[][] facePoints)
    {
        // A null facePoints throws here because, unlike the other point getters, this one has no
        // null check.
        float[] ref = null;
        // The seed of 100 assumes every point lies within 100 units of x = 14. Points exactly on x
        // = 14 are never chosen, and if all points lie on that line the result is null.
        float min = 100F;
        for(float[] p: facePoints)
        {
            if(14F > p[0] && 14F - p[0] < min)
            {
                min =  14F - p[0];
                ref = p;
            }
            else
            if(14F < p[0] && p[0] - 14F < min)
            {
                min =  p[0] - 14F;
                ref = p;
            }
        }

        return ref;
    }

    /**
     * Алгоритм, аналогичный предыдущему, но возвращающий самую дальнюю точку
     * @param facePoints - опорные точки контура
     * @return самая дальняя точка
     */

    static float[] getDistantPoint(float[][] facePoints)
    {
        if(facePoints == null)
            return null;

        float[] ref = null;
        // Points exactly on x = 14 are never chosen; if all points lie there, the result is null.
        float max = 0;
        for(float[] p: facePoints)
        {
            if(14F > p[0] && 14F - p[0] > max)
            {
                max =  14F - p[0];
                ref = p;
            }
            else
            if(14F < p[0] && p[0] - 14F > max)
            {
                max =  p[0] - 14F;
                ref = p;
            }
        }

        return ref;
    }

    /**
     * Алгоритм, позволяющий найти самую левую точку на контуре
     * @param facePoints - опорные точки контура
     * @return самая левая точка
     */

    static float[] getLeftPoint(float[][] facePoints)
    {
        if(facePoints == null)
            return null;
        float[] ref = null;
        // The seeds of 100 and -100 assume the grid coordinates stay within about +/-100. A point
        // beyond the seed is never selected, which can leave ref null. On ties, the first point
        // found is kept.
        float min = 100F;
        for(float[] p: facePoints)
        {
            if(p[0] < min)
            {
                min =  p[0];
                ref = p;
            }
        }
        return ref;
    }

    /**
     * Алгоритм, позволяющий найти самую правую точку на контуре
     * @param facePoints - опорные точки контура
     * @return самая правая точка
     */

    static float[] getRightPoint(float[][] facePoints)
    {
        if(facePoints == null)
            return null;
        float[] ref = null;
        float max = -100F;
        for(float[] p: facePoints)
        {
            if(p[0] > max)
            {
                max =  p[0];
                ref = p;
            }
        }

        return ref;
    }

    /**
     * Алгоритм, позволяющий найти самую верхнюю точку на контуре
     * @param facePoints - опорные точки контура
     * @return самая верхняя точка
     */

    static float[] getTopPoint(float[][] facePoints)
    {
        if(facePoints == null)
            return null;
        float[] ref = null;
        float min = 100F;
        for(float[] p: facePoints)
        {
            if(p[1] < min)
            {
                min =  p[1];
                ref = p;
            }
        }
        return ref;
    }

    /**
     * Алгоритм, позволяющий найти самую нижнюю точку на контуре
     * @param facePoints - опорные точки контура
     * @return самая нижняя точка
     */

    static float[] getBottomPoint(float[][] facePoints)
    {
        if(facePoints == null)
            return null;
        float[] ref = null;
        float max = -100F;
        for(float[] p: facePoints)
        {
            if(p[1] > max)
            {
                max =  p[1];
                ref = p;
            }
        }
        return ref;
    }


    /**
     * Алгоритм, позволяющий найти центральную точку на контуре - середину ограничивающего прямоугольника по
     * крайним точкам на осях X и Y
     * @param facePoints - опорные точки контура
     * @return центральная точка
     */

    static float[] getCentralPoint(float[][] facePoints)
    {
        if(facePoints == null)
            return null;
        float[] leftPoint = getLeftPoint(facePoints);
        float[] rightPoint = getRightPoint(facePoints);
        float[] topPoint = getTopPoint(facePoints);
        float[] bottomPoint = getBottomPoint(facePoints);

        // Any null here means facePoints was empty or lay outside the seed bounds of the getters.
        if(leftPoint == null || rightPoint == null || topPoint == null || bottomPoint == null)
            return null;
        //middle line
        return new float[]{leftPoint[0] + (rightPoint[0] - leftPoint[0])/2F, topPoint[1] + (bottomPoint[1] - topPoint[1])/2F};
    }

    /**
     * Контурирование фрагмента: выбирает опорные точки контура, попадающие в заданный прямоугольник, и проводит
     * по ним линии к их центральной точке
     *
     * @param context - context приложения
     * @param canvas - холст
     * @param paint - перо
     * @param facePoints - опорные точки контура
     * @param rect - прямоугольник, в который входит интересный нам фрагмент
     * @param lineNumbers - количество линий
     */

    static void ComplexContouring(Context context, Canvas canvas, Paint paint, float[][] facePoints, RectF rect, int lineNumbers)
    {
        List<float[]> sData = new ArrayList<float[]>();
        float[] leftTopPoint = new float[]{Math.max(getLeftPoint(facePoints)[0], rect.left), Math.max(getTopPoint(facePoints)[1], rect.top)};
        float[] rightBottomPoint = new float[]{Math.min(getRightPoint(facePoints)[0], rect.right), Math.min(getBottomPoint(facePoints)[1], rect.bottom)};

        for(int i = 0; i < facePoints.length; i++)
        {
            if(facePoints[i][0] <= rightBottomPoint[0] && facePoints[i][0] >= leftTopPoint[0] && facePoints[i][1] >= leftTopPoint[1] && facePoints[i][1] <= rightBottomPoint[1])
                sData.add(facePoints[i]);
        }

        if(sData.size() > 0)
        {
            float[][] anchorPoints = new float[sData.size()][2];
            for(int i = 0; i < sData.size(); i++)
            {
                anchorPoints[i][0] = sData.get(i)[0];
                anchorPoints[i][1] = sData.get(i)[1];
            }
            float[] direction = getCentralPoint(anchorPoints);
            deliniation(context, canvas, paint, anchorPoints, direction, lineNumbers);
        }
    }

    /**
     * Корректировка проекции контура: уменьшает координаты в 50 раз и сдвигает контур так, чтобы центр его
     * ограничивающего прямоугольника совпал с точкой direction
     * @param canvas - холст, не используется
     * @param facePoints - опорные точки контура
     * @param direction точка, в которую переносится центр контура
     * @return новые точки
     */



    static float[][] getTreated(Canvas canvas, float[][] facePoints, float[] direction)
    {
        float [][] shapePoints = new float[facePoints.length][2];

        for(int i = 0; i < facePoints.length; i++)
        {
            shapePoints[i][0] = facePoints[i][0];
            shapePoints[i][1] = facePoints[i][1];
        }
        //get local border type
        float localMaxX = 0;
        // The initial maxima of 0 mean that a contour lying entirely at negative coordinates gets
        // a max of 0 instead of its real max. The minima start at 1000000, so inputs above that
        // value are not bounded.
        float localMinX = 1000000;
        float localMaxY = 0;
        float localMinY = 1000000;

        for (float[] p: shapePoints)
        {
            if(localMaxX < p[0])
                localMaxX = p[0];
            if(localMinX > p[0])
                localMinX = p[0];
            if(localMaxY < p[1])
                localMaxY = p[1];
            if(localMinY > p[1])
                localMinY = p[1];
        }

        // The coordinates are divided by 50 in place on the copy. The bounds gathered above are
        // divided in the same way just below, so the box and the points stay in the same scale.
        for (float[] p: shapePoints)
        {
            p[0] /= 50F;
            p[1] /= 50F;
        }

        localMaxX /= 50F;
        localMinX /= 50F;
        localMaxY /= 50F;
        localMinY /= 50F;

        // The offset is taken from the center of the box after the divide by 50. For example, x
        // from 100 to 300 becomes 2 to 6, with center 4. With direction[0] = 14 the shift is 4 -
        // 14 = -10, so the points land at 12 to 16.
        float moveToCenterX =  localMinX + (localMaxX - localMinX)/2F - direction[0];
        float moveToCenterY =  localMinY + (localMaxY - localMinY)/2F - direction[1];

        for (float[] p: shapePoints)
        {
            p[0] -= moveToCenterX;
            p[1] -= moveToCenterY;
        }

        return shapePoints;
    }

    /**
     * Функция дает следующий, более темный коэффициент цвета кожи (от 0 до 3)
     * @param context контекст приложения
     * @param currentColor текущий коэффициент цвета
     * @return более темный коэффициент цвета
     */

    static float getDarkerShade(Context context, float currentColor) // from current
    {
        // In this portrait mode with makeup off, the shade is fixed regardless of currentColor.
        if(MainActivity.makeup == 0 && 6 == MainActivity.custom_portrait_type)
            return 0.2F;

        // The float constants are compared with ==. This works because callers pass values taken
        // from these same constants; any other value falls through to the default below.
        if(porcelain == currentColor)
           return rosy_pale;
        else
            if(rosy_pale == currentColor)
                return ivory;
            else
                if(ivory == currentColor)
                    return light_olive;
            else
                if(light_olive == currentColor)
                    return olive;
                else
                    if(olive == currentColor)
                        return honey;
                    else
                        if(honey == currentColor)
                            return tan;
                        else
                            if(tan == currentColor)
                                return dark_tan;
                            else
                                if(dark_tan == currentColor)
                                    return cocoa;
                                else
                                    if(cocoa == currentColor)
                                        return black;
                                    else
                                    {
                                        // back to origin
                                        return 2F;
                                    }
    }

    /**
     * This is the lighter counterpart of getDarkerShade. It walks the same chain one step toward
     * porcelain, with black going back to cocoa. An unlisted value, including porcelain itself,
     * returns 0F.
     */
    static float getLighterShade(Context context, float currentColor) // from current
    {
        // In this portrait mode with makeup off, the shade is fixed regardless of currentColor.
        if(MainActivity.makeup == 0 && 6 == MainActivity.custom_portrait_type)
            return 0.1F;

        if(rosy_pale == currentColor)
            return porcelain;
        else
            if(ivory == currentColor)
                return rosy_pale;
            else
                if(light_olive == currentColor)
                    return ivory;
                else
                    if(olive == currentColor)
                        return light_olive;
                    else
                        if(honey == currentColor)
                            return olive;
                        else
                            if(tan == currentColor)
                                return honey;
                            else
                                if(dark_tan == currentColor)
                                    return tan;
                                else
                                    if(cocoa == currentColor)
                                        return dark_tan;
                                else
                                if(black == currentColor)
                                    return cocoa;
                                else
                                    // back to origin
                                    return 0F;
    }

    /**
     * Функция наносит макияж на лицо: осветление носа, затемнение скул и крыльев носа
     * @param context контекст приложения
     * @param canvas холст
     * @param paint перо
     */
    static void makeup(Context context, Canvas canvas, Paint paint)
    {
        float[][] shapePoints = null;
        // The lighter shade's color id is remapped for three families so the highlight uses a
        // dedicated light variant instead of the base skin tone.
        int col = getSkinColor(context, getLighterShade(context, MainActivity.skinColor));

        if (R.color.light_olive == col)
            col = R.color.olive_light;
        else if (R.color.olive == col)
            col = R.color.honey_light;
        else if (R.color.dark_tan == col)
            col = R.color.cocoa_light;

        paint.setColor(statData.getColor(context, col));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(face.strokeWidth * 2);

        shapePoints = plusSymmetry(new float[][]{{14F, 11F}, {13.5F, 14F}, {13F, 17F}, {14F, 18F}}, true);
        // The highlight strokes grow from 0 toward face.strokeWidth while drifting toward the
        // point (14, 16).
        deliniationWithShadows(context, canvas, paint, shapePoints, new float[]{14F,16F}, 5, true, face.strokeWidth);

        // For skin coefficients from dark_tan (2.2) upward, only the nose highlight is drawn; the
        // contour shading is skipped.
        if(dark_tan <= MainActivity.skinColor) // нет оттенка
            return;

        col = getSkinColor(context, getDarkerShade(context, MainActivity.skinColor));
        if(R.color.honey == col)
            col = R.color.honey_light;
        else
            if(R.color.tan == col)
                col = R.color.tan_light;
        paint.setColor(statData.getColor(context, col));

        // The first and last points are equal, so the cheek contour closes on itself. Each half
        // shades toward its own bounding-box center; the mirrored half is computed a second time
        // for its center.
        shapePoints = new float [][] {{4.5F,15F},{6.8F,19F},{7.8F,20F},{7.3F,21.2F},{5F,18F},{4.5F,15F}};
        deliniationWithShadows(context, canvas, paint, shapePoints, getCentralPoint(shapePoints), 10, true, face.strokeWidth);
        deliniationWithShadows(context, canvas, paint, plusSymmetry(shapePoints, false), getCentralPoint(plusSymmetry(shapePoints, false)), 10, true, face.strokeWidth);

        paint.setStrokeWidth(face.strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        // The two small filled ovals are drawn with the darker paint at x 12 to 13 and 15 to 16,
        // symmetric about x = 14.
        canvas.drawOval(new RectF(face.xShift + 12F * face.coeffX, face.yShift + 13F * face.coeffY, face.xShift + 13F * face.coeffX, face.yShift + 17F * face.coeffY), paint);
        canvas.drawOval(new RectF(face.xShift + 15F * face.coeffX, face.yShift + 13F * face.coeffY, face.xShift + 16F * face.coeffX, face.yShift + 17F * face.coeffY), paint);
    }

    static List<float[][]> getWrinkles(int age)
    {
        // Only an age of exactly 20 returns null. Other ages under 25 return an empty list, so
        // callers must handle both null and empty.
        if(20 == age)
            return null;

        List<float[][]> parts = new ArrayList<float[][]>();

        if(25 <= age)
        {
            // forehead
            parts.add(new float[][] { {7.5F, 5F}, {9F, 4.8F}, {10F,4.9F}, {12F, 5F}, {10F, 5.2F}});
        }

        if(40 <= age)
        {
            // The wrinkle thresholds are cumulative: each age band adds to the lines of the
            // younger bands.
            parts.add(new float[][] { {7F, 6.3F}, {9F, 6}, {12F,6}, {14F, 6.2F} });
            parts.add(new float[][] { {7F, 7.2F}, {9F, 7}, {10F,6.9F}, {13F, 7.2F}, {14F, 7.5F} });

            // near gum
            parts.add(new float[][] { {11F, 15}, {9.5F, 16}, {8.5F, 16.4F}});

            parts.add(new float[][] { {13.4F, 8},  {14F, 9}, {14F, 10F}, {13F, 10.4F}});
        }

        if(70 <= age)
        {
            // forehead
            parts.add(new float[][] { {6.3F, 5F}, {8F, 3.6F}, {10F,3F}});

            // near gum
            parts.add(new float[][] { {11F, 15.8F}, {9F, 17}, {8.2F, 17.5F}});
        }

        return parts;
    }

    /**
     * Извлечение нужного контура носогубной складки в зависимости от возраста
     */
    static float[][] getNasalFold(int age)
    {
        // Ages of 20 and below give no fold. Each older band returns its own complete contour, so
        // the checks run from oldest to youngest.
        if(20 >= age)
            return null;

        if(70 <= age)
            return new float[][] { {12F, 18}, {11F, 20}, {10F, 22}, {10F, 26}};

        if(40 <= age)
            return new float[][] { {12F, 18}, {9F, 20}, {8.5F, 21}, {8F, 22}, {8F, 23}};

        if(25 <= age)
            return new float[][] { {12F, 18}, {9F, 20}, {8.5F, 21}};

        return null;
    }
}
