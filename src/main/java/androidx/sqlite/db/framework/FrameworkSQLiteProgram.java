/*
 * Forwards each SupportSQLiteProgram call unchanged to the wrapped SQLiteProgram, so binding,
 * clearing and closing act directly on the framework object; FrameworkSQLiteStatement extends it
 * to add execution on the same object.
 */
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Adapts an SQLiteProgram to the SupportSQLiteProgram binding calls; SQLite parameter indices
 * start at 1.
 */
class FrameworkSQLiteProgram implements SupportSQLiteProgram {
    /**
     * The subclass keeps this same object in its own field, so values bound through these methods
     * are the ones its execute calls use.
     */
    private final SQLiteProgram delegate;

    FrameworkSQLiteProgram(SQLiteProgram statement) {
        delegate = statement;
    }

    @Override
    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    @Override
    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    @Override
    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        delegate.clearBindings();
    }

    @Override
    public void close() {
        delegate.close();
    }

}
