/*
 * Plain IAuth holder, built by JwtTokenHelper.parse and AuthUtil.initAuth. It returns the token as
 * credentials and the AuthenticatedInfo as principal.
 */
package team.archai.nexus.boot.auth.token;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import team.archai.nexus.boot.auth.model.AuthenticatedInfo;

@Builder
@Getter
@Setter
public class JwtAuth implements IAuth {

    // token
    private Object token;

    // AuthenticatedInfo
    private AuthenticatedInfo authenticatedInfo;

    @Override
    public Object getCredentials() {
        return this.token;
    }

    @Override
    public AuthenticatedInfo getPrincipal() {
        return this.authenticatedInfo;
    }
}
