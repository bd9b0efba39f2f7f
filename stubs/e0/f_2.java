/* Stand-in for the SQLite statement interfaces of the database library that f0 implements; see README. */
package e0;

/** A statement that can be executed: p runs an update or delete, q0 an insert. */
public interface f_2 extends d_2 {
    int p();

    long q0();
}
