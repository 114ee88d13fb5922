/*
 * Lazily flattens a source iterator: each source item goes through the mapper, and the elements of
 * the resulting child's iterator are produced in order through the nextElement and hasNextElement
 * fields of the computing base iterator. The current child iterator is kept between calls, so one
 * child is drained before the next source item is mapped.
 */
package unnamed;

import java.util.Iterator;

public class FlatMapIterator<T> extends LazyIterators.ComputingIterator {

    private final Iterator<? extends T> source;
    private final Mapper<? super T, ? extends ChildIterable> mapper;

    private PrimitiveIterators.LongIterator current;

    public FlatMapIterator(Iterator<? extends T> source, Mapper<? super T, ? extends ChildIterable> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    // Takes the next element of the current child, mapping further source items until a child has one
    @Override
    public void nextIteration() {
        if (current != null && current.hasNext()) {
            nextElement = current.next();
            hasNextElement = true;
            return;
        }
        while (source.hasNext()) {
            if (current == null || !current.hasNext()) {
                T item = source.next();
                ChildIterable child = mapper.apply(item);
                // A null child leaves the exhausted current iterator in place, so that item is
                // skipped.
                if (child != null) {
                    current = child.iterator();
                }
            }
            if (current != null && current.hasNext()) {
                nextElement = current.next();
                hasNextElement = true;
                return;
            }
        }
        hasNextElement = false;
    }

}
