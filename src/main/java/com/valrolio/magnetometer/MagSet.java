/*
 * Reads Name and Acurr from every TabMag row, in ID order, into maps. It closes the cursor and
 * helper, then binds the maps to a two-line list with Name on top and Acurr below.
 */
package com.valrolio.magnetometer;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.magnetometer.ui.MagDbHelper;

/**
 * Compare screen: every saved magnet with its stored accuracy.
 */
public class MagSet extends Activity {

    /**
     * Holds one map per row; it is filled once in onCreate and never cleared, so it holds only
     * that load.
     */
    public final ArrayList<HashMap<String, String>> magnets = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magsetfrm);

        MagDbHelper helper = new MagDbHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("TabMag", new String[]{"Name", "Acurr"}, null, null, null, null, "ID");
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            // Column indexes follow the projection: 0 is Name and 1 is Acurr.
            map.put("Name", cursor.getString(0));
            map.put("Acurr", cursor.getString(1));
            magnets.add(map);
        }
        cursor.close();
        helper.close();

        ListView magnetList = findViewById(R.id.lstvcomp);
        magnetList.setAdapter(new SimpleAdapter(this, magnets, android.R.layout.simple_list_item_2,
                new String[]{"Name", "Acurr"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
