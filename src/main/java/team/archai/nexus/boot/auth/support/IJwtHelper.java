package team.archai.nexus.boot.auth.support;

import team.archai.nexus.boot.auth.entity.JwtParam;
import team.archai.nexus.boot.auth.exception.ExpiredException;
import team.archai.nexus.boot.auth.exception.InvalidException;
import team.archai.nexus.boot.auth.token.IAuth;

/**
 * 可自己扩展，jwtHelper
 */
public interface IJwtHelper {

    /**
     * 登陆验证生成令牌
     * 如果填充了authProperty.enable-cache项为true时,将保留瞬时状态
     *
     * @param jwtParam
     * @return
     */
    String create(JwtParam jwtParam);

    /**
     * 销毁令牌
     *
     * @param jwtParam
     */
    void revoke(JwtParam jwtParam);

    /**
     * 解析token
     *
     * @param token
     * @return
     */
    IAuth parse(String token) throws InvalidException, ExpiredException;
}
