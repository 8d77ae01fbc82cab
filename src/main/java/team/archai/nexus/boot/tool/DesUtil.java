package team.archai.nexus.boot.tool;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.DES;

/**
 * DES工具, 秘钥由md5派生
 */
public class DesUtil {

    /**
     * DES加密为hex
     *
     * @param key
     * @param data
     * @return
     */
    public static String encrypt(String key, String data) {
        return des(key).encryptHex(data);
    }

    /**
     * DES解密hex, 秘钥不符时同AuthUtil.decryptEcb返回""
     *
     * @param key
     * @param data
     * @return
     */
    public static String decrypt(String key, String data) {
        try {
            return des(key).decryptStr(data);
        } catch (Exception e) {
            return "";
        }
    }

    private static DES des(String key) {
        return SecureUtil.des(SecureUtil.md5().digest(key));
    }
}
