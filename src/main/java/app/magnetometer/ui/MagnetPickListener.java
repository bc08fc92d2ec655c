/*
 * Records which saved magnet the user tapped. The row's map and its string columns are copied into
 * the activity's fields, and only then are the OK and Delete buttons enabled, so those buttons act
 * on the picked values.
 */
package app.magnetometer.ui;

import android.view.View;
import android.widget.AdapterView;

import com.valrolio.magnetometer.Magnetometer;
import com.valrolio.magnetometer.R;

import java.util.HashMap;

/**
 * The saved-magnets list's item click listener: picks a row for OK and Delete.
 */
public final class MagnetPickListener implements AdapterView.OnItemClickListener {

    public final Magnetometer magnetometer;
    public final int id;

    public MagnetPickListener(Magnetometer magnetometer, int id) {
        this.magnetometer = magnetometer;
        this.id = id;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // The position indexes magnetRows directly, so that list must hold the rows in the same
        // order the list view shows them.
        HashMap row = (HashMap) magnetometer.magnetRows.get(position);
        magnetometer.selectedRow = row;
        magnetometer.selectedId = (String) row.get("ID");
        magnetometer.savedRightPos = (String) row.get("Vertrpos");
        magnetometer.savedLeftPos = (String) row.get("Vertblpos");
        magnetometer.savedAccuracy = (String) row.get("Acurr");
        // Magpos is kept as text, and parseFloat throws if it is not a number.
        magnetometer.savedKnobAngle = Float.parseFloat((String) row.get("Magpos"));
        magnetometer.okLayout.setEnabled(true);
        magnetometer.okLayout.setBackgroundResource(R.drawable.layok);
        magnetometer.deleteLayout.setEnabled(true);
        magnetometer.deleteLayout.setBackgroundResource(R.drawable.confdelno);
    }
}
