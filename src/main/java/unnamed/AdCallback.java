/*
 * Reports an ad failure as an AdError with a code and a message.
 */
package unnamed;

public interface AdCallback {
    void onError(AdError error);
}
