/*
 * Lifecycle callbacks of a shown ad, from load through close.
 */
package unnamed;

/** Told what happens to a loaded ad. */
public interface AdListener {
    void onAdLoaded();
    void onAdShowed();
    void onAdClicked();
    void onAdClosed();
    void onCountdownFinished();
}
