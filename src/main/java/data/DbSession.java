/*
 * Bundles the database state that one activity shares between calls. The helper is made in the
 * constructor, while db and row stay null until other code assigns them.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import app.magnetometer.ui.MagDbHelper;

/**
 * The activity's database session: the helper, the database it last opened, and the TabMag rows
 * that loadMagnets last read, as maps.
 */
public final class DbSession {

    public final MagDbHelper helper;
    public SQLiteDatabase db;
    public final ArrayList<HashMap> rows = new ArrayList<>();
    public HashMap row;

    public DbSession(Context context) {
        this.helper = new MagDbHelper(context);
    }
}
