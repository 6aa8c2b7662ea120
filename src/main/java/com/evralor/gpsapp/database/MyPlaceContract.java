/*
 * Names a database table of places and its columns, so code that builds or queries that table
 * shares one set of strings.
 */
package com.evralor.gpsapp.database;

import android.provider.BaseColumns;

public final class MyPlaceContract {

    /**
     * Private constructor stops this constants holder from being instantiated.
     */
    private MyPlaceContract(){}

    /**
     * BaseColumns adds the inherited _ID and _COUNT column names.
     */
    public static class PlaceEntry implements BaseColumns{

        public static final String TABLE_NAME = "place"
                ;
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_DESC = "desc";
        public static final String COLUMN_NAME_LAT = "lat";
        public static final String COLUMN_NAME_LNG = "lng";
        public static final String COLUMN_NAME_ALT = "alt";

    }
}
