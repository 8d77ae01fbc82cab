/*
 * Token-rejection exception; because it extends JwtException, code catching JwtException also
 * receives it.
 */
package team.archai.nexus.boot.auth.exception;

/**
 * <p>无效异常（令牌为空、格式错误、签名不符或已过期）</p>
 *
 */
public class InvalidException extends JwtException {

    public InvalidException(String message) {
        super(message);
    }
}
