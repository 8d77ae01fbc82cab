/*
 * Contract that pairs an authentication token, returned as credentials, with the AuthenticatedInfo
 * that describes its user.
 */
package team.archai.nexus.boot.auth.token;

import team.archai.nexus.boot.auth.model.AuthenticatedInfo;

public interface IAuth {
    /**
     * token
     *
     * @return
     */
    Object getCredentials();

    /**
     * AuthenticatedInfo
     *
     * @return
     */
    AuthenticatedInfo getPrincipal();
}
