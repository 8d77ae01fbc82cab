/*
 * Issues, verifies and revokes HS256 JWTs, and can pair each token with a cache entry so that it
 * can be withdrawn before it expires. create passes the parameters to createJwt, which derives a
 * per-login sign key from the credential, caches that key under the credential when caching is
 * enabled, and passes everything to createToken to build and sign the claims. parse reverses this:
 * it decodes the token without checking it, recovers the sign key from the claim named by the
 * issuer, and verifies the signature with that key plus the configured secret. With caching on,
 * parse also rejects the token unless the cached key still matches, and revoke deletes that cache
 * entry. The static cacheUtil and authProp are set only by init, so the static methods need a
 * container-initialised subclass bean first.
 */
package team.archai.nexus.boot.auth.support;

import cn.hutool.json.JSONUtil;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Date;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;

import team.archai.nexus.boot.auth.entity.AuthToken;
import team.archai.nexus.boot.auth.entity.JwtParam;
import team.archai.nexus.boot.auth.exception.ExpiredException;
import team.archai.nexus.boot.auth.exception.InvalidException;
import team.archai.nexus.boot.auth.model.AuthenticatedInfo;
import team.archai.nexus.boot.auth.token.IAuth;
import team.archai.nexus.boot.auth.token.JwtAuth;
import team.archai.nexus.boot.cache.entity.CacheKV;
import team.archai.nexus.boot.cache.support.CacheHelper;
import team.archai.nexus.boot.config.AuthProperties;
import team.archai.nexus.boot.tool.AESUtil;
import team.archai.nexus.boot.tool.DesUtil;
import team.archai.nexus.boot.tool.Tool;

/**
 * 1,暂时只支持HS256验证
 * 2,扩展缓存利于Session共享
 */
public abstract class JwtTokenHelper implements IJwtHelper {
    private static final Log log = LogFactory.getLog(JwtTokenHelper.class);


    @Resource
    protected CacheHelper cacheHelper;
    /**
     * Static copy of the injected cacheHelper so the static methods can reach it; it stays null
     * until init runs.
     */
    protected static CacheHelper cacheUtil;

    /**
     * Static copy of authProperties; createJwt, createToken and parse read the secret, timeout and
     * enableCache from it.
     */
    protected static AuthProperties authProp;
    @Resource
    protected AuthProperties authProperties;

    // ======================绑定上下文关系=====================
    @PostConstruct
    public void init() {
        // Because the targets are static, each subclass bean that runs init overwrites them, and
        // the last one initialised wins.
        cacheUtil = cacheHelper;
        authProp = authProperties;
    }
    //=====================================================


    /**
     * 待签名的secrete为 signKey + 服务端密钥(authProperty.secret)
     * <p>
     * 其中，subject 是 JWT 的标准字段，在JWT 规范中称之为“主体”。
     * 在这里我们假定 注册时的唯一信息subject 是不公开并且唯一的。
     * <p>
     * 一般来说，如果 用户的ID 和 用户名 都不公开，那可以使用此二者作为 JWT 的主体
     * <p>
     * ------------------------参数说明------------------------
     * subject： 主体（相当于 JWT 的 sub 字段）
     * JWT Payload 中主体部分，用于指定这个 JWT 主体，唯一标识这个主体。
     *
     * @param authToken
     * @return
     */
    protected static String createToken(AuthToken authToken) {
        String subject = authToken.getSubject();
        String key = authToken.getSignKey();
        // Assert.hasText rejects a null, empty or whitespace-only subject or key with
        // IllegalArgumentException before anything is signed.
        Assert.hasText(subject, "create toke subject is must not null.");
        Assert.hasText(key, "create toke key is must not null.");
        // A fresh UUID on each call serves as the issuer and as the name of the claim that holds
        // the encrypted sign key. parse finds that claim through getIssuer, so the two must stay
        // the same value.
        String keyId = Tool.uuid();

        log.info("create jwt token. subject =>" + subject);
        /*
         * 参数说明：
         * keyId: 随机生成, 作为 JWT 的 iss 字段，同时作为存放加密签名密钥的 claim 名称，
         * 这样就能保证每次 Token 的内容都不一样。
         */
        // 初始随机值作为 kid 及加密密钥
        final String secretKey = authToken.getInitialRandom();
        // 签发时间
        long iat = System.currentTimeMillis();
        // The additional object is serialised to JSON and then encrypted under initialRandom.
        // initialRandom itself goes into the kid header in clear, because parse needs kid plus
        // subject to rebuild the value that decrypts the sign-key claim.
        final String ext = JSONUtil.toJsonStr(authToken.getAdditional());
        //创建JWT(HS256算法)
        JWTCreator.Builder builder = JWT.create()
                .withIssuer(keyId)  //payload的标准字段
                .withJWTId(Tool.uuid()) //给JWT编号(jti)
                .withSubject(subject) //主体（相当于 JWT 的 sub 字段）
                .withIssuedAt(new Date(iat)) //签发时间
                //********** KEYID -> ENCODE(subject+initialRandom) + DESSECRET(initialRandom)
                .withClaim(keyId, DesUtil.encrypt(AESUtil.encode(secretKey, subject), key))
                .withKeyId(secretKey) //秘钥keyID
                //********** SUBJECT + SIGNINFO(CREDENTIAL+ADDITIONAL)一次性可以放 payload
                .withClaim(subject, DesUtil.encrypt(secretKey, ext))
                .withClaim("credential", DesUtil.encrypt(secretKey, Tool.toStr(authToken.getCredential())));
        // A non-positive exp adds no exp claim, so the token never expires by time. For example,
        // exp 3600000 issued at time T expires at T plus one hour.
        if (authToken.getExp() > 0) {
            long expiration = iat + authToken.getExp();
            builder.withExpiresAt(new Date(expiration));
        }
        // The HMAC key is the sign key joined to the configured server secret. parse must pass
        // validate exactly the same joined string, or verification fails.
        final String token = builder.sign(Algorithm.HMAC256(key + authProp.getSecret()));
        log.info("created token.");
        return token;
    }

    private static String generateKey(Object credential) {
        // Mixes a fresh UUID with the credential's string form through AESUtil.encode, so the key
        // differs on every login, even for the same credential.
        return AESUtil.encode(Tool.uuid(), Tool.toStr(credential));
    }

    /**
     * 生成jwt
     *
     * @param jwtParam
     * @return
     */
    protected static String createJwt(JwtParam jwtParam) {
        // A null jwtParam fails here with IllegalArgumentException.
        Assert.notNull(jwtParam, "createJwt by jwtParam bean,jwtParam is must not null.");
        log.info("createJwt by jwtParam bean jwtParam is =>" + jwtParam.toString());
        // 签名凭证的key手动生成
        final String key = generateKey(jwtParam.getCredential());
        final String initialRandom = jwtParam.getInitialRandom();
        // 用户认证的唯一信息(一般是用户名或手机号,类似userId之类的不建议使用)
        String subject = jwtParam.getSubject();
        //组装私钥
        String signKey = DesUtil.encrypt(subject + initialRandom, key);
        // The sign key, which is subject+initialRandom DES-encrypted under the random key, is
        // written back onto jwtParam, so the caller's object is changed.
        jwtParam.setSignKey(signKey);
        // Caching maps the credential's string form to the newest sign key. A later login with the
        // same credential replaces the entry, and parse then rejects earlier tokens for that
        // credential.
        if (authProp.getEnableCache()) {
            CacheKV kv = CacheKV.builder().K(Tool.toStr(jwtParam.getCredential())).V(signKey).build();
            cacheUtil.put(kv);
        }
        // 未指定过期时间时使用配置的超时时间
        long exp = jwtParam.getExp();
        // Only an exp of exactly zero selects the default. The timeout is read as seconds, so a
        // timeout of 1800 becomes 1800000 ms.
        if (0 == exp) {
            exp = authProp.getTimeout() * 1000L;
        }
        AuthToken param = AuthToken.builder()
                .additional(jwtParam.getAdditional())
                .initialRandom(initialRandom)
                .exp(exp)
                .subject(jwtParam.getSubject())
                .signKey(signKey)
                .credential(jwtParam.getCredential()).build();
        final String jwt = JwtTokenHelper.createToken(param);
        log.info("createJwt by jwtParam bean .expired is " + exp + "ms");
        return jwt;
    }

    /**
     * 登陆验证生成令牌,可自行扩充
     *
     * @param jwtParam
     * @return
     */
    @Override
    public String create(JwtParam jwtParam) {
        Assert.notNull(jwtParam, "create jwt token,jwtParam is must not null.");
        log.info("create jwt token by jwtParam bean. jwtParam =>" + jwtParam.toString());
        final String jwt = JwtTokenHelper.createJwt(jwtParam);
        log.info("created token by jwtClaims bean.");
        return jwt;
    }


    /**
     * 校验token
     * <p>
     * 在解码后的校验过程中，要注意合理地组织代码的
     * 逻辑。
     * 一般而言，推荐的方式是：先校验签名，然后校验声明是否有效。这是因为，如果签名都是无效的，
     * 那其包含的信息也不值得信任，再往下校验也就没有意义。而且，先校验签名，再校验其他，也可以一定程度上
     * 规避一些基于密码学的攻击。
     *
     * @param token
     * @param key
     * @return
     * @description 校验token
     */
    public static DecodedJWT validate(final String token, final String key) throws InvalidException {
        // Besides the signature, the auth0 verifier checks time claims such as exp. Any
        // JWTVerificationException, including an expired token, is turned into InvalidException.
        final JWTVerifier verifier = JWT.require(Algorithm.HMAC256(key)).build();
        DecodedJWT decodedJWT;
        try {
            decodedJWT = verifier.verify(token);
        } catch (JWTVerificationException exception) {
            log.error(exception);
            throw new InvalidException("Token invalid.");
        }
        return decodedJWT;
    }

    /**
     * 解除jwt - (认证 - 验证)
     *
     * @param token
     * @return
     */
    @Override
    public IAuth parse(String token) throws InvalidException, ExpiredException {
        Assert.hasText(token, "parse jwt token is must not null.");
        Assert.hasText(token, "parse jwt sign is must not null.");
        log.info("parse jwt token.");
        JwtAuth jwtAuth = JwtAuth.builder().build();
        AuthenticatedInfo principal = AuthenticatedInfo.builder().build();
        try {
            // JWT.decode does not check the signature, so the kid, issuer and subject read below
            // stay unverified until validate succeeds.
            DecodedJWT originToken = JWT.decode(token);
            String keyId = originToken.getKeyId();
            String signSubjectKey = originToken.getClaim(originToken.getIssuer()).asString();
            // Recomputes the AES value from kid and subject that createToken used, then
            // DES-decrypts the issuer-named claim with it to get back the sign key.
            String key = DesUtil.decrypt(AESUtil.encode(keyId, originToken.getSubject()), signSubjectKey);
            // Verifies with the recovered key plus the server secret. The reassignment means the
            // principal is filled from the verified token.
            originToken = validate(token, key + authProp.getSecret());
            // 系统承载信息（additional - credential - signSubjectKey）
            principal.initByJWT(originToken, principal);
            // 开启缓存时, 签名密钥须仍是该凭证缓存的密钥(注销后失效)
            if (authProp.getEnableCache() && !key.equals(cacheUtil.get(Tool.toStr(principal.getCredential())))) {
                // Reached with caching on when the cache holds no key for the credential (after
                // revoke) or holds a different key (after a newer login).
                throw new InvalidException("Token revoked.");
            }
            principal.setToken(token);
        } catch (JWTDecodeException j) {
            // Only decode failures are caught here. InvalidException from validate or from the
            // revoke check passes through unchanged.
            log.error("parse jwt token error, token expired case by :", j);
            throw new InvalidException("Token Invalid");
        }
        // The raw token string becomes the credentials of the returned JwtAuth; the principal
        // already carries the same token.
        jwtAuth.setToken(token);
        jwtAuth.setAuthenticatedInfo(principal);
        log.info("parsed jwt token. jwtAuth =>" + jwtAuth.toString());
        return jwtAuth;
    }

    /**
     * 销毁jwt
     *
     * @param jwtParam
     */
    @Override
    public void revoke(JwtParam jwtParam) {
        Assert.notNull(jwtParam, "revokeJwt by jwtParam bean,jwtParam is must not null.");
        log.info("revoke jwt token. jwtParam =>" + jwtParam.toString());
        // 清除已存活的session
        CacheKV kv = CacheKV.builder().K(Tool.toStr(jwtParam.getCredential())).build();
        // Removing the credential's entry makes parse reject every token issued for it while
        // caching is on. With caching off, those tokens stay valid until they expire.
        cacheUtil.remove(kv);
        log.info("revoked token. =>");
    }

}
