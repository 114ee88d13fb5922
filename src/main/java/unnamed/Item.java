/*
 * Holds a plain record of an item: name, label, tag, weight, score map, owner, retry count,
 * enabled flag, status and state. Values are collected by the nested Builder through chained
 * with-calls. Its build copies each value onto a new Item through the static setters, which are
 * the only shown code that writes the fields. The four STATE_ codes drive the activity checks, and
 * statusText maps the same four codes to display text.
 */
package unnamed;

import java.util.Map;

public class Item {

    /**
     * State codes 0 to 3. A new Item, or a Builder with no withState call, holds 0, which is
     * STATE_IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;
    private int retryCount;
    private String label;
    private int status;
    private int state;
    private String name;
    private boolean enabled;
    private Double weight;
    private String tag;
    private Map<String, Double> scores;
    private Owner owner;

    /**
     * Each static setter writes one field of the given item and returns the value it stored, so it
     * can be used inside an expression. A null item throws NullPointerException.
     */
    public static String setName(Item item, String name) {
        item.name = name;
        return name;
    }

    public static int setStatus(Item item, int status) {
        item.status = status;
        return status;
    }

    public static Double setWeight(Item item, Double weight) {
        item.weight = weight;
        return weight;
    }

    public static int setState(Item item, int state) {
        item.state = state;
        return state;
    }

    /**
     * The map is stored as passed, not copied, so later changes made to it by the caller show up
     * through getScores.
     */
    public static Map setScores(Item item, Map scores) {
        item.scores = scores;
        return scores;
    }

    public static boolean setEnabled(Item item, boolean enabled) {
        item.enabled = enabled;
        return enabled;
    }

    public static int setRetryCount(Item item, int retryCount) {
        item.retryCount = retryCount;
        return retryCount;
    }

    public static Owner setOwner(Item item, Owner owner) {
        item.owner = owner;
        return owner;
    }

    public static String setTag(Item item, String tag) {
        item.tag = tag;
        return tag;
    }

    public static String setLabel(Item item, String label) {
        item.label = label;
        return label;
    }

    /**
     * A null map and an empty map both count as empty. For an active item exactly one of this and
     * isActiveWithScores is true, and for any other state both are false.
     */
    public boolean isActiveAndEmpty() {
        return isActive() && (getScores() == null || getScores().size() == 0);
    }

    public boolean isActiveWithScores() {
        return isActive() && (getScores() != null && getScores().size() != 0);
    }

    public boolean isActive() {
        return isActiveState(getState());
    }

    /**
     * Static so callers can test a raw state code without an Item; for example 1 gives true and 2
     * gives false.
     */
    public static boolean isActiveState(int state) {
        return state == STATE_ACTIVE;
    }

    /**
     * Compares the given code against the four STATE_ constants. Any other value, such as 7,
     * matches no case and returns the initial text unchanged.
     */
    public static String statusText(int status) {
        String text = "";
        switch (status) {
            case STATE_IDLE:
                text = StringDecoder.decode("");
                break;
            case STATE_ACTIVE:
                text = StringDecoder.decode("");
                break;
            case STATE_DONE:
                text = StringDecoder.decode("");
                break;
            case STATE_FAILED:
                text = StringDecoder.decode("");
                break;
        }
        return text;
    }

    public Double getWeight() {
        return weight;
    }

    public Owner getOwner() {
        return owner;
    }

    public int getStatus() {
        return status;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public Map<String, Double> getScores() {
        return scores;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private int retryCount;
        private String label;
        private int status;
        private String tag;
        private Double weight;
        private Owner owner;
        private String name;
        /**
         * Set to false explicitly; the other fields keep the Java defaults of 0 or null until a
         * with-call sets them.
         */
        private boolean enabled = false;
        private Map<String, Double> scores;
        private int state;

        private Builder() {
        }

        public Builder withWeight(Double weight) {
            this.weight = weight;
            return this;
        }

        public Builder withOwner(Owner owner) {
            this.owner = owner;
            return this;
        }

        public Builder withState(int state) {
            this.state = state;
            return this;
        }

        public Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder withScores(Map<String, Double> scores) {
            this.scores = scores;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder withStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Each setter call assigns the Builder's current value, so unset fields arrive as 0, false
         * or null. The Builder can be reused, and every build gives a separate Item that shares
         * the same scores map and owner references.
         */
        public Item build() {
            Item Item = new Item();
            setOwner(Item, owner);
            setWeight(Item, weight);
            setScores(Item, scores);
            setRetryCount(Item, retryCount);
            setName(Item, name);
            setLabel(Item, label);
            setTag(Item, tag);
            setState(Item, state);
            setEnabled(Item, enabled);
      setStatus(Item, status);
            return Item;
        }
    }
}
