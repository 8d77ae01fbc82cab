/*
 * Pins the assertion helpers' contract: each throws its own exception type on null, the expiry and
 * failure checks also throw on true, and all stay silent otherwise.
 */
package team.archai.nexus.boot.auth.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import team.archai.nexus.boot.auth.exception.AuthFailException;
import team.archai.nexus.boot.auth.exception.ExpiredException;
import team.archai.nexus.boot.auth.exception.InvalidException;

class AuthAssertTest {

    @Test
    void throwsOnNullOrTrueOnly() {
        assertThrows(InvalidException.class, () -> AuthAssert.jwtParamNull(null, "null"));
        assertThrows(InvalidException.class, () -> AuthAssert.signEffective(null, "null"));
        assertThrows(InvalidException.class, () -> AuthAssert.jwtParamEffective(null, "null"));
        // Expiry checks report ExpiredException, not InvalidException, for both null and true.
        assertThrows(ExpiredException.class, () -> AuthAssert.jwtParamNoExpired(null, "null"));
        assertThrows(ExpiredException.class, () -> AuthAssert.jwtParamNoExpired(true, "expired"));
        assertThrows(AuthFailException.class, () -> AuthAssert.authParam(true, "fail"));
        assertThrows(AuthFailException.class, () -> AuthAssert.authParam(null, "null"));
        // The values false and any non-null non-boolean pass; authParam treats a plain string such
        // as a user name as success.
        assertDoesNotThrow(() -> {
            AuthAssert.jwtParamNull("token", "null");
            AuthAssert.jwtParamNoExpired(false, "expired");
            AuthAssert.authParam(false, "fail");
            AuthAssert.authParam("user", "null");
        });
    }
}
