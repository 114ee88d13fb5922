/*
 * The callbacks form a linked list: one exposure notifies each listener in turn, from front to
 * back, and null links are skipped.
 */
package unnamed;

/** Told when a shown ad is seen; passes it on to the ad's listener and to the next callback. */
public class AdShowCallback {
    private final AdListener listener;
    private final AdShowCallback next;

    public AdShowCallback(AdListener listener, AdShowCallback next) {
        this.listener = listener;
        this.next = next;
    }

    public void onExposed() {
        if (listener != null) {
            listener.onAdShowed();
        }
        if (next != null) {
            next.onExposed();
        }
    }
}
