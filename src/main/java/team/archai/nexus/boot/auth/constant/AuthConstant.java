/*
 * Shared string constants for authentication: names of the token and user headers, auth labels,
 * and one value nested under UserPassword.
 */
package team.archai.nexus.boot.auth.constant;

public interface AuthConstant {

    interface UserPassword {
        String ENCRYPT_STRING = "_archai_nexus_nest_";
    }

    String AUTH_C = "authc";

    String TOKEN_HEADER = "Archai-Nexus-Nest-Token";

    String USER_HEADER = "Archai-Nexus-Nest-User";

    String AUTH_ARCHAI_NEXUS = "Archai-Nexus-Nest";

    String AUTH_TYPE_SHIRO = "shiro";

}
