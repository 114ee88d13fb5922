/*
 * Holds a long iterator base that asks its subclass for one element at a time, on the first
 * hasNext after each nextLong.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class LazyIterators {
    private LazyIterators() {
    }

    /** A long iterator whose subclass finds each element only when it is asked for. */
    public abstract static class ComputingIterator extends PrimitiveIterators.LongIterator {
        protected long nextElement;
        protected boolean hasNextElement;
        private boolean computed;

        public abstract void nextIteration();

        @Override
        public boolean hasNext() {
            if (!computed) {
                // nextIteration must set hasNextElement, and nextElement when there is one; it
                // runs at most once per element however often hasNext is called.
                nextIteration();
                computed = true;
            }
            return hasNextElement;
        }

        @Override
        public long nextLong() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            computed = false;
            return nextElement;
        }
    }
}
