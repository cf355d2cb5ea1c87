package buffer;

/**
 * The timeout of a {@link Sink} or {@link Source}; they only hand it out.
 */
public class Timeout {
}
