/*
 * 平台替身: 代替宿主平台的多语言资源, 直接返回原文并填入参数。
 */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        // Ignores resourceId and project; the platform looks up translated text by them.
        return String.format(text, args);
    }
}
