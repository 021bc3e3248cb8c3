// Stand-in for ShapeView's ShapeLinearLayout (library not served here): a LinearLayout whose background its
// ShapeDrawableBuilder draws from app:shape_radius and app:shape_solidColor (shadow: android:elevation).
package com.hjq.shape.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.infoxmed_android.R;
import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeLinearLayout extends LinearLayout {
    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only radius and solid colour are read; ShapeView's stroke, gradient and other shape
        // attributes do nothing here.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeLinearLayout);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, array.getDimension(R.styleable.ShapeLinearLayout_shape_radius, 0),
                array.getColor(R.styleable.ShapeLinearLayout_shape_solidColor, Color.TRANSPARENT));
        array.recycle();
        mShapeDrawableBuilder.intoBackground();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
