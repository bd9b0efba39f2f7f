/*
 * Holds one int constant, assigned once in a static initializer.
 */
package resources;

public final class ResourceIds {

    public static final int id;

    static {
        id = 2131755063;
    }
}
