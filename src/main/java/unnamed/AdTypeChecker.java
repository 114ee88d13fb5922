package unnamed;

/** Whether a position has an ad of a known type to fall back on. */
public final class AdTypeChecker {
    private static final AdTypeChecker INSTANCE = new AdTypeChecker();

    public static AdTypeChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Answers from the type alone: any non-negative type counts as available, whatever the
     * position.
     */
    public boolean isAvailable(String positionId, int type) {
        return type >= 0;
    }
}
