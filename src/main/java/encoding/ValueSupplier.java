/*
 * Declares a source that reports an integer size.
 */
package encoding;

public interface ValueSupplier {
    int getSize();
}
