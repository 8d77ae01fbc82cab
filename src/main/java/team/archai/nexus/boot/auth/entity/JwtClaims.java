package team.archai.nexus.boot.auth.entity;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>JWT Claims实体类</p>
 *
 */
@Builder
@ToString
@Setter
@Getter
public class JwtClaims {

    /**
     * 凭证
     */
    private Object id;

    /**
     * 认证主题
     */
    private String subject;

    /**
     * 签名密码
     */
    private String sign;

    /**
     * 过期时间
     */
    private long exp;

    /**
     * 生成的令牌
     */
    private String token;
}
