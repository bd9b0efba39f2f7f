/*
 * Runs the framework statement wrappers against a real in-memory SQLite database. One insert binds
 * all five parameter kinds and executes twice, the first row is read back column by column, and an
 * update and a delete then check how many rows they changed.
 */
package androidx.sqlite.db.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The framework statements on a real SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {

    @Test
    public void bindsEveryKindOfParameterAndExecutes() {
        // The null argument is the cursor factory; create always opens an in-memory database,
        // which is discarded when it is closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (n INTEGER, d REAL, z TEXT, s TEXT, b BLOB)");
        FrameworkSQLiteStatement insert = new FrameworkSQLiteStatement(db.compileStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?)"));
        insert.bindLong(1, 5L);
        insert.bindDouble(2, 1.5);
        insert.bindNull(3);
        insert.bindString(4, "bird");
        insert.bindBlob(5, new byte[]{1, 2});
        assertEquals(1L, insert.executeInsert());
        // Only parameter 1 is rebound, and the other four keep their earlier values, so the second
        // row differs from the first only in n; the new table gives row ids 1 and 2.
        insert.bindLong(1, 6L);
        assertEquals(2L, insert.executeInsert());
        insert.close();

        Cursor row = db.rawQuery("SELECT n, d, z, s, b FROM t WHERE n = 5", null);
        assertTrue(row.moveToFirst());
        assertEquals(1.5, row.getDouble(1), 0);
        assertTrue(row.isNull(2));
        assertEquals("bird", row.getString(3));
        assertArrayEquals(new byte[]{1, 2}, row.getBlob(4));
        row.close();

        FrameworkSQLiteStatement update = new FrameworkSQLiteStatement(db.compileStatement("UPDATE t SET s = ? WHERE n >= ?"));
        update.bindString(1, "nest");
        update.bindLong(2, 5L);
        // Both rows match n >= 5 (n = 5 and n = 6), so two rows change.
        assertEquals(2, update.executeUpdateDelete());
        FrameworkSQLiteStatement delete = new FrameworkSQLiteStatement(db.compileStatement("DELETE FROM t WHERE n = ?"));
        delete.bindLong(1, 6L);
        assertEquals(1, delete.executeUpdateDelete());
        // The row with n = 6 is already gone, so running the same statement again changes zero
        // rows.
        assertEquals(0, delete.executeUpdateDelete());
        db.close();
    }
}
