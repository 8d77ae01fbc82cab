/*
 * Static helpers over Hutool: emptiness check, dashless random UUID, and string conversion that
 * keeps null as null.
 */
package team.archai.nexus.boot.tool;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;

/**
 * 常用工具
 */
public class Tool {

    /**
     * 对象是否为空（null、空字符串、空集合等）
     *
     * @param obj
     * @return
     */
    public static boolean isEmpty(Object obj) {
        return ObjectUtil.isEmpty(obj);
    }

    /**
     * 不带横线的随机UUID
     *
     * @return
     */
    public static String uuid() {
        // AuthProperties uses this as its default server secret, so that secret changes on every
        // start unless it is configured.
        return IdUtil.simpleUUID();
    }

    /**
     * 转为字符串，null时返回null
     *
     * @param obj
     * @return
     */
    public static String toStr(Object obj) {
        return Convert.toStr(obj);
    }
}
