/*
 * Holds a long iterator base that calls its subclass's computeNext lazily, once per element, and
 * keeps the result until nextLong consumes it.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ExtIterators {
    private ExtIterators() {
    }

    /** A long iterator whose subclass computes one element ahead; nextValue keeps the last one. */
    public abstract static class ComputingIterator extends PrimitiveIterators.LongIterator {
        protected long nextValue;
        protected boolean hasNextValue;
        protected boolean initialized;
        private boolean computed;

        public abstract void computeNext();

        @Override
        public boolean hasNext() {
            if (!computed) {
                computeNext();
                computed = true;
                // initialized turns true with the first element found and never turns back, so it
                // tells whether the iterator ever had one.
                initialized |= hasNextValue;
            }
            return hasNextValue;
        }

        @Override
        public long nextLong() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            computed = false;
            return nextValue;
        }
    }
}
