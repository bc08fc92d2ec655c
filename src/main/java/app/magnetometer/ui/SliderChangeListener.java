package app.magnetometer.ui;

import android.widget.SeekBar;

import com.valrolio.magnetometer.Magnetometer;

/**
 * SeekBar.OnSeekBarChangeListener that mirrors a slider's progress onto its paired slider via a {@link Magnetometer}.
 */
public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final int sliderIndex;
    public final Magnetometer activity;

    public SliderChangeListener(Magnetometer activity, int sliderIndex) {
        this.sliderIndex = sliderIndex;
        this.activity = activity;
    }

    /**
     * fromUser is ignored, so programmatic setProgress calls are mirrored too. Index 0 copies
     * progress to leftSeekBar and rightPosText; any other index copies it to rightSeekBar and
     * leftPosText. Both store the value via saveSvMax. setProgress with an unchanged value does not
     * notify again, which stops a paired echo.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (sliderIndex) {
            case 0:
                activity.leftSeekBar.setProgress(progress);
                activity.rightSeekValue.setText(String.valueOf(progress));
                activity.rightPosText = String.valueOf(progress);
                Magnetometer.saveSvMax(progress);
                break;
            default:
                activity.rightSeekBar.setProgress(progress);
                activity.leftPosText = String.valueOf(progress);
                Magnetometer.saveSvMax(progress);
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
