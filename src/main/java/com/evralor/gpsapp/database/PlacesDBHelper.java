/*
 * Creates and maintains the SQLite file holding one places table, with an integer primary key, two
 * TEXT columns and three REAL columns. SQLiteOpenHelper calls onCreate for a new file, and
 * onUpgrade or onDowngrade when the stored version differs from DATABASE_VERSION; both of those
 * drop and rebuild the table, so every saved row is lost.
 */
package com.evralor.gpsapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlacesDBHelper extends SQLiteOpenHelper {

    private static final String TEXT_TYPE = " TEXT";
    private static final String NUM_TYPE = " REAL";
    private static final String COMMA_SEP = ",";

    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + MyPlaceContract.PlaceEntry.TABLE_NAME + " (" +
                    MyPlaceContract.PlaceEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    MyPlaceContract.PlaceEntry.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                    MyPlaceContract.PlaceEntry.COLUMN_NAME_DESC + TEXT_TYPE + COMMA_SEP +
                    MyPlaceContract.PlaceEntry.COLUMN_NAME_LAT + NUM_TYPE+ COMMA_SEP +
                    MyPlaceContract.PlaceEntry.COLUMN_NAME_LNG + NUM_TYPE+ COMMA_SEP +
                    MyPlaceContract.PlaceEntry.COLUMN_NAME_ALT + NUM_TYPE +" )";


    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + MyPlaceContract.PlaceEntry.TABLE_NAME;

    /**
     * Changing this number on an installed database triggers the drop-and-recreate path below.
     */
    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "Places.db";

    public PlacesDBHelper(Context context) {
        super(context,DATABASE_NAME, null , DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
        // Rebuilding right after the drop leaves the database with an empty table rather than
        // none.
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The default onDowngrade throws, so routing to onUpgrade wipes and recreates instead.
        onUpgrade(db,oldVersion,newVersion);
    }
}
