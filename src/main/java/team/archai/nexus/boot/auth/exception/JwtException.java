/*
 * Unchecked base for token errors, with message, cause or combined constructors; InvalidException
 * builds on it, and AuthException does not.
 */
package team.archai.nexus.boot.auth.exception;

/**
 * <p>Jwt令牌异常的基类</p>
 *
 */
public class JwtException extends RuntimeException {

    public JwtException(String message) {
        super(message);
    }

    public JwtException(Throwable cause) {
        super(cause);
    }

    public JwtException(String message, Throwable cause) {
        super(message, cause);
    }
}
