/*
 * Runs the auth module in a Spring context with no web environment, with sign-key caching on and a
 * 600-second default lifetime. Tokens are issued through AuthUtil.initAuth and read back through
 * AuthUtil.parse, or decoded raw with the auth0 JWT library to check timestamps.
 */
package team.archai.nexus.boot.auth.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.verify;

import cn.hutool.core.codec.Base64;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.auth0.jwt.JWT;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;

import team.archai.nexus.boot.auth.entity.JwtParam;
import team.archai.nexus.boot.auth.exception.InvalidException;
import team.archai.nexus.boot.auth.model.AuthenticatedInfo;
import team.archai.nexus.boot.auth.support.IJwtHelper;
import team.archai.nexus.boot.cache.support.CacheHelper;
import team.archai.nexus.boot.config.AuthProperties;
import team.archai.nexus.boot.example.ExampleApplication;
import team.archai.nexus.boot.tool.Tool;

/**
 * 模块由Spring装配后的令牌签发、解析、缓存与生命期限
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE,
        properties = {"authProperty.enable-cache=true", "authProperty.timeout=600"})
class AuthUtilTest {

    // SpyBean wraps the real CacheHelper, so calls still take effect while Mockito records them
    // for verify.
    @SpyBean
    private CacheHelper cacheHelper;

    @Autowired
    private IJwtHelper jwtHelper;

    @Autowired
    private AuthProperties authProperties;

    // Fresh initialRandom per call; exp is a lifetime in milliseconds, and 0 selects the
    // configured default, as the lifetime test shows.
    private static JwtParam param(long exp) {
        return JwtParam.builder().credential("alice").subject("nest").initialRandom(Tool.uuid())
                .additional(Map.of("account", "alice")).exp(exp).build();
    }

    // The issued token string is the credentials of the IAuth returned by initAuth.
    private static String token(JwtParam param) {
        return (String) AuthUtil.initAuth(param).getCredentials();
    }

    @Test
    void issuedTokenParsesBack() {
        JwtParam param = param(60_000);
        AuthenticatedInfo info = AuthUtil.parse(token(param)).getPrincipal();
        assertEquals("nest", info.getSubject());
        assertEquals("alice", info.getCredential());
        assertEquals(param.getInitialRandom(), info.getKeyId());
        assertEquals("{\"account\":\"alice\"}", info.decodeAdditionalJson());
        // No servlet request exists in this context, and authUserInfo then returns null.
        assertNull(AuthUtil.authUserInfo());
    }

    @Test
    void refusesNullMalformedAndForgedTokens() {
        // Splits header, payload and signature so that the payload can be altered while the
        // original signature is kept.
        String[] parts = token(param(60_000)).split("\\.");
        JSONObject laterExp = JSONUtil.parseObj(Base64.decodeStr(parts[1]));
        laterExp.set("exp", laterExp.getLong("exp") + 3600);
        JSONObject otherSubject = JSONUtil.parseObj(Base64.decodeStr(parts[1])).set("sub", "other");
        assertThrows(InvalidException.class, () -> AuthUtil.parse(null));
        assertThrows(InvalidException.class, () -> AuthUtil.parse("not-a-jwt"));
        assertThrows(InvalidException.class, () -> AuthUtil.parse(forge(parts, laterExp)));
        assertThrows(InvalidException.class, () -> AuthUtil.parse(forge(parts, otherSubject)));
        String secret = authProperties.getSecret();
        // Changing the server secret after issue makes an untouched token fail, showing that the
        // signature also depends on this secret; finally restores it for other tests.
        authProperties.setSecret("another service");
        try {
            assertThrows(InvalidException.class, () -> AuthUtil.parse(String.join(".", parts)));
        } finally {
            authProperties.setSecret(secret);
        }
    }

    private static String forge(String[] parts, JSONObject payload) {
        return parts[0] + "." + Base64.encodeUrlSafe(payload.toString()) + "." + parts[2];
    }

    @Test
    void lifetimeIsConfiguredSecondsOrGivenMillis() throws Exception {
        // With exp 0 the 600-second timeout applies: 600 × 1000 = 600_000 ms between iat and exp.
        DecodedJWT byDefault = JWT.decode(token(param(0)));
        assertEquals(600_000, byDefault.getExpiresAt().getTime() - byDefault.getIssuedAt().getTime());
        // A given exp is taken as milliseconds: 5_000 gives exactly five seconds.
        DecodedJWT given = JWT.decode(token(param(5_000)));
        assertEquals(5_000, given.getExpiresAt().getTime() - given.getIssuedAt().getTime());
        // With exp 1 the lifetime is 1 ms; the 1.1 s sleep moves past expiry even at whole-second
        // JWT precision, and the expired token is refused with InvalidException.
        String expiring = token(param(1));
        Thread.sleep(1_100);
        assertThrows(InvalidException.class, () -> AuthUtil.parse(expiring));
    }

    @Test
    void cacheKeepsSignKeyUntilRevoked() {
        JwtParam param = param(60_000);
        String token = token(param);
        // With caching enabled, issuing stores the sign key under the credential.
        verify(cacheHelper).put(argThat(kv -> "alice".equals(kv.getK()) && param.getSignKey().equals(kv.getV())));
        jwtHelper.revoke(param);
        // Revocation removes the entry by credential, after which the still unexpired token no
        // longer parses.
        verify(cacheHelper).remove(argThat(kv -> "alice".equals(kv.getK())));
        assertThrows(InvalidException.class, () -> AuthUtil.parse(token));
    }

    @Test
    void aesHelpersRoundTrip() {
        String hex = AuthUtil.encryptEcb("secret text", "k1");
        assertEquals("secret text", AuthUtil.decryptEcb(hex, "k1"));
        // Decrypting with the wrong key yields an empty string rather than throwing.
        assertEquals("", AuthUtil.decryptEcb(hex, "k2"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures what main prints by swapping System.out; finally restores the stream so later
        // output is unaffected.
        System.setOut(new PrintStream(printed));
        try {
            AuthUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The printed text must be the hex of the expected string encrypted with key "123".
        assertEquals("lsb_archai_nexus_nest_123", AuthUtil.decryptEcb(printed.toString().trim(), "123"));
    }
}
