/*
 * Generic form of the lookahead iterator: computeNext runs once per element on the first hasNext,
 * and next clears that so the following call computes again.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An iterator whose subclass computes one element ahead; nextValue keeps the last one handed out. */
public abstract class LookaheadIterator<T> implements Iterator<T> {
    protected T nextValue;
    protected boolean hasNextValue;
    protected boolean initialized;
    private boolean computed;

    public abstract void computeNext();

    @Override
    public boolean hasNext() {
        if (!computed) {
            computeNext();
            computed = true;
            // Stays true once any element has been found.
            initialized |= hasNextValue;
        }
        return hasNextValue;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        computed = false;
        return nextValue;
    }
}
