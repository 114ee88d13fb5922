/*
 * A lazily filled registry that maps each class to one instance, built through its no-argument
 * constructor.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One shared instance per service class, made on first use. */
public final class ServiceLocator2 {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator2() {
    }

    public static <T> T getService(Class<T> type) {
        // computeIfAbsent runs the factory at most once per class. A failing constructor is
        // wrapped in IllegalStateException and nothing is stored, so the next call tries again.
        return type.cast(SERVICES.computeIfAbsent(type, key -> {
            try {
                return key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
