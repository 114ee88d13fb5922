/*
 * Holds the container an ad view goes into; it is null until set.
 */
package unnamed;

import android.view.ViewGroup;

/** Where an ad of a screen is shown. */
public class AdReporter {
    private ViewGroup adContainer;

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
