/*
 * Creates and versions the magnetometer.db database, which holds one table, TabMag, with an
 * autoincrement integer ID and nine TEXT columns.
 */
package app.magnetometer.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper for the single-table database that stores the saved magnets.
 */
public final class MagDbHelper extends SQLiteOpenHelper {

    public MagDbHelper(Context context) {
        // Version 1. Raising this number makes existing installs run onUpgrade.
        super(context, "magnetometer.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TabMag(ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Acurr TEXT, Vertblmax TEXT, Vertblpos TEXT, Vertrmax TEXT, Vertrpos TEXT, Magmax TEXT, Magpos TEXT, Img TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops TabMag before creating it again, so every stored row is lost.
        db.execSQL("DROP TABLE TabMag;");
        db.execSQL("CREATE TABLE TabMag(ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Acurr TEXT, Vertblmax TEXT, Vertblpos TEXT, Vertrmax TEXT, Vertrpos TEXT, Magmax TEXT, Magpos TEXT, Img TEXT);");
    }
}
