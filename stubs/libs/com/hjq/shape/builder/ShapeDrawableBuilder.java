// Stand-in for ShapeView's ShapeDrawableBuilder (library not served here): gives its view a rounded GradientDrawable
// background; the shadow is the view's own elevation shadow, tinted with the shadow colour.
package com.hjq.shape.builder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View mView;
    private final float mRadius;
    private final int mSolidColor;
    private int mShadowColor = Color.BLACK;

    public ShapeDrawableBuilder(View view, float radius, int solidColor) {
        mView = view;
        mRadius = radius;
        mSolidColor = solidColor;
    }

    public ShapeDrawableBuilder setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
        return this;
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mRadius);
        drawable.setColor(mSolidColor);
        mView.setBackground(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mView.setOutlineAmbientShadowColor(mShadowColor);
            mView.setOutlineSpotShadowColor(mShadowColor);
        }
    }
}
