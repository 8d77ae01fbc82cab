/*
 * Same pairing as JwtAuth, but it is also a Shiro AuthenticationToken, so AuthUtil.login can pass
 * it to Subject.login. Shiro receives the AuthenticatedInfo as principal and the token as
 * credentials.
 */
package team.archai.nexus.boot.auth.token;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.apache.shiro.authc.AuthenticationToken;

import team.archai.nexus.boot.auth.model.AuthenticatedInfo;

/**
 * token为主体
 */
@Builder
@AllArgsConstructor
@Getter
@Setter
public class ShiroJwtAuth implements IAuth, AuthenticationToken {
    // token
    private Object token;
    // 认证信息
    private AuthenticatedInfo authenticatedInfo;

    @Override
    public AuthenticatedInfo getPrincipal() {
        return this.authenticatedInfo;
    }

    @Override
    public Object getCredentials() {
        return this.token;
    }
}
