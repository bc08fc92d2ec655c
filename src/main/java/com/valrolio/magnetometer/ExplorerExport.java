/*
 * Reuses the import browser in folders-only mode and adds a save button. The button copies the
 * database file into whichever folder is listed at the moment of the click.
 */
package com.valrolio.magnetometer;

import android.os.Bundle;
import android.view.View;

import java.io.File;

/**
 * Folder browser whose save button copies the app's database into the folder shown.
 */
public class ExplorerExport extends ExplorerImport {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because its first showFolder call already reads this flag.
        foldersOnly = true;
        super.onCreate(savedInstanceState);
        View saveButton = findViewById(R.id.btnsavehere);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(v -> copyAndClose(getDatabasePath("magnetometer.db"),
                new File(folder, "magnetometer.db"), Magnetometer.saveDoneMsg));
    }
}
