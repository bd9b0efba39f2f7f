/* Stand-in for the SQLite statement interfaces of the database library that f0 implements; see README. */
package e0;

import java.io.Closeable;

/** Binds parameters of a program; indices start at 1. */
public interface d_2 extends Closeable {
    void A(int index, long value);

    void t(int index, double value);

    void U(int index);

    void m(int index, String value);

    void E(int index, byte[] value);

    @Override
    void close();
}
