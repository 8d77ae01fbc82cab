/*
 * Signals a failed authentication; each constructor forwards its message and/or cause unchanged to
 * AuthException, adding no state of its own.
 */
package team.archai.nexus.boot.auth.exception;

/**
 * <p>验证失败的异常</p>
 *
 */
public class AuthFailException extends AuthException {

    public AuthFailException(String message) {
        super(message);
    }

    public AuthFailException(Throwable cause) {
        super(cause);
    }

    public AuthFailException(String message, Throwable cause) {
        super(message, cause);
    }
}
