/*
 * Static entry point for login, logout and token lookup, built on the injected IJwtHelper. login
 * creates a token through the helper, wraps it in ShiroJwtAuth and logs the current Shiro subject
 * in. logout revokes through the helper and then logs the subject out. parse and check delegate to
 * the helper's parse, and authUserInfo reads the current request's token header, parses it and
 * keeps the resulting AuthUserInfo as a request attribute. The static methods depend on init
 * having copied the beans into static fields. Two AES helpers derive their key from the MD5 of a
 * secret.
 */
package team.archai.nexus.boot.auth.util;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;
import cn.hutool.crypto.symmetric.SymmetricAlgorithm;
import cn.hutool.json.JSONUtil;

import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.shiro.SecurityUtils;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

import team.archai.nexus.boot.auth.constant.AuthConstant;
import team.archai.nexus.boot.auth.entity.AuthUserInfo;
import team.archai.nexus.boot.auth.entity.JwtParam;
import team.archai.nexus.boot.auth.exception.ExpiredException;
import team.archai.nexus.boot.auth.exception.InvalidException;
import team.archai.nexus.boot.auth.model.AuthenticatedInfo;
import team.archai.nexus.boot.auth.support.IJwtHelper;
import team.archai.nexus.boot.auth.token.IAuth;
import team.archai.nexus.boot.auth.token.JwtAuth;
import team.archai.nexus.boot.auth.token.ShiroJwtAuth;
import team.archai.nexus.boot.cache.support.CacheHelper;
import team.archai.nexus.boot.tool.Tool;
import team.archai.nexus.boot.tool.WebUtil;

/**
 * user jwt helper
 */
@Component
@ConditionalOnClass(CacheHelper.class)
public class AuthUtil {
    private static final Log log = LogFactory.getLog(AuthUtil.class);

    @Resource
    protected IJwtHelper iJwtHelper;
    /**
     * Static copy of the injected helper, set by init; every static method here that touches
     * tokens goes through it.
     */
    private static IJwtHelper jwtHelper;


    @Resource
    protected CacheHelper cacheHelper;
    protected static CacheHelper cacheUtil;

    // ======================绑定上下文关系=====================
    @PostConstruct
    public void init() {
        jwtHelper = iJwtHelper;
        cacheUtil = cacheHelper;
    }
    //=====================================================

    /**
     * 开启jwt认证
     * ***********
     * jwt的主体-subject(username) + AuthenticatedInfo info{一般是用户名或手机号}
     * jwt的签名+明文->数字签名(credential) + additional{系统承载信息},系统承载信息 RBAC权限
     * <p>
     * 根据秘钥密钥(credential <- subject:signSubjectKey)
     *
     * @param jwtParam(credential,subject,initialRandom,additional,exp)
     * @return jwt令牌-token
     */
    public static IAuth login(JwtParam jwtParam) {
        ShiroJwtAuth shiroJwtAuth = ShiroJwtAuth.builder().build();
        // Creates the token first, so it already exists, and is cached when caching is on, even if
        // the Shiro login below fails.
        IAuth auth = AuthUtil.initAuth(jwtParam);
        shiroJwtAuth.setToken(auth.getCredentials());
        shiroJwtAuth.setAuthenticatedInfo(auth.getPrincipal());
        // Exceptions from the configured Shiro realm propagate to the caller of login.
        SecurityUtils.getSubject().login(shiroJwtAuth);
        return shiroJwtAuth;
    }

    /**
     * 构造jwtAuth
     *
     * @param jwtParam
     * @return
     */
    public static IAuth initAuth(JwtParam jwtParam) {
        AuthenticatedInfo authenticatedInfo = initPrincipal(jwtParam);
        JwtAuth jwtAuth = JwtAuth.builder().build();
        jwtAuth.setAuthenticatedInfo(authenticatedInfo);
        // The token comes from initPrincipal, which is the string the helper returned.
        jwtAuth.setToken(authenticatedInfo.getToken());
        return jwtAuth;
    }

    /**
     * 构造principal{还原这个过程}
     *
     * @return
     */
    private static AuthenticatedInfo initPrincipal(JwtParam jwtParam) {
        log.info("login jwt token. jwtParam =>" + jwtParam.toString());
        // create may change jwtParam, for example by setting the sign key, and may write the
        // cache.
        String token = AuthUtil.jwtHelper.create(jwtParam);
        log.info("login token created.");
        return AuthenticatedInfo.builder()
                .credential(jwtParam.getCredential())
                .subject(jwtParam.getSubject())
                .token(token)
                .build();
    }

    /**
     * jwt-sign - 注销
     *
     * @param jwtParam
     * @return
     */
    public static boolean logout(JwtParam jwtParam) {
        log.info("logout jwt token. jwtParam =>" + jwtParam.toString());
        // The helper revokes by the credential's string form, so jwtParam must carry the same
        // credential used at login.
        jwtHelper.revoke(jwtParam);
        SecurityUtils.getSubject().logout();
        return true;
    }

    /**
     * 验证登陆token
     *
     * @param token
     * @return
     */
    public static IAuth check(final String token) {
        // Unlike parse, check does no null check of its own before calling the helper.
        return jwtHelper.parse(token);
    }


    /**
     * 解析token
     *
     * @param token
     * @return
     */
    public static IAuth parse(final String token) throws ExpiredException, InvalidException {
        log.info("parse auth info.");
        // A null token gives InvalidException. An empty token reaches the helper, where
        // JwtTokenHelper's Assert.hasText throws IllegalArgumentException.
        AuthAssert.jwtParamNull(token, "Token is must not null.");
        return AuthUtil.check(token);
    }

    /**
     * Request attribute key under which the decoded user is cached for the rest of the current
     * request.
     */
    private static final String USER_ATTR = "_USER_REQUEST_ATTR_";

    public static AuthUserInfo authUserInfo() {
        HttpServletRequest request = WebUtil.getRequest();
        // Outside a web request there is nothing to read, so the result is null.
        if (request == null) {
            return null;
        }
        String token = WebUtil.getHeader(AuthConstant.TOKEN_HEADER);
        // No token header gives null rather than an exception.
        if (token == null) {
            return null;
        }

        // 使用request属性缓存解码后的用户信息
        AuthUserInfo authUserInfo = (AuthUserInfo) request.getAttribute(USER_ATTR);
        // When nothing is cached on this request yet, the token is parsed. Parse exceptions
        // propagate to the caller.
        if (Tool.isEmpty(authUserInfo)) {
            // 解密token获得用户信息
            IAuth authJson = AuthUtil.parse(token);
            AuthenticatedInfo authenticatedInfo = authJson.getPrincipal();
            String additional = authenticatedInfo.decodeAdditionalJson();
            // The decoded additional JSON is mapped onto AuthUserInfo. A null result is not
            // cached, so the next call parses again.
            authUserInfo = JSONUtil.toBean(additional, AuthUserInfo.class);
            if (authUserInfo != null) {
                // 设置上下文Holder
                request.setAttribute(USER_ATTR, authUserInfo);
            }
        }

        return authUserInfo;
    }

    /****************************************************** util ******************************/

    // AES解密, 秘钥由md5派生
    public static String decryptEcb(String content, String secretKey) {
        // 根据秘钥生成对称密码--使用md5秘钥
        byte[] key = SecureUtil.generateKey(SymmetricAlgorithm.AES.getValue(), SecureUtil.md5(secretKey).getBytes(StandardCharsets.UTF_8)).getEncoded();
        // 构建
        AES aes = SecureUtil.aes(key);

        // Any decryption failure is printed and swallowed.
        try {
            // 解密为字符串
            return new String(aes.decrypt(content), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure returns an empty string, the same result as decrypting an empty plaintext.
        return "";
    }

    // AES加密, 秘钥由md5派生
    public static String encryptEcb(String content, String secretKey) {
        // 根据秘钥生成对称密码--使用md5秘钥
        byte[] key = SecureUtil.generateKey(SymmetricAlgorithm.AES.getValue(), SecureUtil.md5(secretKey).getBytes(StandardCharsets.UTF_8)).getEncoded();
        // 构建
        AES aes = SecureUtil.aes(key);

        // Encryption errors are printed and swallowed; on success the ciphertext is returned as
        // hex.
        try {
            // 加密为hex
            return aes.encryptHex(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string marks failure here, as in decryptEcb.
        return "";
    }

    /**
     * Standalone entry that prints encryptEcb's hex output for a sample value and key.
     */
    public static void main(String[] args) {

        System.out.println(encryptEcb("lsb_archai_nexus_nest_123","123"));



    }



}
