/*
 * Carries the details read from a JWT. initByJWT copies them from a decoded token and decrypts
 * only the credential, using DesUtil keyed by the token's key id. decodeAdditionalJson later
 * decrypts the additional claim with that same stored key id.
 */
package team.archai.nexus.boot.auth.model;

import com.auth0.jwt.interfaces.DecodedJWT;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import team.archai.nexus.boot.tool.DesUtil;
import team.archai.nexus.boot.tool.Tool;

/**
 * Authenticated Info model
 *
 */
@Builder
@Setter
@Getter
public class AuthenticatedInfo {

    /**
     * Jwt subject
     */
    private String subject;

    /**
     * Login credential
     */
    private Object credential;
    /**
     * Jwt token
     */
    private String token;

    /**
     * Jwt expire time
     */
    private Long expire;

    /**
     * Key id
     */
    private String keyId;

    /**
     * Additional claim
     */
    private String additionalJson;

    /**
     * Returns null unless the key id and the additional claim are both non-empty.
     */
    public String decodeAdditionalJson(){
        if(!Tool.isEmpty(this.keyId) && !Tool.isEmpty(this.additionalJson)){
            return DesUtil.decrypt(this.keyId, this.additionalJson);
        }
        return null;
    }

    /**
     * Writes into authInfo, not this instance, and leaves token and expire unset; the additional
     * claim is read from the claim whose name is the subject.
     */
    public void initByJWT(DecodedJWT decodedJwt, AuthenticatedInfo authInfo){
        String encodeKeyId = decodedJwt.getKeyId();
        authInfo.setCredential(DesUtil.decrypt(encodeKeyId, decodedJwt.getClaim("credential").asString()));
        authInfo.setSubject(decodedJwt.getSubject());
        authInfo.setAdditionalJson(decodedJwt.getClaim(decodedJwt.getSubject()).asString());
        authInfo.setKeyId(encodeKeyId);
    }
}
