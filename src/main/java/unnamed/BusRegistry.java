package unnamed;

/** Hands out the app's event channels, all kept by LiveEventBus. */
public final class BusRegistry {
    private static final BusRegistry INSTANCE = new BusRegistry();
    private final GlobalBus bus = new GlobalBus();

    private BusRegistry() {
    }

    public static BusRegistry get() {
        return INSTANCE;
    }

    public GlobalBus getBus() {
        return bus;
    }

    public <T> EventChannel<T> obtain(String key, Class<T> type) {
        return new EventChannel<>(bus.with(key, type));
    }

    public StickyChannel sticky(String key) {
        return new StickyChannel(bus.with(key, Object.class));
    }
}
