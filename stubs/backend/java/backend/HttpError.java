// Part of the backend stand-in (see BackendServer): a non-200 answer from a handler.
package backend;

public class HttpError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public final int status;

    public HttpError(int status, String message) {
        super(message);
        this.status = status;
    }
}
