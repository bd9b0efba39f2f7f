/* Stand-in for the encoder interfaces of the data-encoding library DataEncoder names; see README. */
package encoders;

import java.io.IOException;

public class EncodingException extends IOException {
    public EncodingException(String message) {
        super(message);
    }
}
