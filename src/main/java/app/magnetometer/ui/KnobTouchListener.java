/*
 * Turns finger drags into knob rotation. Every touch event measures the finger's angle about the
 * view's centre, and a move adds the change in that angle to the knob. The same value then feeds
 * the static accuracy text and knobAngleText, which other code reads.
 */
package app.magnetometer.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valrolio.magnetometer.Magnetometer;
import com.valrolio.magnetometer.RotVolMag;

/**
 * The knob's touch listener: turns the knob with the finger about its centre.
 */
public final class KnobTouchListener implements View.OnTouchListener {

    public final int id;
    public final RotVolMag knob;

    public KnobTouchListener(int id, RotVolMag knob) {
        this.id = id;
        this.knob = knob;
    }

    /**
     * A press keeps the finger's angle in lastAngle; each move adds the change of that angle to
     * the knob's, shows its rounded absolute value and keeps it for the add dialog.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Screen y grows downward, so positive angles run clockwise: a finger right of centre is 0
        // and one below it is 90.
        float fingerAngle = (float) Math.toDegrees(Math.atan2(event.getY() - knob.getHeight() / 2f,
                event.getX() - knob.getWidth() / 2f));
        // Example: from 170 to -170 the change is (-340 + 540) % 360 - 180 = 20, not -340.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The change is taken in (-180, 180], so crossing atan2's seam does not jump a turn.
            knob.setAngle(knob.getAngle() + (fingerAngle - knob.lastAngle + 540) % 360 - 180);
            Magnetometer.shownAccuracy = String.format("%.0f", Math.abs(knob.getAngle()));
            Magnetometer.knobAngleText = String.valueOf(knob.getAngle());
            Magnetometer.accuracyText.setText(Magnetometer.shownAccuracy);
        }
        // Kept on every event, so each move is measured from the press or from the previous move.
        knob.lastAngle = fingerAngle;
        // Returning true consumes the press, which is what lets the move events that follow reach
        // this listener.
        return true;
    }
}
