/*
 * Image view that draws its picture rotated about its center by a stored angle in degrees;
 * setAngle stores the angle and asks for a redraw, and touches go to a KnobTouchListener.
 */
package com.valrolio.magnetometer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.magnetometer.ui.KnobTouchListener;

import helpers.KnobListener;

public class RotVolMag extends ImageView {

    private static final int initialResource = R.drawable.magvol1;

    public static final int initialState = 0;

    public float angle = 0;
    public float lastAngle = 0;

    public RotVolMag(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setImageResource(initialResource);

        setOnTouchListener(new KnobTouchListener(3, this));
    }

    public void setKnobListener(KnobListener listener) {
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle){
        this.angle = angle;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Rotating the canvas before the image draws turns the picture without changing the view's
        // bounds.
        canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }
}
