/*
 * Static guards that turn a failed check into one of the module's auth exceptions carrying the
 * caller's message. The Object overloads throw when the argument is null. The boolean overloads
 * throw when the flag is true, so callers pass the failing condition, not the expected one.
 * jwtParamNull, signEffective and jwtParamEffective throw InvalidException, the jwtParamNoExpired
 * pair throws ExpiredException, and the authParam pair throws AuthFailException.
 */
package team.archai.nexus.boot.auth.util;

import org.springframework.lang.Nullable;

import team.archai.nexus.boot.auth.exception.AuthFailException;
import team.archai.nexus.boot.auth.exception.ExpiredException;
import team.archai.nexus.boot.auth.exception.InvalidException;

/**
 * 自定义的错误提示
 * 不用shiro的unauthorizedException->统一的message要自己加上
 */
public class AuthAssert {
    /**
     * jwt参数为空
     *
     * @param param
     * @param message
     */
    public static void jwtParamNull(@Nullable Object param, String message) {
        // Only null fails; an empty string or an empty collection passes.
        if (null == param) {
            throw new InvalidException(message);
        }
    }

    /**
     * jwt参数不正确
     *
     * @param sign
     * @param message
     */
    public static void signEffective(@Nullable Object sign, String message) {
        if (null == sign) {
            throw new InvalidException(message);
        }
    }

    /**
     * jwt参数不生效
     *
     * @param param
     * @param message
     */
    public static void jwtParamEffective(@Nullable Object param, String message) {
        if (null == param) {
            throw new InvalidException(message);
        }
    }

    /**
     * jwt参数过期
     *
     * @param param
     * @param message
     */
    public static void jwtParamNoExpired(@Nullable Object param, String message) {
        // The overload is chosen at compile time: an Object argument checks for null, while a
        // boolean expression picks the flag version below.
        if (null == param) {
            throw new ExpiredException(message);
        }
    }

    /**
     * jwt参数过期
     *
     * @param flag
     * @param message
     */
    public static void jwtParamNoExpired(boolean flag, String message) {
        // true means expired, so pass the expiry condition itself.
        if (flag) {
            throw new ExpiredException(message);
        }
    }

    /**
     * 认证参数异常(公共)
     *
     * @param flag
     * @param message
     */
    public static void authParam(boolean flag, String message) {
        if (flag) {
            throw new AuthFailException(message);
        }
    }

    /**
     * 认证参数为空(empty)
     *
     * @param param
     * @param message
     */
    public static void authParam(@Nullable Object param, String message) {
        // Null is the only failing value, even though the comment above speaks of empty.
        if (param == null) {
            throw new AuthFailException(message);
        }
    }


}
