/*
 * Wraps a long iterator and applies the mapper to each value only when it is pulled; hasNext
 * delegates, so it yields exactly as many values as the source.
 */
package unnamed;

public class MappingLongIterator extends PrimitiveIterators.LongIterator {

    private final PrimitiveIterators.LongIterator source;
    private final LongOperator mapper;

    public MappingLongIterator(PrimitiveIterators.LongIterator source, LongOperator mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public long nextLong() {
        return mapper.applyAsLong( source.nextLong() );
    }
}
