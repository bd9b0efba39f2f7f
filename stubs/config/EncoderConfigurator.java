/* Stand-in for the encoder interfaces of the data-encoding library DataEncoder names; see README. */
package config;

public interface EncoderConfigurator {
    void configure(EncoderBuilder<?> builder);
}
