/*
 * Finds an enum constant by the string its getKey method returns. It uses reflection, so any enum
 * with a public no-argument getKey can be searched.
 */
package kd.fi.er.business.trip.supplier.ctrip.invoke.convert;

/**
 * 转换工具
 */
public class ConvertUtil {

    /**
     * 按供应商的值(枚举的 getKey)取枚举, 空值或未知值返回 null
     */
    public static <T extends Enum<T>> T getEnum(String value, Class<T> enumClass) {
        if (value == null) {
            return null;
        }
        try {
            for (T e : enumClass.getEnumConstants()) {
                // getKey is looked up on each pass. An enum without it raises
                // NoSuchMethodException, which is rethrown as IllegalArgumentException carrying
                // the enum's class name.
                if (value.equals(enumClass.getMethod("getKey").invoke(e))) {
                    return e;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(enumClass.getName(), e);
        }
        // Reached when nothing matches. If keys repeat, the first constant in declaration order is
        // the one returned.
        return null;
    }
}
