package team.archai.nexus.boot.auth.support;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

import team.archai.nexus.boot.cache.support.CacheHelper;

/**
 * 利于Session共享的jwtHelper
 */
@Component
@ConditionalOnClass(CacheHelper.class)
public class TinyJwtHelper extends JwtTokenHelper {
}
