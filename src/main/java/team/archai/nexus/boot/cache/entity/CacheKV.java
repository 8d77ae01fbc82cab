package team.archai.nexus.boot.cache.entity;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>缓存的键值对</p>
 *
 */
@Builder
@ToString
@Setter
@Getter
public class CacheKV {

    /**
     * 键
     */
    private String K;

    /**
     * 值
     */
    private Object V;
}
