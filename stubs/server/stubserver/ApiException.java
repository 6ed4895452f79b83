package stubserver;

/**
 * An error answer: the app reads code and shows msg.
 */
public class ApiException extends Exception {

    public static final int MISSING_PARAM = 10001;
    public static final int NOT_FOUND = 10404;
    public static final int NOT_LOGGED_IN = 11000;

    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
