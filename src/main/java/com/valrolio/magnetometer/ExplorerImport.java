/*
 * Lets the user walk folders starting at external storage and copy a file over the app's database.
 * showFolder fills entries and the adapter's names in the same order, so a clicked position finds
 * its File. onItemClick either descends into a folder or calls copyAndClose, which the export
 * subclass also uses for the copy in the other direction.
 */
package com.valrolio.magnetometer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * File browser from the external storage folder, folders first. Picking a file copies it over the
 * app's database.
 */
public class ExplorerImport extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Read by every showFolder call, so it must be set before onCreate lists the first folder.
     */
    public boolean foldersOnly = false;
    /**
     * The folder currently listed; the export save button writes into it.
     */
    public File folder;
    public final ArrayList<File> entries = new ArrayList<>();
    public TextView pathText;
    public ListView fileList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explorer);
        pathText = findViewById(R.id.txtvpath);
        fileList = findViewById(R.id.lstvfiles);
        fileList.setOnItemClickListener(this);
        showFolder(Environment.getExternalStorageDirectory());
    }

    /**
     * Lists the parent as "..", then the folders, then the files unless foldersOnly.
     */
    public final void showFolder(File dir) {
        folder = dir;
        pathText.setText(dir.getPath());
        entries.clear();
        ArrayList<String> names = new ArrayList<>();
        // The root has no parent, so it gets no ".." row.
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        File[] files = dir.listFiles();
        // listFiles gives null when the folder cannot be read, and that case is listed as empty.
        if (files == null) {
            files = new File[0];
        }
        // File ordering compares whole paths, which share this folder's prefix, so entries sort by
        // name within each group.
        Arrays.sort(files);
        // Runs two passes, folders first and then files, and skips the files in foldersOnly mode.
        for (boolean directories : new boolean[]{true, false}) {
            for (File file : files) {
                if (file.isDirectory() == directories && (directories || !foldersOnly)) {
                    entries.add(file);
                    // Folders get a trailing slash, as in backup/.
                    names.add(directories ? file.getName() + "/" : file.getName());
                }
            }
        }
        fileList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = entries.get(position);
        if (file.isDirectory()) {
            showFolder(file);
        } else {
            copyAndClose(file, getDatabasePath("magnetometer.db"), Magnetometer.importDoneMsg);
        }
    }

    public final void copyAndClose(File from, File to, String doneMsg) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, doneMsg, Toast.LENGTH_LONG).show();
        finish();
    }
}
