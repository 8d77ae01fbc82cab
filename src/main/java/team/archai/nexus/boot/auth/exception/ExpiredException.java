/*
 * Signals an expiry as a JwtException subtype; each constructor hands its message and/or cause
 * straight to the parent without adding state.
 */
package team.archai.nexus.boot.auth.exception;

/**
 * <p>过期异常（会话/令牌过期等）</p>
 *
 */
public class ExpiredException extends JwtException {

    public ExpiredException(String message) {
        super(message);
    }

    public ExpiredException(Throwable cause) {
        super(cause);
    }

    public ExpiredException(String message, Throwable cause) {
        super(message, cause);
    }
}
