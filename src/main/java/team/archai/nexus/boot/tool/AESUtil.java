package team.archai.nexus.boot.tool;

import team.archai.nexus.boot.auth.util.AuthUtil;

/**
 * AES工具
 */
public class AESUtil {

    /**
     * AES加密为hex（同一秘钥与内容结果固定）
     *
     * @param key
     * @param content
     * @return
     */
    public static String encode(String key, String content) {
        return AuthUtil.encryptEcb(content, key);
    }
}
