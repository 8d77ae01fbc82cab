package team.archai.nexus.boot.auth.entity;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>用于生成Jwt令牌的参数</p>
 *
 */
@Builder
@ToString
@Setter
@Getter
public class AuthToken {

    /**
     * 凭证的标识符，在内部系统统称为用户名/账号，number亦可
     */
    private Object credential;

    /**
     * 主题
     */
    private String subject;

    /**
     * 生命期限
     */
    private long exp;

    /**
     * 签名密钥
     */
    private String signKey;

    /**
     * 初始随机数
     */
    private String initialRandom;

    /**
     * 令牌的附加数据
     */
    private Object additional;
}
