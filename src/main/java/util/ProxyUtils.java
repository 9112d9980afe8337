package util;

import java.lang.reflect.Method;

/**
 * Helpers for java.lang.reflect.Proxy handlers.
 */
public final class ProxyUtils {

    private ProxyUtils() {
    }

    /**
     * The value a proxy returns for a call it does not pass on: false, zero of the primitive type,
     * or null for void and object results.
     */
    public static Object getDefaultValue(Method method) {
        Class<?> type = method.getReturnType();
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        return 0d;
    }
}
