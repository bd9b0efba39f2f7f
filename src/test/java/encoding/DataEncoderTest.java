/*
 * Checks that DataEncoder writes an object with the encoder registered for its class, both into a
 * given stream and into a new byte array. Encoders are registered on a Builder, and build fixes
 * the set, so registrations made later reach only encoders built later. An object of a class with
 * no encoder throws from encode, while encodeToBytes returns an empty array.
 */
package encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import encoders.EncodingException;

public class DataEncoderTest {

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void registeredEncoderWritesTheObjectToTheStreamAndToBytes() throws Exception {
        // A registered encoder receives the object and the target stream and writes its bytes
        // itself.
        DataEncoder encoder = DataEncoder.newBuilder()
                .register(String.class, (text, out) -> out.write(utf8("s:" + text)))
                .build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encoder.encode("bird", out);
        assertArrayEquals(utf8("s:bird"), out.toByteArray());
        assertArrayEquals(utf8("s:nest"), encoder.encodeToBytes("nest"));
    }

    @Test
    public void unregisteredClassFailsWithTheDefaultFallback() throws Exception {
        DataEncoder encoder = DataEncoder.newBuilder()
                .register(String.class, (text, out) -> out.write(1))
                .build();
        try {
            // Integer has no encoder, so encode throws EncodingException naming the class.
            encoder.encode(42, new ByteArrayOutputStream());
            fail();
        } catch (EncodingException e) {
            assertEquals("Couldn't find encoder for type java.lang.Integer", e.getMessage());
        }
        // Only the exact class counts, and encodeToBytes swallows the failure.
        assertEquals(0, encoder.encodeToBytes(new StringBuilder("x")).length);
    }

    @Test
    public void laterRegistrationsDoNotReachAnEncoderAlreadyBuilt() throws Exception {
        // configure hands the builder to the lambda, so the Integer encoder is registered before
        // build.
        DataEncoder.Builder builder = DataEncoder.newBuilder()
                .configure(b -> b.register(Integer.class, (n, out) -> out.write(n)));
        DataEncoder built = builder.build();
        builder.register(String.class, (text, out) -> out.write(utf8(text)));
        // OutputStream.write(int) writes the low byte, so 7 becomes the single byte 7.
        assertArrayEquals(new byte[]{7}, built.encodeToBytes(7));
        assertEquals(0, built.encodeToBytes("late").length);
        // A new build includes the later String encoder.
        assertArrayEquals(utf8("late"), builder.build().encodeToBytes("late"));
    }
}
