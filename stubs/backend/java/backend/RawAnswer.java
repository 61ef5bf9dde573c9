// Part of the backend stand-in (see BackendServer): an answer that is not JSON (e.g. a PDF a
// handler made). A handler throws it with the bytes and their content type; the server sends them
// with status 200.
package backend;

public final class RawAnswer extends HttpError {

    private static final long serialVersionUID = 1L;

    public final transient byte[] bytes;
    public final String contentType;

    public RawAnswer(byte[] bytes, String contentType) {
        super(200, "raw answer of " + bytes.length + " bytes (" + contentType + ")");
        this.bytes = bytes;
        this.contentType = contentType;
    }
}
