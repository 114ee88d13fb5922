/*
 * Holds the A/B values as one JSON object, fixed at construction.
 */
package unnamed;

import org.json.JSONObject;

/** The A/B test values the tracker answers config lookups from. */
public class AbConfig {
    public final JSONObject values;

    public AbConfig(JSONObject values) {
        this.values = values;
    }
}
