/*
 * Reads a field by name through reflection, even a private one.
 */
package unnamed;

import java.lang.reflect.Field;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** The value of the named field that the given class declares, read from the object. */
    public static Object getFieldValue(Object target, Class<?> declaringClass, String name) throws ReflectiveOperationException {
        // Only fields declared by declaringClass itself are found, not inherited ones, and a
        // missing name throws NoSuchFieldException.
        Field field = declaringClass.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
