/*
 * Null checks that throw NullPointerException with the given name as message. traceCall,
 * traceTarget, verifyAccessible, invokeMethod and checkMethod all delegate to requireNotNull and
 * behave identically.
 */
package app.compat.reflect;

import java.util.Objects;

/**
 * 空值检查：参数或表达式为 null 时抛出带名称的 NullPointerException。
 */
public final class ReflectionHelper {

    public static void requireNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void traceCall(Object value, String name) {
        requireNotNull(value, name);
    }

    public static void traceTarget(Object value, String name) {
        requireNotNull(value, name);
    }

    public static void verifyAccessible(Object value, String name) {
        requireNotNull(value, name);
    }

    public static void invokeMethod(Object value, String name) {
        requireNotNull(value, name);
    }

    public static void checkMethod(Object value, String name) {
        requireNotNull(value, name);
    }

    /**
     * Two nulls compare equal; otherwise the result is first.equals(second).
     */
    public static boolean propertyEquals(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
