/*
 * Checks a source's bid price and wraps it with round-wide figures that callers fill in after
 * creation: top and average price, and top and fallback keys. A fallback record reuses the round's
 * top price and key for a source that has none. describe() renders one record as a single log
 * line.
 */
package unnamed;

import java.util.Locale;

public final class PriceHelper {
    private PriceHelper() {
    }

    /** The bid price of one source, or null where the price is not a real, non-negative number. */
    public static PriceInfo createPrice(int bidType, String sceneTag, int priority, double price, String sourceKey) {
        // Zero is accepted, while NaN, either infinity or any negative value gives null, so
        // callers must handle a missing price.
        if (Double.isNaN(price) || Double.isInfinite(price) || price < 0) {
            return null;
        }
        return new PriceInfo(bidType, sceneTag, priority, price, sourceKey);
    }

    /** One source's bid, with the round's top and average prices. */
    public static class PriceInfo {
        public final int bidType;
        public final String sceneTag;
        public final int priority;
        public final double price;
        public final String sourceKey;
        /**
         * These four start at 0.0 or null for records from createPrice and are set afterwards.
         */
        public double maxPrice;
        public double avgPrice;
        public String topKey;
        public String fallbackKey;

        PriceInfo(int bidType, String sceneTag, int priority, double price, String sourceKey) {
            this.bidType = bidType;
            this.sceneTag = sceneTag;
            this.priority = priority;
            this.price = price;
            this.sourceKey = sourceKey;
        }

        /** Stands in where a source has no price of its own: the round's top price. */
        public static PriceInfo fallback(String sceneTag, double maxPrice, double avgPrice, String topKey) {
            // The fallback has bidType -1 and priority 0, its price and maxPrice are both the top
            // price, and topKey is its source key.
            PriceInfo info = new PriceInfo(-1, sceneTag, 0, maxPrice, topKey);
            info.maxPrice = maxPrice;
            info.avgPrice = avgPrice;
            info.topKey = topKey;
            info.fallbackKey = topKey;
            return info;
        }

        public String describe() {
            // Locale.ROOT keeps a dot as the decimal sign, and prices round to two places; e.g.
            // 2.5 prints 2.50 and unset keys print null.
            return String.format(Locale.ROOT, "%s price=%.2f max=%.2f avg=%.2f top=%s fallback=%s",
                    sourceKey, price, maxPrice, avgPrice, topKey, fallbackKey);
        }
    }
}
