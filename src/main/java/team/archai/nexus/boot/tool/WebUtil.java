/*
 * Reads the current servlet request and its headers from Spring's thread-bound request context,
 * yielding null when no servlet request is bound.
 */
package team.archai.nexus.boot.tool;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Web请求工具
 */
public class WebUtil {

    /**
     * 当前请求，不在请求中时为null
     *
     * @return
     */
    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // The instanceof test also covers null attributes, as on a thread outside any request or
        // in a context without a web environment.
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest();
        }
        return null;
    }

    /**
     * 当前请求的请求头
     *
     * @param name
     * @return
     */
    public static String getHeader(String name) {
        HttpServletRequest request = getRequest();
        // Callers must handle null here both when no request exists and when the header is absent.
        return request == null ? null : request.getHeader(name);
    }
}
