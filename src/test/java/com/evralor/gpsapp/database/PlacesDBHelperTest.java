/*
 * Stores one place and reads it back whole through PlaceObject.fromCursor. It then checks that
 * both onUpgrade and onDowngrade leave the places table empty but still usable for inserts.
 */
package com.evralor.gpsapp.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evralor.gpsapp.database.MyPlaceContract.PlaceEntry;
import com.evralor.gpsapp.object.PlaceObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlacesDBHelperTest {

    /**
     * Returns the row id from insert, or -1 if the insert fails.
     */
    private static long insertPlace(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(PlaceEntry.COLUMN_NAME_TITLE, "Summit");
        values.put(PlaceEntry.COLUMN_NAME_DESC, "Cairn by the trail");
        values.put(PlaceEntry.COLUMN_NAME_LAT, 47.42);
        values.put(PlaceEntry.COLUMN_NAME_LNG, 10.98);
        values.put(PlaceEntry.COLUMN_NAME_ALT, 2962.0);
        return db.insert(PlaceEntry.TABLE_NAME, null, values);
    }

    @Test
    public void placeReadsBackWholeAndVersionChangesRecreateTheTable() {
        PlacesDBHelper helper = new PlacesDBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = insertPlace(db);
        try (Cursor cursor = db.query(PlaceEntry.TABLE_NAME, null, null, null, null, null, null)) {
            cursor.moveToFirst();
            PlaceObject place = PlaceObject.fromCursor(cursor);
            assertEquals("Summit", place.title);
            assertEquals("Cairn by the trail", place.description);
            assertEquals(47.42, place.latitude, 0);
            assertEquals(10.98, place.longitude, 0);
            assertEquals(2962.0, place.altitude, 0);
            // fromCursor also reads the row id, which matches what insert returned.
            assertEquals(id, place._id);
        }

        // Called directly with version numbers one apart; the open database's own version is not
        // changed by this call.
        helper.onUpgrade(db, PlacesDBHelper.DATABASE_VERSION, PlacesDBHelper.DATABASE_VERSION + 1);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, PlaceEntry.TABLE_NAME));
        insertPlace(db);
        // A row is added first so the downgrade has something to clear.
        helper.onDowngrade(db, PlacesDBHelper.DATABASE_VERSION + 1, PlacesDBHelper.DATABASE_VERSION);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, PlaceEntry.TABLE_NAME));
        // An insert on the emptied table returns row id 1, the first id of a new set of rows.
        assertEquals(1, insertPlace(db));
        helper.close();
    }
}
