package billing;

/**
 * Stand-in for the app's billing service (not to be had): the user has not paid. Only a test's
 * own call may say otherwise.
 */
public final class BillingState {
    private static volatile boolean paid;

    private BillingState() {
    }

    public static boolean isPaid() {
        return paid;
    }

    /** For tests only: the billing answer a test works with. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
