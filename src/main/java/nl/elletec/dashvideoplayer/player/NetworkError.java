/*
 * Unchecked exception holding a numeric code, a message also passed to the superclass, and a
 * details string.
 */
package nl.elletec.dashvideoplayer.player;

public class NetworkError extends RuntimeException {
    private final int code;
    private final String message;
    private final String details;

    public NetworkError(int code, String message, String details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
