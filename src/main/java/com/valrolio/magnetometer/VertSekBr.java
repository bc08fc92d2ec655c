/*
 * Vertical seek bar that swaps width and height in measuring and sizing and turns the canvas a
 * quarter turn before the normal drawing; a touch sets progress from the finger's distance from
 * the bottom, so the top edge means the maximum.
 */
package com.valrolio.magnetometer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class VertSekBr extends SeekBar {

    public VertSekBr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // The shift by the height moves the bar, which the quarter turn placed outside the view,
        // back into the visible area.
        canvas.translate(-getHeight(),0);

        super.onDraw(canvas);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled())
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Progress grows toward the top; with a max of 200 and a height of 400, a touch at
                // y 100 gives 200 - 50 = 150.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
        return true;
    }
}
