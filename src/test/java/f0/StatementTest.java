package f0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** f0's statements on a real SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {

    @Test
    public void bindsEveryKindOfParameterAndExecutes() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (n INTEGER, d REAL, z TEXT, s TEXT, b BLOB)");
        e_2 insert = new e_2(db.compileStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?)"));
        insert.A(1, 5L);
        insert.t(2, 1.5);
        insert.U(3);
        insert.m(4, "bird");
        insert.E(5, new byte[]{1, 2});
        assertEquals(1L, insert.q0());
        insert.A(1, 6L);
        assertEquals(2L, insert.q0());
        insert.close();

        Cursor row = db.rawQuery("SELECT n, d, z, s, b FROM t WHERE n = 5", null);
        assertTrue(row.moveToFirst());
        assertEquals(1.5, row.getDouble(1), 0);
        assertTrue(row.isNull(2));
        assertEquals("bird", row.getString(3));
        assertArrayEquals(new byte[]{1, 2}, row.getBlob(4));
        row.close();

        e_2 update = new e_2(db.compileStatement("UPDATE t SET s = ? WHERE n >= ?"));
        update.m(1, "nest");
        update.A(2, 5L);
        assertEquals(2, update.p());
        e_2 delete = new e_2(db.compileStatement("DELETE FROM t WHERE n = ?"));
        delete.A(1, 6L);
        assertEquals(1, delete.p());
        assertEquals(0, delete.p());
        db.close();
    }
}
