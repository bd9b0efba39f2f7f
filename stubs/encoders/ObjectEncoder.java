/* Stand-in for the encoder interfaces of the data-encoding library DataEncoder names; see README. */
package encoders;

import java.io.IOException;
import java.io.OutputStream;

public interface ObjectEncoder<T> {
    void encode(T object, OutputStream output) throws IOException;
}
