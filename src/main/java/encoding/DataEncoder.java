/*
 * Encodes objects to a stream or a byte array using encoders looked up by class, with a fallback
 * for unregistered types. The Builder collects registrations, and build copies the maps into an
 * immutable-by-use DataEncoder. Each encode call creates a fresh StreamEncoderContext over the
 * shared maps and fallback.
 */
package encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import config.EncoderBuilder;
import config.EncoderConfigurator;
import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ValueEncoder;

public class DataEncoder {
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;

    private final ObjectEncoder<Object> fallbackEncoder;

    DataEncoder(
            Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders,
            ObjectEncoder<Object> fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Encodes the object to the {@code outputStream}. */
    public void encode(Object object, OutputStream outputStream) throws IOException {
        // A new context per call keeps stream state separate between encodes.
        StreamEncoderContext ctx =
                new StreamEncoderContext(
                outputStream, objectEncoders, valueEncoders, fallbackEncoder);
        ctx.encode(object);
    }

    /** Encodes the object into a byte array; encoding errors are ignored. */
    public byte[] encodeToBytes(Object object) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            encode(object, output);
        } catch (IOException ignored) {
        }

        // Returns whatever was written before any IOException, so a failed encode may yield
        // partial bytes.
        return output.toByteArray();
    }


    @SuppressWarnings("unchecked")
    public static final class Builder implements EncoderBuilder<Builder> {
        /**
         * Used when no registered encoder matches, and it fails with the object's canonical class
         * name.
         */
        private static final ObjectEncoder<Object> defaultFallbackEncoder =
                (obj, ctx) -> {
                    throw new EncodingException(
                            "Couldn't find encoder for type " + obj.getClass().getCanonicalName());
                };

        private final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
        private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
        private ObjectEncoder<Object> fallbackEncoder = defaultFallbackEncoder;

        public DataEncoder build() {
            // Copies the maps, so registering more on the builder does not change encoders that
            // were already built.
            return new DataEncoder(
                    new HashMap<>(objectEncoders),
                    new HashMap<>(valueEncoders),
                    fallbackEncoder);
        }

        public Builder configure(EncoderConfigurator configurator) {
            // Hands this builder to the configurator so it can register its encoders, and returns
            // it for chaining.
            configurator.configure(this);
            return this;
        }

        @Override
        public <U> Builder register(Class<U> clazz, ObjectEncoder<? super U> objectEncoder) {
            objectEncoders.put(clazz, objectEncoder);
            // Registering an object encoder drops any value encoder for the same class, so each
            // class keeps one kind of encoder.
            valueEncoders.remove(clazz);
            return this;
        }
    }
}
