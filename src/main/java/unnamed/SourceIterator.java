/*
 * Adds one element of lookahead to any iterator by holding the peeked element until next takes it.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Wraps an iterator so that its next element can be looked at before it is taken. */
public class SourceIterator<T> implements Iterator<T> {
    private final Iterator<? extends T> source;
    private T peeked;
    /**
     * A separate flag lets a null element be peeked and held.
     */
    private boolean hasPeeked;

    public SourceIterator(Iterator<? extends T> source) {
        this.source = source;
    }

    @Override
    public boolean hasNext() {
        // A held element counts even if the source is now exhausted.
        return hasPeeked || source.hasNext();
    }

    public T peek() {
        // On an exhausted source, peek throws from source.next and leaves nothing held.
        if (!hasPeeked) {
            peeked = source.next();
            hasPeeked = true;
        }
        return peeked;
    }

    @Override
    public T next() {
        if (!hasPeeked) {
            return source.next();
        }
        hasPeeked = false;
        T value = peeked;
        // Clears the held element so that it is no longer referenced after being taken.
        peeked = null;
        return value;
    }
}
