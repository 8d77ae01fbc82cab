/*
 * Lets Shiro authenticate ShiroJwtAuth tokens by parsing the submitted token string with the
 * injected IJwtHelper. Any exception from parsing propagates out of this realm, so the Shiro login
 * fails.
 */
package team.archai.nexus.boot.auth.support;

import javax.annotation.Resource;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.realm.AuthenticatingRealm;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

import team.archai.nexus.boot.auth.token.IAuth;
import team.archai.nexus.boot.auth.token.ShiroJwtAuth;
import team.archai.nexus.boot.cache.support.CacheHelper;
import team.archai.nexus.boot.tool.Tool;

/**
 * 认证ShiroJwtAuth的realm: 解析令牌, 解析失败则登录失败
 */
@Component
@ConditionalOnClass(CacheHelper.class)
public class ShiroJwtRealm extends AuthenticatingRealm {

    @Resource
    protected IJwtHelper iJwtHelper;

    /**
     * Returning false for other token types keeps Shiro from routing them to this realm.
     */
    @Override
    public boolean supports(AuthenticationToken token) {
        return token instanceof ShiroJwtAuth;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
        // Tool.toStr keeps null credentials as null; the parsed principal and credentials form the
        // info that Shiro then matches against the submitted credentials.
        IAuth auth = iJwtHelper.parse(Tool.toStr(token.getCredentials()));
        return new SimpleAuthenticationInfo(auth.getPrincipal(), auth.getCredentials(), getName());
    }
}
