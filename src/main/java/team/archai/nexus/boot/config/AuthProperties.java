package team.archai.nexus.boot.config;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import team.archai.nexus.boot.tool.Tool;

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

    /**
     * 服务端签名密钥, 与令牌的签名密钥一起签名; 未配置时每次启动随机生成(多实例共享会话时需配置同一值)
     */
    @ToString.Exclude
    private String secret = Tool.uuid();
}
