/* Stand-in for the encoder interfaces of the data-encoding library DataEncoder names; see README. */
package config;

import encoders.ObjectEncoder;

public interface EncoderBuilder<T extends EncoderBuilder<T>> {
    <U> T register(Class<U> clazz, ObjectEncoder<? super U> objectEncoder);
}
