/* Stand-in for the encoder interfaces of the data-encoding library DataEncoder names; see README. */
package encoders;

import java.io.IOException;
import java.io.OutputStream;

public interface ValueEncoder<T> {
    void encode(T value, OutputStream output) throws IOException;
}
