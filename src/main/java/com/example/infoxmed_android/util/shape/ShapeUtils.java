/*
 * Factory methods that each return a new GradientDrawable with rounded corners. The overloads
 * differ in radii per corner, an added stroke, or a two-colour gradient fill. Radii and widths are
 * in pixels.
 */
package com.example.infoxmed_android.util.shape;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成圆角背景
 */
public class ShapeUtils {

    public static GradientDrawable createRoundRect(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** 四个角分别设置：左上、右上、右下、左下 */
    public static GradientDrawable createRoundRect(float topLeft, float topRight, float bottomRight, float bottomLeft, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadii takes eight values, an x and a y radius per corner, clockwise from
        // top-left. E.g. (8, 8, 0, 0) gives {8,8,8,8,0,0,0,0}, which rounds only the top corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(color);
        return drawable;
    }

    /** 带描边 */
    public static GradientDrawable createRoundRect(int radius, int color, int strokeColor, int strokeWidth) {
        // The int radius widens to call the solid (float, int) overload. The stroke is then drawn
        // on top of that fill.
        GradientDrawable drawable = createRoundRect(radius, color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** 渐变 */
    public static GradientDrawable createRoundRect(int radius, int startColor, int endColor, GradientDrawable.Orientation orientation) {
        // Colours run from startColor to endColor along orientation, e.g. LEFT_RIGHT. No solid
        // colour is set.
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
