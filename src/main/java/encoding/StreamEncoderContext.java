/*
 * Sends one object to the encoder chosen for its runtime class, and that encoder writes into the
 * stream given at construction. Object encoders are checked before value encoders, so a class
 * registered in both maps is always written by its object encoder. A subclass of a registered
 * class matches neither map and goes to the fallback.
 */
package encoding;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import encoders.ObjectEncoder;
import encoders.ValueEncoder;

/**
 * Writes one object to a stream with the encoder registered for its exact class, or with the
 * fallback encoder when there is none.
 */
final class StreamEncoderContext {
    private final OutputStream output;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final ObjectEncoder<Object> fallbackEncoder;

    StreamEncoderContext(OutputStream output, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    @SuppressWarnings("unchecked")
    void encode(Object object) throws IOException {
        // getClass() on a null object throws NullPointerException, so null input fails before any
        // encoder is tried.
        ObjectEncoder<Object> objectEncoder = (ObjectEncoder<Object>) objectEncoders.get(object.getClass());
        if (objectEncoder != null) {
            objectEncoder.encode(object, output);
            return;
        }
        ValueEncoder<Object> valueEncoder = (ValueEncoder<Object>) valueEncoders.get(object.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(object, output);
            return;
        }
        fallbackEncoder.encode(object, output);
    }
}
