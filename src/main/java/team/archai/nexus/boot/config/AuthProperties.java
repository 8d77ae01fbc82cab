package team.archai.nexus.boot.config;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * <p>认证配置, 前缀 auth-property（authProperty亦可）</p>
 *
 */
@Component
@ConfigurationProperties(prefix = "auth-property")
@ToString
@Setter
@Getter
public class AuthProperties {

    /**
     * 是否缓存签名密钥(会话共享)
     */
    private Boolean enableCache = false;

    /**
     * 令牌默认生命期限(秒)
     */
    private Long timeout = 1800L;
}
