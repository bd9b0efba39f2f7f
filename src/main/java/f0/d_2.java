package f0;

import android.database.sqlite.SQLiteProgram;

/**
 * Adapts an SQLiteProgram to the e0.d_2 binding calls; SQLite parameter indices start at 1.
 */
class d_2 implements e0.d_2 {
    private final SQLiteProgram b;

    d_2(SQLiteProgram statement) {
        b = statement;
    }

    @Override
    public void A(int index, long value) {
        b.bindLong(index, value);
    }

    @Override
    public void t(int index, double value) {
        b.bindDouble(index, value);
    }

    @Override
    public void U(int index) {
        b.bindNull(index);
    }

    @Override
    public void m(int index, String value) {
        b.bindString(index, value);
    }

    @Override
    public void E(int index, byte[] value) {
        b.bindBlob(index, value);
    }

    @Override
    public void close() {
        b.close();
    }

}
