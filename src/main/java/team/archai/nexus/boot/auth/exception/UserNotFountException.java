/*
 * Signals that no user matches a given credential identifier; as an AuthException subtype, any
 * handler catching that parent also catches this.
 */
package team.archai.nexus.boot.auth.exception;

/**
 * <p>根据传入的凭证标识ID无法找到凭证时</p>
 *
 */
public class UserNotFountException extends AuthException {
    public UserNotFountException(String message) {
        super(message);
    }

    public UserNotFountException(Throwable cause) {
        super(cause);
    }

    public UserNotFountException(String message, Throwable cause) {
        super(message, cause);
    }
}
