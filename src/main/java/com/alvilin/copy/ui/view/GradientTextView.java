/*
 * Text view that draws its glyphs with a two-color linear gradient taken from the gtvStartColor,
 * gtvEndColor and gtvOrientation attributes, defaulting to black and horizontal. onDraw builds a
 * fresh shader from the current measured size on every draw. Resizes and the color setters, which
 * invalidate, therefore take effect on the next frame.
 */
package com.alvilin.copy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.alvilin.copy.R;

/**
 * 渐变色字体
 */
public class GradientTextView extends androidx.appcompat.widget.AppCompatTextView {

    private int startColor;
    private int endColor;
    /**
     * Only 0 gives a horizontal gradient; any other value draws it top to bottom.
     */
    private int orientation = 0;// 0 水平 1垂直

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attributes both colors stay 0, which is fully transparent.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            startColor = typedArray.getColor(R.styleable.GradientTextView_gtvStartColor, ContextCompat.getColor(getContext(), R.color.black));
            endColor = typedArray.getColor(R.styleable.GradientTextView_gtvEndColor, ContextCompat.getColor(getContext(), R.color.black));
            orientation = typedArray.getInt(R.styleable.GradientTextView_gtvOrientation, 0);

            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        Shader shader;
        if (orientation == 0) {
            // The gradient runs from the left edge to the measured width, so the whole text spans
            // start to end color.
            shader = new LinearGradient(0, 0, getMeasuredWidth(), 0, startColor, endColor, Shader.TileMode.REPEAT);
        } else {
            shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), startColor, endColor, Shader.TileMode.REPEAT);
        }
        // The shader is set on the view's own paint before super.onDraw, which then draws the text
        // with it.
        paint.setShader(shader);
        super.onDraw(canvas);
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }
}
