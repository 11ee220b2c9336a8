// Stand-in server for the app's backend (not the real backend): ends a request with an error reply.
package rrbserver;

public class Fail extends RuntimeException {
    public final String code;

    public Fail(String code, String message) {
        super(message);
        this.code = code;
    }

    public Fail(String message) {
        this("000001", message);
    }
}
