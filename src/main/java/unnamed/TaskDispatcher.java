package unnamed;

/** Held by the ad SDK config. */
public interface TaskDispatcher<T> {
}
