/*
 * Iterator bases for int and long sequences: subclasses supply hasNext and the primitive next, and
 * next() boxes that value.
 */
package unnamed;

import java.util.Iterator;

public final class PrimitiveIterators {
    private PrimitiveIterators() {
    }

    public abstract static class IntIterator implements Iterator<Integer> {
        /**
         * Callers that use this directly avoid boxing.
         */
        public abstract int nextInt();

        @Override
        public Integer next() {
            return nextInt();
        }
    }

    public abstract static class LongIterator implements Iterator<Long> {
        public abstract long nextLong();

        @Override
        public Long next() {
            return nextLong();
        }
    }
}
