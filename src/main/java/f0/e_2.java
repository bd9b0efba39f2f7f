package f0;

import android.database.sqlite.SQLiteStatement;

import e0.f_2;

class e_2 extends d_2 implements f_2 {
    /**
     * Kept as SQLiteStatement because only that subtype can execute.
     */
    private final SQLiteStatement c;

    e_2(SQLiteStatement statement) {
        super(statement);
        this.c = statement;
    }

    @Override
    public int p() {
        // Returns the number of rows the statement changed.
        return c.executeUpdateDelete();
    }

    @Override
    public long q0() {
        // Returns the new row id, or -1 when the insert fails.
        return c.executeInsert();
    }
}
