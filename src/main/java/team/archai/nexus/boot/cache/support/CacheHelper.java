/*
 * Thread-safe in-memory map filled and emptied through CacheKV pairs; the tests show that keys are
 * credentials and values are sign keys.
 */
package team.archai.nexus.boot.cache.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

import team.archai.nexus.boot.cache.entity.CacheKV;

/**
 * 内存缓存, 保存会话的签名密钥
 */
@Component
public class CacheHelper {

    /**
     * ConcurrentHashMap throws NullPointerException on a null key or value, and a repeated key
     * replaces the old value.
     */
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * 放入缓存
     *
     * @param kv
     */
    public void put(CacheKV kv) {
        cache.put(kv.getK(), kv.getV());
    }

    /**
     * 读取缓存
     *
     * @param key
     * @return
     */
    public Object get(String key) {
        return cache.get(key);
    }

    /**
     * 移除缓存
     *
     * @param kv
     */
    public void remove(CacheKV kv) {
        cache.remove(kv.getK());
    }
}
