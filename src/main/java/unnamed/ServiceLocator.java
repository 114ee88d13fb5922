/*
 * A process-wide holder of the product id, which is empty until setPrdId is called.
 */
package unnamed;

/** The app's product id, as the ad config sets it. */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    /**
     * This is volatile, so an id set on one thread is visible to readers on other threads.
     */
    private volatile String prdId = "";

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }
}
