/*
 * Calls the class's no-argument constructor. Any reflective failure comes out as
 * IllegalArgumentException, and a key that is not a Class fails the cast.
 */
package unnamed;

/** Makes a new instance of the class given as the key. */
public class DefaultLoader implements Loader<Object> {
    @Override
    public Object load(Object key) {
        try {
            return ((Class<?>) key).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
