/*
 * Unchecked base exception for authentication failures; it is separate from JwtException, so
 * catching one never catches the other.
 */
package team.archai.nexus.boot.auth.exception;

/**
 * <p>认证异常的基类</p>
 *
 */
public class AuthException extends RuntimeException {

    public AuthException(String message) {
        super(message);
    }

    public AuthException(Throwable cause) {
        super(cause);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
