/*
 * Checks tableToString on the copied database: a title line, a header of column names, then one
 * line per row, with " ][ " after each value.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

public class DataBaseHelperTest extends AppHarness {

    @Test
    public void tableToStringGivesHeaderThenRows() throws Exception {
        startAsSplash();
        SQLiteDatabase db = copiedDatabase();
        String[] lines = app.getDataBaseHelper().tableToString(db, "transmitters").split("\n");
        db.close();

        assertEquals("Table transmitters:", lines[0]);
        assertEquals("_id ][ name ][ latitude ][ longitude ][ altitude ][ range ][ ", lines[1]);
        assertEquals("1 ][ Tryvasshøgda ][ 59.9847 ][ 10.6692 ][ 529 ][ 60 ][ ", lines[2]);
        // Title, header and seven rows, matching the seven markers the map shows.
        assertEquals(9, lines.length);
    }
}
